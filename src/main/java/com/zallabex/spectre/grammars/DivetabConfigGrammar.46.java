package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDLTag: matchTagName and attach check the tag name, tryValidate
 * reports problems through a TagLogger, and getters and setters read or change the wrapped tag in
 * place.
 */
public class DivetabConfigGrammar {

	public abstract static class Page extends TagBase {

		/**
		 * Dispatches on the tag name to the first subclass whose matchTagName accepts it; any name
		 * that none of these branches accepts throws SDLError.
		 */
		public static Page attach(SDLTag tag) {
			if (AdHocPage.matchTagName(tag.getName())) return AdHocPage.attach(tag);
			if (AnalysisPage.matchTagName(tag.getName())) return AnalysisPage.attach(tag);
			if (CentralPage.matchTagName(tag.getName())) return CentralPage.attach(tag);
			if (CrossPage.matchTagName(tag.getName())) return CrossPage.attach(tag);
			if (OverviewPage.matchTagName(tag.getName())) return OverviewPage.attach(tag);
			if (ReportPage.matchTagName(tag.getName())) return ReportPage.attach(tag);
			throw new SDLError(tag.getOrigin(),
					"Invalid tag '" + tag.getName() + "', expected one of: 'ad-hoc-page', 'analysis-page', 'central-page', 'cross-page', 'dive-page', 'overview-page', 'report-page'");
		}

		/**
		 * Wraps a new SDLTag built from this one and runs it back through attach, so the result
		 * has the same concrete subclass.
		 */
		public Page clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals("access-page")) return true;
			if (name.equals("ad-hoc-page")) return true;
			if (name.equals("analysis-page")) return true;
			if (name.equals("central-page")) return true;
			if (name.equals("cross-page")) return true;
			if (name.equals("dive-page")) return true;
			if (name.equals("list-page")) return true;
			if (name.equals("overview-page")) return true;
			if (name.equals("report-page")) return true;
			return false;
		}

		/**
		 * Errors clear the returned status; a duplicate customization is only a warning, and
		 * getCustomization then returns the first one.
		 */
		public boolean tryValidate(TagLogger logger) {
			var status = true;
			{
				var value = getSdl().getAttributeValue("id");
				if (value != null) {
					if (value.getType() != SDLValueType.SDL_STRING) {
						status = false;
						logger.error(value.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + value.getType());
					}
				}
			}
			var customizationSeen = false;
			for (var tag : getSdl().getChildren()) {
				if (Customization.matchTagName(tag.getName())) {
					// The child is validated before the && so it always runs and logs, even after
					// an earlier failure.
					status = Customization.attach(tag).tryValidate(logger) && status;
					if (customizationSeen) logger.warning(tag.getOrigin(), "Duplicate 'customization' tag");
					else customizationSeen = true;
				}
			}
			return status;
		}

		public String getId(ParameterContext context) {
			var value = getSdl().getAttributeValue("id");
			if (value == null) return null;
			// With a null context the raw string is returned; otherwise the string and its origin
			// go through context.apply.
			return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}

		public String getId() {
			return getId(null);
		}

		public void setId(String id) {
			if (id == null) {
				getSdl().removeAttribute("id");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(id)));
			}
		}

		public Customization getCustomization() {
			for (var tag : getSdl().getChildren()) {
				if (Customization.matchTagName(tag.getName())) {
					return Customization.attach(tag);
				}
			}
			return null;
		}

		public void setCustomization(Customization customization) {
			// new tag goes where the first removed one was, or at the end
			var size = getSdl().getChildren().size();
			if (size > 0) {
				for (var i = size - 1; i >= 0; i--) {
					if (Customization.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (customization != null) {
				getSdl().getChildren().add(size, customization.getSdl());
			}
		}

		protected Page(Origin origin) {
			super(origin);
		}

		protected Page(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Requires exactly one string 'repository' child and allows at most one string 'path' child;
	 * it takes no values or attributes.
	 */
	public static class PhotoUploadReference extends LinkReference {
		public static final String TAG_NAME = "photo-upload";

		public PhotoUploadReference(String repository) {
			this(Origin.empty(), repository);
		}

		/**
		 * Builds a new tag that already holds the required 'repository' child, so getRepository
		 * works without validation.
		 */
		public PhotoUploadReference(Origin origin, String repository) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName("photo-upload");
			gen.addChild("repository").addValue(SDLValue.of(repository));
		}

		public static PhotoUploadReference attach(SDLTag tag) {
			if (!matchTagName(tag.getName())) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new PhotoUploadReference(tag);
		}

		public PhotoUploadReference clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			return false;
		}

		/**
		 * Starts from the LinkReference result, so errors found there also clear the status.
		 */
		public boolean tryValidate(TagLogger logger) {
			var status = super.tryValidate(logger);
			// The strict checks on values, attributes and unknown children run only when the tag's
			// own name is 'photo-upload'.
			if (getSdl().getName().equals("photo-upload")) {
				if (getSdl().getValues().size() > 0) {
					status = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("photo-upload")) {
				for (var attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			var repositorySeen = false;
			for (var tag : getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					// An empty tag and a tag with several values are both errors, but the type
					// check still runs on the first value.
					if (tag.getValues().size() == 0) {
						status = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						status = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						var value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							status = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					// Duplicates are only warned about; the getters read the first match.
					if (repositorySeen) logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
					else repositorySeen = true;
				}
			}
			// A missing repository is an error, while a missing path is allowed and getPath
			// returns null.
			if (!repositorySeen) {
				status = false;
				logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
			}
			var pathSeen = false;
			for (var tag : getSdl().getChildren()) {
				if (tag.getName().equals("path")) {
					if (tag.getValues().size() == 0) {
						status = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						status = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						var value = tag.getValues().get(0);
						if (value.getType() != SDLValueType.SDL_STRING) {
							status = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
					if (pathSeen) logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
					else pathSeen = true;
				}
			}
			if (getSdl().getName().equals("photo-upload")) {
				for (var tag : getSdl().getChildren()) {
					if (tag.getName().equals("repository")) continue;
					if (tag.getName().equals("path")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		/**
		 * Expects a validated tag: with no 'repository' child this throws SpectreInternalError,
		 * and with an empty one get(0) fails.
		 */
		public String getRepository(ParameterContext context) {
			for (var tag : getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		public String getRepository() {
			return getRepository(null);
		}

		/**
		 * Unlike setPath, this always inserts a child and has no null-means-remove case.
		 */
		public void setRepository(String repository) {
			var size = getSdl().getChildren().size();
			if (size > 0) {
				// Walking backwards keeps the indices of the children not yet visited valid while
				// removing. size ends at the lowest removed index, so the new tag replaces the
				// first match: with [a, repository, b, repository], index 3 and then index 1 are
				// removed, size becomes 1, and the result is [a, new, b].
				for (var i = size - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			var value = SDLValue.of(repository);
			var gen = new SDLGen(value.getOrigin(), "repository");
			gen.addValue(value);
			getSdl().getChildren().add(size, gen.get());
		}

		public String getPath(ParameterContext context) {
			for (var tag : getSdl().getChildren()) {
				if (tag.getName().equals("path")) {
					return context != null ? context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			return null;
		}

		public String getPath() {
			return getPath(null);
		}

		/**
		 * A null path only removes the existing 'path' children.
		 */
		public void setPath(String path) {
			var size = getSdl().getChildren().size();
			if (size > 0) {
				for (var i = size - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("path")) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (path != null) {
				var value = SDLValue.of(path);
				var gen = new SDLGen(value.getOrigin(), "path");
				gen.addValue(value);
				getSdl().getChildren().add(size, gen.get());
			}
		}

		protected PhotoUploadReference(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * Requires a string 'id' attribute, accepts an optional string 'area-id', and allows only a
	 * deprecated 'jump' child.
	 */
	public static class PageReference extends LinkReference {
		public static final String TAG_NAME = "page";

		public PageReference(String id) {
			this(Origin.empty(), id);
		}

		public PageReference(Origin origin, String id) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName("page");
			gen.addAttribute("id", SDLValue.of(id));
		}

		public static PageReference attach(SDLTag tag) {
			if (!matchTagName(tag.getName())) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new PageReference(tag);
		}

		public PageReference clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			return false;
		}

		/**
		 * Only the 'id' and 'area-id' attributes and 'jump' children pass without an 'Unexpected'
		 * warning; those warnings do not change the status.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			var status = super.tryValidate(logger);
			if (getSdl().getName().equals("page")) {
				if (getSdl().getValues().size() > 0) {
					status = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			{
				var value = getSdl().getAttributeValue("id");
				if (value != null) {
					if (value.getType() != SDLValueType.SDL_STRING) {
						status = false;
						logger.error(value.getOrigin(), "Invalid type for 'id' attribute, expected string but got " + value.getType());
					}
				}
				else {
					status = false;
					logger.error(getOrigin(), "Missing 'id' attribute for '" + getSdl().getName() + "'");
				}
			}
			{
				var value = getSdl().getAttributeValue("area-id");
				if (value != null) {
					if (value.getType() != SDLValueType.SDL_STRING) {
						status = false;
						logger.error(value.getOrigin(), "Invalid type for 'area-id' attribute, expected string but got " + value.getType());
					}
				}
			}
			if (getSdl().getName().equals("page")) {
				for (var attribute : getSdl().getAttributes()) {
					if (attribute.getName().equals("id")) continue;
					if (attribute.getName().equals("area-id")) continue;
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			var jumpSeen = false;
			for (var tag : getSdl().getChildren()) {
				if (PageReferenceJumpDeprecated.matchTagName(tag.getName())) {
					status = PageReferenceJumpDeprecated.attach(tag).tryValidate(logger) && status;
					if (jumpSeen) logger.warning(tag.getOrigin(), "Duplicate 'jump' tag");
					else jumpSeen = true;
				}
			}
			if (getSdl().getName().equals("page")) {
				for (var tag : getSdl().getChildren()) {
					if (tag.getName().equals("jump")) continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		/**
		 * Has no null check because tryValidate makes 'id' required; a tag without it fails here.
		 */
		public String getId(ParameterContext context) {
			var value = getSdl().getAttributeValue("id");
			return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}

		public String getId() {
			return getId(null);
		}

		/**
		 * Always sets the attribute, unlike Page.setId, where null removes it.
		 */
		public void setId(String id) {
			getSdl().setAttribute(new SDLAttribute("id", SDLValue.of(id)));
		}

		public String getAreaId(ParameterContext context) {
			var value = getSdl().getAttributeValue("area-id");
			if (value == null) return null;
			return context != null ? context.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}

		public String getAreaId() {
			return getAreaId(null);
		}

		/**
		 * Null removes the attribute, matching getAreaId returning null when it is absent.
		 */
		public void setAreaId(String areaId) {
			if (areaId == null) {
				getSdl().removeAttribute("area-id");
			}
			else {
				getSdl().setAttribute(new SDLAttribute("area-id", SDLValue.of(areaId)));
			}
		}

		public PageReferenceJumpDeprecated getJump() {
			for (var tag : getSdl().getChildren()) {
				if (PageReferenceJumpDeprecated.matchTagName(tag.getName())) {
					return PageReferenceJumpDeprecated.attach(tag);
				}
			}
			return null;
		}

		/**
		 * Same remove-then-insert as setRepository; a null jump only removes.
		 */
		public void setJump(PageReferenceJumpDeprecated jump) {
			var size = getSdl().getChildren().size();
			if (size > 0) {
				for (var i = size - 1; i >= 0; i--) {
					if (PageReferenceJumpDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						size = i;
					}
				}
			}
			if (jump != null) {
				getSdl().getChildren().add(size, jump.getSdl());
			}
		}

		protected PageReference(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * A bare tag carrying exactly one string value and no attributes or children.
	 */
	public static class PageParameter extends TagBase {
		public static final String TAG_NAME = "parameter";

		public PageParameter(String parameter) {
			this(Origin.empty(), parameter);
		}

		public PageParameter(Origin origin, String parameter) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName("parameter");
			gen.addValue(SDLValue.of(parameter));
		}

		public static PageParameter attach(SDLTag tag) {
			if (!matchTagName(tag.getName())) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new PageParameter(tag);
		}

		public PageParameter clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			return false;
		}

		/**
		 * Missing or extra values are errors; stray attributes and children are only warnings.
		 */
		public boolean tryValidate(TagLogger logger) {
			var status = true;
			if (getSdl().getValues().size() > 0) {
				var value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					status = false;
					logger.error(value.getOrigin(), "Invalid type for 'parameter' value, expected string but got " + value.getType());
				}
			}
			else {
				status = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("parameter")) {
				if (getSdl().getValues().size() > 1) {
					status = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("parameter")) {
				for (var attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("parameter")) {
				for (var tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		public String getParameter(ParameterContext context) {
			// Reads the first value, so it needs at least one value, which tryValidate requires.
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getParameter() {
			return getParameter(null);
		}

		public void setParameter(String parameter) {
			// Replaces the first value in place; the tag must already hold one.
			getSdl().getValues().set(0, SDLValue.of(parameter));
		}

		protected PageParameter(SDLTag tag) {
			super(tag);
		}
	}

	/**
	 * A 'jump' tag with one string value, read through getColumn.
	 */
	public static class PageReferenceJumpDeprecated extends TagBase {
		public static final String TAG_NAME = "jump";

		public PageReferenceJumpDeprecated(String column) {
			this(Origin.empty(), column);
		}

		public PageReferenceJumpDeprecated(Origin origin, String column) {
			super(origin);
			var gen = new SDLGen(getSdl());
			gen.setName("jump");
			gen.addValue(SDLValue.of(column));
		}

		public static PageReferenceJumpDeprecated attach(SDLTag tag) {
			if (!matchTagName(tag.getName())) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new PageReferenceJumpDeprecated(tag);
		}

		public PageReferenceJumpDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) return true;
			return false;
		}

		public boolean tryValidate(TagLogger logger) {
			var status = true;
			// The deprecation warning is logged on every validation, before the other checks, and
			// does not change the status.
			logger.warning(getOrigin(), "Tag '" + getSdl().getName() + "' is deprecated");
			if (getSdl().getValues().size() > 0) {
				var value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					status = false;
					// The message calls the value 'column' to match getColumn and setColumn.
					logger.error(value.getOrigin(), "Invalid type for 'column' value, expected string but got " + value.getType());
				}
			}
			else {
				status = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if (getSdl().getName().equals("jump")) {
				if (getSdl().getValues().size() > 1) {
					status = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("jump")) {
				for (var attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getName().equals("jump")) {
				for (var tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return status;
		}

		public String getColumn(ParameterContext context) {
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}

		public String getColumn() {
			return getColumn(null);
		}

		public void setColumn(String column) {
			getSdl().getValues().set(0, SDLValue.of(column));
		}

		protected PageReferenceJumpDeprecated(SDLTag tag) {
			super(tag);
		}
	}
}
