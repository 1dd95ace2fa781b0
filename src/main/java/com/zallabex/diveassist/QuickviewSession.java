package com.zallabex.diveassist;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.lang.ref.Cleaner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for the quick views system.
 */
public class QuickviewSession implements AutoCloseable {

    /**
     * Cleanup action for the cleaner. It holds only the DiveAssist and the session id, never the
     * session itself, so the session can still become unreachable and the action can then close
     * the server-side session.
     */
    private static class CloseQuickviewSession implements Runnable {
        private DiveAssist _diveAssist;
        private long _id;

        CloseQuickviewSession(DiveAssist diveAssist, long id) {
            _diveAssist = diveAssist;
            _id = id;
        }

        @Override
        public void run() {
            _diveAssist.closeQuickViewSession(_id);
        }
    }

    private Cleaner.Cleanable _cleanable;

    private DiveAssist _diveAssist;

    private long _id;

    private List<Quickview> _quickviews;

    private Map<Name, String> _systemProperties;

    private Map<Name, String> _customProperties;

    private boolean _closed;

    /**
     * Local-only session with id -1 and no cleanable. close() only sets the flag, and refresh()
     * skips the server call. The property getters return null until a later update fills them.
     */
    QuickviewSession(DiveAssist diveAssist) {
        _diveAssist = diveAssist;
        _id = -1;
        _quickviews = new ArrayList<>();
        _closed = false;
    }

    /**
     * The session id is the first value of the tag.
     */
    QuickviewSession(DiveAssist diveAssist, SDLTag tag) {
        _diveAssist = diveAssist;
        _id = tag.getValues().get(0).getIntegerValue();
        // Registered before update() runs. If parsing the tag throws, the server session is still
        // closed once this half-built object is collected.
        _cleanable = DiveAssist.CLEANER.register(this, new CloseQuickviewSession(_diveAssist, _id));
        _quickviews = new ArrayList<>();
        update(tag);
        _closed = false;
    }

    /**
     * Retrieved the associated DiveAssist instance.
     * @return
     *      the DiveAssist instance that created this object
     */
    DiveAssist getDiveAssist() {
        return _diveAssist;
    }

    /**
     * Returns the identifier of this session.
     * @return
     *      the session identifier
     */
    long getId() {
        return _id;
    }

    /**
     * Checks that the session is open.
     * @throws SpectreInternalError
     *      if the session is already closed
     */
    private void checkOpen() {
        if(_closed) {
            throw new SpectreInternalError("quickview session closed");
        }
    }

    /**
     * Updates this object with the data from the SDL quickviews tag.
     * @param response
     *      the SDL quickviews tag returned by the server
     */
    private void update(SDLTag response) {
        // Each update builds new property maps, so maps handed out earlier keep their old
        // contents. A repeated property name keeps the last value. Index 0 of a property tag is
        // the name and index 1 is the value.
        _systemProperties = new HashMap<>();
        _customProperties = new HashMap<>();
        int count = 0;
        for(SDLTag tag : response.getChildren()) {
            if(tag.getName().equals("property")) {
                SDLValue nameValue = tag.getValues().get(0);
                Name name = new Name(nameValue.getStringValue());
                SDLValue valueValue = tag.getValues().get(1);
                String value = valueValue.getStringValue();
                _systemProperties.put(name, value);
            } else if(tag.getName().equals("custom-property")) {
                SDLValue nameValue = tag.getValues().get(0);
                Name name = new Name(nameValue.getStringValue());
                SDLValue valueValue = tag.getValues().get(1);
                String value = valueValue.getStringValue();
                _customProperties.put(name, value);
            } else if(tag.getName().equals("quickview")) {
                // Quickview objects are reused by position: the n-th quickview tag updates the
                // n-th entry. A new entry is created only when the list is shorter, and surplus
                // entries are never removed.
                if(_quickviews.size() <= count) {
                    _quickviews.add(new Quickview(this, count));
                }
                _quickviews.get(count++).update(tag);
            }
        }
    }

    /**
     * Obtains the set of quick views currently defined.
     *
     * @return
     *      the set of quick views
     */
    public List<Quickview> getQuickviews() {
        // This is the live list, changed in place by every update.
        return _quickviews;
    }

    /**
     * Find a quickview by name.
     * @param name
     *      the name of the quickview
     * @return
     *      the quickview or null if not found
     */
    public Quickview findQuickview(String name) {
        // Case-insensitive linear scan where the first match wins. A null name matches nothing, so
        // the result is null.
        for(Quickview q : _quickviews) {
            if(q.getName().equalsIgnoreCase(name)) {
                return q;
            }
        }
        return null;
    }

    /**
     * Returns the system properties.
     * @return
     *      the system properties
     */
    public Map<Name,String> getSystemProperties() {
        return _systemProperties;
    }

    /**
     * Returns the application defined properties
     * @return
     *      the application defined properties
     */
    public Map<Name,String> getCustomProperties() {
        return _customProperties;
    }

    /**
     * Closes this object.
     *
     * Note that it is recommended to close this object.
     */
    @Override
    public synchronized void close() {
        // Idempotent. clean() runs the close action at most once and stops the cleaner from
        // running it again later.
        if(_closed) {
            return;
        }
        _closed = true;
        if(_cleanable != null) {
            _cleanable.clean();
        }
    }

    /**
     * Returns the clone of this object.
     * @return
     *      the clone
     */
    @Override
    public QuickviewSession clone() {
        // The server creates a separate session, so the copy gets its own id and its own cleaner
        // registration.
        checkOpen();
        SDLGen gen = new SDLGen("clone-quickview-session");
        gen.addValue(_id);
        SDLTag tag = _diveAssist.rpc(gen.get());
        return new QuickviewSession(_diveAssist, tag);
    }

    /**
     * Sends a display chunk.
     *
     * @param columnOffset
     *      the column offset
     *
     * @param rowOffset
     *      the first row to display
     *
     * @param rowCount
     *      the number of rows to display
     * @return
     *      list of display cells that correspond to the input request
     */
    List<DisplayCell> display(int columnOffset, long rowOffset, long rowCount) {
        // The server is called even when rowCount is 0, and the result is then an empty list.
        checkOpen();
        SDLGen gen = new SDLGen("display-quickview-data");
        gen.addValue(_id);
        gen.addValue(columnOffset);
        gen.addValue(rowOffset);
        gen.addValue(rowCount);
        gen.addValue(_diveAssist.getLocale().toString());
        SDLTag tag = _diveAssist.rpc(gen.get());

        List<DisplayCell> cells = new ArrayList<>();
        int index = 0;
        String unknown = _diveAssist.getUnknownString();
        // Exactly one child tag is read per requested row, in order. The response must hold at
        // least rowCount children.
        for(long row=0; row<rowCount; ++row) {
            SDLTag cellTag = tag.getChildren().get(index++);
            DisplayCell cell = new DisplayCell(cellTag, unknown);
            cells.add(cell);
        }
        return cells;
    }

    /**
     * Resets the quickview session.
     *
     */
    public void reset() {
        checkOpen();
        SDLGen gen = new SDLGen("quickview-reset");
        gen.addValue(_id);
        SDLTag response = _diveAssist.rpc(gen.get());
        update(response);
    }

    /**
     * Refreshes the session with the given parameters.
     * @param parameters
     *      the update parameters; a map from the name of the parameter to the parameter values
     */
    public void refresh(Map<String, CommonGrammar.ParameterValues> parameters) {
        checkOpen();
        // An id of -1 means no server session exists, so refresh does nothing.
        if(_id > -1) {
            SDLGen gen = new SDLGen("refresh-quickview-session");
            gen.addValue(_id);
            // With null or empty parameters only the id is sent.
            if(parameters != null && !parameters.isEmpty()) {
                for(Map.Entry<String, CommonGrammar.ParameterValues> entry : parameters.entrySet()) {
                    String nameProvision = entry.getKey();
                    CommonGrammar.ParameterValues parameterValues = entry.getValue();
                    CommonGrammar.ParameterProvision p = new CommonGrammar.ParameterProvision(nameProvision);
                    p.setValues(parameterValues);
                    gen.addChild(p.getSdl());
                }
            }
            SDLTag response = _diveAssist.rpc(gen.get());
            update(response);
        }
    }

    /**
     * Performs a selection on a quick view.
     * @param quickview
     *      the index of the quickview
     * @param descriptor
     *      the values to match to records
     */
    void select(int quickview, List<String> descriptor) {
        checkOpen();
        SDLGen gen = new SDLGen("quickview-select-untyped");
        gen.addValue(_id);
        gen.addValue(quickview);
        // Each descriptor string becomes a separate value after the quickview index.
        for(String value : descriptor) {
            gen.addValue(value);
        }
        SDLTag response = _diveAssist.rpc(gen.get());
        update(response);
    }

    /**
     * Performs a selection on a quickview (i.e., the quickview isn't passed to the call but an index into getQuickviews() is used).
     *
     * @param quickview
     *      the index of the quickview
     * @param numericValues
     *      the numeric values to match to records
     * @param groupValues
     *      the numeric values to match to group records
     * @param stringValues
     *      the string values to match to strings
     */
    void select(int quickview, List<Long> numericValues, List<Long> groupValues, List<String> stringValues) {
        checkOpen();
        SDLGen gen = new SDLGen("quickview-select-typed");
        gen.addValue(_id);
        gen.addValue(quickview);
        // A null or empty list produces no child tag at all, rather than an empty one.
        if(numericValues != null && !numericValues.isEmpty()) {
            SDLGen vgen = gen.addChild("values");
            for(long value : numericValues) {
                vgen.addValue(value);
            }
        }
        if(groupValues != null && !groupValues.isEmpty()) {
            SDLGen vgen = gen.addChild("groups");
            for(long value : groupValues) {
                vgen.addValue(value);
            }
        }
        if(stringValues != null && !stringValues.isEmpty()) {
            SDLGen vgen = gen.addChild("aux-values");
            for(String value : stringValues) {
                vgen.addValue(value);
            }
        }
        SDLTag response = _diveAssist.rpc(gen.get());
        update(response);
    }

    /**
     * Returns the current selections of all quickviews.
     * @return
     *      map from the name of quickview to the set of untyped elements (null when all values are selected)
     */
    public Map<String, Set<String>> getSelectionRepresentation() {
        // A null value means all values are selected. Otherwise the data is copied into a new set,
        // detached from the selection object. Quickviews that share a name keep only the later
        // one.
        Map<String, Set<String>> ret = new HashMap<>();
        for(Quickview q : getQuickviews()) {
            Quickview.SelectionObject so = q.getSelectionObject();
            Set<String> values = null;
            if(!so.allValues) {
                values = new HashSet<>(so.data);
            }
            ret.put(q.getName(), values);
        }
        return ret;
    }

    /**
     * Performs a selection of several quickviews.
     * @param selections
     *      a map of quick view to the values that should be matched to the records
     */
    public void multiSelect(Map<Quickview,Quickview.SelectionObject> selections) {
        checkOpen();
        SDLGen gen = new SDLGen("quickview-select-multi");
        gen.addValue(_id);
        for(Map.Entry<Quickview,Quickview.SelectionObject> entry : selections.entrySet()) {
            // The server is given the quickview's id. An all-values entry ignores its data list.
            int qv = entry.getKey().getId();
            Quickview.SelectionObject so = entry.getValue();
            if(so.allValues) {
                gen.addChild("all-values").addValue(qv);
            } else {
                SDLGen vgen = gen.addChild("untyped").addValue(qv);
                for(String descriptor : so.data) {
                    vgen.addValue(descriptor);
                }
            }
        }
        SDLTag response = _diveAssist.rpc(gen.get());
        update(response);
    }

    /**
     * Selects all values for the quickview.
     * @param quickview
     *      the quickview
     */
    void selectAllValues(int quickview) {
        checkOpen();
        SDLGen gen = new SDLGen("quickview-select-all-values");
        gen.addValue(_id);
        gen.addValue(quickview);
        SDLTag response = _diveAssist.rpc(gen.get());
        update(response);
    }
}
