package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class FlowGrammar {

	public static class ParamSource extends TagBase {
	   public static final String TAG_NAME = "param-source";
	   public ParamSource(final String _name) { this(Origin.empty(), _name); }
	   public ParamSource(final Origin _origin, final String _name) { 
		   super(_origin);
		   // Builds the tag with exactly one string value, the shape tryValidate requires;
		   // 'name-column' and 'value-column' children are optional.
		   SDLGen gen = new SDLGen(getSdl());
		   gen.setName("param-source");
		   gen.addValue(SDLValue.of(_name));
	   }
	   public static ParamSource attach(final SDLTag _tag) {
		   // Only the exact name 'param-source' is accepted; anything else throws SDLError at the
		   // tag's origin.
		   if (_tag.getName().equals("param-source")) return new ParamSource(_tag);
		   throw new SDLError(_tag.getOrigin(), "Invalid tag '"+_tag.getName()+"', expected 'param-source'");
	   }
	   /**
	    * Copies the SDL into a new tag and runs it back through attach, so the clone passes the
	    * same name check.
	    */
	   public ParamSource clone() { return ParamSource.attach(new SDLTag(getSdl())); }
	   public static boolean matchTagName(final String _name) {
		  if (_name.equals("param-source")) { return true; }
		  return false;
	   }
	   /**
	    * Collects every problem instead of stopping at the first. Only errors make the result
	    * false; duplicate tags and unexpected attributes or tags are logged as warnings and still
	    * allow true.
	    */
	   public boolean tryValidate(final TagLogger _logger) {
	      boolean valid = true;
	      // Validate value 1
	      if (getSdl().getValues().size() > 0) { 
	      	SDLValue v1 = getSdl().getValues().get(0);
	      	if (v1.getType() != SDLValueType.SDL_STRING) {
	      		valid = false;
	      		_logger.error(v1.getOrigin(), "Invalid type for 'source' value, expected string but got "+v1.getType());
	      	}
	      } else {
	      	valid = false;
	      	_logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
	      }
	      // Validate extra values
	      if (getSdl().getName().equals("param-source")) {
	      	if (getSdl().getValues().size() > 1) {
	      		valid = false;
	      		_logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
	      	}
	      }
	      // Validate attributes
	      if (getSdl().getName().equals("param-source")) {
	      	for(SDLAttribute a : getSdl().getAttributes()) {
	      		_logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
	      	}
	      }
	      // Validate tag 'name-column'
	      boolean ex_name_column = false;
	      for(SDLTag t : getSdl().getChildren()) {
		      if (t.getName().equals("name-column")) {
		      	if (t.getValues().size() == 0) { 
		      		valid = false;
		      		_logger.error(t.getOrigin(), "Not enough values for '"+t.getName()+"' tag");
		      	}
		      	if (t.getValues().size() > 1) { 
		      		valid = false;
		      		_logger.error(t.getOrigin(), "Too many values for '"+t.getName()+"' tag");
		      	}
		      	if (t.getValues().size() > 0) {
		      		SDLValue v1 = t.getValues().get(0);
	      			if (v1.getType() != SDLValueType.SDL_STRING) { 
	      				valid = false;
	      				_logger.error(v1.getOrigin(), "Invalid type for '"+t.getName()+"' tag, expected string but got "+v1.getType());
	      			}
		      	}
		      	// A duplicate still had its values checked above, but getNameColumn reads only the
		      	// first one.
		      	if (ex_name_column) {
		      		_logger.warning(t.getOrigin(), "Duplicate 'name-column' tag");
		      	} else {
		      		ex_name_column = true;
		      	}

		      }
	      }
	      // Validate tag 'value-column'
	      boolean ex_value_column = false;
	      for(SDLTag t : getSdl().getChildren()) {
		      if (t.getName().equals("value-column")) {
		      	if (t.getValues().size() == 0) { 
		      		valid = false;
		      		_logger.error(t.getOrigin(), "Not enough values for '"+t.getName()+"' tag");
		      	}
		      	if (t.getValues().size() > 1) { 
		      		valid = false;
		      		_logger.error(t.getOrigin(), "Too many values for '"+t.getName()+"' tag");
		      	}
		      	if (t.getValues().size() > 0) {
		      		SDLValue v1 = t.getValues().get(0);
	      			if (v1.getType() != SDLValueType.SDL_STRING) { 
	      				valid = false;
	      				_logger.error(v1.getOrigin(), "Invalid type for '"+t.getName()+"' tag, expected string but got "+v1.getType());
	      			}
		      	}
		      	if (ex_value_column) {
		      		_logger.warning(t.getOrigin(), "Duplicate 'value-column' tag");
		      	} else {
		      		ex_value_column = true;
		      	}

		      }
	      }
	      // Validate for extra tags
	      if (getSdl().getName().equals("param-source"))
		      for(SDLTag t : getSdl().getChildren()) {
		      	String tag_name = t.getName();
		      	if (tag_name.equals("name-column")) { continue; }
		      	if (tag_name.equals("value-column")) { continue; }
		      	_logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
		      }
	      return valid;
	   }
	   public String getSource(final ParameterContext _ctx) {
		   // Expects at least one value, which the constructors always add; an attached tag
		   // without one fails here. A non-null context rewrites the string through apply using
		   // the value's origin, while null returns it unchanged.
		   return (_ctx != null) ? _ctx.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
	   }
	   public String getRawSource() {
		   return this.getSource(null);
	   }
	   public void setSource(final String _value) {
		   // Replaces value 0 in place and needs it to exist; it never adds a value.
		   getSdl().getValues().set(0, SDLValue.of(_value));
	   }
	   public String getNameColumn(final ParameterContext _ctx) {
	      // Returns the first 'name-column' child only, or null when there is none. A matching
	      // child with no values fails on get(0); tryValidate reports that case as an error.
	      for(SDLTag sdltag : getSdl().getChildren()) {
	        if (!sdltag.getName().equals("name-column")) continue;
	        return (_ctx != null) ? _ctx.apply(sdltag.getValues().get(0).getOrigin(),sdltag.getValues().get(0).getStringValue()) : sdltag.getValues().get(0).getStringValue(); 
	      }
	      return null; 
	   }
	   public String getRawNameColumn() {
	   	return this.getNameColumn(null);
	   }
	   public void setNameColumn(final String _value) {
	   	int idx = getSdl().getChildren().size();
	   	if (idx > 0) {
	   		// Walks backwards so each remove leaves the lower indexes unshifted. idx ends at the
	   		// earliest removed 'name-column', so the new tag takes its place. Example: children
	   		// [a, name-column, b, name-column] removes indexes 3 then 1, idx becomes 1, and the
	   		// result is [a, new, b]. With no match idx stays at size and the tag is appended.
	   		for(int i = idx - 1; i >= 0; i--) {
		   		if (!getSdl().getChildren().get(i).getName().equals("name-column")) continue;
					getSdl().getChildren().remove(i);
					idx = i;
	   		}
	   	}
	   	// A null value only clears every 'name-column' child and adds nothing.
	   	if (_value != null) {
	   		SDLValue cv = SDLValue.of(_value);
		   	SDLGen gen = new SDLGen(cv.getOrigin(), "name-column");
		   	gen.addValue(cv);
		   	getSdl().getChildren().add(idx, gen.get());
		   	
	   	}
	   }
	   public String getValueColumn(final ParameterContext _ctx) {
	      for(SDLTag sdltag : getSdl().getChildren()) {
	        if (!sdltag.getName().equals("value-column")) continue;
	        return (_ctx != null) ? _ctx.apply(sdltag.getValues().get(0).getOrigin(),sdltag.getValues().get(0).getStringValue()) : sdltag.getValues().get(0).getStringValue(); 
	      }
	      return null; 
	   }
	   public String getRawValueColumn() {
	   	return this.getValueColumn(null);
	   }
	   public void setValueColumn(final String _value) {
	   	int idx = getSdl().getChildren().size();
	   	if (idx > 0) {
	   		// Same reverse removal as setNameColumn: every 'value-column' is dropped and the
	   		// replacement goes where the first one stood, or at the end if there was none.
	   		for(int i = idx - 1; i >= 0; i--) {
		   		if (!getSdl().getChildren().get(i).getName().equals("value-column")) continue;
					getSdl().getChildren().remove(i);
					idx = i;
	   		}
	   	}
	   	if (_value != null) {
	   		SDLValue cv = SDLValue.of(_value);
		   	SDLGen gen = new SDLGen(cv.getOrigin(), "value-column");
		   	gen.addValue(cv);
		   	getSdl().getChildren().add(idx, gen.get());
		   	
	   	}
	   }
	   protected ParamSource(final SDLTag _tag) { super(_tag); }
	}
	public static class ParameterAllValues extends ParameterDefault {
	   public static final String TAG_NAME = "all-values";
	   public ParameterAllValues() { this(Origin.empty()); }
	   public ParameterAllValues(final Origin _origin) { 
		   super(_origin);
		   SDLGen gen = new SDLGen(getSdl());
		   gen.setName("all-values");
	   }
	   public static ParameterAllValues attach(final SDLTag _tag) {
		   if (_tag.getName().equals("all-values")) return new ParameterAllValues(_tag);
		   throw new SDLError(_tag.getOrigin(), "Invalid tag '"+_tag.getName()+"', expected 'all-values'");
	   }
	   public ParameterAllValues clone() { return ParameterAllValues.attach(new SDLTag(getSdl())); }
	   public static boolean matchTagName(final String _name) {
		  if (_name.equals("all-values")) { return true; }
		  return false;
	   }
	   public boolean tryValidate(final TagLogger _logger) {
	      boolean valid = true;
	      // Validate parent grammar
	      valid = super.tryValidate(_logger) && valid;
	      
	      // Validate attributes
	      if (getSdl().getName().equals("all-values")) {
	      	for(SDLAttribute a : getSdl().getAttributes()) {
	      		String attr_name = a.getName();
	      		// 'null' is the only attribute allowed here; any other is warned about but does
	      		// not fail validation.
	      		if (attr_name.equals("null")) { continue; }
	      		_logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
	      	}
	      }
	      // Validate for extra tags
	      if (getSdl().getName().equals("all-values"))
		      for(SDLTag t : getSdl().getChildren()) {
		      	String tag_name = t.getName();
		      	if (tag_name.equals("user-property")) { continue; }
		      	if (tag_name.equals("value")) { continue; }
		      	// A nested 'all-values' child is allowed here without being validated by this
		      	// method.
		      	if (tag_name.equals("all-values")) { continue; }
		      	_logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
		      }
	      return valid;
	   }
	   protected ParameterAllValues(final SDLTag _tag) { super(_tag); }
	}
	public static class ParameterDeclaration extends TagBase {
	   public static final String TAG_NAME = "take-parameter";
	   public ParameterDeclaration(final String _name) { this(Origin.empty(), _name); }
	   public ParameterDeclaration(final Origin _origin, final String _name) { 
		   super(_origin);
		   SDLGen gen = new SDLGen(getSdl());
		   gen.setName("take-parameter");
		   gen.addValue(SDLValue.of(_name));
	   }
	   public static ParameterDeclaration attach(final SDLTag _tag) {
		   if (_tag.getName().equals("take-parameter")) return new ParameterDeclaration(_tag);
		   throw new SDLError(_tag.getOrigin(), "Invalid tag '"+_tag.getName()+"', expected 'take-parameter'");
	   }
	   public ParameterDeclaration clone() { return ParameterDeclaration.attach(new SDLTag(getSdl())); }
	   public static boolean matchTagName(final String _name) {
		  if (_name.equals("take-parameter")) { return true; }
		  return false;
	   }
	   public boolean tryValidate(final TagLogger _logger) {
	      boolean valid = true;
	      // Validate value 1
	      if (getSdl().getValues().size() > 0) { 
	      	SDLValue v1 = getSdl().getValues().get(0);
	      	if (v1.getType() != SDLValueType.SDL_STRING) {
	      		valid = false;
	      		_logger.error(v1.getOrigin(), "Invalid type for 'name' value, expected string but got "+v1.getType());
	      	}
	      } else {
	      	valid = false;
	      	_logger.error(getOrigin(), "Not enough values for '"+getSdl().getName()+"'");
	      }
	      // Validate extra values
	      if (getSdl().getName().equals("take-parameter")) {
	      	if (getSdl().getValues().size() > 1) {
	      		valid = false;
	      		_logger.error(getOrigin(), "Too many values for '"+getSdl().getName()+"'");
	      	}
	      }
	      // Validate attribute selection: BOOLEAN
		   SDLValue attr_selection = getSdl().getAttributeValue("selection");
	      // An absent attribute is allowed; only a present non-boolean value is an error.
	      if (attr_selection != null) {
	        if (attr_selection.getType() != SDLValueType.SDL_BOOLEAN) {
	        	valid = false;
	        	_logger.error(attr_selection.getOrigin(), "Invalid type for 'selection' attribute, expected boolean but got "+attr_selection.getType());
	        }
		   }
	      // Validate attributes
	      if (getSdl().getName().equals("take-parameter")) {
	      	for(SDLAttribute a : getSdl().getAttributes()) {
	      		String attr_name = a.getName();
	      		if (attr_name.equals("selection")) { continue; }
	      		_logger.warning(a.getOrigin(), "Unexpected attribute '"+a.getName()+"' for '"+getSdl().getName()+"'");
	      	}
	      }
	      // Validate tag 'description'
	      boolean ex_description = false;
	      for(SDLTag t : getSdl().getChildren()) {
		      if (t.getName().equals("description")) {
		      	if (t.getValues().size() == 0) { 
		      		valid = false;
		      		_logger.error(t.getOrigin(), "Not enough values for '"+t.getName()+"' tag");
		      	}
		      	if (t.getValues().size() > 1) { 
		      		valid = false;
		      		_logger.error(t.getOrigin(), "Too many values for '"+t.getName()+"' tag");
		      	}
		      	if (t.getValues().size() > 0) {
		      		SDLValue v1 = t.getValues().get(0);
	      			if (v1.getType() != SDLValueType.SDL_STRING) { 
	      				valid = false;
	      				_logger.error(v1.getOrigin(), "Invalid type for '"+t.getName()+"' tag, expected string but got "+v1.getType());
	      			}
		      	}
		      	if (ex_description) {
		      		_logger.warning(t.getOrigin(), "Duplicate 'description' tag");
		      	} else {
		      		ex_description = true;
		      	}

		      }
	      }
	      // Validate deprecated default tags with ParameterDefaultDeprecated
	      boolean ex_default_all_values = false;
	      for(SDLTag t : getSdl().getChildren()) {
		      if (ParameterDefaultDeprecated.matchTagName(t.getName())) {
		      	// The child is validated before the && so its errors are always logged, even after
		      	// an earlier failure; swapping the operands would short-circuit and skip it.
		      	valid = ParameterDefaultDeprecated.attach(t).tryValidate(_logger) && valid;
		      	if (ex_default_all_values) {
		      		_logger.warning(t.getOrigin(), "Duplicate 'default-values-deprecated' tag");
		      	} else {
		      		ex_default_all_values = true;
		      	}

		      }
	      }
	      // Validate default tags with ParameterDefault
	      boolean ex_default = false;
	      for(SDLTag t : getSdl().getChildren()) {
		      if (ParameterDefault.matchTagName(t.getName())) {
		      	// Every matching child is validated, not just the first; the second and later ones
		      	// also draw a duplicate warning.
		      	valid = ParameterDefault.attach(t).tryValidate(_logger) && valid;
		      	if (ex_default) {
		      		_logger.warning(t.getOrigin(), "Duplicate 'default' tag");
		      	} else {
		      		ex_default = true;
		      	}

		      }
	      }
	      // Validate test default tags with ParameterDefaultForTests
	      boolean ex_default_for_tests = false;
	      for(SDLTag t : getSdl().getChildren()) {
		      if (ParameterDefaultForTests.matchTagName(t.getName())) {
		      	valid = ParameterDefaultForTests.attach(t).tryValidate(_logger) && valid;
		      	if (ex_default_for_tests) {
		      		_logger.warning(t.getOrigin(), "Duplicate 'default-for-tests' tag");
		      	} else {
		      		ex_default_for_tests = true;
		      	}

		      }
	      }
	      // Validate for extra tags
	      if (getSdl().getName().equals("take-parameter"))
		      for(SDLTag t : getSdl().getChildren()) {
		      	String tag_name = t.getName();
		      	if (tag_name.equals("description")) { continue; }
		      	if (tag_name.equals("default-all-values")) { continue; }
		      	if (tag_name.equals("default-from-user-property")) { continue; }
		      	if (tag_name.equals("default")) { continue; }
		      	if (tag_name.equals("all-values")) { continue; }
		      	if (tag_name.equals("default-for-tests")) { continue; }
		      	_logger.warning(t.getOrigin(), "Unexpected tag '"+t.getName()+"' for '"+getSdl().getName()+"'");
		      }
	      return valid;
	   }
	   // Property getters and setters for values, attributes and sub-tags
		public String getName() {
			// Needs value 0 to exist; tryValidate reports a missing name as an error.
			return getSdl().getValues().get(0).getStringValue();
		}
		public void setName(final String _value) {
			getSdl().getValues().set(0, SDLValue.of(_value));
		}
		public Boolean getSelection() {
		   SDLValue sdlv = getSdl().getAttributeValue("selection");
			// Null means the attribute is absent, which is distinct from false.
			return (sdlv == null) ? null : sdlv.getBooleanValue();
		}
		public void setSelection(final Boolean _value) {
			// Null removes the attribute so getSelection reports it as absent again.
			if (_value == null) {
				getSdl().removeAttribute("selection");
			} else {
				getSdl().setAttribute(new SDLAttribute("selection", SDLValue.of(_value.booleanValue())));
			}
		}
		public String getDescription(final ParameterContext _ctx) {
		   for(SDLTag sdltag : getSdl().getChildren()) {
		     if (!sdltag.getName().equals("description")) continue;
		     return (_ctx != null) ? _ctx.apply(sdltag.getValues().get(0).getOrigin(),sdltag.getValues().get(0).getStringValue()) : sdltag.getValues().get(0).getStringValue(); 
		   }
		   return null; 
		}
		public String getRawDescription() {
			return this.getDescription(null);
		}
		public void setDescription(final String _value) {
			int idx = getSdl().getChildren().size();
			if (idx > 0) {
				// Same reverse removal: all 'description' children go and a non-null value is
				// inserted at the earliest removed position.
				for(int i = idx - 1; i >= 0; i--) {
		   		if (!getSdl().getChildren().get(i).getName().equals("description")) continue;
					getSdl().getChildren().remove(i);
					idx = i;
				}
			}
			if (_value != null) {
				SDLValue cv = SDLValue.of(_value);
		   	SDLGen gen = new SDLGen(cv.getOrigin(), "description");
				gen.addValue(cv);
				getSdl().getChildren().add(idx, gen.get());
			}
		}
		public ParameterDefaultDeprecated getDefaultValuesDeprecated() {
	      for(SDLTag sdltag : getSdl().getChildren()) {
	        if (!ParameterDefaultDeprecated.matchTagName(sdltag.getName())) continue;
	        return ParameterDefaultDeprecated.attach(sdltag); 
	      }
	      return null; 
		}
		public void setDefaultValuesDeprecated(final ParameterDefaultDeprecated _value) {
			int idx = getSdl().getChildren().size();
	   	if (idx > 0) {
	   		// Matches through matchTagName rather than a fixed name, so every child that check
	   		// accepts is removed before the single replacement is inserted.
	   		for(int i = idx - 1; i >= 0; i--) {
		   		if (!ParameterDefaultDeprecated.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					idx = i;
	   		}
	   	}
			if (_value != null) {
				getSdl().getChildren().add(idx, _value.getSdl());
			}
		}
		public ParameterDefault getParameterDefault() {
	      for(SDLTag sdltag : getSdl().getChildren()) {
	        if (!ParameterDefault.matchTagName(sdltag.getName())) continue;
	        return ParameterDefault.attach(sdltag); 
	      }
	      return null; 
		}
		public void setParameterDefault(final ParameterDefault _value) {
			int idx = getSdl().getChildren().size();
	   	if (idx > 0) {
	   		for(int i = idx - 1; i >= 0; i--) {
		   		if (!ParameterDefault.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					idx = i;
	   		}
	   	}
			if (_value != null) {
				getSdl().getChildren().add(idx, _value.getSdl());
			}
		}
		public ParameterDefaultForTests getParameterDefaultForTests() {
	      for(SDLTag sdltag : getSdl().getChildren()) {
	        if (!ParameterDefaultForTests.matchTagName(sdltag.getName())) continue;
	        return ParameterDefaultForTests.attach(sdltag); 
	      }
	      return null; 
		}
		public void setParameterDefaultForTests(final ParameterDefaultForTests _value) {
			int idx = getSdl().getChildren().size();
	   	if (idx > 0) {
	   		for(int i = idx - 1; i >= 0; i--) {
		   		if (!ParameterDefaultForTests.matchTagName(getSdl().getChildren().get(i).getName())) continue;
					getSdl().getChildren().remove(i);
					idx = i;
	   		}
	   	}
			if (_value != null) {
				getSdl().getChildren().add(idx, _value.getSdl());
			}
		}
	   protected ParameterDeclaration(final SDLTag _tag) { super(_tag); }
	}
}
