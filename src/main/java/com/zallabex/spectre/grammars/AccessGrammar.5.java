package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccessGrammar {
	
	/**
	 * Rules to define which divetab areas are accessible
	 */
	public static class DivetabAccess extends TagBase {
		public final static String TAG_NAME = "divetab-access";
		
		protected DivetabAccess(SDLTag sdl) {
			super(sdl);
		}

		public DivetabAccess() {
			this(Origin.empty());
		}

		public DivetabAccess(Origin origin) {
			super(origin);
			
			// The empty tag from super gets its name here, which is what later attach and
			// matchTagName calls rely on.
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
		}
		
		/**
		 * Wraps the given tag rather than building a new one, and throws SDLError when the name
		 * differs from TAG_NAME.
		 */
		public static DivetabAccess attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new DivetabAccess(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		/**
		 * Goes through attach, so the copy is checked against TAG_NAME again and comes back as the
		 * same type.
		 */
		@Override
		public DivetabAccess clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("divetab-access")) return true;
			return false;
		}

		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for type-specific checking items
			 if (this.getSdl().getName().equals("divetab-access")) {
				 // divetab-access takes no values; any value fails validation.
				 if (this.getSdl().getValues().size() > 0) {
					 validationResult = false;
					 logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 if (this.getSdl().getName().equals("divetab-access")) {
				 // Attributes are never expected here, but they only produce warnings.
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 boolean restrict_areas = false;
			 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
			 while (iterator.hasNext()) {
				 SDLTag next = iterator.next();
				 if (DivetabRestrictAreas.matchTagName(next.getName())) {
					 // The child is validated before the && so that every child is checked and
					 // logs its errors even after an earlier failure. Putting validationResult
					 // first would skip later children.
					 validationResult = DivetabRestrictAreas.attach(next).tryValidate(logger) && validationResult;
					 // A duplicate is only a warning, and each copy is still validated.
					 // getRestrictAreas returns the first one.
					 if (restrict_areas)
						 logger.warning(next.getOrigin(), "Duplicate 'restrict-areas' tag");
					 restrict_areas = true;
				 }
			 }
			 iterator = this.getSdl().getChildren().iterator();
			 while (iterator.hasNext()) {
				 SDLTag next = iterator.next();
				 if (DivetabAreaRule.matchTagName(next.getName())) {
					 validationResult = DivetabAreaRule.attach(next).tryValidate(logger) && validationResult;
				 }
			 }
			 
			 if (this.getSdl().getName().equals("divetab-access")) {
				 iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 // Only restrict-areas and allow-area are expected children. Anything else is
					 // a warning, not a failure.
					 if (next.getName().equals("restrict-areas")) ; // ok
					 else if (next.getName().equals("allow-area")) ; // ok
					 else 
						 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * Returns the first restrict-areas child, or null when there is none.
		 */
		public DivetabRestrictAreas getRestrictAreas() {
			Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
			while (iterator.hasNext()) {
				SDLTag next = iterator.next();
				if (DivetabRestrictAreas.matchTagName(next.getName()))
					return (DivetabRestrictAreas.attach(next));
			}
			return null;
		}
		
		/**
		 * Replaces every restrict-areas child with value, keeping the position of the first one
		 * removed; if none existed, value is appended at the end. Passing null only removes.
		 * Example: children [a, restrict, b, restrict] lose indexes 3 then 1, so first is 1 and
		 * the result is [a, value, b].
		 */
		public void setRestrictAreas(DivetabRestrictAreas value) {
			int index = this.getSdl().getChildren().size();
			
			// scanning backwards, the last removal is the lowest removed index
			int first = -1;
			for (int remove = index - 1; remove >= 0; remove--) {
				if (DivetabRestrictAreas.matchTagName(this.getSdl().getChildren().get(remove).getName())) {
					this.getSdl().getChildren().remove(remove);
					first = remove;
				}
			}
			if (first >= 0) index = first;
			
			if (value != null) {
				this.getSdl().getChildren().add(index, value.getSdl());
			}
		}
		/**
		 * Wraps each allow-area child in document order. The result is a new list, so adding to or
		 * removing from it does not change the tag; use setAreaRules or the areaRules* methods.
		 */
		public List<DivetabAreaRule> getAreaRules() {
			List<DivetabAreaRule> matches = new ArrayList<DivetabAreaRule>();
			Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
			while (iterator.hasNext()) {
				SDLTag next = iterator.next();	
				if (DivetabAreaRule.matchTagName(next.getName()))
					matches.add(DivetabAreaRule.attach(next));
			}
			return matches;
		}
		/**
		 * Same as setRestrictAreas, but the new rules go in as one contiguous block starting at
		 * the lowest removed index, in list order. An empty list only removes the existing
		 * allow-area children.
		 */
		public void setAreaRules(List<DivetabAreaRule> values) {
			int index = this.getSdl().getChildren().size();
			
			// scanning backwards, the last removal is the lowest removed index
			int first = -1;
			for (int remove = index - 1; remove >= 0; remove--) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(remove).getName())) {
					this.getSdl().getChildren().remove(remove);
					first = remove;
				}
			}
			if (first >= 0) index = first;
			
			Iterator<DivetabAreaRule> iterator = values.iterator();
			while (iterator.hasNext()) {
				DivetabAreaRule next = iterator.next();
				// Post-increment keeps the block in list order, since each rule lands after the
				// one before it.
				this.getSdl().getChildren().add(index++, next.getSdl());
			}
		}
		/**
		 * index counts only allow-area children. Other tags are skipped, so the removed SDL
		 * position can differ from index. An index past the rule count, or a negative one, throws.
		 */
		public void areaRulesRemove(int index) {
			int classIndex = 0;
			for (int sdlIndex = 0; sdlIndex < this.getSdl().getChildren().size(); sdlIndex++) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					if (index == classIndex) {
						this.getSdl().getChildren().remove(sdlIndex);
						return;
					}
					classIndex++;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Replaces in place, so the rule keeps its position among the other children. Indexing and
		 * bounds work as in areaRulesRemove.
		 */
		public void areaRulesSet(int index, DivetabAreaRule value) {
			int classIndex = 0;
			for (int sdlIndex = 0; sdlIndex < this.getSdl().getChildren().size(); sdlIndex++) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					if (index == classIndex) {
						this.getSdl().getChildren().set(sdlIndex, value.getSdl());
						return;
					}
					classIndex++;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * index counts allow-area children only, not all children. An index equal to the current
		 * rule count inserts right after the last rule. Any larger or negative index throws.
		 */
		public void areaRulesInsert(int index, DivetabAreaRule value) {
			int classIndex = 0;
			// Starts at the last child so that, with no rules present, index 0 appends at the very
			// end.
			int previousSdlIndex = this.getSdl().getChildren().size() - 1;
			for (int sdlIndex = 0; sdlIndex < this.getSdl().getChildren().size(); sdlIndex++) {
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					if (index == classIndex) {
						this.getSdl().getChildren().add(sdlIndex, value.getSdl());
						return;
					}
					classIndex++;
					previousSdlIndex = sdlIndex;
				}
			}
			// Example: children [restrict, allow, x] with index 1 leaves previousSdlIndex at 1, so
			// the rule goes in at 2, after the allow and before x.
			if (index == classIndex)
				this.getSdl().getChildren().add(previousSdlIndex + 1, value.getSdl());
			else 
				throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Puts the rule right after the last existing allow-area child, or at the end if there is
		 * none, so other children keep their places.
		 */
		public void areaRulesAppend(DivetabAreaRule value) {
			int previousSdlIndex = this.getSdl().getChildren().size() - 1;
			for (int sdlIndexInverse = 0; sdlIndexInverse < this.getSdl().getChildren().size(); sdlIndexInverse++) {
				// Walks from the last child back to the first, so the break stops at the highest
				// matching index.
				int sdlIndex = (this.getSdl().getChildren().size() - 1) - sdlIndexInverse;
				if (DivetabAreaRule.matchTagName(this.getSdl().getChildren().get(sdlIndex).getName())) {
					previousSdlIndex = sdlIndex;
					break;
				}
			}
			this.getSdl().getChildren().add(previousSdlIndex + 1, value.getSdl());
		}
	}


	/**
	 * Divetab area access rule
	 */
	public static abstract class DivetabAreaRule extends Rule {
		protected DivetabAreaRule(SDLTag sdl) {
			super(sdl);
		}
		
		protected DivetabAreaRule(Origin origin) {
			super(origin);
		}


		/**
		 * allow-area is the only concrete area rule, and it is dispatched by tag name.
		 */
		public static DivetabAreaRule attach(SDLTag sdl) {
			if (DivetabAllowArea.matchTagName(sdl.getName()))
				return DivetabAllowArea.attach(sdl); 
			else  throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected 'allow-area'");
		}

		@Override
		public DivetabAreaRule clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("allow-area")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean validationResult = true;
			validationResult = super.tryValidate(logger) && validationResult;
			return validationResult;
		}
	}

	/**
	 * Base abstract class
	 */
	public static abstract class Condition extends TagBase {
		protected Condition(SDLTag sdl) {
			super(sdl);
		}
		
		protected Condition(Origin origin) {
			super(origin);
		}


		/**
		 * Picks the concrete subclass from the tag name. Any name outside the three conditions
		 * throws SDLError.
		 */
		public static Condition attach(SDLTag sdl) {
			if (GroupCondition.matchTagName(sdl.getName()))
				return GroupCondition.attach(sdl); 
			else if (PropertyCondition.matchTagName(sdl.getName()))
				return PropertyCondition.attach(sdl); 
			else if (UserCondition.matchTagName(sdl.getName()))
				return UserCondition.attach(sdl); 
			else  throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'if-group', 'if-property', 'if-user'");
		}

		@Override
		public Condition clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals("if-group")) return true;
			else if (name.equals("if-property")) return true;
			else if (name.equals("if-user")) return true;
			return false;
		}
		
		/**
		 * The base condition adds no checks, so it always passes.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean validationResult = true;
			return validationResult;
		}
	}


	/**
	 * Base class of the rules describing access to the cbase table rows
	 */
	public static abstract class CbaseRowRule extends Rule {
		protected CbaseRowRule(SDLTag sdl) {
			super(sdl);
		}
		
		protected CbaseRowRule(Origin origin) {
			super(origin);
		}


		public static CbaseRowRule attach(SDLTag sdl) {
			if (CbaseAllowAllRows.matchTagName(sdl.getName()))
				return CbaseAllowAllRows.attach(sdl); 
			else if (CbaseLimitRowsByFilter.matchTagName(sdl.getName()))
				return CbaseLimitRowsByFilter.attach(sdl); 
			else if (CbaseLimitRowsByProperty.matchTagName(sdl.getName()))
				return CbaseLimitRowsByProperty.attach(sdl); 
			else if (CbaseLimitRowsByPropertyValueDeprecated.matchTagName(sdl.getName()))
				return CbaseLimitRowsByPropertyValueDeprecated.attach(sdl); 
			else if (CbaseLimitRowsByUsernameColumn.matchTagName(sdl.getName()))
				return CbaseLimitRowsByUsernameColumn.attach(sdl); 
			else if (CbaseLimitRowsByValueDeprecated.matchTagName(sdl.getName()))
				return CbaseLimitRowsByValueDeprecated.attach(sdl); 
			else if (CbaseLimitRowsByValues.matchTagName(sdl.getName()))
				return CbaseLimitRowsByValues.attach(sdl); 
			else  throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected one of: 'allow-all-rows', 'limit-rows-by-filter', 'limit-rows-by-property', 'limit-rows-by-username-column', 'limit-rows-by-values'");
		}

		@Override
		public CbaseRowRule clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		
		/**
		 * Accepts the deprecated names as well, so old files still match. attach maps them to
		 * their Deprecated classes, but its error message lists only the current names.
		 */
		public static boolean matchTagName(String name) {
			if (name.equals("allow-all-rows")) return true;
			if (name.equals("limit-rows-by-filter")) return true;
			if (name.equals("limit-rows-by-property")) return true;
			if (name.equals("limit-rows-by-property-value")) return true; // deprecated
			if (name.equals("limit-rows-by-property-values")) return true; // deprecated
			if (name.equals("limit-rows-by-username-column")) return true;
			if (name.equals("limit-rows-by-value")) return true; // deprecated
			if (name.equals("limit-rows-by-values")) return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean validationResult = true;
			validationResult = super.tryValidate(logger) && validationResult;
			return validationResult;
		}
	}

	public static class CbaseLimitRowsProperty extends TagBase {
		public final static String TAG_NAME = "property";
		
		protected CbaseLimitRowsProperty(SDLTag sdl) {
			super(sdl);
		}

		public CbaseLimitRowsProperty(String value) {
			this(Origin.empty(), value);
		}

		public CbaseLimitRowsProperty(Origin origin, String value) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
			// The single value that getProperty reads at position 0.
			sdlGen.addValue(SDLValue.of(value));
		}
		
		public static CbaseLimitRowsProperty attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new CbaseLimitRowsProperty(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public CbaseLimitRowsProperty clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("property")) return true;
			return false;
		}

		/**
		 * A valid property tag has exactly one string value, no attributes and no children. Extra
		 * attributes or children are warnings only.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for values checking
			 if (this.getSdl().getValues().size() > 0) {
				 SDLValue value = this.getSdl().getValues().get(0);
				 if (value.getType() != SDLValueType.SDL_STRING) {
					 validationResult = false;
					 logger.error(value.getOrigin(), "Invalid type for 'property' value, expected string but got "+value.getType());
				 }
			 } else {
				 validationResult = false;
				 logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
			 }
			 // Checked apart from the type check, so one tag can log both a type error and a count
			 // error.
			 if (this.getSdl().getName().equals("property") && this.getSdl().getValues().size() > 1) {
				 validationResult = false;
				 logger.error(this.getOrigin(), "Too many values for '"+this.getSdl().getName()+"'");
			 }
			 // Code for type-specific checking items
			 
			 if (this.getSdl().getName().equals("property")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 if (this.getSdl().getName().equals("property")) {
				 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * Reads only the first value. With a context, the string and its origin go through
		 * context.apply. With null, the raw string is returned.
		 */
		public String getProperty(ParameterContext context) {
			return context != null ? context.apply(this.getSdl().getValues().get(0).getOrigin(), this.getSdl().getValues().get(0).getStringValue()) : this.getSdl().getValues().get(0).getStringValue();
		}
		
		public String getProperty() {
			return getProperty(null);
		}
		
		/**
		 * Overwrites position 0, so a value must already be there, as the public constructors
		 * ensure.
		 */
		public void setProperty(String value) {
			this.getSdl().getValues().set(0, SDLValue.of(value));
		}
	}


	public static class CbaseLimitRowsValues extends TagBase {
		public final static String TAG_NAME = "values";
		
		protected CbaseLimitRowsValues(SDLTag sdl) {
			super(sdl);
		}

		public CbaseLimitRowsValues(List<String> values) {
			this(Origin.empty(), values);
		}

		public CbaseLimitRowsValues(Origin origin, List<String> values) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
			Iterator<String> iterator = values.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				sdlGen.addValue(SDLValue.of(next));
			}
		}
		
		public static CbaseLimitRowsValues attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new CbaseLimitRowsValues(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public CbaseLimitRowsValues clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("values")) return true;
			return false;
		}

		/**
		 * Every value must be a string. Attributes and children are warnings only.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for values checking
			 if (this.getSdl().getValues().size() > 0) {
				 int index = 0;
				 while (this.getSdl().getValues().size() > index) {
					 SDLValue value = this.getSdl().getValues().get(index++);
					 if (value.getType() != SDLValueType.SDL_STRING) {
						 validationResult = false;
						 logger.error(value.getOrigin(), "Invalid type for 'values' value, expected string but got "+value.getType());
					 }
				 }
				 if (index == 0) {
					 validationResult = false;
					 logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
				 }
			 }
			 // Code for type-specific checking items
			 
			 if (this.getSdl().getName().equals("values")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 if (this.getSdl().getName().equals("values")) {
				 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * Values keep their tag order. The method throws SpectreInternalError when the tag holds
		 * no values, so callers can rely on a non-empty list.
		 */
		public List<String> getValues(ParameterContext context) {
			List<String> list = new ArrayList<String>();
			for (int index = 0; index < this.getSdl().getValues().size(); index++)
				list.add(context != null ? context.apply(this.getSdl().getValues().get(index).getOrigin(), this.getSdl().getValues().get(index).getStringValue()) : this.getSdl().getValues().get(index).getStringValue());
			if (list.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return list;
		}
		
		public List<String> getValues() {
			return getValues(null);
		}
		
		/**
		 * Clears all values first, so an empty list leaves the tag with no values, and getValues
		 * will then throw.
		 */
		public void setValues(List<String> value) {
			while (this.getSdl().getValues().size() > 0)
				this.getSdl().getValues().remove(0);
			Iterator<String> iterator = value.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				this.getSdl().getValues().add(SDLValue.of(next));
			}
		}
		
		/**
		 * The tag's values hold nothing but these strings, so index maps straight to the SDL value
		 * position.
		 */
		public void valuesRemove(int index) {
			int classIndex = 0;
		this.getSdl().getValues().remove(classIndex + index);
		
		}
		
		public void valuesSet(int index, String value) {
			int classIndex = 0;
		this.getSdl().getValues().set(classIndex + index, SDLValue.of(value));
		
		}
		public void valuesInsert(int index, String value) {
			int classIndex = 0;
		this.getSdl().getValues().add(classIndex + index, SDLValue.of(value));
		
		}
		
		public void valuesAppend(String value) {
		this.getSdl().getValues().add(SDLValue.of(value));
		}
	}


	public static class CbaseRestrictColumns extends TagBase {
		public final static String TAG_NAME = "restrict-columns";
		
		protected CbaseRestrictColumns(SDLTag sdl) {
			super(sdl);
		}

		public CbaseRestrictColumns(List<String> columns) {
			this(Origin.empty(), columns);
		}

		public CbaseRestrictColumns(Origin origin, List<String> columns) {
			super(origin);
			
			SDLGen sdlGen = new SDLGen(this.getSdl());
			sdlGen.setName(TAG_NAME);
			Iterator<String> iterator = columns.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				sdlGen.addValue(SDLValue.of(next));
			}
		}
		
		public static CbaseRestrictColumns attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME))
				return new CbaseRestrictColumns(sdl);
			else throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
		}

		@Override
		public CbaseRestrictColumns clone() {
			return attach(new SDLTag(this.getSdl()));
		}
		public static boolean matchTagName(String name) {
			if (name.equals("restrict-columns")) return true;
			return false;
		}

		/**
		 * Every column must be a string. Attributes and children are warnings only.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			 boolean validationResult = true;
			 
			 // Code for values checking
			 if (this.getSdl().getValues().size() > 0) {
				 int index = 0;
				 while (this.getSdl().getValues().size() > index) {
					 SDLValue value = this.getSdl().getValues().get(index++);
					 if (value.getType() != SDLValueType.SDL_STRING) {
						 validationResult = false;
						 logger.error(value.getOrigin(), "Invalid type for 'columns' value, expected string but got "+value.getType());
					 }
				 }
				 if (index == 0) {
					 validationResult = false;
					 logger.error(this.getOrigin(), "Not enough values for '"+this.getSdl().getName()+"'");
				 }
			 }
			 // Code for type-specific checking items
			 
			 if (this.getSdl().getName().equals("restrict-columns")) {
				 Iterator<SDLAttribute> iterator = this.getSdl().getAttributes().iterator();
				 while (iterator.hasNext()) {
					 SDLAttribute next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected attribute '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			 
			 if (this.getSdl().getName().equals("restrict-columns")) {
				 Iterator<SDLTag> iterator = this.getSdl().getChildren().iterator();
				 while (iterator.hasNext()) {
					 SDLTag next = iterator.next();
					 logger.warning(next.getOrigin(),"Unexpected tag '"+next.getName()+"' for '"+this.getSdl().getName()+"'");
				 }
			 }
			return validationResult;
		}


		/**
		 * Same rules as getValues: tag order is kept, context substitution is optional, and an
		 * empty tag throws SpectreInternalError.
		 */
		public List<String> getColumns(ParameterContext context) {
			List<String> list = new ArrayList<String>();
			for (int index = 0; index < this.getSdl().getValues().size(); index++)
				list.add(context != null ? context.apply(this.getSdl().getValues().get(index).getOrigin(), this.getSdl().getValues().get(index).getStringValue()) : this.getSdl().getValues().get(index).getStringValue());
			if (list.size() == 0)
				throw new SpectreInternalError("Invalid tag state");
			return list;
		}
		
		public List<String> getColumns() {
			return getColumns(null);
		}
		
		/**
		 * Clears all values first, so an empty list leaves no columns, and getColumns will then
		 * throw.
		 */
		public void setColumns(List<String> value) {
			while (this.getSdl().getValues().size() > 0)
				this.getSdl().getValues().remove(0);
			Iterator<String> iterator = value.iterator();
			while (iterator.hasNext()) {
				String next = iterator.next();
				this.getSdl().getValues().add(SDLValue.of(next));
			}
		}
		
		/**
		 * Columns are the only values on this tag, so index maps straight to the SDL value
		 * position.
		 */
		public void columnsRemove(int index) {
			int classIndex = 0;
		this.getSdl().getValues().remove(classIndex + index);
		
		}
		
		public void columnsSet(int index, String value) {
			int classIndex = 0;
		this.getSdl().getValues().set(classIndex + index, SDLValue.of(value));
		
		}
		public void columnsInsert(int index, String value) {
			int classIndex = 0;
		this.getSdl().getValues().add(classIndex + index, SDLValue.of(value));
		
		}
		
		public void columnsAppend(String value) {
		this.getSdl().getValues().add(SDLValue.of(value));
		}
	}

}
