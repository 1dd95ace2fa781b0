package com.zallabex.springboard.compose;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComposedLine {

    /**
     * The ID of the current instruction.
     */
    public final String instructionId;

    /**
     * List of current dimension values.
     */
    public final List<String> dimensionValues;

    /**
     * Stack of current iterator values.
     */
    public final List<String> iteratorIds;

    /**
     * Line position in the composed file.
     */
    public final int lineIndex;

    /**
     * Create a new composed line instruction.
     * @param instructionId instruction ID.
     * @param dimensionValues dimension value IDs.
     * @param iteratorIds iterator IDs.
     * @param lineIndex line index in the composed file.
     */
    public ComposedLine (String instructionId, List<String> dimensionValues, List<String> iteratorIds, int lineIndex) {
        this.instructionId = instructionId;
        // Both lists are stored by reference, not copied.
        this.dimensionValues = dimensionValues;
        this.iteratorIds = iteratorIds;
        this.lineIndex = lineIndex;
    }

    /**
     * The copy shares the lists of the original line.
     */
    protected ComposedLine (ComposedLine copy) {
        this.instructionId = copy.instructionId;
        this.dimensionValues = copy.dimensionValues;
        this.iteratorIds = copy.iteratorIds;
        this.lineIndex = copy.lineIndex;
    }

    public JSONObject toJson () {
        var map = new JSONObject();

        map.put("instructionId", instructionId);
        map.put("dimensionValues", new JSONArray(dimensionValues));
        map.put("iteratorIds", new JSONArray(iteratorIds));

        return map;
    }

    public static ComposedLine fromJson (JSONObject object, int index) {

        // A missing key or a non-string entry makes org.json throw a JSONException.
        var instructionId = object.getString("instructionId");

        var dimensionValuesArray = object.getJSONArray("dimensionValues");
        var dimensionValues = new ArrayList<String>();
        for (int i = 0; i < dimensionValuesArray.length(); ++i) {
            dimensionValues.add(dimensionValuesArray.getString(i));
        }

        var iteratorIdsArray = object.getJSONArray("iteratorIds");
        var iteratorIds = new ArrayList<String>();
        for (int i = 0; i < iteratorIdsArray.length(); ++i) {
            iteratorIds.add(iteratorIdsArray.getString(i));
        }

        return new ComposedLine(instructionId, dimensionValues, iteratorIds, index);
    }


    @Override
    public boolean equals (Object obj) {
        // Compares the same way matches does, so lineIndex is ignored.
        return matches((ComposedLine) obj);
    }

    @Override
    public int hashCode () {
        // Uses the same fields as matches, so lineIndex is ignored.
        return Objects.hash(instructionId, dimensionValues, iteratorIds);
    }

    public boolean matches (ComposedLine other) {
        // Lines at different positions match when the instruction ID, dimension values and
        // iterator IDs are equal. The lists are compared element by element, in order.
        return Objects.equals(instructionId, other.instructionId) &&
               Objects.equals(dimensionValues, other.dimensionValues) &&
               Objects.equals(iteratorIds, other.iteratorIds);
    }
}
