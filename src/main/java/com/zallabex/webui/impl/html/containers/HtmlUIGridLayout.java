/*
 * Holds a ragged grid of cells, each with a child component or a spacer size plus span, alignment
 * and width constraints, and mirrors it into a client-side grid element. Cells are addressed by
 * row and column, and getCell grows _rows on demand. Setters change the model and, once the grid
 * is sent, push just that cell to the client. send creates the element, sends each child, then
 * updateContent replays every cell followed by the match-size target and visibility. Constraints
 * are copied on the way in, so later changes to a caller's object have no effect.
 */
package com.zallabex.webui.impl.html.containers;

import com.zallabex.webui.WebUIComponent;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.containers.WebUIGridLayout;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIButton;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.util.WebUIDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Defines a grid layout.
 */
public class HtmlUIGridLayout extends HtmlUIComponent implements WebUIGridLayout {
    /**
     * Rows may differ in length; each row grows only as far as the highest column written into it.
     */
    protected List<List<Content>> _rows;
    protected WebUISkin.SkinColor _bgColor;
    protected WebUISkin.SkinImage _bgImage;
    protected WebUISkin.SkinBorderInstance _border;
    protected boolean _fillWidth;
    protected boolean _noTopBorderHack;
    /**
     * Kept so updateContent can reissue it after a send; matchSize replaces it and rejects null.
     */
    protected HtmlUIComponent _matchSizeComponent;
    /**
     * Defaults to visible and is resent at the end of every updateContent, so a setVisible call
     * made before send still reaches the client.
     */
    protected boolean _visible = true;

    public HtmlUIGridLayout (HtmlUI ui) {
        super(ui);
        _rows = new ArrayList<List<Content>>();
        _fillWidth = false;
    }

    @Override
    public void send (String parentId) {
        // Element first, then each child with a null parent, then updateContent, which refers to
        // every child's element by id.
        super.send(parentId);
        for(int ii = 0; ii < _rows.size(); ii++) {
            List<Content> row = _rows.get(ii);
            for(int jj = 0; jj < row.size(); jj++) {
                Content item = row.get(jj);
                if (item.component != null) {
                    item.component.send(null);
                }
            }
        }
        updateContent();
    }

    @Override
    public void unsend (boolean removeElement) {
        super.unsend(removeElement);
        for(int ii = 0; ii < _rows.size(); ii++) {
            List<Content> row = _rows.get(ii);
            for(int jj = 0; jj < row.size(); jj++) {
                Content item = row.get(jj);
                if (item.component != null) {
                    // Children are always unsent with false, whatever removeElement this grid got.
                    item.component.unsend(false);
                }
            }
        }
    }

    /**
     * Passes the default-button down to all of our components.
     */
    @Override
    public void setDefaultButton (HtmlUIButton button) {
        for(int ii = 0; ii < _rows.size(); ii++) {
            List<Content> row = _rows.get(ii);
            for(int jj = 0; jj < row.size(); jj++) {
                Content item = row.get(jj);
                if (item.component != null) {
                    item.component.setDefaultButton(button);
                }
            }
        }
    }

    @Override
    protected HtmlUIClientBase.Javascript create () {
        // fillwidth is left out when false, and notopborderhack is only added when set.
        Map<String,Object> attrs = new HashMap<String,Object>();
        if (_fillWidth) {
            attrs.put("fillwidth", _fillWidth);
        }
        if (_noTopBorderHack) {
            attrs.put("notopborderhack", _noTopBorderHack);
        }
        return HtmlUIClient.gridlayout_create(attrs);
    }

    @Override
    public void noTopBorderHack () {
        // Read only by create and not pushed to the client, so it matters only if set before the
        // element is created.
        _noTopBorderHack = true;
    }

    @Override
    public void setFillWidth (boolean fillWidth) {
        if (_fillWidth == fillWidth) {
            return;
        }
        _fillWidth = fillWidth;
        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            attrs.put("fillwidth", _fillWidth);
            _client.gridlayout_update(HtmlUIClientBase.htmlui_get_element (_id), attrs);
        }
    }

    /**
     * Picks the pixel or percent key per non-null dimension; a null dimension adds nothing.
     */
    protected void setSpacerDimensions(Map<String,Object> attrs, WebUIDimension width, WebUIDimension height) {
        if (width != null) {
            if (width.isPixels()) {
                attrs.put("spacerwidthpixels", width.getPixels());
            } else {
                attrs.put("spacerwidthpercent", width.getPercent());
            }
        }
        if (height != null) {
            if (height.isPixels()) {
                attrs.put("spacerheightpixels", height.getPixels());
            } else {
                attrs.put("spacerheightpercent", height.getPercent());
            }
        }
    }

    protected void updateContent () {
        // Default constraints are omitted here: a span of 1 and an empty alignment are left out.
        // For example, a component cell with rowSpan 2, colSpan 1 and no alignment or width sends
        // just rowspan=2 and content.
        if (_sent) {
            _client.gridlayout_limboize(HtmlUIClientBase.htmlui_get_element(_id));
            for (int ii = 0; ii < _rows.size(); ii++) {
                List<Content> row = _rows.get(ii);
                for(int jj = 0; jj < row.size(); jj++) {
                    Content item = row.get(jj);
                    Map<String,Object> attrs = new HashMap<String,Object>();
                    if (item.constraints.rowSpan != 1) {
                        attrs.put("rowspan", item.constraints.rowSpan);
                    }
                    if (item.constraints.colSpan != 1) {
                        attrs.put("colspan", item.constraints.colSpan);
                    }
                    if (! item.constraints.textAlign.equals("")) {
                        attrs.put("textalign", item.constraints.textAlign);
                    }
                    if (! item.constraints.verticalAlign.equals("")) {
                        attrs.put("verticalalign", item.constraints.verticalAlign);
                    }
                    if (item.component != null) {
                        attrs.put("content", HtmlUIClientBase.htmlui_get_element(item.component.getId()));
                    } else {
                        setSpacerDimensions(attrs, item.spacerWidth, item.spacerHeight);
                    }
                    // width is only sent when one is given
                    if (! item.constraints.width.equals("")) {
                        attrs.put("width", item.constraints.width);
                    }
                    _client.gridlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), ii, jj, attrs);
                }
            }
            // Match size and visibility follow all cells, so state set before send is applied
            // after the cells are in place.
            if (_matchSizeComponent != null) {
                _client.gridlayout_match_size(HtmlUIClientBase.htmlui_get_element(_id), HtmlUIClientBase.htmlui_get_element(_matchSizeComponent.getId()));
            }
            _client.gridlayout_set_visible(HtmlUIClientBase.htmlui_get_element(_id), _visible);
        }
    }

    /**
     * Adds empty rows up to row, then empty cells in that row only. For example, getCell(2, 1) on
     * an empty grid adds rows 0 to 2 and cells 0 and 1 in row 2, leaving rows 0 and 1 empty.
     * Negative indexes fail in get.
     */
    protected Content getCell (int row, int col) {
        while(row >= _rows.size()) {
            _rows.add(new ArrayList<Content>());
        }
        List<Content> rowItems = _rows.get(row);
        while(col >= rowItems.size())
            rowItems.add(new Content());
        return rowItems.get(col);
    }

    @Override
    public void setContent (int row, int col, WebUIComponent ui, Constraints constraints) {
        // Copied before anything else, so a null argument becomes a default Constraints and later
        // edits to the caller's object are not seen.
        constraints = copyConstraints(constraints);

        if (ui != null && ! (ui instanceof HtmlUIComponent)) {
            throw new IllegalArgumentException("mismatched ui component type " + ui.getClass().getName());
        }

        Content item = getCell(row, col);
        HtmlUIComponent oldChild = item.component;
        HtmlUIComponent newChild = (HtmlUIComponent)ui;
        // When the child is unchanged the method returns before storing, so the new constraints
        // are not kept either.
        if (newChild == item.component) {
            return;
        }
        // Refused before the cell changes, though getCell has already padded the grid.
        if (newChild != null && newChild.getSent()) {
            throw new IllegalStateException("element already in DOM, cannot add again: " + newChild);
        }
        item.component = newChild;
        item.constraints = constraints;

        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            if (oldChild != null) {
                oldChild.unsend(true);
            }
            if (newChild != null) {
                newChild.send(null);
                attrs.put("content", HtmlUIClientBase.htmlui_get_element(newChild.getId()));
            }
            // Unlike updateContent, every span and alignment is sent here, defaults included;
            // width still goes only when non-empty.
            attrs.put("rowspan", item.constraints.rowSpan);
            attrs.put("colspan", item.constraints.colSpan);
            attrs.put("textalign", item.constraints.textAlign);
            attrs.put("verticalalign", item.constraints.verticalAlign);
            if (! item.constraints.width.equals("")) {
                attrs.put("width", item.constraints.width);
            }
            _client.gridlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), row, col, attrs);
        }
    }

    @Override
    public void setSpacer (int row, int col, WebUIDimension width, WebUIDimension height, Constraints constraints) {
        // The spacer replaces any component in the cell; the old child is unsent only when the
        // grid is sent, otherwise it is just dropped.
        constraints = copyConstraints(constraints);
        Content item = getCell(row, col);
        HtmlUIComponent oldChild = item.component;
        item.component = null;
        item.spacerWidth = width;
        item.spacerHeight = height;
        item.constraints = constraints;
        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            if (oldChild != null) {
                oldChild.unsend(true);
            }
            setSpacerDimensions(attrs, item.spacerWidth, item.spacerHeight);
            attrs.put("rowspan", item.constraints.rowSpan);
            attrs.put("colspan", item.constraints.colSpan);
            attrs.put("textalign", item.constraints.textAlign);
            attrs.put("verticalalign", item.constraints.verticalAlign);
            if (! item.constraints.width.equals("")) {
                attrs.put("width", item.constraints.width);
            }
            _client.gridlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), row, col, attrs);
        }
    }

    @Override
    public void setContentConstraints (int row, int col, Constraints constraints) {
        // Only the constraints change; the cell's component or spacer sizes stay, and no content
        // key is sent with the update.
        constraints = copyConstraints(constraints);
        Content item = getCell(row, col);
        item.constraints = constraints;
        if (_sent) {
            Map<String,Object> attrs = new HashMap<String,Object>();
            attrs.put("rowspan", item.constraints.rowSpan);
            attrs.put("colspan", item.constraints.colSpan);
            attrs.put("textalign", item.constraints.textAlign);
            attrs.put("verticalalign", item.constraints.verticalAlign);
            if (! item.constraints.width.equals("")) {
                attrs.put("width", item.constraints.width);
            }
            _client.gridlayout_update_content(HtmlUIClientBase.htmlui_get_element (_id), row, col, attrs);
        }
    }

    @Override
    public void removeContent (int row, int col) {
        // The old child is unsent even when the grid is not sent; spacer sizes and constraints
        // stay in the cell.
        Content item = getCell(row, col);
        if (item.component != null) {
            item.component.unsend(true);
        }
        item.component = null;
        if (_sent) {
            _client.gridlayout_remove_content(HtmlUIClientBase.htmlui_get_element (_id), row, col);
        }
    }

    @Override
    public void removeAllContent () {
        // Each child is unsent before every row is dropped; the match-size target and visibility
        // are kept.
        for (int ii = 0; ii < _rows.size(); ii++) {
            List<Content> row = _rows.get(ii);
            for(int jj = 0; jj < row.size(); jj++) {
                Content item = row.get(jj);
                if (item.component != null) {
                    item.component.unsend(true);
                }
            }
        }
        _rows.clear();
        if (_sent) {
            _client.gridlayout_clear(HtmlUIClientBase.htmlui_get_element (_id));
        }
    }

    // Shows or hides the grid on the client
    @Override
    public void setVisible (boolean visible) {
        // Stored even when unsent so updateContent applies it after send.
        _visible = visible;
        if (_sent) {
            _client.gridlayout_set_visible(HtmlUIClientBase.htmlui_get_element (_id), _visible);
        }
    }

    // Has the client size this grid against the given component
    @Override
    public void matchSize (WebUIComponent ui) {
        // Null and foreign component types are rejected; the stored target is reissued by
        // updateContent after each send.
        if (ui == null) {
            throw new IllegalArgumentException("null ui component");
        }
        if (! (ui instanceof HtmlUIComponent)) {
            throw new IllegalArgumentException("mismatched ui component type " + ui.getClass().getName());
        }
        _matchSizeComponent = (HtmlUIComponent)ui;
        if (_sent) {
            _client.gridlayout_match_size(HtmlUIClientBase.htmlui_get_element (_id), HtmlUIClientBase.htmlui_get_element (_matchSizeComponent.getId()));
        }
    }

    /**
     * A field-by-field copy, so the stored object is never the caller's; null gives a default
     * Constraints. String fields are shared references.
     */
    protected static Constraints copyConstraints (Constraints c) {
        Constraints newc = new Constraints();
        if (c != null) {
            newc.rowSpan = c.rowSpan;
            newc.colSpan = c.colSpan;
            newc.textAlign = c.textAlign;
            newc.verticalAlign = c.verticalAlign;
            newc.width = c.width;
        }
        return newc;
    }

    @Override
    protected void fireEvent (String action, HtmlUIRequest params) {
        // not an event generating component
    }

    /**
     * Constraints starts as a default instance, so updateContent can read its fields on cells that
     * getCell only padded in.
     */
    protected static class Content {
        HtmlUIComponent component;
        WebUIDimension spacerWidth;
        WebUIDimension spacerHeight;
        Constraints constraints = new Constraints();
    }
}
