/*
 * Builds two derived dives from one cross dive. The first keeps only the final dimension of the
 * last summary window. The second, an "others" dive, is built only when the item count is
 * positive: it filters away the first that-many rows in the preceding summary window and then
 * re-applies the reduced window. All derivation happens in the constructor, and the getters only
 * return the stored results.
 */
package com.zallabex.diveassist;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.SummaryWindow;
import com.zallabex.spectre.grammars.DiveGrammar.SummaryWindowDimension;
import com.zallabex.spectre.grammars.DiveGrammar.WindowFilter;

import java.util.ArrayList;
import java.util.List;

public class CrossDives
{
    /**
     * Stored as passed in; the constructor only alters clones of it, and isEquivalent and clone
     * both work from this dive.
     */
    private Dive _crossDive;
    private Dive _dimensionValueDive;
    /**
     * Null unless the constructor was given a count above zero.
     */
    private Dive _othersDive;
    private int _numFilterItems;

    /**
     * numFilterItems above 0 means you also need the "others" dive
     */
    public CrossDives(Dive crossDive, int numFilterItems)
    {
        _crossDive= crossDive;

        // The last window of the cross dive must be a SummaryWindow with at least one dimension,
        // or the cast or the get fails.
        Dive dimensionValueDive = crossDive.clone();
        SummaryWindow sw = (SummaryWindow)DiveAssistUtil.getLastWindow(dimensionValueDive);
        // only keep the last dimension
        SummaryWindowDimension swd = sw.getDimensions().get(sw.getDimensions().size() - 1);
        List<DiveGrammar.SummaryWindowDimension> newWindowDims = new ArrayList<>();
        newWindowDims.add(swd);
        sw.setDimensions(newWindowDims);

        _dimensionValueDive = dimensionValueDive;


        _othersDive = null;
        _numFilterItems = numFilterItems;

        if(_numFilterItems > 0)
        {
            // get dive for showing the other
            Dive otherDive = dimensionValueDive.clone();
            ExprGen eg = new ExprGen();
            // Once the last window is removed, the one before it becomes last, and it too must be
            // a SummaryWindow.
            DiveAssistUtil.removeLastWindow(otherDive);

            SummaryWindow sw1 = (SummaryWindow)DiveAssistUtil.getLastWindow(otherDive);
            List<?> ops = sw1.getOperations();
            // Walks backwards so that removing an entry leaves the indices still to be visited
            // unchanged; every existing filter is dropped before the new one is added.
            for(int ii = ops.size() - 1; ii >= 0; ii--)
            {
                if(ops.get(ii) instanceof WindowFilter)
                    sw1.operationsRemove(ii);
            }

            Expression rowExpr = eg.call("row_number");
            // With a count of 5, for example, the filter keeps rows numbered 6 and up, which is
            // everything beyond the first five items.
            Expression gt = eg.greater_than_op(rowExpr, eg.literal(_numFilterItems));
            WindowFilter wf = new WindowFilter(gt);
            sw1.operationsAppend(wf);

            // Appends a clone of the single-dimension window, so the filtered rows are summarised
            // the same way as in the dimension value dive.
            SummaryWindow othersWindow = (SummaryWindow)DiveAssistUtil.getLastWindow(_dimensionValueDive).clone();
            otherDive.operationsAppend(othersWindow);

            _othersDive = otherDive;
        }
    }

    public Dive getCrossDive(){ return _crossDive; }

    public Dive getDimensionValueDive(){ return _dimensionValueDive; }

    public Dive getShowOthersDive(){ return _othersDive; }

    public int getNumFilterItems(){ return _numFilterItems; }

    /**
     * Compares only the count and the string form of the cross dives, since the derived dives are
     * rebuilt from those two.
     */
    public boolean isEquivalent(CrossDives cd)
    {
        if(cd == null)
            return false;

        if(_numFilterItems != cd._numFilterItems)
            return false;

        if(!_crossDive.toString().equals(cd._crossDive.toString()))
            return false;

        return true;
    }


    @Override
    public CrossDives clone()
    {
        // The derived dives are regenerated by the constructor rather than copied.
        return new CrossDives(_crossDive.clone(), _numFilterItems);
    }
}
