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

public class DivetabConfigGrammar {
	public static class QuickviewSet extends TagBase {
		public static final String TAG_NAME="quickview-set";
		
		public QuickviewSet() {
			this(Origin.empty());
		}
		public QuickviewSet(Origin origin) {
			super(origin);
			SDLGen gen=new SDLGen(getSdl());
			gen.setName(TAG_NAME);
		}
		/**
		 * Any other name throws SDLError; no conversion is attempted.
		 */
		public static QuickviewSet attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new QuickviewSet(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
		
		@Override
		public QuickviewSet clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName){
			if(tagName.equals(TAG_NAME))return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid=true;
			// Value, attribute and child-name checks apply only when the name is exactly TAG_NAME,
			// since the protected constructor takes any tag; the child validations run in every
			// case.
			if(getSdl().getName().equals(TAG_NAME) && getSdl().getValues().size()>0){
				valid=false;
				logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
			}
			SDLValue attrValue;
			attrValue=getSdl().getAttributeValue("dependency");
			if(attrValue!=null && attrValue.getType()!=SDLValueType.SDL_STRING){
				valid=false;
				logger.error(attrValue.getOrigin(), "Invalid type for 'dependency' attribute, expected string but got "+attrValue.getType());
			}
			if(getSdl().getName().equals(TAG_NAME)){
				/* Warn about unexpected attributes */
				for(SDLAttribute attribute:getSdl().getAttributes()){
					if(attribute.getName().equals("dependency")){
						continue;
					}
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			/* Validate parameter declaration children */
			for(SDLTag child:getSdl().getChildren()){
				if(CommonGrammar.ParameterDeclaration.matchTagName(child.getName())){
					// The child call comes before &&valid so it always runs and logs its own
					// errors, even after valid is already false.
					valid=CommonGrammar.ParameterDeclaration.attach(child).tryValidate(logger)&&valid;
				}
			}
			/* Validate cplan children and warn about duplicates */
			boolean cCplan=false;
			for(SDLTag child:getSdl().getChildren()){
				if(Cplan.matchTagName(child.getName())){
					valid=Cplan.attach(child).tryValidate(logger)&&valid;
					// A second cplan is only a warning and leaves valid unchanged; getCplan
					// returns the first one.
					if(!cCplan)cCplan=true;
					else{
						logger.warning(child.getOrigin(), "Duplicate 'cplan' tag");
					}
				}
			}
			/* Validate quickview children */
			for(SDLTag child:getSdl().getChildren()){
				if(QuickviewerGrammar.Quickview.matchTagName(child.getName())){
					valid=QuickviewerGrammar.Quickview.attach(child).tryValidate(logger)&&valid;
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				/* Warn about unexpected children */
				for(SDLTag child:getSdl().getChildren()){
					String tagName=child.getName();
					// These names are only exempt from the warning. This method validates only the
					// children matched by the three loops above.
					if(tagName.equals("take-parameter") || tagName.equals("cplan") || tagName.equals("diveplan") || tagName.equals("view") || tagName.equals("dimension-quickview") || tagName.equals("list-quickview")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return valid;
		}
		/**
		 * Returns null when the attribute is absent. With a ctx, the raw string passes through
		 * ctx.apply together with its origin.
		 */
		public java.lang.String getDependency(ParameterContext ctx){
			SDLValue value=getSdl().getAttributeValue("dependency");
			if(value==null)return null;
			return ctx!=null?ctx.apply(value.getOrigin(), value.getStringValue()):value.getStringValue();
		}
		public java.lang.String getDependency(){
			return getDependency(null);
		}
		public void setDependency(java.lang.String dependency){
			// null removes the attribute instead of storing a value.
			if(dependency==null){
				getSdl().removeAttribute("dependency");
			} else{
				getSdl().setAttribute(new SDLAttribute("dependency", SDLValue.of(dependency)));
			}
		}
		public List<CommonGrammar.ParameterDeclaration> getParameterDeclarations(){
			List<CommonGrammar.ParameterDeclaration> ret=new ArrayList<>();
			for(SDLTag sdl:getSdl().getChildren()){
				if(CommonGrammar.ParameterDeclaration.matchTagName(sdl.getName()))ret.add(CommonGrammar.ParameterDeclaration.attach(sdl));
			}
			return ret;
		}
		public void setParameterDeclarations(List<CommonGrammar.ParameterDeclaration> parameterDeclarations){
			/* New entries go where the first removed one was, or at the end */
			int pos=getSdl().getChildren().size();
			if(pos>0){
				// Walking backwards keeps the indices still to be visited valid after a removal,
				// and leaves pos at the lowest removed index. For example, children [a, p1, b, p2]
				// lose p2 (pos=3), then p1 (pos=1), leaving [a, b]; new declarations x, y then
				// give [a, x, y, b].
				for(int i=pos-1;i>=0;--i){
					if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())){
						getSdl().getChildren().remove(i);
						pos=i;
					}
				}
			}
			for(CommonGrammar.ParameterDeclaration parameterDeclaration:parameterDeclarations){
				getSdl().getChildren().add(pos++, parameterDeclaration.getSdl());
			}
		}
		/**
		 * index counts only parameter-declaration children. An index at or past their count, or a
		 * negative one, never reaches zero and ends in the throw.
		 */
		public void parameterDeclarationsRemove(int index){
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().remove(i);
						return;
					} else{
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void parameterDeclarationsSet(int index, CommonGrammar.ParameterDeclaration parameterDeclaration){
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().set(i, parameterDeclaration.getSdl());
						return;
					} else{
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * index counts only parameter-declaration children and may equal their count, which
		 * inserts right after the last one. For example, children [a, p1, b, p2] with index 2
		 * insert at position 4; with no declarations, index 0 appends after all children.
		 */
		public void parameterDeclarationsInsert(int index, CommonGrammar.ParameterDeclaration parameterDeclaration){
			int last=getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().add(i, parameterDeclaration.getSdl());
						return;
					} else{
						last=i;
						--index;
					}
				}
			}
			if(index==0) {
				getSdl().getChildren().add(last+1, parameterDeclaration.getSdl());
			} else{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		/**
		 * Scans from the end for the last declaration and inserts after it; with none present, the
		 * entry goes after all children.
		 */
		public void parameterDeclarationsAppend(CommonGrammar.ParameterDeclaration parameterDeclaration){
			int last=getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				int iReal=getSdl().getChildren().size()-1-i;
				if(CommonGrammar.ParameterDeclaration.matchTagName(getSdl().getChildren().get(iReal).getName())){
					last=iReal;
					break;
				}
			}
			getSdl().getChildren().add(last+1, parameterDeclaration.getSdl());
		}
		public void parameterDeclarationsAppend(java.lang.String name){
			parameterDeclarationsAppend(new CommonGrammar.ParameterDeclaration(name));
		}
		public Cplan getCplan(){
			for(SDLTag sdl:getSdl().getChildren()){
				if(Cplan.matchTagName(sdl.getName()))return Cplan.attach(sdl);
			}
			return null;
		}
		public void setCplan(Cplan cplan){
			int pos=getSdl().getChildren().size();
			if(pos>0){
				// Same backward removal as in setParameterDeclarations: a new cplan takes the slot
				// of the first removed one, or goes at the end when there was none.
				for(int i=pos-1;i>=0;--i){
					if(Cplan.matchTagName(getSdl().getChildren().get(i).getName())){
						getSdl().getChildren().remove(i);
						pos=i;
					}
				}
			}
			// A null cplan only removes. Every cplan child is removed, not only the first one that
			// getCplan returns.
			if(cplan!=null){
				getSdl().getChildren().add(pos, cplan.getSdl());
			}
		}
		public List<QuickviewerGrammar.Quickview> getQuickviews(){
			List<QuickviewerGrammar.Quickview> ret=new ArrayList<>();
			for(SDLTag sdl:getSdl().getChildren()){
				if(QuickviewerGrammar.Quickview.matchTagName(sdl.getName()))ret.add(QuickviewerGrammar.Quickview.attach(sdl));
			}
			return ret;
		}
		public void setQuickviews(List<QuickviewerGrammar.Quickview> quickviews){
			int pos=getSdl().getChildren().size();
			if(pos>0){
				// Same backward removal: new quickviews start at the first removed slot, or at the
				// end when there was none.
				for(int i=pos-1;i>=0;--i){
					if(QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(i).getName())){
						getSdl().getChildren().remove(i);
						pos=i;
					}
				}
			}
			for(QuickviewerGrammar.Quickview quickview:quickviews){
				getSdl().getChildren().add(pos++, quickview.getSdl());
			}
		}
		/**
		 * Same indexing rules as parameterDeclarationsRemove: index counts only quickview
		 * children.
		 */
		public void quickviewsRemove(int index){
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().remove(i);
						return;
					} else{
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void quickviewsSet(int index, QuickviewerGrammar.Quickview quickview){
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().set(i, quickview.getSdl());
						return;
					} else{
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Same rules as parameterDeclarationsInsert: index may equal the quickview count to insert
		 * after the last one.
		 */
		public void quickviewsInsert(int index, QuickviewerGrammar.Quickview quickview){
			int last=getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().add(i, quickview.getSdl());
						return;
					} else{
						last=i;
						--index;
					}
				}
			}
			if(index==0) {
				getSdl().getChildren().add(last+1, quickview.getSdl());
			} else{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void quickviewsAppend(QuickviewerGrammar.Quickview quickview){
			int last=getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				int iReal=getSdl().getChildren().size()-1-i;
				if(QuickviewerGrammar.Quickview.matchTagName(getSdl().getChildren().get(iReal).getName())){
					last=iReal;
					break;
				}
			}
			getSdl().getChildren().add(last+1, quickview.getSdl());
		}
		protected QuickviewSet(SDLTag newSdl){
			super(newSdl);
		}
	}
	public static class ReportDimension extends TagBase {
		public static final String TAG_NAME="dimension";
		
		public ReportDimension(java.lang.String dimension) {
			this(Origin.empty(), dimension);
		}
		public ReportDimension(Origin origin, java.lang.String dimension) {
			super(origin);
			SDLGen gen=new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(dimension));
		}
		public static ReportDimension attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new ReportDimension(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
		
		@Override
		public ReportDimension clone() {
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName){
			if(tagName.equals(TAG_NAME))return true;
			return false;
		}
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid=true;
			// A missing value is an error because getDimension and setDimension depend on value 0.
			if(getSdl().getValues().size()>0){
				SDLValue value=getSdl().getValues().get(0);
				if(value.getType()!=SDLValueType.SDL_STRING){
					valid=false;
					logger.error(value.getOrigin(), "Invalid type for 'dimension' value, expected string but got "+value.getType());
				}
			} else{
				valid=false;
				logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
			}
			if(getSdl().getName().equals(TAG_NAME)){
				if(getSdl().getValues().size()>1){
					valid=false;
					logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				/* Warn about unexpected attributes */
				for(SDLAttribute attribute:getSdl().getAttributes()){
					// Every attribute draws a warning; this tag accepts none.
					logger.warning(attribute.getOrigin(), "Unexpected attribute '"+attribute.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			/* Validate column children */
			for(SDLTag child:getSdl().getChildren()){
				if(Column.matchTagName(child.getName())){
					valid=Column.attach(child).tryValidate(logger)&&valid;
				}
			}
			if(getSdl().getName().equals(TAG_NAME)){
				/* Warn about unexpected children */
				for(SDLTag child:getSdl().getChildren()){
					String tagName=child.getName();
					if(tagName.equals("alert") || tagName.equals("bullet") || tagName.equals("column-set") || tagName.equals("image") || tagName.equals("location-distance") || tagName.equals("text")) {
						continue;
					}
					logger.warning(child.getOrigin(), "Unexpected tag '"+child.getName()+"' for '"+getSdl().getName()+"'");
				}
			}
			return valid;
		}
		public java.lang.String getDimension(ParameterContext ctx){
			// Reads value 0 with no check. The public constructors always add it, and tryValidate
			// reports when it is missing.
			return ctx!=null?ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()):getSdl().getValues().get(0).getStringValue();
		}
		public java.lang.String getDimension(){
			return getDimension(null);
		}
		public void setDimension(java.lang.String dimension){
			// Replaces value 0, so a value must already exist; this never adds one.
			getSdl().getValues().set(0, SDLValue.of(dimension));
		}
		public List<Column> getColumns(){
			List<Column> ret=new ArrayList<>();
			for(SDLTag sdl:getSdl().getChildren()){
				if(Column.matchTagName(sdl.getName()))ret.add(Column.attach(sdl));
			}
			return ret;
		}
		public void setColumns(List<Column> columns){
			int pos=getSdl().getChildren().size();
			if(pos>0){
				// Same backward removal: new columns start at the first removed slot, or at the
				// end when there was none.
				for(int i=pos-1;i>=0;--i){
					if(Column.matchTagName(getSdl().getChildren().get(i).getName())){
						getSdl().getChildren().remove(i);
						pos=i;
					}
				}
			}
			for(Column column:columns){
				getSdl().getChildren().add(pos++, column.getSdl());
			}
		}
		/**
		 * Same indexing rules as parameterDeclarationsRemove: index counts only column children.
		 */
		public void columnsRemove(int index){
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(Column.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().remove(i);
						return;
					} else{
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void columnsSet(int index, Column column){
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(Column.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().set(i, column.getSdl());
						return;
					} else{
						--index;
					}
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		/**
		 * Same rules as parameterDeclarationsInsert: index may equal the column count to insert
		 * after the last one.
		 */
		public void columnsInsert(int index, Column column){
			int last=getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				if(Column.matchTagName(getSdl().getChildren().get(i).getName())){
					if(index==0){
						getSdl().getChildren().add(i, column.getSdl());
						return;
					} else{
						last=i;
						--index;
					}
				}
			}
			if(index==0) {
				getSdl().getChildren().add(last+1, column.getSdl());
			} else{
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void columnsAppend(Column column){
			int last=getSdl().getChildren().size()-1;
			for(int i=0; i<getSdl().getChildren().size(); ++i){
				int iReal=getSdl().getChildren().size()-1-i;
				if(Column.matchTagName(getSdl().getChildren().get(iReal).getName())){
					last=iReal;
					break;
				}
			}
			getSdl().getChildren().add(last+1, column.getSdl());
		}
		protected ReportDimension(SDLTag newSdl){
			super(newSdl);
		}
	}
	public static class ReportPage extends Page {
		public static final String TAG_NAME="report-page";
		
		public ReportPage(SDLValue title, Cplan cplan) {
			this(Origin.empty(), title, cplan);
		}
		/**
		 * cplan must not be null, since its SDL is added directly as a child after the title
		 * child.
		 */
		public ReportPage(Origin origin, SDLValue title, Cplan cplan) {
			super(origin);
			SDLGen gen=new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			gen.addChild("title").addValue(title);
			gen.addChild(cplan.getSdl());
		}
		public static ReportPage attach(SDLTag tag) {
			if(tag.getName().equals(TAG_NAME))
				return new ReportPage(tag);
			// "list-page" tags attach as ListPageDeprecated, so callers may get that type rather
			// than a plain ReportPage.
			if(ListPageDeprecated.matchTagName(tag.getName()))
				return ListPageDeprecated.attach(tag);
			throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
		}
		
		@Override
		public ReportPage clone() {
			// Going through attach keeps the ListPageDeprecated type when a "list-page" tag is
			// cloned.
			return attach(new SDLTag(getSdl()));
		}
		public static boolean matchTagName(String tagName){
			if(tagName.equals(TAG_NAME))return true;
			// The deprecated name is accepted so that matchTagName agrees with attach.
			if(tagName.equals("list-page"))return true;
			return false;
		}
	}

}
