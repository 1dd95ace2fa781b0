/*
 * Turns one dive window of an analysis table into a springboard table specification: header and
 * footer rows, body row instructions, column instructions and cell overrides. It extends
 * DimensionWindowConverter and fills in the hooks that class uses for dimension, subtotal, expand
 * and column rows. Row and column instructions carry string keys such as "totals-head",
 * "subtotals:<dimension>" or "col:<column>". cellInstructions later points overrides at those
 * keys, so the key shapes built here must stay in step with one another. Table settings such as
 * areTotalsAfter, isMultitabIndented and the window's totals and subtotals flags decide which rows
 * and overrides exist. When the window is converted only for a parent window filter, the header
 * and the cell overrides are left out.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.AnalysisConfigDiveWindowCrossColumn;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.analysis.config.server.AnalysisServerDiveWindow;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplay;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayAlert;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayChart;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.ColumnDisplayText;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DimensionConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandSubcolumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnExpandSubcolumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnGroupConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnGroupSubcolumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveDataSettings;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumn;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnExpand;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowColumns;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCross;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnAtValues;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnGroup;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowCrossColumnItem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimension;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionExpand;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowDimensionsBase;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveWindowExpandable;
import com.zallabex.spectre.grammars.SpringboardGrammar.BlankCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellBackgroundColor;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellColor;
import com.zallabex.spectre.grammars.SpringboardGrammar.CellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.ChartCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.DimensionLabelKey;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveDimension;
import com.zallabex.spectre.grammars.SpringboardGrammar.FilterAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.HorizontalAlignmentAttribute;
import com.zallabex.spectre.grammars.SpringboardGrammar.Instruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.InstructionLabel;
import com.zallabex.spectre.grammars.SpringboardGrammar.LabelCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.LeafInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.ScaleCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.SpringboardTableFile;
import com.zallabex.spectre.grammars.SpringboardGrammar.StyleAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellDefaults;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellOverride;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellOverrides;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableCellSpan;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableColumnInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableFooter;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableHeader;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableInstructionDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableRowInstruction;
import com.zallabex.spectre.grammars.SpringboardGrammar.TableSpecification;
import com.zallabex.spectre.grammars.SpringboardGrammar.TextCellDisplay;
import com.zallabex.spectre.grammars.SpringboardGrammar.TextIndentAttribute;
import com.zallabex.springboard.compose.ComposedFile;
import com.zallabex.springboard.compose.ComposedLine;
import com.zallabex.springboard.compose.table.ComposedTableFile;
import com.zallabex.springboard.style.Length;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The dive-window form of the dimension window converter; each hook below returns one instruction
 * whose key and roles later code refers to.
 */
class DiveWindowConverter extends DimensionWindowConverter {
	/**
	 * Label used for totals, focused totals and subtotals rows when the table configures no label
	 * of that kind.
	 */
	private static final String DEFAULT_TOTALS_LABEL = "";
	/**
	 * Text stored in the cell defaults under BLANK_TOTALS_LABEL_KEY whenever cellInstructions has
	 * blanked at least one totals cell.
	 */
	private static final String BLANK_TOTALS_LABEL = "\u200b";
	/**
	 * Label key shared by every blank-totals cell display and the defaults label, linking each
	 * blanked cell to BLANK_TOTALS_LABEL.
	 */
	private static final String BLANK_TOTALS_LABEL_KEY = "blank-totals";
	/**
	 * Shared label key of the single "dimensions" column and of every dive dimension when the
	 * table uses indented multitab layout.
	 */
	private static final String INDENTED_MULTITAB_DIMENSION_LABEL_KEY = "multitab-dimension-value";

	// ----
	// Convert DiveWindow
	// ----

	DiveWindowConverter(TableConverter converter, AnalysisServerDiveWindow window, Optional<Expression> parentFilter, boolean forParentWindowFilter) {
		// The dive window is passed for both window parameters of the base constructor.
		super(converter, window, window, parentFilter, forParentWindowFilter);
	}

	/**
	 * Narrows the window type so that dive-only members such as getColumns and getSubtotals are
	 * reachable without casts.
	 */
	@Override
	/*package*/ AnalysisServerDiveWindow getWindow() {
		return getDiveWindow();
	}

	/**
	 * Builds the specification in a fixed order: header, footer, body rows, columns, then cell
	 * overrides. The overrides come last because they refer to the row and column keys built
	 * before them. They also write a label into the specification's cell defaults.
	 */
	@Override
	/*package*/ SpringboardTableFile convert() throws DiError {
		// The file comes back with a specification already in place; every later step only fills
		// in its rows, columns and overrides.
		SpringboardTableFile file = TableConverter.startSpringboardTableFile(getTable(), getQuickviewSession(), getParentFilter());
		TableSpecification specification = file.getSpecification();

		// The timer is a resource, so it is closed even when a step throws DiError; stop is only
		// reached when every step succeeds.
		try (var timer = new DiTimer()) {
			TableHeader header = header();
			if (header != null) {
				specification.getTableRows().setHeader(header);
			}

			TableFooter footer = footer();
			if (footer != null) {
				specification.getTableRows().setFooter(footer);
			}
			
			// Body rows come from rowInstructions, which may put a focused-totals row ahead of the
			// rows built by the base class.
			specification.getTableRows().setInstructions(rowInstructions());

			specification.getTableColumns().setInstructions(columnInstructions());

			// The defaults object is passed in so that cellInstructions can add the blank-totals
			// label whenever it creates blank cells.
			List<TableCellOverride> cellOverrides = cellInstructions(specification.getTableCellDefaults());
			// The overrides block is only attached when there is at least one override.
			if (!cellOverrides.isEmpty()) {
				TableCellOverrides ccSpec = new TableCellOverrides();
				ccSpec.setCellOverrides(cellOverrides);
				specification.setTableCellOverrides(ccSpec);
			}

			timer.stop("Converted dive window");
		}

		return file;
	}

	/*package*/ TableHeader header() throws DiError {
		// Header rows are collected in display order: cross header rows, at most one group header
		// row, the main head row, then the totals row when totals are placed above. In
		// parent-filter mode every branch is skipped, so the method returns null.
		List<TableRowInstruction> instructions = new ArrayList<>();

		if (!forParentWindowFilter()) {
			DiveWindowColumns columns = getWindow().window.getColumns();
			if (columns != null) {
				// The counter is shared across all cross items and never reset. The number of
				// cross-head rows is therefore the largest dimension count of any cross, not the
				// sum. For example, crosses with 2 and 3 dimensions give rows cross-head:1,
				// cross-head:2 and cross-head:3.
				int crossHeadIndex = 0;
				for (DiveWindowColumnItem item : columns.getColumns()) {
					if (item instanceof DiveWindowCross cross) {
						while (crossHeadIndex < cross.getDimensions().getDimensions().size()) {
							crossHeadIndex++;
							
							// Keys are numbered from 1 because the counter is incremented first;
							// cellInstructions targets the same "cross-head:<n>" keys.
							TableRowInstruction instruction = new TableRowInstruction("cross-head:" + crossHeadIndex);
							instruction.roleAppend("header-row");
							instruction.roleAppend("cross-header-row");

							LabelCellDisplay display = new LabelCellDisplay();
							display.setLabelKey("cross-head:" + crossHeadIndex);
							TableInstructionDisplay id = new TableInstructionDisplay(display);
							instruction.setInstructionDisplay(id);

							instructions.add(instruction);
						}
					}
				}

				// One group header row serves every group, so the loop stops at the first item
				// that AnalysisConfigUtil reports as containing a group.
				for (DiveWindowColumnItem item : columns.getColumns()) {
					if (AnalysisConfigUtil.windowColumnItemContainsGroup(item)) {
						TableRowInstruction instruction = new TableRowInstruction("group-head");
						instruction.roleAppend("header-row");
						instruction.roleAppend("group-header-row");

						LabelCellDisplay display = new LabelCellDisplay();
						display.setLabelKey("group");
						TableInstructionDisplay id = new TableInstructionDisplay(display);
						instruction.setInstructionDisplay(id);

						instructions.add(instruction);
						break;
					}
				}
			}

			// The main header row is always present outside parent-filter mode; its label display
			// has no label key set.
			TableRowInstruction instruction = new TableRowInstruction("head");
			instruction.roleAppend("header-row");
			instruction.roleAppend("main-header-row");

			LabelCellDisplay display = new LabelCellDisplay();
			TableInstructionDisplay id = new TableInstructionDisplay(display);
			instruction.setInstructionDisplay(id);

			instructions.add(instruction);
		}

		// Totals go in the header only when they are not placed after the data; footer handles the
		// other placement with the key "totals-foot".
		if (!getTable().areTotalsAfter()) {
			DiveWindowDimensions dimensions = getWindow().window.getDimensions();
			List<DiveWindowDimension> dimList = (dimensions == null) ? null : dimensions.getDimensions();
			// A totals row needs at least one dimension, and a totals flag that is not explicitly
			// false; a null flag counts as enabled.
			if (dimList != null && !dimList.isEmpty() && (!Boolean.FALSE.equals(getWindow().window.getTotals()) && !forParentWindowFilter())) {
				TableRowInstruction instruction = new TableRowInstruction("totals-head");
				instruction.roleAppend("totals-row");
				instruction.roleAppend("header-row");
				instruction.roleAppend("totals-header-row");

				// One label per main or expand dimension column, or a single default label when no
				// totals label is set.
				instruction.setInstructionLabels(_getTotalsLabelsList(getWindow()));

				instructions.add(instruction);
			}
		}

		// Returning null instead of an empty header lets convert leave the header unset.
		if (!instructions.isEmpty()) {
			TableHeader tableHeader = new TableHeader();
			tableHeader.setInstructions(instructions);
			return tableHeader;
		}
		else {
			return null;
		}
	}

	/*package*/ TableFooter footer() throws DiError {
		// Footer rows are a scale row, when the window has scales, followed by the totals row when
		// totals are placed after the data.
		List<TableRowInstruction> instructions = new ArrayList<>();

		if (!forParentWindowFilter() && getWindow().hasScales()) {
			TableRowInstruction instruction = new TableRowInstruction("scale");
			instruction.roleAppend("scale-row");
			instruction.roleAppend("footer-row");
			instruction.roleAppend("scale-footer-row");

			ScaleCellDisplay display = new ScaleCellDisplay();
			TableInstructionDisplay id = new TableInstructionDisplay(display);
			instruction.setInstructionDisplay(id);

			instructions.add(instruction);
		}

		// Same conditions as the header's totals row, so exactly one of header or footer gets the
		// totals row, under the key that _makeOverrideTotalsCells picks from areTotalsAfter.
		if (getTable().areTotalsAfter()) {
			DiveWindowDimensions dimensions = getWindow().window.getDimensions();
			List<DiveWindowDimension> dimList = (dimensions == null) ? null : dimensions.getDimensions();
			if (dimList != null && !dimList.isEmpty() && (!Boolean.FALSE.equals(getWindow().window.getTotals()) && !forParentWindowFilter())) {
				TableRowInstruction instruction = new TableRowInstruction("totals-foot");
				instruction.roleAppend("totals-row");
				instruction.roleAppend("footer-row");
				instruction.roleAppend("totals-footer-row");

				instruction.setInstructionLabels(_getTotalsLabelsList(getWindow()));

				instructions.add(instruction);
			}
		}

		if (!instructions.isEmpty()) {
			TableFooter tableFooter = new TableFooter();
			tableFooter.setInstructions(instructions);
			return tableFooter;
		}
		else {
			return null;
		}
	}

	@Override
	protected List<Instruction> rowInstructions() throws DiError {
		List<Instruction> instructions = new ArrayList<>();

		Optional<Expression> focusFilter = focusFilter();
		if (focusFilter.isPresent()) {
			instructions.add(_focusedTotalsInstruction(focusFilter.get()));
		}

		instructions.addAll(super.rowInstructions());

		return instructions;
	}

	/**
	 * Builds a data row whose data is restricted by the focus filter, labelled with the focused
	 * totals label repeated per dimension column.
	 */
	private Instruction _focusedTotalsInstruction(Expression filter) throws DiError {
		TableRowInstruction instruction = new TableRowInstruction("focused-totals");
		instruction.roleAppend("data-row");
		instruction.roleAppend("focused-totals-row");
		instruction.setInstructionLabels(_getFocusedTotalsLabelsList());
		DataAttributes dataAttributes = new DataAttributes();
		dataAttributes.setFilterAttribute(new FilterAttribute(filter));
		instruction.setDataAttributes(dataAttributes);
		return instruction;
	}

	@Override
	protected LeafInstruction _expandedRowInstruction(String expandPath) {
		LeafInstruction instruction = new TableRowInstruction("dataexped:" + expandPath);
		instruction.roleAppend("data-row");
		instruction.roleAppend("subtotals-row");
		instruction.roleAppend((getTable().areTotalsAfter()) ? "subtotals-row:below" : "subtotals-row:above");
		instruction.roleAppend("data-expanded-row");
		instruction.roleAppend((getTable().areTotalsAfter()) ? "data-expanded-row:below" : "data-expanded-row:above");
		// The number of colon-separated path parts minus one is the count of expand levels passed
		// on. For example, "east:retail" splits into 2 parts and gives numExpands 1, so subtotal
		// labels start after the second dimension column.
		instruction.setInstructionLabels(_getSubtotalsLabelsList(expandPath.split(":").length - 1));
		return instruction;
	}

	@Override
	protected DiveDimension _diveDimension(DiveWindowDimension configDim) throws DiError {
		DiveDimension div = super._diveDimension(configDim);
			
		if (getTable().isMultitabIndented()) {
			div.setLabelKey(new DimensionLabelKey(INDENTED_MULTITAB_DIMENSION_LABEL_KEY));
		}

		return div;
	}

	@Override
	protected LeafInstruction _subtotalsRowInstruction(String expandPath, String dimension, int numExpands) {
		boolean isExpand = !expandPath.isEmpty();
		TableRowInstruction instruction;

		if (!isExpand) {
			instruction = new TableRowInstruction("subtotals:" + dimension);
			instruction.roleAppend("data-row");
		}
		else {
			instruction = new TableRowInstruction("dataexp-subtotals:" + expandPath + ":" + dimension);
			instruction.roleAppend("data-row");
		}

		// The subtotals-row role is added only when subtotals are explicitly true; a null flag
		// leaves it off.
		if (Boolean.TRUE.equals(getDiveWindow().window.getSubtotals())) {
			instruction.roleAppend("subtotals-row");
		}
		
		if (getTable().isMultitabIndented()) {
			instruction.roleAppend("dimension-header-row");
		}

		// Placement roles follow the subtotals setting, and expand rows get additional
		// data-expand-subtotals roles.
		if (!isExpand) {
			instruction.roleAppend((getTable().areSubtotalsAfter()) ? "subtotals-row:below" : "subtotals-row:above");
		}
		else {
			instruction.roleAppend((getTable().areSubtotalsAfter()) ? "subtotals-row:below" : "subtotals-row:above");
			instruction.roleAppend("data-expand-subtotals-row");
			instruction.roleAppend((getTable().areSubtotalsAfter()) ? "data-expand-subtotals-row:below" : "data-expand-subtotals-row:above");
		}

		// Labels are only attached when a subtotals label is configured; otherwise the instruction
		// keeps no labels.
		if (getTable().getSubtotalsLabel() != null) {
			instruction.setInstructionLabels(_getSubtotalsLabelsList(numExpands));
		}

		return instruction;
	}

	@Override
	protected LeafInstruction _dataRow(DiveWindowDimensionsBase currentBase, String expandPath) {
		// An empty expand path marks a main data row, with key "data". Any other path gives
		// "dataexp-data:<path>".
		boolean isExpand = !expandPath.isEmpty();
		LeafInstruction instruction = new TableRowInstruction((isExpand) ? "dataexp-data:" + expandPath : "data");
		instruction.roleAppend("data-row");
		instruction.roleAppend((isExpand) ? "data-expand-data-row" : "main-data-row");
		return instruction;
	}

	@Override
	protected List<LeafInstruction> dimensionsColumns(DiveWindowDimensions dimensions) throws DiError {
		List<LeafInstruction> columns = new ArrayList<>();
		Set<DiveWindowDimension> addedDimensions = new HashSet<>();

		// All dimensions share the "dimensions" column there, and _makeIndentedDimensionLabelCells
		// indents each dimension's cell inside it.
		if (getTable().isMultitabIndented()) {
			// Cell override will be made for this key later; use a unified column name
			columns.add(_allDimensionsColumn());
		}
		else {
			for (DiveWindowDimension configDim : dimensions.getDimensions()) {
				columns.add(ConvertDimension.dimensionInstruction(getTable(), configDim, false));
				addedDimensions.add(configDim);
			}
			// _getAllDimensions lists the main dimensions first, so they are filtered out here by
			// the set. Membership uses the dimension objects' own equality.
			for (DiveWindowDimension configDim : _getAllDimensions(dimensions)) {
				if (!addedDimensions.contains(configDim)) {
					columns.add(ConvertDimension.dimensionInstruction(getTable(), configDim, true));
				}
			}
		}

		return columns;
	}

	/**
	 * Returns this level's dimensions followed by the dimensions of one representative expand,
	 * found recursively. Every expand at a level must share the same dimension names over their
	 * common prefix. The longest such list is the one appended.
	 */
	private static List<DiveWindowDimension> _getAllDimensions(DiveWindowDimensionsBase base) throws DiError {
		List<DiveWindowDimension> dims = new ArrayList<>();
		for (DiveWindowDimension configDim : base.getDimensions()) {
			dims.add(configDim);
		}

		List<DiveWindowDimensionExpand> expands = base.getExpands();
		if (!expands.isEmpty()) {
			// The first expand is the starting candidate. Each later expand is compared against
			// the longest list seen so far.
			List<DiveWindowDimension> expandDims = _getAllDimensions(expands.get(0));
			List<Name> expandNames = expandDims.stream().map(d -> new Name(d.getDimensionName())).toList();
			for (int i = 1; i < expands.size(); i++) {
				List<DiveWindowDimension> currentDims = _getAllDimensions(expands.get(i));
				List<Name> currentNames = currentDims.stream().map(d -> new Name(d.getDimensionName())).toList();

				// Only the shared prefix is compared. For example, [region, city] and [region]
				// match, and the longer list is kept. [region] and [country] do not match and
				// raise DiError.
				int numDimsToCompare = Math.min(expandNames.size(), currentNames.size());
				List<Name> expandNamesToCompare = expandNames.subList(0, numDimsToCompare);
				List<Name> currentNamesToCompare = currentNames.subList(0, numDimsToCompare);
				boolean isMatch = expandNamesToCompare.equals(currentNamesToCompare);
				if (!isMatch) {
					String expandNamesString = expandNames.stream().map(n -> n.toString()).collect(Collectors.joining(", "));
					String currentNamesString = currentNames.stream().map(n -> n.toString()).collect(Collectors.joining(", "));
					throw new DiError(expands.get(i).getOrigin() + ": Expand dimension mismatch - all expands at a particular level must have the same dimensions (" + expandNamesString + " vs " + currentNamesString + ")");
				}

				// A strictly longer list replaces the candidate; on equal length the earlier
				// expand's dimension objects stay.
				if (currentNames.size() > expandNames.size()) {
					expandDims = currentDims;
					expandNames = currentNames;
				}
			}

			// Nested expands are already included, because the recursive call appended their
			// dimensions.
			dims.addAll(expandDims);
		}

		return dims;
	}

	/**
	 * The key "dimensions" is the column name that the indented label overrides use; changing it
	 * breaks those overrides.
	 */
	private LeafInstruction _allDimensionsColumn() {
		TableColumnInstruction instruction = new TableColumnInstruction("dimensions"); // Used in cell overrides
		instruction.roleAppend("dimension-column");
		instruction.roleAppend("main-dimension-column");
		LabelCellDisplay display = new LabelCellDisplay();
		display.setLabelKey(INDENTED_MULTITAB_DIMENSION_LABEL_KEY);
		TableInstructionDisplay tid = new TableInstructionDisplay(display);
		instruction.setInstructionDisplay(tid);
		return instruction;
	}

	@Override
	protected List<LeafInstruction> _dimensionCountColumns() throws DiError {
		List<LeafInstruction> columns = new ArrayList<>();

		if (getTable().areDimensionCountsEnabled()) {
			Set<Name> parentDimensions = getDimensionNamesFromParentWindowsAndSelf();
			List<Name> selectedDimensions = new ArrayList<>();
			for (Name name : getTable().getSelectedDimensionCounts()) {
				if (!parentDimensions.contains(name)) {
					selectedDimensions.add(name);
				}
			}
			List<Name> availableDimensions = new ArrayList<>();
			for (Name name : getTable().getAvailableDimensions()) {
				if (!parentDimensions.contains(name)) {
					availableDimensions.add(name);
				}
			}

			// With this option set and nothing selected, even the expand column is left out.
			if (getOptions().hideDimensionCountExpandColumnIfNoDimensionCounts && selectedDimensions.isEmpty()) {
				return columns;
			}

			// Add expand column
			if (!getOptions().noDimensionCountExpandColumn && (availableDimensions.size() > 0)) {
				columns.add(_dimensionCountExpandColumn());
			}

			// Add columns
			if (getOptions().preloadDimensionCountColumns || getDiveWindow().window.getExpandDimensionCountColumns()) {
				// Count columns for the selected dimensions are created only when preloading is on
				// or the window asks for its count columns to be expanded.
				for (Name name : selectedDimensions) {
					columns.add(ConvertDimension.dimensionCountInstruction(getTable(), name));
				}
			}
		}

		return columns;
	}

	/**
	 * Column keyed "count-expand" whose cells render blank.
	 */
	protected LeafInstruction _dimensionCountExpandColumn() {
		TableColumnInstruction instruction = new TableColumnInstruction("count-expand");
		instruction.roleAppend("dimension-count-expand-column");
		instruction.setInstructionDisplay(new TableInstructionDisplay(new BlankCellDisplay()));
		return instruction;
	}

	/**
	 * Builds a right-aligned count column keyed "count:<dimension>". Label, column name and
	 * expression come from the dimension config when one exists. Otherwise the dimension name is
	 * used and the expression is null.
	 */
	protected LeafInstruction _dimensionCountColumn(Name dimension) throws DiError {
		Optional<DimensionConfig> dimensionConfig = getTable().getDimensionConfigOrThrow(Origin.empty(), dimension);
		TableColumnInstruction instruction = new TableColumnInstruction("count:" + dimension);
		instruction.roleAppend("dimension-count-column");
		// Macros in the configured raw label are replaced before it is used as the column label.
		String label = dimensionConfig.map((cfg) -> getTable().replaceMacros(cfg.getRawLabel())).orElse(dimension.toString());
		instruction.setInstructionLabels(List.of(new InstructionLabel(label)));
		instruction.setDataAttributes(ConvertDimension.dataAttributesForDimensionCount(
				dimensionConfig.map((cfg) -> cfg.getColumnName()).orElse(dimension.toString()), dimensionConfig.map((cfg) -> cfg.getRawExpression()).orElse(null)));
		StyleAttributes sa = new StyleAttributes();
		sa.setHorizontalAlignmentAttribute(new HorizontalAlignmentAttribute("right"));
		instruction.setStyleAttributes(sa);
		return instruction;
	}

	@Override
	protected LeafInstruction _columnInstruction(DiveColumnConfig configCol) throws DiError {
		TableColumnInstruction instruction = new TableColumnInstruction("col:" + configCol.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("basic-column");
		return instruction;
	}

	@Override
	protected LeafInstruction _expandColumnInstruction(Name column, Name expand, DiveColumnConfig configExpand) throws DiError {
		// Key shape "colexp:<column>:<expand>:<subcolumn>", rebuilt in _addExpandTotalsCells from
		// the "colexp:" prefix.
		TableColumnInstruction instruction = new TableColumnInstruction("colexp:" + column + ":" + expand + ":" + configExpand.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("expand-subcolumn");
		return instruction;
	}

	@Override
	protected LeafInstruction _groupColumnInstruction(Name group, DiveColumnConfig configCol) throws DiError {
		// Key shape "group-col:<group>:<column>", matched by group column overrides in
		// cellInstructions.
		TableColumnInstruction instruction = new TableColumnInstruction("group-col:" + group + ":" + configCol.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("group-column");
		return instruction;
	}

	@Override
	protected LeafInstruction _groupExpandColumnInstruction(Name group, Name column, Name expand, DiveColumnConfig configExpand) throws DiError {
		// Key shape "group-colexp:<group>:<column>:<expand>:<subcolumn>".
		TableColumnInstruction instruction = new TableColumnInstruction("group-colexp:" + group + ":" + column + ":" + expand + ":" + configExpand.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("group-column");
		instruction.roleAppend("expand-subcolumn");
		return instruction;
	}

	@Override
	protected LeafInstruction _crossColumnInstruction(int crossNum, DiveColumnConfig configCol) throws DiError {
		// Cross columns are numbered by cross; cellInstructions numbers crosses from 1 in column
		// order for the same keys.
		TableColumnInstruction instruction = new TableColumnInstruction("cross-col:" + crossNum + ":" + configCol.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("cross-column");
		return instruction;
	}

	@Override
	protected LeafInstruction _crossExpandColumnInstruction(int crossNum, Name column, Name expand, List<String> dimensionValues, DiveColumnConfig configExpand) throws DiError {
		// The cross's at-values are appended comma-joined. For example, cross 1, column sales,
		// expand detail, subcolumn units, values [east, west] gives
		// "cross-colexp:1:sales:detail:units:east,west".
		TableColumnInstruction instruction = new TableColumnInstruction("cross-colexp:" + crossNum + ":" + column + ":" + expand + ":" + configExpand.getColumnName() + ":" + String.join(",", dimensionValues));
		instruction.roleAppend("summary-column");
		instruction.roleAppend("cross-column");
		instruction.roleAppend("expand-subcolumn");
		return instruction;
	}

	@Override
	protected LeafInstruction _crossTotalsColumnInstruction(int crossNum, DiveColumnConfig configCol) throws DiError {
		// Key shape "cross-total:<cross>:<column>"; cellInstructions creates no overrides for this
		// key.
		TableColumnInstruction instruction = new TableColumnInstruction("cross-total:" + crossNum + ":" + configCol.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("cross-column");
		return instruction;
	}

	@Override
	protected LeafInstruction _crossGroupColumnInstruction(int crossNum, Name group, DiveColumnConfig configCol) throws DiError {
		// Key shape "cross-group-col:<cross>:<group>:<column>".
		TableColumnInstruction instruction = new TableColumnInstruction("cross-group-col:" + crossNum + ":" + group + ":" + configCol.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("cross-column");
		return instruction;
	}

	@Override
	protected LeafInstruction _crossGroupExpandColumnInstruction(int crossNum, Name group, Name column, Name expand, List<String> dimensionValues, DiveColumnConfig configExpand) throws DiError {
		// Key shape "cross-group-colexp:<cross>:<group>:<column>:<expand>:<subcolumn>:<values>",
		// with values comma-joined.
		TableColumnInstruction instruction = new TableColumnInstruction("cross-group-colexp:" + crossNum + ":" + group + ":" + column + ":" + expand + ":" + configExpand.getColumnName() + ":" + String.join(",", dimensionValues));
		instruction.roleAppend("summary-column");
		instruction.roleAppend("cross-column");
		instruction.roleAppend("expand-subcolumn");
		return instruction;
	}

	@Override
	protected LeafInstruction _crossGroupTotalsColumnInstruction(int crossNum, Name group, DiveColumnConfig configCol) throws DiError {
		// Key shape "cross-group-total:<cross>:<group>:<column>".
		TableColumnInstruction instruction = new TableColumnInstruction("cross-group-total:" + crossNum + ":" + group + ":" + configCol.getColumnName());
		instruction.roleAppend("summary-column");
		instruction.roleAppend("cross-column");
		return instruction;
	}

	@Override
	protected void _setColumnDisplay(DiveColumnConfig configCol, LeafInstruction instruction) throws DiError {
		TableColumnInstruction tci = (TableColumnInstruction) instruction;

		ColumnDisplay cd = configCol.getDisplay();
		if (cd != null) {
			if (cd instanceof ColumnDisplayText cdt) {
				TextCellDisplay tcd = null;
				var links = cdt.getLinks();
				// A text display is created only if there are links, a color or a background
				// color. Otherwise no display is set, and the instruction keeps whatever display
				// it already had.
				if (links.size() > 0) {
					tcd = new TextCellDisplay();
					tcd.setLinks(ConvertLinks.convert(getTable(), getQuickviewSession(), links));
				}
				if (cdt.getColor() != null) {
					if (tcd == null) {
						tcd = new TextCellDisplay();
					}
					tcd.setColor(ConvertColumn.analysisColorToSpringboardColor(getTable(), cdt.getColor(), new CellColor()));
				}
				if (cdt.getBackgroundColor() != null) {
					if (tcd == null) {
						tcd = new TextCellDisplay();
					}
					tcd.setBackgroundColor(ConvertColumn.analysisColorToSpringboardColor(getTable(), cdt.getBackgroundColor(), new CellBackgroundColor()));
				}
				if (tcd != null) {
					tci.setInstructionDisplay(new TableInstructionDisplay(tcd));
				}
			}
			else if (cd instanceof ColumnDisplayChart cdc) {
				// Chart columns get a chart cell display whose type ConvertColumn derives from the
				// chart config.
				tci.setInstructionDisplay(new TableInstructionDisplay(new ChartCellDisplay(ConvertColumn.getChartType(getTable(), cdc))));
			}
			else {
				// Any display type other than text or chart raises BugError.
				throw new BugError("unrecognized display type \"" + cd.getSdl().getName() + "\"");
			}
		}
	}

	@Override
	protected Optional<StyleAttributes> _columnStyle(DiveColumnConfig column, StyleAttributes attributes) {
		DiveDataSettings dd = column.getData();
		String measureName = (dd == null) ? null : dd.getMeasure();
		String auxMeasureName = (dd == null) ? null : dd.getAuxMeasure();
		// With no measure configured, the column name stands in as the measure.
		Name measure = new Name((measureName != null) ? measureName : column.getColumnName());
		ColumnDisplay display = column.getDisplay();
		boolean rightAligned = (display == null) || (display instanceof ColumnDisplayText);
		if (display instanceof ColumnDisplayAlert cdw) {
			rightAligned |= cdw.getShowValue();
		}
		
		Optional<StyleAttributes> superStyle = super._columnStyle(column, attributes);

		// An alignment already set by the base style is kept; right alignment is only added when
		// none exists.
		if (rightAligned && !(superStyle.isPresent() && superStyle.get().getHorizontalAlignmentAttribute() != null)) {
			Name name = new Name(_measureNameWithAux(measure.toString(), auxMeasureName));
			// The type is looked up under the measure name with the aux measure appended; an
			// unknown type is treated as numeric.
			boolean isNumeric = getTable().isCalcNumeric(name).orElse(true); // assume numeric if type cannot be determined
			if (isNumeric) {
				if (!superStyle.isPresent()) {
					superStyle = Optional.of(new StyleAttributes());
				}
				superStyle.get().setHorizontalAlignmentAttribute(new HorizontalAlignmentAttribute("right"));
			}
		}

		return superStyle;
	}
	
	/*package*/ static String _measureNameWithAux(String measureName, String auxMeasureName) {
		// Joins with one space when an aux measure exists: "revenue" and "avg" give "revenue avg";
		// a null aux returns the measure name alone.
		return measureName + ((auxMeasureName != null) ? " " + auxMeasureName : "");
	}

	/*package*/ List<TableCellOverride> cellInstructions(TableCellDefaults cellDefaults) throws DiError {
		// Collects every cell override for the window: group and cross header spans, blank or
		// unblank totals cells, blank subtotal cells, and indented dimension labels. Any blanking
		// also installs the blank-totals label into the given defaults.
		List<TableCellOverride> cellOverrides = new ArrayList<>();

		// Parent-filter mode produces no overrides and leaves the defaults untouched.
		if (forParentWindowFilter()) {
			return cellOverrides;
		}
		
		DiveWindowDimensions dimensions = getWindow().window.getDimensions();

		boolean hasBlankTotals = false; // if blank totals needed anywhere in table

		DiveWindowColumns columnsBlock = getWindow().window.getColumns();
		if (columnsBlock != null) {
			// Crosses are numbered from 1 in column order and the counter advances only on cross
			// items, matching the numbering used in the cross column keys.
			int crossNum = 1;
			for (DiveWindowColumnItem item : columnsBlock.getColumns()) {
				if (item instanceof DiveWindowColumnGroup group) {
					Name groupName = new Name(group.getGroupName());
					// The group config must exist. Its subcolumns, not the window's, decide which
					// columns get overrides.
					DiveColumnGroupConfig groupConfig = getTable().getDiveColumnGroupConfigOrThrow(group.getOrigin(), groupName);
					
					{
						// The group header cell spans the columns of "group:<group>" on the single
						// "group-head" row that header creates.
						TableCellInstruction groupCell = new TableCellInstruction("group-cell:" + groupName);
						groupCell.roleAppend("group-header-cell");

						TableCellOverride cellOverride = new TableCellOverride("group-head", "group:" + groupName, groupCell);
						cellOverride.setSpan(new TableCellSpan());
						cellOverrides.add(cellOverride);
					}
					
					DiveColumnGroupSubcolumns subcolumns = groupConfig.getSubcolumns();
					if (subcolumns != null) {
						for (DiveColumnConfig column : subcolumns.getSubcolumns()) {
							Name columnAggKey = new Name(column.getColumnName());
							Optional<DiveColumnConfig> columnConfig = getTable().getDiveColumnConfigOrThrow(column.getOrigin(), columnAggKey);
							// Columns whose config sets totals to false get blank totals cells.
							// Otherwise, in indented multitab layout without explicit subtotals,
							// their subtotal cells are blanked instead.
							if (columnConfig.isPresent() && Boolean.FALSE.equals(columnConfig.get().getTotals())) {
								// Totals are blank for this column/group column
								cellOverrides.addAll(_makeBlankTotalsCells("group-col:" + groupName + ":" + columnAggKey, dimensions));
								hasBlankTotals = true;
							}
							else if (getTable().isMultitabIndented() && !Boolean.TRUE.equals(getWindow().window.getSubtotals())) {
								// Create blank cells for subtotals rows
								cellOverrides.addAll(_makeBlankSubtotalsCells("group-col:" + groupName + ":" + columnAggKey, dimensions));
							}
							// The window subcolumn matching this config column is needed because
							// the expand chosen in the window lives on it; only the first match is
							// used.
							List<DiveWindowColumn> columnList = group.getSubcolumns().stream().filter(c -> columnAggKey.matches(c.getColumnName())).toList();
							if (columnList.size() > 0) {
								hasBlankTotals |= _addExpandTotalsCells(columnList.get(0), columnAggKey, "group-colexp:" + groupName + ":", null, cellOverrides, dimensions, false);
							}
						}
					}
				}
				else if (item instanceof DiveWindowColumn column) {
					Name columnAggKey = new Name(column.getColumnName());
					Optional<DiveColumnConfig> columnConfig = getTable().getDiveColumnConfigOrThrow(column.getOrigin(), columnAggKey);
					if (columnConfig.isPresent() && Boolean.FALSE.equals(columnConfig.get().getTotals())) {
						// Totals are blank for this column
						cellOverrides.addAll(_makeBlankTotalsCells("col:" + columnAggKey, dimensions));
						hasBlankTotals = true;
					}
					else if (getTable().isMultitabIndented() && !Boolean.TRUE.equals(getWindow().window.getSubtotals())) {
						// Create blank cells for subtotals rows
						cellOverrides.addAll(_makeBlankSubtotalsCells("col:" + columnAggKey, dimensions));
					}
					// The "colexp:" prefix with the column's name rebuilds the same key as
					// _expandColumnInstruction.
					hasBlankTotals |= _addExpandTotalsCells(column, columnAggKey, "colexp:", null, cellOverrides, dimensions, false);
				}
				else if (item instanceof DiveWindowCross cross) {
					// When cross headers are not repeated, each cross gets one spanning cell per
					// header row up to its own dimension count. A cross with fewer dimensions than
					// the tallest one gets no cell on the extra rows.
					if (!getTable().areCrossHeadersRepeated()) {
						int crossHeadIndex = 0;
						while (crossHeadIndex < cross.getDimensions().getDimensions().size()) {
							crossHeadIndex++;
							TableCellInstruction ci = new TableCellInstruction("cross-cell:" + crossNum);
							ci.roleAppend("cross-header-cell");
							// The span covers "group:cross-col:<n>" on row "cross-head:<i>", the
							// rows header numbers from 1.
							TableCellOverride co = new TableCellOverride("cross-head:" + crossHeadIndex, "group:cross-col:" + crossNum, ci);
							co.setSpan(new TableCellSpan());
							cellOverrides.add(co);
						}
					}

					// Cross groups get the same spanning cell on the "group-head" row as plain
					// groups; groupName stays null for ungrouped cross columns.
					for (DiveWindowCrossColumnItem item2 : cross.getColumns().getColumns()) {
						Name groupName = null;
						if (item2 instanceof DiveWindowCrossColumnGroup cross2) {
							groupName = new Name(cross2.getGroupName());
							TableCellInstruction ci = new TableCellInstruction("group-cell:" + groupName);
							ci.roleAppend("group-header-cell");
							TableCellOverride co = new TableCellOverride("group-head", "group:" + groupName, ci);
							co.setSpan(new TableCellSpan());
							cellOverrides.add(co);
						}
						// Each cross item is resolved through the table file into its columns,
						// each with a name, the config tag's origin and its at-values.
						List<AnalysisConfigDiveWindowCrossColumn> crossColumnList = AnalysisConfigUtil.getCrossColumnItemSubcolumns(getTable().getTableFile(), item2);
						for (AnalysisConfigDiveWindowCrossColumn columnItem : crossColumnList) {
							Name columnAggKey = columnItem.getName();
							// Keys match _crossGroupColumnInstruction or _crossColumnInstruction
							// depending on whether the item sits in a group.
							String columnName = (groupName != null) ? "cross-group-col:" + crossNum + ":" + groupName + ":" + columnAggKey : "cross-col:" + crossNum + ":" + columnAggKey;
							boolean blankTotals = false;
							Optional<DiveColumnConfig> columnConfig = getTable().getDiveColumnConfigOrThrow(columnItem.getTagClone().getOrigin(), columnAggKey);
							if (columnConfig.isPresent() && Boolean.FALSE.equals(columnConfig.get().getTotals())) {
								// Totals are blank for this column
								cellOverrides.addAll(_makeBlankTotalsCells(columnName, dimensions));
								blankTotals = true;
								hasBlankTotals = true;
							}
							else if (getTable().isMultitabIndented() && !Boolean.TRUE.equals(getWindow().window.getSubtotals())) {
								// Create blank cells for subtotals rows
								cellOverrides.addAll(_makeBlankSubtotalsCells(columnName, dimensions));
							}
							for (DiveWindowCrossColumnAtValues item3 : columnItem.getAtValues()) {
								// blankTotals is passed on so that expand subcolumns under a
								// blanked cross column can be un-blanked. The suffix appends the
								// at-values, giving keys like "...:<subcolumn>:v1,v2".
								hasBlankTotals |= _addExpandTotalsCells(item3, columnAggKey, (groupName != null) ? ("cross-group-colexp:" + crossNum + ":" + groupName + ":") : ("cross-colexp:" + crossNum + ":"), ":" + String.join(",", item3.getDimensionValues()), cellOverrides, dimensions, blankTotals);
							}
						}
					}

					// Advanced after all of this cross's columns, so the next cross uses the next
					// number.
					crossNum++;
				}
			}
		}

		// The label is added to the defaults only when some cell uses the blank-totals key, which
		// lets every such label display resolve.
		if (hasBlankTotals) {
			InstructionLabel coLabel = new InstructionLabel(BLANK_TOTALS_LABEL);
			coLabel.setLabelKey(BLANK_TOTALS_LABEL_KEY);

			cellDefaults.setInstructionLabels(List.of(coLabel));
		}

		// Indentation starts at level 0 so that the top-level rules apply, with an empty parent
		// path; the width comes from the table's configured indent width.
		if (getTable().isMultitabIndented()) {
			cellOverrides.addAll(_makeIndentedDimensionLabelCells(dimensions, Length.parseLength(getTable().getMultitabIndentWidth()), 0, ""));
		}

		return cellOverrides;
	}

	private boolean _addExpandTotalsCells(DiveWindowExpandable item, Name columnAggKey, String keyPrefix, String keySuffix, List<TableCellOverride> cellOverrides, DiveWindowDimensions dimensions, boolean parentTotalsBlank) throws DiError {
		// Handles the subcolumns of the expand chosen for one column. Subcolumns with totals set
		// to false are blanked when their parent column has totals. When the parent is blanked,
		// subcolumns that do not set totals to false are unblanked. Returns true only if this call
		// blanked something.
		boolean hasBlankTotals = false;

		DiveWindowColumnExpand expand = item.getExpand();
		if (expand != null) {
			// Expand configs are those registered for the column's config name; the window only
			// names which one to use.
			List<DiveColumnExpandConfig> expandConfigs = getTable().getDiveColumnExpandConfigsFor(columnAggKey);
			for (DiveColumnExpandConfig config : expandConfigs) {
				// Names are compared ignoring case, and only the first matching config with
				// subcolumns is used; the break below ends the search.
				if (config.getExpandName().equalsIgnoreCase(expand.getExpandName()) && config.getSubcolumns() != null) {
					DiveColumnExpandSubcolumns subcolumns = config.getSubcolumns();
					if (subcolumns != null) {
						for (DiveColumnExpandSubcolumn subcolumn : subcolumns.getSubcolumns()) {
							// For example, prefix "colexp:", column sales, expand detail,
							// subcolumn units and no suffix give "colexp:sales:detail:units".
							String fullColumnName = keyPrefix + columnAggKey + ":" + config.getExpandName() + ":" + subcolumn.getColumnName() + ((keySuffix != null) ? keySuffix : "");
							// Unblanking does not mark blank totals, because the blanked parent
							// has already done so.
							if (!parentTotalsBlank && Boolean.FALSE.equals(subcolumn.getTotals())) {
								// Totals are blank for this expand column
								cellOverrides.addAll(_makeBlankTotalsCells(fullColumnName, dimensions));
								hasBlankTotals = true;
							}
							else if (parentTotalsBlank && !Boolean.FALSE.equals(subcolumn.getTotals())) {
								// Totals need to be unblank for this expand column
								cellOverrides.addAll(_makeUnblankTotalsCells(fullColumnName, dimensions, subcolumn));
							}
						}
					}
					break;
				}
			}
		}

		return hasBlankTotals;
	}

	/**
	 * Blank cells show the blank-totals label through its key instead of computed values.
	 */
	private List<TableCellOverride> _makeBlankTotalsCells(String columnKey, DiveWindowDimensions dimensions) {
		LabelCellDisplay cell = new LabelCellDisplay();
		cell.setLabelKey(BLANK_TOTALS_LABEL_KEY);
		return _makeOverrideTotalsCells(columnKey, dimensions, new TableInstructionDisplay(cell));
	}

	/**
	 * Same blank display, applied only to the top-level subtotal rows.
	 */
	private List<TableCellOverride> _makeBlankSubtotalsCells(String columnKey, DiveWindowDimensions dimensions) {
		LabelCellDisplay cell = new LabelCellDisplay();
		cell.setLabelKey(BLANK_TOTALS_LABEL_KEY);
		return _makeOverrideSubtotalsCells(columnKey, dimensions, new TableInstructionDisplay(cell));
	}

	/**
	 * Restores a visible display over a blanked parent: a chart display if the subcolumn has a
	 * chart display, otherwise a plain text display.
	 */
	private List<TableCellOverride> _makeUnblankTotalsCells(String columnKey, DiveWindowDimensions dimensions, DiveColumnExpandSubcolumn subcolumn) throws DiError {
		ColumnDisplay display = subcolumn.getDisplay();
		CellDisplay cell = null;
		if ((display != null) && (display instanceof ColumnDisplayChart cdc)) {
			cell = new ChartCellDisplay(ConvertColumn.getChartType(getTable(), cdc));
		}
		if (cell == null) {
			cell = new TextCellDisplay();
		}

		return _makeOverrideTotalsCells(columnKey, dimensions, new TableInstructionDisplay(cell));
	}

	/**
	 * Places one display on every totals-like row of a column: the totals row if totals are
	 * enabled, top-level subtotal rows when subtotals are explicitly on, and each top-level
	 * expanded row.
	 */
	private List<TableCellOverride> _makeOverrideTotalsCells(String columnKey, DiveWindowDimensions dimensions, TableInstructionDisplay display) {
		List<TableCellOverride> cellOverrides = new ArrayList<>();

		if (!Boolean.FALSE.equals(getWindow().window.getTotals())) {
			// Must pick the same key that header or footer used for the totals row, which both
			// decide from areTotalsAfter.
			String rowInstructionKey = (getTable().areTotalsAfter()) ? "totals-foot" : "totals-head";
			cellOverrides.add(new TableCellOverride(rowInstructionKey, columnKey, _makeOverrideInstructionCell(columnKey, "totals-cell:", display)));
		}

		// Without dimensions there are no subtotal or expanded rows to cover.
		if (dimensions != null) {
			if (Boolean.TRUE.equals(getWindow().window.getSubtotals())) {
				cellOverrides.addAll(_makeOverrideSubtotalsCells(columnKey, dimensions, display));
			}

			List<DiveWindowDimensionExpand> expands = dimensions.getExpands();
			if (!expands.isEmpty()) {
				String currentExpandPath = "";

				// Only top-level expands are covered. Each gives "dataexped:<its values joined by
				// ':'>"; for example, values [east, retail] give "dataexped:east:retail".
				for (DiveWindowDimensionExpand expand : expands) {
					List<String> expandValues = expand.getDimensionValues();
					String expandPath = ((currentExpandPath.isEmpty()) ? "" : currentExpandPath + ":") + expandValues.stream().collect(Collectors.joining(":"));
					cellOverrides.add(new TableCellOverride("dataexped:" + expandPath, columnKey, _makeOverrideInstructionCell(columnKey, "subtotals-cell:", display)));
				}
			}
		}

		return cellOverrides;
	}

	/**
	 * Adds one override per top-level dimension on row "subtotals:<dimension>", the key
	 * _subtotalsRowInstruction gives rows outside any expand.
	 */
	private List<TableCellOverride> _makeOverrideSubtotalsCells(String columnKey, DiveWindowDimensions dimensions, TableInstructionDisplay display) {
		List<TableCellOverride> cellOverrides = new ArrayList<>();

		if (dimensions != null) {
			for (DiveWindowDimension dimension : dimensions.getDimensions()) {
				Name dimensionDiGName = new Name(dimension.getDimensionName());

				cellOverrides.add(new TableCellOverride("subtotals:" + dimensionDiGName, columnKey, _makeOverrideInstructionCell(columnKey, "subtotals-cell:", display)));
			}
		}

		return cellOverrides;
	}

	/**
	 * The cell key is the prefix plus the column key, for example "totals-cell:col:sales". The
	 * same display object is set on every cell built in one call.
	 */
	private TableCellInstruction _makeOverrideInstructionCell(String columnKey, String cellKeyPrefix, TableInstructionDisplay display) {
		TableCellInstruction cell = new TableCellInstruction(cellKeyPrefix + columnKey);
		cell.setInstructionDisplay(display);
		return cell;
	}

	/**
	 * Indents each dimension's cell in the shared "dimensions" column, recursing into expands with
	 * a deeper starting level and a longer path.
	 */
	private List<TableCellOverride> _makeIndentedDimensionLabelCells(DiveWindowDimensionsBase scope, Length indentBy, int indentLevel, String parentExpandPath) {
		List<TableCellOverride> cellOverrides = new ArrayList<>();

		List<DiveWindowDimension> dimensions = scope.getDimensions();

		// The top level starts at indent level 1; nested levels continue from the given indent level
		int currentIndentLevel = indentLevel;
		// Only the top call passes 0; nested calls receive a level of at least 1 and keep it.
		if (indentLevel == 0) {
			currentIndentLevel++;
		}

		// Get dimension values present at this level
		List<String> expandValues = null;
		String expandPath = "";
		// Inside an expand, the path adds this expand's values to the parent path, so "east" and
		// [retail] give "east:retail"; at the top the path stays empty.
		if (scope instanceof DiveWindowDimensionExpand currentExpand) {
			expandValues = currentExpand.getDimensionValues();
			expandPath = ((parentExpandPath.isEmpty()) ? "" : parentExpandPath + ":") + expandValues.stream().collect(Collectors.joining(":"));
		}

		// At the top level the first dimension is skipped
		int startDimension = (indentLevel == 0) ? 1 : 0;

		// Add an indented cell override in the "dimensions" column for each dimension
		for (int i = startDimension; i < dimensions.size(); i++) {
			// The top level skips its first dimension. With a 12-unit indent and top dimensions
			// [a, b, c], b is indented 12 and c 24. Nested expands then start at level 3, so their
			// first dimension gets 36.
			DiveWindowDimension dim = dimensions.get(i);
			String cellKey = (expandValues != null) ? "multitab-dimension:" + expandPath + ":" + dim.getDimensionName() : "multitab-dimension:" + dim.getDimensionName();
			TableCellInstruction cell = new TableCellInstruction(cellKey);
			StyleAttributes sa = new StyleAttributes();
			// Repeat indent
			Length indentWidth = new Length(indentBy.value * currentIndentLevel, indentBy.unit);
			// The width is the indent multiplied by the level, keeping the unit parsed from the
			// configured indent width.
			sa.setTextIndentAttribute(new TextIndentAttribute(indentWidth.toString()));
			cell.setStyleAttributes(sa);
			// Row keys are "dive:<dimension>" at the top and "dataexp-dive:<path>:<dimension>"
			// inside expands; the column key is the shared column's name.
			String rowKey = (expandValues != null) ? "dataexp-dive:" + expandPath + ":" + dim.getDimensionName() : "dive:" + dim.getDimensionName();
			cellOverrides.add(new TableCellOverride(rowKey, "dimensions", cell)); // Use hardcoded "dimensions" column name from instruction
			currentIndentLevel++;
		}

		// Every expand at this level is handled, each starting from the level reached after this
		// scope's own dimensions.
		for (DiveWindowDimensionExpand expandItem : scope.getExpands()) {
			// Use currentIndentLevel as the indent level for the nested expand
			cellOverrides.addAll(_makeIndentedDimensionLabelCells(expandItem, indentBy, currentIndentLevel, expandPath));
		}

		return cellOverrides;
	}

	@Override
	protected List<ComposedLine> _getComposedRows(ComposedFile composed) {
		return ((ComposedTableFile) composed).table.bodyRows;
	}

	/**
	 * Static because it only needs the window passed in. With no totals label it returns one
	 * default label. Otherwise the same label object is repeated once per main and expand
	 * dimension, so three dimensions give three labels.
	 */
	static private List<InstructionLabel> _getTotalsLabelsList(AnalysisServerDiveWindow window) throws DiError {
		String totalsLabel = window.table.getTotalsLabel();
		if (totalsLabel == null) {
			return List.of(new InstructionLabel(DEFAULT_TOTALS_LABEL));
		}

		List<InstructionLabel> labels = new ArrayList<>();

		InstructionLabel label = new InstructionLabel(totalsLabel);

		for (int i = 0; i < window.getMainAndExpandDimensions().size(); i++) {
			labels.add(label);
		}

		return labels;
	}

	/**
	 * Same shape as the totals labels, but using the focused totals label for the row
	 * rowInstructions places first.
	 */
	private List<InstructionLabel> _getFocusedTotalsLabelsList() throws DiError {
		String totalsLabel = getTable().getFocusedTotalsLabel();
		if (totalsLabel == null) {
			return List.of(new InstructionLabel(DEFAULT_TOTALS_LABEL));
		}

		List<InstructionLabel> labels = new ArrayList<>();

		InstructionLabel label = new InstructionLabel(totalsLabel);

		for (int i = 0; i < getWindow().getMainAndExpandDimensions().size(); i++) {
			labels.add(label);
		}

		return labels;
	}

	/**
	 * With a label set, the count is the number of main and expand dimensions minus numExpands +
	 * 1. For example, 4 dimensions and numExpands 1 give 2 labels. The list is empty when
	 * numExpands + 1 reaches the dimension count.
	 */
	private List<InstructionLabel> _getSubtotalsLabelsList(int numExpands) {
		String totalsLabel = getTable().getSubtotalsLabel();
		if (totalsLabel == null) {
			return List.of(new InstructionLabel(DEFAULT_TOTALS_LABEL));
		}

		List<InstructionLabel> ils = new ArrayList<>();

		InstructionLabel il = new InstructionLabel(totalsLabel);

		// Dimension columns (including expand dimensions) only
		for (int i = numExpands + 1; i < getWindow().getMainAndExpandDimensions().size(); i++) {
			// The same label instance fills every position.
			ils.add(il);
		}

		return ils;
	}
}
