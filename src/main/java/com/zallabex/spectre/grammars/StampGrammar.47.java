package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class StampGrammar {

	public static class SimpleThreshold extends Threshold {

		public static final String TAG_NAME = "threshold";

		public SimpleThreshold(SDLValue value) {
			// Programmatically built tags get an empty origin, because no source location exists
			// for them.
			this(Origin.empty(), value);
		}

		public SimpleThreshold(Origin origin, SDLValue value) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(value);
		}

		/**
		 * Wraps an existing tag without copying it, so changes made through the result show up in
		 * that tag. Any other name throws SDLError.
		 */
		public static SimpleThreshold attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new SimpleThreshold(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'threshold'");
		}

		@Override
		public SimpleThreshold clone() {
			// Copies the underlying tag and wraps the copy, so editing the clone leaves this
			// instance alone. attach re-checks the name on the copy.
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			// Zero values is an error because getThresholdValue reads index 0 without checking.
			if (getSdl().getValues().size() <= 0) {
				isValid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					// Attributes and children are only warned about, so they never make the tag
					// invalid.
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public SDLValue getThresholdValue(ParameterContext ctx) {
			SDLValue _ret = null;
			// Throws if the tag has no values. tryValidate rejects that case.
			_ret = getSdl().getValues().get(0);
			// With a null context the raw value is returned unchanged.
			return ctx != null ? ctx.apply(_ret) : _ret;
		}

		public SDLValue getThresholdValue() {
			return getThresholdValue(null);
		}

		public void setThresholdValue(SDLValue value) {
			// Replaces the first value and so requires one to exist already. It does not add a
			// value to an empty tag.
			getSdl().getValues().set(0, value);
		}

		protected SimpleThreshold(SDLTag tag) {
			super(tag);
		}
	}

	public static class Size extends TagBase {

		public static final String TAG_NAME = "size";

		public Size(SizeWidthInteger width, SizeHeightInteger height) {
			this(Origin.empty(), width, height);
		}

		public Size(Origin origin, SizeWidthInteger width, SizeHeightInteger height) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild(width.getSdl());
			gen.addChild(height.getSdl());
		}

		public static Size attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new Size(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'size'");
		}

		@Override
		public Size clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts true instead of calling the base validation; every check is done here.
			boolean isValid = true;
			// size takes no values of its own. Width and height must be child tags.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean foundTag = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (SizeWidthInteger.matchTagName(t.getName())) {
						// The child is validated before the && so it always runs and logs its own
						// problems, even when isValid is already false. Swapping the operands
						// would short-circuit it.
						isValid = SizeWidthInteger.attach(t).tryValidate(logger) && isValid;
						// A repeated width is only a warning, so the tag can still be valid.
						// getWidth then returns the first one.
						if (foundTag) {
							logger.warning(t.getOrigin(), "Duplicate 'width' tag");
						}
						foundTag = true;
					}
				}
				// A missing width is an error because getWidth throws when there is none.
				if (!foundTag) {
					isValid = false;
					logger.error(getOrigin(), "Missing 'width' tag in '" + getSdl().getName() + "'");
				}
			}
			{
				boolean foundTag = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (SizeHeightInteger.matchTagName(t.getName())) {
						isValid = SizeHeightInteger.attach(t).tryValidate(logger) && isValid;
						if (foundTag) {
							logger.warning(t.getOrigin(), "Duplicate 'height' tag");
						}
						foundTag = true;
					}
				}
				// A missing height is an error because getHeight throws when there is none.
				if (!foundTag) {
					isValid = false;
					logger.error(getOrigin(), "Missing 'height' tag in '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					String name = t.getName();
					// These literals must stay in step with the names accepted by SizeWidthInteger
					// and SizeHeightInteger. Otherwise valid children would also be reported as
					// unexpected.
					if (name.equals("width") || name.equals("height")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public SizeWidthInteger getWidth() {
			for (SDLTag t : getSdl().getChildren()) {
				if (SizeWidthInteger.matchTagName(t.getName())) {
					return SizeWidthInteger.attach(t);
				}
			}
			// Reached only when there is no width child, which tryValidate reports as an error.
			// Callers are expected to validate first.
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setWidth(SizeWidthInteger tag) {
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0) {
				// Walks backwards so removing an entry never shifts the indices still to be
				// visited. insertIndex ends at the lowest matching position, so the new width
				// takes the place of the first old one. For example, [a, width, b, width] becomes
				// [a, b] and then [a, width, b]. With no match it is appended at the end.
				for (int i = insertIndex - 1; i >= 0; i--) {
					if (SizeWidthInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			getSdl().getChildren().add(insertIndex, tag.getSdl());
		}

		public SizeHeightInteger getHeight() {
			for (SDLTag t : getSdl().getChildren()) {
				if (SizeHeightInteger.matchTagName(t.getName())) {
					return SizeHeightInteger.attach(t);
				}
			}
			// Reached only when there is no height child, which tryValidate reports as an error.
			throw new SpectreInternalError("Invalid tag state");
		}

		public void setHeight(SizeHeightInteger tag) {
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0) {
				// Same backwards removal as setWidth: every existing height is dropped and the new
				// one goes where the first old one stood, or at the end if there was none.
				for (int i = insertIndex - 1; i >= 0; i--) {
					if (SizeHeightInteger.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			getSdl().getChildren().add(insertIndex, tag.getSdl());
		}

		protected Size(SDLTag tag) {
			super(tag);
		}
	}

	public static class ShowMedianFlag extends Flag {

		public static final String TAG_NAME = "show-median";

		public ShowMedianFlag() {
			this(Origin.empty());
		}

		public ShowMedianFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static ShowMedianFlag attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ShowMedianFlag(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'show-median'");
		}

		@Override
		public ShowMedianFlag clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			// Warnings below never change isValid. Only values on the flag or failing child tags
			// make it invalid.
			boolean isValid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					// "if" is the one attribute a flag accepts without a warning.
					if (a.getName().equals("if")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			{
				boolean foundTag = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (PlainColor.matchTagName(t.getName())) {
						// The child's result comes first so its messages are always logged. A
						// duplicate color is only a warning, and getPlainColor returns the first.
						isValid = PlainColor.attach(t).tryValidate(logger) && isValid;
						if (foundTag) {
							logger.warning(t.getOrigin(), "Duplicate 'color' tag");
						}
						foundTag = true;
					}
				}
			}
			{
				boolean foundTag = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (LineStyle.matchTagName(t.getName())) {
						isValid = LineStyle.attach(t).tryValidate(logger) && isValid;
						if (foundTag) {
							logger.warning(t.getOrigin(), "Duplicate 'line-style' tag");
						}
						foundTag = true;
					}
				}
			}
			{
				boolean foundTag = false;
				for (SDLTag t : getSdl().getChildren()) {
					if (ShowLabel.matchTagName(t.getName())) {
						isValid = ShowLabel.attach(t).tryValidate(logger) && isValid;
						if (foundTag) {
							logger.warning(t.getOrigin(), "Duplicate 'show-label' tag");
						}
						foundTag = true;
					}
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					String name = t.getName();
					// Children listed here are accepted without an "unexpected" warning.
					if (name.equals("color") || name.equals("bullet-bar-color") || name.equals("line-style") || name.equals("show-label")) {
						continue;
					}
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		/**
		 * Color is optional, so a missing child returns null instead of throwing.
		 */
		public PlainColor getPlainColor() {
			for (SDLTag t : getSdl().getChildren()) {
				if (PlainColor.matchTagName(t.getName())) {
					return PlainColor.attach(t);
				}
			}
			return null;
		}

		public void setPlainColor(PlainColor tag) {
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0) {
				// Removes every existing color child. A null tag therefore clears the color
				// instead of replacing it, and getPlainColor then returns null.
				for (int i = insertIndex - 1; i >= 0; i--) {
					if (PlainColor.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (tag != null) {
				getSdl().getChildren().add(insertIndex, tag.getSdl());
			}
		}

		public LineStyle getLineStyle() {
			for (SDLTag t : getSdl().getChildren()) {
				if (LineStyle.matchTagName(t.getName())) {
					return LineStyle.attach(t);
				}
			}
			return null;
		}

		public void setLineStyle(LineStyle tag) {
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0) {
				// Same removal as setPlainColor. Passing null removes all line-style children.
				for (int i = insertIndex - 1; i >= 0; i--) {
					if (LineStyle.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (tag != null) {
				getSdl().getChildren().add(insertIndex, tag.getSdl());
			}
		}

		public ShowLabel getShowLabel() {
			for (SDLTag t : getSdl().getChildren()) {
				if (ShowLabel.matchTagName(t.getName())) {
					return ShowLabel.attach(t);
				}
			}
			return null;
		}

		public void setShowLabel(ShowLabel tag) {
			int insertIndex = getSdl().getChildren().size();
			if (insertIndex > 0) {
				// Same removal as setPlainColor. Passing null removes all show-label children.
				for (int i = insertIndex - 1; i >= 0; i--) {
					if (ShowLabel.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIndex = i;
					}
				}
			}
			if (tag != null) {
				getSdl().getChildren().add(insertIndex, tag.getSdl());
			}
		}

		protected ShowMedianFlag(SDLTag tag) {
			super(tag);
		}
	}

	public static class ShowOthersFlag extends Flag {

		public static final String TAG_NAME = "show-others";

		public ShowOthersFlag() {
			this(Origin.empty());
		}

		public ShowOthersFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static ShowOthersFlag attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ShowOthersFlag(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'show-others'");
		}

		@Override
		public ShowOthersFlag clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("if")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				// show-others takes no children, so every child only draws a warning.
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		protected ShowOthersFlag(SDLTag tag) {
			super(tag);
		}
	}

	public static class ShowTotalsFlag extends Flag {

		public static final String TAG_NAME = "show-totals";

		public ShowTotalsFlag() {
			this(Origin.empty());
		}

		public ShowTotalsFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static ShowTotalsFlag attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ShowTotalsFlag(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'show-totals'");
		}

		@Override
		public ShowTotalsFlag clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("if")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		protected ShowTotalsFlag(SDLTag tag) {
			super(tag);
		}
	}

	public static class ShowValueName extends Flag {

		public static final String TAG_NAME = "show-value-name";

		public ShowValueName() {
			this(Origin.empty());
		}

		public ShowValueName(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static ShowValueName attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ShowValueName(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'show-value-name'");
		}

		@Override
		public ShowValueName clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("if")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		protected ShowValueName(SDLTag tag) {
			super(tag);
		}
	}

	public static class ShowValueOnBar extends Flag {

		public static final String TAG_NAME = "show-value-on-bar";

		public ShowValueOnBar() {
			this(Origin.empty());
		}

		public ShowValueOnBar(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static ShowValueOnBar attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ShowValueOnBar(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'show-value-on-bar'");
		}

		@Override
		public ShowValueOnBar clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("if")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		protected ShowValueOnBar(SDLTag tag) {
			super(tag);
		}
	}

	public static class ShowWhenNull extends Flag {

		public static final String TAG_NAME = "show-when-null";

		public ShowWhenNull() {
			this(Origin.empty());
		}

		public ShowWhenNull(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		public static ShowWhenNull attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ShowWhenNull(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'show-when-null'");
		}

		@Override
		public ShowWhenNull clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean isValid = super.tryValidate(logger);
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				isValid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			{
				// in-color is optional. It is only checked when present, and it must be a string
				// because getNullColor reads it with getStringValue.
				SDLValue v = getSdl().getAttributeValue("in-color");
				if (v != null && v.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					logger.error(v.getOrigin(), "Invalid type for 'in-color' attribute, expected string but got " + v.getType());
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					// in-color joins "if" as an accepted attribute. Its type has already been
					// checked above.
					if (a.getName().equals("if") || a.getName().equals("in-color")) {
						continue;
					}
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public String getNullColor(ParameterContext ctx) {
			SDLValue _ret = null;
			_ret = getSdl().getAttributeValue("in-color");
			// An absent in-color gives null both with and without a context, and the context is
			// never consulted.
			if (_ret == null) {
				return null;
			}
			// The origin is passed along so the context can report where the value came from.
			return ctx != null ? ctx.apply(_ret.getOrigin(), _ret.getStringValue()) : _ret.getStringValue();
		}

		public String getNullColor() {
			return getNullColor(null);
		}

		public void setNullColor(String v) {
			// Null removes the attribute, so getNullColor returns null again afterwards.
			if (v == null) {
				getSdl().removeAttribute("in-color");
			} else {
				getSdl().setAttribute(new SDLAttribute("in-color", SDLValue.of(v)));
			}
		}

		protected ShowWhenNull(SDLTag tag) {
			super(tag);
		}
	}
}
