/*
 * Collects three keyed sets of options through chainable add methods, each of which returns this
 * so calls can be strung together. Every add goes through Map.put or putAll, so a later value
 * under the same key replaces an earlier one. Only the model attributes are converted here, by
 * getCoreParams, into a core AttributeList. The widget and dive override maps are kept as
 * package-visible fields with no conversion in this class.
 */
package com.zallabex.diveline2.application;

import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;
import com.zallabex.widget.IWidgetValue;
import com.zallabex.widget.WidgetOverride;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class OpenMarkerParameters {

    Map<String,WidgetOverride> widgetOverrides;
    Map<String,String> diveOverrides;
    Map<String, List<String>> modelAttributes;

    public OpenMarkerParameters() {
        widgetOverrides = new HashMap<String, WidgetOverride>();
        diveOverrides = new HashMap<String, String>();
        modelAttributes = new HashMap<String, List<String>>();
    }

    public OpenMarkerParameters addWidgetOverrides(Map<String,WidgetOverride> overrides) {
        widgetOverrides.putAll(overrides);
        return this;
    }

    public OpenMarkerParameters addWidgetOverride(String parameterSymbol, IWidgetValue... values) {
        // Defaults the sticky flag to true.
        return addWidgetOverride(parameterSymbol, true, values);
    }

    public OpenMarkerParameters addWidgetOverride(String parameterSymbol, boolean isSticky, IWidgetValue... values) {
        // Values are gathered into a HashSet, so duplicates collapse and order is lost; for
        // example, passing a, b, a gives a set of two.
        return addWidgetOverride(parameterSymbol, new WidgetOverride(new HashSet<IWidgetValue>(Arrays.asList(values)), isSticky));
    }

    public OpenMarkerParameters addWidgetOverride(String parameterSymbol, String... values) {
        // String values use a different WidgetOverride constructor that takes a list, which keeps
        // order and duplicates, and no sticky flag is passed.
        return addWidgetOverride(parameterSymbol, new WidgetOverride(Arrays.asList(values)));
    }

    public OpenMarkerParameters addWidgetOverride(String parameterSymbol, WidgetOverride override) {
        widgetOverrides.put(parameterSymbol, override);
        return this;
    }

    public OpenMarkerParameters addDiveOverrides(Map<String,String> overrides) {
        diveOverrides.putAll(overrides);
        return this;
    }

    public OpenMarkerParameters addDiveOverride(String key, String value) {
        diveOverrides.put(key, value);
        return this;
    }

    public OpenMarkerParameters addModelAttributes(Map<String, List<String>> attributes) {
        modelAttributes.putAll(attributes);
        return this;
    }

    public OpenMarkerParameters addModelAttribute(String name, List<String> params) {
        modelAttributes.put(name, params);
        return this;
    }

    public OpenMarkerParameters addModelAttribute(String name, String... params) {
        // Arrays.asList returns a fixed-size list backed by the varargs array.
        return addModelAttribute(name, Arrays.asList(params));
    }

    AttributeList getCoreParams() {
        // The array is sized from the map before filling, and x counts the filled slots. Entries
        // come in HashMap iteration order, not insertion order, and each value list must be
        // non-null to be copied into a String array.
        AttributeInfo[] result1 = new AttributeInfo[modelAttributes.size()];
        int x = 0;
        for (Map.Entry<String,List<String>> entry : modelAttributes.entrySet()) {
            result1[x++] = new AttributeInfo(entry.getKey(), entry.getValue().toArray(new String[entry.getValue().size()]));
        }
        AttributeList result = new AttributeList();
        result.attr_vals = result1;
        return result;
    }

}
