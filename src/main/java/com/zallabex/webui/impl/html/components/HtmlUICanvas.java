/*
 * Displays a large scrollable area split into cells whose PNG images and clickable image maps are
 * fetched on demand from a DataCallback. send() gives the client script callbacks for each event
 * plus a direct URI for cell images. Image requests arrive in fireDirect, which streams the PNG,
 * while "getmap" events arrive in fireEvent and are answered by sendMap with a map object built as
 * script text. Size, cell size and scroll position are kept here so create() can rebuild the
 * client state; setData resets them and replaces the callback, and onscroll keeps the scroll
 * fields current.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.display.DisplayMap;
import com.zallabex.diveline.dlDiveWindow;
import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlException_Failed;
import com.zallabex.diveline.dlException_Process;
import com.zallabex.diveline.dlWindow;
import com.zallabex.diveline.dlWindowType;
import com.zallabex.webui.components.WebUICanvas;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.impl.html.server.HtmlUIResponse;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class HtmlUICanvas extends HtmlUIComponent implements WebUICanvas {

    /**
     * Request parameter names read back in fireEvent and fireDirect; send() uses the same letters
     * as literals, so the two must stay in step.
     */
    protected static final String PARAM_X = "x";
    protected static final String PARAM_Y = "y";
    protected static final String PARAM_W = "w";
    protected static final String PARAM_H = "h";
    protected static final String PARAM_ROW = "r";
    protected static final String PARAM_COL = "c";
    protected static final String PARAM_DIVEDEPTH = "dd";
    protected static final String PARAM_CTRL = "ct";
    protected static final String PARAM_SHIFT = "sh";
    protected static final String PARAM_DOUBLEC = "dc";
    protected static final String PARAM_URL = "url";
    protected static final String PARAM_CMD = "cmd";
    protected static final String PARAM_TARGET = "tgt";
    protected WebUICanvas.DataCallback _dataCallback;
    protected WebUICanvas.Listener _listener;
    protected int _width;
    protected int _height;
    protected int _cellwidth;
    protected int _cellheight;
    protected int _scrollLeft;
    protected int _scrollTop;

    public HtmlUICanvas(HtmlUI ui) {
        super(ui);
        // Cells default to 400 by 400 until setData supplies real sizes.
        _cellwidth = 400;
        _cellheight = 400;
    }

    
    @Override
    public void send(String parentId) {
        super.send(parentId);
        // set javascript methods
        Map<String,Object> params = new HashMap<String, Object>();
        // Each entry names the parameters the client must send back; their order matches the
        // arrays read in fireEvent, so reordering one side breaks the other.
        params.put("onclick", HtmlUIClientBase.htmlui_event_function("onclick", _id, new String[]{"x", "y"}));
        params.put("onclick_cell", HtmlUIClientBase.htmlui_event_function("onclick_cell", _id, new String[]{"r", "c", "dd", "ct", "sh", "dc"}));
        params.put("onenter", HtmlUIClientBase.htmlui_event_function("onenter", _id, new String[]{"x", "y"}));
        params.put("onclick_link", HtmlUIClientBase.htmlui_event_function("onclick_link", _id, new String[]{"url"}));
        params.put("onclick_special", HtmlUIClientBase.htmlui_event_function("onclick_special", _id, new String[]{"cmd", "tgt"}));
        params.put("onscroll", HtmlUIClientBase.htmlui_event_function("onscroll", _id, new String[]{"x", "y"}));

        // Unlike the events, cell images are fetched through a direct URI answered by fireDirect,
        // with the cell rectangle as x, y, w, h.
        params.put("getcelluri", HtmlUIClientBase.htmlui_direct_uri("getcelluri", _id, null, new String[]{"x", "y", "w", "h"}));

        params.put("onresize", HtmlUIClientBase.htmlui_event_function("onresize", _id, new String[]{"w", "h"}));
        params.put("getmap", HtmlUIClientBase.htmlui_event_function("getmap", _id, new String[]{"x", "y", "w", "h"}));
        _client.canvas_update(HtmlUIClientBase.htmlui_get_element(_id), params);
    }
    

    @Override
    protected HtmlUIClientBase.Javascript create() {
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("width", _width);
        params.put("height", _height);
        params.put("cellwidth", _cellwidth);
        params.put("cellheight", _cellheight);
        params.put("scrollleft", _scrollLeft);
        params.put("scrolltop", _scrollTop);
        return HtmlUIClient.canvas_create(params);
    }

    @Override
    public void setData(int width, int height, int cellwidth, int cellheight, WebUICanvas.DataCallback callback) {
        _width = width;
        _height = height;
        _cellwidth = cellwidth;
        _cellheight = cellheight;
        _dataCallback = callback;
        // New data always starts scrolled to the top left, both here and on the client.
        _scrollLeft = 0;
        _scrollTop = 0;
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("width", _width);
            params.put("height", _height);
            params.put("cellwidth", _cellwidth);
            params.put("cellheight", _cellheight);
            params.put("scrollleft", _scrollLeft);
            params.put("scrolltop", _scrollTop);
            _client.canvas_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void refreshImage() {
        // Before the element is sent nothing is needed, since the client loads images when it is
        // created.
        if (_sent) {
            Map<String,Object> params = new HashMap<String, Object>();
            params.put("refresh_image", true);
            _client.canvas_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }
    
    @Override
    public void setListener(WebUICanvas.Listener listener) {
        _listener = listener;
    }

    
    @Override
    protected void fireEvent(String eventType, HtmlUIRequest request) {
        if (eventType.equals("onclick")) {
            int[] params = getIntParameters(request, new String[]{PARAM_X, PARAM_Y});
            // A null result from getIntParameters drops the event without calling the listener.
            if (params != null) {
                if (_listener != null)
                    _listener.onClick(params[0], params[1]);
            }
        } else if (eventType.equals("onclick_cell")) {
            int[] params = getIntParameters(request, new String[]{PARAM_ROW, PARAM_COL, PARAM_DIVEDEPTH, PARAM_CTRL, PARAM_SHIFT, PARAM_DOUBLEC});
            if (params != null) {
                // Ctrl, shift and double-click arrive as integers; only the value 1 counts as
                // true, so 0 or any other number is false.
                if (_listener != null)
                    _listener.onClickCell(params[0], params[1],
                        params[2], params[3] == 1, params[4] == 1, params[5] == 1);
            }
        } else if (eventType.equals("onenter")) {
            int[] params = getIntParameters(request, new String[]{PARAM_X, PARAM_Y});
            if (params != null) {
                // The client's "onenter" event is delivered to the listener as a double click at
                // x, y.
                if (_listener != null)
                    _listener.onDoubleClick(params[0], params[1]);
            }
        } else if (eventType.equals("onclick_link")) {
            String[] params = getStringParameters(request, new String[]{PARAM_URL});
            if (params != null) {
                if (_listener != null)
                    _listener.onClickLink(params[0]);
            }
        } else if (eventType.equals("onclick_special")) {
            String[] params = getStringParameters(request, new String[]{PARAM_CMD, PARAM_TARGET});
            if (params != null) {
                if (_listener != null) {
                    // The target arrives as text and is parsed here; a non-numeric target is
                    // reported through _ui.sendError and the listener is not called.
                    int targetID = 0;
                    try {
                        targetID = Integer.parseInt(params[1]);
                        _listener.onClickSpecial(params[0], targetID);
                    } catch (NumberFormatException ex) {
                        _ui.sendError(ex);
                    }
                }
            }
        } else if (eventType.equals("onscroll")) {
            int[] params = getIntParameters(request, new String[]{PARAM_X, PARAM_Y});
            if (params != null) {
                // Scroll is only recorded, not forwarded, so a later create() restores the client
                // to the last reported position.
                _scrollLeft = params[0];
                _scrollTop = params[1];
            }
        } else if (eventType.equals("onresize")) {
            int[] params = getIntParameters(request, new String[]{PARAM_W, PARAM_H});
            if (params != null) {
                if (_listener != null)
                    _listener.onResize(params[0], params[1]);
            }
        } else if (eventType.equals("getmap")) {
            // Without a callback, or with missing parameters, no map is sent at all for this
            // request.
            if (_dataCallback == null)
                return;
            int[] params = getIntParameters(request, new String[]{PARAM_X, PARAM_Y, PARAM_W, PARAM_H});
            if (params == null)
                return;
            int x = params[0];
            int y = params[1];
            int w = params[2];
            int h = params[3];
            sendMap(x, y, _dataCallback.getMap(x, y, w, h));
        }
    }

    /**
     * Sends the image map of the cell at the given position to the client.
     * The map object has a name and, if a map is given, a maparray of objects
     * with the following attributes:
     *     shape: string of the shape type
     *     coords: coordinates of the shape on the canvas, as x1,y1,x2,y2 for a rectangle or x,y pairs for a polygon
     *     cell_row, cell_col, dive_depth: the cell to dive on; -1, -1, 0 for specials and links
     *     special: command and target of a special function, if used
     *     url: the desired link, if used
     */
    protected void sendMap(int x, int y, DisplayMap map) {
        // Builds script object text such as {name:..., maparray:[{...}, {...}]}; the name joins
        // "map_", the component id, x and y, so id c1 at x 0, y 400 gives map_c1_0_400.
        StringBuffer mapObjs = new StringBuffer();
        mapObjs.append('{');
        mapObjs.append("name:" + HtmlUIClientBase.strValue("map_" + _id + "_" + x + "_" + y));
        if (map != null) {
            mapObjs.append(", ");
            mapObjs.append("maparray:");
            mapObjs.append('[');
            // Every item appends a pair of braces even when it is skipped, so maparray always has
            // exactly getItemCount() entries and skipped ones are empty objects.
            for (int j = 0; j < map.getItemCount(); j++) {
                if (j != 0)
                    mapObjs.append(", ");
                DisplayMap.MapItem item = map.getItem(j);
                mapObjs.append('{');

                // link stays null for items that produce no area, holds "" as a marker for dives
                // and specials, and otherwise holds the quoted URL.
                String link = null;
                String special = null;
                int linkType = item.getLinkType();
                int cellRow = -1;
                int cellCol = -1;
                int diveDepth = 0;
                switch (linkType) {
                    case 0:
                        String cmd = item.get_special_cmd();
                        if (cmd != null) {
                            special = "{" +
                                    "cmd: " + HtmlUIClientBase.strValue(cmd) +
                                    ", target: " + item.get_special_target() + "}";
                            link = "";
                        } else {
                            int row = item.getRow();
                            int col = item.getCol();
                            diveDepth = item.getDiveDepth();
                            // Row and column both -3 produce no area for this item.
                            if ((row == -3) && (col == -3))
                                break;
                            dlWindow win = _dataCallback.getWindow();
                            dlWindowType wt = null;
                            // If the window type cannot be read, the whole method returns, so the
                            // client gets no map for this cell, not even a partial one.
                            try {
                                wt = win.getWindowType();
                            } catch (dlException_Process ex) {
                                return;
                            } catch (dlException_Failed ex) {
                                return;
                            } catch (dlException ex) {
                                return;
                            }
                            if ((wt.getCategory() == 262144) || (!(win instanceof dlDiveWindow)))
                                break;
                            // A column-only target: cellCol is set and cellRow stays -1, unless
                            // the window type excludes it.
                            if ((col >= 0) && (row == -3)) {
                                if (wt.getType() != 131840) {
                                    cellCol = col;
                                    link = "";
                                }
                            } else if (((row < 0) && (row != -1) && (row != -2)) || (col >= 0)) {
                                cellRow = row;
                                cellCol = col;
                                link = "";
                            } else {
                                // Remaining case is row -1, -2 or non-negative with a negative
                                // column, so only the row is sent; row 5, col -1 gives cell_row 5,
                                // cell_col -1.
                                cellRow = row;
                                link = "";
                            }
                        }
                        break;
                    // Link types 1, 2 and 3 are all sent as a plain URL; any other type leaves
                    // link null and the item empty.
                    case 1:
                        link = HtmlUIClientBase.strValue(item.getLink());
                        break;
                    case 2:
                        link = HtmlUIClientBase.strValue(item.getLink());
                        break;
                    case 3:
                        link = HtmlUIClientBase.strValue(item.getLink());
                        break;
                }
                if ((link != null) || (special != null)) {
                    DisplayMap.ItemShape bounds = item.getShape();
                    String shape = bounds.shapeString();
                    String coords = null;
                    if (bounds instanceof DisplayMap.RectangularShape) {
                        DisplayMap.RectangularShape rs = (DisplayMap.RectangularShape)bounds;
                        int rsx = (int)rs.getX();
                        int rsy = (int)rs.getY();
                        int w = (int)rs.getWidth();
                        int h = (int)rs.getHeight();
                        // Corners are inclusive, so x 10, y 20, width 30, height 40 gives
                        // "10,20,39,59".
                        coords = "" + rsx + "," + rsy + "," + (rsx + w - 1) + "," + (rsy + h - 1);
                    } else if (bounds instanceof DisplayMap.PolygonalShape) {
                        DisplayMap.PolygonalShape ps = (DisplayMap.PolygonalShape)bounds;
                        double[][] xpts = ps.getXPoints();
                        double[][] ypts = ps.getYPoints();
                        StringBuffer coordsb = new StringBuffer();
                        // All sub-polygons are flattened into one comma-separated list of x,y
                        // pairs, with coordinates truncated to int.
                        for (int poly = 0; poly < xpts.length; poly++) {
                            if (poly != 0)
                                coordsb.append(',');
                            for (int i = 0; i < xpts[poly].length; i++) {
                                if (i != 0)
                                    coordsb.append(',');
                                int x2 = (int)xpts[poly][i];
                                int y2 = (int)ypts[poly][i];
                                coordsb.append(x2);
                                coordsb.append(',');
                                coordsb.append(y2);
                            }
                        }
                        coords = coordsb.toString();
                    }
                    // Shapes that are neither rectangular nor polygonal get no coords and
                    // therefore stay as empty objects.
                    if (coords != null) {
                        mapObjs.append("shape:");
                        mapObjs.append(HtmlUIClientBase.strValue(shape));
                        mapObjs.append(", ");
                        mapObjs.append("coords:");
                        mapObjs.append(HtmlUIClientBase.strValue(coords));
                        // The empty marker tells dives and specials apart from URLs; links and
                        // specials send a fixed -1, -1, 0 cell so the client sees the same keys
                        // every time.
                        if (link.length() == 0) {
                            if (special != null) { // dive function
                                mapObjs.append(", cell_row: -1, cell_col: -1, dive_depth: 0");
                                mapObjs.append(", ");
                                mapObjs.append("special: ");
                                mapObjs.append(special);
                            } else { // normal dive
                                mapObjs.append(", ");
                                mapObjs.append("cell_row:");
                                mapObjs.append(cellRow);
                                mapObjs.append(", ");
                                mapObjs.append("cell_col:");
                                mapObjs.append(cellCol);
                                mapObjs.append(", ");
                                mapObjs.append("dive_depth:");
                                mapObjs.append(diveDepth);
                            }
                        } else { // link
                            mapObjs.append(", cell_row: -1, cell_col: -1, dive_depth: 0");
                            mapObjs.append(", ");
                            mapObjs.append("url: ");
                            mapObjs.append(link);
                        }
                    }
                }
                mapObjs.append('}');
            }
            mapObjs.append(']');
        }
        mapObjs.append('}');

        // Wrapped as Javascript so the client inserts the text as an object rather than quoting it
        // as a string.
        HtmlUIClientBase.Javascript js = new HtmlUIClientBase.Javascript(mapObjs.toString());
        _client.canvas_set_map(HtmlUIClientBase.htmlui_get_element(_id), x, y, js);
    }


    @Override
    protected void fireDirect(String directType, HtmlUIRequest request, HtmlUIResponse response) throws IOException {
        // Returning early leaves the response empty; the directType is not checked, so any direct
        // request for this component is answered with an image.
        if (_dataCallback == null)
            return;
        int[] params = getIntParameters(request, new String[]{PARAM_X, PARAM_Y, PARAM_W, PARAM_H});
        if (params == null)
            return;
        response.setContentType("image/png");
        response.setHeader("Pragma", "public");
        // max-age=0 with must-revalidate makes the browser recheck each image, which lets
        // refreshImage show new content at the same URI.
        response.setHeader("Cache-Control", "max-age=0, must-revalidate");
        OutputStream out = response.getOutputStream();
        int x = params[0];
        int y = params[1];
        int w = params[2];
        int h = params[3];
        // The callback's image is written as PNG straight to the response stream.
        ImageIO.write(_dataCallback.getImage(x, y, w, h), "png", out);
        out.flush();
    }

}
