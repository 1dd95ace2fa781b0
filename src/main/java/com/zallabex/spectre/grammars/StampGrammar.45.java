package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

  /**
   * The variable containing the base value.
   *
   * Cannot have children.
   *
   * Arguments:
   *   valueVarColumn: String [type: string]
   */
  public static class ScatterBaseValue extends TagBase {
    public static final String TAG_NAME = "scatter-base-value";

    /**
     * Tags built in code carry an empty origin, so any error logged for them has no source
     * position.
     */
    public ScatterBaseValue(String valueVarColumn) {
      this(Origin.empty(), valueVarColumn);
    }

    public ScatterBaseValue(Origin origin, String valueVarColumn) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(valueVarColumn));
    }

    /**
     * A 'value' tag is handed to PointSizeValue.attach, so the object returned can be a
     * PointSizeValue rather than a plain ScatterBaseValue. Any other name throws SDLError.
     */
    public static ScatterBaseValue attach(SDLTag node) {
      if (node.getName().equals("scatter-base-value")) {
        return new ScatterBaseValue(node);
      }
      else if (PointSizeValue.matchTagName(node.getName())) {
        return PointSizeValue.attach(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected one of: 'scatter-base-value', 'value'");
    }

    /**
     * Copies the node and re-runs attach, so the copy gets the class that matches its tag name.
     */
    public ScatterBaseValue clone() {
      return attach(new SDLTag(getSdl()));
    }

    /**
     * Also accepts 'value', matching the second branch of attach.
     */
    public static boolean matchTagName(String name) {
      if (name.equals("scatter-base-value")) return true;
      if (name.equals("value")) return true;

      return false;
    }

    /**
     * The string-type check on the first value applies under either tag name. The count, attribute
     * and child checks apply only when the tag is named 'scatter-base-value', and leave 'value'
     * tags to their own rules.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;

      if (getSdl().getValues().size() > 0) {
        var value = getSdl().getValues().get(0);

        if (value.getType() != SDLValueType.SDL_STRING) {
          logger.error(value.getOrigin(), "Invalid type for 'value-var-column' value, expected string but got " + value.getType());
          result = false;
        }
      }
      else {
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        result = false;
      }
      // More than one value is an error, while attributes and children only cause warnings and
      // leave the result unchanged.
      if (getSdl().getName().equals("scatter-base-value") && getSdl().getValues().size() > 1) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("scatter-base-value")) {
        for (var attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("scatter-base-value")) {
        for (var tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Reads the first value, so a tag with no values fails here. tryValidate reports that case as
     * an error. With a null params the raw string is returned; otherwise params.apply receives the
     * value's origin and text.
     */
    public String getValueVarColumn(ParameterContext params) {
      return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getValueVarColumn() {
      return getValueVarColumn(null);
    }

    /**
     * Overwrites the first value in place instead of adding one, so the tag must already have a
     * value.
     */
    public void setValueVarColumn(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    /**
     * Wraps an existing node without checking its name. Use attach to get the name check.
     */
    protected ScatterBaseValue(SDLTag node) {
      super(node);
    }
  }

  /**
   * Contains options associated with the scatter point mark
   *
   * Can have 'point-size', 'vary-point-size' and 'color-value' children.
   */
  public static class ScatterPlotOptions extends TagBase {
    public static final String TAG_NAME = "scatter-plot-options";

    public ScatterPlotOptions() {
      this(Origin.empty());
    }

    public ScatterPlotOptions(Origin origin) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
    }

    public static ScatterPlotOptions attach(SDLTag node) {
      if (node.getName().equals("scatter-plot-options")) {
        return new ScatterPlotOptions(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'scatter-plot-options'");
    }

    public ScatterPlotOptions clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("scatter-plot-options")) return true;

      return false;
    }

    public boolean tryValidate(TagLogger logger) {
      boolean result = true;

      // This tag takes no values, so any value is an error.
      if (getSdl().getName().equals("scatter-plot-options") && getSdl().getValues().size() > 0) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("scatter-plot-options")) {
        for (var attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      boolean hasPointSize = false;
      for (var t : getSdl().getChildren()) {
        if (PointSize.matchTagName(t.getName())) {
          // tryValidate is called before '&& result' so that every child is validated and logged
          // even after an earlier failure. With the operands swapped, short-circuiting would skip
          // the remaining checks.
          result = PointSize.attach(t).tryValidate(logger) && result;

          // Extra 'point-size' children only cause a warning and do not fail validation.
          // getPointSize reads only the first one.
          if (hasPointSize) {
            logger.warning(t.getOrigin(), "Duplicate 'point-size' tag");
          }
          else {
            hasPointSize = true;
          }
        }
      }
      boolean hasVaryPointSize = false;
      for (var t : getSdl().getChildren()) {
        if (VaryPointSize.matchTagName(t.getName())) {
          result = VaryPointSize.attach(t).tryValidate(logger) && result;

          if (hasVaryPointSize) {
            logger.warning(t.getOrigin(), "Duplicate 'vary-point-size' tag");
          }
          else {
            hasVaryPointSize = true;
          }
        }
      }
      boolean hasColorValue = false;
      for (var t : getSdl().getChildren()) {
        if (ColorValue.matchTagName(t.getName())) {
          result = ColorValue.attach(t).tryValidate(logger) && result;

          if (hasColorValue) {
            logger.warning(t.getOrigin(), "Duplicate 'color-value' tag");
          }
          else {
            hasColorValue = true;
          }
        }
      }
      // Children other than the three known kinds only cause a warning. The type loops above have
      // already validated the known ones.
      if (getSdl().getName().equals("scatter-plot-options")) {
        for (var tag : getSdl().getChildren()) {
          var name = tag.getName();

          if (name.equals("point-size")) continue;
          if (name.equals("vary-point-size")) continue;
          if (name.equals("color-value")) continue;

          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Returns the first 'point-size' child, or null when there is none.
     */
    public PointSize getPointSize() {
      for (var tag : getSdl().getChildren()) {
        if (PointSize.matchTagName(tag.getName())) {
          return PointSize.attach(tag);
        }
      }

      return null;
    }

    /**
     * Replaces every 'point-size' child with the given one, or only removes them when value is
     * null. The new node goes where the earliest old match stood, and at the end if there was
     * none. For example, children [a, P, b, P] become [a, b] with lastIndex 1, then [a, new, b].
     */
    public void setPointSize(PointSize value) {
      int lastIndex = getSdl().getChildren().size();

      if (lastIndex > 0) {
        // Scans backwards so that removing index i never shifts the indices still to be visited.
        // Each removal lowers lastIndex, so the loop ends holding the position of the first match.
        for (int i = lastIndex - 1; i >= 0; --i) {
          if (PointSize.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(lastIndex, value.getSdl());
      }
    }

    /**
     * Returns the first 'vary-point-size' child, or null when there is none.
     */
    public VaryPointSize getVaryPointSize() {
      for (var tag : getSdl().getChildren()) {
        if (VaryPointSize.matchTagName(tag.getName())) {
          return VaryPointSize.attach(tag);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setPointSize, applied to 'vary-point-size' children.
     */
    public void setVaryPointSize(VaryPointSize value) {
      int lastIndex = getSdl().getChildren().size();

      if (lastIndex > 0) {
        for (int i = lastIndex - 1; i >= 0; --i) {
          if (VaryPointSize.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(lastIndex, value.getSdl());
      }
    }

    /**
     * Returns the first 'color-value' child, or null when there is none.
     */
    public ColorValue getColorValue() {
      for (var tag : getSdl().getChildren()) {
        if (ColorValue.matchTagName(tag.getName())) {
          return ColorValue.attach(tag);
        }
      }

      return null;
    }

    /**
     * Same replace-in-place rule as setPointSize, applied to 'color-value' children.
     */
    public void setColorValue(ColorValue value) {
      int lastIndex = getSdl().getChildren().size();

      if (lastIndex > 0) {
        for (int i = lastIndex - 1; i >= 0; --i) {
          if (ColorValue.matchTagName(getSdl().getChildren().get(i).getName())) {
            getSdl().getChildren().remove(i);
            lastIndex = i;
          }
        }
      }

      if (value != null) {
        getSdl().getChildren().add(lastIndex, value.getSdl());
      }
    }

    protected ScatterPlotOptions(SDLTag node) {
      super(node);
    }
  }

  /**
   * Configuration for the second control chart.
   *
   * Can have 'subchart-title', 'broken-rule-point-color', 'broken-rule-point-style',
   * 'value', 'average' and 'lclucl' children.
   */
  public static class SecondControlChartConfig extends ControlChartConfig {
    public static final String TAG_NAME = "second-control-chart-config";

    public SecondControlChartConfig() {
      this(Origin.empty());
    }

    public SecondControlChartConfig(Origin origin) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
    }

    public static SecondControlChartConfig attach(SDLTag node) {
      if (node.getName().equals("second-control-chart-config")) {
        return new SecondControlChartConfig(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'second-control-chart-config'");
    }

    public SecondControlChartConfig clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("second-control-chart-config")) return true;

      return false;
    }

    /**
     * The parent's checks run first and their result is kept. The checks here can only turn it to
     * false.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      // The name guard keeps these rules to tags actually named 'second-control-chart-config'.
      if (getSdl().getName().equals("second-control-chart-config") && getSdl().getValues().size() > 0) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("second-control-chart-config")) {
        for (var attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // The accepted children include 'value', not 'second-value'. Any other child only causes a
      // warning.
      if (getSdl().getName().equals("second-control-chart-config")) {
        for (var tag : getSdl().getChildren()) {
          var name = tag.getName();

          if (name.equals("subchart-title")) continue;
          if (name.equals("broken-rule-point-color")) continue;
          if (name.equals("broken-rule-point-style")) continue;
          if (name.equals("value")) continue;
          if (name.equals("average")) continue;
          if (name.equals("lclucl")) continue;

          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected SecondControlChartConfig(SDLTag node) {
      super(node);
    }
  }

  /**
   * Similar to the <value> tag but for the second chart
   *
   * Arguments:
   *   name: String [type: string]
   */
  public static class SecondValue extends Value {
    public static final String TAG_NAME = "second-value";

    public SecondValue(String name) {
      this(Origin.empty(), name);
    }

    /**
     * The parent constructor builds the tag with its name argument, and setName then renames it so
     * it is written as 'second-value'.
     */
    public SecondValue(Origin origin, String name) {
      super(origin, name);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
    }

    public static SecondValue attach(SDLTag node) {
      if (node.getName().equals("second-value")) {
        return new SecondValue(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'second-value'");
    }

    public SecondValue clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("second-value")) return true;

      return false;
    }

    /**
     * Adds to the parent's validation. At most one value is allowed, 'id' is the only accepted
     * attribute, and unlisted children only cause warnings.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("second-value") && getSdl().getValues().size() > 1) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("second-value")) {
        for (var attr : getSdl().getAttributes()) {
          if (attr.getName().equals("id")) continue;

          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("second-value")) {
        for (var tag : getSdl().getChildren()) {
          var name = tag.getName();

          if (name.equals("aux-measure")) continue;
          if (name.equals("hide")) continue;
          if (name.equals("hide-for-variants")) continue;
          if (name.equals("show")) continue;
          if (name.equals("show-for-variants")) continue;
          if (name.equals("absolute-time-series")) continue;
          if (name.equals("relative-time-series")) continue;
          if (name.equals("to-date-time-series")) continue;
          if (name.equals("time-series")) continue;
          if (name.equals("comparison-time-series")) continue;
          if (name.equals("label")) continue;
          if (name.equals("point-style")) continue;
          if (name.equals("hide")) continue;
          if (name.equals("hide-for-variants")) continue;
          if (name.equals("show")) continue;
          if (name.equals("show-for-variants")) continue;
          if (name.equals("date-rollup-variation")) continue;
          if (name.equals("line-style")) continue;
          if (name.equals("show-mean")) continue;
          if (name.equals("show-median")) continue;
          if (name.equals("format")) continue;
          if (name.equals("number-format")) continue;
          if (name.equals("render-type")) continue;
          if (name.equals("secondary-axis")) continue;
          if (name.equals("axis")) continue;

          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected SecondValue(SDLTag node) {
      super(node);
    }
  }

  /**
   * If present, the chart is rendered on the secondary axis.
   *
   * Cannot have children.
   *
   * Flags:
   *   ifParam(parameterName: String)
   *     - Only available "if" a given parameter name is specified.
   */
  public static class SecondaryAxis extends Flag {
    public static final String TAG_NAME = "secondary-axis";

    public SecondaryAxis() {
      this(Origin.empty());
    }

    public SecondaryAxis(Origin origin) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
    }

    public static SecondaryAxis attach(SDLTag node) {
      if (node.getName().equals("secondary-axis")) {
        return new SecondaryAxis(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'secondary-axis'");
    }

    public SecondaryAxis clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("secondary-axis")) return true;

      return false;
    }

    /**
     * Adds to the Flag checks. A flag takes no values, and 'if' is its only accepted attribute,
     * matching the ifParam flag.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      // Any value at all is an error, since the flag's presence is its whole meaning.
      if (getSdl().getName().equals("secondary-axis") && getSdl().getValues().size() > 0) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("secondary-axis")) {
        for (var attr : getSdl().getAttributes()) {
          if (attr.getName().equals("if")) continue;

          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      // Every child causes a warning, since this tag cannot have children.
      if (getSdl().getName().equals("secondary-axis")) {
        for (var tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected SecondaryAxis(SDLTag node) {
      super(node);
    }
  }

  /**
   * Optionally displayed if chart settings match those for Self-Service.
   *
   * Cannot have children.
   *
   * Flags:
   *   ifParam(parameterName: String)
   *     - Only available "if" a given parameter name is specified.
   */
  public static class SelfServiceFlag extends Flag {
    public static final String TAG_NAME = "for-self-service";

    public SelfServiceFlag() {
      this(Origin.empty());
    }

    public SelfServiceFlag(Origin origin) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
    }

    public static SelfServiceFlag attach(SDLTag node) {
      if (node.getName().equals("for-self-service")) {
        return new SelfServiceFlag(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'for-self-service'");
    }

    public SelfServiceFlag clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("for-self-service")) return true;

      return false;
    }

    /**
     * Same rules as SecondaryAxis: no values, only the 'if' attribute, and no children.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("for-self-service") && getSdl().getValues().size() > 0) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("for-self-service")) {
        for (var attr : getSdl().getAttributes()) {
          if (attr.getName().equals("if")) continue;

          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("for-self-service")) {
        for (var tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected SelfServiceFlag(SDLTag node) {
      super(node);
    }
  }

  /**
   * Send an Action Item to the specified Action Group.
   *
   * Cannot have children.
   *
   * Arguments:
   *   actionGroup: String [type: string]
   */
  public static class SendToActionGroup extends TagBase {
    public static final String TAG_NAME = "send-to-action-group";

    public SendToActionGroup(String actionGroup) {
      this(Origin.empty(), actionGroup);
    }

    public SendToActionGroup(Origin origin, String actionGroup) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
      gen.addValue(SDLValue.of(actionGroup));
    }

    public static SendToActionGroup attach(SDLTag node) {
      if (node.getName().equals("send-to-action-group")) {
        return new SendToActionGroup(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'send-to-action-group'");
    }

    public SendToActionGroup clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("send-to-action-group")) return true;

      return false;
    }

    /**
     * Same rules as ScatterBaseValue: exactly one value, which must be a string, and no attributes
     * or children.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = true;

      if (getSdl().getValues().size() > 0) {
        var value = getSdl().getValues().get(0);

        if (value.getType() != SDLValueType.SDL_STRING) {
          logger.error(value.getOrigin(), "Invalid type for 'action-group' value, expected string but got " + value.getType());
          result = false;
        }
      }
      else {
        logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("send-to-action-group") && getSdl().getValues().size() > 1) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("send-to-action-group")) {
        for (var attr : getSdl().getAttributes()) {
          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("send-to-action-group")) {
        for (var tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    /**
     * Needs the first value to exist, as with getValueVarColumn. A non-null params applies
     * parameter substitution to it.
     */
    public String getActionGroup(ParameterContext params) {
      return params != null ? params.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
    }

    public String getActionGroup() {
      return getActionGroup(null);
    }

    /**
     * Replaces the first value in place, so the tag must already have one.
     */
    public void setActionGroup(String value) {
      getSdl().getValues().set(0, SDLValue.of(value));
    }

    protected SendToActionGroup(SDLTag node) {
      super(node);
    }
  }

  /**
   * Do not store any exceptions/anomalies, only display in the chart.
   *
   * Cannot have children.
   *
   * Flags:
   *   ifParam(parameterName: String)
   *     - Only available "if" a given parameter name is specified.
   */
  public static class SendToNullActionGroupFlag extends Flag {
    public static final String TAG_NAME = "send-to-null-action-group";

    public SendToNullActionGroupFlag() {
      this(Origin.empty());
    }

    public SendToNullActionGroupFlag(Origin origin) {
      super(origin);
      var gen = new SDLGen(getSdl());

      gen.setName(TAG_NAME);
    }

    public static SendToNullActionGroupFlag attach(SDLTag node) {
      if (node.getName().equals("send-to-null-action-group")) {
        return new SendToNullActionGroupFlag(node);
      }

      throw new SDLError(node.getOrigin(), "Invalid tag '" + node.getName() + "', expected 'send-to-null-action-group'");
    }

    public SendToNullActionGroupFlag clone() {
      return attach(new SDLTag(getSdl()));
    }

    public static boolean matchTagName(String name) {
      if (name.equals("send-to-null-action-group")) return true;

      return false;
    }

    /**
     * Same rules as the other flags: no values, only the 'if' attribute, and no children.
     */
    public boolean tryValidate(TagLogger logger) {
      boolean result = super.tryValidate(logger);

      if (getSdl().getName().equals("send-to-null-action-group") && getSdl().getValues().size() > 0) {
        logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
        result = false;
      }
      if (getSdl().getName().equals("send-to-null-action-group")) {
        for (var attr : getSdl().getAttributes()) {
          if (attr.getName().equals("if")) continue;

          logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
        }
      }
      if (getSdl().getName().equals("send-to-null-action-group")) {
        for (var tag : getSdl().getChildren()) {
          logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
        }
      }

      return result;
    }

    protected SendToNullActionGroupFlag(SDLTag node) {
      super(node);
    }
  }
}
