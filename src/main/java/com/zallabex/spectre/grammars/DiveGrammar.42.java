package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DiveGrammar {
	
	// <cross-remove calc-name>
	public static class SummaryWindowCrossRemove extends SummaryWindowOperation {
		public static final String TAG_NAME = "cross-remove";
		
		public SummaryWindowCrossRemove(String _calcName) {
			this(Origin.empty(), _calcName);
		}
		public SummaryWindowCrossRemove(Origin origin, String _calcName) {
			super(origin);
			
			// Builds a tag holding just the single calc-name value, which is exactly what
			// tryValidate requires.
			SDLGen gen = new SDLGen(sdl);
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(_calcName));
		}
		
		public static SummaryWindowCrossRemove attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				// A wrong tag name throws instead of being wrapped, so a wrapper built here always
				// carries TAG_NAME.
				return new SummaryWindowCrossRemove(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
			}
		}
		
		public SummaryWindowCrossRemove clone() {
			// Goes through attach so the copied tag passes the same name check.
			return SummaryWindowCrossRemove.attach(new SDLTag(sdl));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		public boolean tryValidate(TagLogger log) {
			// The base checks run first, then this demands exactly one string value. Extra
			// attributes and child tags only warn and leave the result unchanged.
			boolean r = super.tryValidate(log);
			
			if (sdl.getValues().size() > 0) {
				SDLValue actual = sdl.getValues().get(0);
				if (actual.getType() != SDLValueType.SDL_STRING) {
					r = false;
					log.error(actual.getOrigin(), "Invalid type for 'calc-name' value, expected string but got "+actual.getType());
				}
			}
			else {
				r = false;
				log.error(getOrigin(), "Not enough values for '"+sdl.getName()+"'");
			}
			if (sdl.getName().equals(TAG_NAME)) {
				if (sdl.getValues().size() > 1) {
					r = false;
					log.error(getOrigin(), "Too many values for '"+sdl.getName()+"'");
				}
			}
			if (sdl.getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : sdl.getAttributes()) {
					log.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+sdl.getName()+"'");
				}
			}
			if (sdl.getName().equals(TAG_NAME)) {
				for(SDLTag subtag : sdl.getChildren()) {
					log.warning(subtag.getOrigin(), "Unexpected tag '"+subtag.getName()+"' for '"+sdl.getName()+"'");
				}
			}
			return r;
		}
		
		public String getCalcName(ParameterContext ctx) {
			// Reads value 0 without a size check, so this assumes a passing tryValidate or a tag
			// built by the public constructor. With a null ctx the stored string comes back
			// unprocessed.
			return ctx != null ? ctx.apply(sdl.getValues().get(0).getOrigin(), sdl.getValues().get(0).getStringValue()) : sdl.getValues().get(0).getStringValue();
		}
		public String getRawCalcName() {
			return getCalcName(null);
		}
		
		public void setCalcName(String val) {
			// set(0) replaces rather than adds, so the calc-name value must already exist.
			sdl.getValues().set(0, SDLValue.of(val));
		}
		
		protected SummaryWindowCrossRemove(SDLTag sdl) {
			super(sdl);
		}
	}
	
	// <dimension name [expression]> with optional label, format, time-zone, sort-by and duration
	// attributes, and property, custom-property and rollup children
	public static class SummaryWindowDimension extends TagBase {
		public static final String TAG_NAME = "dimension";
		
		public SummaryWindowDimension(String _name) {
			this(Origin.empty(), _name);
		}
		public SummaryWindowDimension(Origin origin, String _name) {
			super(origin);
			
			// The optional expression value is left out here; setExpression adds it at position 1.
			SDLGen gen = new SDLGen(sdl);
			gen.setName(TAG_NAME);
			gen.addValue(SDLValue.of(_name));
		}
		
		public static SummaryWindowDimension attach(SDLTag sdl) {
			if (sdl.getName().equals(TAG_NAME)) {
				return new SummaryWindowDimension(sdl);
			}
			else {
				throw new SDLError(sdl.getOrigin(), "Invalid tag '"+sdl.getName()+"', expected '"+TAG_NAME+"'");
			}
		}
		
		public SummaryWindowDimension clone() {
			return SummaryWindowDimension.attach(new SDLTag(sdl));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		public boolean tryValidate(TagLogger log) {
			boolean r = true;
			
			// A missing name is an error, but the checks below still run so all problems are
			// logged in one pass.
			if (sdl.getValues().size() > 0) {
				SDLValue actual = sdl.getValues().get(0);
				if (actual.getType() != SDLValueType.SDL_STRING) {
					r = false;
					log.error(actual.getOrigin(), "Invalid type for 'name' value, expected string but got "+actual.getType());
				}
			}
			else {
				r = false;
				log.error(getOrigin(), "Not enough values for '"+sdl.getName()+"'");
			}
			if (sdl.getValues().size() > 1) {
				SDLValue actual = sdl.getValues().get(1);
				if (actual.getType() != SDLValueType.SDL_EXPRESSION) {
					r = false;
					log.error(actual.getOrigin(), "Invalid type for 'expression' value, expected expression but got "+actual.getType());
				}
			}
			SDLValue label = sdl.getAttributeValue("label");
			if (label != null) {
				if (label.getType() != SDLValueType.SDL_STRING) {
					r = false;
					log.error(label.getOrigin(), "Invalid type for 'label' attribute, expected string but got "+label.getType());
				}
			}
			SDLValue format = sdl.getAttributeValue("format");
			if (format != null) {
				if (format.getType() != SDLValueType.SDL_STRING) {
					r = false;
					log.error(format.getOrigin(), "Invalid type for 'format' attribute, expected string but got "+format.getType());
				}
			}
			SDLValue time_zone = sdl.getAttributeValue("time-zone");
			if (time_zone != null) {
				if (time_zone.getType() != SDLValueType.SDL_STRING) {
					r = false;
					log.error(time_zone.getOrigin(), "Invalid type for 'time-zone' attribute, expected string but got "+time_zone.getType());
				}
			}
			SDLValue sort_by = sdl.getAttributeValue("sort-by");
			if (sort_by != null) {
				if (sort_by.getType() != SDLValueType.SDL_EXPRESSION) {
					r = false;
					log.error(sort_by.getOrigin(), "Invalid type for 'sort-by' attribute, expected expression but got "+sort_by.getType());
				}
			}
			SDLValue duration = sdl.getAttributeValue("duration");
			if (duration != null) {
				if (duration.getType() != SDLValueType.SDL_BOOLEAN) {
					r = false;
					log.error(duration.getOrigin(), "Invalid type for 'duration' attribute, expected boolean but got "+duration.getType());
				}
			}
			// Unknown attributes only warn. The type checks above are what make validation fail.
			if (sdl.getName().equals(TAG_NAME)) {
				for(SDLAttribute attr : sdl.getAttributes()) {
					if (attr.getName().equals("label")) {
						continue;
					}
					else if(attr.getName().equals("format")) {
						continue;
					}
					else if(attr.getName().equals("time-zone")) {
						continue;
					}
					else if(attr.getName().equals("sort-by")) {
						continue;
					}
					else if(attr.getName().equals("duration")) {
						continue;
					}
					else {
						log.warning(attr.getOrigin(), "Unexpected attribute '"+attr.getName()+"' for '"+sdl.getName()+"'");
					}
				}
			}
			for(SDLTag subtag : sdl.getChildren()) {
				if (CommonGrammar.Property.matchTagName(subtag.getName())) {
					// The child is validated before the && so every child logs its errors even
					// once r is already false.
					r = CommonGrammar.Property.attach(subtag).tryValidate(log) && r;
				}
			}
			for(SDLTag subtag : sdl.getChildren()) {
				if (CommonGrammar.CustomProperty.matchTagName(subtag.getName())) {
					r = CommonGrammar.CustomProperty.attach(subtag).tryValidate(log) && r;
				}
			}
			// Every rollup child is still validated. Only the second and later ones draw a
			// duplicate warning, and getDimensionRollup returns just the first.
			boolean dimension_rollup_got = false;
			for(SDLTag subtag : sdl.getChildren()) {
				if (Rollup.matchTagName(subtag.getName())) {
					r = Rollup.attach(subtag).tryValidate(log) && r;
					if (!dimension_rollup_got) {
						dimension_rollup_got = true;
					}
					else {
						log.warning(subtag.getOrigin(), "Duplicate 'dimension-rollup' tag");
					}
				}
			}
			if (sdl.getName().equals(TAG_NAME)) {
				for(SDLTag subtag : sdl.getChildren()) {
					String tag_name = subtag.getName();
					if (tag_name.equals("property")) {
						continue;
					}
					else if(tag_name.equals("custom-property")) {
						continue;
					}
					else if(tag_name.equals("date-rollup")) {
						continue;
					}
					else {
						log.warning(subtag.getOrigin(), "Unexpected tag '"+subtag.getName()+"' for '"+sdl.getName()+"'");
					}
				}
			}
			return r;
		}
		
		public String getName(ParameterContext ctx) {
			// Same assumption as for the calc name: value 0 must be present.
			return ctx != null ? ctx.apply(sdl.getValues().get(0).getOrigin(), sdl.getValues().get(0).getStringValue()) : sdl.getValues().get(0).getStringValue();
		}
		public String getRawName() {
			return getName(null);
		}
		
		public void setName(String val) {
			sdl.getValues().set(0, SDLValue.of(val));
		}
		
		public Expression getExpression(ParameterContext ctx) {
			// A dimension with only its name has no expression, so null here is not an error.
			if (sdl.getValues().size() <= 1) {
				return null;
			}
			return ctx != null ? ctx.apply(sdl.getValues().get(1).getExpressionValue()) : sdl.getValues().get(1).getExpressionValue();
		}
		public Expression getRawExpression() {
			return getExpression(null);
		}
		
		public void setExpression(Expression val) {
			// Drops every value after the name. A null clears the expression, and a non-null one
			// always lands at position 1.
			while (sdl.getValues().size() > 1) {
				sdl.getValues().remove(1);
			}
			if (val != null) {
				sdl.getValues().add(new SDLValue(val));
			}
		}
		
		public String getLabel(ParameterContext ctx) {
			SDLValue value = sdl.getAttributeValue("label");
			if (value == null) {
				return null;
			}
			return ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getRawLabel() {
			return getLabel(null);
		}
		
		public void setLabel(String val) {
			if (val == null) {
				sdl.removeAttribute("label");
			}
			else {
				sdl.setAttribute(new SDLAttribute("label", SDLValue.of(val)));
			}
		}
		
		public String getFormat(ParameterContext ctx) {
			SDLValue value = sdl.getAttributeValue("format");
			if (value == null) {
				return null;
			}
			return ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getRawFormat() {
			return getFormat(null);
		}
		
		public void setFormat(String val) {
			if (val == null) {
				sdl.removeAttribute("format");
			}
			else {
				sdl.setAttribute(new SDLAttribute("format", SDLValue.of(val)));
			}
		}
		
		public String getTimeZone(ParameterContext ctx) {
			SDLValue value = sdl.getAttributeValue("time-zone");
			if (value == null) {
				return null;
			}
			return ctx != null ? ctx.apply(value.getOrigin(), value.getStringValue()) : value.getStringValue();
		}
		public String getRawTimeZone() {
			return getTimeZone(null);
		}
		
		public void setTimeZone(String val) {
			if (val == null) {
				sdl.removeAttribute("time-zone");
			}
			else {
				sdl.setAttribute(new SDLAttribute("time-zone", SDLValue.of(val)));
			}
		}
		
		public Expression getSortBy(ParameterContext ctx) {
			SDLValue value = sdl.getAttributeValue("sort-by");
			if (value == null) {
				return null;
			}
			return ctx != null ? ctx.apply(value.getExpressionValue()) : value.getExpressionValue();
		}
		public Expression getRawSortBy() {
			return getSortBy(null);
		}
		
		public void setSortBy(Expression val) {
			if (val == null) {
				sdl.removeAttribute("sort-by");
			}
			else {
				sdl.setAttribute(new SDLAttribute("sort-by", new SDLValue(val)));
			}
		}
		
		public Boolean getDuration() {
			SDLValue value = sdl.getAttributeValue("duration");
			if (value == null) {
				return null;
			}
			return value.getBooleanValue();
		}
		/**
		 * A null removes the attribute, so getDuration then returns null rather than false.
		 */
		public void setDuration(Boolean val) {
			if (val == null) {
				sdl.removeAttribute("duration");
			}
			else {
				sdl.setAttribute(new SDLAttribute("duration", SDLValue.of(val.booleanValue())));
			}
		}
		
		public List<CommonGrammar.Property> getProperties() {
			List<CommonGrammar.Property> r = new ArrayList<CommonGrammar.Property>();
			for(SDLTag subtag : sdl.getChildren()) {
				if (CommonGrammar.Property.matchTagName(subtag.getName())) {
					r.add(CommonGrammar.Property.attach(subtag));
				}
			}
			return r;
		}
		
		// Replaces the existing property tags; the new ones go where the first old one was, or at the end
		public void setProperties(List<CommonGrammar.Property> val) {
			// Removal runs from the end so earlier indices stay valid, and tag_index ends at the
			// lowest removed position. For children [a, p1, b, p2] it removes index 3, then index
			// 1, leaving [a, b], and the new properties go in at index 1.
			int tag_index = sdl.getChildren().size();
			if (tag_index > 0) {
				for(int i=tag_index-1; i>=0; i--) {
					if (!CommonGrammar.Property.matchTagName(sdl.getChildren().get(i).getName())) {
						continue;
					}
					sdl.getChildren().remove(i);
					tag_index = i;
				}
			}
			for(CommonGrammar.Property curr : val) {
				sdl.getChildren().add(tag_index++, curr.getSdl());
			}
		}
		public void propertiesRemove(int index) {
			// index counts property tags only, not all children. For example, index 1 in [a, p1,
			// b, p2] removes p2. A negative or too-large index throws.
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.Property.matchTagName(sdl.getChildren().get(i).getName())) {
					continue;
				}
				if (index == 0) {
					sdl.getChildren().remove( i );
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void propertiesSet(int index, CommonGrammar.Property tag) {
			// Replaces in place, keeping the tag's position among the other children.
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.Property.matchTagName(sdl.getChildren().get(i).getName())) {
					continue;
				}
				if (index == 0) {
					sdl.getChildren().set( i, tag.getSdl());
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void propertiesInsert(int index, CommonGrammar.Property tag) {
			// An index equal to the number of property tags inserts right after the last one. With
			// no property tags last_tag stays at the final child, so the tag goes at the end. Any
			// larger or negative index throws.
			int last_tag = sdl.getChildren().size() - 1;
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.Property.matchTagName(sdl.getChildren().get(i).getName())) {
					continue;
				}
				if (index == 0) {
					sdl.getChildren().add( i, tag.getSdl());
					return;
				}
				last_tag = i;
				index--;
			}
			if (index == 0) {
				sdl.getChildren().add( last_tag + 1, tag.getSdl());
			}
			else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		// Inserts after the last property tag, or at the end when there is none
		public void propertiesAppend(CommonGrammar.Property tag) {
			// Scans from the end for the last property tag. For [p, a, b] last_tag is 0 and the
			// new tag goes in at index 1. With no property tag it goes after the final child.
			int last_tag = sdl.getChildren().size() - 1;
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.Property.matchTagName(sdl.getChildren().get(sdl.getChildren().size() - 1 - i).getName())) {
					continue;
				}
				last_tag = sdl.getChildren().size() - 1 - i;
				break;
			}
			sdl.getChildren().add( last_tag + 1, tag.getSdl());
		}
		public void propertiesAppend(String name, SDLValue value) {
			this.propertiesAppend(new CommonGrammar.Property(name, value));
		}
		
		public List<CommonGrammar.CustomProperty> getCustomProperties() {
			List<CommonGrammar.CustomProperty> r = new ArrayList<CommonGrammar.CustomProperty>();
			for(SDLTag subtag : sdl.getChildren()) {
				if (CommonGrammar.CustomProperty.matchTagName(subtag.getName())) {
					r.add(CommonGrammar.CustomProperty.attach(subtag));
				}
			}
			return r;
		}
		
		public void setCustomProperties(List<CommonGrammar.CustomProperty> val) {
			// Same removal and reinsertion order as setProperties, applied to custom-property
			// tags.
			int tag_index = sdl.getChildren().size();
			if (tag_index > 0) {
				for(int i=tag_index-1; i>=0; i--) {
					if (!CommonGrammar.CustomProperty.matchTagName(sdl.getChildren().get(i).getName())) {
						continue;
					}
					sdl.getChildren().remove(i);
					tag_index = i;
				}
			}
			for(CommonGrammar.CustomProperty curr : val) {
				sdl.getChildren().add(tag_index++, curr.getSdl());
			}
		}
		public void customPropertiesRemove(int index) {
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(sdl.getChildren().get(i).getName())) {
					continue;
				}
				if (index == 0) {
					sdl.getChildren().remove( i );
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void customPropertiesSet(int index, CommonGrammar.CustomProperty tag) {
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(sdl.getChildren().get(i).getName())) {
					continue;
				}
				if (index == 0) {
					sdl.getChildren().set( i, tag.getSdl());
					return;
				}
				index--;
			}
			throw new SpectreInternalError("index out of bounds");
		}
		public void customPropertiesInsert(int index, CommonGrammar.CustomProperty tag) {
			int last_tag = sdl.getChildren().size() - 1;
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(sdl.getChildren().get(i).getName())) {
					continue;
				}
				if (index == 0) {
					sdl.getChildren().add( i, tag.getSdl());
					return;
				}
				last_tag = i;
				index--;
			}
			if (index == 0) {
				sdl.getChildren().add( last_tag + 1, tag.getSdl());
			}
			else {
				throw new SpectreInternalError("index out of bounds");
			}
		}
		public void customPropertiesAppend(CommonGrammar.CustomProperty tag) {
			int last_tag = sdl.getChildren().size() - 1;
			for(int i=0; i<sdl.getChildren().size(); i++) {
				if (!CommonGrammar.CustomProperty.matchTagName(sdl.getChildren().get(sdl.getChildren().size() - 1 - i).getName())) {
					continue;
				}
				last_tag = sdl.getChildren().size() - 1 - i;
				break;
			}
			sdl.getChildren().add( last_tag + 1, tag.getSdl());
		}
		public void customPropertiesAppend(String name, SDLValue value) {
			this.customPropertiesAppend(new CommonGrammar.CustomProperty(name, value));
		}
		
		public Rollup getDimensionRollup() {
			for(SDLTag subtag : sdl.getChildren()) {
				if (Rollup.matchTagName(subtag.getName())) {
					return Rollup.attach(subtag);
				}
			}
			return null;
		}
		
		public void setDimensionRollup(Rollup val) {
			// This removes every matching rollup tag the same way as setProperties, and the new
			// one takes the place of the first. A null only removes.
			int tag_index = sdl.getChildren().size();
			if (tag_index > 0) {
				for(int i=tag_index-1; i>=0; i--) {
					if (!Rollup.matchTagName(sdl.getChildren().get(i).getName())) {
						continue;
					}
					sdl.getChildren().remove(i);
					tag_index = i;
				}
			}
			if (val != null) {
				sdl.getChildren().add(tag_index, val.getSdl());
			}
		}
		
		protected SummaryWindowDimension(SDLTag sdl) {
			super(sdl);
		}
	}
	
}
