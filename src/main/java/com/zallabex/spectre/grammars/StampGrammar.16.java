package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over SDL tags for control charts and crosslink click actions. Each class pairs a
 * TAG_NAME with attach, matchTagName, tryValidate and child accessors.
 */
public class StampGrammar{

/**
 * Wraps a 'line-info' tag. It takes no values and accepts the children label, line-style, color
 * and bullet-bar-color.
 */
public static class ControlChartLineInfo extends TagBase{


public static final String TAG_NAME = "line-info";

public ControlChartLineInfo() {
	this(Origin.empty());
}

/**
 * Builds a new, empty tag and gives it this class's name.
 */
public ControlChartLineInfo(Origin origin) {
	super(origin);
	SDLGen gen = new SDLGen(getSdl());
	gen.setName(TAG_NAME);
}

/**
 * Wraps an existing tag only if its name matches exactly. Any other name throws SDLError carrying
 * the tag's origin.
 */
public static ControlChartLineInfo attach(SDLTag tag) {
	if (tag.getName().equals(TAG_NAME)) return new ControlChartLineInfo(tag);
	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
}

@Override
public ControlChartLineInfo clone() {
	return attach(new SDLTag(getSdl()));
}

public static boolean matchTagName(String name) {
	if (name.equals(TAG_NAME)) return true;
	return false;
}

public boolean tryValidate(TagLogger logger) {
	boolean valid = true;
	if (getSdl().getName().equals(TAG_NAME)) {
		if (getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLAttribute attr : getSdl().getAttributes()) {
			logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
		}
	}
	boolean foundLabel = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (Label.matchTagName(tag.getName())) {
			// The child is validated before the && so it always runs and logs its messages, even
			// once valid is already false.
			valid = Label.attach(tag).tryValidate(logger) && valid;
			// A duplicate only logs a warning, and every copy is still validated. The getters only
			// ever return the first copy.
			if (foundLabel) {
				logger.warning(tag.getOrigin(), "Duplicate 'label' tag");
			}
			foundLabel = true;
		}
	}
	boolean foundLineStyle = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (LineStyle.matchTagName(tag.getName())) {
			valid = LineStyle.attach(tag).tryValidate(logger) && valid;
			if (foundLineStyle) {
				logger.warning(tag.getOrigin(), "Duplicate 'line-style' tag");
			}
			foundLineStyle = true;
		}
	}
	boolean foundColor = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (PlainColor.matchTagName(tag.getName())) {
			valid = PlainColor.attach(tag).tryValidate(logger) && valid;
			if (foundColor) {
				logger.warning(tag.getOrigin(), "Duplicate 'color' tag");
			}
			foundColor = true;
		}
	}
	// Any child name not in this list gets a warning, not an error, so it does not change the
	// result.
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLTag tag : getSdl().getChildren()) {
			String name = tag.getName();
			if (name.equals("label")) continue;
			if (name.equals("line-style")) continue;
			if (name.equals("color")) continue;
			if (name.equals("bullet-bar-color")) continue;
			logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
		}

	}
	return valid;
}

/**
 * Returns the first matching child, or null when there is none.
 */
public Label getLabel() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (Label.matchTagName(tag.getName())) {
			return Label.attach(tag);
		}
	}
	return null;
}

public void setLabel(Label label) {
	// The index starts at the end, so a label is appended when none exists yet.
	int index = getSdl().getChildren().size();
	if (index > 0) {
		// Walks backwards so that removing a child does not shift the positions still to be
		// visited. Every existing label is removed.
		for (int i = index - 1; i >= 0; --i) {
			if (Label.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				// The index ends at the lowest removed position, so the new label takes the place
				// of the first old one. Example: [a, label, b, label] loses indices 3 and 1,
				// becomes [a, b], and the insert at 1 gives [a, label, b].
				index = i;
			}
		}
	}
	// Passing null only removes the existing labels.
	if (label != null) {
		getSdl().getChildren().add(index, label.getSdl());
	}
}

public LineStyle getLineStyle() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (LineStyle.matchTagName(tag.getName())) {
			return LineStyle.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as setLabel.
 */
public void setLineStyle(LineStyle lineStyle) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (LineStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (lineStyle != null) {
		getSdl().getChildren().add(index, lineStyle.getSdl());
	}
}

public PlainColor getColor() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (PlainColor.matchTagName(tag.getName())) {
			return PlainColor.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as setLabel.
 */
public void setColor(PlainColor color) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (PlainColor.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (color != null) {
		getSdl().getChildren().add(index, color.getSdl());
	}
}


/**
 * Wraps an existing tag without checking its name; attach does that check.
 */
protected ControlChartLineInfo(SDLTag sdl) {
	super(sdl);
}

}

/**
 * Base for the 'average', 'lclucl' and 'value' tags, which share its children: line-info,
 * point-style and number-format.
 */
public static class ControlChartLineSettings extends TagBase{


public static final String TAG_NAME = "control-chart-line-settings";

public ControlChartLineSettings() {
	this(Origin.empty());
}

public ControlChartLineSettings(Origin origin) {
	super(origin);
	SDLGen gen = new SDLGen(getSdl());
	gen.setName(TAG_NAME);
}

public static ControlChartLineSettings attach(SDLTag tag) {
	if (tag.getName().equals(TAG_NAME)) return new ControlChartLineSettings(tag);
	// Dispatches on the name so that a child tag comes back as its concrete subtype.
	if (ControlChartAverage.matchTagName(tag.getName())) return ControlChartAverage.attach(tag);
	if (ControlChartLclucl.matchTagName(tag.getName())) return ControlChartLclucl.attach(tag);
	if (ControlChartValue.matchTagName(tag.getName())) return ControlChartValue.attach(tag);
	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: '" + TAG_NAME + "', 'average', 'lclucl', 'value'");
}

@Override
public ControlChartLineSettings clone() {
	// Copies the tag and goes through attach, so a clone of a subtype keeps that subtype.
	return attach(new SDLTag(getSdl()));
}

/**
 * Also matches the subtype names, so code that searches children with this finds any of the four
 * tags.
 */
public static boolean matchTagName(String name) {
	if (name.equals(TAG_NAME)) return true;
	if (name.equals("average")) return true;
	if (name.equals("lclucl")) return true;
	if (name.equals("value")) return true;
	return false;
}

public boolean tryValidate(TagLogger logger) {
	boolean valid = true;
	// The checks on values, attributes and unexpected tags run only under this class's own name; a
	// subclass repeats them for its own name. The child validation below runs for every name.
	if (getSdl().getName().equals(TAG_NAME)) {
		if (getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLAttribute attr : getSdl().getAttributes()) {
			logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
		}
	}
	boolean foundLineInfo = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (ControlChartLineInfo.matchTagName(tag.getName())) {
			valid = ControlChartLineInfo.attach(tag).tryValidate(logger) && valid;
			if (foundLineInfo) {
				logger.warning(tag.getOrigin(), "Duplicate 'line-info' tag");
			}
			foundLineInfo = true;
		}
	}
	boolean foundPointStyle = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (PointStyle.matchTagName(tag.getName())) {
			valid = PointStyle.attach(tag).tryValidate(logger) && valid;
			if (foundPointStyle) {
				logger.warning(tag.getOrigin(), "Duplicate 'point-style' tag");
			}
			foundPointStyle = true;
		}
	}
	boolean foundNumberFormat = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (ControlChartNumberFormat.matchTagName(tag.getName())) {
			valid = ControlChartNumberFormat.attach(tag).tryValidate(logger) && valid;
			if (foundNumberFormat) {
				logger.warning(tag.getOrigin(), "Duplicate 'number-format' tag");
			}
			foundNumberFormat = true;
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLTag tag : getSdl().getChildren()) {
			String name = tag.getName();
			if (name.equals("line-info")) continue;
			if (name.equals("point-style")) continue;
			if (name.equals("number-format")) continue;
			logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
		}

	}
	return valid;
}

public ControlChartLineInfo getLineInfo() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (ControlChartLineInfo.matchTagName(tag.getName())) {
			return ControlChartLineInfo.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as ControlChartLineInfo.setLabel.
 */
public void setLineInfo(ControlChartLineInfo lineInfo) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (ControlChartLineInfo.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (lineInfo != null) {
		getSdl().getChildren().add(index, lineInfo.getSdl());
	}
}

public PointStyle getPointStyle() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (PointStyle.matchTagName(tag.getName())) {
			return PointStyle.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as ControlChartLineInfo.setLabel.
 */
public void setPointStyle(PointStyle pointStyle) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (PointStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (pointStyle != null) {
		getSdl().getChildren().add(index, pointStyle.getSdl());
	}
}

public ControlChartNumberFormat getNumberFormat() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (ControlChartNumberFormat.matchTagName(tag.getName())) {
			return ControlChartNumberFormat.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as ControlChartLineInfo.setLabel.
 */
public void setNumberFormat(ControlChartNumberFormat numberFormat) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (ControlChartNumberFormat.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (numberFormat != null) {
		getSdl().getChildren().add(index, numberFormat.getSdl());
	}
}


protected ControlChartLineSettings(SDLTag sdl) {
	super(sdl);
}

}

/**
 * Wraps a 'number-format' tag built on ValueFormat. It allows at most one value.
 */
public static class ControlChartNumberFormat extends ValueFormat{


public static final String TAG_NAME = "number-format";

public ControlChartNumberFormat(String formatString) {
	this(Origin.empty(), formatString);
}

public ControlChartNumberFormat(Origin origin, String formatString) {
	super(origin, formatString);
	// The name is set after the superclass has built the tag, so it overrides whatever name the
	// superclass gave it.
	SDLGen gen = new SDLGen(getSdl());
	gen.setName(TAG_NAME);
}

public static ControlChartNumberFormat attach(SDLTag tag) {
	if (tag.getName().equals(TAG_NAME)) return new ControlChartNumberFormat(tag);
	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
}

@Override
public ControlChartNumberFormat clone() {
	return attach(new SDLTag(getSdl()));
}

public static boolean matchTagName(String name) {
	if (name.equals(TAG_NAME)) return true;
	return false;
}

public boolean tryValidate(TagLogger logger) {
	// The superclass checks run first; this method only adds the limit of one value and the
	// attribute and child checks.
	boolean valid = super.tryValidate(logger);
	if (getSdl().getName().equals(TAG_NAME)) {
		if (getSdl().getValues().size() > 1) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLAttribute attr : getSdl().getAttributes()) {
			logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLTag tag : getSdl().getChildren()) {
			logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
		}

	}
	return valid;
}


protected ControlChartNumberFormat(SDLTag sdl) {
	super(sdl);
}

}

/**
 * Wraps a 'subchart-title' tag, which needs exactly one string value.
 */
public static class ControlChartSubchartTitle extends TagBase{


public static final String TAG_NAME = "subchart-title";

public ControlChartSubchartTitle(String controlChartSubchartTitle) {
	this(Origin.empty(), controlChartSubchartTitle);
}

public ControlChartSubchartTitle(Origin origin, String controlChartSubchartTitle) {
	super(origin);
	SDLGen gen = new SDLGen(getSdl());
	gen.setName(TAG_NAME);
	gen.addValue(SDLValue.of(controlChartSubchartTitle));
}

public static ControlChartSubchartTitle attach(SDLTag tag) {
	if (tag.getName().equals(TAG_NAME)) return new ControlChartSubchartTitle(tag);
	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
}

@Override
public ControlChartSubchartTitle clone() {
	return attach(new SDLTag(getSdl()));
}

public static boolean matchTagName(String name) {
	if (name.equals(TAG_NAME)) return true;
	return false;
}

public boolean tryValidate(TagLogger logger) {
	boolean valid = true;
	// Only the first value's type is checked here. Having more than one value is reported
	// separately below.
	if (getSdl().getValues().size() > 0) {
		SDLValue value = getSdl().getValues().get(0);
		if (value.getType() != SDLValueType.SDL_STRING) {
			valid = false;
			logger.error(value.getOrigin(), "Invalid type for 'control-chart-subchart-title' value, expected string but got " + value.getType());
		}
	} else {
		valid = false;
		logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		if (getSdl().getValues().size() > 1) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLAttribute attr : getSdl().getAttributes()) {
			logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLTag tag : getSdl().getChildren()) {
			logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
		}

	}
	return valid;
}

/**
 * Reads the first value, so it relies on that value being present, which tryValidate requires.
 * With a context, the value's own origin is passed along for messages about the substitution.
 */
public String getControlChartSubchartTitle(ParameterContext context) {
	if (context != null) return context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
	return getSdl().getValues().get(0).getStringValue();
}

public String getControlChartSubchartTitle() {
	return getControlChartSubchartTitle(null);
}

public void setControlChartSubchartTitle(String controlChartSubchartTitle) {
	// Replaces the first value instead of adding one, so a value must already be there.
	getSdl().getValues().set(0, SDLValue.of(controlChartSubchartTitle));
}


protected ControlChartSubchartTitle(SDLTag sdl) {
	super(sdl);
}

}

/**
 * Wraps the 'value' tag, a ControlChartLineSettings subtype that takes no values.
 */
public static class ControlChartValue extends ControlChartLineSettings{


public static final String TAG_NAME = "value";

public ControlChartValue() {
	this(Origin.empty());
}

public ControlChartValue(Origin origin) {
	// The superclass constructor names the tag 'control-chart-line-settings'; it is renamed here,
	// so this call has to come after super.
	super(origin);
	SDLGen gen = new SDLGen(getSdl());
	gen.setName(TAG_NAME);
}

public static ControlChartValue attach(SDLTag tag) {
	if (tag.getName().equals(TAG_NAME)) return new ControlChartValue(tag);
	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
}

@Override
public ControlChartValue clone() {
	return attach(new SDLTag(getSdl()));
}

public static boolean matchTagName(String name) {
	if (name.equals(TAG_NAME)) return true;
	return false;
}

public boolean tryValidate(TagLogger logger) {
	// Under the name 'value', the superclass still validates the line-info, point-style and
	// number-format children but skips its name-specific checks, so those are done here.
	boolean valid = super.tryValidate(logger);
	if (getSdl().getName().equals(TAG_NAME)) {
		if (getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLAttribute attr : getSdl().getAttributes()) {
			logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		// Has to list the same child names as ControlChartLineSettings, or valid children would be
		// warned about.
		for (SDLTag tag : getSdl().getChildren()) {
			String name = tag.getName();
			if (name.equals("line-info")) continue;
			if (name.equals("point-style")) continue;
			if (name.equals("number-format")) continue;
			logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
		}

	}
	return valid;
}


protected ControlChartValue(SDLTag sdl) {
	super(sdl);
}

}

/**
 * Wraps a 'crosslink' click action and adds the optional send-to-action-group and
 * send-to-null-action-group children.
 */
public static class CrosslinkClickAction extends NoDownloadClickActionIncludeTotals{


public static final String TAG_NAME = "crosslink";

public CrosslinkClickAction() {
	this(Origin.empty());
}

public CrosslinkClickAction(Origin origin) {
	super(origin);
	SDLGen gen = new SDLGen(getSdl());
	gen.setName(TAG_NAME);
}

public static CrosslinkClickAction attach(SDLTag tag) {
	if (tag.getName().equals(TAG_NAME)) return new CrosslinkClickAction(tag);
	throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
}

@Override
public CrosslinkClickAction clone() {
	return attach(new SDLTag(getSdl()));
}

public static boolean matchTagName(String name) {
	if (name.equals(TAG_NAME)) return true;
	return false;
}

public boolean tryValidate(TagLogger logger) {
	boolean valid = super.tryValidate(logger);
	if (getSdl().getName().equals(TAG_NAME)) {
		if (getSdl().getValues().size() > 0) {
			valid = false;
			logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
		}
	}
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLAttribute attr : getSdl().getAttributes()) {
			logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
		}
	}
	boolean foundSendToActionGroup = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (SendToActionGroup.matchTagName(tag.getName())) {
			valid = SendToActionGroup.attach(tag).tryValidate(logger) && valid;
			if (foundSendToActionGroup) {
				logger.warning(tag.getOrigin(), "Duplicate 'send-to-action-group' tag");
			}
			foundSendToActionGroup = true;
		}
	}
	boolean foundSendToNullActionGroup = false;
	for (SDLTag tag : getSdl().getChildren()) {
		if (SendToNullActionGroupFlag.matchTagName(tag.getName())) {
			valid = SendToNullActionGroupFlag.attach(tag).tryValidate(logger) && valid;
			if (foundSendToNullActionGroup) {
				logger.warning(tag.getOrigin(), "Duplicate 'send-to-null-action-group' tag");
			}
			foundSendToNullActionGroup = true;
		}
	}
	// A crosslink tag's children are checked against this list alone. It therefore also names the
	// children taken from the superclass chain, such as label, scope, the show and hide tags, and
	// include-totals.
	if (getSdl().getName().equals(TAG_NAME)) {
		for (SDLTag tag : getSdl().getChildren()) {
			String name = tag.getName();
			if (name.equals("label")) continue;
			if (name.equals("scope")) continue;
			if (name.equals("hide")) continue;
			if (name.equals("hide-for-variants")) continue;
			if (name.equals("show")) continue;
			if (name.equals("show-for-variants")) continue;
			if (name.equals("include-totals")) continue;
			if (name.equals("send-to-action-group")) continue;
			if (name.equals("send-to-null-action-group")) continue;
			logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
		}

	}
	return valid;
}

public SendToActionGroup getSendToActionGroup() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (SendToActionGroup.matchTagName(tag.getName())) {
			return SendToActionGroup.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as ControlChartLineInfo.setLabel.
 */
public void setSendToActionGroup(SendToActionGroup sendToActionGroup) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (SendToActionGroup.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (sendToActionGroup != null) {
		getSdl().getChildren().add(index, sendToActionGroup.getSdl());
	}
}

public SendToNullActionGroupFlag getSendToNullActionGroup() {
	for (SDLTag tag : getSdl().getChildren()) {
		if (SendToNullActionGroupFlag.matchTagName(tag.getName())) {
			return SendToNullActionGroupFlag.attach(tag);
		}
	}
	return null;
}

/**
 * Follows the same replace-in-place rule as ControlChartLineInfo.setLabel.
 */
public void setSendToNullActionGroup(SendToNullActionGroupFlag sendToNullActionGroup) {
	int index = getSdl().getChildren().size();
	if (index > 0) {
		for (int i = index - 1; i >= 0; --i) {
			if (SendToNullActionGroupFlag.matchTagName(getSdl().getChildren().get(i).getName())) {
				getSdl().getChildren().remove(i);
				index = i;
			}
		}
	}
	if (sendToNullActionGroup != null) {
		getSdl().getChildren().add(index, sendToNullActionGroup.getSdl());
	}
}


protected CrosslinkClickAction(SDLTag sdl) {
	super(sdl);
}

}

}
