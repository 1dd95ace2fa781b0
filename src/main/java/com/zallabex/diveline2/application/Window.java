/*
 * Base for application windows built on core special_pars. It holds the parameters, exports the
 * window's colset to XLS or paged PDF through a renderer chosen by window type, and keeps undo and
 * redo stacks of parameter snapshots. Subclasses supply the colset, the grid, view acceptance and
 * two hooks: one copies live state into special_pars and one applies a new special_pars. Every
 * undo operation calls syncSpecialPars before capturing the current parameters, so each snapshot
 * reflects the live window.
 */
package com.zallabex.diveline2.application;

import com.zallabex.display.CanvasParameters;
import com.zallabex.display.DiveWindowRenderer;
import com.zallabex.display.XlsRenderer;
import com.zallabex.display.graphDisplay;
import com.zallabex.display.tabDisplay;
import com.zallabex.diveline.dlXlsParameters;
import com.zallabex.diveline2.DiveLineUtil;
import com.zallabex.graphics.DiDimension;
import com.zallabex.graphics.DiFontManager;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPageSize;
import com.zallabex.graphics.pdf.PdfCanvas;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.PrintCfg;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.Report_data;
import com.zallabex.widget.WidgetSet;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

public abstract class Window {
	// internal state
	protected DiveLineApplication _application;
	protected special_pars _specialPars;
	protected dienv _dienvp;
	/**
	 * Both stacks hold special_pars snapshots, and the top of undoStack is the state that undo
	 * returns to.
	 */
	private Stack<special_pars> undoStack = new Stack<special_pars>();
	private Stack<special_pars> redoStack = new Stack<special_pars>();

	// internal construction
	protected Window(DiveLineApplication application, special_pars specialPars) {
		if (application == null)
			throw new IllegalArgumentException("application is null");
		if (specialPars == null)
			throw new IllegalArgumentException("specialPars is null");
		// cs_paramp is checked here because Palette opens its colset from it.
		if (specialPars.cs_paramp == null)
			throw new IllegalArgumentException("cs_paramp is null");

		_application = application;
		_specialPars = specialPars;
		_dienvp = _application.getCoreEnvironment();
	}

	// other methods
	public special_pars getCoreSpecialPars() {
		return _specialPars;
	}

	public abstract colset getCoreColset() throws errobj_exception;

	// new methods
	public DiveLineApplication getApplication() {
		return _application;
	}

	public Dimension getSize() {
		return _specialPars.window_extent.getSize();
	}

	public String getTitle() {
		return _specialPars.title;
	}

	// new methods
	public abstract WindowGrid getGrid() throws errobj_exception;

	public WindowCanvas getCanvas(WindowCanvasParameters parameters) throws errobj_exception {
		return new WindowCanvas(this, parameters);
	}

	// abstract methods
	abstract boolean acceptsView(view viewp);

	// renderer methods
	DiveWindowRenderer getRenderer() throws errobj_exception {
		return buildRenderer(null);
	}

	/**
	 * A blank colset yields null, which callers treat as nothing to render. The dwrend argument is
	 * passed through to each renderer constructor and is null when called from getRenderer.
	 */
	private DiveWindowRenderer buildRenderer(DiveWindowRenderer dwrend) throws errobj_exception {
		colset coresetp = getCoreColset();

		if (coresetp.is_blank())
			return null;

		WidgetSet widgetSet = _application.getWidgetSet();

		DiveWindowRenderer renderer;
		// window types: 0 tabular, 4 report, 10 graphical
		switch (_specialPars.win_type) {
		case 0:
			renderer = new tabDisplay(dwrend, coresetp, _specialPars, widgetSet, _dienvp);
			break;
		case 4:
			renderer = new Report_data(dwrend, coresetp, _specialPars, widgetSet);
			break;
		case 10:
			renderer = new graphDisplay(dwrend, null, coresetp, _specialPars, widgetSet, _dienvp);
			break;
		default:
			throw new RuntimeException("no window renderer for this window type: " + _specialPars.win_type);
		}

		return renderer;
	}

	// new methods
	public void toXls(OutputStream outstream, boolean xlsx) throws errobj_exception {
		DiveWindowRenderer renderer = getRenderer();
		if (renderer == null)
			throw new RuntimeException("blank xls");

		// Only renderers that implement XlsRenderer can export, so other window types fail here.
		if (!(renderer instanceof XlsRenderer))
			throw new RuntimeException("no xls renderer for this window type");

		dlXlsParameters params = new dlXlsParameters();
		params.setXlsX(xlsx);

		((XlsRenderer) renderer).xls_render(outstream, params.getXlsParameters());
	}

	// new methods
	public void toPdf(OutputStream outstream)
			throws IOException, errobj_exception {
		toPdf(outstream, new WindowPdfParameters());
	}

	public void toPdf(OutputStream outstream, WindowPdfParameters parameters)
			throws IOException, errobj_exception {
		DiveWindowRenderer renderer = getRenderer();
		if (renderer == null)
			throw new RuntimeException("blank pdf");
		DiFontManager.standardSetup();
		// The print configuration is built from the environment's print_cfg and is then overridden
		// only by the parameters that are set.
		PrintCfg printcfgp = new PrintCfg(_dienvp.print_cfg);
		if (parameters.margins != null)
			printcfgp.setMargins(parameters.margins.top, parameters.margins.left, parameters.margins.bottom, parameters.margins.right);
		// Both dimensions must be set, because a NaN in either leaves the configured page size
		// unchanged.
		if (!Double.isNaN(parameters.pageWidth) && !Double.isNaN(parameters.pageHeight)) {
			printcfgp.setPageWidth(parameters.pageWidth);
			printcfgp.setPageHeight(parameters.pageHeight);
		}
		// orientation: 1 landscape, 0 portrait
		if (parameters.orientation != null)
			printcfgp.setOrientation(parameters.orientation == WindowPdfParameters.Orientation.LANDSCAPE ? 1 : 0);
		try {
			PdfCanvas canvas = new PdfCanvas(outstream, printcfgp);
			canvas.setCompression(!parameters.testingUncompressed);
			canvas.setFontEmbedding(parameters.embedFonts);
			// Rendering starts at 96 DPI; see the rescale after layout below.
			canvas.setDPI(96.0);

			CanvasParameters canvasParameters = new CanvasParameters();
			canvasParameters.setDrawSelection(!parameters.skipSelection);
			// Scrolling, buttons and the palette are turned off for paged output, and the margins
			// come from the final print configuration so that drawing matches the page setup.
			canvasParameters.setDisableScrollMode(true);
			canvasParameters.setSkipButtons(true);
			canvasParameters.setSkipPalette(true);
			canvasParameters.setMargins(printcfgp.getMargins());
			canvasParameters.setTesting(parameters.testingSkipDates);

			renderer.paged_render(canvas, canvasParameters);
			// If the renderer reports an actual page width, the DPI is scaled by that width over
			// the page's horizontal points. For example, a width of 1200 on 600 points gives 192
			// DPI.
			DiPageSize pageSize = canvas.getPageSize();
			DiDimension actualPageSize = renderer.paged_actual_page_size();
			if (actualPageSize != null)
				canvas.setDPI(1.0 * 96.0 * actualPageSize.getWidth() / pageSize.getHorizontalPoints());

			Dimension pages = renderer.paged_get_num_pages();
			// Pages are emitted in rows: every horizontal page of the first vertical strip, then
			// the next strip, each on a new canvas page.
			for (int ypage = 0; ypage < pages.height; ypage++) {
				for (int xpage = 0; xpage < pages.width; xpage++) {
					canvas.newPage();
					renderer.paged_draw(canvas, null, xpage, ypage);
				}
			}
			canvas.close();
		} catch (DiGraphicsException e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
	}

	// undo methods
	public boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public boolean canRedo() {
		return !redoStack.isEmpty();
	}

	protected abstract void applySpecialPars(special_pars specialPars);

	protected abstract void syncSpecialPars();

	/**
	 * Saving a new point clears the redo history, so redo only replays states undone since the
	 * last save.
	 */
	public void saveUndoPoint() {
		syncSpecialPars();
		try {
			undoStack.push((special_pars) _specialPars.clone());
		} catch (CloneNotSupportedException e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		redoStack.clear();
	}

	public void undo() {
		if (undoStack.isEmpty())
			throw new IllegalStateException("cannot undo");
		syncSpecialPars();
		try {
			// The current state is cloned onto the redo stack before the popped snapshot is
			// applied.
			redoStack.push((special_pars) _specialPars.clone());
		} catch (CloneNotSupportedException e) {
			throw DiveLineUtil.newUnhandledException(e);
		}
		applySpecialPars(undoStack.pop());
	}

	public void redo() {
		if (redoStack.isEmpty())
			throw new IllegalStateException("cannot redo");
		syncSpecialPars();
		// Redo pushes the current special_pars object itself, not a clone, and then applies the
		// popped snapshot.
		undoStack.push(_specialPars);
		applySpecialPars(redoStack.pop());
	}
}
