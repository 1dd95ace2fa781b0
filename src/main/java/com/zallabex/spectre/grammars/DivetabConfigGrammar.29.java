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
 * The <code>DivetabConfigGrammar</code> is a comprehensive collection of classes that describe the entire SDL config
 * file which is used to initialize a <em>Divetab</em> application. It also facilitates validation and creation of
 * new divetab SDL files.
 */
public class DivetabConfigGrammar {
	/**
	 * Represents the top-level module that describes a divetab application. If you load a top-level config file, it is
	 * wise to use the static factory method (attach) and not the constructor, as that can return a
	 * MobileModuleDeprecated class instead of the expected data class.
	 * <p>
	 * It is important to note that an instance of this class will <b>directly</b> reference the SDL structure, and not
	 * a copy. It should be attached and detached from trees carefully.
	 */
	public static class DivetabModule extends TagBase {
		/**
		 * The name of this tag.
		 */
		public static final String TAG_NAME = "divetab";
	
		/**
	 * Creates a new tag that is not attached to any existing SDL tree (will
	 * need to be cloned before use). This class's constructor is used to create a
	 * new instance of a divetab module. With the following parameters:
	 * 
	 * @param version
	 *            Version of the divetab module format
	 * @param root
	 *            <i>Start-area</i> for the divetab application
	 */
		public DivetabModule(String version, Root root) {
			this(Origin.empty(), version, root);
		}
	
		/**
	 * Creates a new tag that is not attached to any existing SDL tree (will
	 * need to be cloned before use). This class's constructor is used to create a
	 * new instance of a divetab module. With the following parameters:
	 * 
	 * @param origin
	 *            Location marker or file the new tag will originate from
	 * @param version
	 *            Version of the divetab module format
	 * @param root
	 *            <i>Start-area</i> for the divetab application
	 */
		public DivetabModule(Origin origin, String version, Root root) {
			super(origin);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
			g.addAttribute("version", SDLValue.of(version));
			g.addChild(root.getSdl());
		}
	
		/**
	 * Creates a new tag that attaches itself to the supplied SDL tree.
	 * 
	 * @param attachedSdl
	 *            The tag to be wrapped and provided strongly typed access
	 * @return The wrapped SDLTag
	 */
		public static DivetabModule attach(SDLTag attachedSdl) {
			// The exact name is tried first; otherwise a name accepted by MobileModuleDeprecated
			// returns that subclass, so callers may receive a MobileModuleDeprecated typed as
			// DivetabModule.
			if (attachedSdl.getName().equals(TAG_NAME)) {
				return new DivetabModule(attachedSdl);
			} else if (MobileModuleDeprecated.matchTagName(attachedSdl.getName())) {
				return MobileModuleDeprecated.attach(attachedSdl);
			} else {
				throw new SDLError(attachedSdl.getOrigin(), "Invalid tag '" + attachedSdl.getName()
						+ "', expected '" + TAG_NAME + "'");
			}
		}
	
		/**
	 * Creates a deep copy of the wrapped tag, so you can subsequently edit that
	 * SDLTag without affecting this tag.
	 * 
	 * @return A new tag backed by a deep clone of the wrapped SDLTag
	 */
		@Override
		public DivetabModule clone() {
			// Goes through attach rather than the constructor so the copy is wrapped by the same
			// class choice, based on its tag name.
			return attach(new SDLTag(getSdl()));
		}
	
		/**
	 * Determine if the supplied tag name matches the name of this tag. Used by
	 * the attach static method and by TagCollection's getTag methods.
	 * 
	 * @param name
	 *            The name to match.
	 * @return True if the name matches, otherwise false
	 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
	
			// "mobile" is accepted here as well, so lookups through this method also find mobile
			// modules; attach decides which class wraps them.
			if (name.equals("mobile"))
				return true;
	
			return false;
		}
	
		/**
	 * Checks the backing SDL tree to determine if it meets all the requirements
	 * for this tag. As this is an older grammar tag, the checks will only go
	 * one level deep, as a class would always be used. So this will check the
	 * first level of tags inside this tag, but nested tags will just be found
	 * to have the right name and identifier counts. It is your responsibility
	 * to validate nested tags within nested tags.
	 * 
	 * @param errors
	 *            A loggable where error messages will go
	 */
		@Override
		public boolean tryValidate(TagLogger errors) {
			var allValid = true;
			// ********************************
			// Value Checks
			// ********************************
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				allValid = false;
				errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}
	
			// Attribute: version
			// ********************************
			var tagVersion = getSdl().getAttributeValue("version");
			if (tagVersion != null) {
				if (tagVersion.getType() != SDLValueType.SDL_STRING) {
					allValid = false;
					errors.error(
							tagVersion.getOrigin(),
							"Invalid type for 'version' attribute, expected string but got "
									+ tagVersion.getType());
				}
			} else {
				allValid = false;
				errors.error(getOrigin(), "Missing 'version' attribute for '" + getSdl().getName()
						+ "'");
			}
	
			// ********************************
			// Attributes Check
			// ********************************
			if (getSdl().getName().equals(TAG_NAME)) {
				for (var a : getSdl().getAttributes()) {
					if (a.getName().equals("version"))
						continue;
					errors.warning(a.getOrigin(), "Unexpected attribute '" + a.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}
	
			// ********************************
			// Tag Checks
			// ********************************
	
			// Tag: take-parameter
			// ********************************
			for (var t : getSdl().getChildren()) {
				if (CommonGrammar.ParameterDeclaration.matchTagName(t.getName())) {
					var ParameterTag = CommonGrammar.ParameterDeclaration.attach(t);
					// The child check is evaluated before the && so it always runs and logs its
					// errors, even after allValid has already gone false.
					allValid = ParameterTag.tryValidate(errors) && allValid;
				}
			}
	
			// Tag: definitions
			// ********************************
			var definitionFound = false;
			for (var t : getSdl().getChildren()) {
				if (Definitions.matchTagName(t.getName())) {
					var definitionTag = Definitions.attach(t);
					allValid = definitionTag.tryValidate(errors) && allValid;
	
					// A repeated tag is only a warning and leaves the result unchanged, but every
					// copy is still validated above.
					if (definitionFound) {
						errors.warning(t.getOrigin(), "Duplicate 'definitions' tag");
					}
					definitionFound = true;
				}
			}
	
			// Tag: start-area
			// ********************************
			var startAreaFound = false;
			for (var t : getSdl().getChildren()) {
				if (Root.matchTagName(t.getName())) {
					var startAreaTag = Root.attach(t);
					allValid = startAreaTag.tryValidate(errors) && allValid;
	
					if (startAreaFound) {
						errors.warning(t.getOrigin(), "Duplicate 'start-area' tag");
					}
					startAreaFound = true;
				}
			}
			// start-area is the only required child; getStartArea depends on it being present.
			if (!startAreaFound) {
				allValid = false;
				errors.error(getOrigin(), "Missing 'start-area' tag in '" + getSdl().getName()
						+ "'");
			}
	
			// Tag: areas
			// ********************************
			var otherAreasFound = false;
			for (var t : getSdl().getChildren()) {
				if (OtherAreas.matchTagName(t.getName())) {
					var otherAreasTag = OtherAreas.attach(t);
					allValid = otherAreasTag.tryValidate(errors) && allValid;
	
					if (otherAreasFound) {
						errors.warning(t.getOrigin(), "Duplicate 'areas' tag");
					}
					otherAreasFound = true;
				}
			}
	
			// Tag: site-customization
			// ********************************
			var siteCustomization = false;
			for (var t : getSdl().getChildren()) {
				if (SiteCustomization.matchTagName(t.getName())) {
					var siteCustomTag = SiteCustomization.attach(t);
					allValid = siteCustomTag.tryValidate(errors) && allValid;
	
					if (siteCustomization) {
						errors.warning(t.getOrigin(), "Duplicate 'site-customization' tag");
					}
					siteCustomization = true;
				}
			}
	
			// ****************************************
			// Tag Catchall - helpful in debug use
			// ****************************************
			if (getSdl().getName().equals(TAG_NAME)) {
				for (var t : getSdl().getChildren()) {
					var aName = t.getName();
					// This list is kept apart from the matchTagName checks above, so a new child
					// type must also be added here or it draws an "Unexpected tag" warning.
					// Warnings never change the result.
					if (aName.equals("take-parameter") || aName.equals("definitions")
							|| aName.equals("data-area") || aName.equals("divebook-area")
							|| aName.equals("diveport-area") || aName.equals("document-area")
							|| aName.equals("export-area") || aName.equals("launch-area")
							|| aName.equals("menu-area") || aName.equals("my-library")
							|| aName.equals("presentation-area") || aName.equals("repository-area")
							|| aName.equals("section") || aName.equals("stamp-area")
							|| aName.equals("subsets-area") || aName.equals("surveys-area")
							|| aName.equals("user-content-area") || aName.equals("web-page-area")
							|| aName.equals("areas") || aName.equals("site-customization")) {
						continue;
					}
					errors.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}
	
			return allValid;
		}
	
		/**
	 * (Required value) Returns the value for the 'version' attribute value.
	 * 
	 * @param parameters
	 *            Parameter evaluator used to substitute parameter references in
	 *            the value, or null to return the raw value.
	 * @return The named string value found for this value.
	 */
		public String getVersion(ParameterContext parameters) {
			// The attribute is required; this relies on tryValidate having passed, since a missing
			// attribute leaves tagVersion null.
			var tagVersion = getSdl().getAttributeValue("version");
			return parameters != null ? parameters.apply(tagVersion.getOrigin(),
					tagVersion.getStringValue()) : tagVersion.getStringValue();
		}
	
		/**
		 * Same as the version attribute value description.
		 * 
		 * @see #getVersion(ParameterContext) for similar method with parameter support.
		 * @return The stored string value version
		 */
		public String getVersion() {
			return getVersion(null);
		}
	
		/**
		 * Same as the version attribute value description.
		 * 
		 * @param version
		 *            Version of the divetab module format
		 */
		public void setVersion(String version) {
			getSdl().setAttribute(new SDLAttribute("version", SDLValue.of(version)));
		}
	
		public List<CommonGrammar.ParameterDeclaration> getParameters() {
			var list = new ArrayList<CommonGrammar.ParameterDeclaration>();
			for (var t : getSdl().getChildren()) {
				if (CommonGrammar.ParameterDeclaration.matchTagName(t.getName())) {
					list.add(CommonGrammar.ParameterDeclaration.attach(t));
				}
			}
			return list;
		}
	
		public void setParameters(List<CommonGrammar.ParameterDeclaration> newTags) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				// Walking backwards keeps the indices of unvisited children valid while matches
				// are removed, and leaves insertIdx at the earliest removed position. For children
				// [A, P, B, P] both P are removed and insertIdx ends at 1, so the new list goes
				// where the first old parameter stood: [A, N1, N2, B]. With no match, insertIdx
				// stays at the child count and the new tags are appended.
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(
							i).getName())) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
	
			for (var t : newTags) {
				getSdl().getChildren().add(insertIdx++, t.getSdl());
			}
		}
	
		public void parametersRemove(int removeIndex) {
			// removeIndex counts only parameter children, not all children. For [A, P0, B, P1],
			// index 1 removes the child at position 3. A negative index, or one past the last
			// parameter, never reaches zero and ends in the exception.
			for (var i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (removeIndex == 0) {
						getSdl().getChildren().remove(i);
						return;
					}
					removeIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
	
		public void parametersSet(int setIndex, CommonGrammar.ParameterDeclaration newTag) {
			// As in parametersRemove, setIndex counts only parameter children; the replacement
			// takes over the matched child's position.
			for (var i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (setIndex == 0) {
						getSdl().getChildren().set(i, newTag.getSdl());
						return;
					}
					setIndex--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
	
		public void parametersInsert(int insertIndex, CommonGrammar.ParameterDeclaration newTag) {
			// Starting one before the end means that, with no parameters present and insertIndex
			// 0, the tag is added at the child count, i.e. appended.
			var firstFoundIdx = getSdl().getChildren().size() - 1;
			for (var i = 0; i < getSdl().getChildren().size(); i++) {
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i)
						.getName())) {
					if (insertIndex == 0) {
						getSdl().getChildren().add(i, newTag.getSdl());
						return;
					}
					// This ends as the index of the last parameter seen, so an insertIndex equal
					// to the parameter count puts the tag right after the last parameter. For [A,
					// P0, B, P1], index 2 inserts at 4 and index 1 inserts at 3, before P1.
					firstFoundIdx = i;
					insertIndex--;
				}
			}
			// Any count left over means the index was negative or larger than the number of
			// parameters.
			if (insertIndex != 0)
				throw new SpectreInternalError("index out of bounds");
			getSdl().getChildren().add(firstFoundIdx + 1, newTag.getSdl());
		}
	
		public void parametersAppend(CommonGrammar.ParameterDeclaration newTag) {
			// With no parameter children the search finds nothing and insertAt + 1 equals the
			// child count, so the tag is appended; an empty child list gives index 0.
			var insertAt = getSdl().getChildren().size() - 1;
			for (var i = 0; i < getSdl().getChildren().size(); i++) {
				// Scans from the last child backwards so the new tag follows the last existing
				// parameter, not the first.
				var searchIdx = getSdl().getChildren().size() - 1 - i;
				if (CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(
						searchIdx).getName())) {
					insertAt = searchIdx;
					break;
				}
			}
			getSdl().getChildren().add(insertAt + 1, newTag.getSdl());
		}
	
		public void parametersAppend(String newValue) {
			parametersAppend(new CommonGrammar.ParameterDeclaration(newValue));
		}
	
		public Definitions getDefinitions() {
			for (var t : getSdl().getChildren())
				if (Definitions.matchTagName(t.getName()))
					return Definitions.attach(t);
			return null;
		}
	
		public void setDefinitions(Definitions newValue) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (Definitions.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
			// Passing null only removes the existing definitions tags.
			if (newValue != null)
				getSdl().getChildren().add(insertIdx, newValue.getSdl());
		}
	
		public Root getStartArea() {
			for (var t : getSdl().getChildren())
				if (Root.matchTagName(t.getName()))
					return Root.attach(t);
			// Unlike the optional getters, which return null, a missing start-area means the tree
			// is in a state tryValidate rejects, so this throws.
			throw new SpectreInternalError("Invalid tag state");
		}
	
		public void setStartArea(Root newValue) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (Root.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
			// No null branch: the required start-area is always put back, at the position of the
			// first one removed or at the end.
			getSdl().getChildren().add(insertIdx, newValue.getSdl());
		}
	
		public OtherAreas getOtherAreas() {
			for (var t : getSdl().getChildren())
				if (OtherAreas.matchTagName(t.getName()))
					return OtherAreas.attach(t);
			return null;
		}
	
		public void setOtherAreas(OtherAreas newValue) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (OtherAreas.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
			// Passing null only removes the existing areas tags.
			if (newValue != null)
				getSdl().getChildren().add(insertIdx, newValue.getSdl());
		}
	
		public SiteCustomization getCustomization() {
			for (var t : getSdl().getChildren())
				if (SiteCustomization.matchTagName(t.getName()))
					return SiteCustomization.attach(t);
			return null;
		}
	
		public void setCustomization(SiteCustomization newValue) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (SiteCustomization.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
			// Passing null only removes the existing site-customization tags.
			if (newValue != null)
				getSdl().getChildren().add(insertIdx, newValue.getSdl());
		}
	
		protected DivetabModule(SDLTag attachedSdl) {
			super(attachedSdl);
		}
	}

	public static class DocumentArea extends Area {
		/**
		 * The name of this tag.
		 */
		public static final String TAG_NAME = "document-area";

		/**
		 * Creates a new tag that is not attached to any existing SDL tree (will need to
		 * be cloned before use). This class's constructor is used to create a new
		 * instance of a document area. With the following parameters:
		 * 
		 * @param path relative path to the main file/archive, relative to the
		 *             application
		 */
		public DocumentArea(String path) {
			this(Origin.empty(), path);
		}

		/**
		 * Creates a new tag that is not attached to any existing SDL tree (will need to
		 * be cloned before use). This class's constructor is used to create a new
		 * instance of a document area. With the following parameters:
		 * 
		 * @param origin Location marker or file the new tag will originate from
		 * @param path   relative path to the main file/archive, relative to the
		 *               application
		 */
		public DocumentArea(Origin origin, String path) {
			super(origin);
			SDLGen g = new SDLGen(getSdl());
			g.setName(TAG_NAME);
			// The path is stored as a child tag holding one value, the shape that tryValidate and
			// getPath expect.
			g.addChild("path").addValue(SDLValue.of(path));
		}

		/**
		 * Creates a new tag that attaches itself to the supplied SDL tree.
		 * 
		 * @param attachedSdl The tag to be wrapped and provided strongly typed access
		 * @return The wrapped SDLTag
		 */
		public static DocumentArea attach(SDLTag attachedSdl) {
			if (attachedSdl.getName().equals(TAG_NAME)) {
				return new DocumentArea(attachedSdl);
			} else {
				throw new SDLError(attachedSdl.getOrigin(),
						"Invalid tag '" + attachedSdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}

		/**
		 * Creates a deep copy of the wrapped tag, so you can subsequently edit that
		 * SDLTag without affecting this tag.
		 * 
		 * @return A new tag backed by a deep clone of the wrapped SDLTag
		 */
		@Override
		public DocumentArea clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Determine if the supplied tag name matches the name of this tag. Used by the
		 * attach static method and by TagCollection's getTag methods.
		 * 
		 * @param name The name to match.
		 * @return True if the name matches, otherwise false
		 */
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME))
				return true;
			return false;
		}

		/**
		 * Checks the backing SDL tree to determine if it meets all the requirements for
		 * this tag. As this is an older grammar tag, the checks will only go one level
		 * deep, as a class would always be used. So this will check the first level of
		 * tags inside this tag, but nested tags will just be found to have the right
		 * name and identifier counts. It is your responsibility to validate nested tags
		 * within nested tags.
		 * 
		 * @param errors A loggable where error messages will go
		 */
		@Override
		public boolean tryValidate(TagLogger errors) {
			// Starts from the Area checks so their failures stay in the result.
			var allValid = super.tryValidate(errors);
			// ********************************
			// Value Checks
			// ********************************
			if (getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size() > 0) {
				allValid = false;
				errors.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			// ********************************
			// Attributes Check
			// ********************************
			if (getSdl().getName().equals(TAG_NAME)) {
				for (var a : getSdl().getAttributes()) {
					// id and device-type are the only attributes accepted without a warning.
					if (a.getName().equals("id"))
						continue;
					if (a.getName().equals("device-type"))
						continue;
					errors.warning(a.getOrigin(), "Unexpected attribute '" + a.getName()
							+ "' for '" + getSdl().getName() + "'");
				}
			}

			// ********************************
			// Tag Checks
			// ********************************

			// Tag: repository
			// ********************************
			var repositoryFound = false;
			for (var t : getSdl().getChildren()) {
				if (t.getName().equals("repository")) {

					// Exactly one value is required; zero values and more than one are reported as
					// separate errors.
					if (t.getValues().size() == 0) {
						allValid = false;
						errors.error(t.getOrigin(),
								"Not enough values for '" + t.getName() + "' tag");
					}

					if (t.getValues().size() > 1) {
						allValid = false;
						errors.error(t.getOrigin(),
								"Too many values for '" + t.getName() + "' tag");
					}

					// The type can only be checked when a value is present
					if (t.getValues().size() > 0) {
						var v = t.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_STRING) {
							allValid = false;
							errors.error(
									v.getOrigin(),
									"Invalid type for '"
											+ t.getName()
											+ "' tag, expected string but got " + v.getType());
						}
					}

					if (repositoryFound) {
						errors.warning(t.getOrigin(), "Duplicate 'repository' tag");
					}
					repositoryFound = true;
				}
			}

			// Tag: path
			// ********************************
			var pathFound = false;
			for (var t : getSdl().getChildren()) {
				if (t.getName().equals("path")) {

					if (t.getValues().size() == 0) {
						allValid = false;
						errors.error(t.getOrigin(),
								"Not enough values for '" + t.getName() + "' tag");
					}

					if (t.getValues().size() > 1) {
						allValid = false;
						errors.error(t.getOrigin(),
								"Too many values for '" + t.getName() + "' tag");
					}

					// The type can only be checked when a value is present
					if (t.getValues().size() > 0) {
						var v = t.getValues().get(0);
						if (v.getType() != SDLValueType.SDL_STRING) {
							allValid = false;
							errors.error(
									v.getOrigin(),
									"Invalid type for '"
											+ t.getName()
											+ "' tag, expected string but got " + v.getType());
						}
					}

					if (pathFound) {
						errors.warning(t.getOrigin(), "Duplicate 'path' tag");
					}
					pathFound = true;
				}
			}
			// path is required and repository is optional; getPath throws when path is missing.
			if (!pathFound) {
				allValid = false;
				errors.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}

			// ****************************************
			// Tag Catchall - helpful in debug use
			// ****************************************
			if (getSdl().getName().equals(TAG_NAME)) {
				for (var t : getSdl().getChildren()) {
					var aName = t.getName();
					// title, icon and customization are only exempted from the warning here; this
					// method does not check their contents.
					if (aName.equals("title") || aName.equals("icon") || aName.equals("customization")
							|| aName.equals("repository") || aName.equals("path")) {
						continue;
					}
					errors.warning(t.getOrigin(), "Unexpected tag '" + t.getName() + "' for '"
							+ getSdl().getName() + "'");
				}
			}

			return allValid;
		}

		/**
		 * (Optional value) Repository ID for the document area (if present,
		 * path is treated as relative to the repository root)
		 * 
		 * @param parameters Parameter evaluator used to substitute parameter
		 *                   references in the value, or null to return the raw
		 *                   value.
		 * @return The named string value found for this value.
		 */
		public String getRepository(ParameterContext parameters) {
			for (var t : getSdl().getChildren()) {
				if (t.getName().equals("repository")) {
					// Only the first repository tag and its first value are read; a tag with no
					// values fails here, so call this after tryValidate has passed.
					return parameters != null ? parameters.apply(t.getValues().get(0).getOrigin(),
							t.getValues().get(0).getStringValue()) : t.getValues().get(0)
							.getStringValue();
				}
			}
			return null;
		}

		/**
		 * Same as the repository value description.
		 * 
		 * @see #getRepository(ParameterContext) for similar method with parameter support.
		 * @return The stored string value repository
		 */
		public String getRepository() {
			return getRepository(null);
		}

		/**
		 * Same as the repository value description.
		 * 
		 * @param repository Repository ID for the document area (if
		 *                   present, path is treated as relative to the repository
		 *                   root)
		 */
		public void setRepository(String repository) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
			// A null repository only removes the existing tags, leaving the optional tag absent.
			if (repository != null) {
				var val = SDLValue.of(repository);
				// The new tag takes its origin from the value.
				var g = new SDLGen(val.getOrigin(), "repository");
				g.addValue(val);
				getSdl().getChildren().add(insertIdx, g.get());
			}
		}

		/**
		 * (Required value) Relative path to the main file/archive, relative to the
		 * application installation, or repository root (when present)
		 * 
		 * @param parameters Parameter evaluator used to substitute parameter
		 *                   references in the value, or null to return the raw
		 *                   value.
		 * @return The named string value found for this value.
		 */
		public String getPath(ParameterContext parameters) {
			for (var t : getSdl().getChildren()) {
				if (t.getName().equals("path")) {
					// Only the first path tag and its first value are read; it relies on
					// tryValidate having found exactly one value.
					return parameters != null ? parameters.apply(t.getValues().get(0).getOrigin(),
							t.getValues().get(0).getStringValue()) : t.getValues().get(0)
							.getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}

		/**
		 * Same as the path value description.
		 * 
		 * @see #getPath(ParameterContext) for similar method with parameter support.
		 * @return The stored string value path
		 */
		public String getPath() {
			return getPath(null);
		}

		/**
		 * Same as the path value description.
		 * 
		 * @param path Relative path to the main file/archive, relative to the
		 *             application installation, or repository root (when present)
		 */
		public void setPath(String path) {
			var insertIdx = getSdl().getChildren().size();
			if (insertIdx > 0) {
				for (var i = insertIdx - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("path")) {
						getSdl().getChildren().remove(i);
						insertIdx = i;
					}
				}
			}
			var val = SDLValue.of(path);
			var g = new SDLGen(val.getOrigin(), "path");
			g.addValue(val);
			// The required path tag is always re-added, at the place of the first one removed or
			// at the end.
			getSdl().getChildren().add(insertIdx, g.get());
		}

		protected DocumentArea(SDLTag attachedSdl) {
			super(attachedSdl);
		}
	}

}
