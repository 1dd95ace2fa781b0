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

public class AccessGrammar {
	public static abstract class CbaseColumnRule extends Rule {
		protected CbaseColumnRule(Origin origin){super(origin);}
		public static CbaseColumnRule attach(SDLTag tag){
			if(CbaseAllowColumns.matchTagName(tag.getName())){
				return CbaseAllowColumns.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-columns'");
		}
		/**
		 * Re-dispatches on the tag name, so the clone's class follows the tag, not this object's
		 * runtime type.
		 */
		@Override
		public CbaseColumnRule clone(){
			return CbaseColumnRule.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			if(name.equals("allow-columns")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger out){
			return super.tryValidate(out);
		}
		protected CbaseColumnRule(SDLTag sdl){super(sdl);}
	}
	public static abstract class DivetabAreaRule extends Rule {
		protected DivetabAreaRule(Origin origin){super(origin);}
		public static DivetabAreaRule attach(SDLTag tag){
			if(DivetabAllowArea.matchTagName(tag.getName())){
				return DivetabAllowArea.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'allow-area'");
		}
		@Override
		public DivetabAreaRule clone(){
			return DivetabAreaRule.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			if(name.equals("allow-area")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger out){
			return super.tryValidate(out);
		}
		protected DivetabAreaRule(SDLTag sdl){super(sdl);}
	}
	public static abstract class FileRule extends Rule {
		protected FileRule(Origin origin){super(origin);}
		/**
		 * Each accepted name maps to its own subclass; any other name raises SDLError with the
		 * tag's origin.
		 */
		public static FileRule attach(SDLTag tag){
			if(FileRead.matchTagName(tag.getName())){
				return FileRead.attach(tag);
			}
			if(FileWrite.matchTagName(tag.getName())){
				return FileWrite.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'allow-read', 'allow-write'");
		}
		@Override
		public FileRule clone(){
			return FileRule.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			if(name.equals("allow-read")){
				return true;
			}
			if(name.equals("allow-write")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger out){
			return super.tryValidate(out);
		}
		protected FileRule(SDLTag sdl){super(sdl);}
	}
	/**
	 * Value layout: value 0 is the property name and values 1 onward are the accepted values. The
	 * indexed accessors below count positions in that second list.
	 */
	public static class PropertyCondition extends Condition {
		public static final String TAG_NAME = "if-property"; 
		public PropertyCondition(String property, List<String> values){
			this(Origin.empty(), property, values);
		}
		/**
		 * The property is added first so that it lands at value 0, where the accessors expect it.
		 */
		public PropertyCondition(Origin origin, String property, List<String> values){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("if-property");
			gen.addValue(SDLValue.of(property));
			for(String value: values){
				gen.addValue(SDLValue.of(value));
			}
		}
		public static PropertyCondition attach(SDLTag tag){
			if(tag.getName().equals("if-property")){
				return new PropertyCondition(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'if-property'");
		}
		@Override
		public PropertyCondition clone(){
			return PropertyCondition.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			if(name.equals("if-property")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger){
			boolean valid = super.tryValidate(logger);
			if(getSdl().getValues().size() > 0){
				SDLValue value0 = getSdl().getValues().get(0);
				if(value0.getType() != SDLValueType.SDL_STRING){
					valid = false;
					logger.error(value0.getOrigin(), "Invalid type for 'property' value, expected string but got " + value0.getType());
				}
			}
			else{
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			// the property value is checked above; at least one further value is required
			if(getSdl().getValues().size() > 0){
				// i starts at 1 to skip the property value. If the loop never runs, i stays 1,
				// which means no value follows the property.
				int i = 1;
				while(getSdl().getValues().size() > i){
					SDLValue value1 = getSdl().getValues().get(i++);
					if(value1.getType() != SDLValueType.SDL_STRING){
						valid = false;
						logger.error(value1.getOrigin(), "Invalid type for 'values' value, expected string but got " + value1.getType());
					}
				}
				if(i == 1){
					valid = false;
					logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
				if(getSdl().getName().equals("if-property")){
					for(SDLAttribute unused: getSdl().getAttributes()){
						logger.warning(unused.getOrigin(), "Unexpected attribute '" + unused.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
				if(getSdl().getName().equals("if-property")){
					for(SDLTag unused: getSdl().getChildren()){
						logger.warning(unused.getOrigin(), "Unexpected tag '" + unused.getName() + "' for '" + getSdl().getName() + "'");
					}
				}
			
			return valid;
		}
		/**
		 * With a null context the raw string is returned; otherwise the context rewrites it, given
		 * value 0's origin.
		 */
		public String getProperty(ParameterContext context){
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getProperty(){
			return getProperty(null);
		}
		public void setProperty(String property){
			getSdl().getValues().set(0, SDLValue.of(property));
		}
		public List<String> getValues(ParameterContext context){
			List<String> values = new ArrayList<>();
			for(int i = 1;i < getSdl().getValues().size();i++){
				values.add(context != null ? context.apply(getSdl().getValues().get(i).getOrigin(), getSdl().getValues().get(i).getStringValue()) : getSdl().getValues().get(i).getStringValue());
			}
			// A tag holding only the property is rejected here, the same rule tryValidate reports
			// as "Not enough values".
			if(values.size() == 0){
				throw new SpectreInternalError("Invalid tag state");
			}
			return values;
		}
		public List<String> getValues(){
			return getValues(null);
		}
		/**
		 * Keeps value 0, the property, and replaces everything after it. An empty list leaves a
		 * tag that getValues then rejects.
		 */
		public void setValues(List<String> values){
			while(getSdl().getValues().size() > 1){
				getSdl().getValues().remove(1);
			}
			for(String value: values){
				getSdl().getValues().add(SDLValue.of(value));
			}
		}
		/**
		 * The index is offset by one past the property. For example, valuesRemove(0) removes SDL
		 * value 1, the first accepted value.
		 */
		public void valuesRemove(int index){
			getSdl().getValues().remove(1 + index);
		}
		public void valuesSet(int index, String value){
			getSdl().getValues().set(1 + index, SDLValue.of(value));
		}
		/**
		 * With index equal to the current number of values, this inserts at the end, the same as
		 * valuesAppend.
		 */
		public void valuesInsert(int index, String value){
			getSdl().getValues().add(1 + index, SDLValue.of(value));
		}
		public void valuesAppend(String value){
			getSdl().getValues().add(SDLValue.of(value));
		}
		protected PropertyCondition(SDLTag tag){super(tag);}
	}
	public static abstract class Rule extends TagBase {
		protected Rule(Origin origin){super(origin);}
		/**
		 * Order matters: a name accepted by more than one rule family is attached by the first
		 * check that matches it.
		 */
		public static Rule attach(SDLTag tag){
			if(AuditRule.matchTagName(tag.getName())){
				return AuditRule.attach(tag);
			}
			if(CbaseColumnRule.matchTagName(tag.getName())){
				return CbaseColumnRule.attach(tag);
			}
			if(CbaseRowRule.matchTagName(tag.getName())){
				return CbaseRowRule.attach(tag);
			}
			if(DivetabAreaRule.matchTagName(tag.getName())){
				return DivetabAreaRule.attach(tag);
			}
			if(FileRule.matchTagName(tag.getName())){
				return FileRule.attach(tag);
			}
			if(ModelAllowColumns.matchTagName(tag.getName())){
				return ModelAllowColumns.attach(tag);
			}
			if(ModelDeleteRuleDeprecated.matchTagName(tag.getName())){
				return ModelDeleteRuleDeprecated.attach(tag);
			}
			if(ModelLimitRule.matchTagName(tag.getName())){
				return ModelLimitRule.attach(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected one of: 'audit', 'allow-all-rows', 'allow-columns', 'limit-rows-by-filter', 'limit-rows-by-property', 'limit-rows-by-username-column', 'limit-rows-by-values', 'allow-area', 'allow-read', 'allow-write', 'allow-columns', 'limit-dimension', 'limit-dimension-by-groups', 'limit-dimension-by-property', 'limit-dimension-by-username'");
		}
		/**
		 * Like every clone here, the result's class is picked again by Rule.attach from the tag
		 * name.
		 */
		@Override
		public Rule clone(){
			return Rule.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			if(name.equals("audit")){
				return true;
			}
			if(name.equals("allow-all-rows")){
				return true;
			}
			if(name.equals("allow-columns")){
				return true;
			}
			if(name.equals("limit-rows-by-filter")){
				return true;
			}
			if(name.equals("limit-rows-by-property")){
				return true;
			}
			if(name.equals("limit-rows-by-property-value")){
				return true;
			}
			if(name.equals("limit-rows-by-property-values")){
				return true;
			}
			if(name.equals("limit-rows-by-username-column")){
				return true;
			}
			if(name.equals("limit-rows-by-value")){
				return true;
			}
			if(name.equals("limit-rows-by-values")){
				return true;
			}
			if(name.equals("allow-area")){
				return true;
			}
			if(name.equals("allow-read")){
				return true;
			}
			if(name.equals("allow-write")){
				return true;
			}
			if(name.equals("allow-columns")){
				return true;
			}
			if(name.equals("delete-columns")){
				return true;
			}
			if(name.equals("limit-dimension")){
				return true;
			}
			if(name.equals("limit-dimension-by-groups")){
				return true;
			}
			if(name.equals("limit-dimension-by-property")){
				return true;
			}
			if(name.equals("limit-dimension-by-username")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger){
			boolean valid = true;
			boolean found = false;
			for(SDLTag child: getSdl().getChildren()){
				if(Condition.matchTagName(child.getName())){
					Condition conditionProperty = Condition.attach(child);
					// The call comes before && so that every condition is validated and logged
					// even after an earlier failure. Duplicates are still validated; they only add
					// a warning.
					valid = conditionProperty.tryValidate(logger) && valid;
					if(found){
						logger.warning(child.getOrigin(), "Duplicate 'condition' tag");
						continue;
					}
					found = true;
				}
			}
			return valid;
		}
		/**
		 * Only the first condition child is returned; tryValidate warns about any later ones as
		 * duplicates.
		 */
		public Condition getCondition(){
			for(SDLTag child: getSdl().getChildren()){
				if(Condition.matchTagName(child.getName())){
					return Condition.attach(child);
				}
			}
			return null;
		}
		public void setCondition(Condition condition){
			// Scans from the end so that removing a child never shifts an index still to be
			// visited. insert ends at the lowest removed position, so the new condition takes the
			// place of the first old one, or is appended when there was none.
			int insert = getSdl().getChildren().size();
			if(insert > 0){
			for(int i = insert - 1;i >= 0;i--){
				if(Condition.matchTagName(getSdl().getChildren().get(i).getName())){
					insert = i;
					getSdl().getChildren().remove(i);
				}
			}
			}
			// Passing null only strips every condition child and adds nothing.
			if(condition != null){
			getSdl().getChildren().add(insert, condition.getSdl());
			}
		}
		protected Rule(SDLTag sdl){super(sdl);}
	}
	/**
	 * Holds exactly one string value, the username. tryValidate reports an error for none or for
	 * more than one.
	 */
	public static class UserCondition extends Condition {
		public static final String TAG_NAME = "if-user"; 
		public UserCondition(String username){
			this(Origin.empty(), username);
		}
		public UserCondition(Origin origin, String username){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName("if-user");
			gen.addValue(SDLValue.of(username));
		}
		public static UserCondition attach(SDLTag tag){
			if(tag.getName().equals("if-user")){
				return new UserCondition(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected 'if-user'");
		}
		@Override
		public UserCondition clone(){
			return UserCondition.attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String name){
			if(name.equals("if-user")){
				return true;
			}
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger){
			boolean valid = super.tryValidate(logger);
			if(getSdl().getValues().size() > 0){
				SDLValue value0 = getSdl().getValues().get(0);
				if(value0.getType() != SDLValueType.SDL_STRING){
					valid = false;
					logger.error(value0.getOrigin(), "Invalid type for 'username' value, expected string but got " + value0.getType());
				}
			}
			else{
				valid = false;
				logger.error(this.getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals("if-user")){
				if(getSdl().getValues().size() > 1){
					valid = false;
					logger.error(this.getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("if-user")){
				for(SDLAttribute unused: getSdl().getAttributes()){
					logger.warning(unused.getOrigin(), "Unexpected attribute '" + unused.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals("if-user")){
				for(SDLTag unused: getSdl().getChildren()){
					logger.warning(unused.getOrigin(), "Unexpected tag '" + unused.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/**
		 * With a null context the raw username is returned; otherwise the context rewrites it,
		 * given value 0's origin.
		 */
		public String getUsername(ParameterContext context){
			return context != null ? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
		}
		public String getUsername(){
			return getUsername(null);
		}
		public void setUsername(String username){
			getSdl().getValues().set(0, SDLValue.of(username));
		}
		protected UserCondition(SDLTag tag){super(tag);}
	}
}
