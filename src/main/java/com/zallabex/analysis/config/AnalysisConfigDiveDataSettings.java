/*
 * Wraps the data settings of one dive column and keeps the column's stored data in step with every
 * edit. Each setter reads the settings through _getTag, changes one field and writes them back
 * through _setTag. _setTag stores non-default settings on the parent column, and clears them there
 * when they equal a fresh DiveDataSettings.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.DiveColumnConfigBase;

public class AnalysisConfigDiveDataSettings extends AnalysisConfigDataSettings {

  //---------------------------------------------------------------------------
  public AnalysisConfigDiveDataSettings(AnalysisTableGrammar.DiveColumnConfigBase column) {
    super(column);
    // Passing the column's current data through _setTag normalises it at once, so data equal to
    // the default is removed from the column.
    _setTag(column.getData());
  }

  //---------------------------------------------------------------------------
  public String getMeasure() {
    return _getTag().getMeasure();
  }

  //---------------------------------------------------------------------------
  public void setMeasure(String measure) {
    AnalysisTableGrammar.DiveDataSettings data = _getTag();
    data.setMeasure(measure);
    // Writing the settings back is what updates the parent column; if the new measure leaves the
    // settings equal to the default, they are cleared from it.
    _setTag(data);
  }

  //---------------------------------------------------------------------------
  public Expression rawExpression() {
    return _getTag().getRawExpression();
  }

  //---------------------------------------------------------------------------
  public void setExpression(Expression expression) {
    AnalysisTableGrammar.DiveDataSettings data = _getTag();
    data.setExpression(expression);
    _setTag(data);
  }

  @Override
  protected AnalysisTableGrammar.DataSettings _makeDefaultTag() {
    return new AnalysisTableGrammar.DiveDataSettings();
  }

  @Override
  protected AnalysisTableGrammar.DiveDataSettings _getTag() {
    return (AnalysisTableGrammar.DiveDataSettings)super._getTag();
  }

  @Override
  protected void _setTag(AnalysisTableGrammar.DataSettings tag) {
    // A null tag and a tag equal to the default both end up as null, both on this object and on
    // the parent column, so this method never stores default settings.
    if (tag != null && !tag.equals(_makeDefaultTag())) {
      this._tag = tag;
      ((DiveColumnConfigBase)_parent).setData((AnalysisTableGrammar.DiveDataSettings)tag);
    } else {
      // Changed to a default tag, can be pruned from the parent.
      this._tag = null;
      ((DiveColumnConfigBase)_parent).setData(null);
    }
  }
}
