package com.zallabex.webui.impl.html.client;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class provides a client-side interface to the UI widget creation
 * functions in html.js
 */
public class HtmlUIClient extends HtmlUIClientBase {
	
    //=== UI WIDGET SHARED PARAMETERS ==========================================

	/** Boolean: Disabled? [default false] */
	protected static final String PARAM_DISABLED = "disabled";
	
	/** Widget label (either plain text or HTML) */
	protected static final String PARAM_LABEL = "label";
	
	/** Content: DOM fragment */
	protected static final String PARAM_CONTENT = "content";
	
	/** Data content [string value] */
	protected static final String PARAM_VALUE = "value";
	
	/** Callback on-click */
	protected static final String PARAM_ONCLICK = "onclick";
	
	/** Callback on-change */
	protected static final String PARAM_ONCHANGE = "onchange";
	
	/** Callback on-enter, either by pressing enter or double-clicking an
	 * item. */
	protected static final String PARAM_ONENTER = "onenter";
	
	/** Icon image [add .cssClass() to enable red/green coloring] */
	protected static final String PARAM_IMAGE = "image";
	
	/** Tool-tip text, empty string for none */
	protected static final String PARAM_TOOLTIP = "tooltip";
	
	/** Widget visibility [boolean, default=true] */
	protected static final String PARAM_VISIBLE = "visible";
	
    //=== BUTTONS ==============================================================

	/** Generate button Javascript; see also {@link #button_update} */
	protected static final String FUNC_BUTTON_CREATE = "this.button_create";
	
	/** Update button; see also {@link #button_create} */
	protected static final String FUNC_BUTTON_UPDATE = "this.button_update";

	/** Disabled state of button [boolean] */
	public static final String PARAM_BUTTON_DISABLED = PARAM_DISABLED;
	
	/** Button label */
	public static final String PARAM_BUTTON_LABEL = PARAM_LABEL;
	
	/** Button tooltip */
	public static final String PARAM_BUTTON_TOOLTIP = PARAM_TOOLTIP;
	
	/** On-click callback; M=metaKey, S=shiftKey, C=ctrlKey, A=altKey */
	public static final String PARAM_BUTTON_ONCLICK = PARAM_ONCLICK;
	
	/** Button identifiers; only for scripting use */
	public static final String PARAM_BUTTON_IDS = "ids";
	
    /** Widget visibility [boolean, default=true] */
	public static final String PARAM_BUTTON_VISIBLE = PARAM_VISIBLE;
	
    //=== BASE LAYOUTS =========================================================
	
	//=== GRID LAYOUT ==========================================================
	
	/** Generate grid layout Javascript; see also {@link #gridlayout_update};
     * options are layout-specific.
	 *
	 * @param params
	 *            The parameters:
	 *            <ul>
	 *            <li>{@link #PARAM_GRIDLAYOUT_FILLWIDTH} [boolean; default=true]</li>
	 *            
	 *            <li>{@link #PARAM_GRIDLAYOUT_FILLHEIGHT} [boolean; default=false]</li>
	 *            
	 *            <li>{@link #PARAM_GRIDLAYOUT_NOTOPBORDERHACK} [boolean;
	 *            default=false] if true, no dotted line will be drawn at the
	 *            top</li>
     *            
     *            <li>{@link #PARAM_VISIBLE} [boolean, default=true] initial
     *            visibility state</li>
	 *            
	 *            </ul>
	 */
	protected static final String FUNC_GRIDLAYOUT_CREATE = "this.gridlayout_create";
	
	/** Update grid layout; see also {@link #gridlayout_create};
	 *
	 * <br/>
	 * No parameters are understood by this function, so it is always OK to
	 * pass a null reference.
	 * 
	 * @param id
	 *            The widget ID
	 * @param params
	 *            The parameters (see description)
	 */
	protected static final String FUNC_GRIDLAYOUT_UPDATE = "this.gridlayout_update";
	
	/** Remove layout contents; see also {@link #gridlayout_limboize};
	 * <br/>
	 * No parameters are understood by this function. */
	protected static final String FUNC_GRIDLAYOUT_CLEAR = "this.gridlayout_clear";

	/** Send to limbo delayed; see also {@link #gridlayout_clear};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_GRIDLAYOUT_LIMBOIZE = "this.gridlayout_limboize";

    /** Remove layout contents; see also
     * {@link #gridlayout_update_content} and
     * {@link setInnerHTML(String, Javascript)}/{@link setInnerHTML(Element, Javascript)};
     *
     * <br/>
     * No parameters are understood by this function.
     * 
     * @param id
     *            The widget ID
     * @param row
     *            The row
     * @param column
     *            The column
     * 
     * @return Javascript code
     */
    protected static final String FUNC_GRIDLAYOUT_REMOVE_CONTENT =
        "this.gridlayout_remove_content";

    /** Update layout contents; no parameters are required for creation or
     * updates; see also {@link #gridlayout_remove_content} and
     * {@link #gridlayout_update_content};
     *
     * @param id
     *            The widget ID
     * @param row
     *            The row
     * @param column
     *            The column
     * @param params
     *            The parameters (see below)
     * 
     * @return Javascript code
     */
    protected static final String FUNC_GRIDLAYOUT_UPDATE_CONTENT =
        "this.gridlayout_update_content";
    
    /** Update visibility:
     * 
     * @param id
     *            The widget ID
     * @param visible
     *            Visibility state
     * 
     * @return Javascript code
     * */
    protected static final String FUNC_GRIDLAYOUT_SET_VISIBLE =
        "this.gridlayout_set_visible";
    
    /** Match size to source layout (both must be of the same type):
     * 
     * @param dest
     *            The destination widget ID
     * @param source
     *            The source widget ID
     * 
     * @return Javascript code
     */
    protected static final String FUNC_GRIDLAYOUT_MATCH_SIZE =
        "this.gridlayout_match_size";

    /** Fill whole width of parent container */
    public static final String PARAM_GRIDLAYOUT_FILLWIDTH = "fillwidth";

    /** Fill whole height of parent container */
    public static final String PARAM_GRIDLAYOUT_FILLHEIGHT = "fillheight";

    /** If true, no dotted line will be drawn at the top */
    public static final String PARAM_GRIDLAYOUT_NOTOPBORDERHACK =
        "notopborderhack";

    /**
     * The row-span
     * <br/>
     * If this parameter is specified and valid, it must always be specified
     * in conjunction with {@link #PARAM_GRIDLAYOUT_CONTENT_COLSPAN}.
     * 
     * @see #PARAM_GRIDLAYOUT_CONTENT_COLSPAN
     * @see #PARAM_GRIDLAYOUT_CONTENT_ELEMENT
     */
    public static final String PARAM_GRIDLAYOUT_CONTENT_ROWSPAN = "rowspan";

    /**
     * The column-span
     * <br/>
     * If this parameter is specified and valid, it must always be specified
     * in conjunction with {@link #PARAM_GRIDLAYOUT_CONTENT_ROWSPAN}.
     * 
     * @see #PARAM_GRIDLAYOUT_CONTENT_ROWSPAN
     * @see #PARAM_GRIDLAYOUT_CONTENT_ELEMENT
     */
    public static final String PARAM_GRIDLAYOUT_CONTENT_COLSPAN = "colspan";

    /** TextAlign value (left/center/right) */
    public static final String PARAM_GRIDLAYOUT_CONTENT_TEXTALIGN =
        "textalign";

    /** VerticalAlign value (top/middle/bottom/sub/super etc.) */
    public static final String PARAM_GRIDLAYOUT_CONTENT_VERTICALALIGN =
        "verticalalign";

    /**
     * The content data to put in this layout cell
     * <br/>
     * The layout level must be 1
     * 
     * @see #PARAM_GRIDLAYOUT_CONTENT_ROWSPAN
     * @see #PARAM_GRIDLAYOUT_CONTENT_COLSPAN
     */
    public static final String PARAM_GRIDLAYOUT_CONTENT_ELEMENT =
        PARAM_CONTENT;

    /** If specified, inserts a spacer with the given width as last cell */
    public static final String PARAM_GRIDLAYOUT_CONTENT_SPACERWIDTHPIXELS =
        "spacerwidthpixels";

    /** If specified, inserts a spacer with the given width (percent) */
    public static final String PARAM_GRIDLAYOUT_CONTENT_SPACERWIDTHPERCENT =
        "spacerwidthpercent";

    /** If specified, inserts a spacer with the given height as last cell */
    public static final String PARAM_GRIDLAYOUT_CONTENT_SPACERHEIGHTPIXELS =
        "spacerheightpixels";

    /**
     * If specified, inserts a spacer with the given height as last cell
     * (percent)
     */
    public static final String PARAM_GRIDLAYOUT_CONTENT_SPACERHEIGHTPERCENT =
        "spacerheightpercent";
    
    /** If specified, the cell should have the given width */
    public static final String PARAM_GRIDLAYOUT_CONTENT_WIDTH = "width";

	//=== VERTICAL STACK LAYOUT ================================================
    
    /**
     * Generate vertical stack layout Javascript; see also
     * {@link #verticallayout_update}; options are layout-specific.
     * 
     * @param params
     *            The parameters:
     *            <ul>
     *            <li>{@link #PARAM_VISIBLE} [boolean, default=true] initial
     *            visibility state</li>
     * 
     *            <li>{@link #PARAM_VERTICALLAYOUT_FILLHEIGHT} [boolean;
     *            default=false]</li>
     *            
     *            </ul>
     */
	protected static final String FUNC_VERTICALLAYOUT_CREATE =
        "this.verticallayout_create";
	
	/**
     * Update vertical stack layout; see also {@link #verticallayout_create};
     * <br/>
     * No parameters are understood by this function, so it is always OK to
     * pass a null reference.
     * 
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see description)
     */
	protected static final String FUNC_VERTICALLAYOUT_UPDATE =
        "this.verticallayout_update";
	
	/** Remove layout contents; see also {@link #verticallayout_limboize};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_VERTICALLAYOUT_CLEAR =
        "this.verticallayout_clear";
	
	/** Send to limbo delayed; see also {@link #verticallayout_clear};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_VERTICALLAYOUT_LIMBOIZE =
        "this.verticallayout_limboize";

    /** Add layout contents;
     * <br/>
     * see also {@link #verticallayout_insert_content},
     * {@link #verticallayout_remove_content} and
     * {@link #verticallayout_update_content}
     * 
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see below)
     */
    protected static final String FUNC_VERTICALLAYOUT_ADD_CONTENT =
        "this.verticallayout_add_content";
    
    /** Insert layout content at given position;
     * <br/>
     * see also {@link #verticallayout_add_content},
     * {@link #verticallayout_remove_content} and
     * {@link #verticallayout_update_content}
     * 
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see below)
     */
    protected static final String FUNC_VERTICALLAYOUT_INSERT_CONTENT =
        "this.verticallayout_insert_content";
    
    /** Remove layout contents;
     * <br/>
     * see also {@link #verticallayout_add_content},
     * {@link #verticallayout_insert_content} and
     * {@link #verticallayout_update_content}
     * 
     * @param id
     *            The widget ID
     * @param index
     *            The order [0..n-1]
     * 
     * @return Javascript code
     */
    protected static final String FUNC_VERTICALLAYOUT_REMOVE_CONTENT =
        "this.verticallayout_remove_content";

    /** Update layout contents;
     * <br/>
     * see also {@link #verticallayout_add_content},
     * {@link #verticallayout_insert_content} and
     * {@link #verticallayout_remove_content}
     * 
     * @param id
     *            The widget ID
     * @param index
     *            The order [0..n-1]
     * @param params
     *            The parameters (see below)
     */
    protected static final String FUNC_VERTICALLAYOUT_UPDATE_CONTENT =
        "this.verticallayout_update_content";

    /** Fill whole height of parent container */
    public static final String PARAM_VERTICALLAYOUT_FILLHEIGHT = "fillheight";

    /** Pixel height */
    public static final String PARAM_VERTICALLAYOUT_HEIGHT_PIXELS =
        "pixelheight";

    /** Percent height */
    public static final String PARAM_VERTICALLAYOUT_HEIGHT_PERCENT =
        "percentheight";

    /** No height */
    public static final String PARAM_VERTICALLAYOUT_HEIGHT_NONE = "noheight";
    
    /**
     * The content data to put in this layout cell
     * <br/>
     * The layout level must be 1
     */
    public static final String PARAM_VERTICALLAYOUT_CONTENT_ELEMENT =
        PARAM_CONTENT;
    
	//=== FLOW (HORIZONTAL WRAP) LAYOUT ========================================
    
    /**
     * Generate flow layout Javascript; see also {@link #flowlayout_update};
     * 
     * @param params
     *            The parameters:
     *            <ul>
     *            <li>{@link #PARAM_VISIBLE} [boolean, default=true] initial
     *            visibility state</li>
     * 
     *            <li>{@link #PARAM_FLOWLAYOUT_FILLWIDTH} [boolean;
     *            default=false]</li>
     *            
     *            </ul>
     */
	protected static final String FUNC_FLOWLAYOUT_CREATE =
        "this.flowlayout_create";
	
	/**
     * Update flow layout; see also {@link #flowlayout_create};
     * <br/>
     * No parameters are understood by this function, so it is always OK to
     * pass a null reference.
     * 
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see description)
     */
	protected static final String FUNC_FLOWLAYOUT_UPDATE =
        "this.flowlayout_update";
	
	/** Remove layout contents; see also {@link #flowlayout_limboize};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_FLOWLAYOUT_CLEAR =
        "this.flowlayout_clear";
	
	/** Send to limbo delayed; see also {@link #flowlayout_clear};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_FLOWLAYOUT_LIMBOIZE =
        "this.flowlayout_limboize";
	
	/** Remove layout contents; see also {@link #flowlayout_update_content};
     * <br/>
     * No parameters are understood by this function.
     * 
     * @param id
     *            The widget ID
     * @param index
     *            The order [0..n-1]
     * 
     * @return Javascript code
     */
	protected static final String FUNC_FLOWLAYOUT_REMOVE_CONTENT =
        "this.flowlayout_remove_content";

	/** Update layout contents; no parameters are required for creation or
     * updates; see also {@link #flowlayout_remove_content}
     *
     * @param id
     *            The widget ID
     * @param index
     *            The order [0..n-1]
     * @param params
     *            The parameters (see below)
     * 
     * @return Javascript code
     */
	protected static final String FUNC_FLOWLAYOUT_UPDATE_CONTENT =
        "this.flowlayout_update_content";

    /** Fill whole width of parent container */
    public static final String PARAM_FLOWLAYOUT_FILLWIDTH = "fillwidth";

    /** Wrap contents to add a new line when width exceeds current width */
    public static final String PARAM_FLOWLAYOUT_WRAP = "wrap";

    /** If true, no dotted line will be drawn at the top */
    public static final String PARAM_FLOWLAYOUT_NOTOPBORDERHACK =
        "notopborderhack";

    /**
     * The item-span
     */
    public static final String PARAM_FLOWLAYOUT_CONTENT_ITEMSPAN = "rowspan";

    /**
     * The content data to put in this layout cell
     * <br/>
     * The layout level must be 1
     * 
     * @see #PARAM_FLOWLAYOUT_CONTENT_ITEMSPAN
     */
    public static final String PARAM_FLOWLAYOUT_CONTENT_ELEMENT =
        PARAM_CONTENT;
    
    /** If specified, inserts a spacer with the given width as last cell */
    public static final String PARAM_FLOWLAYOUT_CONTENT_SPACERWIDTHPIXELS =
        "spacerwidthpixels";
    
    /** If specified, inserts a spacer with the given width (percent) */
    public static final String PARAM_FLOWLAYOUT_CONTENT_SPACERWIDTHPERCENT =
        "spacerwidthpercent";
    
    /** If specified, inserts a spacer with the given height as last cell */
    public static final String PARAM_FLOWLAYOUT_CONTENT_SPACERHEIGHTPIXELS =
        "spacerheightpixels";

    /**
     * If specified, inserts a spacer with the given height as last cell
     * (percent)
     */
    public static final String PARAM_FLOWLAYOUT_CONTENT_SPACERHEIGHTPERCENT =
        "spacerheightpercent";

	//=== PICKLIST LAYOUT ======================================================
    
    /**
     * Generate picklist layout Javascript; see also
     * {@link #picklistlayout_update}; options are layout-specific.
     * 
     * @param params
     *            The parameters:
     *            <ul>
     *            <li>{@link PARAM_VISIBLE} [boolean, default=true] initial
     *            visibility state</li>
     * 
     *            <li>{@link PARAM_PICKLISTLAYOUT_FILLWIDTH} [boolean;
     *            default=true]</li>
     * 
     *            <li>{@link PARAM_PICKLISTLAYOUT_FILLHEIGHT} [boolean;
     *            default=false]</li>
     * 
     *            <li>{@link PARAM_PICKLISTLAYOUT_NOTOPBORDERHACK} [boolean;
     *            default=false]</li>
     * 
     *            </ul>
     */
	protected static final String FUNC_PICKLISTLAYOUT_CREATE =
        "this.picklistlayout_create";
	
	/**
     * Update picklist layout; see also {@link #picklistlayout_create};
     * <br/>
     * No parameters are understood by this function, so it is always OK to
     * pass a null reference.
     * 
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see description)
     */
	protected static final String FUNC_PICKLISTLAYOUT_UPDATE =
        "this.picklistlayout_update";
	
	/** Remove layout contents; see also {@link #picklistlayout_limboize};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_PICKLISTLAYOUT_CLEAR =
        "this.picklistlayout_clear";
	
	/** Send to limbo delayed; see also {@link #picklistlayout_clear};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_PICKLISTLAYOUT_LIMBOIZE =
        "this.picklistlayout_limboize";

    /** Remove layout contents; see also {@link #picklistlayout_update_content}
     * and {@link setInnerHTML(String, Javascript)}/{@link setInnerHTML(Element, Javascript)};
     *
     * <br/>
     * No parameters are understood by this function.
     * 
     * @param id
     *            The widget ID
     * @param index
     *            The account position
     * @return Javascript code
     */
    protected static final String FUNC_PICKLISTLAYOUT_REMOVE_CONTENT =
        "this.picklistlayout_remove_content";

    /** Update layout contents; no parameters are required for creation or
     * updates; see also {@link #picklistlayout_remove_content} and
     * {@link #picklistlayout_update_content};
     *
     * @param id
     *            The widget ID
     * @param index
     *            The account position
     * @param params
     *            The parameters (see below)
     * 
     * @return Javascript code
     */
    protected static final String FUNC_PICKLISTLAYOUT_UPDATE_CONTENT =
        "this.picklistlayout_update_content";

    /** Fill whole width of parent container */
    public static final String PARAM_PICKLISTLAYOUT_FILLWIDTH = "fillwidth";

    /** Fill whole height of parent container */
    public static final String PARAM_PICKLISTLAYOUT_FILLHEIGHT = "fillheight";

    /** If true, no dotted line will be drawn at the top */
    public static final String PARAM_PICKLISTLAYOUT_NOTOPBORDERHACK =
        "notopborderhack";

    /** Picklist width (e.g. 50% or 120px) */
    public static final String PARAM_PICKLISTLAYOUT_PICKLIST_WIDTH =
        "picklist_width";

    /**
     * The row-span
     * <br/>
     * If this parameter is specified and valid, it must always be specified
     * in conjunction with {@link #PARAM_PICKLISTLAYOUT_CONTENT_COLSPAN}.
     * 
     * @see #PARAM_PICKLISTLAYOUT_CONTENT_COLSPAN
     * @see #PARAM_PICKLISTLAYOUT_CONTENT_ELEMENT
     */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_ROWSPAN =
        "rowspan";

    /**
     * The column-span
     * <br/>
     * If this parameter is specified and valid, it must always be specified
     * in conjunction with {@link #PARAM_PICKLISTLAYOUT_CONTENT_ROWSPAN}.
     * 
     * @see #PARAM_PICKLISTLAYOUT_CONTENT_ROWSPAN
     * @see #PARAM_PICKLISTLAYOUT_CONTENT_ELEMENT
     */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_COLSPAN =
        "colspan";

    /** TextAlign value (left/center/right) */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_TEXTALIGN =
        "textalign";

    /** VerticalAlign value (top/middle/bottom/sub/super etc.) */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_VERTICALALIGN =
        "verticalalign";

    /**
     * The content data to put in this layout cell
     * <br/>
     * The layout level must be 1
     * 
     * @see #PARAM_PICKLISTLAYOUT_CONTENT_ROWSPAN
     * @see #PARAM_PICKLISTLAYOUT_CONTENT_COLSPAN
     */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_ELEMENT =
        PARAM_CONTENT;

    /** If specified, inserts a spacer with the given width as last cell */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_SPACERWIDTHPIXELS =
        "spacerwidthpixels";

    /** If specified, inserts a spacer with the given width (percent) */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_SPACERWIDTHPERCENT =
        "spacerwidthpercent";

    /** If specified, inserts a spacer with the given height as last cell */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_SPACERHEIGHTPIXELS =
        "spacerheightpixels";

    /**
     * If specified, inserts a spacer with the given height as last cell
     * (percent)
     */
    public static final String PARAM_PICKLISTLAYOUT_CONTENT_SPACERHEIGHTPERCENT =
        "spacerheightpercent";

	//=== PLAIN LAYOUT =========================================================
    
    /**
     * Generate plain layout Javascript; see also {@link #plainlayout_update};
     * options are layout-specific.
     * 
     * @param params
     *            The parameters:
     *            <ul>
     *            <li>{@link PARAM_VISIBLE} [boolean, default=true] initial
     *            visibility state</li>
     * 
     *            </ul>
     */
	protected static final String FUNC_PLAINLAYOUT_CREATE =
        "this.plainlayout_create";
	
	/** Update plain layout; see also {@link #plainlayout_create};
     *
     * <br/>
     * No parameters are understood by this function, so it is always OK to
     * pass a null reference.
     * 
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see description)
     */
	protected static final String FUNC_PLAINLAYOUT_UPDATE =
        "this.plainlayout_update";
	
	/** Remove layout contents; see also {@link #plainlayout_limboize};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_PLAINLAYOUT_CLEAR =
        "this.plainlayout_clear";
	
	/** Send to limbo delayed; see also {@link #plainlayout_clear};
     * <br/>
     * No parameters are understood by this function. */
	protected static final String FUNC_PLAINLAYOUT_LIMBOIZE =
        "this.plainlayout_limboize";

    /** Remove layout contents; see also {@link #plainlayout_add_content} and
     * {@link setInnerHTML(String, Javascript)}/{@link setInnerHTML(Element, Javascript)};
     *
     * <br/>
     * No parameters are understood by this function.
     * 
     * @param id
     *            The widget ID
     * @param index
     *            The index
     * 
     * @return Javascript code
     */
    protected static final String FUNC_PLAINLAYOUT_REMOVE_CONTENT =
        "this.plainlayout_remove_content";

    /** Update layout contents; no parameters are required for creation or
     * updates; see also {@link #plainlayout_remove_content} and
     * {@link #plainlayout_add_content};
     *
     * @param id
     *            The widget ID
     * @param params
     *            The parameters (see below)
     * 
     * @return Javascript code
     */
    protected static final String FUNC_PLAINLAYOUT_ADD_CONTENT =
        "this.plainlayout_add_content";

    /** TextAlign value (left/center/right) */
    public static final String PARAM_PLAINLAYOUT_CONTENT_TEXTALIGN =
        "textalign";

    /** VerticalAlign value (top/middle/bottom/sub/super etc.) */
    public static final String PARAM_PLAINLAYOUT_CONTENT_VERTICALALIGN =
        "verticalalign";

    /**
     * The content data to put in this layout cell
     * <br/>
     * The layout level must be 1
     */
    public static final String PARAM_PLAINLAYOUT_CONTENT_ELEMENT =
        PARAM_CONTENT;
    
    //=== COMPLEX LAYOUTS ======================================================

    //=== DIALOG ===============================================================

    /** Generate dialog Javascript; see also {@link #dialog_update} */
    protected static final String FUNC_DIALOG_CREATE = "this.dialog_create";
    
    /** Update dialog; see also {@link #dialog_create} */
    protected static final String FUNC_DIALOG_UPDATE = "this.dialog_update";
    
    /** Update dialog contents; this function has only a single parameter:
     * the innerHTML string.
     * 
     * @param content
     *            The new dialog contents, as an innerHTML string
     */
    protected static final String FUNC_DIALOG_SET_CONTENT =
        "this.dialog_set_content";
    
    /** Dialog title string */
    public static final String PARAM_DIALOG_TITLE = "title";
    
    /** For initial creation -- initial dialog visibility (default=false) */
    public static final String PARAM_DIALOG_VISIBLE = PARAM_VISIBLE;
    
    /** Dialog contents */
    public static final String PARAM_DIALOG_CONTENT = PARAM_CONTENT;
    
    //=== GROUPBOX =============================================================

    /** Generate groupbox Javascript; see also {@link #groupbox_update} */
    protected static final String FUNC_GROUPBOX_CREATE =
        "this.groupbox_create";
    
    /** Update groupbox; see also {@link #groupbox_create} */
    protected static final String FUNC_GROUPBOX_UPDATE =
        "this.groupbox_update";
    
    /** Update groupbox contents; this function has only a single parameter:
     * the innerHTML string.
     * 
     * @param content
     *            The new dialog contents, as an innerHTML string
     */
    protected static final String FUNC_GROUPBOX_SET_CONTENT =
        "this.groupbox_set_content";
    
    /** Group-box caption */
    public static final String PARAM_GROUPBOX_LABEL = PARAM_LABEL;
    
    /** Group-box contents */
    public static final String PARAM_GROUPBOX_CONTENT = PARAM_CONTENT;
    
    //=== IMAGE ================================================================

    /** Generate image Javascript; see also {@link #image_update} */
    protected static final String FUNC_IMAGE_CREATE = "this.image_create";
    
    /** Update image; see also {@link #image_create} */
    protected static final String FUNC_IMAGE_UPDATE = "this.image_update";
    
    /** Icon image */
    public static final String PARAM_IMAGE_IMAGE = PARAM_IMAGE;
    
    //=== IMAGEBUTTON ==========================================================

    /** Generate image button Javascript; see also {@link #imagebutton_update} */
    protected static final String FUNC_IMAGEBUTTON_CREATE = "this.imagebutton_create";
    
    /** Update image button; see also {@link #imagebutton_create} */
    protected static final String FUNC_IMAGEBUTTON_UPDATE = "this.imagebutton_update";
    
    /** Disabled? [boolean; default=false] */
    public static final String PARAM_IMAGEBUTTON_DISABLED = PARAM_DISABLED;
    
    /** Icon image [add .cssClass() to enable red/green coloring] */
    public static final String PARAM_IMAGEBUTTON_IMAGE = PARAM_IMAGE;
    
    /** Tool-tip text, empty string for none */
    public static final String PARAM_IMAGEBUTTON_TOOLTIP = PARAM_TOOLTIP;
    
	/** Image button file-name */
	public static final String PARAM_IMAGEBUTTON_FILENAME = "filename";
	
	/** Callback on-click */
	public static final String PARAM_IMAGEBUTTON_ONCLICK = PARAM_ONCLICK;
	
	/** Callback to call to display image */
	public static final String PARAM_IMAGEBUTTON_OPENCALLBACK =
        "opencallback";
	
    //=== LISTBOX ==============================================================

    /** Generate listbox Javascript; see also {@link #listbox_update} */
    protected static final String FUNC_LISTBOX_CREATE = "this.listbox_create";
    
    /** Update listbox; see also {@link #listbox_create} */
    protected static final String FUNC_LISTBOX_UPDATE = "this.listbox_update";
    
    /** Required parameter: Quick-search unique id */
    public static final String PARAM_LISTBOX_QUICKSEARCH = "quicksearch";
    
    /** Size: [number] */
    public static final String PARAM_LISTBOX_SIZE = "size";
    
    /** Percent height; only applies if size is not positive */
    public static final String PARAM_LISTBOX_HEIGHT_PERCENT =
        "percentheight";
    
    /** Pixel height; does not require that the resulting element will use a
     * fixed-height font */
    public static final String PARAM_LISTBOX_HEIGHT_PIXELS = "pixelheight";
    
    /** No height; this option only makes sense with horizontal orientation */
    public static final String PARAM_LISTBOX_HEIGHT_NONE = "noheight";
    
    /** Multi-select state [boolean; default=false] */
    public static final String PARAM_LISTBOX_MULTISELECT = "multiselect";
    
    /** Value array */
    public static final String PARAM_LISTBOX_VALUES = "values";
    
    /** Selected value */
    public static final String PARAM_LISTBOX_SELECTEDVALUES =
        "selectedvalues";
    
    /** On-change callback */
    public static final String PARAM_LISTBOX_ONCHANGE = PARAM_ONCHANGE;
    
    /** On-enter callback */
    public static final String PARAM_LISTBOX_ONENTER = PARAM_ONENTER;
    
    //=== PULLDOWN =============================================================

    /** Generate pull-down Javascript; see also {@link #pulldown_update} */
    protected static final String FUNC_PULLDOWN_CREATE = "this.pulldown_create";
    
    /** Update pull-down; see also {@link #pulldown_create} */
    protected static final String FUNC_PULLDOWN_UPDATE = "this.pulldown_update";
    
    /** Value array */
    public static final String PARAM_PULLDOWN_VALUES = "values";
    
    /** Selected value */
    public static final String PARAM_PULLDOWN_SELECTEDVALUE =
        "selectedvalue";
    
    /** Callback on-change */
    public static final String PARAM_PULLDOWN_ONCHANGE = PARAM_ONCHANGE;
    
    //=== RADIO BUTTON =========================================================

    /** Generate radio button Javascript; see also {@link #radiobutton_update} */
    protected static final String FUNC_RADIOBUTTON_CREATE =
        "this.radiobutton_create";
    
    /** Update radio button; see also {@link #radiobutton_create} */
    protected static final String FUNC_RADIOBUTTON_UPDATE =
        "this.radiobutton_update";
    
    /** Disabled state of radio button [boolean] */
    public static final String PARAM_RADIOBUTTON_DISABLED = PARAM_DISABLED;
    
    /** Radio button label */
    public static final String PARAM_RADIOBUTTON_LABEL = PARAM_LABEL;
    
    /** Selected state [boolean] */
    public static final String PARAM_RADIOBUTTON_SELECTED = "selected";
    
    /** Group identifier (all buttons with the same parent and group
     * identifier belong to the same group); global if parent is not
     * specified */
    public static final String PARAM_RADIOBUTTON_GROUPID = "groupid";
    
    /** Callback on-click */
    public static final String PARAM_RADIOBUTTON_ONCLICK = PARAM_ONCLICK;
    
    //=== CHECKBOX =============================================================
    
    /** Generate check-box Javascript; see also {@link #checkbox_update} */
    protected static final String FUNC_CHECKBOX_CREATE =
        "this.checkbox_create";
    
    /** Update check-box; see also {@link #checkbox_create} */
    protected static final String FUNC_CHECKBOX_UPDATE =
        "this.checkbox_update";
    
    /** Label */
    public static final String PARAM_CHECKBOX_LABEL = PARAM_LABEL;
    
    /** Selected state [boolean; default=false] */
    public static final String PARAM_CHECKBOX_SELECTED = "selected";
    
    /** Enabled state [boolean] */
    public static final String PARAM_CHECKBOX_ENABLED = "enabled";
    
    /** Callback on-click */
    public static final String PARAM_CHECKBOX_ONCLICK = PARAM_ONCLICK;
    
    //=== TEXT (PLAIN, NOT EDITABLE) ===========================================
    
    /** Generate text Javascript; see also {@link #text_update} */
    protected static final String FUNC_TEXT_CREATE = "this.text_create";
    
    /** Update text; see also {@link #text_create} */
    protected static final String FUNC_TEXT_UPDATE = "this.text_update";
    
    /** Width; for fixed-width fonts, this is measured in characters */
    public static final String PARAM_TEXT_WIDTH = "width";
    
    /** Text label */
    public static final String PARAM_TEXT_LABEL = PARAM_LABEL;
    
    //=== TEXTFIELD ============================================================
    
    /** Generate text-field Javascript; see also {@link #textfield_update} */
    protected static final String FUNC_TEXTFIELD_CREATE =
        "this.textfield_create";
    
    /** Update text-field; see also {@link #textfield_create} */
    protected static final String FUNC_TEXTFIELD_UPDATE =
        "this.textfield_update";
    
    /** Function to extract text-field object value */
    protected static final String FUNC_TEXTFIELD_GET_VALUE =
        "this.textfield_get_value";
    
    /** Password state [boolean; default=false] */
    public static final String PARAM_TEXTFIELD_PASSWORD = "password";
    
    /** Disabled state [boolean; default=false] */
    public static final String PARAM_TEXTFIELD_DISABLED = PARAM_DISABLED;
    
    /** Content */
    public static final String PARAM_TEXTFIELD_VALUE = PARAM_VALUE;
    
    /** Callback, called whenever contents change */
    public static final String PARAM_TEXTFIELD_ONCHANGE = PARAM_ONCHANGE;
    
    /** Callback, called after enter has been pressed/value has been
     * committed */
    public static final String PARAM_TEXTFIELD_ONENTER = PARAM_ONENTER;
    
    /** Callback, called after field has lost focus or after editing
     * finishes */
    public static final String PARAM_TEXTFIELD_ONCOMMIT = "oncommit";
    
    /**
     * Boolean parameter for text-field objects controlling whether the
     * text-field is listening to a container or not
     * <br/>
     * Whether or not to listen should be decided at creation time.
     */
    public static final String PARAM_TEXTFIELD_HASLISTENER = "hasListener";
    
    //=== TEXTAREA =============================================================
    
    /** Generate text-area Javascript; see also {@link #textarea_update} */
    protected static final String FUNC_TEXTAREA_CREATE =
        "this.textarea_create";
    
    /** Update text-area; see also {@link #textarea_create} */
    protected static final String FUNC_TEXTAREA_UPDATE =
        "this.textarea_update";
    
    /** Function to extract text-area object value */
    protected static final String FUNC_TEXTAREA_GET_VALUE =
        "this.textarea_get_value";
    
    /** Function to insert text into text-area object */
    protected static final String FUNC_TEXTAREA_INSERT_TEXT =
        "this.textarea_insert_text";
    
    /** Function to paste text into text-area object */
    protected static final String FUNC_TEXTAREA_PASTE =
        "this.textarea_paste";
    
    /** Textarea content */
    public static final String PARAM_TEXTAREA_VALUE = PARAM_VALUE;
    
    /** Rows */
    public static final String PARAM_TEXTAREA_ROWS = "rows";
    
    /** Columns */
    public static final String PARAM_TEXTAREA_COLS = "cols";
    
    /**
     * Callback, called whenever contents change
     */
    public static final String PARAM_TEXTAREA_ONCHANGE = PARAM_ONCHANGE;
    
    /**
     * Boolean parameter (default=false) controlling whether to process paste
     * string (bulk) text into JSON object
     */
    public static final String PARAM_TEXTAREA_PROCESS_PASTE_STRING =
        "process_paste_string";
    
    /** Handler to handle submission of keys in Firefox clipboard-paste dialog */
    public static final String PARAM_TEXTAREA_FIREFOX_PASTE_HANDLER =
        "firefox_paste_handler";
    
    //=== FILE CHOOSER =========================================================

    /** Generate file chooser Javascript; see also {@link #filechooser_update} */
    protected static final String FUNC_FILECHOOSER_CREATE = "this.filechooser_create";
    
    /** Update file chooser; see also {@link #filechooser_create} */
    protected static final String FUNC_FILECHOOSER_UPDATE = "this.filechooser_update";
    
    /** Update file chooser template info; see also {@link #filechooser_create} */
    protected static final String FUNC_FILECHOOSER_UPDATE_TEMPLATE_INFO = "this.filechooser_update_template_info";
    
    /** Dialog title */
    public static final String PARAM_FILECHOOSER_TITLE = "title";

    /** Label -- Directory prompt */
    public static final String PARAM_FILECHOOSER_PATHLABEL = "path_label";

    /** Label -- Report file-name prompt */
    public static final String PARAM_FILECHOOSER_FILENAMELABEL = "file_name_label";

    /** Label -- File type selector */
    public static final String PARAM_FILECHOOSER_FILETYPELABEL = "file_type_label";
    
    /** Label -- "This dive" report CheckBox */
    public static final String PARAM_FILECHOOSER_THISDIVELABEL = "this_dive_label";
    
    /** Label -- "Selected reports" report CheckBox */
    public static final String PARAM_FILECHOOSER_SELREPORTLABEL = "selected_report_label";
    
    /** Label -- Project */
    public static final String PARAM_FILECHOOSER_PROJECTLABEL = "project_label";
    
    /** Label -- Ok button */
    public static final String PARAM_FILECHOOSER_ACTIONLABEL = "action_label";
    
    /** Label -- Cancel button */
    public static final String PARAM_FILECHOOSER_CANCELLABEL = "cancel_label";
    
    /** Path */
    public static final String PARAM_FILECHOOSER_PATH = "path";
    
    /** File list (array of EXT.js FileItem objects) */
    public static final String PARAM_FILECHOOSER_FILES = "files";
    
    /** Project list (array of EXT.js FileItem objects) */
    public static final String PARAM_FILECHOOSER_PROJECTS = "projects";
    
    /** Project (=volume) */
    public static final String PARAM_FILECHOOSER_PROJECT = "project";
    
    /** Type list (array of EXT.js FileItem objects) */
    public static final String PARAM_FILECHOOSER_TYPES = "types";
    
    /** Mapping between available project types and the corresponding volume */
    public static final String PARAM_FILECHOOSER_PROJECT_TYPES = "project_types";
    
    /** Selected file type (index into the file type list) */
    public static final String PARAM_FILECHOOSER_TYPE = "type";
    
    /** Home directory -- will change the directory to this if set. Empty string
     * means home directory for currently selected project.
     */
    public static final String PARAM_FILECHOOSER_HOMEDIR = "homedir";
    
    /** Home project -- change project to this */
    public static final String PARAM_FILECHOOSER_HOMEPROJECT = "home_project";
    
    /** Report template selector (true=allow, false=hide) */
    public static final String PARAM_FILECHOOSER_REPORT_TEMPLATE = "report_template";
    
    /** (Partial) Report template information update -- object containing:
     * <ul>
     * 	<li>project=project name</li>
     * 	<li>tab=tab name</li>
     * 	<li>ids=[template ids for tab]</li>
     * </ul>
     */
    public static final String PARAM_FILECHOOSER_TEMPLATE_INFO = "template_info";
    
    /** Report information -- object containing:
     * <ul>
     * 	<li>this_dive=has-this-dive-report state</li>
     * 	<li>selected_reports=has-selected-reports-report state</li>
     * </ul>
     * Each report is represented by one of the following values, summarized
     * by a bit-mask: 
     * <ul>
     * 	<li>-1=impossible (n/a)</li>
     * 	<li>0=not available (disabled)</li>
     * 	<li>1=available, but not selected</li>
     * 	<li>2=available and selected</li>
     * </ul>
     */
    public static final String PARAM_FILECHOOSER_REPORT_INFO = "report_info";
    
    /** Save mode (or open mode if undefined) [boolean; default=false] */
    public static final String PARAM_FILECHOOSER_SAVE = "save";
    
    /** OnUpdate callback, to get a new file list based on the current path;
     * return a new array of file objects or an empty array if there are no
     * changes */
    public static final String PARAM_FILECHOOSER_ONPATHCHANGE = "onpathchange";
    
    /**
     * OnHome callback, to return to the home directory of the current project;
     * return a new array of file objects or an empty array if we're already home.
     * The path and path list will be updated.
     */
    public static final String PARAM_FILECHOOSER_ONHOME = "onhome";
    
    /**
     * OnProject callback, to change the project;
     * return a new array of file objects or an empty array if we're already home.
     * The path and path list will be updated. The project object will also be passed:
     * <pre>
     *	new FileItem({
     *		name: 'Public',
     *		path: 'volume.2'
     *	});
     * </pre>
     */
    public static final String PARAM_FILECHOOSER_ONPROJECT = "onproject";
    
    /** OnOpen callback, callback passes parameters:
     * <ul>
     * 	<li>file (the name of the file to open)</li>
     * 	<li>path (the current directory)</li>
     * 	<li>filetype (the current file type)</li>
     * 	<li>file_name_type (file type for explicit file name defaulted to .log if empty)</li>
     * 	<li>file_tail_type (file type implied by file-name extension)</li>
     * </ul>
     */
    public static final String PARAM_FILECHOOSER_ONOPEN = "onopen";
    
    /** OnCancel callback **/
    public static final String PARAM_FILECHOOSER_ONCANCEL = "oncancel";
    
    /** OnDelete callback, return new list */
    public static final String PARAM_FILECHOOSER_ONDELETE = "ondelete";
    
    /** OnSelectTemplate callback, passes parameters:
     * <ul>
     * 	<li>path</li>
     * 	<li>project</li>
     * 	<li>selected_reports object, defines the current selection state of template ids, using this object's template ids as keys</li>
     * 	<li>selected_tab</li>
     * </ul>
     * See {@link PARAM_FILECHOOSER_TEMPLATE_INFO} for results object format
     */
    public static final String PARAM_FILECHOOSER_ONSELECTTEMPLATE = "onselecttemplate";

    //= FILE-TYPE OBJECTS SUB-DEFINITON ========================================
    
    /** File chooser file-type object parameter: type description [string]; represents the basic file-type, without a default extension */
    public static final String PARAM_FILECHOOSER_TYPE_DESCRIPTION = "description";
    
    /** File chooser file-type object parameter: type extensions [array of strings]
     * The last extension is the default extension appended to a partial file name (if the current extension does not match any one available), zero neccessary extensions means any file type.
     * If the first extension matches '.*', any file type must end in the dot symbol followed by at least one character. */
    public static final String PARAM_FILECHOOSER_TYPE_EXTENSIONS = "extensions";
    
    //= FILE-ITEM OBJECTS SUB-DEFINITION =======================================
    
    /** File chooser file object parameter: File name [string] */
    public static final String PARAM_FILECHOOSER_FILE_NAME = "name";
    
    /** File chooser file object parameter: Is directory [boolean]; if absent, detect directory using trailing slash in filename */
    public static final String PARAM_FILECHOOSER_FILE_ISDIRECTORY = "isdir";

    //=== WINDOW BOX ===========================================================
    
    /** Generate window box Javascript; see also {@link #windowbox_update} */
    protected static final String FUNC_WINDOWBOX_CREATE =
        "this.windowbox_create";
    
    /** Update window box; see also {@link #windowbox_create} */
    protected static final String FUNC_WINDOWBOX_UPDATE =
        "this.windowbox_update";
    
    /**
     * Add a new button to the vertical button column at the right side; see
     * also {@link #FUNC_WINDOWBOX_CREATE} and {@link #FUNC_WINDOWBOX_UPDATE}
     */
    protected static final String FUNC_WINDOWBOX_ADD_BUTTON =
        "this.windowbox_add_button";
    
    /** Window-box caption */
    public static final String PARAM_WINDOWBOX_LABEL = PARAM_LABEL;
    
    /** Window-box contents */
    public static final String PARAM_WINDOWBOX_CONTENT = PARAM_CONTENT;
    
    /** For use with {@link #FUNC_WINDOWBOX_ADD_BUTTON}, this is the button
     * element to put at the top of the vertical-button column */
    public static final String PARAM_WINDOWBOX_BUTTON_ELEMENT = PARAM_CONTENT;
    
    /**
     * For use with {@link #FUNC_WINDOWBOX_CREATE}: this boolean should be set
     * if the title bar is to be included.
     */
    public static final String PARAM_WINDOWBOX_INCLUDE_TITLE_BAR =
        "include_title_bar";
    
    //=== HORIZONTAL SPLITTER ==================================================
    
    /** Generate horizontal splitter Javascript; see also {@link #horizontalsplitter_update} */
    protected static final String FUNC_HORIZONTALSPLITTER_CREATE = "this.horizontalsplitter_create";

    /** Update horizontal splitter; see also {@link #horizontalsplitter_create} */
    protected static final String FUNC_HORIZONTALSPLITTER_UPDATE = "this.horizontalsplitter_update";
    
    /** Set inner splitter panel content overriding any previous content (which is evicted) */
    protected static final String FUNC_HORIZONTALSPLITTER_SET_CONTENT = "this.horizontalsplitter_set_content";

    /** Get the inner splitter */
    protected static final String FUNC_HORIZONTALSPLITTER_GET_INNER = "this.horizontalsplitter_get_inner";

    /** Fixed width of either panel in pixels [integer] */
    public static final String PARAM_HORIZONTALSPLITTER_FIXWIDTH = "fixwidth";
    
    /** Visibility of the fixed panel after which the split-pane is added */
    public static final String PARAM_HORIZONTALSPLITTER_FIXVISIBLE = "fixvisible";
    
    /** Left panel is fixed [string, see {@link #PARAM_HORIZONTALSPLITTER_FIX_LEFT} and {@link #PARAM_HORIZONTALSPLITTER_FIX_RIGHT}] */
    public static final String PARAM_HORIZONTALSPLITTER_FIX = "fix";
    
    /** Move callback (default=none); widget id and new left fixed width is
     * passed */
    public static final String PARAM_HORIZONTALSPLITTER_ONMOVE = "onmove";
    
    /** The first splitter panel **/
    public static final String PARAM_HORIZONTALSPLITTER_SIDE_LEFT = "left";

    /** The last splitter panel **/
    public static final String PARAM_HORIZONTALSPLITTER_SIDE_RIGHT = "right";

    /** Left panel is fixed value for {@link #PARAM_HORIZONTALSPLITTER_FIX} **/
    public static final String PARAM_HORIZONTALSPLITTER_FIX_LEFT =
        PARAM_HORIZONTALSPLITTER_SIDE_LEFT;
    
    /** Right panel is fixed value for {@link #PARAM_HORIZONTALSPLITTER_FIX} **/
    public static final String PARAM_HORIZONTALSPLITTER_FIX_RIGHT = "right";
    
    //=== TREE =================================================================
    
    /** Generate tree Javascript; see also {@link #tree_update}. */
    protected static final String FUNC_TREE_CREATE = "this.tree_create";
    
    /** Update tree; see also {@link #tree_create} */
    protected static final String FUNC_TREE_UPDATE = "this.tree_update";
    
    /** Add root node; function has two arguments: tree object and single node
     * object. There must always be exactly one root node to define the tree
     * structure properly. */
    protected static final String FUNC_TREE_ADD_ROOT_NODE =
        "this.tree_add_root_node";
    
    /** Add a child node; function has three arguments: tree object, node
     * parent identifier and single node object. */
    protected static final String FUNC_TREE_ADD_NODE = "this.tree_add_node";
    
    /** Remove all children; function has two arguments: tree object and node
     * parent identifier. */
    protected static final String FUNC_TREE_REMOVE_ALL_CHILDREN =
        "this.tree_remove_all_children";
    
    /** Update a previously created node; function has three arguments: tree
     * object, node identifier and node update map. */
    protected static final String FUNC_TREE_UPDATE_NODE =
        "this.tree_update_node";
    
    /**
     * OnClick callback -- handles default clicks on nodes (everything except
     * images and links).
     * <br/>
     * This is also the default event.
     */
    public final static String PARAM_TREE_ONCLICK = PARAM_ONCLICK;

    /** Right image click callback */
    public final static String PARAM_TREE_ONCLICKRIGHTIMAGE =
        "onclickrightimage";

    /** Right image text click callback */
    public final static String PARAM_TREE_ONCLICKRIGHTTEXT =
        "onclickrighttext";

    /**
     * On enter callback, enter include return/space on node or any double
     * click event inside the node
     */
    public final static String PARAM_TREE_ONENTER = PARAM_ONENTER;
    
    /**
     * OnExpand callback, return node collapse state ("expanded" or "collapsed")
     * [string].
     */
    public final static String PARAM_TREE_ONEXPAND = "onexpand";
    
    /**
     * OnCollapse callback, return node collapse state ("expanded" or "collapsed")
     * [string].
     */
    public final static String PARAM_TREE_ONCOLLAPSE = "oncollapse";
    
    /** Nodes (must have exactly one entry which will become the root node) [JSON array of node objects] */
    public static final String PARAM_TREE_NODES = "nodes";

    /** Selected node [string], node must be DOM-created **/
    public static final String PARAM_TREE_SELECTED = "selected";

    /**
     * Node object parameter "children": Children [JSON array of node objects]
     */
    public static final String PARAM_TREE_NODE_CHILDREN = "children";
    
    /** Node object parameter "id": Unique identifier [string] */
    public static final String PARAM_TREE_NODE_ID = "id";
    
    /** Node object parameter "label" [string] */
    public static final String PARAM_TREE_NODE_LABEL = "label";
    
    /** Node object parameter "image": Icon image [string] */
    public static final String PARAM_TREE_NODE_IMAGE = "image";
    
    /** Node object parameter "rightimage": Right icon image [string] */
    public static final String PARAM_TREE_NODE_RIGHT_IMAGE = "rightimage";
    
    /** Node object parameter "rightimagetext": Right icon image text
     * [string] */
    public static final String PARAM_TREE_NODE_RIGHT_IMAGE_TEXT =
        "rightimagetext";
    
    /** Node object parameter "righttext": Right text [string] */
    public static final String PARAM_TREE_NODE_RIGHT_TEXT = "righttext";
    
    /** Node object parameter "expandable": Expandable state [boolean] */
    public static final String PARAM_TREE_NODE_EXPANDABLE = "expandable";
    
    /** Node object parameter "expanded": Expanded state [boolean] */
    public static final String PARAM_TREE_NODE_EXPANDED = "expanded";
    
    /** Node object parameter "dontexpanddbl": OnClick expand disabled [boolean] */
    public static final String PARAM_TREE_NODE_DONT_EXPAND_DOUBLE =
        "dontexpanddbl";
    
    /** Node object parameter "visible": Visibility state [boolean] */
    public static final String PARAM_TREE_NODE_VISIBLE = "visible";
    
    /**
     * Node object parameter "bold": Make node label bold [boolean]
     */
    public static final String PARAM_TREE_NODE_BOLD = "bold";
    
    /**
     * Node object parameter "preventsecondclick": Prevent clicks on nodes
     * already clicked upon [boolean]
     */
    public static final String PARAM_TREE_NODE_PREVENT_SECOND_CLICK =
        "preventsecondclick";
    
    /**
     * Node object parameter "defaultclickbehavior": Use the default tree
     * onclick behavior, then call the callback.
     */
    public static final String PARAM_TREE_NODE_DEFAULT_CLICK_BEHAVIOR =
        "defaultclickbehavior";
    
    //=== TABLE ================================================================
    
    /** Generate table Javascript; see also {@link #table_update}. To update table data, use {@link #table_set_data} */
    protected static final String FUNC_TABLE_CREATE = "this.table_create";
    
    /** Destroy table Javascript; see also {@link #table_create}. */
    protected static final String FUNC_TABLE_DESTROY = "this.table_destroy";
    
    /** Update table; see also {@link #table_create}.
     * To update table data, use {@link #table_set_data}. */
    protected static final String FUNC_TABLE_UPDATE = "this.table_update";
    
    /** Set table data javascript; see {@link #table_set_data} for the
     * arguments.
     * All tables must have at minimum one row and one column.
     * Any empty or void argument means "no data update".
     */
    protected static final String FUNC_TABLE_SET_DATA = "this.table_set_data";
    
    //= TABLE UPDATE DEFINITIONS ===============================================
    
    //== TABLE EVENTS ==
    
    /** Any select event [table id] */
    public final static String PARAM_TABLE_ONSELECT = "onselect";
    
    /** Fetch data event (mandatory); {@link #table_set_data} must be called [table id, startRow (optional, default 0), stopRow (optional, default data max)] */
    public final static String PARAM_TABLE_ONFETCHDATA = "onfetchdata";
    
    /** Scroll position change event [table id, scroll left, scroll top] */
    public final static String PARAM_TABLE_ONSCROLL = "onscroll";
    
    /** Double click handler [table id, selected row, selected column, selected row label].
     * If the column is positive, it may designate a cell.
     * Only handles clicks on non-header rows. */
    public final static String PARAM_TABLE_ONDOUBLECLICK = "ondoubleclick";
    
    //== TABLE ROW OR COLUMN COUNT ==
    
    /** Row count [integer], at least one. This should always be set.
     * Corresponds to a getter method.
     */
    public final static String PARAM_TABLE_ROWS = "rows";
    
    /** Column count [integer], at least one. This should always be set. Corresponds to a getter method. Consists of multiple values separated by semicolons if more than one are defined */
    public final static String PARAM_TABLE_COLUMNS = "columns";
    
    //== ROW OR COLUMN DATA (COMMON VALUES AND LABELS) ==
    
    /** Fixed row count [integer]. Corresponds to a getter method. Insures {@link #PARAM_TABLE_SCROLLTOP}=0 */
    public final static String PARAM_TABLE_FIXEDROWS = "fixedrows";
    
    /** Fixed column count [integer]. Corresponds to a getter method. Insures {@link #PARAM_TABLE_SCROLLLEFT}=0 */
    public final static String PARAM_TABLE_FIXEDCOLUMNS = "fixedcolumns";
    
    /** Table selected-state update -- nothing selected [boolean, default=false] */
    public final static String PARAM_TABLE_SELECTEDNOTHING = "selectednothing";
    
	/** Table selected-state update -- selected rows [array of integers, optional] */
	public final static String PARAM_TABLE_SELECTEDROWS = "selectedrows";
	
	/** Table selected-state update -- selected columns [array of integers, optional] */
	public final static String PARAM_TABLE_SELECTEDCOLUMNS = "selectedcolumns";
	
	/** Table selected-state update -- last selected row [integer, optional] */
	public final static String PARAM_TABLE_LASTSELECTEDROW = "lastselectedrow";
    
    /** Table selected-state update -- last selected column [integer, optional] */
    public final static String PARAM_TABLE_LASTSELECTEDCOLUMN = "lastselectedcolumn";
    
    /** Table selected-state update -- label at last selected row [integer, optional] */
    public final static String PARAM_TABLE_LASTSELECTEDROWLABEL = "lastselectedrowlabel";
    
    /** Table selected-state update -- row of cell to click [integer, optional] */
    public final static String PARAM_TABLE_SELECTEDCELLROW = "selectedcellrow";
    
    /** Table selected-state update -- column of cell to click [integer, optional] */
    public final static String PARAM_TABLE_SELECTEDCELLCOLUMN = "selectedcellcolumn";
    
    //== OTHER COMMON VALUES ==
    
    /** Column width string, separated by spaces; void to leave unchanged */
	public final static String PARAM_TABLE_COLWIDTHS = "colwidths";
	
	/** Table data, two-dimensional array of string, number or null values; void to leave unchanged */
	public final static String PARAM_TABLE_CELLDATA = "celldata";
	
	//== OTHER UPDATE-INITIALIZATION-ONLY COMMON VALUES ==
	
	/** Row headers are selectable [boolean, default=false] */
	public final static String PARAM_TABLE_HEADERSSELECTABLE = "headersselectable";
	
	//= WORDS USED TO DESCRIBE ROWS ============================================
	
	/** Are we dealing with dive windows? [boolean, default=false] */
	public final static String PARAM_TABLE_ISDIVEWINDOW = "isdivewindow";
	
    /** Modify the totals row to read: "x [word]" + (x==1?"":"s") */
    public final static String PARAM_TABLE_TOTALSROWTEXT = "totalsrowtext";
    
	/** Row word for a single row [string, optional] */
	public final static String PARAM_TABLE_ROWWORD = "rowword";

	/** Row word for zero or two or more rows */
	public final static String PARAM_TABLE_ROWSWORD = "rowsword";
	
	/** Single column mode - do not show column titles, do not allow label selection */
	public final static String PARAM_TABLE_SINGLECOLUMN = "singlecolumn";
	
	//= TAB STRIP ==============================================================
	
	/** Generate tabstrip Javascript; see also {@link #tabs_update}; options are layout-specific. */
	protected static final String FUNC_TABSTRIP_CREATE = "this.tabstrip_create";
	
	/** Update tabstrip; see also {@link #tabs_create}. */
	protected static final String FUNC_TABSTRIP_UPDATE = "this.tabstrip_update";
	
	/** Tabs update -- JSON array containing tab objects with titles */
	public static final String PARAM_TABSTRIP_TABS = "tabs";
	
	/** Tabstrip selected-tab update [integer, optional] */
	public static final String PARAM_TABSTRIP_SELECTEDTAB = "selectedtab";
	
	/** Selected callback */
	public static final String PARAM_TABSTRIP_ONSELECT = "onselect";
	
	//= SIDEBAR CONTAINER ==============================================================
    
    /** Generate side-bar container Javascript; see also
     * {@link #sidebarcontainer_update}
     */
	protected static final String FUNC_SIDEBARCONTAINER_CREATE =
        "this.sidebarcontainer_create";
	
	/** Update side-bar container; see also {@link #sidebarcontainer_create}. */
	protected static final String FUNC_SIDEBARCONTAINER_UPDATE =
        "this.sidebarcontainer_update";
	
	/** Side-bar header label */
	public static final String PARAM_SIDEBARCONTAINER_LABEL = PARAM_LABEL;
	
	/** Content to place in main layout cell */
	public static final String PARAM_SIDEBARCONTAINER_CONTENT = PARAM_CONTENT;
	
	/** Content to place in side-bar layout cell */
	public static final String PARAM_SIDEBARCONTAINER_SIDEBAR = "sidebar";
	
	/** Side-bar pixel width */
	public static final String PARAM_SIDEBARCONTAINER_SIDEBAR_WIDTHPIXELS =
        "sidebarwidthpixels";
	
	/**
     * Side-bar percent width (see also
     * {@link #PARAM_SIDEBARCONTAINER_SIDEBAR_WIDTHPIXELS}).
     */
	public static final String PARAM_SIDEBARCONTAINER_SIDEBAR_WIDTHPERCENT =
        "sidebarwidthpercent";
	
	//= CANVAS =================================================================

    /** Generate canvas Javascript; see also {@link #canvas_update}. */
	protected static final String FUNC_CANVAS_CREATE = "this.canvas_create";

	/** Update canvas; see also {@link #canvas_create}. */
	protected static final String FUNC_CANVAS_UPDATE = "this.canvas_update";
	
	/** Set canvas map */
    protected static final String FUNC_CANVAS_SET_MAP = "this.canvas_set_map";

	/** Canvas width */
	public static final String PARAM_CANVAS_WIDTH = "width";

	/** Canvas height */
	public static final String PARAM_CANVAS_HEIGHT = "height";
	
	/** Cell width */
	public static final String PARAM_CANVAS_CELLWIDTH = "cellwidth";
	
	/** Cell height */
	public static final String PARAM_CANVAS_CELLHEIGHT = "cellheight";
	
    /** Scroll left [integer] */
    public static final String PARAM_CANVAS_SCROLLLEFT = "scrollleft";
    
    /** Scroll top [integer] */
    public static final String PARAM_CANVAS_SCROLLTOP = "scrolltop";
    
    /** Refresh image [boolean] */
    public final static String PARAM_CANVAS_REFRESH_IMAGE = "refresh_image";
    
    /** Click callback (left is {@link PARAM_CANVAS_ONCLICK_CELL}, right is
     * {@link PARAM_CANVAS_ONCLICK_SPECIAL}); corresponds to a setter method */
    public static final String PARAM_CANVAS_ONCLICK = "onclick";
    
    /** Left-click callback [integer, integer, callback] */
    public static final String PARAM_CANVAS_ONCLICK_CELL = "onclick_cell";
    
    /** Double click callback [integer, integer, callback] */
    public static final String PARAM_CANVAS_ONDOUBLECLICK = "onenter";

    /** Left-click link callback [integer, integer, callback] */
    public static final String PARAM_CANVAS_ONCLICK_LINK = "onclick_link";
    
    /** Right-click callback (special function) [callback, integer, integer] */
    public static final String PARAM_CANVAS_ONCLICK_SPECIAL =
        "onclick_special";
    
    /** Scroll callback */
    public static final String PARAM_CANVAS_ONSCROLL = "onscroll";
    
    /**
     * Get cell URI callback, null means no URI i.e. dragging not supported
     * for this cell
     */
    public static final String PARAM_CANVAS_GETCELLURI = "getcelluri";
    
    /** OnResize callback, return image url string or modified branch canvas
     * update (default) otherwise */
    public static final String PARAM_CANVAS_ONRESIZE = "onresize";
    
    /**
     * Get map call, must be updated on every config/objectlist edit.
     * <br/>
     * The parameters must be empty strings to fetch this object, which must
     * consist of two integer dimensions and a two-dimensional map array.
     */
    public static final String PARAM_CANVAS_GETMAP = "getmap";
    
	//=== LOGON DIALOG =========================================================
	
	/** Show the logon dialog */
	protected static final String FUNC_LOGONDIALOG_SHOW = "this.logondialog_show";
	
	/** Handle the result of a preauth check --
	 * user_name, realm, service, email, substitute_user_name,
	 * authenticated (= user not required to authenticate for identity check if true), imc_authenticated */
    protected static final String FUNC_LOGONDIALOG_HANDLE_PREAUTH_RESULT = "this.logondialog_handle_preauth_result";

	/** Hide the logon dialog */
	protected static final String FUNC_LOGONDIALOG_HIDE = "this.logondialog_hide";
	
	//=== FLAT TREE ============================================================
	
	/** Generate flat tree Javascript; see also {@link #flattree_update}. */
	protected static final String FUNC_FLATTREE_CREATE = "this.flattree_create";

	/** Update flat tree; see also {@link #flattree_create}. */
	protected static final String FUNC_FLATTREE_UPDATE = "this.flattree_update";
	
	/**
	 * Flat tree node object containing (all required fields summed up):
	 * <ul>
	 *     <li>{@value #PARAM_FLATTREE_NODE_NAME} (string)</li>
	 *     <li>{@value #PARAM_FLATTREE_NODE_PARENTS} (array with string or number objects)</li>
	 *     <li>{@value #PARAM_FLATTREE_NODE_CHILDREN} (array with string or number objects)</li>
	 *     <li>{@value #PARAM_FLATTREE_NODE_ID} (string or number)</li>
	 * </ul>
	 * If the node is a leaf node, the children array may be omitted.
	 * If the node is not a leaf node, the children array must be an array that contains minimum zero elements.
	 * The node object may also contain a property {@value #PARAM_FLATTREE_NODE_LEAF} (boolean) to prohibit having any children.
	 */
	public static final String PARAM_FLATTREE_NODE = "node";

	/** Child bullet image HTML code */
	public static final String PARAM_FLATTREE_CHILDBULLETIMAGE =
        "childbulletimage";

	/** Select callback */
	public static final String PARAM_FLATTREE_ONSELECT = "onselect";
	
	/** Node name [string] */
	public static final String PARAM_FLATTREE_NODE_NAME = "name";
	
	/** Parent list [array of integers or strings] */
	public static final String PARAM_FLATTREE_NODE_PARENTS = "parents";
	
	/** Child list [array of integers or strings] */
	public static final String PARAM_FLATTREE_NODE_CHILDREN = "children";
	
	/** Unique identifier [number or string] */
	public static final String PARAM_FLATTREE_NODE_ID = "id";
	
	/** Leaf node status [boolean] */
	public static final String PARAM_FLATTREE_NODE_LEAF = "leaf";
	
	//=== WAIT DIALOG ==========================================================

	/** Generate wait dialog Javascript; see also {@link #wait_update} */
	protected static final String FUNC_WAIT_CREATE =
        "this.wait_create";
	
	/** Update dialog; see also {@link #wait_create} */
	protected static final String FUNC_WAIT_UPDATE =
        "this.wait_update";
	
	/** Wait dialog visibility [boolean] */
	public static final String PARAM_WAIT_VISIBLE = PARAM_VISIBLE;
	
	/** Return callback, meaning a textfield enter has been fired or a cancel
	 * button has been clicked */
	public static final String PARAM_WAIT_ONRETURN = "onreturn";
	
	/** True for async waiting (no text-field); default=false */
	public static final String PARAM_WAIT_ASYNC = "async";

    //=== BUTTONS ==============================================================

    /** Generate button Javascript; see also {@link #button_update} */
    public static Javascript button_create(Map<String, Object> params) {
        // This is static and does not go through exec. It only builds the create expression from
        // params and hands it back, so the caller must place the result into script that actually
        // runs. The map keys are the PARAM_BUTTON_* names, which resolve to shared keys such as
        // "label", "disabled" and "onclick".
        return call(FUNC_BUTTON_CREATE, params);
    }
    
    /** Update button; see also {@link #button_create} */
    public void button_update(Javascript widget, Map<String, Object> params) {
        // widget comes first, then params. This is the positional argument order of
        // FUNC_BUTTON_UPDATE; swapping them would hand the map to the slot that expects the
        // widget. The call runs through exec on this client, so it needs an instance, unlike
        // button_create.
        exec(call(FUNC_BUTTON_UPDATE, widget, params));
    }
    
    //=== BASE LAYOUTS =========================================================
    
    //=== GRID LAYOUT ==========================================================
    
    /** Generate grid layout Javascript; see also
     * {@link #gridlayout_update}. */
    public static Javascript gridlayout_create(Map<String, Object> params) {
        // This is static and only returns the expression; the widget exists once the caller runs
        // it. The keys named in the FUNC_GRIDLAYOUT_CREATE description apply here. fillwidth
        // defaults to true, while fillheight and notopborderhack default to false.
        return call(FUNC_GRIDLAYOUT_CREATE, params);
    }
    
    /** Update grid layout; see also
     * {@link #gridlayout_create}.
     * 
     * @param widget
     *            The widget ID
     * @param params
     *            The generic parameters (see related creation function)
     */
    public void gridlayout_update(Javascript widget,
            Map<String, Object> params) {
        // FUNC_GRIDLAYOUT_UPDATE understands no parameters. The map is still forwarded so the call
        // keeps the two-argument shape shared by every update method.
        exec(call(FUNC_GRIDLAYOUT_UPDATE, widget, params));
    }
    
    /** Remove all layout contents */
    public void gridlayout_clear(Javascript widget) {
        // Only the widget is sent. Pick this over gridlayout_limboize when the contents should be
        // removed without the delayed limbo step.
        exec(call(FUNC_GRIDLAYOUT_CLEAR, widget));
    }

    /** Send all children to the limbo delayed */
    public void gridlayout_limboize(Javascript widget) {
        // Per its description the move to limbo is delayed. Code that must see the layout empty
        // right after this call should use gridlayout_clear instead.
        exec(call(FUNC_GRIDLAYOUT_LIMBOIZE, widget));
    }

    /**
     * Remove layout content; see also
     * {@link setInnerHTML(String, Javascript)}/{@link setInnerHTML(Element, Javascript)}
     * and {@link #gridlayout_update_content}.
     * 
     * @param widget
     *            The widget ID
     * @param row
     *            The cell row
     * @param column
     *            The cell column
     */
    public void gridlayout_remove_content(Javascript widget, int row,
            int column) {
        // row comes before column, and both are plain ints sent without any range check on the
        // Java side. The pair must address a cell that was filled by gridlayout_update_content
        // with the same row and column.
        exec(call(FUNC_GRIDLAYOUT_REMOVE_CONTENT, widget, row, column));
    }

    /**
     * Update layout content; see also {@link #gridlayout_remove_content}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as
     * arguments (widget or params) to clear content but you should use
     * {@link #gridlayout_remove_content} for this purpose instead.
     * 
     * @param widget
     *            The widget ID
     * @param row
     *            The cell row
     * @param column
     *            The cell column
     * @param params
     *            The parameters unique to this layout (see description)
     */
    public void gridlayout_update_content(Javascript widget, int row,
            int column, Map<String, Object> params) {
        // Arguments go as widget, row, column, then params; params stays last. Its keys are the
        // PARAM_GRIDLAYOUT_CONTENT_* names. Rowspan and colspan must be given together or not at
        // all.
        exec(call(FUNC_GRIDLAYOUT_UPDATE_CONTENT, widget, row, column,
                params));
    }
    
    /**
     * Set layout visibility; see {@link #FUNC_GRIDLAYOUT_CREATE}.
     * 
     * @param widget
     *            The widget ID
     * @param visible
     *            The visibility boolean
     */
    public void gridlayout_set_visible(Javascript widget, boolean visible) {
        // The boolean is sent unchanged. The same state can be set at creation through
        // PARAM_VISIBLE, whose default is true.
        exec(call(FUNC_GRIDLAYOUT_SET_VISIBLE, widget, visible));
    }
    
    /**
     * Match the given size (or a portion thereof) to an element listener on
     * the given source widget.
     * 
     * @param dest
     *            The destination widget ID
     * @param source
     *            The source widget ID
     */
    public void gridlayout_match_size(Javascript dest, Javascript source) {
        // dest comes first and source second. Reversing them sizes the source after the
        // destination instead. Both widgets must be grid layouts of the same type.
        exec(call(FUNC_GRIDLAYOUT_MATCH_SIZE, dest, source));
    }
    
    //=== VERTICAL STACK LAYOUT ================================================
    
    /** Generate vertical stack layout Javascript; see also
     * {@link #verticallayout_update}; options are layout-specific.. */
    public static Javascript verticallayout_create(
            Map<String, Object> params) {
        // This is static and only returns the expression. Accepted keys are PARAM_VISIBLE (default
        // true) and PARAM_VERTICALLAYOUT_FILLHEIGHT (default false).
        return call(FUNC_VERTICALLAYOUT_CREATE, params);
    }
    
    /** Update vertical stack layout; see also
     * {@link #verticallayout_create}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as
     * widget or params but you should use the appropriate clear or
     * update methods instead.
     * 
     * @param widget
     *            The widget ID
     * @param params
     *            The generic parameters (see related creation function)
     */
    public void verticallayout_update(Javascript widget,
            Map<String, Object> params) {
        // FUNC_VERTICALLAYOUT_UPDATE understands no parameters. The map is forwarded only to keep
        // the common widget-then-params call shape.
        exec(call(FUNC_VERTICALLAYOUT_UPDATE, widget, params));
    }
    
    /** Remove all layout contents */
    public void verticallayout_clear(Javascript widget) {
        // This removes all contents and sends only the widget. Indices used with the content
        // methods refer to elements added afterwards.
        exec(call(FUNC_VERTICALLAYOUT_CLEAR, widget));
    }

    /** Send all children to the limbo delayed */
    public void verticallayout_limboize(Javascript widget) {
        // The limbo step is delayed per its description, so this is not the call to use when
        // emptiness is needed at once.
        exec(call(FUNC_VERTICALLAYOUT_LIMBOIZE, widget));
    }

    /**
     * Add a new content element to the given layout widget; see also
     * {@link #verticallayout_insert_content},
     * {@link #verticallayout_remove_content}, {@link setInnerHTML(String, Javascript)}
     * /{@link setInnerHTML(Element, Javascript)} and
     * {@link #verticallayout_update_content}.
     * 
     * @param widget
     *            The widget ID
     * @param params
     *            The parameters unique to this layout (see description)
     */
    public void verticallayout_add_content(Javascript widget,
            Map<String, Object> params) {
        // No index is passed, so the new element goes where the script function places it. Use
        // verticallayout_insert_content when the position matters.
        exec(call(FUNC_VERTICALLAYOUT_ADD_CONTENT, widget, params));
    }

    /**
     * Insert a new content element to the given layout widget; see also
     * {@link #verticallayout_add_content},
     * {@link #verticallayout_update_content} and
     * {@link #verticallayout_remove_content}.
     * 
     * @param widget
     *            The widget ID
     * @param index
     *            The insertion point, append if this is negative or
     *            undefined/null
     * @param params
     *            The parameters unique to this layout (see description)
     */
    public void verticallayout_insert_content(Javascript widget, int index,
            Map<String, Object> params) {
        // index sits between widget and params, the same position update_content uses. A negative
        // index appends, so -1 is how an append is requested through this method.
        exec(call(FUNC_VERTICALLAYOUT_INSERT_CONTENT, widget, index,
                params));
    }

    /**
     * Remove the given layout element; see also
     * {@link #verticallayout_insert_content} and
     * {@link #verticallayout_update_content}
     * 
     * @param widget
     *            The widget ID
     * @param index
     *            The index [0..n-1]
     */
    public void verticallayout_remove_content(Javascript widget, int index) {
        // index is zero-based, in the range [0..n-1]. It is sent unchecked, so a value outside the
        // current element count is left for the script side to handle.
        exec(call(FUNC_VERTICALLAYOUT_REMOVE_CONTENT, widget, index));
    }

    /**
     * Update an existing layout element; see also
     * {@link #verticallayout_insert_content} and
     * {@link #verticallayout_remove_content}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as
     * arguments (widget or params) to clear content but you should use
     * {@link #verticallayout_remove_content} for this purpose instead.
     * 
     * @param widget
     *            The widget ID
     * @param index
     *            The index [0..n-1]
     * @param params
     *            The parameters unique to this layout (see description)
     */
    public void verticallayout_update_content(Javascript widget, int index,
            Map<String, Object> params) {
        // This addresses an existing element by its zero-based index. Adding a new element needs
        // add_content or insert_content instead, not an index equal to n.
        exec(call(FUNC_VERTICALLAYOUT_UPDATE_CONTENT, widget, index,
                params));
    }
    
    //=== FLOW (HORIZONTAL WRAP) LAYOUT ========================================
    
    /** Generate flow layout Javascript; see also {@link #flowlayout_update}; options are layout-specific. */
    public static Javascript flowlayout_create(Map<String, Object> params) {
        // This is static and only returns the expression. PARAM_FLOWLAYOUT_FILLWIDTH defaults to
        // false here, while the grid and picklist fillwidth keys default to true.
        return call(FUNC_FLOWLAYOUT_CREATE, params);
    }
    
    /** Update flow layout; see also {@link #flowlayout_create}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as widget or params but you should use
     * {@link #flowlayout_clear} or {@link #flowlayout_update_content} (or {@link #setInnerHTML} for vanishing contents) instead.
     * @param widget Widget ID
     * @param params Generic parameters (see related creation function) */
    public void flowlayout_update(Javascript widget, Map<String, Object> params) {
        // FUNC_FLOWLAYOUT_UPDATE understands no parameters. The map is forwarded only for the
        // uniform update call shape.
        exec(call(FUNC_FLOWLAYOUT_UPDATE, widget, params));
    }
    
    /** Remove all layout contents (but see also {@link #setInnerHTML} for vanishing content) */
    public void flowlayout_clear(Javascript widget) {
        // This removes every cell and sends only the widget.
        exec(call(FUNC_FLOWLAYOUT_CLEAR, widget));
    }

    /** Send all children to the limbo delayed */
    public void flowlayout_limboize(Javascript widget) {
        // The delayed limbo step means the children are not gone when this returns. Use
        // flowlayout_clear for immediate removal.
        exec(call(FUNC_FLOWLAYOUT_LIMBOIZE, widget));
    }

    /** Remove layout content (but see also {@link #setInnerHTML} for vanishing contents);
     * see also {@link #flowlayout_update_content}.
     * @param widget Widget ID
     * @param index Cell index; note that the layout cell index differs from the element index! */
    public void flowlayout_remove_content(Javascript widget, int index) {
        // index counts layout cells, and spacer keys insert extra cells. With one spacer cell
        // present, the cell count is one higher than the number of content elements. An index
        // taken from the element count can therefore point at the wrong cell.
        exec(call(FUNC_FLOWLAYOUT_REMOVE_CONTENT, widget, index));
    }

    /** Update layout content; see also {@link #flowlayout_remove_content}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as arguments (widget or params) to clear content but you should use
     * {@link #flowlayout_remove_content} for this purpose instead or use {@link #setInnerHTML(String, Javascript)}/{@link #setInnerHTML(Element, Javascript)}
     * to clear contents that should vanish.
     * @param widget Widget ID
     * @param index Content index [0..n-1]
     * @param params Content parameters unique to this layout (see description) */
    public void flowlayout_update_content(Javascript widget, int index, Map<String, Object> params) {
        // index is zero-based and goes between widget and params. Content keys include the item
        // span, which is sent under the key "rowspan", the same key the grid layout uses.
        exec(call(FUNC_FLOWLAYOUT_UPDATE_CONTENT, widget, index, params));
    }
    
    //=== PICKLIST LAYOUT ======================================================
    
    /** Generate picklist layout Javascript; see also {@link #picklistlayout_update}; options are layout-specific. */
	public static Javascript picklistlayout_create(Map<String, Object> params) {
        // This is static and only returns the expression. Defaults are: fillwidth true, fillheight
        // false, notopborderhack false. The picklist width accepts either form, such as "50%" or
        // "120px".
        return call(FUNC_PICKLISTLAYOUT_CREATE, params);
    }
    
    /** Update picklist layout; see also {@link #picklistlayout_create}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as widget or params but you should use
     * {@link #picklistlayout_clear} or {@link #picklistlayout_update_content} (or {@link #setInnerHTML} for vanishing contents) instead.
     * @param widget Widget ID
     * @param params Generic parameters (see related creation function) */
    public void picklistlayout_update(Javascript widget, Map<String, Object> params) {
        // FUNC_PICKLISTLAYOUT_UPDATE understands no parameters. The map is forwarded only for the
        // uniform update call shape.
        exec(call(FUNC_PICKLISTLAYOUT_UPDATE, widget, params));
    }
    
    /** Remove all layout contents (but see also {@link #setInnerHTML} for vanishing content) */
    public void picklistlayout_clear(Javascript widget) {
        // This removes all contents and sends only the widget.
        exec(call(FUNC_PICKLISTLAYOUT_CLEAR, widget));
    }

    /** Send all children to the limbo delayed */
    public void picklistlayout_limboize(Javascript widget) {
        // The move to limbo is delayed. Use picklistlayout_clear if the layout must be empty
        // immediately.
        exec(call(FUNC_PICKLISTLAYOUT_LIMBOIZE, widget));
    }

    /** Remove layout content (but see also {@link #setInnerHTML} for vanishing contents);
     * see also {@link #picklistlayout_update_content}.
     * @param widget Widget ID
     * @param index Account-position */
    public void picklistlayout_remove_content(Javascript widget, int index) {
        // index is the account position and is sent without a range check.
        exec(call(FUNC_PICKLISTLAYOUT_REMOVE_CONTENT, widget, index));
    }

    /** Update layout content; see also {@link #picklistlayout_remove_content}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as arguments (widget or params) to clear content but you should use
     * {@link #picklistlayout_remove_content} for this purpose instead or use {@link #setInnerHTML(String, Javascript)}/{@link #setInnerHTML(Element, Javascript)}
     * to clear contents that should vanish.
     * @param widget Widget ID
     * @param index Account-position
     * @param params Account parameters unique to this layout (see description) */
    public void picklistlayout_update_content(Javascript widget, int index, Map<String, Object> params) {
        // This uses the same account position as picklistlayout_remove_content. Rowspan and
        // colspan in params must be given together.
        exec(call(FUNC_PICKLISTLAYOUT_UPDATE_CONTENT, widget, index, params));
    }
    
    //=== PLAIN LAYOUT =========================================================
    
    /** Generate plain layout Javascript; see also {@link #plainlayout_update}; options are layout-specific. */
	public static Javascript plainlayout_create(Map<String, Object> params) {
        // This is static and only returns the expression. The only listed creation key is
        // PARAM_VISIBLE, which defaults to true.
        return call(FUNC_PLAINLAYOUT_CREATE, params);
    }
    
    /** Update plain layout; see also {@link #plainlayout_create}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as widget or params but you should use
     * {@link #plainlayout_clear} or {@link #plainlayout_remove_content} (or {@link #setInnerHTML} for vanishing contents) instead.
     * @param widget Widget ID
     * @param params Generic parameters (see related creation function) */
    public void plainlayout_update(Javascript widget, Map<String, Object> params) {
        // FUNC_PLAINLAYOUT_UPDATE understands no parameters. The map is forwarded only for the
        // uniform update call shape.
        exec(call(FUNC_PLAINLAYOUT_UPDATE, widget, params));
    }
    
    /** Remove all layout contents (but see also {@link #setInnerHTML} for vanishing content) */
    public void plainlayout_clear(Javascript widget) {
        // This removes all contents and sends only the widget.
        exec(call(FUNC_PLAINLAYOUT_CLEAR, widget));
    }

    /** Send all children to the limbo delayed */
    public void plainlayout_limboize(Javascript widget) {
        // The move to limbo is delayed, so the children remain briefly after this returns.
        exec(call(FUNC_PLAINLAYOUT_LIMBOIZE, widget));
    }

    /** Remove layout content (but see also {@link #setInnerHTML} for vanishing contents);
     * see also {@link #plainlayout_add_content}.
     * @param widget Widget ID
     * @param index Index */
    public void plainlayout_remove_content(Javascript widget, int index) {
        // index is sent unchecked. It refers to content added through plainlayout_add_content,
        // which itself takes no index.
        exec(call(FUNC_PLAINLAYOUT_REMOVE_CONTENT, widget, index));
    }

    /** Update layout content; see also {@link #plainlayout_remove_content}.
     * <br/>
     * Theoretically it could be possible to pass a null reference as arguments (widget or params) to clear content but you should use
     * {@link #plainlayout_remove_content} for this purpose instead or use {@link #setInnerHTML(String, Javascript)}/{@link #setInnerHTML(Element, Javascript)}
     * to clear contents that should vanish.
     * @param widget Widget ID
     * @param params Params unique to this layout (see description) */
    public void plainlayout_add_content(Javascript widget, Map<String, Object> params) {
        // No position is passed, so content cannot be placed at a chosen index. Removal is the
        // only index-based operation for this layout.
        exec(call(FUNC_PLAINLAYOUT_ADD_CONTENT, widget, params));
    }
    
    //=== COMPLEX LAYOUTS ======================================================

    //=== DIALOG ===============================================================

    /** Generate dialog Javascript; see also {@link #dialog_update} */
    public static Javascript dialog_create(Map<String, Object> params) {
        // This is static and only returns the expression. PARAM_DIALOG_VISIBLE defaults to false,
        // unlike the true default of the other widgets. A created dialog stays hidden until
        // visible is set.
        return call(FUNC_DIALOG_CREATE, params);
    }
    
    /** Update dialog; see also {@link #dialog_create} */
    public void dialog_update(Javascript widget, Map<String, Object> params) {
        // widget comes before params, as in every update here. The map may carry title, visible
        // and content keys.
        exec(call(FUNC_DIALOG_UPDATE, widget, params));
    }
    
    //=== GROUPBOX =============================================================

    /** Generate group-box Javascript; see also {@link #groupbox_update} */
    public static Javascript groupbox_create(Map<String, Object> params) {
        // This is static and only returns the expression. The caption is read from "label" and the
        // body from "content".
        return call(FUNC_GROUPBOX_CREATE, params);
    }
    
    /** Update group-box; see also {@link #groupbox_create} */
    public void groupbox_update(Javascript widget, Map<String, Object> params) {
        // This runs through exec and uses the same keys as groupbox_create.
        exec(call(FUNC_GROUPBOX_UPDATE, widget, params));
    }

    //=== IMAGE ================================================================

    /** Generate image Javascript; see also {@link #image_update} */
    public static Javascript image_create(Map<String, Object> params) {
        // This is static and only returns the expression. The image is read from the shared
        // "image" key.
        return call(FUNC_IMAGE_CREATE, params);
    }
    
    /** Update image; see also {@link #image_create} */
    public void image_update(Javascript widget, Map<String, Object> params) {
        // widget comes before params, and the call runs through exec on this client.
        exec(call(FUNC_IMAGE_UPDATE, widget, params));
    }
    
    //=== IMAGEBUTTON ==========================================================
    
    /** Generate button Javascript; see also {@link #imagebutton_update} */
    public static Javascript imagebutton_create(Map<String, Object> params) {
        // This is static and only returns the expression. Besides the shared keys, image buttons
        // read "filename" and "opencallback".
        return call(FUNC_IMAGEBUTTON_CREATE, params);
    }
    
    /** Update button; see also {@link #imagebutton_create} */
    public void imagebutton_update(Javascript widget,
            Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_IMAGEBUTTON_UPDATE, widget, params));
    }

    //=== LISTBOX ==============================================================

    /** Generate listbox Javascript; see also {@link #listbox_update} */
    public static Javascript listbox_create(Map<String, Object> params) {
        // This is static and only returns the expression. PARAM_LISTBOX_QUICKSEARCH is required.
        // PARAM_LISTBOX_HEIGHT_PERCENT only takes effect when size is not positive; with size 0,
        // for example, percentheight governs the height.
        return call(FUNC_LISTBOX_CREATE, params);
    }
    
    /** Update listbox; see also {@link #listbox_create} */
    public void listbox_update(Javascript widget, Map<String, Object> params) {
        // Selection is sent as the plural "selectedvalues" key. That differs from the pull-down's
        // singular "selectedvalue".
        exec(call(FUNC_LISTBOX_UPDATE, widget, params));
    }

    //=== PULLDOWN =============================================================

    /** Generate pull-down Javascript; see also {@link #pulldown_update} */
    public static Javascript pulldown_create(Map<String, Object> params) {
        // This is static and only returns the expression. It takes a single selection under
        // "selectedvalue", not the list-box key.
        return call(FUNC_PULLDOWN_CREATE, params);
    }
    
    /** Update pull-down; see also {@link #pulldown_create} */
    public void pulldown_update(Javascript widget,
            Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_PULLDOWN_UPDATE, widget, params));
    }
    
    //=== RADIO BUTTON =========================================================

    /** Generate radio button Javascript; see also {@link #radiobutton_update} */
    public static Javascript radiobutton_create(Map<String, Object> params) {
        // This is static and only returns the expression. Buttons share a group when both parent
        // and groupid match. Without a parent, the groupid is global.
        return call(FUNC_RADIOBUTTON_CREATE, params);
    }
    
    /** Update radio button; see also {@link #radiobutton_create} */
    public void radiobutton_update(Javascript widget,
            Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_RADIOBUTTON_UPDATE, widget, params));
    }
    
    //=== CHECKBOX =============================================================

    /** Generate check-box Javascript; see also {@link #checkbox_update} */
    public static Javascript checkbox_create(Map<String, Object> params) {
        // This is static and only returns the expression. The checkbox reads "enabled", not the
        // "disabled" key the other widgets use, so the boolean sense is inverted compared with
        // them.
        return call(FUNC_CHECKBOX_CREATE, params);
    }
    
    /** Update check-box; see also {@link #checkbox_create} */
    public void checkbox_update(Javascript widget, Map<String, Object> params) {
        // The same inverted "enabled" key applies on update.
        exec(call(FUNC_CHECKBOX_UPDATE, widget, params));
    }
    
    //=== TEXT (PLAIN, NOT EDITABLE) ===========================================
    
    /** Generate text Javascript; see also {@link #text_update} */
    public static Javascript text_create(Map<String, Object> params) {
        // This is static and only returns the expression. Width is measured in characters for
        // fixed-width fonts.
        return call(FUNC_TEXT_CREATE, params);
    }
    
    /** Update text; see also {@link #text_create} */
    public void text_update(Javascript widget, Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_TEXT_UPDATE, widget, params));
    }
    
    //=== TEXTFIELD ============================================================
    
    /** Generate text-field Javascript; see also {@link #textfield_update} */
    public static Javascript textfield_create(Map<String, Object> params) {
        // This is static and only returns the expression. Whether the field listens
        // ("hasListener") must be decided in this map, at creation.
        return call(FUNC_TEXTFIELD_CREATE, params);
    }
    
    /** Update text-field; see also {@link #textfield_create} */
    public void textfield_update(Javascript widget,
            Map<String, Object> params) {
        // This runs through exec. A "hasListener" sent here is not the place to change listening,
        // which is set at creation.
        exec(call(FUNC_TEXTFIELD_UPDATE, widget, params));
    }
    
    /** Function to extract text-field object value */
    public static Javascript textfield_get_value(Javascript widget) {
        // This is static and returns an expression, not a value. Nothing reaches Java here. The
        // result is meant to be embedded in other generated script, for example as a callback
        // argument, where it is evaluated on the client.
        return call(FUNC_TEXTFIELD_GET_VALUE, widget);
    }
    
    //=== TEXTAREA =============================================================
    
    /** Generate text-area Javascript; see also {@link #textarea_update} */
    public static Javascript textarea_create(Map<String, Object> params) {
        // This is static and only returns the expression. The "process_paste_string" key defaults
        // to false.
        return call(FUNC_TEXTAREA_CREATE, params);
    }
    
    /** Function to extract text-area object value */
    public static Javascript textarea_get_value(Javascript widget) {
        // This is the same as textfield_get_value: it gives back an expression to embed. The
        // text-area value is only read when that script runs.
        return call(FUNC_TEXTAREA_GET_VALUE, widget);
    }
    
    /** Update text-area; see also {@link #textarea_create} */
    public void textarea_update(Javascript widget,
            Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_TEXTAREA_UPDATE, widget, params));
    }

    /** Modify text-area by inserting text at the current cursor position,
     * possibly overwriting a selection */
    public void textarea_insert_text(Javascript widget, String text) {
        // Sends only widget and text, with no position. The insertion point is therefore left to
        // the text-area's own cursor and selection, as the description above says.
        exec(call(FUNC_TEXTAREA_INSERT_TEXT, widget, text));
    }
    
    /** Modify text-area by inserting text at the given position */
    public void textarea_append_text(Javascript widget, String text,
            int pos) {
        // Uses the same script function as textarea_insert_text. The only difference is the
        // trailing pos argument, so this call sends three arguments where the other sends two.
        // Keep pos last; moving it ahead of text would shift every argument that follows.
        exec(call(FUNC_TEXTAREA_INSERT_TEXT, widget, text, pos));
    }
    
    /** Update text-area by pasting from clipboard */
    public void textarea_paste(Javascript widget) {
        // Only the widget is sent; the text to paste is not passed from Java.
        exec(call(FUNC_TEXTAREA_PASTE, widget));
    }
    
    //=== FILE CHOOSER =========================================================

    /** Generate file chooser Javascript; see also {@link #filechooser_update} */
    public static Javascript filechooser_create(Map<String, Object> params) {
        // This is static and only returns the expression. The file, project and type lists are
        // arrays of FileItem objects. "type" is an index into the type list.
        return call(FUNC_FILECHOOSER_CREATE, params);
    }
    
    /** Update file chooser; see also {@link #filechooser_create} */
    public void filechooser_update(Javascript widget,
            Map<String, Object> params) {
        // This runs through exec with the full parameter map. For a partial template change, use
        // filechooser_update_template_info instead.
        exec(call(FUNC_FILECHOOSER_UPDATE, widget, params));
    }
    
    /** Partial update of templates */
    public void filechooser_update_template_info(Javascript widget,
            Map<String, Object> params) {
        // This sends only the template-info object described for PARAM_FILECHOOSER_TEMPLATE_INFO,
        // so it can update templates without resending the file lists.
        exec(call(FUNC_FILECHOOSER_UPDATE_TEMPLATE_INFO, widget, params));
    }
    
    //=== WINDOW BOX ===========================================================
    
    /** Generate window box Javascript; see also {@link #windowbox_update} */
    public static Javascript windowbox_create(Map<String, Object> params) {
        // This is static and only returns the expression. "include_title_bar" is read only at
        // creation.
        return call(FUNC_WINDOWBOX_CREATE, params);
    }
    
    /** Update windowbox; see also {@link #windowbox_create} */
    public void windowbox_update(Javascript widget,
            Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_WINDOWBOX_UPDATE, widget, params));
    }

    /** Add button to top of vertical-button column; see
     * {@link #PARAM_WINDOWBOX_BUTTON_ELEMENT}, {@link #FUNC_WINDOWBOX_CREATE}
     * and {@link #FUNC_WINDOWBOX_UPDATE} */
    public void windowbox_add_button(Javascript widget,
            Map<String, Object> params) {
        // The button element goes under the "content" key. Each added button is placed at the top
        // of the column.
        exec(call(FUNC_WINDOWBOX_ADD_BUTTON, widget, params));
    }

    //=== HORIZONTAL SPLITTER ==================================================

    /** Generate horizontal splitter Javascript; see also {@link #horizontalsplitter_update}
     * @param params <ol><li>{@link #PARAM_HORIZONTALSPLITTER_FIXWIDTH}</li>
     * <li>{@link #PARAM_HORIZONTALSPLITTER_FIX}
     * <ul><li>null/undefined=both panels are resizeable</li>
     * <li>{@value #PARAM_HORIZONTALSPLITTER_FIX_LEFT}=left panel is fix</li>
     * <li>{@value #PARAM_HORIZONTALSPLITTER_FIX_RIGHT}=right panel is fix</li></ul></li>
     * <li>{@link #PARAM_HORIZONTALSPLITTER_ONMOVE}</li></ol> */
    public static Javascript horizontalsplitter_create(Map<String, Object> params) {
        // This is static and only returns the expression. Leaving "fix" unset lets both panels
        // resize.
        return call(FUNC_HORIZONTALSPLITTER_CREATE, params);
    }

    /** Update horizontal splitter; see also {@link #horizontalsplitter_create}
     * @param widget Widget ID
     * @param params <ol><li>{@link #PARAM_HORIZONTALSPLITTER_FIXWIDTH}</li>
     * <li>{@link #PARAM_HORIZONTALSPLITTER_ONMOVE}</li></ol> */
    public void horizontalsplitter_update(Javascript widget,
            Map<String, Object> params) {
        // Only fixwidth and onmove are listed for update. The fixed side is chosen at creation.
        exec(call(FUNC_HORIZONTALSPLITTER_UPDATE, widget, params));
    }

    /** Set horizontal splitter content
     * @param widget Widget ID
     * @param side {@value #PARAM_HORIZONTALSPLITTER_SIDE_LEFT} or {@value #PARAM_HORIZONTALSPLITTER_SIDE_RIGHT}
     * @param contents New contents */
    public void horizontalsplitter_set_content(Javascript widget, String side, Javascript contents) {
        // side should be one of the two side constants, "left" or "right". The string is passed
        // through unchecked. contents goes last and, per the set-content description, replaces
        // whatever the panel held before.
        exec(call(FUNC_HORIZONTALSPLITTER_SET_CONTENT, widget, side, contents));
    }
    
    /** Get the inner horizontal splitter.
     * @param widget Widget ID */
    public static Javascript horizontalsplitter_get_inner(Javascript widget) {
        // This is static and only returns the expression that looks up the inner splitter. It does
        // not go through exec. The result is useful only as an argument inside other generated
        // script, such as a widget argument of an update call.
        return call(FUNC_HORIZONTALSPLITTER_GET_INNER, widget);
    }

    //=== TREE =================================================================

    /** Generate tree Javascript; see also {@link #tree_update} */
    public static Javascript tree_create(Map<String, Object> params) {
        // This is static and only returns the expression. "nodes" must hold exactly one entry,
        // which becomes the root.
        return call(FUNC_TREE_CREATE, params);
    }
    
    /** Update tree; see also {@link #tree_create} */
    public void tree_update(Javascript widget, Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_TREE_UPDATE, widget, params));
    }
    
    /** Add root node; function has two arguments: tree object and single node
     * object. There must always be exactly one root node to define the tree
     * structure properly. */
    public void tree_add_root_node(Javascript widget,
            Map<String, Object> params) {
        // Exactly one root must exist, so call this once per tree.
        exec(call(FUNC_TREE_ADD_ROOT_NODE, widget, params));
    }
    
    /** Add a child node; function has three arguments: tree object, node
     * parent identifier and single node object. */
    public void tree_add_node(Javascript widget, int parent_id,
            Map<String, Object> params) {
        // The parent identifier goes between widget and node map, and is sent as an int.
        exec(call(FUNC_TREE_ADD_NODE, widget, parent_id, params));
    }
    
    /** Update a single node; the arguments are the tree object, the node id
     * and the node update map. Only the data expressly defined in the node
     * update map is updated. */
    public void tree_update_node(Javascript widget, int node_id,
            Map<String, Object> node_update_map) {
        // The node id goes between widget and map. Only the keys present in the map are changed.
        exec(call(FUNC_TREE_UPDATE_NODE, widget, node_id, node_update_map));
    }
    
    /** Remove all children of a single node; function has two arguments: tree
     * object and node parent identifier. */
    public void tree_remove_all_children(Javascript widget,
            int node_id) {
        // node_id is sent in the same slot tree_add_node uses for the parent id.
        exec(call(FUNC_TREE_REMOVE_ALL_CHILDREN, widget, node_id));
    }
    
    //=== TABLE ================================================================
    
    /** Generate table Javascript; see also {@link #table_update}. To update table data, use {@link #table_set_data} */
    public static Javascript table_create(Map<String, Object> params) {
        // This is static and only returns the expression. "onfetchdata" is mandatory and must lead
        // to a table_set_data call. Row and column counts must be at least one.
        return call(FUNC_TABLE_CREATE, params);
    }
    
    /** Destroy table Javascript; see also {@link #table_create} */
    public void table_destroy(Javascript widget) {
        // Only the widget is sent.
        exec(call(FUNC_TABLE_DESTROY, widget));
    }
    
    /** Update table; see also {@link #table_create}.
     * To update table data, use {@link #table_set_data}. */
    public void table_update(Javascript widget, Map<String, Object> params) {
        // This changes settings only. Row and cell data go through table_set_data.
        exec(call(FUNC_TABLE_UPDATE, widget, params));
    }
    
    /** Set table data javascript, see also {@link #table_update}.
     * Any void argument means "no data update".
     * 
     * @param widget Widget ID
     * @param columnRange Header cells of the fixed rows for the columns [optional]
     * @param rowRange Header cells of the fixed columns for the rows [optional]
     * @param row1 First row
     * @param column1 First column
     * @param row2 Last row
     * @param column2 Last column
     * @param cellData Two-dimensional array of string, number or null values; void to leave unchanged
     * */
    public void table_set_data(Javascript widget, Javascript columnRange,
            Javascript rowRange, int row1, int column1, int row2,
            int column2, Javascript cellData)
    {
        // The eight arguments keep this fixed order: widget, columnRange, rowRange, row1,
        // column1, row2, column2, cellData. The first corner comes before the last one. For
        // example, rows 10 to 19 of columns 0 to 4 are sent as row1 10, column1 0,
        // row2 19, column2 4. The int arguments are always sent as given, so the "no
        // update" meaning in the description can only be carried by the Javascript arguments.
        exec(call(FUNC_TABLE_SET_DATA, widget, columnRange, rowRange, row1,
                column1, row2, column2, cellData));
    }
    
    //=== TABSTRIP =============================================================
    
    /** Generate tabstrip Javascript; see also {@link #tabs_update}; options are layout-specific. */
    public static Javascript tabs_create(Map<String, Object> params) {
		// This is static and only returns the expression. "selectedtab" is an integer index into
		// the "tabs" array.
		return call(FUNC_TABSTRIP_CREATE, params);
	}
	
	/** Update tabstrip; see also {@link #tabs_create}.
	 * 
	 * @param widget Widget ID
	 * @param params Generic parameters (see related creation function)		 
	 */
	public void tabs_update(Javascript widget, Map<String, Object> params) {
		// widget comes before params, and the call runs through exec.
		exec(call(FUNC_TABSTRIP_UPDATE, widget, params));
	}
	
	//== SIDEBAR CONTAINER =====================================================
	
	/** Generate side-bar container Javascript; see also {@link #sidebarcontainer_update}. */
	public static Javascript sidebarcontainer_create(Map<String, Object> params) {
		// This is static and only returns the expression. The side-bar width may be given in
		// pixels or as a percent.
		return call(FUNC_SIDEBARCONTAINER_CREATE, params);
	}
	
	/** Update side-bar container; see also {@link #sidebarcontainer_create}.
	 * @param widget Widget ID
	 * @param params Generic parameters (see related creation function)		 
	 */
	public void sidebarcontainer_update(Javascript widget, Map<String, Object> params) {
		// widget comes before params, and the call runs through exec.
		exec(call(FUNC_SIDEBARCONTAINER_UPDATE, widget, params));
	}
	
	//== CANVAS ============================================================
	
    /** Generate canvas Javascript; see also {@link #canvas_update}. */
	public static Javascript canvas_create(Map<String, Object> params) {
        // This is static and only returns the expression. "getmap" must be kept current after
        // every config or object-list edit.
        return call(FUNC_CANVAS_CREATE, params);
    }
    
    /** Update canvas; see also {@link #canvas_create}.
     *
     * @param widget Widget ID
     * @param params
     *            Generic parameters (see related creation function)
     */
    public void canvas_update(Javascript widget, Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_CANVAS_UPDATE, widget, params));
    }

    /**
     * Set the map of the cell at x, y; see also {@link #canvas_update} and
     * {@link #PARAM_CANVAS_GETMAP}.
     * 
     * @param widget
     *            The widget ID
     * @param x
     *            The x position of the cell, as the getmap event gave it
     * @param y
     *            The y position of the cell, as the getmap event gave it
     * @param map
     *            The map object (its name and maparray)
     */
    public void canvas_set_map(Javascript widget, int x, int y,
            Javascript map) {
        // x comes before y in the argument list, as in the map's name "map_<id>_<x>_<y>", so the
        // client can match the map to the cell it asked for.
        exec(call(FUNC_CANVAS_SET_MAP, widget, x, y, map));
    }
  
	//== LOGON DIALOG =========================================================												
		
	/** Show the logon dialog
	 * @param show_cancel Whether the cancel button is shown. */
	public void logondialog_show(boolean show_diveline, boolean show_cancel, String mode, String default_diveline, String version, String image, String title, String username_label, String password_label, String password_for_label, String diveline_label, String back_label, String logon_label, String next_label, String copyright, String oidc_logon_error_label)
	{
		// All sixteen values are passed by position, in exactly this order, as the arguments of
		// FUNC_LOGONDIALOG_SHOW. Adding, dropping or reordering one parameter moves every later
		// value into the wrong slot. The Java compiler will not catch this when neighbouring
		// parameters are both String, which is true of most of them here.
		exec(call(FUNC_LOGONDIALOG_SHOW, show_diveline, show_cancel, mode, default_diveline, version, image, title, username_label, password_label, password_for_label, diveline_label, back_label, logon_label, next_label, copyright, oidc_logon_error_label));
	}											            
											
	/** Handle the result of a preauth check, using the JSON object contents:
	 * user_name, realm, service, email, substitute_user_name,
	 * authenticated (= user not required to authenticate for identity check if true), imc_authenticated */
	public void logondialog_handle_preauth_result(String preferred_user_name, JSONObject result)
	{										
		// preferred_user_name goes ahead of the JSON result. The result object is passed as given,
		// so its field names must be the ones listed above, such as user_name and authenticated.
		exec(call(FUNC_LOGONDIALOG_HANDLE_PREAUTH_RESULT, preferred_user_name, result));
	}										
				
	/** Hide the logon dialog */
	public void logondialog_hide()
	{
		// No widget is passed here. The hide call names only FUNC_LOGONDIALOG_HIDE, and null is
		// its single argument.
		exec(call(FUNC_LOGONDIALOG_HIDE, null));
	}				
		
	//== FLAT TREE ============================================================
	
	/** Generate flat tree Javascript; see also {@link #flattree_update}. */
	public static Javascript flattree_create(Map<String, Object> params) {
		// This is static and only returns the expression. Each node needs name, parents, children
		// and id. A node marked leaf may omit children.
		return call(FUNC_FLATTREE_CREATE, params);
	}
	
	/** Update flat tree; see also {@link #flattree_create}.
	 * @param widget Widget ID
	 * @param params Generic parameters (see related creation function)		 
	 */
	public void flattree_update(Javascript widget, Map<String, Object> params) {
		// widget comes before params, and the call runs through exec.
		exec(call(FUNC_FLATTREE_UPDATE, widget, params));
	}

	//== WAIT DIALOG ===========================================================
	
	/** Generate wait dialog Javascript; see also {@link #wait_update} */
    public static Javascript wait_create(Map<String, Object> params) {
        // This is static and only returns the expression. "async" defaults to false, which keeps
        // the text-field.
        return call(FUNC_WAIT_CREATE, params);
    }
    
    /** Update wait dialog; see also {@link #wait_create} */
    public void wait_update(Javascript widget, Map<String, Object> params) {
        // widget comes before params, and the call runs through exec.
        exec(call(FUNC_WAIT_UPDATE, widget, params));
    }
	
}
