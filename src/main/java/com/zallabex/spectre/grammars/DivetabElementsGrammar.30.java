package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Holds the tag wrappers for divetab elements; each keeps its data in the underlying SDL tag and
 * exposes it through getters and setters.
 */
public class DivetabElementsGrammar {

	/**
	 * A local divetab area declaration.
	 */
	public static class DocumentArea extends Area {
		public DocumentArea(String id, String repository, String path) {
			this(Origin.empty(), id, repository, path);
		}

		public DocumentArea(Origin origin, String id, String repository, String path) {
			super(origin, id);
			// The repository and path children are created here so the getters find them on a
			// freshly built tag.
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("repository").addValue(SDLValue.of(repository));
			gen.addChild("path").addValue(SDLValue.of(path));
		}

		
		/** Name of this tag */
		public static final String TAG_NAME = "document-area";

		/** Attach this tag type to an arbitrary SDL tag doing sanity checks */
		public static DocumentArea attach(SDLTag tag) {
			// A mismatched name throws SDLError instead of wrapping the tag.
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new DocumentArea(tag);
		}

		/** Performs a deep copy of this tag */
		public DocumentArea clone() {
			return attach(new SDLTag(getSdl()));
		}
	
		/** Checks if given tag name matches this tag */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}
	
		/** 
		 * Try to check that this tag follows its grammar and is semantically valid.
		 * 
		 * <p>
		 * It will check:
		 * </p>
		 * <ul>
		 * <li>Attribute syntax and presence
		 * <li>Value syntax and presence
		 * <li>Child syntax and presence
		 * <li>Grammar sanity (unexpected values, unexpected attributes, ...)
		 * </ul>
		 * 
		 * <p>
		 * It will check that
		 * </p>
		 * <ul>
		 * <li>Attriutes specified in grammar id present and have valid type
		 * <li>All attributes have known name
		 * <li>Values specified in grammar id present and have valid type
		 * <li>All values are necessary and are in valid order
		 * <li>Children specified in grammar id present and have valid tag name and content
		 * <li>All children are either necessary or optional and are in valid order
		 * </ul>
		 * 
		 * Tags that have errors and inconsistencies must be considered completely
		 * broken. 
		 * 
		 * @param logger Logger that receives all errors.
		 * @return true if no syntax errors were encountered, false if there were errors.
		 */
		public boolean tryValidate(TagLogger logger) {
			// Base class checks run first and their result is kept; each check below can only
			// clear ok, so every problem is logged in one pass.
			boolean ok = super.tryValidate(logger);
			
			
			// This tag takes no values of its own; its data lives in child tags.
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

	
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					// Only id is accepted here; unknown attributes warn without failing
					// validation.
					if(attribute.getName().equals("id")) continue;
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			int count;
			SDLValue tValue;
			
			
			count = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					if (tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					// The type is checked only when a value exists, so an empty tag gets just the
					// "Not enough values" error instead of failing at get(0).
					if (tag.getValues().size() > 0) {
						tValue = tag.getValues().get(0);
						if (tValue.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(tValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tValue.getType());
						}
					}
					// A second repository is only a warning, so ok stays true and the getters use
					// the first one.
					if (count != 0) logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
					count++;
				}
			}
			// A missing repository is an error, unlike a duplicate.
			if (count == 0) {
				ok = false;
				logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
			}
			
			
			count = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("path")) {
					if (tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						tValue = tag.getValues().get(0);
						if (tValue.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(tValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tValue.getType());
						}
					}
					if (count != 0) logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
					count++;
				}
			}
			if (count == 0) {
				ok = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}
			

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					// title and customization are accepted here but their content is not checked.
					if (
							name.equals("title")
							|| name.equals("customization")
							|| name.equals("repository")
							|| name.equals("path")
							) {
						// Ok
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return ok;
		}	

		
		
		/**
		 * Get string 'repository'
		 *
		 * <p>
		 * Paths of this divetab are relative to this repository.
		 * </p>
		 *
		 * @param parameters Get string value and replace any parameter expressions
		 * 
		 * @return The string
		 */
		public String getRepository(ParameterContext parameters) {
			// Only the first repository child is read, matching validation, which only warns on
			// duplicates. With no such child this throws SpectreInternalError, and a child without
			// a value fails at get(0), so parsed input should pass tryValidate first.
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					return (parameters != null) ? parameters.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Convenience function for getRepository(null)
		 * 
		 * @return The string
		 */
		public String getRepository() { 
			return getRepository(null); 
		}
	
		/**
		 * Set string 'repository'
		 * 
		 * <p>
		 * Paths of this diveta are relative to this repository.
		 * </p>
		 * 
		 * @param value The string
		 */
		public void setRepository(String value) {
			// Get position of first occurrence
			int tPos = getSdl().getChildren().size();
			// Remove all occurrences
			if (tPos > 0) {
				// Scanning from the end keeps lower indices valid after each removal and leaves
				// tPos at the lowest removed index, so the new child takes the place of the first
				// old one. Example: children title, repository, path, repository lose indices 3
				// and 1, and the new repository goes in at 1. With no match, tPos stays at the
				// child count and the child is appended.
				for (int i = tPos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						tPos = i;
					}
				}
			}
			{ // Reinsert at stored position
				SDLValue pValue = SDLValue.of(value);
				SDLGen gen = new SDLGen(pValue.getOrigin(), "repository");
				gen.addValue(pValue);
				getSdl().getChildren().add(tPos, gen.get());
			}
		}
		
		
		/**
		 * Get string 'path'
		 *
		 * <p>
		 * Path of divetab. Relative to the repository.
		 * </p>
		 *
		 * @param parameters Get string value and replace any parameter expressions
		 * 
		 * @return The string
		 */
		public String getPath(ParameterContext parameters) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("path")) {
					// First path child wins; a missing child throws SpectreInternalError and a
					// valueless one fails at get(0).
					return (parameters != null) ? parameters.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Convenience function for getPath(null)
		 * 
		 * @return The string
		 */
		public String getPath() { 
			return getPath(null); 
		}
	
		/**
		 * Set string 'path'
		 * 
		 * <p>
		 * Path of divetab. Relative to the repository.
		 * </p>
		 * 
		 * @param value The string
		 */
		public void setPath(String value) {
			// Get position of first occurrence
			int tPos = getSdl().getChildren().size();
			// Remove all occurrences
			if (tPos > 0) {
				// Same backward scan as setRepository: tPos ends at the first removed path index,
				// or at the child count when there was none.
				for (int i = tPos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("path")) {
						getSdl().getChildren().remove(i);
						tPos = i;
					}
				}
			}
			{ // Reinsert at stored position
				SDLValue pValue = SDLValue.of(value);
				SDLGen gen = new SDLGen(pValue.getOrigin(), "path");
				gen.addValue(pValue);
				getSdl().getChildren().add(tPos, gen.get());
			}
		}
	
	
	

		/** (DO NOT use) Internal constructor */
		protected DocumentArea(SDLTag tag) {
			super(tag);
		}
	}

	
	/**
	 * A remote divetab reference.
	 */
	public static class DocumentReference extends LinkReference {
		public DocumentReference(String repository) {
			this(Origin.empty(), repository);
		}

		public DocumentReference(Origin origin, String repository) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("repository").addValue(SDLValue.of(repository));
			// The empty path child lets getPath() find a tag straight away; it has no value yet,
			// so getPath().getPath() returns null until one is set.
			gen.addChild((new DocumentReferencePath(Origin.empty())).getSdl());
		}

		
		/** Name of this tag */
		public static final String TAG_NAME = "document";

		/** Attach this tag type to an arbitrary SDL tag doing sanity checks */
		public static DocumentReference attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new DocumentReference(tag);
		}

		/** Performs a deep copy of this tag */
		public DocumentReference clone() {
			return attach(new SDLTag(getSdl()));
		}
	
		/** Checks if given tag name matches this tag */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}
	
		/** 
		 * Try to check that this tag follows its grammar and is semantically valid.
		 * 
		 * <p>
		 * It will check:
		 * </p>
		 * <ul>
		 * <li>Attribute syntax and presence
		 * <li>Value syntax and presence
		 * <li>Child syntax and presence
		 * <li>Grammar sanity (unexpected values, unexpected attributes, ...)
		 * </ul>
		 * 
		 * <p>
		 * It will check that
		 * </p>
		 * <ul>
		 * <li>Attriutes specified in grammar id present and have valid type
		 * <li>All attributes have known name
		 * <li>Values specified in grammar id present and have valid type
		 * <li>All values are necessary and are in valid order
		 * <li>Children specified in grammar id present and have valid tag name and content
		 * <li>All children are either necessary or optional and are in valid order
		 * </ul>
		 * 
		 * Tags that have errors and inconsistencies must be considered completely
		 * broken. 
		 * 
		 * @param logger Logger that receives all errors.
		 * @return true if no syntax errors were encountered, false if there were errors.
		 */
		public boolean tryValidate(TagLogger logger) {
			boolean ok = super.tryValidate(logger);
			
			
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

			SDLValue preloadValue = getSdl().getAttributeValue("preload");
			// preload is optional; its type is checked only when present.
			if ((preloadValue != null) && (preloadValue.getType() != SDLValueType.SDL_BOOLEAN)) {
				ok = false;
				logger.error(preloadValue.getOrigin(), "Invalid type for 'preload' attribute, expected boolean but got " + preloadValue.getType());
			}
	
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if(attribute.getName().equals("preload")) continue;
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			int count;
			SDLValue tValue;
			
			
			count = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					if (tag.getValues().size() == 0) {
						ok = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 1) {
						ok = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if (tag.getValues().size() > 0) {
						tValue = tag.getValues().get(0);
						if (tValue.getType() != SDLValueType.SDL_STRING) {
							ok = false;
							logger.error(tValue.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + tValue.getType());
						}
					}
					if (count != 0) logger.warning(tag.getOrigin(), "Duplicate 'repository' tag");
					count++;
				}
			}
			if (count == 0) {
				ok = false;
				logger.error(getOrigin(), "Missing 'repository' tag in '" + getSdl().getName() + "'");
			}
			
			
			// Path children are matched and checked through DocumentReferencePath, so the nested
			// tag's own value and column attribute get validated.
			count = 0;
			for (SDLTag tag : getSdl().getChildren()) {
				if (DocumentReferencePath.matchTagName(tag.getName())) {
					// Validating before the && keeps the nested check and its messages running
					// even when ok is already false; with the operands swapped, short-circuiting
					// would skip them.
					ok = DocumentReferencePath.attach(tag).tryValidate(logger) && ok;
					if (count != 0) logger.warning(tag.getOrigin(), "Duplicate 'path' tag");
					count++;
				}
			}
			if (count == 0) {
				ok = false;
				logger.error(getOrigin(), "Missing 'path' tag in '" + getSdl().getName() + "'");
			}
			

			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					String name = tag.getName();
					if (
							name.equals("repository")
							|| name.equals("path")
							) {
						// Ok
					} else {
						logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			}
			
			return ok;
		}	

		
		
		/**
		 * Get boolean attribute 'preload'.
		 *
		 * <p>
		 * Indicates whether the divetab should be preloaded on startup.
		 * </p>
		 *
		 * @return The boolean attribute or null if not set.
		 */
		public Boolean getPreload() {
			SDLValue value = getSdl().getAttributeValue("preload");
			if (value == null) return null;
			return value.getBooleanValue();
		}

		/**
		 * Set boolean attribute 'preload'.
		 * 
		 * <p>
		 * Indicates whether the divetab should be preloaded on startup.
		 * </p>
		 * 
		 * @param value Value or null to unset
		 */
		public void setPreload(Boolean value) {
			// Null removes the attribute, so getPreload() returns null again rather than false.
			if (value == null) {
				getSdl().removeAttribute("preload");
			} else {
				getSdl().setAttribute(new SDLAttribute("preload", SDLValue.of(value.booleanValue())));
			}
		}
		
		
		
		/**
		 * Get string 'repository'
		 *
		 * <p>
		 * Paths of this divetab are relative to this repository.
		 * </p>
		 *
		 * @param parameters Get string value and replace any parameter expressions
		 * 
		 * @return The string
		 */
		public String getRepository(ParameterContext parameters) {
			for (SDLTag tag : getSdl().getChildren()) {
				if (tag.getName().equals("repository")) {
					// First repository child wins; a missing child throws SpectreInternalError and
					// a valueless one fails at get(0).
					return (parameters != null) ? parameters.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue()) : tag.getValues().get(0).getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Convenience function for getRepository(null)
		 * 
		 * @return The string
		 */
		public String getRepository() { 
			return getRepository(null); 
		}
	
		/**
		 * Set string 'repository'
		 * 
		 * <p>
		 * Paths of this diveta are relative to this repository.
		 * </p>
		 * 
		 * @param value The string
		 */
		public void setRepository(String value) {
			// Get position of first occurrence
			int tPos = getSdl().getChildren().size();
			// Remove all occurrences
			if (tPos > 0) {
				// Backward scan so removals don't shift indices still to be visited; tPos ends at
				// the first old repository, or at the end when there was none.
				for (int i = tPos - 1; i >= 0; i--) {
					if (getSdl().getChildren().get(i).getName().equals("repository")) {
						getSdl().getChildren().remove(i);
						tPos = i;
					}
				}
			}
			{ // Reinsert at stored position
				SDLValue pValue = SDLValue.of(value);
				SDLGen gen = new SDLGen(pValue.getOrigin(), "repository");
				gen.addValue(pValue);
				getSdl().getChildren().add(tPos, gen.get());
			}
		}
		
		
		/**
		 * Get tag 'path'
		 *
		 * @return The tag
		 */
		public DocumentReferencePath getPath() {
			// Wraps the first path child through attach; throws SpectreInternalError when there is
			// none.
			for (SDLTag tag : getSdl().getChildren()) {
				if (DocumentReferencePath.matchTagName(tag.getName())) {
					return DocumentReferencePath.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
	
		/**
		 * Set tag 'path'
		 * 
		 * @param value The tag
		 */
		public void setPath(DocumentReferencePath value) {
			// Get position of first occurrence
			int tPos = getSdl().getChildren().size();
			// Remove all occurrences
			if (tPos > 0) {
				// Same first-position rule as the string setters. Removal happens before
				// value.getSdl() is read, so a null value throws only after the old path children
				// are gone.
				for (int i = tPos - 1; i >= 0; i--) {
					if (DocumentReferencePath.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						tPos = i;
					}
				}
			}
			{ // Reinsert at stored position
				getSdl().getChildren().add(tPos, value.getSdl());
			}
		}
	
	
	

		/** (DO NOT use) Internal constructor */
		protected DocumentReference(SDLTag tag) {
			super(tag);
		}
	}

	
	/**
	 * A path/column declaration.
	 */
	public static class DocumentReferencePath extends TagBase {
		public DocumentReferencePath() {
			this(Origin.empty());
		}

		public DocumentReferencePath(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		
		/** Name of this tag */
		public static final String TAG_NAME = "path";

		/** Attach this tag type to an arbitrary SDL tag doing sanity checks */
		public static DocumentReferencePath attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new DocumentReferencePath(tag);
		}

		/** Performs a deep copy of this tag */
		public DocumentReferencePath clone() {
			return attach(new SDLTag(getSdl()));
		}
	
		/** Checks if given tag name matches this tag */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}
	
		/** 
		 * Try to check that this tag follows its grammar and is semantically valid.
		 * 
		 * <p>
		 * It will check:
		 * </p>
		 * <ul>
		 * <li>Attribute syntax and presence
		 * <li>Value syntax and presence
		 * <li>Child syntax and presence
		 * <li>Grammar sanity (unexpected values, unexpected attributes, ...)
		 * </ul>
		 * 
		 * <p>
		 * It will check that
		 * </p>
		 * <ul>
		 * <li>Attriutes specified in grammar id present and have valid type
		 * <li>All attributes have known name
		 * <li>Values specified in grammar id present and have valid type
		 * <li>All values are necessary and are in valid order
		 * <li>Children specified in grammar id present and have valid tag name and content
		 * <li>All children are either necessary or optional and are in valid order
		 * </ul>
		 * 
		 * Tags that have errors and inconsistencies must be considered completely
		 * broken. 
		 * 
		 * @param logger Logger that receives all errors.
		 * @return true if no syntax errors were encountered, false if there were errors.
		 */
		public boolean tryValidate(TagLogger logger) {
			// No base class check here; validation starts from true.
			boolean ok = true;
			
			
			// The value is optional; only the first one is type-checked.
			if (getSdl().getValues().size() > 0) {
				SDLValue tValue = getSdl().getValues().get(0);
				if (tValue.getType() != SDLValueType.SDL_STRING) {
					ok = false;
					logger.error(tValue.getOrigin(), "Invalid type for 'path' value, expected string but got " + tValue.getType());
				}
			}

			SDLValue columnValue = getSdl().getAttributeValue("column");
			if ((columnValue != null) && (columnValue.getType() != SDLValueType.SDL_STRING)) {
				ok = false;
				logger.error(columnValue.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + columnValue.getType());
			}
	
			// The name check limits these warnings to a tag that actually carries the name path.
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					if(attribute.getName().equals("column")) continue;
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}	

		
		
		/**
		 * Get string value #0.
		 *
		 * <p>
		 * Relative path of divetab
		 * </p>
		 *
		 * <p>
		 * If not null, this path must be used to look up the divetab displayed at the bottom of the area.
		 * The selected element must be a <i>file</i>.
		 * Otherwise if null, this path must be used to look up the first file of any selected element in the upper file/directory table.
		 * The path may require parameters which must be taken from the selected element in the upper file/directory table.
		 * </p>
		 *
		 * @param parameters Get string value and replace any parameter expressions
		 * 
		 * @return The string or null if not set.
		 */
		public String getPath(ParameterContext parameters) {
			// No value means null, which the documentation above gives its own meaning, so callers
			// must handle it.
			if (getSdl().getValues().size() <= 0) return null;
			return (parameters != null) ? parameters.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
	
		/**
		 * Convenience function for getPath(null)
		 * 
		 * @return The string
		 */
		public String getPath() { 
			return getPath(null); 
		}
	
		/**
		 * Set string value #0.
		 * 
		 * <p>
		 * Relative path of divetab
		 * </p>
		 * 
		 * <p>
		 * If not null, this path must be used to look up the divetab displayed at the bottom of the area.
		 * The selected element must be a <i>file</i>.
		 * Otherwise if null, this path must be used to look up the first file of any selected element in the upper file/directory table.
		 * The path may require parameters which must be taken from the selected element in the upper file/directory table.
		 * </p>
		 * 
		 * @param value String or null to unset
		 */
		public void setPath(String value) {
			while (getSdl().getValues().size() > 0) getSdl().getValues().remove(0);
			// The loop leaves no values at all, so null keeps the tag empty and getPath() then
			// returns null; otherwise the string becomes value 0.
			if (value != null) getSdl().getValues().add(SDLValue.of(value));
		}
		
		
		/**
		 * Get string attribute 'column'.
		 *
		 * <p>
		 * Selects a property column in the upper table that contains
		 * the path of a divetab.
		 * </p>
		 *
		 * <p>
		 * If not set, the only column in that table will be selected.
		 * </p>
		 *
		 * @param parameters Get string value and replace any parameter expressions
		 * 
		 * @return The string or null if not set.
		 */
		public String getPathColumn(ParameterContext parameters) {
			SDLValue value = getSdl().getAttributeValue("column");
			if (value == null) return null;
			// With no context the raw string is returned; otherwise parameter expressions are
			// replaced, using the value's origin for messages.
			return (parameters != null) ? parameters.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
	
		/**
		 * Convenience function for getPathColumn(null)
		 * 
		 * @return The string
		 */
		public String getPathColumn() { 
			return getPathColumn(null); 
		}
	
		/**
		 * Set string attribute 'column'.
		 * 
		 * <p>
		 * Selects a property column in the upper table that contains
		 * the path of a divetab.
		 * </p>
		 * 
		 * <p>
		 * If not set, the only column in that table will be selected.
		 * </p>
		 * 
		 * @param value String or null to unset
		 */
		public void setPathColumn(String value) {
			if (value == null) {
				getSdl().removeAttribute("column");
			} else {
				getSdl().setAttribute(new SDLAttribute("column", SDLValue.of(value)));
			}
		}
		
		
		
	
	

		/** (DO NOT use) Internal constructor */
		protected DocumentReferencePath(SDLTag tag) {
			super(tag);
		}
	}

	
	/**
	 * Expand the table column(s) used for dimension select input box(es).
	 */
	public static class ExpandDimcounts extends TagBase {
		public ExpandDimcounts() {
			this(Origin.empty());
		}

		public ExpandDimcounts(Origin origin) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}

		
		/** Name of this tag */
		public static final String TAG_NAME = "expand-dimcounts";

		/** Attach this tag type to an arbitrary SDL tag doing sanity checks */
		public static ExpandDimcounts attach(SDLTag tag) {
			if (!tag.getName().equals(TAG_NAME)) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
			}
			return new ExpandDimcounts(tag);
		}

		/** Performs a deep copy of this tag */
		public ExpandDimcounts clone() {
			return attach(new SDLTag(getSdl()));
		}
	
		/** Checks if given tag name matches this tag */
		public static boolean matchTagName(String tagName) {
			if (tagName.equals(TAG_NAME)) return true;
			return false;
		}
	
		/** 
		 * Try to check that this tag follows its grammar and is semantically valid.
		 * 
		 * <p>
		 * It will check:
		 * </p>
		 * <ul>
		 * <li>Attribute syntax and presence
		 * <li>Value syntax and presence
		 * <li>Child syntax and presence
		 * <li>Grammar sanity (unexpected values, unexpected attributes, ...)
		 * </ul>
		 * 
		 * <p>
		 * It will check that
		 * </p>
		 * <ul>
		 * <li>Attriutes specified in grammar id present and have valid type
		 * <li>All attributes have known name
		 * <li>Values specified in grammar id present and have valid type
		 * <li>All values are necessary and are in valid order
		 * <li>Children specified in grammar id present and have valid tag name and content
		 * <li>All children are either necessary or optional and are in valid order
		 * </ul>
		 * 
		 * Tags that have errors and inconsistencies must be considered completely
		 * broken. 
		 * 
		 * @param logger Logger that receives all errors.
		 * @return true if no syntax errors were encountered, false if there were errors.
		 */
		public boolean tryValidate(TagLogger logger) {
			// A bare marker tag: any value fails validation, while attributes and children only
			// produce warnings.
			boolean ok = true;
			
			
			if (getSdl().getName().equals(TAG_NAME) && (getSdl().getValues().size() > 0)) {
				ok = false;
				logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
			}

	
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLAttribute attribute : getSdl().getAttributes()) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			
			
			if (getSdl().getName().equals(TAG_NAME)) {
				for (SDLTag tag : getSdl().getChildren()) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return ok;
		}	

		
		
	
	

		/** (DO NOT use) Internal constructor */
		protected ExpandDimcounts(SDLTag tag) {
			super(tag);
		}
	}

	
}
