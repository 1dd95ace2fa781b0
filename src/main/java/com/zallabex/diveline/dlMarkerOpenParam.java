/*
 * Gathers the replacement values used when opening a marker: widget overrides, dive replacements
 * and tunnel parameters, each keyed by name, plus a staging map of pending values. Callers add
 * entries one at a time or in bulk. They can also stage values with addTempReplacement and then
 * call processTempReplacements to move them into the dive and tunnel maps. equals, hashCode and
 * the copy constructor cover only the three main maps, not the staging map or
 * exporting_dive_script.
 */
package com.zallabex.diveline;

import com.zallabex.libutil.AttributeList;
import com.zallabex.widget.WidgetOverride;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dlMarkerOpenParam {

    private Map<String, WidgetOverride> widgetReplacements = new HashMap<String, WidgetOverride>();
    private Map<String, List<String>> diveReplacements = new HashMap<String, List<String>>();
    private Map<String, List<String>> tunnelParameters = new HashMap<String, List<String>>();
    /**
     * Staging area where values pile up per key until processTempReplacements drains it.
     */
    private Map<String, List<String>> tempReplacements = new HashMap<String, List<String>>();

    public boolean exporting_dive_script = false;

    public dlMarkerOpenParam() {
    }

    /**
     * The widget and dive maps are copied with putAll, so their values stay shared with old, while
     * each tunnel list gets a fresh ArrayList copy.
     */
    public dlMarkerOpenParam(dlMarkerOpenParam old) {
        addWidgetReplacements(old.widgetReplacements);

        addDiveReplacements(old.diveReplacements);

        addTunnelParameters(old.tunnelParameters);
    }

    /**
     * Read-only views that still reflect later additions to this object.
     */
    public Map<String, WidgetOverride> getWidgetReplacements() {
        return Collections.unmodifiableMap(widgetReplacements);
    }

    public Map<String, List<String>> getDiveReplacements() {
        return Collections.unmodifiableMap(diveReplacements);
    }

    public Map<String, List<String>> getTunnelParameters() {
        return Collections.unmodifiableMap(tunnelParameters);
    }

    public AttributeList getTunnelParametersAsAttributeList() {
        return AttributeList.fromMap(tunnelParameters);
    }

    /**
     * An existing override for the name absorbs the new one through merge instead of being
     * replaced.
     */
    public dlMarkerOpenParam addWidgetReplacement(String name, WidgetOverride value) {
        if (widgetReplacements.containsKey(name)) {
            widgetReplacements.get(name).merge(value);
        } else {
            widgetReplacements.put(name, value);
        }
        return this;
    }

    /**
     * Unlike addWidgetReplacement, the bulk form overwrites existing entries rather than merging
     * them.
     */
    public dlMarkerOpenParam addWidgetReplacements(Map<String, WidgetOverride> widgetReplacements) {
        this.widgetReplacements.putAll(widgetReplacements);
        return this;
    }

    /**
     * Replaces any earlier list for the name with a one-element list.
     */
    public dlMarkerOpenParam addDiveReplacement(String name, String value) {
        List<String> temp = new ArrayList<String>();
        temp.add(value);
        diveReplacements.put(name, temp);
        return this;
    }

    public dlMarkerOpenParam addDiveReplacements(Map<String, List<String>> diveReplacements) {
        this.diveReplacements.putAll(diveReplacements);
        return this;
    }

    /**
     * Stores the given list as is, without copying, unlike addTunnelParameters.
     */
    public dlMarkerOpenParam addTunnelParameter(String name, List<String> value) {
        tunnelParameters.put(name, value);
        return this;
    }

    public dlMarkerOpenParam addTunnelParameters(Map<String, List<String>> tunnelParameters) {
        for (Map.Entry<String, List<String>> entry : tunnelParameters.entrySet()) {
            this.tunnelParameters.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
        }
        return this;
    }

    /**
     * Produces widget(k=v,...),dive(k=[v,...],...),tunnel(k=[v,...],...) in HashMap iteration
     * order; a single dive entry k with value a and nothing else gives
     * widget(),dive(k=[a]),tunnel().
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();

        b.append("widget(");
        boolean first = true;
        for (Map.Entry<String, WidgetOverride> entry: widgetReplacements.entrySet()) {
            if (!first) b.append(",");
            first = false;
            b.append(entry.getKey());
            b.append("=");
            b.append(entry.getValue().toString());
        }

        b.append("),dive(");
        first = true;
        for (Map.Entry<String, List<String>> entry: diveReplacements.entrySet()) {
            if (!first) b.append(",");
            first = false;
            b.append(entry.getKey());
            b.append("=");
            b.append("[");
            boolean first1 = true;
            for (String value: entry.getValue()) {
                if (!first1) b.append(",");
                first1 = false;
                b.append(value);
            }
            b.append("]");
        }

        b.append("),tunnel(");
        first = true;
        for (Map.Entry<String, List<String>> entry: tunnelParameters.entrySet()) {
            if (!first) b.append(",");
            first = false;
            b.append(entry.getKey());
            b.append("=");
            b.append("[");
            boolean first1 = true;
            for (String value: entry.getValue()) {
                if (!first1) b.append(",");
                first1 = false;
                b.append(value);
            }
            b.append("]");
        }
        b.append(")");
        return b.toString();
    }

    /**
     * Ignores the staging map and exporting_dive_script, matching hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof dlMarkerOpenParam)) return false;
        dlMarkerOpenParam old = (dlMarkerOpenParam) obj;
        return  widgetReplacements.equals(old.widgetReplacements) &&
                diveReplacements.equals(old.diveReplacements) &&
                tunnelParameters.equals(old.tunnelParameters);
    }

    @Override
    public int hashCode() {
        return widgetReplacements.hashCode() + diveReplacements.hashCode() + tunnelParameters.hashCode();
    }

    public void addTempReplacement(String key, String value) {
        List<String> tempList = tempReplacements.get(key);
        if (tempList != null) {
            tempList.add(value);
        } else {
            tempList = new ArrayList<String>();
            tempList.add(value);
            tempReplacements.put(key, tempList);
        }
    }

    /**
     * A key with exactly one staged value also becomes a dive replacement, and every key becomes a
     * tunnel parameter that shares the staged list; for example, x staged with a and y staged with
     * a and b give dive x=[a] and tunnel x=[a], y=[a,b].
     */
    public void processTempReplacements() {
        for (String key : tempReplacements.keySet()) {
            List<String> tempList = tempReplacements.get(key);
            if (tempList.size() == 1) {
                this.addDiveReplacement(key, tempList.get(0));
            }
            this.addTunnelParameter(key, tempList);
        }
        // Emptied afterwards so that a second call does not apply the same values again.
        tempReplacements = new HashMap<String, List<String>>();
    }
}
