package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.List;

public class DiveGrammar {

	/**
	 * A 'column' entry of a lookup. It allows at most one value, only the 'suggested-dimension'
	 * attribute, and no children. Anything else unknown is a warning, not an error.
	 */
	public static class LookupColumn extends WindowLookupColumn {
		public static final String TAG_NAME = "column";
		public static LookupColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new LookupColumn(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		/**
		 * Copies the underlying tag and re-attaches it, so the copy must still be named TAG_NAME
		 * or attach throws.
		 */
		@Override
		public LookupColumn clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		/**
		 * The superclass builds the tag, and it is then renamed to TAG_NAME so that attach and
		 * clone accept it.
		 */
		public LookupColumn(Origin origin, String name) {
			super(origin, name);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}
		public LookupColumn(String name) {
			this(Origin.empty(), name);
		}
		protected LookupColumn(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			SDLValue v = getSdl().getAttributeValue("suggested-dimension");
			// The type is checked only when the attribute is present, since absence is allowed.
			if (v != null && v.getType() != SDLValueType.SDL_BOOLEAN) {
				valid = false;
				logger.error(v.getOrigin(), "Invalid type for 'suggested-dimension' attribute, expected boolean but got " + v.getType());
			}
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("suggested-dimension")) { }
					else {
						logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			if (getSdl().getName().equals("column")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/**
		 * Returns null when the attribute is absent, which is distinct from an explicit false.
		 */
		public Boolean getSuggestedDimension() {
			SDLValue v = getSdl().getAttributeValue("suggested-dimension");
			if (v == null) {
				return null;
			}
			else {
				return v.getBooleanValue();
			}
		}
		/**
		 * Passing null removes the attribute, so a later get returns null again rather than false.
		 */
		public void setSuggestedDimension(Boolean suggestedDimension) {
			if (suggestedDimension == null) {
				getSdl().removeAttribute("suggested-dimension");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("suggested-dimension", SDLValue.of(suggestedDimension.booleanValue())));
			}
		}
	}

	/**
	 * A 'column' read from JSON input. The long attribute list below is the set accepted without a
	 * warning. Only 'key' is type-checked here; other checks come from the superclass.
	 */
	public static class JsonInputColumn extends InputColumnBase {
		public static final String TAG_NAME = "column";
		public static JsonInputColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new JsonInputColumn(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public JsonInputColumn clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		public JsonInputColumn(Origin origin, String name) {
			super(origin, name);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}
		public JsonInputColumn(String name) {
			this(Origin.empty(), name);
		}
		protected JsonInputColumn(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			SDLValue v = getSdl().getAttributeValue("key");
			if (v != null && v.getType() != SDLValueType.SDL_STRING) {
				valid = false;
				logger.error(v.getOrigin(), "Invalid type for 'key' attribute, expected string but got " + v.getType());
			}
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					if (a.getName().equals("type") || a.getName().equals("label") || a.getName().equals("calendar") || a.getName().equals("period-type") || a.getName().equals("format") || a.getName().equals("input-format") || a.getName().equals("required-dimension") || a.getName().equals("summary-type") || a.getName().equals("suggested-dimension") || a.getName().equals("sort-by") || a.getName().equals("disable-similar-values-warnings") || a.getName().equals("disable-date-range-warnings") || a.getName().equals("sort-natural") || a.getName().equals("duration") || a.getName().equals("time-zone") || a.getName().equals("input-time-zone") || a.getName().equals("start-year") || a.getName().equals("unique") || a.getName().equals("key")) { }
					else {
						logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			if (getSdl().getName().equals("column")) {
				for (SDLTag t : getSdl().getChildren()) {
					String name = t.getName();
					if (name.equals("property") || name.equals("custom-property") || name.equals("nulls")) {
					}
					else {
						logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return valid;
		}
		/**
		 * Returns null when 'key' is absent. With a context, the raw string is passed through
		 * ctx.apply together with its origin. With no context, the raw string is returned
		 * unchanged.
		 */
		public String getJsonKey(ParameterContext ctx) {
			SDLValue v = getSdl().getAttributeValue("key");
			if (v == null) {
				return null;
			}
			else if (ctx != null) {
				return ctx.apply(v.getOrigin(), v.getStringValue());
			}
			else {
				return v.getStringValue();
			}
		}
		public String getRawJsonKey() {
			return getJsonKey(null);
		}
		/**
		 * Null removes 'key' instead of storing an empty value.
		 */
		public void setJsonKey(String jsonKey) {
			if (jsonKey == null) {
				getSdl().removeAttribute("key");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("key", SDLValue.of(jsonKey)));
			}
		}
	}

	/**
	 * Requires exactly one string value, the file path. Any attribute or child is only a warning.
	 */
	public static class LegacyGroupLookup extends TagBase {
		public static final String TAG_NAME = "groups-from-file";
		public static LegacyGroupLookup attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new LegacyGroupLookup(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public LegacyGroupLookup clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		public LegacyGroupLookup(Origin origin, String filepath) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addValue(SDLValue.of(filepath));
		}
		public LegacyGroupLookup(String filepath) {
			this(Origin.empty(), filepath);
		}
		protected LegacyGroupLookup(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			// Too few values and too many values are both errors, and they are checked
			// independently.
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'filepath' value, expected string but got " + v.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("groups-from-file") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("groups-from-file")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("groups-from-file")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/**
		 * Reads value 0 directly, so an empty value list throws from the list access. Callers need
		 * a constructed or validated tag.
		 */
		public String getFilepath(ParameterContext ctx) {
			if (ctx != null) {
				return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			}
			else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		public String getRawFilepath() {
			return getFilepath(null);
		}
		/**
		 * Overwrites value 0 and never appends, so the tag must already hold a value.
		 */
		public void setFilepath(String filepath) {
			getSdl().getValues().set(0, SDLValue.of(filepath));
		}
	}

	/**
	 * A 'column' to keep, named by its single string value. Unlike LookupColumn and
	 * JsonInputColumn, it accepts no attributes at all without a warning.
	 */
	public static class KeepColumn extends TagBase {
		public static final String TAG_NAME = "column";
		public static KeepColumn attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new KeepColumn(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public KeepColumn clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		public KeepColumn(Origin origin, String name) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addValue(SDLValue.of(name));
		}
		public KeepColumn(String name) {
			this(Origin.empty(), name);
		}
		protected KeepColumn(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue v = getSdl().getValues().get(0);
				if (v.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(v.getOrigin(), "Invalid type for 'name' value, expected string but got " + v.getType());
				}
			}
			else {
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("column") && getSdl().getValues().size() > 1) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("column")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("column")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/**
		 * Same rules as getFilepath: value 0 must exist, and the context is applied only when it
		 * is non-null.
		 */
		public String getName(ParameterContext ctx) {
			if (ctx != null) {
				return ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			}
			else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}
		public String getRawName() {
			return getName(null);
		}
		/**
		 * Replaces value 0 in place; on a tag with no values this throws instead of adding one.
		 */
		public void setName(String name) {
			getSdl().getValues().set(0, SDLValue.of(name));
		}
	}

	/**
	 * A jump operation whose only recognised child is a 'cplan' tag. Its accessors assume that
	 * child exists, so validation reports a missing one as an error.
	 */
	public static class Jump extends DiveOperation {
		public static final String TAG_NAME = "jump";
		public static Jump attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new Jump(tag);
			}
			if (JumpDeprecated.matchTagName(tag.getName())) {
				return JumpDeprecated.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public Jump clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			if (name.equals("jump")) {
				return true;
			}
			return false;
		}
		public Jump(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			// Starts with an empty cplan child so that getCplan works on a newly built jump.
			sdl.addChild(new InlineCplan(Origin.empty()).getSdl());
		}
		public Jump() {
			this(Origin.empty());
		}
		protected Jump(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			if (getSdl().getName().equals("jump") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("jump")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			boolean cplanFound = false;
			for (SDLTag t : getSdl().getChildren()) {
				if (InlineCplan.matchTagName(t.getName())) {
					// The child is validated before '&& valid' so that its errors are still logged
					// once valid is already false.
					valid = InlineCplan.attach(t).tryValidate(logger) && valid;
					if (cplanFound) {
						// A second cplan is only a warning, because getCplan reads the first one.
						logger.warning(t.getOrigin(), "Duplicate 'cplan' tag");
					}
					else {
						cplanFound = true;
					}
				}
			}
			if (!cplanFound) {
				valid = false;
				logger.error(getOrigin(), "Missing 'cplan' tag in '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("jump")) {
				for (SDLTag t : getSdl().getChildren()) {
					if (t.getName().equals("cplan")) {
					}
					else {
						logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return valid;
		}
		/**
		 * Returns the first 'cplan' child only; duplicates are ignored. Throws when there is none,
		 * so callers rely on a tag built by the constructor or one that passed validation.
		 */
		public InlineCplan getCplan() {
			for (SDLTag t : getSdl().getChildren()) {
				if (InlineCplan.matchTagName(t.getName())) {
					return InlineCplan.attach(t);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		/**
		 * Replaces every 'cplan' child with val, placed where the first old one stood. For
		 * children [a, cplan, b, cplan], the loop removes index 3 and then index 1, leaving pos 1,
		 * so the result is [a, val, b]. With no cplan child, val is appended.
		 */
		public void setCplan(InlineCplan val) {
			int pos = getSdl().getChildren().size();
			List<SDLTag> l = getSdl().getChildren();
			if (l.size() > 0) {
				// Walking backwards keeps the lower indices valid after each removal, and leaves
				// pos at the lowest index removed.
				for (int i = l.size() - 1; i >= 0; --i) {
					if (InlineCplan.matchTagName(l.get(i).getName())) {
						getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			getSdl().getChildren().add(pos, val.getSdl());
		}
	}

	/**
	 * Same shape as Jump. Its validation adds a deprecation warning on every call, on top of the
	 * checks inherited from Jump.
	 */
	public static class JumpDeprecated extends Jump {
		public static final String TAG_NAME = "jump";
		public static JumpDeprecated attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new JumpDeprecated(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public JumpDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		public JumpDeprecated(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}
		public JumpDeprecated() {
			this(Origin.empty());
		}
		protected JumpDeprecated(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = super.tryValidate(logger);
			// This is logged even when the tag is otherwise valid; it never affects the result.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			if (getSdl().getName().equals("jump") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("jump")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("jump")) {
				for (SDLTag t : getSdl().getChildren()) {
					if (t.getName().equals("cplan")) {
					}
					else {
						logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			return valid;
		}
	}

	/**
	 * A marker tag whose presence alone carries meaning. Any value is an error; attributes and
	 * children are warnings.
	 */
	public static class KeysAreRequiredDimensions extends TagBase {
		public static final String TAG_NAME = "keys-are-required-dimensions";
		public static KeysAreRequiredDimensions attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new KeysAreRequiredDimensions(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public KeysAreRequiredDimensions clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		public KeysAreRequiredDimensions(Origin origin) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
		}
		public KeysAreRequiredDimensions() {
			this(Origin.empty());
		}
		protected KeysAreRequiredDimensions(SDLTag tag) {
			super(tag);
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			if (getSdl().getName().equals("keys-are-required-dimensions") && getSdl().getValues().size() > 0) {
				valid = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("keys-are-required-dimensions")) {
				for (SDLAttribute a : getSdl().getAttributes()) {
					logger.warning(a.getOrigin(), "Unexpected attribute '" + a.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("keys-are-required-dimensions")) {
				for (SDLTag t : getSdl().getChildren()) {
					logger.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
	}

}
