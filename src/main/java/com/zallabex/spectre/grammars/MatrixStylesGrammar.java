/*
 * Typed wrappers over parsed SDL tags for a matrix-styles block. Each nested class binds to one
 * tag name. It can build a fresh tag through SDLGen or wrap an existing SDLTag through attach,
 * which checks the name. It exposes getters and setters that read or rewrite the tag's value list
 * or its children. Validation runs top-down: MatrixStyles.tryValidate checks every "style" child
 * through MatrixStyle.tryValidate, which in turn checks each of its ten option children through
 * the option's own class. Every problem goes to the shared TagLogger: errors make the result
 * false, while warnings are only logged.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no state of its own; it only groups the static wrapper classes, which refer to one another
 * by simple name.
 */
public class MatrixStylesGrammar {
	/**
	 * Wraps a "background-color" tag that must carry exactly one string value, read and written as
	 * the color.
	 */
	public static class BackgroundColor extends TagBase {
		/**
		 * The methods below compare against the same literal rather than this constant, so
		 * renaming the tag means changing every occurrence in the class.
		 */
		public static final String TAG_NAME = "background-color";
		
		/**
		 * Uses an empty origin, so messages about a tag built in code point at no source position.
		 */
		public BackgroundColor(String arg0) {
			this(Origin.empty(), arg0);
		}
		
		/**
		 * Names the new tag and adds the string as its only value, so a freshly built instance
		 * already meets the value-count and type rules of tryValidate.
		 */
		public BackgroundColor(Origin origin, String arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("background-color");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Rejects a tag with any other name by throwing SDLError at that tag's origin instead of
		 * returning null; e.g. passing a "bold" tag fails with "Invalid tag 'bold', expected
		 * 'background-color'".
		 */
		public static BackgroundColor attach(SDLTag baseTag) {
			if (baseTag.getName().equals("background-color"))
				return new BackgroundColor(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'background-color'");
		}
		
		/**
		 * Builds a new SDLTag from the current one and goes back through attach, so the name check
		 * runs again on the copy.
		 */
		@Override
		public BackgroundColor clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return BackgroundColor.attach(newObj);
		}
		
		/**
		 * Exact, case-sensitive comparison: "Background-Color" does not match.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("background-color"))
				return true;
			return false;
		}
		
		/**
		 * Runs every check in turn without stopping at the first problem, so one call can log
		 * several messages; only errors clear the result. E.g. an integer value plus one child
		 * logs a type error and a child warning, and returns false.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			// The first value must be a string; a wrong type is reported at the value's own origin
			// so the message points at the value rather than the tag.
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				if (param.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'color' value, expected string but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			// A second value makes the tag invalid even when the first one has the right type.
			if (getSdl().getName().equals("background-color"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			// Attributes are not part of this tag's grammar; they are warned about but do not
			// change the result.
			if (getSdl().getName().equals("background-color"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			// Children are likewise only warned about.
			if (getSdl().getName().equals("background-color"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Reads the string of the first value; with a context, that string and its origin go
		 * through context.apply and its result is returned, and with null the raw string comes
		 * back. Needs at least one value, which is what tryValidate checks.
		 */
		public String getColor(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getColor() {
			return getColor(null);
		}

		/**
		 * Replaces the first value rather than adding one, so the tag must already hold a value;
		 * the constructors guarantee this for tags built in code.
		 */
		public void setColor(String value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}


		/**
		 * Wraps an existing tag without checking its name; callers outside this package and its
		 * subclasses must go through attach, which performs the check.
		 */
		protected BackgroundColor(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps a "bold" tag that carries no values, attributes or children; MatrixStyle returns null
	 * from getBoldFlag when the tag is absent.
	 */
	public static class BoldFlag extends TagBase {
		public static final String TAG_NAME = "bold";
		
		public BoldFlag() {
			this(Origin.empty());
		}
		
		/**
		 * Only sets the name, which is all a valid flag tag holds.
		 */
		public BoldFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("bold");
			
		}
		
		/**
		 * Throws SDLError for a tag of any other name, reporting at that tag's origin.
		 */
		public static BoldFlag attach(SDLTag baseTag) {
			if (baseTag.getName().equals("bold"))
				return new BoldFlag(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'bold'");
		}
		
		@Override
		public BoldFlag clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return BoldFlag.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("bold"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Any value is an error here, even a single one, because the flag takes none;
			// attributes and children only produce warnings.
			boolean valid = true;
			
			if (getSdl().getName().equals("bold"))
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("bold"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("bold"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		



		protected BoldFlag(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps a "size" tag with exactly one value, kept as a raw SDLValue so its type is left to the
	 * caller.
	 */
	public static class FontSize extends TagBase {
		public static final String TAG_NAME = "size";
		
		public FontSize(SDLValue arg0) {
			this(Origin.empty(), arg0);
		}
		
		/**
		 * Stores the given SDLValue as the only value, unconverted.
		 */
		public FontSize(Origin origin, SDLValue arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("size");
			gen.addValue(arg0);
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "size".
		 */
		public static FontSize attach(SDLTag baseTag) {
			if (baseTag.getName().equals("size"))
				return new FontSize(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'size'");
		}
		
		@Override
		public FontSize clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return FontSize.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("size"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Checks only how many values there are: a string or an integer first value both pass,
			// unlike the typed checks in the sibling classes.
			boolean valid = true;
			
			// Zero values is an error reported at the tag's origin; the next check then stays
			// silent because the size is not above one.
			if (!(getSdl().getValues().size() > 0)) {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("size"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("size"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("size"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Returns the first value itself; with a context it uses the single-argument context.apply
		 * that takes the whole SDLValue, instead of the origin-and-string form the string getters
		 * use.
		 */
		public SDLValue getSizeInPt(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0)) : getSdl().getValues().get(0);
		}
		
		public SDLValue getSizeInPt() {
			return getSizeInPt(null);
		}

		/**
		 * Overwrites the first value with the given one as is; the tag needs an existing value to
		 * replace.
		 */
		public void setSizeInPt(SDLValue value) {
				getSdl().getValues().set(0, value);
		}


		protected FontSize(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps an "indent" tag holding one integer, exposed as a long width.
	 */
	public static class Indent extends TagBase {
		public static final String TAG_NAME = "indent";
		
		public Indent(long arg0) {
			this(Origin.empty(), arg0);
		}
		
		/**
		 * Wraps the long through SDLValue.of, so a built tag passes the integer type check.
		 */
		public Indent(Origin origin, long arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("indent");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "indent".
		 */
		public static Indent attach(SDLTag baseTag) {
			if (baseTag.getName().equals("indent"))
				return new Indent(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'indent'");
		}
		
		@Override
		public Indent clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return Indent.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("indent"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				// Any non-integer first value is an error; the message names the value
				// 'width-in-px', matching the accessor names.
				if (param.getType() != SDLValueType.SDL_INTEGER) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'width-in-px' value, expected integer but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("indent"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("indent"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("indent"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Has no ParameterContext overload and reads the integer directly; needs at least one
		 * value, which tryValidate checks.
		 */
		public long getWidthInPx() {
			return getSdl().getValues().get(0).getIntegerValue();
		}

		/**
		 * Replaces the first value with the long wrapped as an SDLValue.
		 */
		public void setWidthInPx(long value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected Indent(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps an "italic" flag tag that carries no values, attributes or children.
	 */
	public static class ItalicFlag extends TagBase {
		public static final String TAG_NAME = "italic";
		
		public ItalicFlag() {
			this(Origin.empty());
		}
		
		public ItalicFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("italic");
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "italic".
		 */
		public static ItalicFlag attach(SDLTag baseTag) {
			if (baseTag.getName().equals("italic"))
				return new ItalicFlag(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'italic'");
		}
		
		@Override
		public ItalicFlag clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return ItalicFlag.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("italic"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// A single value already counts as too many; attributes and children are only warned
			// about.
			boolean valid = true;
			
			if (getSdl().getName().equals("italic"))
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("italic"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("italic"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		



		protected ItalicFlag(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps a "justify-data" tag holding one string value, read and written as the option.
	 */
	public static class JustifyData extends TagBase {
		public static final String TAG_NAME = "justify-data";
		
		public JustifyData(String arg0) {
			this(Origin.empty(), arg0);
		}
		
		public JustifyData(Origin origin, String arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("justify-data");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "justify-data".
		 */
		public static JustifyData attach(SDLTag baseTag) {
			if (baseTag.getName().equals("justify-data"))
				return new JustifyData(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'justify-data'");
		}
		
		@Override
		public JustifyData clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return JustifyData.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("justify-data"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				// The option must be a string; a wrong type is reported at the value's origin.
				if (param.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'option' value, expected string but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("justify-data"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("justify-data"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("justify-data"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Same lookup as the other string getters: with a context the first value's origin and
		 * string go through context.apply, and with null the raw string is returned.
		 */
		public String getOption(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getOption() {
			return getOption(null);
		}

		public void setOption(String value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected JustifyData(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps one named "style" tag: a single string value gives its name, and up to ten option
	 * children (italic, bold, size, overline, underline, indent, trailing, justify-data, no-data,
	 * background-color) give its settings.
	 */
	public static class MatrixStyle extends TagBase {
		public static final String TAG_NAME = "style";
		
		public MatrixStyle(String arg0) {
			this(Origin.empty(), arg0);
		}
		
		/**
		 * Builds a style with a name and no option children; the options are added later through
		 * the setters.
		 */
		public MatrixStyle(Origin origin, String arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("style");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "style".
		 */
		public static MatrixStyle attach(SDLTag baseTag) {
			if (baseTag.getName().equals("style"))
				return new MatrixStyle(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'style'");
		}
		
		@Override
		public MatrixStyle clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return MatrixStyle.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("style"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Starts with the same single-string-value checks as the leaf tags, then validates the
			// children kind by kind.
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				if (param.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'name' value, expected string but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("style"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("style"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			// The pass for each option kind walks all children and validates every match through
			// that kind's own class. A duplicate is still validated but also draws a warning; e.g.
			// two bold children validate twice and warn at the second.
			boolean seenItalic = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (ItalicFlag.matchTagName(tag.getName())) {
					// The child's check comes first in the && so it always runs and logs, even
					// after valid is already false; swapping the operands would short-circuit and
					// hide the child's messages.
					valid = ItalicFlag.attach(tag).tryValidate(logger) && valid;
					// The first match only sets the flag; each later one warns at its own origin
					// without changing the result.
					if (seenItalic) {
						logger.warning(tag.getOrigin(), "Duplicate 'italic' tag");
					}
					else {
						seenItalic = true;
					}
				}
			}
			
			// Since every kind gets its own pass over the children, messages come out grouped by
			// kind in this fixed order, not in the children's source order.
			boolean seenBold = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (BoldFlag.matchTagName(tag.getName())) {
					valid = BoldFlag.attach(tag).tryValidate(logger) && valid;
					if (seenBold) {
						logger.warning(tag.getOrigin(), "Duplicate 'bold' tag");
					}
					else {
						seenBold = true;
					}
				}
			}
			
			boolean seenSize = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (FontSize.matchTagName(tag.getName())) {
					valid = FontSize.attach(tag).tryValidate(logger) && valid;
					if (seenSize) {
						logger.warning(tag.getOrigin(), "Duplicate 'size' tag");
					}
					else {
						seenSize = true;
					}
				}
			}
			
			boolean seenOverline = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Overline.matchTagName(tag.getName())) {
					valid = Overline.attach(tag).tryValidate(logger) && valid;
					if (seenOverline) {
						logger.warning(tag.getOrigin(), "Duplicate 'overline' tag");
					}
					else {
						seenOverline = true;
					}
				}
			}
			
			boolean seenUnderline = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Underline.matchTagName(tag.getName())) {
					valid = Underline.attach(tag).tryValidate(logger) && valid;
					if (seenUnderline) {
						logger.warning(tag.getOrigin(), "Duplicate 'underline' tag");
					}
					else {
						seenUnderline = true;
					}
				}
			}
			
			boolean seenIndent = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Indent.matchTagName(tag.getName())) {
					valid = Indent.attach(tag).tryValidate(logger) && valid;
					if (seenIndent) {
						logger.warning(tag.getOrigin(), "Duplicate 'indent' tag");
					}
					else {
						seenIndent = true;
					}
				}
			}
			
			boolean seenTrailing = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (Trailing.matchTagName(tag.getName())) {
					valid = Trailing.attach(tag).tryValidate(logger) && valid;
					if (seenTrailing) {
						logger.warning(tag.getOrigin(), "Duplicate 'trailing' tag");
					}
					else {
						seenTrailing = true;
					}
				}
			}
			
			boolean seenJustifyData = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (JustifyData.matchTagName(tag.getName())) {
					valid = JustifyData.attach(tag).tryValidate(logger) && valid;
					if (seenJustifyData) {
						logger.warning(tag.getOrigin(), "Duplicate 'justify-data' tag");
					}
					else {
						seenJustifyData = true;
					}
				}
			}
			
			boolean seenNoData = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (NoDataFlag.matchTagName(tag.getName())) {
					valid = NoDataFlag.attach(tag).tryValidate(logger) && valid;
					if (seenNoData) {
						logger.warning(tag.getOrigin(), "Duplicate 'no-data' tag");
					}
					else {
						seenNoData = true;
					}
				}
			}
			
			boolean seenBackgroundColor = false;
			for (SDLTag tag : getSdl().getChildren()) {
				if (BackgroundColor.matchTagName(tag.getName())) {
					valid = BackgroundColor.attach(tag).tryValidate(logger) && valid;
					if (seenBackgroundColor) {
						logger.warning(tag.getOrigin(), "Duplicate 'background-color' tag");
					}
					else {
						seenBackgroundColor = true;
					}
				}
			}
			
			// This pass only warns about children whose name is outside the ten known kinds, so an
			// unknown child never makes the style invalid.
			if (getSdl().getName().equals("style"))
				for (SDLTag tag : getSdl().getChildren()) {
					switch (tag.getName()) {
					case "italic":
					case "bold":
					case "size":
					case "overline":
					case "underline":
					case "indent":
					case "trailing":
					case "justify-data":
					case "no-data":
					case "background-color":
						break;
					default:
						logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			return valid;
		}
		

		/**
		 * Returns the style's name from its first value, through context.apply when a context is
		 * given and raw otherwise; needs one value.
		 */
		public String getName(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getName() {
			return getName(null);
		}

		/**
		 * Replaces the style's name value; the tag's own SDL name stays "style".
		 */
		public void setName(String value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}

		/**
		 * Returns a fresh wrapper for the first italic child, or null when there is none; later
		 * duplicates are not reachable through this getter.
		 */
		public ItalicFlag getItalicFlag() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (ItalicFlag.matchTagName(tag.getName()))
					
						return ItalicFlag.attach(tag);
			}
			return null;
		}

		/**
		 * Removes every italic child scanning from the end, so earlier indexes stay valid while
		 * later ones are removed. tagIndex ends at the lowest removed position, so the new child
		 * takes the first old one's place, or goes last when none existed. E.g. [size, italic,
		 * bold, italic] with X gives [size, X, bold].
		 */
		public void setItalicFlag(ItalicFlag data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (ItalicFlag.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			// A null argument only removes, leaving the style with no italic child.
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First bold child as a new wrapper, or null when absent.
		 */
		public BoldFlag getBoldFlag() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (BoldFlag.matchTagName(tag.getName()))
					
						return BoldFlag.attach(tag);
			}
			return null;
		}

		/**
		 * Same replace-in-place rule as setItalicFlag: all bold children go, and the new one takes
		 * the first removed position or goes last.
		 */
		public void setBoldFlag(BoldFlag data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (BoldFlag.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * Returns the first size child or null; a duplicate is reported by tryValidate, not here.
		 */
		public FontSize getFontSize() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (FontSize.matchTagName(tag.getName()))
					
						return FontSize.attach(tag);
			}
			return null;
		}

		/**
		 * Removes all size children and puts the given one, if any, where the first of them was.
		 */
		public void setFontSize(FontSize data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (FontSize.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First overline child, or null when there is none.
		 */
		public Overline getOverline() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Overline.matchTagName(tag.getName()))
					
						return Overline.attach(tag);
			}
			return null;
		}

		/**
		 * Same backward removal; null clears the overline entirely.
		 */
		public void setOverline(Overline data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (Overline.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First underline child, or null when there is none.
		 */
		public Underline getUnderline() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Underline.matchTagName(tag.getName()))
					
						return Underline.attach(tag);
			}
			return null;
		}

		/**
		 * Removes every underline child and inserts the new one at the lowest removed index, or at
		 * the end when none was found.
		 */
		public void setUnderline(Underline data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (Underline.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First indent child, or null when there is none.
		 */
		public Indent getIndent() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Indent.matchTagName(tag.getName()))
					
						return Indent.attach(tag);
			}
			return null;
		}

		/**
		 * Same replace-in-place rule, applied to indent children.
		 */
		public void setIndent(Indent data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (Indent.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First trailing child, or null when there is none.
		 */
		public Trailing getTrailing() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Trailing.matchTagName(tag.getName()))
					
						return Trailing.attach(tag);
			}
			return null;
		}

		/**
		 * Same replace-in-place rule, applied to trailing children.
		 */
		public void setTrailing(Trailing data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (Trailing.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First justify-data child, or null when there is none.
		 */
		public JustifyData getJustifyData() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (JustifyData.matchTagName(tag.getName()))
					
						return JustifyData.attach(tag);
			}
			return null;
		}

		/**
		 * Same replace-in-place rule, applied to justify-data children.
		 */
		public void setJustifyData(JustifyData data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (JustifyData.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First no-data child, or null when there is none.
		 */
		public NoDataFlag getNoData() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (NoDataFlag.matchTagName(tag.getName()))
					
						return NoDataFlag.attach(tag);
			}
			return null;
		}

		/**
		 * Same replace-in-place rule, applied to no-data children.
		 */
		public void setNoData(NoDataFlag data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (NoDataFlag.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}

		/**
		 * First background-color child, or null when there is none.
		 */
		public BackgroundColor getBackgroundColor() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (BackgroundColor.matchTagName(tag.getName()))
					
						return BackgroundColor.attach(tag);
			}
			return null;
		}

		/**
		 * Same replace-in-place rule, applied to background-color children.
		 */
		public void setBackgroundColor(BackgroundColor data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (BackgroundColor.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			if (data != null)
				getSdl().getChildren().add(tagIndex, data.getSdl());
		}


		protected MatrixStyle(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps the "matrix-styles" root: no values, and any number of "style" children kept as an
	 * ordered list.
	 */
	public static class MatrixStyles extends TagBase {
		public static final String TAG_NAME = "matrix-styles";
		
		public MatrixStyles() {
			this(Origin.empty());
		}
		
		public MatrixStyles(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("matrix-styles");
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "matrix-styles".
		 */
		public static MatrixStyles attach(SDLTag baseTag) {
			if (baseTag.getName().equals("matrix-styles"))
				return new MatrixStyles(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'matrix-styles'");
		}
		
		@Override
		public MatrixStyles clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return MatrixStyles.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("matrix-styles"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Any value on the root is an error; attributes only draw warnings.
			boolean valid = true;
			
			if (getSdl().getName().equals("matrix-styles"))
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("matrix-styles"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			// Every style child is validated, and the && order keeps each child's messages coming
			// even after a failure. Two styles with the same name are not checked against each
			// other here.
			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixStyle.matchTagName(tag.getName()))
					valid = MatrixStyle.attach(tag).tryValidate(logger) && valid;
			}
			
			// Children other than "style" are warned about and do not affect the result.
			if (getSdl().getName().equals("matrix-styles"))
				for (SDLTag tag : getSdl().getChildren()) {
					switch (tag.getName()) {
					case "style":
						break;
					default:
						logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			return valid;
		}
		

		/**
		 * Builds a new list on each call, so adding to or removing from it leaves the tag
		 * untouched; changes go through setStyles or the styles* methods.
		 */
		public List<MatrixStyle> getStyles() {
			List<MatrixStyle> list = new ArrayList<>();
			for (SDLTag tag : getSdl().getChildren()) {
				if (MatrixStyle.matchTagName(tag.getName()))
					list.add(MatrixStyle.attach(tag));
			}
			return list;
		}

		/**
		 * Removes all style children from the end backwards and then inserts the new ones in order
		 * at the lowest removed position, so other children keep their relative order. E.g. [a,
		 * s1, b, s2] with [X, Y] becomes [a, X, Y, b]. An empty list just removes the styles.
		 */
		public void setStyles(List<MatrixStyle> data) {
			int tagIndex = getSdl().getChildren().size();
			if (tagIndex > 0) {
				for (int index = tagIndex - 1; index >= 0; index--) {
					if (MatrixStyle.matchTagName(getSdl().getChildren().get(index).getName())) {
						getSdl().getChildren().remove(index);
						tagIndex = index;
					}
				}
			}
			for (MatrixStyle tag : data) {
				getSdl().getChildren().add(tagIndex++, tag.getSdl());
			}
		}

		/**
		 * The index counts style children only, skipping the others. E.g. with [a, s0, b, s1],
		 * index 1 removes s1 at child position 3. An index at or past the style count, or a
		 * negative one, never reaches zero and ends in SpectreInternalError.
		 */
		public void stylesRemove(int index) {
			for (int listIndex = 0; listIndex < getSdl().getChildren().size(); listIndex++) {
				if (MatrixStyle.matchTagName(getSdl().getChildren().get(listIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().remove(listIndex);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Uses the same style-only counting as stylesRemove and replaces the matched child in
		 * place; an index out of range throws SpectreInternalError.
		 */
		public void stylesSet(int index, MatrixStyle value) {
			for (int listIndex = 0; listIndex < getSdl().getChildren().size(); listIndex++) {
				if (MatrixStyle.matchTagName(getSdl().getChildren().get(listIndex).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(listIndex, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Counts style children like stylesRemove but also accepts an index equal to the style
		 * count, meaning "after the last style". theIndex remembers the last style's position;
		 * with no styles it starts at size - 1, so the new tag goes at the end.
		 */
		public void stylesInsert(int index, MatrixStyle value) {
			int theIndex = getSdl().getChildren().size() - 1;
			for (int listIndex = 0; listIndex < getSdl().getChildren().size(); listIndex++) {
				if (MatrixStyle.matchTagName(getSdl().getChildren().get(listIndex).getName())) {
					if (index == 0) {
						// An index that reaches zero on a style inserts before that style, e.g.
						// index 0 puts the new one ahead of the first style.
						getSdl().getChildren().add(listIndex, value.getSdl());
						return;
					}
					theIndex = listIndex;
					index--;
				}
			}
			// Reached when the index equals the style count. E.g. [a, s0, b] with index 1: s0 at
			// position 1 brings the index to 0 and theIndex to 1, so the insert lands at 2, giving
			// [a, s0, X, b].
			if (index == 0) {
				getSdl().getChildren().add(theIndex + 1, value.getSdl());
				return;
			}
			throw new SpectreInternalError("index out of bounds");
		}

		/**
		 * Searches from the end for the last style child and inserts right after it; with no style
		 * children theIndex stays size - 1, so the new tag goes last. E.g. [s0, a] becomes [s0, X,
		 * a].
		 */
		public void stylesAppend(MatrixStyle value) {
			int theIndex = getSdl().getChildren().size() - 1;
			for (int listIndex = 0; listIndex < getSdl().getChildren().size(); listIndex++) {
				int revIndex = getSdl().getChildren().size() - 1 - listIndex;
				if (MatrixStyle.matchTagName(getSdl().getChildren().get(revIndex).getName())) {
					theIndex = revIndex;
					break;
				}
			}
			getSdl().getChildren().add(theIndex + 1, value.getSdl());
		}

		/**
		 * Builds a new style with an empty origin and no options, then appends it after the last
		 * existing style.
		 */
		public void stylesAppend(String name) {
			stylesAppend(new MatrixStyle(name));
		}


		protected MatrixStyles(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps a "no-data" flag tag that carries no values, attributes or children.
	 */
	public static class NoDataFlag extends TagBase {
		public static final String TAG_NAME = "no-data";
		
		public NoDataFlag() {
			this(Origin.empty());
		}
		
		public NoDataFlag(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("no-data");
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "no-data".
		 */
		public static NoDataFlag attach(SDLTag baseTag) {
			if (baseTag.getName().equals("no-data"))
				return new NoDataFlag(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'no-data'");
		}
		
		@Override
		public NoDataFlag clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return NoDataFlag.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("no-data"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			// A single value is already too many; attributes and children only draw warnings.
			boolean valid = true;
			
			if (getSdl().getName().equals("no-data"))
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("no-data"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("no-data"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		



		protected NoDataFlag(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps an "overline" tag holding one string value, exposed as its type.
	 */
	public static class Overline extends TagBase {
		public static final String TAG_NAME = "overline";
		
		public Overline(String arg0) {
			this(Origin.empty(), arg0);
		}
		
		public Overline(Origin origin, String arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("overline");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "overline".
		 */
		public static Overline attach(SDLTag baseTag) {
			if (baseTag.getName().equals("overline"))
				return new Overline(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'overline'");
		}
		
		@Override
		public Overline clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return Overline.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("overline"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				// The type value must be a string; a mismatch is reported at the value's origin.
				if (param.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'type' value, expected string but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("overline"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("overline"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("overline"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Returns the first value's string, through context.apply when a context is given and raw
		 * otherwise.
		 */
		public String getType(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getType() {
			return getType(null);
		}

		public void setType(String value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected Overline(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps a "trailing" tag holding one integer, exposed as a long height.
	 */
	public static class Trailing extends TagBase {
		public static final String TAG_NAME = "trailing";
		
		public Trailing(long arg0) {
			this(Origin.empty(), arg0);
		}
		
		public Trailing(Origin origin, long arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("trailing");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "trailing".
		 */
		public static Trailing attach(SDLTag baseTag) {
			if (baseTag.getName().equals("trailing"))
				return new Trailing(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'trailing'");
		}
		
		@Override
		public Trailing clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return Trailing.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("trailing"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				// Any non-integer first value is an error, reported as 'height-in-px' to match the
				// accessor names.
				if (param.getType() != SDLValueType.SDL_INTEGER) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'height-in-px' value, expected integer but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("trailing"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("trailing"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("trailing"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Reads the integer directly with no context overload; needs at least one value.
		 */
		public long getHeightInPx() {
			return getSdl().getValues().get(0).getIntegerValue();
		}

		public void setHeightInPx(long value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected Trailing(SDLTag baseTag) {
			super(baseTag);
		}
	};

	/**
	 * Wraps an "underline" tag holding one string value, exposed as its type.
	 */
	public static class Underline extends TagBase {
		public static final String TAG_NAME = "underline";
		
		public Underline(String arg0) {
			this(Origin.empty(), arg0);
		}
		
		public Underline(Origin origin, String arg0) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("underline");
			gen.addValue(SDLValue.of(arg0));
			
		}
		
		/**
		 * Throws SDLError when the tag is not named "underline".
		 */
		public static Underline attach(SDLTag baseTag) {
			if (baseTag.getName().equals("underline"))
				return new Underline(baseTag);
			throw new SDLError(baseTag.getOrigin(), "Invalid tag '" + baseTag.getName() + "', expected 'underline'");
		}
		
		@Override
		public Underline clone() {
			SDLTag newObj = new SDLTag(getSdl());
			return Underline.attach(newObj);
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("underline"))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue param = getSdl().getValues().get(0);
				// The type value must be a string; a mismatch is reported at the value's origin.
				if (param.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(param.getOrigin(), "Invalid type for 'type' value, expected string but got " + param.getType());
				}
			}
			else {
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			
			if (getSdl().getName().equals("underline"))
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("underline"))
				for (SDLAttribute attrib : getSdl().getAttributes()) {
					logger.warning(attrib.getOrigin(),"Unexpected attribute '" + attrib.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			if (getSdl().getName().equals("underline"))
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(),"Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			
			return valid;
		}
		

		/**
		 * Returns the first value's string, through context.apply when a context is given and raw
		 * otherwise.
		 */
		public String getType(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		
		public String getType() {
			return getType(null);
		}

		/**
		 * Replaces the first value, so the tag must already hold one.
		 */
		public void setType(String value) {
				getSdl().getValues().set(0, SDLValue.of(value));
		}


		protected Underline(SDLTag baseTag) {
			super(baseTag);
		}
	};

	
}
