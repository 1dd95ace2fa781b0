package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Typed wrappers over parsed SDL tags. Each class reads and writes its tag in place, and
 * tryValidate reports problems to a TagLogger instead of throwing.
 */
public class SpringboardGrammar {
	/**
	 * Base for the operations a dive may hold. The concrete class is chosen by tag name in attach,
	 * so it needs no state of its own.
	 */
	public static abstract class DiveOperation extends TagBase {

		/** Constructor called when attaching to a parsed tag */
		protected DiveOperation(SDLTag sdl) {
			super(sdl);
		}

		/** Constructor called when creating a new tag from scratch */
		protected DiveOperation(Origin origin) {
			super(origin);
		}

		/**
		 * Creates DiveOperation from a parsed tag
		 */
		public static DiveOperation attach(SDLTag sdl) {
			// The tag name alone picks the subclass. Any name added here must also be accepted by
			// matchTagName, or callers that test first will never reach this branch.
			if(FilterOperation.matchTagName(sdl.getName())) {
				return FilterOperation.attach(sdl);
			}
			if(SortOperation.matchTagName(sdl.getName())) {
				return SortOperation.attach(sdl);
			}
			// Names other than 'filter' and 'sort' fail at attach time rather than during
			// validation.
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'filter', 'sort'");
		}

		/**
		 * Creates a copy of the current DiveOperation
		 */
		@Override
		public DiveOperation clone() {
			// Going through attach gives the copy the concrete subclass that matches its tag name,
			// not a bare DiveOperation.
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create DiveOperation
		 */
		public static boolean matchTagName(String name) {
			// This list must stay in step with the dispatch in attach.
			if(name.equals("filter")) {
				return true;
			}
			if(name.equals("sort")) {
				return true;
			}
			return false;
		}

		/**
		 * Nothing to check at this level. Subclasses override this to validate their own values,
		 * attributes and children.
		 */
		@Override
		public boolean tryValidate(TagLogger result) {
			return true;
		}
	}
	/**
	 * A source read from a file. It needs exactly one 'path' child; the constructor adds it and
	 * validation reports an error when it is missing.
	 */
	public static class FileSource extends SourceDefinition {
		public static final String TAG_NAME = "file";

		public FileSource(String sourceName, FilePath path) {
			this(Origin.empty(), sourceName, path);
		}

		public FileSource(Origin origin, String sourceName, FilePath path) {
			super(origin, sourceName);
			// The SDLGen wraps this object's own tag, so the name and child written here land on
			// the tag that getSdl returns.
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addChild(path.getSdl());
		}

		/**
		 * Creates FileSource from a parsed tag
		 */
		public static FileSource attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FileSource(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'file'");
		}

		/**
		 * Creates a copy of the current FileSource
		 */
		@Override
		public FileSource clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FileSource
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			// The super result replaces the initial true, so a failure reported by the parent
			// class carries through to the return value.
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("file") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("file")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			boolean foundPath = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (FilePath.matchTagName(tag.getName())) {
					// The child is validated before the running flag is read, so its messages are
					// still logged after an earlier failure. With the operands the other way
					// round, && would short-circuit and skip it.
					isLastGoodTag = FilePath.attach(tag).tryValidate(result) && isLastGoodTag;
					// A second 'path' is only a warning and does not fail validation. getFilePath
					// returns the first one.
					if (foundPath) {
						result.warning(tag.getOrigin(), "Duplicate 'path' tag");
					}
					foundPath = true;
				}
			}
			// The 'path' child is required, so its absence makes the tag invalid. This matches
			// getFilePath, which throws when there is none.
			if (!foundPath) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("file")) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("path")) {
						continue;
					}
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/**
		 * Assumes the tag has been validated. The first 'path' child wins, and a tag with no
		 * 'path' child throws an internal error rather than returning null.
		 */
		public FilePath getFilePath() {
			for (SDLTag child : getSdl().getChildren()) {
				if (FilePath.matchTagName(child.getName())) {
					return FilePath.attach(child);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Replaces every 'path' child with the given one, keeping the position of the earliest old
		 * 'path'. If there was none, the new one is appended. For example, [a, path, b, path]
		 * becomes [a, b] after the removals, lastIndex is 1, and the result is [a, new, b].
		 */
		public void setFilePath(FilePath value) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				// Walking backwards keeps the remaining indices valid while items are removed.
				// lastIndex ends at the lowest index removed.
				for (int i = lastIndex - 1; i >= 0; i--) {
					if (FilePath.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			getSdl().getChildren().add(lastIndex, value.getSdl());
		}

		/** Constructor called when attaching to a parsed tag */
		protected FileSource(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * A fill chart with an optional 'color' child. Unlike FileSource, a missing color is not an
	 * error.
	 */
	public static class FillChart extends CellChartType {
		public static final String TAG_NAME = "fill";

		public FillChart() {
			this(Origin.empty());
		}

		public FillChart(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FillChart from a parsed tag
		 */
		public static FillChart attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FillChart(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'fill'");
		}

		/**
		 * Creates a copy of the current FillChart
		 */
		@Override
		public FillChart clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FillChart
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("fill") && getSdl().getValues().size() > 0) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("fill")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			boolean foundColor = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ChartColor.matchTagName(tag.getName())) {
					isLastGoodTag = ChartColor.attach(tag).tryValidate(result) && isLastGoodTag;
					// A repeated 'color' is only a warning. getColor returns the first one.
					if (foundColor) {
						result.warning(tag.getOrigin(), "Duplicate 'color' tag");
					}
					foundColor = true;
				}
			}
			if (getSdl().getName().equals("fill")) {
				for (SDLTag tag : getSdl().getChildren()) {
					if (tag.getName().equals("color")) {
						continue;
					}
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/**
		 * Returns null when no 'color' child is present.
		 */
		public ChartColor getColor() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ChartColor.matchTagName(child.getName())) {
					return ChartColor.attach(child);
				}
			}
			return null;
		}

		/**
		 * Same replace-in-place logic as FileSource.setFilePath. A null value removes every
		 * 'color' child and adds nothing.
		 */
		public void setColor(ChartColor value) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; i--) {
					if (ChartColor.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			if (value != null) {
				getSdl().getChildren().add(lastIndex, value.getSdl());
			}
		}

		/** Constructor called when attaching to a parsed tag */
		protected FillChart(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Uses the same tag name 'filter' as FilterOperation. Which class wraps a given tag depends on
	 * where it sits, and DiveOperation.attach always picks FilterOperation.
	 */
	public static class FilterAttribute extends ExpressionAttribute {
		public static final String TAG_NAME = "filter";

		public FilterAttribute(Expression expression) {
			this(Origin.empty(), expression);
		}

		public FilterAttribute(Origin origin, Expression expression) {
			super(origin, expression);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FilterAttribute from a parsed tag
		 */
		public static FilterAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FilterAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
		}

		/**
		 * Creates a copy of the current FilterAttribute
		 */
		@Override
		public FilterAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FilterAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			SDLValue replace = getSdl().getAttributeValue("replace");
			if (replace != null &&
					replace.getType() != SDLValueType.SDL_BOOLEAN) {
				isLastGoodTag = false;
				result.error(replace.getOrigin(), "Invalid type for 'replace' attribute, expected boolean but got " + replace.getType());
			}
			if (getSdl().getName().equals("filter")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("replace")) {
						continue;
					}
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("filter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/**
		 * Returns null when 'replace' is absent, so callers can tell "not set" apart from false.
		 */
		public Boolean getReplace() {
			SDLValue instance = getSdl().getAttributeValue("replace");
			if (instance == null) {
				return null;
			}
			return instance.getBooleanValue();
		}

		/**
		 * Passing null removes the attribute instead of storing a value.
		 */
		public void setReplace(Boolean value) {
			if (value == null) {
				getSdl().removeAttribute("replace");
			} else {
				getSdl().setAttribute(new SDLAttribute("replace", SDLValue.of(value.booleanValue())));
			}
		}

		/** Constructor called when attaching to a parsed tag */
		protected FilterAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * A dive step holding one expression as its first value.
	 */
	public static class FilterOperation extends DiveOperation {
		public static final String TAG_NAME = "filter";

		public FilterOperation(Expression expression) {
			this(Origin.empty(), expression);
		}

		public FilterOperation(Origin origin, Expression expression) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			// The expression is stored as the first value, the slot that getExpression and
			// setExpression read and write.
			sdl.addValue(new SDLValue(expression));
		}

		/**
		 * Creates FilterOperation from a parsed tag
		 */
		public static FilterOperation attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FilterOperation(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'filter'");
		}

		/**
		 * Creates a copy of the current FilterOperation
		 */
		@Override
		public FilterOperation clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FilterOperation
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getValues().size() > 0) {
				SDLValue expression = getSdl().getValues().get(0);
				if (expression.getType() != SDLValueType.SDL_EXPRESSION) {
					isLastGoodTag = false;
					result.error(expression.getOrigin(),
							"Invalid type for 'expression' value, expected expression but got " + expression.getType());
				}
			} else {
				isLastGoodTag = false;
				result.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("filter") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("filter")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("filter")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/**
		 * With a context, the stored expression is passed through context.apply before it is
		 * returned. With null, the stored expression comes back as is. Assumes at least one value;
		 * an empty value list makes get(0) throw.
		 */
		public Expression getExpression(ParameterContext context) {
			if(context != null) {
				return context.apply(getSdl().getValues().get(0).getExpressionValue());
			} else {
				return getSdl().getValues().get(0).getExpressionValue();
			}
		}

		/**
		 * Same as getExpression with no context.
		 */
		public Expression getRawExpression() {
			return getExpression(null);
		}
		/**
		 * Overwrites the first value. List.set throws when the value list is empty, so this cannot
		 * add a value to a tag that has none.
		 */
		public void setExpression(Expression value) {
			getSdl().getValues().set(0, new SDLValue(value));
		}

		/** Constructor called when attaching to a parsed tag */
		protected FilterOperation(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-family'. The value handling comes from StringAttribute.
	 */
	public static class FontFamilyAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-family";

		public FontFamilyAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontFamilyAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontFamilyAttribute from a parsed tag
		 */
		public static FontFamilyAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontFamilyAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-family'");
		}

		/**
		 * Creates a copy of the current FontFamilyAttribute
		 */
		@Override
		public FontFamilyAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontFamilyAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("font-family") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-family")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-family")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontFamilyAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-size'. It is kept as a string, and this class does no
	 * numeric check.
	 */
	public static class FontSizeAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-size";

		public FontSizeAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontSizeAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontSizeAttribute from a parsed tag
		 */
		public static FontSizeAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontSizeAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-size'");
		}

		/**
		 * Creates a copy of the current FontSizeAttribute
		 */
		@Override
		public FontSizeAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontSizeAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("font-size") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-size")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-size")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontSizeAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-style'.
	 */
	public static class FontStyleAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-style";

		public FontStyleAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontStyleAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontStyleAttribute from a parsed tag
		 */
		public static FontStyleAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontStyleAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-style'");
		}

		/**
		 * Creates a copy of the current FontStyleAttribute
		 */
		@Override
		public FontStyleAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontStyleAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("font-style") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-style")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-style")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontStyleAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'font-weight'. It is kept as a string, and this class does no
	 * numeric check.
	 */
	public static class FontWeightAttribute extends StringAttribute {
		public static final String TAG_NAME = "font-weight";

		public FontWeightAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FontWeightAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FontWeightAttribute from a parsed tag
		 */
		public static FontWeightAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FontWeightAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'font-weight'");
		}

		/**
		 * Creates a copy of the current FontWeightAttribute
		 */
		@Override
		public FontWeightAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FontWeightAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("font-weight") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("font-weight")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("font-weight")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FontWeightAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * Single string value named 'format'.
	 */
	public static class FormatAttribute extends StringAttribute {
		public static final String TAG_NAME = "format";

		public FormatAttribute(String value) {
			this(Origin.empty(), value);
		}

		public FormatAttribute(Origin origin, String value) {
			super(origin, value);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}

		/**
		 * Creates FormatAttribute from a parsed tag
		 */
		public static FormatAttribute attach(SDLTag sdl) {
			if(sdl.getName().equals(TAG_NAME)) {
				return new FormatAttribute(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'format'");
		}

		/**
		 * Creates a copy of the current FormatAttribute
		 */
		@Override
		public FormatAttribute clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FormatAttribute
		 */
		public static boolean matchTagName(String name) {
			if(name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger result) {
			boolean isLastGoodTag = true;
			isLastGoodTag = super.tryValidate(result);

			// values
			if (getSdl().getName().equals("format") && getSdl().getValues().size() > 1) {
				isLastGoodTag = false;
				result.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// attributes
			if (getSdl().getName().equals("format")) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					result.warning(attribute.getOrigin(),
							"Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// children
			if (getSdl().getName().equals("format")) {
				for (SDLTag tag : getSdl().getChildren()) {
					result.warning(tag.getOrigin(),
							"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isLastGoodTag;
		}

		/** Constructor called when attaching to a parsed tag */
		protected FormatAttribute(SDLTag sdl) {
			super(sdl);
		}
	}
	/**
	 * An entry inside a from-threshold list, either a 'threshold' or a 'value' tag.
	 */
	public static abstract class FromThresholdItem extends TagBase {

		/** Constructor called when attaching to a parsed tag */
		protected FromThresholdItem(SDLTag sdl) {
			super(sdl);
		}

		/** Constructor called when creating a new tag from scratch */
		protected FromThresholdItem(Origin origin) {
			super(origin);
		}

		/**
		 * Creates FromThresholdItem from a parsed tag
		 */
		public static FromThresholdItem attach(SDLTag sdl) {
			// 'threshold' is tested before 'value'. The names differ, so the order does not change
			// which subclass is chosen.
			if(FromThresholdThreshold.matchTagName(sdl.getName())) {
				return FromThresholdThreshold.attach(sdl);
			}
			if(FromThresholdValue.matchTagName(sdl.getName())) {
				return FromThresholdValue.attach(sdl);
			}
			throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected one of: 'threshold', 'value'");
		}

		/**
		 * Creates a copy of the current FromThresholdItem
		 */
		@Override
		public FromThresholdItem clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Returns true if tag name is one of the possible values that can be used to create FromThresholdItem
		 */
		public static boolean matchTagName(String name) {
			if(name.equals("threshold")) {
				return true;
			}
			if(name.equals("value")) {
				return true;
			}
			return false;
		}

		/**
		 * No checks at this level. The subclass chosen by attach does its own validation.
		 */
		@Override
		public boolean tryValidate(TagLogger result) {
			return true;
		}
	}
}
