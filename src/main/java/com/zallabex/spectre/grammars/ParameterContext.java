/*
 * Tracks the named parameters and user properties in force at one point of a program, and rewrites
 * macro strings, SDL tags and expression trees against them. Every context comes from a static
 * factory or from a method that returns a new context, and most of them go through the protected
 * constructor. That constructor merges provisions or user-supplied values, then declarations with
 * defaults, then the outer context's parameters. The apply overloads recurse from tags to values
 * to expressions and replace the param-family calls and user_property_contains with literals or
 * generated expressions. Each error goes to a WarningCallback if one is given and is otherwise
 * thrown as SpectreError.
 */
package com.zallabex.spectre.grammars;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroFunction;
import com.zallabex.macro.ParameterizedMacroEnvironment;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.WarningCallback;
import com.zallabex.spectre.expression.BinaryOperation;
import com.zallabex.spectre.expression.Expression;
import com.zallabex.spectre.expression.ExpressionValueType;
import com.zallabex.spectre.expression.FunctionCall;
import com.zallabex.spectre.expression.Literal;
import com.zallabex.spectre.expression.UnaryOperation;
import com.zallabex.spectre.expression.gen.ExprGen;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterDeclaration;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterDefaultAllValues;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterDefaultUserProperty;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterDefaultValues;
import com.zallabex.spectre.grammars.CommonGrammar.ParameterProvision;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class ParameterContext {
    
    /**
     * Kind of context; param, param_contains and param_match work only in a parameters context,
     * and user_property_contains works only in a user-properties context.
     */
    private enum ParameterContextType {
        PARAMETERCONTEXT_TYPE_PARAMETERS,
        PARAMETERCONTEXT_TYPE_USER_PROPERTIES
    };
    
    /**
     * Pairs a parameter's value state with its selection flag. Only a selection may hold all
     * values, several values, zero values or null; the constructor and mergeParameters both
     * enforce this.
     */
    public class ParameterData {
        public boolean selection = false;
        public ParameterState state;
        
        ParameterData(boolean selection, ParameterState state) {
            this.selection = selection;
            this.state = state;
        }
        
        /**
         * Copies the flag and the state reference into a new holder, so setting selection on the
         * copy later does not change the source entry.
         */
        ParameterData(ParameterData source) {
            this(source.selection, source.state);
        }
        
        /**
         * Leaves selection false; a later declaration marked as a selection may set it to true.
         */
        ParameterData(ParameterState state) {
            this.state = state;
        }
    }
    
    /**
     * Builds an empty parameters context with a macro environment over its own empty map. The
     * factories pass it as an empty outer or provision context.
     */
    private ParameterContext() {
        this._type = ParameterContextType.PARAMETERCONTEXT_TYPE_PARAMETERS;
        this._parameters = new HashMap<Name, ParameterData>();
        this._userProperties = new HashMap<Name, Set<String>>();
        this._macroEnv = new ParameterizedMacroEnvironment(MacroEnvironment.EMPTY, this._parameters);
    }
    
    private ParameterContextType _type;
    private Map<Name, ParameterData> _parameters;
    private Map<Name, Set<String>> _userProperties;
    private ParameterizedMacroEnvironment _macroEnv;
    
    protected static final String PARAMETER_TYPESTR_USER = "user";
    protected static final String PARAMETER_TYPESTR_STRING = "string";
    protected static final String PARAMETER_TYPESTR_DATE = "date";
    protected static final String PARAMETER_TYPESTR_PERIOD = "period";

    
    public static ParameterContext makeEmpty() {
        return new ParameterContext();
    }

    /**
     * Returns a new context in which each given state is added or replaces the current one, and
     * returns this context unchanged when the map is empty. The parameter map is copied, while the
     * user properties are shared.
     */
    public ParameterContext mergeParameters(Map<Name, ParameterState> parameters) {
        if (parameters.isEmpty())
            return this;
        
        Map<Name, ParameterData> newParameters = new HashMap<Name, ParameterData>(this._parameters);
        for (Map.Entry<Name, ParameterState> parameter : parameters.entrySet()) {
            Name name = parameter.getKey();
            ParameterState state = parameter.getValue();
            // A name not declared here becomes a selection unless its state is a basic string.
            boolean selection = !state.isBasicString();
            
            ParameterData declaredParm = this._parameters.get(name);
            if (declaredParm != null){
                // A name already present keeps its existing selection flag, so the new state has
                // to fit it. For example, a non-selection given a state with two values fails with
                // "multiple values".
                selection = declaredParm.selection;
                if (!selection) {
                    String error_type = null;
                    if (state.isAllValues())
                        error_type = "all values";
                    else if (state.valueCount() > 1)
                        error_type = "multiple values";
                    else if (state.valueCount() < 1)
                        error_type = "zero values";
                    else if (state.hasNull()) {
                        error_type = "null";
                    }
                    if (error_type != null)
                        throw new SpectreError("Parameter \""+name+"\" is not declared as a selection, so it cannot take "+error_type);
                }
            }
            newParameters.put(name, new ParameterData(selection, state));
        }
        
        ParameterContext newContext = new ParameterContext();
        newContext._type = this._type;
        newContext._parameters = newParameters;
        newContext._userProperties = this._userProperties;
        // Layers the new parameters over this context's macro environment, so macros added earlier
        // stay visible.
        newContext._macroEnv = new ParameterizedMacroEnvironment(this._macroEnv, newParameters);
        return newContext;
    }
    
    /**
     * Builds a user-properties context whose parameter map is empty. The given property map is
     * stored as it is, and a null set for a property stands for all values.
     */
    public static ParameterContext makeUserPropertiesContext(Map<Name, Set<String>> userProperties) {
        ParameterContext context = new ParameterContext();
        
        context._type = ParameterContextType.PARAMETERCONTEXT_TYPE_USER_PROPERTIES;
        context._userProperties = userProperties;
        
        // The macro environment gets its own empty parameter map, so no parameter macros resolve
        // in this kind of context.
        context._macroEnv = new ParameterizedMacroEnvironment(MacroEnvironment.EMPTY, new HashMap<Name, ParameterData>());
        
        return context;
    }
    
    public static ParameterContext makeInitialContext(
    		List<ParameterDeclaration> parameterDeclarations,
    		Map<Name, List<String>> provisionedParameters,
    		Map<Name, Set<String>> userProperties
    	) {
		// Top-level context: it has no outer parameters, and its values come from the caller's
		// map, where a null value list means all values.
		return new ParameterContext(
			null,							//origin
    		new ParameterContext(),			//outerContext
    		new ParameterContext(),			//provisionContext
    		parameterDeclarations,
    		null,							//provisions
    		provisionedParameters,			//userProvisions
    		userProperties
    	);
    }

    public static ParameterContext makeInternalContext(
    		Origin origin,
    		List<ParameterDeclaration> parameterDeclarations,
    		List<ParameterProvision> passParameters,
    		Map<Name, Set<String>> userProperties) {
		// The provision context is empty, so any provision without its own value fails as an
		// undeclared parameter because there is nothing to forward from.
		return new ParameterContext(
			null,							//origin
    		new ParameterContext(),			//outerContext
    		new ParameterContext(),			//provisionContext
    		parameterDeclarations,
    		passParameters,					//provisions
    		null,							//userProvisions
    		userProperties
    	);
    }
    
    public static ParameterContext makeFileInvocationContext(
    		Origin origin,
    		ParameterContext passArgumentsContext,
    		List<ParameterDeclaration> parameterDeclarations,
    		List<ParameterProvision> passParameters,
    		Map<Name, Set<String>> userProperties) {
		// The outer context is empty, so the caller's parameters reach the file only through
		// explicit provisions, which are resolved against passArgumentsContext. The invocation
		// origin is reported when a required parameter is missing.
		return new ParameterContext(
			origin,							//origin
    		new ParameterContext(),			//outerContext
    		passArgumentsContext,			//provisionContext
    		parameterDeclarations,
    		passParameters,					//provisions
    		null,							//userProvisions
    		userProperties
    	);
    }
    
    public static ParameterContext makeTemplateInvocationContext(
    		Origin origin,
    		ParameterContext outerContext,
    		ParameterContext passArgumentsContext,
    		List<ParameterDeclaration> parameterDeclarations,
    		List<ParameterProvision> passParameters,
    		Map<Name, Set<String>> userProperties) {
    	// Here the outer context's parameters are inherited into the result, and the template can
    	// neither re-provide nor redeclare them.
    	return new ParameterContext(
		    	origin,
		    	outerContext,
		    	passArgumentsContext,
		    	parameterDeclarations,
		    	passParameters,
		    	null,							//provisionedParameters
		    	userProperties
		    );
    }
    
    public ParameterContext addMacros(Map<Name, MacroFunction> macros) {
        return withMacroEnv(_macroEnv.addMacros(macros));
    }

    /**
     * The new context shares this context's parameter and user-property maps and wraps the given
     * environment so that parameter names still resolve.
     */
    public ParameterContext withMacroEnv(MacroEnvironment macroEnv) {
    	ParameterContext	outputContext;
    	
        outputContext = new ParameterContext();
        outputContext._type = this._type;
        outputContext._parameters = this._parameters;
        outputContext._userProperties = this._userProperties;
        outputContext._macroEnv = new ParameterizedMacroEnvironment(macroEnv, this._parameters);
        return outputContext;
    }
    
    /**
     * Works in three phases. First it records provided values, then it applies the declarations,
     * checking the provided values or filling defaults, and last it copies in the outer
     * parameters. The order matters, because the declaration phase has to see what was provided.
     */
    protected ParameterContext(
    		Origin origin,
    		ParameterContext outerContext,
    		ParameterContext provisionContext,
    		Iterable<ParameterDeclaration> parameterDeclarations,
    		Iterable<ParameterProvision> provisions,
    		Map<Name, List<String>> userProvisions,
    		Map<Name, Set<String>> userProperties) {
    	Map<Name, ParameterData>			newParameters;
    	Map<Name, Origin>					origins;
    	
    	newParameters = new HashMap<Name, ParameterData>();
    	origins = new HashMap<Name, Origin>();
        // A context takes either pass-parameter provisions or user-supplied values, never both.
        if (provisions != null) {
        	if (userProvisions != null)
        		throw new SpectreInternalError("userProvisions != null");
        	
            for (ParameterProvision provision : provisions) {
                Name name = new Name(provision.getName());
                // Parameters inherited from the outer context are fixed and cannot be given new
                // values.
                if (outerContext.hasParameter(name))
                	throw new SpectreError(provision.getOrigin(), "Cannot change value for parameter \"" + name + "\"");
                
                // A provision gives its value either in the deprecated single-value form or as a
                // values tag; giving both is an error.
                if (provision.getValueDeprecated() != null) {
                	if (provision.getValues() != null)
                		throw new SpectreError(provision.getOrigin(), "Value supplied in two different places");
                	
                    newParameters.put(name, new ParameterData(ParameterState.makeBasic(provision.getValueDeprecated(provisionContext))));
                } else if (provision.getValues() != null) {
                    newParameters.put(name, new ParameterData(ParameterState.fromParameterValuesTag(provision.getValues(), provisionContext)));
                } else {
                	// A provision with no value forwards the same-named parameter from the
                	// provision context, keeping its selection flag and state.
                	ParameterData forwardedParam = provisionContext._parameters.get(name);
                	if (forwardedParam == null)
                		throw new SpectreError(provision.getOrigin(), "Undeclared parameter \"" + name + "\"");
                	
                    newParameters.put(name, new ParameterData(forwardedParam));
                }
                // Origins are recorded so that the declaration phase can report mismatches at the
                // provision site.
                origins.put(name, provision.getOrigin());
            }
        } else if (userProvisions != null) {
        	// User-supplied values record no origins, so errors about them in the declaration
        	// phase carry no location.
        	for (Name name : userProvisions.keySet()) {
        		List<String> provisionValues = userProvisions.get(name);
        		
                if (outerContext.hasParameter(name))
                	throw new SpectreError("Cannot change value for parameter \"" + name + "\"");
                
        		if (provisionValues != null)
                    newParameters.put(name, new ParameterData(ParameterState.makeBasic(provisionValues)));
        		else
                    newParameters.put(name, new ParameterData(ParameterState.makeAllValues()));
        	}
        }
        
        for (ParameterDeclaration declaration : parameterDeclarations) {
            Name name = new Name(declaration.getName());
            // This checks the outer map directly, so redeclaring an inherited name fails even when
            // no provision names it.
            if (outerContext._parameters.containsKey(name))
                throw new SpectreError(declaration.getOrigin(), "Cannot redeclare parameter \"" + name + "\"");
            
            // A missing selection attribute counts as false.
            boolean selection = (declaration.getSelection() != null && declaration.getSelection());
            // Provided values take precedence over defaults, and only their compatibility with the
            // declaration is checked here.
            if (newParameters.containsKey(name)) {
                ParameterData data = newParameters.get(name);
                
                if (!selection) {
                    // A provided entry can be a selection only when it was forwarded from a
                    // selection, and a non-selection declaration cannot accept that.
                    if (data.selection)
                        throw new SpectreError(origins.get(name), "Parameter \"" + name + "\" is a selection at pass-parameter, but is not a selection at take-parameter"); 
                    
                    String error_type = null;
                    if (data.state.isAllValues())
                        error_type = "all values";
                    else if (data.state.valueCount() > 1)
                        error_type = "multiple values";
                    else if (data.state.valueCount() < 1)
                        error_type = "zero values";
                    else if (data.state.hasNull()) {
                        error_type = "null";
                    }
                    if (error_type != null) {
                    	String errorText = "Parameter \"" + name + "\" is not declared as a selection, so it cannot take " + error_type;
                    	if (origins.containsKey(name))
                    		throw new SpectreError(origins.get(name), errorText);
                        else
                            throw new SpectreError(errorText);
                    }
                } else {
                    // Declaring the parameter as a selection upgrades a provided plain value. The
                    // entry was created in this constructor, so no other context sees the change.
                    data.selection = true;
                }
                continue;
            }

            // A deprecated single default is stored as a basic value without the selection checks
            // below.
            if (declaration.getDefaultValueDeprecated() != null) {
                newParameters.put(name, new ParameterData(selection, ParameterState.makeBasic(declaration.getDefaultValueDeprecated())));
            } else if (declaration.getDefaultValues() != null) {
                if (declaration.getDefaultValues() instanceof ParameterDefaultValues) {
                	ParameterDefaultValues		values;
                    
                	values = (ParameterDefaultValues) declaration.getDefaultValues();
                    // A null flag for null is treated the same as false.
                    Boolean nullVal = values.getNull();
                    List<String> stringVal = values.getValues();
                    
                    if (!selection) {
                        String error_type = null;
                        // For example, a non-selection declaration with defaults ["a","b"] fails
                        // with "multiple values", and one with an empty list fails with "zero
                        // values".
                        if (stringVal.size() > 1)
                            error_type = "multiple values";
                        else if (stringVal.size() < 1)
                            error_type = "zero values";
                        else if (nullVal != null && nullVal) {
                            error_type = "null";
                        }
                        if (error_type != null)
                            throw new SpectreError(declaration.getOrigin(), "Parameter \"" + name + "\" must be declared as a selection to take " + error_type);
                    }
                    
                    newParameters.put(name, new ParameterData(selection, ParameterState.makeBasic(stringVal, nullVal != null && nullVal)));
                } else if (declaration.getDefaultValues() instanceof ParameterDefaultAllValues) {
                    if (!selection)
                        throw new SpectreError(declaration.getOrigin(), "Parameter \"" + name + "\" must be declared as a selection to take all values");
                    newParameters.put(name, new ParameterData(
                            selection, ParameterState.makeAllValues()));
                } else if (declaration.getDefaultValues() instanceof ParameterDefaultUserProperty) {
                	ParameterDefaultUserProperty values = (ParameterDefaultUserProperty) declaration.getDefaultValues();
                    Name propertyName = new Name(values.getName());
                    // containsKey tells an unknown property, which is an error, apart from a known
                    // property mapped to null, which means all values.
                    if (!userProperties.containsKey(propertyName))
                        throw new SpectreError(declaration.getOrigin(), "Undeclared user property \"" + propertyName + "\"");
                    
                    Set<String> vals = userProperties.get(propertyName);
                    
                    // Only a selection can take a property that has all values or any count other
                    // than exactly one.
                    if (!selection) {
                        String error_type = null;
                        if (vals == null)
                            error_type = "all values";
                        else if (vals.size() > 1)
                            error_type = "multiple values";
                        else if (vals.size() < 1)
                            error_type = "zero values";
                        if (error_type != null) {
                            throw new SpectreError(declaration.getOrigin(), "Parameter \"" + name + "\" must be declared as a selection to take " + error_type + " from user property \"" + propertyName + "\"");
                        }
                    }
                    
                    if (vals != null) {
                    	List<String>	valueList;
                    	
                    	// Copies the set into a list in the set's iteration order.
                    	valueList = new ArrayList<String>();
                        for (String value : vals)
                            valueList.add(value);
                        newParameters.put(name, new ParameterData(selection, ParameterState.makeBasic(valueList)));
                    } else {
                        newParameters.put(name, new ParameterData(selection, ParameterState.makeAllValues()));
                    }
                } else {
                    throw new SpectreInternalError("unexpected default-values type");
                }
            } else {
                // A declaration with no provision and no default is required. The invocation
                // origin is preferred over the declaration's own origin when one exists.
                throw new SpectreError(origin != null ? origin : declaration.getOrigin(), "Required parameter \"" + name + "\" not provided");
            }
        }
        
        // Inherited entries go in last and are the same ParameterData objects as in the outer
        // context. They cannot collide with local names, because re-providing or redeclaring them
        // was rejected above.
        for (Name key : outerContext._parameters.keySet()) {
            newParameters.put(key, outerContext._parameters.get(key));
        }
        
        this._parameters = newParameters;
        
        // Starts from an empty macro environment, so macros from the outer context do not carry
        // over here.
        this._macroEnv = new ParameterizedMacroEnvironment(MacroEnvironment.EMPTY, _parameters);
        
        this._userProperties = userProperties;
    }
    
    /**
     * Produces a deterministic text key from every parameter, sorted by name. For example, a
     * selection named region gives the quoted "REGION", then 1, then the state's own
     * serialization, then ';'.
     */
    public String serializeForCacheKey() {
        StringBuilder sb = new StringBuilder();
        SortedMap<Name, ParameterData> sm = new TreeMap<Name, ParameterData>(this._parameters);
        for (Map.Entry<Name, ParameterData> entry : sm.entrySet()) {
            sb.append(JSONObject.quote(entry.getKey().toString().toUpperCase())); //This quote function will put the value into quotes and escape characters as appropriate, including (if present), unicode characters and raw control characters.
            // The selection flag is part of the key, so the same values with a different flag give
            // a different key.
            sb.append(entry.getValue().selection ? '1' : '0');
            entry.getValue().state.serializeForCacheKey(sb);
            sb.append(';');
        }
        return sb.toString();
    }

    /**
     * Includes parameters inherited from the outer context, since those are copied into this map.
     */
    public boolean hasParameter(Name name) {
        return this._parameters.containsKey(name);
    }

    /**
     * With a callback the problem is reported and the caller goes on, leaving its input unchanged;
     * without one it is thrown.
     */
    private static void onError(WarningCallback onError, Origin origin, String msg) {
        if (onError != null) {
            onError.call(origin, msg);
        } else {
            throw new SpectreError(origin, msg);
        }
    }
    
    public String apply(Origin errorLocation, String val) throws SpectreError {
    	return apply(errorLocation, val, null);
    }

	/**
	 * Expands parameter macros in a string. Null is returned as null, and text without "$(" is
	 * returned as it is, without evaluation.
	 */
	public String apply(Origin errorLocation, String val, WarningCallback onError)
			throws SpectreError {
        if (val == null)
            return null;
        if (val.indexOf("$(") < 0) {
            return val;
        }
        try {
            // After evaluation, each remaining "\$(" sequence becomes a plain "$(".
            return _macroEnv.evaluate(val).replace("\\$(", "$(");
        } catch (Exception e) {
            // An unterminated macro is not reported, and the original text is returned.
            if (e.getMessage().equals("Unterminated macro expression"))
                return val;
            onError(onError, errorLocation, e.getMessage());
        }
        // Reached only after a reported error, and it returns the input untouched.
        return val;
	}
    
    public SDLTag apply(SDLTag input) throws SpectreError {
    	return apply(input, null);
    }
    
    /**
     * Builds a new tag with the same name and origin. Each value, each attribute value and each
     * child tag is rewritten recursively through the matching apply overload.
     */
    public SDLTag apply(SDLTag input, WarningCallback onError) throws SpectreError {
        SDLTag output = new SDLTag(input.getOrigin());

        output.setName(input.getName());
        
        for (SDLValue value : input.getValues()) {
            output.getValues().add(apply(value, onError));
        }
        
        for (SDLAttribute attr : input.getAttributes()) {
            output.getAttributes().add(new SDLAttribute(attr.getOrigin(), attr.getName(), apply(attr.getValue(), onError)));
        }
        
        for (SDLTag tag : input.getChildren()) {
            output.getChildren().add(apply(tag, onError));
        }
        
        return output;
    }

    public SDLValue apply(SDLValue input) throws SpectreError {
    	return apply(input, null);
    }
    
    /**
     * Only string and expression values are rewritten, and other value types are returned as the
     * same object.
     */
    public SDLValue apply(SDLValue input, WarningCallback onError) throws SpectreError {
    	SDLValue    output;
    	
        if (input == null)
            output = null;
        else if (input.getType() == SDLValueType.SDL_STRING)
            output = new SDLValue(input.getOrigin(), this.apply(input.getOrigin(), input.getStringValue(), onError));
        else if (input.getType() == SDLValueType.SDL_EXPRESSION)
            output = new SDLValue(input.getOrigin(), apply(input.getExpressionValue(), onError));
        else 
            output = input;
        
        return output;
    }

    public Expression apply(Expression input) throws SpectreError {
    	return apply(input, null);
    }
    
    /**
     * Rebuilds the expression tree with parameter functions resolved. Literals are reused,
     * operators are rebuilt around rewritten operands, and other function calls have their
     * arguments rewritten.
     */
    public Expression apply(Expression input, WarningCallback onError) throws SpectreError {
    	Expression	output = null;
    	
        if (input == null) {
        	output = null;
        } else {
	        if (input instanceof Literal) {
	        	output = input;
	        } else if (input instanceof UnaryOperation) {
	        	UnaryOperation uop = (UnaryOperation) input;
	        	output = new UnaryOperation(uop.getOrigin(), uop.getOp(), apply(uop.getOperand(), onError));
	        } else if (input instanceof BinaryOperation) {
	            BinaryOperation bop = (BinaryOperation) input;
	            output = new BinaryOperation(
	            	bop.getOrigin(), 
	                bop.getOp(),
	                apply(bop.getOperand1(), onError),
	                apply(bop.getOperand2(), onError));
	        } else if (input instanceof FunctionCall) {
		        FunctionCall fc = (FunctionCall) input;
		        // param("name") becomes a string literal of the parameter's basic value and is
		        // rejected for selections, which may hold more than one value.
		        if (fc.getFunctionName().equals("param")) {
		            List<Expression> args = fc.getArguments();
		            if (_type != ParameterContextType.PARAMETERCONTEXT_TYPE_PARAMETERS) {
			            onError(onError, input.getOrigin(), "Cannot call \"param\" in this context");
		            } else if (args.size() != 1) {
			            onError(onError, input.getOrigin(), "Function \"param\" must take exactly one argument");
		            } else if (!(args.get(0) instanceof Literal)) {
		                onError(onError, args.get(0).getOrigin(), "The argument to function \"param\" must be a string");
		            } else {
			        	Literal		arg = (Literal) args.get(0);
		            	
		            	if (arg.getValue().getType() != ExpressionValueType.EXPR_STRING) {
		                    onError(onError, arg.getOrigin(), "The argument to function \"param\" must be a string");
		            	} else {
				        	Name			name;
				        	ParameterData	data;
				        	
				        	name = new Name(arg.getValue().getStringValue());
					        data = _parameters.get(name);
			                if (data == null)
			                    onError(onError, arg.getOrigin(), "Undeclared parameter \"" + name + "\"");
			                else if (data.selection)
				                onError(onError, input.getOrigin(), "Parameter \"" + name + "\" is a selection, it cannot be used in a param() function call");
			                else 
			                	return new ExprGen(input.getOrigin()).literal(data.state.asBasicString());
		            	}
		            }
		        } else if (fc.getFunctionName().equals("user_property_contains")) {
		            List<Expression> args = fc.getArguments();
		            if (_type != ParameterContextType.PARAMETERCONTEXT_TYPE_USER_PROPERTIES) {
			            onError(onError, input.getOrigin(), "Cannot call \"user_property_contains\" in this context");
		            } else if (args.size() != 2) {
			            onError(onError, input.getOrigin(), "Function \"user_property_contains\" must take exactly two arguments");
		            } else if (!(args.get(0) instanceof Literal)) {
		                onError(onError, args.get(0).getOrigin(), "All arguments to function \"user_property_contains\" must be strings");
		            } else {
			        	Literal		arg = (Literal) args.get(0);
		            	
		            	if (arg.getValue().getType() != ExpressionValueType.EXPR_STRING) {
		                    onError(onError, arg.getOrigin(), "All arguments to function \"user_property_contains\" must be strings");
		            	} else {
				        	Name	name;
				        	
				        	name = new Name(arg.getValue().getStringValue());
					        // A property mapped to null covers all values, so the call becomes the
					        // literal true. Otherwise it becomes is_in(second argument, v1, v2,
					        // ...); for a property holding "x" and "y" that is is_in(arg, "x",
					        // "y"). The second argument is placed in the call as given, not passed
					        // through apply.
					        if (_userProperties.containsKey(name)) {
					            Set<String> vals = _userProperties.get(name);
					            
					            ExprGen eg = new ExprGen(input.getOrigin());
					            if (vals == null) {
					                return eg.literal(true);
					            } else {
					                List<Expression> newargs = new ArrayList<Expression>();
					                newargs.add(args.get(1));
					                for (String val : vals) {
					                	newargs.add(eg.literal(val));
					                }
					                return eg.call("is_in", newargs);
					            }
					        } else {
					            onError(onError, arg.getOrigin(), "Undeclared user property \"" + name + "\"");
			                }
		            	}
		            }
		        } else if (fc.getFunctionName().equals("param_contains")) {
		            List<Expression> args = fc.getArguments();
		            if (_type != ParameterContextType.PARAMETERCONTEXT_TYPE_PARAMETERS) {
			            onError(onError, input.getOrigin(), "Cannot call \"param_contains\" in this context");
		            } else if (args.size() != 2) {
			            onError(onError, input.getOrigin(), "Function \"param_contains\" must take exactly two arguments");
		            } else if (!(args.get(0) instanceof Literal)) {
		                onError(onError, args.get(0).getOrigin(), "The first argument to function \"param_contains\" must be a string");
		            } else {
			        	Literal		arg = (Literal) args.get(0);
		            	
		            	if (arg.getValue().getType() != ExpressionValueType.EXPR_STRING) {
		                    onError(onError, arg.getOrigin(), "The first argument to function \"param_contains\" must be a string");
		            	} else {
				        	Name	name;
				        	
				        	name = new Name(arg.getValue().getStringValue());
				            ParameterData data = _parameters.get(name);
				            if (data != null) {
				                // Unlike param, this also accepts selections and leaves it to the
				                // parameter state to build the membership test against the second
				                // argument.
				                return data.state.asContainsExpression(input.getOrigin(), args.get(1));
				            } else {
				                onError(onError, arg.getOrigin(), "Undeclared parameter \"" + name + "\"");
				            }
				        }
		            }
		        } else if (fc.getFunctionName().equals("param_match")) {
		            List<Expression> args = fc.getArguments();
		            if (_type != ParameterContextType.PARAMETERCONTEXT_TYPE_PARAMETERS) {
			            onError(onError, input.getOrigin(), "Cannot call \"param_match\" in this context");
		            } else if (args.size() < 1 || args.size() > 2) {
		                onError(onError, input.getOrigin(), "Function \"param_match\" must take one or two arguments");
		            } else if (!(args.get(0) instanceof Literal)) {
		                onError(onError, args.get(0).getOrigin(), "All arguments to function \"param_match\" must be a string");
		            } else {
			        	Literal		arg = (Literal) args.get(0);
		            	
		            	if (arg.getValue().getType() != ExpressionValueType.EXPR_STRING) {
		                    onError(onError, arg.getOrigin(), "All arguments to function \"param_match\" must be a string");
		            	} else {
				        	Name	name;
				        	
				        	name = new Name(arg.getValue().getStringValue());
				            ParameterData data = _parameters.get(name);
				            if (data != null) {
				                // With one argument the name literal itself is the match operand,
				                // so param_match("region") matches the state against "region".
				                // With two arguments the second one is used.
				                return data.state.asMatchExpression(input.getOrigin(), args.size() == 1 ? args.get(0) : args.get(1));
				            } else {
				                onError(onError, arg.getOrigin(), "Undeclared parameter \"" + name + "\"");
				            }
				        }
		            }
		        } else {
		        	// A call to any other function is rebuilt with each argument rewritten
		        	// recursively, so parameter functions nested inside it are also resolved.
		        	ExprGen eg = new ExprGen(input.getOrigin());
		            List<Expression> inArgs = fc.getArguments();
		            List<Expression> outArgs = new ArrayList<Expression>();
		            for (int i = 0; i < inArgs.size(); ++i) {
		                outArgs.add(apply(inArgs.get(i), onError));
		            }
		            
		            return eg.call(fc.getFunctionName(), outArgs);
		        }
		        // A reported error leaves the call unchanged
		        output = input;
	        } else {
	            // An unknown expression class always throws and is not routed to the callback.
	            throw new IllegalStateException("Unexpected expression type " + input.getClass().getName());
	        }
        }
        
        return output;
    }

    /**
     * Returns null for a name unknown in this context, including one unknown to its outer context.
     */
    public ParameterState getParameterState(Name name) {
        ParameterData data = _parameters.get(name);
        if (data == null)
            return null;
        return data.state;
    }
    
    /**
     * Returns a new map on each call, so changes to it do not affect this context, though the
     * state objects are shared.
     */
    public Map<Name, ParameterState> getParameterStates() {
        Map<Name, ParameterState> states = new HashMap<Name, ParameterState>();
        for (Map.Entry<Name, ParameterData> entry : _parameters.entrySet()) {
            states.put(entry.getKey(), entry.getValue().state);
        }
        return states;
    }
}
