package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class DivetabElementsGrammar {
	/**
	 * A 'rolling-months' tag holding exactly one integer value. It allows 'label' children and no
	 * attributes.
	 */
	public static class RollingMonthsRange extends TimeRange {
		public static final String TAG_NAME = "rolling-months";

		/**
		 * Throws SDLError unless the name matches exactly. Matching is case-sensitive.
		 */
		public static RollingMonthsRange attach(SDLTag tag) {
			if (tag.getName().equals("rolling-months")) {
				return new RollingMonthsRange(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'rolling-months'");
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("rolling-months")) return true;
			return false;
		}

		/**
		 * Origin.empty() is used for tags built in code rather than parsed from a source.
		 */
		public RollingMonthsRange(long months) {
			this(Origin.empty(), months);
		}

		/**
		 * Builds the tag's name and single value directly into the backing SDL tag through SDLGen.
		 */
		public RollingMonthsRange(Origin _origin, long months) {
			super(_origin);
			SDLGen _gen = new SDLGen(getSdl());
			_gen.setName("rolling-months");
			_gen.addValue(SDLValue.of(months));
		}

		protected RollingMonthsRange(SDLTag _sdl) {
			super(_sdl);
		}

		@Override
		public RollingMonthsRange clone() {
			return attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Starts from the TimeRange result, so base-class errors also make this tag invalid.
			boolean isValid = super.tryValidate(log);
			// A missing value is an error. The type is checked only when at least one value
			// exists, so an empty tag is reported once.
			if (getSdl().getValues().size() > 0) {
				SDLValue _value = getSdl().getValues().get(0);
				if (_value.getType() != SDLValueType.SDL_INTEGER) {
					isValid = false;
					log.error(_value.getOrigin(),
							"Invalid type for 'months' value, expected integer but got " + _value.getType());
				}
			} else {
				isValid = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			// This check and the attribute and child checks below run only when the name is
			// exactly 'rolling-months'. A tag under any other name skips them.
			if (getSdl().getName().equals("rolling-months") && getSdl().getValues().size() > 1) {
				isValid = false;
				log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("rolling-months")) {
				for (SDLAttribute _attr : getSdl().getAttributes()) {
					log.warning(_attr.getOrigin(), "Unexpected attribute '" + _attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("rolling-months")) {
				for (SDLTag _child : getSdl().getChildren()) {
					// 'label' children are accepted silently; any other child only raises a
					// warning.
					if (_child.getName().equals("label")) continue;
					log.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public long getMonths() {
			return getSdl().getValues().get(0).getIntegerValue();
		}

		public void setMonths(long months) {
			// Replaces index 0, so the tag must already hold a value; getMonths has the same
			// precondition.
			getSdl().getValues().set(0, SDLValue.of(months));
		}
	}

	/**
	 * A 'row-height' tag holding exactly one integer value, with no attributes or children.
	 */
	public static class RowHeight extends TagBase {
		public static final String TAG_NAME = "row-height";

		public static RowHeight attach(SDLTag tag) {
			if (tag.getName().equals("row-height")) {
				return new RowHeight(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'row-height'");
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("row-height")) return true;
			return false;
		}

		public RowHeight(long rowHeight) {
			this(Origin.empty(), rowHeight);
		}

		public RowHeight(Origin _origin, long rowHeight) {
			super(_origin);
			SDLGen _gen = new SDLGen(getSdl());
			_gen.setName("row-height");
			_gen.addValue(SDLValue.of(rowHeight));
		}

		protected RowHeight(SDLTag _sdl) {
			super(_sdl);
		}

		@Override
		public RowHeight clone() {
			return attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			// Unlike RollingMonthsRange, this starts valid, with no inherited checks.
			boolean isValid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue _value = getSdl().getValues().get(0);
				if (_value.getType() != SDLValueType.SDL_INTEGER) {
					isValid = false;
					log.error(_value.getOrigin(),
							"Invalid type for 'row-height' value, expected integer but got " + _value.getType());
				}
			} else {
				isValid = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("row-height") && getSdl().getValues().size() > 1) {
				isValid = false;
				log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// Attributes and children are never expected here; each one found only raises a
			// warning.
			if (getSdl().getName().equals("row-height")) {
				for (SDLAttribute _attr : getSdl().getAttributes()) {
					log.warning(_attr.getOrigin(), "Unexpected attribute '" + _attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("row-height")) {
				for (SDLTag _child : getSdl().getChildren()) {
					log.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public long getRowHeight() {
			return getSdl().getValues().get(0).getIntegerValue();
		}

		public void setRowHeight(long rowHeight) {
			getSdl().getValues().set(0, SDLValue.of(rowHeight));
		}
	}

	/**
	 * A 'section' tag holding one string label, plus optional integer 'page' and string 'page-id'
	 * attributes.
	 */
	public static class Section extends TagBase {
		public static final String TAG_NAME = "section";

		public static Section attach(SDLTag tag) {
			if (tag.getName().equals("section")) {
				return new Section(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'section'");
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("section")) return true;
			return false;
		}

		public Section(String label) {
			this(Origin.empty(), label);
		}

		public Section(Origin _origin, String label) {
			super(_origin);
			SDLGen _gen = new SDLGen(getSdl());
			_gen.setName("section");
			_gen.addValue(SDLValue.of(label));
		}

		protected Section(SDLTag _sdl) {
			super(_sdl);
		}

		@Override
		public Section clone() {
			return attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean isValid = true;
			if (getSdl().getValues().size() > 0) {
				SDLValue _value = getSdl().getValues().get(0);
				if (_value.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					log.error(_value.getOrigin(),
							"Invalid type for 'label' value, expected string but got " + _value.getType());
				}
			} else {
				isValid = false;
				log.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}

			if (getSdl().getName().equals("section") && getSdl().getValues().size() > 1) {
				isValid = false;
				log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			// 'page' and 'page-id' are optional. They are type-checked only when present, and a
			// wrong type is an error.
			SDLValue _attribute_0 = getSdl().getAttributeValue("page");
			if (_attribute_0 != null) {
				if (_attribute_0.getType() != SDLValueType.SDL_INTEGER) {
					isValid = false;
					log.error(_attribute_0.getOrigin(),
							"Invalid type for 'page' attribute, expected integer but got " + _attribute_0.getType());
				}
			}
			SDLValue _attribute_1 = getSdl().getAttributeValue("page-id");
			if (_attribute_1 != null) {
				if (_attribute_1.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					log.error(_attribute_1.getOrigin(),
							"Invalid type for 'page-id' attribute, expected string but got " + _attribute_1.getType());
				}
			}
			// Unknown attributes and any child tags produce warnings only and do not change the
			// result.
			if (getSdl().getName().equals("section")) {
				for (SDLAttribute _attr : getSdl().getAttributes()) {
					if (_attr.getName().equals("page")) continue;
					if (_attr.getName().equals("page-id")) continue;
					log.warning(_attr.getOrigin(), "Unexpected attribute '" + _attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("section")) {
				for (SDLTag _child : getSdl().getChildren()) {
					log.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public String getLabel(ParameterContext _ctx) {
			// With a null context the stored string is returned unchanged. Otherwise it goes
			// through _ctx.apply together with the value's origin.
			if (_ctx != null) {
				return _ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue());
			} else {
				return getSdl().getValues().get(0).getStringValue();
			}
		}

		public String getLabel() {
			return getLabel(null);
		}

		public void setLabel(String label) {
			getSdl().getValues().set(0, SDLValue.of(label));
		}

		/**
		 * Null means the 'page' attribute is absent.
		 */
		public Long getPageIndex() {
			SDLValue _attribute = getSdl().getAttributeValue("page");
			if (_attribute == null) return null;
			return _attribute.getIntegerValue();
		}

		/**
		 * Null removes the 'page' attribute; otherwise it is replaced with the integer value.
		 */
		public void setPageIndex(Long pageIndex) {
			if (pageIndex == null) {
				getSdl().removeAttribute("page");
			} else {
				getSdl().setAttribute(new SDLAttribute("page", SDLValue.of(pageIndex.longValue())));
			}
		}

		public String getPageId(ParameterContext _ctx) {
			SDLValue _attribute = getSdl().getAttributeValue("page-id");
			if (_attribute == null) return null;
			if (_ctx != null) {
				return _ctx.apply(_attribute.getOrigin(), _attribute.getStringValue());
			} else {
				return _attribute.getStringValue();
			}
		}

		public String getPageId() {
			return getPageId(null);
		}

		public void setPageId(String pageId) {
			if (pageId == null) {
				getSdl().removeAttribute("page-id");
			} else {
				getSdl().setAttribute(new SDLAttribute("page-id", SDLValue.of(pageId)));
			}
		}
	}

	/**
	 * A 'sort' tag with no values. It requires a string 'type' attribute and accepts optional
	 * 'column' (string) and 'reverse' (boolean) attributes.
	 */
	public static class Sort extends TagBase {
		public static final String TAG_NAME = "sort";

		public static Sort attach(SDLTag tag) {
			if (tag.getName().equals("sort")) {
				return new Sort(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sort'");
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("sort")) return true;
			return false;
		}

		public Sort(String type) {
			this(Origin.empty(), type);
		}

		public Sort(Origin _origin, String type) {
			super(_origin);
			SDLGen _gen = new SDLGen(getSdl());
			_gen.setName("sort");
			_gen.addAttribute("type", SDLValue.of(type));
		}

		protected Sort(SDLTag _sdl) {
			super(_sdl);
		}

		@Override
		public Sort clone() {
			return attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean isValid = true;
			// A 'sort' tag carries no values at all; its data lives only in attributes.
			if (getSdl().getName().equals("sort") && getSdl().getValues().size() > 0) {
				isValid = false;
				log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			SDLValue _attribute_0 = getSdl().getAttributeValue("type");
			if (_attribute_0 != null) {
				if (_attribute_0.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					log.error(_attribute_0.getOrigin(),
							"Invalid type for 'type' attribute, expected string but got " + _attribute_0.getType());
				}
			} else {
				isValid = false;
				log.error(getOrigin(), "Missing 'type' attribute for '" + getSdl().getName() + "'");
			}
			SDLValue _attribute_1 = getSdl().getAttributeValue("column");
			if (_attribute_1 != null) {
				if (_attribute_1.getType() != SDLValueType.SDL_STRING) {
					isValid = false;
					log.error(_attribute_1.getOrigin(),
							"Invalid type for 'column' attribute, expected string but got " + _attribute_1.getType());
				}
			}
			SDLValue _attribute_2 = getSdl().getAttributeValue("reverse");
			if (_attribute_2 != null) {
				if (_attribute_2.getType() != SDLValueType.SDL_BOOLEAN) {
					isValid = false;
					log.error(_attribute_2.getOrigin(),
							"Invalid type for 'reverse' attribute, expected boolean but got " + _attribute_2.getType());
				}
			}
			if (getSdl().getName().equals("sort")) {
				for (SDLAttribute _attr : getSdl().getAttributes()) {
					if (_attr.getName().equals("type")) continue;
					if (_attr.getName().equals("column")) continue;
					if (_attr.getName().equals("reverse")) continue;
					log.warning(_attr.getOrigin(), "Unexpected attribute '" + _attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("sort")) {
				for (SDLTag _child : getSdl().getChildren()) {
					log.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public String getType(ParameterContext _ctx) {
			SDLValue _attribute = getSdl().getAttributeValue("type");
			// Reads 'type' without a null check, relying on it being present. The constructor
			// always adds it, and tryValidate reports its absence as an error.
			if (_ctx != null) {
				return _ctx.apply(_attribute.getOrigin(), _attribute.getStringValue());
			} else {
				return _attribute.getStringValue();
			}
		}

		public String getType() {
			return getType(null);
		}

		public void setType(String type) {
			getSdl().setAttribute(new SDLAttribute("type", SDLValue.of(type)));
		}

		public String getColumn(ParameterContext _ctx) {
			SDLValue _attribute = getSdl().getAttributeValue("column");
			if (_attribute == null) return null;
			if (_ctx != null) {
				return _ctx.apply(_attribute.getOrigin(), _attribute.getStringValue());
			} else {
				return _attribute.getStringValue();
			}
		}

		public String getColumn() {
			return getColumn(null);
		}

		public void setColumn(String column) {
			if (column == null) {
				getSdl().removeAttribute("column");
			} else {
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(column)));
			}
		}

		/**
		 * Returns null when the attribute is absent, not false, so callers can tell "unset" from
		 * "false".
		 */
		public Boolean getReverse() {
			SDLValue _attribute = getSdl().getAttributeValue("reverse");
			if (_attribute == null) return null;
			return _attribute.getBooleanValue();
		}

		/**
		 * Null removes the attribute; any other value replaces it.
		 */
		public void setReverse(Boolean reverse) {
			if (reverse == null) {
				getSdl().removeAttribute("reverse");
			} else {
				getSdl().setAttribute(new SDLAttribute("reverse", SDLValue.of(reverse.booleanValue())));
			}
		}
	}

	/**
	 * An 'sso' tag with required 'application' and 'method' children and an optional
	 * 'expiration-pattern' child, each holding one string.
	 */
	public static class SsoInfo extends TagBase {
		public static final String TAG_NAME = "sso";

		public static SsoInfo attach(SDLTag tag) {
			if (tag.getName().equals("sso")) {
				return new SsoInfo(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'sso'");
		}

		public static boolean matchTagName(String tagName) {
			if (tagName.equals("sso")) return true;
			return false;
		}

		public SsoInfo(String application, String method) {
			this(Origin.empty(), application, method);
		}

		public SsoInfo(Origin _origin, String application, String method) {
			super(_origin);
			SDLGen _gen = new SDLGen(getSdl());
			_gen.setName("sso");
			_gen.addChild("application").addValue(SDLValue.of(application));
			_gen.addChild("method").addValue(SDLValue.of(method));
		}

		protected SsoInfo(SDLTag _sdl) {
			super(_sdl);
		}

		@Override
		public SsoInfo clone() {
			return attach(new SDLTag(getSdl()));
		}

		@Override
		public boolean tryValidate(TagLogger log) {
			boolean isValid = true;
			if (getSdl().getName().equals("sso") && getSdl().getValues().size() > 0) {
				isValid = false;
				log.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("sso")) {
				for (SDLAttribute _attr : getSdl().getAttributes()) {
					log.warning(_attr.getOrigin(), "Unexpected attribute '" + _attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Each required child gets one pass: an empty or multi-valued child and a non-string
			// first value are errors. A repeat only warns, but a missing 'application' makes the
			// tag invalid.
			boolean _appears_0 = false;
			for (SDLTag _child : getSdl().getChildren()) {
				if (_child.getName().equals("application")) {
					if (_child.getValues().size() == 0) {
						isValid = false;
						log.error(_child.getOrigin(), "Not enough values for '" + _child.getName() + "' tag");
					}
					if (_child.getValues().size() > 1) {
						isValid = false;
						log.error(_child.getOrigin(), "Too many values for '" + _child.getName() + "' tag");
					}
					if (_child.getValues().size() > 0) {
						SDLValue _value = _child.getValues().get(0);
						if (_value.getType() != SDLValueType.SDL_STRING) {
							isValid = false;
							log.error(_value.getOrigin(),
									"Invalid type for '" + _child.getName() + "' tag, expected string but got " + _value.getType());
						}
					}
					if (_appears_0) {
						log.warning(_child.getOrigin(), "Duplicate 'application' tag");
					} else {
						_appears_0 = true;
					}
				}
			}
			if (_appears_0 == false) {
				isValid = false;
				log.error(getOrigin(), "Missing 'application' tag in '" + getSdl().getName() + "'");
			}
			boolean _appears_1 = false;
			for (SDLTag _child : getSdl().getChildren()) {
				if (_child.getName().equals("method")) {
					if (_child.getValues().size() == 0) {
						isValid = false;
						log.error(_child.getOrigin(), "Not enough values for '" + _child.getName() + "' tag");
					}
					if (_child.getValues().size() > 1) {
						isValid = false;
						log.error(_child.getOrigin(), "Too many values for '" + _child.getName() + "' tag");
					}
					if (_child.getValues().size() > 0) {
						SDLValue _value = _child.getValues().get(0);
						if (_value.getType() != SDLValueType.SDL_STRING) {
							isValid = false;
							log.error(_value.getOrigin(),
									"Invalid type for '" + _child.getName() + "' tag, expected string but got " + _value.getType());
						}
					}
					if (_appears_1) {
						log.warning(_child.getOrigin(), "Duplicate 'method' tag");
					} else {
						_appears_1 = true;
					}
				}
			}
			if (_appears_1 == false) {
				isValid = false;
				log.error(getOrigin(), "Missing 'method' tag in '" + getSdl().getName() + "'");
			}
			// Same checks as above, but with no missing-tag error afterwards, because this child
			// is optional.
			boolean _appears_2 = false;
			for (SDLTag _child : getSdl().getChildren()) {
				if (_child.getName().equals("expiration-pattern")) {
					if (_child.getValues().size() == 0) {
						isValid = false;
						log.error(_child.getOrigin(), "Not enough values for '" + _child.getName() + "' tag");
					}
					if (_child.getValues().size() > 1) {
						isValid = false;
						log.error(_child.getOrigin(), "Too many values for '" + _child.getName() + "' tag");
					}
					if (_child.getValues().size() > 0) {
						SDLValue _value = _child.getValues().get(0);
						if (_value.getType() != SDLValueType.SDL_STRING) {
							isValid = false;
							log.error(_value.getOrigin(),
									"Invalid type for '" + _child.getName() + "' tag, expected string but got " + _value.getType());
						}
					}
					if (_appears_2) {
						log.warning(_child.getOrigin(), "Duplicate 'expiration-pattern' tag");
					} else {
						_appears_2 = true;
					}
				}
			}
			// Warnings here leave isValid unchanged. Only names outside the three known children
			// are reported.
			if (getSdl().getName().equals("sso")) {
				for (SDLTag _child : getSdl().getChildren()) {
					String _name = _child.getName();
					if (_name.equals("application")) continue;
					if (_name.equals("method")) continue;
					if (_name.equals("expiration-pattern")) continue;
					log.warning(_child.getOrigin(), "Unexpected tag '" + _child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return isValid;
		}

		public String getApplication(ParameterContext _ctx) {
			// Returns the first 'application' child even if duplicates exist, which tryValidate
			// only warns about. The child must hold at least one value.
			for (SDLTag _child : getSdl().getChildren()) {
				if (_child.getName().equals("application")) {
					if (_ctx != null) {
						return _ctx.apply(_child.getValues().get(0).getOrigin(), _child.getValues().get(0).getStringValue());
					} else {
						return _child.getValues().get(0).getStringValue();
					}
				}
			}
			// Reached only when no 'application' child exists, which tryValidate reports as an
			// error.
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getApplication() {
			return getApplication(null);
		}

		public void setApplication(String application) {
			int _index = getSdl().getChildren().size();
			if (_index > 0) {
				// Walks from the end so that removing a child never shifts the entries still to be
				// visited. _index ends at the lowest removed position, so the new tag takes the
				// place of the first old one; with no match it stays at size() and the tag is
				// appended. Example: [method, application, x, application] loses 3, then 1, and
				// the new tag goes in at 1, giving [method, application, x].
				for (int i=_index - 1; i>=0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("application")) {
						getSdl().getChildren().remove(i);
						_index = i;
					}
				}
			}
			SDLValue _value = SDLValue.of(application);
			SDLGen _gen = new SDLGen(_value.getOrigin(), "application");
			_gen.addValue(_value);
			getSdl().getChildren().add(_index, _gen.get());
		}

		public String getMethod(ParameterContext _ctx) {
			for (SDLTag _child : getSdl().getChildren()) {
				if (_child.getName().equals("method")) {
					if (_ctx != null) {
						return _ctx.apply(_child.getValues().get(0).getOrigin(), _child.getValues().get(0).getStringValue());
					} else {
						return _child.getValues().get(0).getStringValue();
					}
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getMethod() {
			return getMethod(null);
		}

		public void setMethod(String method) {
			int _index = getSdl().getChildren().size();
			if (_index > 0) {
				for (int i=_index - 1; i>=0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("method")) {
						getSdl().getChildren().remove(i);
						_index = i;
					}
				}
			}
			SDLValue _value = SDLValue.of(method);
			SDLGen _gen = new SDLGen(_value.getOrigin(), "method");
			_gen.addValue(_value);
			getSdl().getChildren().add(_index, _gen.get());
		}

		public String getExpirationPattern(ParameterContext _ctx) {
			for (SDLTag _child : getSdl().getChildren()) {
				if (_child.getName().equals("expiration-pattern")) {
					if (_ctx != null) {
						return _ctx.apply(_child.getValues().get(0).getOrigin(), _child.getValues().get(0).getStringValue());
					} else {
						return _child.getValues().get(0).getStringValue();
					}
				}
			}
			// 'expiration-pattern' is optional, so absence yields null rather than an error.
			return null;
		}

		public String getExpirationPattern() {
			return getExpirationPattern(null);
		}

		public void setExpirationPattern(String expirationPattern) {
			int _index = getSdl().getChildren().size();
			if (_index > 0) {
				for (int i=_index - 1; i>=0; --i) {
					if (getSdl().getChildren().get(i).getName().equals("expiration-pattern")) {
						getSdl().getChildren().remove(i);
						_index = i;
					}
				}
			}
			// A null pattern only removes every existing 'expiration-pattern' child and adds
			// nothing back.
			if (expirationPattern != null) {
				SDLValue _value = SDLValue.of(expirationPattern);
				SDLGen _gen = new SDLGen(_value.getOrigin(), "expiration-pattern");
				_gen.addValue(_value);
				getSdl().getChildren().add(_index, _gen.get());
			}
		}
	}

	public static class StampArea extends DivetabElementsGrammar.Area {
		public static final String TAG_NAME = "stamp-area";

		public StampArea(String rect, String text) {
			this(Origin.empty(), rect, text);
		}
	}
}
