/*
 * Holds one resolved cell: its identity, labels, measures, reproducing filters, rendered context
 * and any refusal reason.
 */
package com.zallabex.analysis.skill;

import java.util.List;

import org.json.JSONObject;

public record SkillTarget(String key, String columnName, String columnLabel, String label,
    String scopeKey, String scopeLabel, Object measure, String disabledReason,
                          List<String> rows, List<Object> measures, List<JSONObject> filters,
    List<SkillDescription> description, String rowMarkdown, String targetValue) {

  /**
   * Any refusal or disabled reason makes it unexplainable.
   */
  public boolean explainable() {
    return disabledReason == null;
  }
}
