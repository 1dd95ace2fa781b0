package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class SpringboardGrammar {

	public static class DiveportDocumentLink extends LinkType {
		public static final String TAG_NAME = "diveport-document";

		/**
		 * Wraps the given tag without validating it; any other name throws SDLError.
		 */
		public static DiveportDocumentLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new DiveportDocumentLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DiveportDocumentLink clone() { return attach(new SDLTag(getSdl())); }

		public DiveportDocumentLink(String repository, String path) {
			this(Origin.empty(), repository, path);
		}

		public DiveportDocumentLink(Origin origin, String repository, String path) {
			super(origin);
			// The new tag gets exactly one repository and one path child, which is what
			// tryValidate requires.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("repository").addValue(SDLValue.of(repository));
			gen.addChild("path").addValue(SDLValue.of(path));
		}

		public static boolean matchTagName(String s) { return s.equals("diveport-document"); }

		protected DiveportDocumentLink(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			// The super call comes first so its errors are always logged. With success on the
			// left, a false result would short-circuit and skip it.
			success = super.tryValidate(logger) && success;

			// These checks apply only when the tag carries this TAG_NAME. The link itself takes no
			// value, only children.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			boolean foundRepository = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("repository")) {
					if (child.getValues().size() == 0) {
						success = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1) {
						success = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 0) {
						SDLValue val0 = child.getValues().get(0);
						if (!(val0.getType() == SDLValueType.SDL_STRING)) {
							success = false;
							logger.error(val0.getOrigin(),
									"Invalid type for '" + child.getName() + "' tag, expected string but got "
									+ val0.getType());
						}
					}
					// Every repository child has its values checked, but a second one only draws a
					// warning; getRepository reads the first.
					if (foundRepository) {
						logger.warning(child.getOrigin(), "Duplicate 'repository' tag");
						continue;
					}
					foundRepository = true;
				}
			}
			// A missing repository is an error, whereas an extra one is only a warning.
			if (!foundRepository) {
				success = false;
				logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
			}

			boolean foundPath = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("path")) {
					if (child.getValues().size() == 0) {
						success = false;
						logger.error(child.getOrigin(), "Not enough values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 1) {
						success = false;
						logger.error(child.getOrigin(), "Too many values for '" + child.getName() + "' tag");
					}
					if (child.getValues().size() > 0) {
						SDLValue val0 = child.getValues().get(0);
						if (!(val0.getType() == SDLValueType.SDL_STRING)) {
							success = false;
							logger.error(val0.getOrigin(),
									"Invalid type for '" + child.getName() + "' tag, expected string but got "
									+ val0.getType());
						}
					}
					// Extra path children are still checked but only warned about; getPath reads
					// the first.
					if (foundPath) {
						logger.warning(child.getOrigin(), "Duplicate 'path' tag");
						continue;
					}
					foundPath = true;
				}
			}
			if (!foundPath) {
				success = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}

			// Unknown children only warn and never change the result.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					if (!(name.equals("repository") || name.equals("path"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}

		public String getRepository(ParameterContext context) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("repository")) {
					// Assumes tryValidate has passed: the first value of the first repository
					// child is read as a string. With no repository child at all this throws
					// SpectreInternalError.
					SDLValue val = child.getValues().get(0);
					// A null context returns the text as written; otherwise the context rewrites
					// it against the value's origin.
					return (context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue());
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getRawRepository() { return getRepository(null); }

		public void setRepository(String value) {
			// Replace any existing repository tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Walk backwards so each removal only shifts entries already visited. index ends
				// at the lowest removed position, or stays at the list size (append) when none
				// matched. For [path, repository, x, repository], positions 3 then 1 are removed
				// and the new tag goes in at 1.
				for (int i = index - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			SDLValue val = SDLValue.of(value);
			SDLGen gen = new SDLGen(val.getOrigin(), "repository");
			gen.addValue(val);
			getSdl().getChildren().add(index, gen.get());
		}

		public String getPath(ParameterContext context) {
			for (SDLTag child : getSdl().getChildren()) {
				if (child.getName().equals("path")) {
					SDLValue val = child.getValues().get(0);
					return (context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue());
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getRawPath() { return getPath(null); }

		public void setPath(String value) {
			// Replace any existing path tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Same backward walk as setRepository. For [repository, path, path], positions 2
				// then 1 are removed and the new path is inserted at 1.
				for (int i = index - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("path")) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			SDLValue val = SDLValue.of(value);
			SDLGen gen = new SDLGen(val.getOrigin(), "path");
			gen.addValue(val);
			getSdl().getChildren().add(index, gen.get());
		}
	}

	public static class DiveportPageLink extends DiPageLinkBase {
		public static final String TAG_NAME = "diveport-page";

		public static DiveportPageLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new DiveportPageLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DiveportPageLink clone() { return attach(new SDLTag(getSdl())); }

		public DiveportPageLink(String path) {
			this(Origin.empty(), path);
		}

		public DiveportPageLink(Origin origin, String path) {
			super(origin, path);
			// The base constructor builds the page content; only the tag name is set here.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static boolean matchTagName(String s) { return s.equals("diveport-page"); }

		protected DiveportPageLink(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			// A diveport-page carries no value of its own.
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Only url, page and pass-parameter children are expected; others warn without
					// failing validation.
					if (!(name.equals("url") || name.equals("page") || name.equals("pass-parameter"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}
	}

	public static class DivetabPageLink extends DiPageLinkBase {
		public static final String TAG_NAME = "divetab-page";

		public static DivetabPageLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new DivetabPageLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public DivetabPageLink clone() { return attach(new SDLTag(getSdl())); }

		public DivetabPageLink(String path) {
			this(Origin.empty(), path);
		}

		public DivetabPageLink(Origin origin, String path) {
			super(origin, path);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static boolean matchTagName(String s) { return s.equals("divetab-page"); }

		protected DivetabPageLink(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Same allowed children as diveport-page; unexpected ones only warn.
					if (!(name.equals("url") || name.equals("page") || name.equals("pass-parameter"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}

			return success;
		}
	}

	// Note: Implementation is a base class
	public abstract static class DynamicColor extends TagBase {

		/**
		 * The first matching subclass wins, so this check order decides which type handles a name
		 * accepted by more than one.
		 */
		public static DynamicColor attach(SDLTag tag) {
			if (CellBackgroundColor.matchTagName(tag.getName())) {
				return CellBackgroundColor.attach(tag);
			}
			if (CellColor.matchTagName(tag.getName())) {
				return CellColor.attach(tag);
			}
			if (ChartColor.matchTagName(tag.getName())) {
				return ChartColor.attach(tag);
			}
			throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'background-color', 'color', 'color'"
			);
		}

		@Override
		public DynamicColor clone() { return attach(new SDLTag(getSdl())); }

		protected DynamicColor(Origin origin) {
			super(origin);
		}

		public static boolean matchTagName(String s) { return s.equals("background-color") || s.equals("color") || s.equals("color"); }

		protected DynamicColor(SDLTag sdl) { super(sdl); }

		/**
		 * Does not call the parent's tryValidate. The string value is optional, and each from-data
		 * or from-thresholds child is validated, duplicates included.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			if (getSdl().getValues().size() > 0) {
				SDLValue val0 = getSdl().getValues().get(0);
				if (!(val0.getType() == SDLValueType.SDL_STRING)) {
					success = false;
					logger.error(val0.getOrigin(),
							"Invalid type for 'value' value, expected string but got " + val0.getType());
				}
			}

			boolean foundFromData = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromData.matchTagName(child.getName())) {
					success = ValueFromData.attach(child).tryValidate(logger) && success;
					// A duplicate is validated and warned about, but getFromData returns only the
					// first.
					if (foundFromData) {
						logger.warning(child.getOrigin(), "Duplicate 'from-data' tag");
						continue;
					}
					foundFromData = true;
				}
			}

			boolean foundFromThresholds = false;
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(child.getName())) {
					success = ValueFromThresholds.attach(child).tryValidate(logger) && success;
					if (foundFromThresholds) {
						logger.warning(child.getOrigin(), "Duplicate 'from-thresholds' tag");
						continue;
					}
					foundFromThresholds = true;
				}
			}

			return success;
		}

		public String getValue() {
			// Returns null when the tag has no value.
			if (getSdl().getValues().size() <= 0) {
				return null;
			}
			return getSdl().getValues().get(0).getStringValue();
		}

		public void setValue(String value) {
			// Clears every value, not just the first; passing null leaves the tag with none.
			while (getSdl().getValues().size() > 0) {
				getSdl().getValues().remove(0);
			}
			if (value != null) {
				getSdl().getValues().add(SDLValue.of(value));
			}
		}

		public ValueFromData getFromData() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromData.matchTagName(child.getName())) {
					return ValueFromData.attach(child);
				}
			}
			return null;
		}

		public void setFromData(ValueFromData value) {
			// Replace any existing from-data tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				// Backward removal leaves index at the first from-data position; with none it
				// appends at the end.
				for (int i = index - 1; i >= 0; i--) {
					if (ValueFromData.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// A null value only removes the existing from-data tags, leaving none.
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}

		public ValueFromThresholds getFromThresholds() {
			for (SDLTag child : getSdl().getChildren()) {
				if (ValueFromThresholds.matchTagName(child.getName())) {
					return ValueFromThresholds.attach(child);
				}
			}
			return null;
		}

		public void setFromThresholds(ValueFromThresholds value) {
			// Replace any existing from-thresholds tags, keeping the position of the first one
			int index = getSdl().getChildren().size();
			if (index > 0) {
				for (int i = index - 1; i >= 0; i--) {
					if (ValueFromThresholds.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						index = i;
					}
				}
			}
			// A null value removes all from-thresholds tags without adding one.
			if (value != null) {
				getSdl().getChildren().add(index, value.getSdl());
			}
		}
	}

	public static class ElseInstructions extends Instructions {
		public static final String TAG_NAME = "else-children";

		public static ElseInstructions attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new ElseInstructions(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public ElseInstructions clone() { return attach(new SDLTag(getSdl())); }

		public ElseInstructions() {
			this(Origin.empty());
		}

		public ElseInstructions(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}

		public static boolean matchTagName(String s) { return s.equals("else-children"); }

		protected ElseInstructions(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag child : getSdl().getChildren()) {
					String name = child.getName();
					// Unexpected children only warn; they never fail validation.
					if (!(name.equals("if") || name.equals("dive") || name.equals("group") || name.equals("category") || name.equals("variable") || name.equals("measures") || name.equals("segment") || name.equals("cell") || name.equals("column") || name.equals("row"))) {
						logger.warning(child.getOrigin(),
								"Unexpected tag '" + child.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
			}

			return success;
		}
	}

	// Note: Implementation is a base class
	public abstract static class ExpressionAttribute extends Attribute {

		public static ExpressionAttribute attach(SDLTag tag) {
			// First match wins; filter is tried before measure-expression.
			if (FilterAttribute.matchTagName(tag.getName())) {
				return FilterAttribute.attach(tag);
			}
			if (MeasureExpressionAttribute.matchTagName(tag.getName())) {
				return MeasureExpressionAttribute.attach(tag);
			}
			throw new SDLError(
					tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'filter', 'measure-expression'"
			);
		}

		@Override
		public ExpressionAttribute clone() { return attach(new SDLTag(getSdl())); }

		protected ExpressionAttribute(Origin origin, Expression value) {
			super(origin);
			// The constructor stores exactly one expression value, which getValue and setValue
			// rely on.
			new SDLGen(getSdl()).addValue(new SDLValue(value));
		}

		public static boolean matchTagName(String s) { return s.equals("filter") || s.equals("measure-expression"); }

		protected ExpressionAttribute(SDLTag sdl) { super(sdl); }

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			success = super.tryValidate(logger) && success;

			// A value is required and must be an expression; extra values are not checked here.
			if (getSdl().getValues().size() > 0) {
				SDLValue val0 = getSdl().getValues().get(0);
				if (!(val0.getType() == SDLValueType.SDL_EXPRESSION)) {
					success = false;
					logger.error(val0.getOrigin(),
						"Invalid type for 'value' value, expected expression but got " + val0.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			return success;
		}

		public Expression getValue(ParameterContext context) {
			// Requires at least one value; only the first is read.
			Expression value = getSdl().getValues().get(0).getExpressionValue();
			return (context != null ? context.apply(value) : value);
		}

		public Expression getRawValue() {
			return getValue(null);
		}

		public void setValue(Expression value) {
			// Replaces position 0, so the tag must already hold a value; this never appends.
			getSdl().getValues().set(0, new SDLValue(value));
		}
	}

	public static class FilePath extends TagBase {
		public static final String TAG_NAME = "path";

		public static FilePath attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new FilePath(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}

		@Override
		public FilePath clone() { return attach(new SDLTag(getSdl())); }

		public FilePath(String path) {
			this(Origin.empty(), path);
		}

		public FilePath(Origin origin, String path) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(path));
		}

		public static boolean matchTagName(String s) { return s.equals("path"); }

		protected FilePath(SDLTag sdl) {
			super(sdl);
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean success = true;

			// The single value must be a string. Zero values is an error, and so is more than one.
			if (getSdl().getValues().size() > 0) {
				SDLValue val0 = getSdl().getValues().get(0);
				if (!(val0.getType() == SDLValueType.SDL_STRING)) {
					success = false;
					logger.error(val0.getOrigin(),
							"Invalid type for 'path' value, expected string but got " + val0.getType());
				}
			} else {
				success = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 1) {
				success = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),
							"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			if (getSdl().getName().equals(TAG_NAME)) {
				// A path tag takes no children, so every child draws a warning.
				for (SDLTag child : getSdl().getChildren()) {
					logger.warning(child.getOrigin(),
							"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return success;
		}

		public String getPath(ParameterContext context) {
			// Assumes a validated tag with at least one value.
			SDLValue val = getSdl().getValues().get(0);
			return (context != null ? context.apply(val.getOrigin(), val.getStringValue()) : val.getStringValue());
		}

		public String getRawPath() { return getPath(null); }

		public void setPath(String value) {
			// Overwrites the first value, so the tag must already hold one.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
	}

}
