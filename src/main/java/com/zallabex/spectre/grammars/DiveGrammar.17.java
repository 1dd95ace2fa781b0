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

public class DiveGrammar{
	public static class DimensionCategories extends TagBase{
		public static final String TAG_NAME = "dimension-categories";
		public DimensionCategories(){
			this(Origin.empty());
		}
		public DimensionCategories(Origin origin){
			super(origin);
			// A new tag has only its name, which matches what tryValidate accepts, since any value
			// is an error.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		/** Create a new {@link DimensionCategories} tag from an existing SDL structure.  This method will not make a copy
		 * of the given tag; changes made in one will be reflected in the other. **/
		public static DimensionCategories attach(SDLTag sdl){
			// Wraps the given tag without copying; a name other than TAG_NAME throws SDLError.
			if(sdl.getName().equals(TAG_NAME)){
				return new DimensionCategories(sdl);
			}else{
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		/** Returns a copy of this object. **/
		@Override
		public DimensionCategories clone(){
			return attach(new SDLTag(this.getSdl()));
		}
		/** Determine if the given name matches this tag. **/
		public static boolean matchTagName(String name){
			if(name.equals(TAG_NAME)){
				return true;
			}
			return false;
		}
		/** Returns true if the SDL structure associated with this tag is a valid representation of this content model.  Any
		 * suspect elements will be reported to the given logger. **/
		@Override
		public boolean tryValidate(TagLogger logger){
			boolean valid = true;
			if(getSdl().getName().equals(TAG_NAME)){
				// This tag takes no values; any value makes it invalid.
				if(getSdl().getValues().size() > 0){
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				// Attributes only produce warnings and never change the result.
				for(SDLAttribute attr : getSdl().getAttributes()){
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			for(SDLTag tag : getSdl().getChildren()){
				if(DimensionCategory.matchTagName(tag.getName())){
					// tryValidate is called before the && so every child is validated and logs its
					// errors even after valid is already false.
					valid = DimensionCategory.attach(tag).tryValidate(logger) && valid;
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				for(SDLTag tag : getSdl().getChildren()){
					// Children other than dimension-category are warnings only and leave valid
					// unchanged.
					if(tag.getName().equals(DimensionCategory.TAG_NAME))continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/** dimension-category tags **/
		public List<DimensionCategory> getDimensionCategories(){
			List<DimensionCategory> result = new ArrayList<>();
			for(SDLTag sdl : getSdl().getChildren()){
				if(DimensionCategory.matchTagName(sdl.getName())){
					result.add(DimensionCategory.attach(sdl));
				}
			}
			return result;
		}
		/** dimension-category tags **/
		public void setDimensionCategories(List<DimensionCategory> tags){
			int last = getSdl().getChildren().size();
			if(last > 0){
				// Walks backward so that removing a child does not shift the indices still to be
				// visited. `last` ends at the position of the first removed dimension-category, so
				// the new list takes its place. For example, [a, dc, b, dc] becomes [a, b] with
				// last 1, and two new tags give [a, x, y, b]. With no match, last stays at the
				// child count and the new tags go at the end.
				for(int i = (last - 1); i >= 0; i--){
					if(DimensionCategory.matchTagName(getSdl().getChildren().get(i).getName())){
						getSdl().getChildren().remove(i);
						last = i;
					}
				}
			}
			for(DimensionCategory tag : tags){
				getSdl().getChildren().add(last++, tag.getSdl());
			}
		}
		/** dimension-category tags **/
		public void dimensionCategoriesRemove(int index){
			// index counts only dimension-category children; other children are skipped. A
			// negative index, or one not below that count, throws SpectreInternalError.
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				if(DimensionCategory.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index == 0){
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/** dimension-category tags **/
		public void dimensionCategoriesSet(int index, DimensionCategory value){
			// Same counting rule as dimensionCategoriesRemove. The given tag takes the old one's
			// slot among all children.
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				if(DimensionCategory.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index == 0){
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/** dimension-category tags **/
		public void dimensionCategoriesInsert(int index, DimensionCategory value){
			// last starts one before the end so that, with no dimension-category children, ++last
			// appends at the end. index counts only matching children: 0 to count-1 inserts before
			// that match, and count inserts right after the last match. Anything larger, or
			// negative, throws. For example, [dc, b, dc, c] with index 2 gives [dc, b, dc, new,
			// c].
			int last = (getSdl().getChildren().size() - 1);
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				if(DimensionCategory.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index == 0){
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					last = i;
					index--;
				}
			}
			if(index == 0){
				getSdl().getChildren().add(++last, value.getSdl());
			}else{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		/** dimension-category tags **/
		public void dimensionCategoriesAppend(DimensionCategory value){
			// Scans from the end for the last matching child and inserts right after it, so the
			// group stays together. For example, [dc, b] becomes [dc, new, b]. With no match, last
			// stays at size-1 and the value goes at the end.
			int last = (getSdl().getChildren().size() - 1);
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				int real = getSdl().getChildren().size() - 1 - i;
				if(DimensionCategory.matchTagName(getSdl().getChildren().get(real).getName())){
					last = real;
					break;
				}
			}
			getSdl().getChildren().add(++last, value.getSdl());
		}
		/** dimension-category tags **/
		public void dimensionCategoriesAppend(String name){
			dimensionCategoriesAppend(new DimensionCategory(name));
		}
		protected DimensionCategories(SDLTag sdl){
			super(sdl);
		}
	}
	public static class DimensionCategory extends TagBase{
		public static final String TAG_NAME = "dimension-category";
		public DimensionCategory(String name){
			this(Origin.empty(), name);
		}
		public DimensionCategory(Origin origin, String name){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}
		/** Create a new {@link DimensionCategory} tag from an existing SDL structure.  This method will not make a copy
		 * of the given tag; changes made in one will be reflected in the other. **/
		public static DimensionCategory attach(SDLTag sdl){
			if(sdl.getName().equals(TAG_NAME)){
				return new DimensionCategory(sdl);
			}else{
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		/** Returns a copy of this object. **/
		@Override
		public DimensionCategory clone(){
			return attach(new SDLTag(this.getSdl()));
		}
		/** Determine if the given name matches this tag. **/
		public static boolean matchTagName(String name){
			if(name.equals(TAG_NAME)){
				return true;
			}
			return false;
		}
		/** Returns true if the SDL structure associated with this tag is a valid representation of this content model.  Any
		 * suspect elements will be reported to the given logger. **/
		@Override
		public boolean tryValidate(TagLogger logger){
			boolean valid = true;
			if(getSdl().getValues().size() > 0){
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING){
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}else{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)){
				if(getSdl().getValues().size() > 1){
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				// Attributes are warnings only; the result depends on the values and the dimension
				// children.
				for(SDLAttribute attr : getSdl().getAttributes()){
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			// Each dimension child must have exactly one value, and it must be a string;
			// getDimension reads only the first.
			for(SDLTag tag : getSdl().getChildren()){
				if(tag.getName().equals("dimension")){
					int count = tag.getValues().size();
					if(count == 0){
						valid = false;
						logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag");
					}
					if(count > 1){
						valid = false;
						logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
					}
					if(count > 0){
						SDLValue value = tag.getValues().get(0);
						if(value.getType() != SDLValueType.SDL_STRING){
							valid = false;
							logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
						}
					}
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				for(SDLTag tag : getSdl().getChildren()){
					if(tag.getName().equals("dimension"))continue;
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/** name value 
		 * @param context - the parameter context.
		 * See {@link ParameterContext}. **/
		public String getName(ParameterContext context){
			// Reads value 0 without a size check, so a tag with no values throws
			// IndexOutOfBoundsException; tryValidate reports that case as "Not enough values". A
			// null context returns the raw string.
			return ((context != null)? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
		}
		/** name value **/
		public String getRawName(){
			return getName(null);
		}
		/** name value **/
		public void setName(String value){
			// set(0) replaces the existing name and needs one to be present.
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		/** dimension tags 
		 * @param context - the parameter context.
		 * See {@link ParameterContext}. **/
		public List<String> getDimension(ParameterContext context){
			List<String> result = new ArrayList<>();
			for(SDLTag sdl : getSdl().getChildren()){
				if(sdl.getName().equals("dimension")){
					// Each dimension child must carry at least one value here; tryValidate reports
					// children that do not.
					result.add((context != null? context.apply(sdl.getValues().get(0).getOrigin(), sdl.getValues().get(0).getStringValue()) : sdl.getValues().get(0).getStringValue()));
				}
			}
			return result;
		}
		/** dimension tags **/
		public List<String> getRawDimension(){
			return getDimension(null);
		}
		/** dimension tags **/
		public void setDimension(List<String> tags){
			// Same backward removal as setDimensionCategories: the new dimension tags take the
			// slot of the first old one, or go at the end when there were none.
			int last = getSdl().getChildren().size();
			if(last > 0){
				for(int i = (last - 1); i >= 0; i--){
					if(getSdl().getChildren().get(i).getName().equals("dimension")){
						getSdl().getChildren().remove(i);
						last = i;
					}
				}
			}
			for(String tag : tags){
				SDLValue value = SDLValue.of(tag);
				SDLGen gen = new SDLGen(value.getOrigin(), "dimension");
				gen.addValue(value);
				getSdl().getChildren().add(last++, gen.get());
			}
		}
		/** dimension tags **/
		public void dimensionRemove(int index){
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				if(getSdl().getChildren().get(i).getName().equals("dimension")){
					if(index == 0){
						getSdl().getChildren().remove(i);
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/** dimension tags **/
		public void dimensionSet(int index, String value){
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				if(getSdl().getChildren().get(i).getName().equals("dimension")){
					if(index == 0){
						// Builds a fresh one-value dimension tag rather than editing the old one,
						// so extra values or children on the replaced tag are dropped.
						SDLValue svalue = SDLValue.of(value);
						SDLGen sgen = new SDLGen(svalue.getOrigin(), "dimension");
						sgen.addValue(svalue);
						getSdl().getChildren().set(i, sgen.get());
						return;
					}
					index--;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/** dimension tags **/
		public void dimensionInsert(int index, String value){
			// Same placement rule as dimensionCategoriesInsert, counting only dimension children;
			// index equal to their count inserts right after the last one.
			int last = (getSdl().getChildren().size() - 1);
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				if(getSdl().getChildren().get(i).getName().equals("dimension")){
					if(index == 0){
						SDLValue svalue = SDLValue.of(value);
						SDLGen sgen = new SDLGen(svalue.getOrigin(), "dimension");
						sgen.addValue(svalue);
						getSdl().getChildren().add(i, sgen.get());
						return;
					}
					last = i;
					index--;
				}
			}
			if(index == 0){
				SDLValue svalue = SDLValue.of(value);
				SDLGen sgen = new SDLGen(svalue.getOrigin(), "dimension");
				sgen.addValue(svalue);
				getSdl().getChildren().add(++last, sgen.get());
			}else{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		/** dimension tags **/
		public void dimensionAppend(String value){
			// Same placement as dimensionCategoriesAppend: right after the last dimension child,
			// or at the end when there is none.
			int last = (getSdl().getChildren().size() - 1);
			for(int i = 0; i < getSdl().getChildren().size(); i++){
				int real = getSdl().getChildren().size() - 1 - i;
				if(getSdl().getChildren().get(real).getName().equals("dimension")){
					last = real;
					break;
				}
			}
			SDLValue svalue = SDLValue.of(value);
			SDLGen sgen = new SDLGen(svalue.getOrigin(), "dimension");
			sgen.addValue(svalue);
			getSdl().getChildren().add(++last, sgen.get());
		}
		protected DimensionCategory(SDLTag sdl){
			super(sdl);
		}
	}
	public static class DimensionGroup extends TagBase{
		public static final String TAG_NAME = "group";
		public DimensionGroup(String name){
			this(Origin.empty(), name);
		}
		public DimensionGroup(Origin origin, String name){
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(name));
		}
		/** Create a new {@link DimensionGroup} tag from an existing SDL structure.  This method will not make a copy
		 * of the given tag; changes made in one will be reflected in the other. **/
		public static DimensionGroup attach(SDLTag sdl){
			if(sdl.getName().equals(TAG_NAME)){
				return new DimensionGroup(sdl);
			}else{
				throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
			}
		}
		/** Returns a copy of this object. **/
		@Override
		public DimensionGroup clone(){
			return attach(new SDLTag(this.getSdl()));
		}
		/** Determine if the given name matches this tag. **/
		public static boolean matchTagName(String name){
			if(name.equals(TAG_NAME)){
				return true;
			}
			return false;
		}
		/** Returns true if the SDL structure associated with this tag is a valid representation of this content model.  Any
		 * suspect elements will be reported to the given logger. **/
		@Override
		public boolean tryValidate(TagLogger logger){
			boolean valid = true;
			if(getSdl().getValues().size() > 0){
				SDLValue value = getSdl().getValues().get(0);
				if(value.getType() != SDLValueType.SDL_STRING){
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'name' value, expected string but got " + value.getType());
				}
			}else{
				valid = false;
				logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
			}
			if(getSdl().getName().equals(TAG_NAME)){
				for(SDLAttribute attr : getSdl().getAttributes()){
					logger.warning(attr.getOrigin(), "Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				// A group accepts no child tags; each one is a warning, not an error.
				for(SDLTag tag : getSdl().getChildren()){
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			return valid;
		}
		/** name value 
		 * @param context - the parameter context.
		 * See {@link ParameterContext}. **/
		public String getName(ParameterContext context){
			return ((context != null)? context.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue());
		}
		/** name value **/
		public String getRawName(){
			return getName(null);
		}
		/** name value **/
		public void setName(String value){
			getSdl().getValues().set(0, SDLValue.of(value));
		}
		/** values after the name
		 * @param context - the parameter context.
		 * See {@link ParameterContext}. **/
		public List<SDLValue> getValues(ParameterContext context){
			List<SDLValue> result = new ArrayList<>();
			// Starts at 1 to skip the name. The list is built here, so adding to or removing from
			// it does not change the tag.
			for(int i = 1; i < getSdl().getValues().size(); i++){
				result.add((context != null? context.apply(getSdl().getValues().get(i)) : getSdl().getValues().get(i)));
			}
			return result;
		}
		/** values after the name **/
		public List<SDLValue> getRawValues(){
			return getValues(null);
		}
		/** values after the name **/
		public void setValues(List<SDLValue> values){
			// Trims the values down to the name only, then appends. If the tag has no values at
			// all, the first appended value becomes the name.
			while(getSdl().getValues().size() > 1){
				getSdl().getValues().remove(1);
			}
			for(SDLValue value : values){
				getSdl().getValues().add(value);
			}
		}
		/** values after the name **/
		public void valuesRemove(int index){
			// Offsets by one so that index 0 addresses the first value after the name. For
			// example, with [name, v1, v2], valuesRemove(0) removes v1.
			getSdl().getValues().remove(index + 1);
		}
		/** values after the name **/
		public void valuesSet(int index, SDLValue value){
			getSdl().getValues().set(index + 1, value);
		}
		/** values after the name **/
		public void valuesInsert(int index, SDLValue value){
			getSdl().getValues().add(index + 1, value);
		}
		/** values after the name **/
		public void valuesAppend(SDLValue value){
			// No offset is needed: appending after all values is always after the name.
			getSdl().getValues().add(value);
		}
		protected DimensionGroup(SDLTag sdl){
			super(sdl);
		}
	}
}
