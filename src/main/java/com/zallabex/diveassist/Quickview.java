/*
 * Holds the client-side state of one quickview inside a QuickviewSession: its name, label, type,
 * row count and current selection, all replaced by update from a session response. Cell display
 * and selection changes go to the session along with this quickview's id, and selection calls that
 * would not change the state are skipped. A selection also converts to and from SelectionObject,
 * either a string list or an all-values marker, so selections can be compared by their displayed
 * text.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;

import java.util.ArrayList;
import java.util.List;

public class Quickview {
    private QuickviewSession _parent;
    private int _quickviewId;
    private String _name;
    private String _label;
    private String _columnType;
    private String _formatString;
    private boolean _hasAllValues;
    private long _rowCount;
    private boolean _isAllValuesSelected;
    private List<String> _groups;
    /**
     * Row numbers of the selected values; each is rendered through display(row, 1) when a
     * selection object is built.
     */
    private List<Long> _selectedValues;
    /**
     * Positions into _groups.
     */
    private List<Long> _selectedGroups;
    private List<String> _selectedAuxValues;

    Quickview(QuickviewSession parent, int qvId) {
        _parent = parent;
        _quickviewId = qvId;
    }

    QuickviewSession getSession() {
        return _parent;
    }

    int getId() {
        return _quickviewId;
    }

    /**
     * Reads seven positional values (name, label, row count, all-values flag, all-selected flag,
     * type, format) and then the named children. All four lists are recreated first, so a child
     * missing from the response leaves its list empty rather than stale, and an unknown child name
     * throws.
     */
    void update(SDLTag response) {
        _name = response.getValues().get(0).getStringValue();
        _label = response.getValues().get(1).getStringValue();
        _rowCount = response.getValues().get(2).getIntegerValue();
        _hasAllValues = response.getValues().get(3).getBooleanValue();
        _isAllValuesSelected = response.getValues().get(4).getBooleanValue();
        _columnType = response.getValues().get(5).getStringValue();
        _formatString = response.getValues().get(6).getStringValue();
        _groups = new ArrayList<>();
        _selectedValues = new ArrayList<>();
        _selectedGroups = new ArrayList<>();
        _selectedAuxValues = new ArrayList<>();
        for(SDLTag child : response.getChildren()) {
            if(child.getName().equals("groups")) {
                for(SDLValue group : child.getValues()) {
                    _groups.add(group.getStringValue());
                }
            } else if(child.getName().equals("selected-values")) {
                for(SDLValue selectedValue : child.getValues()) {
                    _selectedValues.add(Long.valueOf(selectedValue.getIntegerValue()));
                }
            } else if(child.getName().equals("selected-groups")) {
                for(SDLValue selectedGroup : child.getValues()) {
                    _selectedGroups.add(Long.valueOf(selectedGroup.getIntegerValue()));
                }
            } else if(child.getName().equals("selected-aux-values")) {
                for(SDLValue selectedAuxValue : child.getValues()) {
                    _selectedAuxValues.add(selectedAuxValue.getStringValue());
                }
            } else {
                throw new SpectreInternalError("bad response");
            }
        }
    }

    public String getName() {
        return _name;
    }

    public String getLabel() {
        return _label;
    }

    /**
     * Changes the label locally only; the next update replaces it with the response's label.
     */
    public void setLabelHack(String label) { _label = label; }

    public String getColumnType() {
        return _columnType;
    }

    public String getFormatString() {
        return _formatString;
    }

    public boolean hasAllValues() {
        return _hasAllValues;
    }

    public boolean isAllValuesSelected() {
        return _isAllValuesSelected;
    }

    public long getRowCount() {
        return _rowCount;
    }

    /**
     * These getters return the live lists, not copies, so a caller's changes alter this object's
     * state.
     */
    public List<String> getGroups() {
        return _groups;
    }

    public List<Long> getSelectedValues() {
        return _selectedValues;
    }

    public List<Long> getSelectedGroups() {
        return _selectedGroups;
    }

    public List<String> getSelectedAuxValues() {
        return _selectedAuxValues;
    }

    public List<DisplayCell> display(long row, long nRows) {
        return _parent.display(_quickviewId, row, nRows);
    }

    public void select(List<String> values) {
        _parent.select(_quickviewId, values);
    }

    /**
     * The comparison uses List.equals, so the same items in a different order count as a change
     * and are sent.
     */
    public void select(List<Long> values, List<Long> groups, List<String> auxValues) {
        // short circuit redundant selection
        if(_isAllValuesSelected || !_selectedValues.equals(values) || !_selectedGroups.equals(groups) || !_selectedAuxValues.equals(auxValues)) {
            _parent.select(_quickviewId, values, groups, auxValues);
        }
    }

    /**
     * Sends the request only when the last update did not already report all values selected.
     */
    public void selectAllValues() {
        if(!isAllValuesSelected()) {
            _parent.selectAllValues(_quickviewId);
        }
    }

    /**
     * Describes a selection by text: the no-argument form means all values, and the other carries
     * the listed strings with allValues false.
     */
    static public class SelectionObject {
        public List<String> data;
        public boolean allValues;
        public SelectionObject() { allValues = true; }
        public SelectionObject(List<String> stringValues) { data = stringValues; allValues = false; }
    }

    // to know if the quick view is *completely* selected with the data passed
    public boolean isObjectSelected(SelectionObject selectionObject) {
        if(selectionObject == null) {
            return false;
        }
        if(selectionObject.allValues) {
            return _isAllValuesSelected;
        }
        // The size check is a cheap filter that avoids building the string form, which asks the
        // session for each selected value. For example, two selected values and one selected group
        // match only a three-item list, which is then compared in the order values, groups, aux
        // values.
        if(!_isAllValuesSelected && _selectedValues.size() + _selectedGroups.size() + _selectedAuxValues.size() == selectionObject.data.size()) {
            return getSelectionObject().data.equals(selectionObject.data);
        }
        return false;
    }

    /**
     * Applies a selection object. It does nothing for null and skips the call when the string form
     * already equals the current selection; otherwise it sends the string list through
     * select(List<String>).
     */
    public void selectObject(SelectionObject selectionObject) {
        if(selectionObject == null) {
            return;
        }
        if(selectionObject.allValues) {
            selectAllValues();
        } else {
            // short circuit if already selected
            if(!_isAllValuesSelected && _selectedValues.size() + _selectedGroups.size() + _selectedAuxValues.size() == selectionObject.data.size()) {
                if(getSelectionObject().data.equals(selectionObject.data)) {
                    return;
                }
            }
            select(selectionObject.data);
        }
    }

    /**
     * Renders the selection as strings in a fixed order: each selected value as its displayed cell
     * text, each selected group as its name from _groups, then the aux values unchanged. When all
     * values are selected, the all-values marker is returned instead.
     */
    public SelectionObject getSelectionObject() {
        if(_isAllValuesSelected) {
            return new SelectionObject();
        }
        List<String> stringValues = new ArrayList<>();
        for(Long selectedValue : _selectedValues) {
            stringValues.add(display(selectedValue, 1).get(0).asString());
        }
        for(Long selectedGroup : _selectedGroups) {
            stringValues.add(_groups.get((int)(long)selectedGroup));
        }
        for(String selectedAuxValue : _selectedAuxValues) {
            stringValues.add(selectedAuxValue);
        }
        return new SelectionObject(stringValues);
    }
}
