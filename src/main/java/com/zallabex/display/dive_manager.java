package com.zallabex.display;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.WidgetSet;

import java.applet.AppletContext;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

/**	The dive_manager interface defines the super interface for all objects
 * 	managing the display of dive units
 * 
 */
public interface dive_manager extends reference_manager
{
	// img_update argument values
	public static final int IMG_UP = 0;
	/**
	 * The image value sets overlap numerically, e.g. IMG_UP and IMG_REP_LITTLE are both 0, so a
	 * value only has meaning together with the argument it is passed as.
	 */
	public static final int IMG_DOWN = 1;
	
	// img_repaint argument values
	public static final int IMG_REP_LITTLE = 0;
	public static final int IMG_REP_UP = 1;
	public static final int IMG_REP_DN = 2;
		
	// values for can_ forms of functions	
	public static final int DS_DIVABLE = 0;
	/**
	 * The DS_ values are plain codes, not bit flags: DS_DIVABLE is 0, so compare them for
	 * equality.
	 */
	public static final int DS_MULTITAB = 1;
	public static final int DS_NO_DIVE = 2;
	
	/** call back to inform dive_manager of a user click inside it's area
	* @param dw the data window clicked inside
	* @param loc Point in the dive_manager clicked in
	* @param is_fwd true if a dive forward, false if dive backward
	* @param mods int representing modifier keys held down
	*/
	void click_cell( data_window dw, 
					 Point loc, 
					 boolean is_fwd, 
					 int mods );		
	
	/** call back to inform dive_manager of a user click in the header Y axis
	* @param dw the data window clicked inside
	* @param rows int[] representing the row clicked in
	* @param is_fwd true if a dive forward, false if dive backward
	* @param mods int representing modifier keys held down
	*/
	void click_row( data_window dw,
					int[] rows, 
					boolean is_fwd,
					int mods );
	
	/** call back to inform dive_manager of a user click on the header X axis
	* @param dw the data window clicked inside
	* @param cols int[] representing the column clicked in
	* @param is_fwd true if a dive forward, false if dive backward
	* @param mods int representing modifier keys held down
	*/
	void click_column( data_window dw,
					   int[] cols, 
					   boolean is_fwd,
					   int mods );

	/** call back to inform dive_manager of a user click in the dead area after the end of the columns.
	* @param dw the data window clicked inside
	* @param is_fwd true if a dive forward, false if dive backward
	*/
	void click_after_columns( data_window dw,
					   boolean is_fwd);
	
	/** call back to inform dive_manager of a user click on a data grouping
	* @param dw the data window clicked inside
	* @param is_fwd true if a dive forward, false if dive backward
	* @param mods int representing modifier keys held down
	*/
	void click_group( data_window dw,
					  boolean is_fwd,
					  int mods );
	
	/** call back to inform dive_manager that there has been a click inside the next unit, and
	* 	therefore the current unit selection should be cleared
	*/
	void clear_selection( );
	
	/** call back to inform dive_manager that the delete cols menu item has been chosen
	 */
	void del_cols();
	
	/** call back to inform dive_manager that the copy menu item has been chosen
	 */
	void copy();
	
	/** get applet context suitable to open url's
	 */
	AppletContext get_appcontext();
	
	/** get rectangle of window in drawings area of applet. (when we have multiple windows)
	 */
	Rectangle get_window_rect();
	
	/** is this a grouping window.
	*/
	boolean grouping();
	
	/** get the history line to display in the sub window
	* @param indent int, number of spaces to indent
	* @return the requested history line
	*/
	String get_dive_history( int indent );
	
	/** return a Widgetset
	 */
	WidgetSet get_widgetset();
	
	/** set the widget set, used by parent (not supported for many dive_managers)
	*/
	void set_widgets( String[] w );
	
	/** how many dimensions in this diveunits pivot
	 */
	int  get_dim_number();
	
	/** get the label used in the Y label cell
	 */
	String get_dive_row_label();
	
	/** get window (session) history string array (of strings). 
	 */
	String[] get_win_history();
	
	/** get parent of dive_manager (for navigation)
	*/
	dive_manager get_parent();
	
	/** get the diveunit child of this dive_manager
	*/
	dive_manager get_child();
	
	/** set the wait cursor mode on or off depending on value of boolean arg
	 * 
	 */
	void set_wait_cursor( boolean flag );
	
	/** if I am single window, the closeup of parent figures it out
	*  @param flag boolean
	*/
	void set_wait_cursor_global( boolean flag );
	
	/** is the wait cursor turned on 
	 */
	boolean get_wait_cursor();	
	
	/** call back to tell dive_unit that some mouse press occurred
	 */
	void notify_mouse_press( data_window dw );

    /** call back Image for the specified dive direction
   */
  Image get_img( int is_up, int is_rep );
  
  /* get my window type 
   */
  int get_win_type();
  
  /* wny am I displaying blank?
  */
  int why_blank();
	
  /** open the given file */ 
  void open_file( String filename )
      throws errobj_exception;
  
  /**
   * Redeclared from reference_manager without the throws clause, so callers through a dive_manager
   * need not catch errobj_exception, and implementations of dive_manager cannot throw it from this
   * method.
   */
  @Override
  boolean make_reference_link_windows( view v, 
									   Enumeration<reference_win_open_param> openwins );
  
  /** the the front dive_manager. Only different when told to set_single_window on parent. Returns null if none open.
   */
  dive_manager front_dive_manager();
  
  /** Do appropriate action for graph properties.
   */
  void do_graph_properties();
}
