package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Objects;

import org.json.JSONObject;

/**
 * A name=value pair whose fields are never reassigned. The origin is ignored by equals, hashCode
 * and the JSON form, so the same pair read from two places compares equal.
 */
public final class SDLAttribute {
    
    private final Origin _origin;
    private final String _name;
    private final SDLValue _value;
    
    /**
     *  Constructor: create a new SDL attribute with an empty origin.
     * @param name Name of new attribute
     * @param value Value of the new attribute
     */
    public SDLAttribute(String name, SDLValue value) {
        this(Origin.empty(), name, value);
    }
    
    /**
     *  Constructor 2: create a new SDL attribute that has a null value.
     * @param name String, Name of the new attribute.
     */
    public SDLAttribute(String name) {
        this(name, SDLValue.NULL);
    }
    
    /**
     *  Constructor 3: create a new SDL attribute.
     * @param origin Origin, The lines and characters that represent this attribute.
     * @param name String, Name of the attribute
     * @param value SDLValue, Value of teh attribute
     */
    public SDLAttribute(Origin origin, String name, SDLValue value) {
        // Only the origin is checked; name and value are stored as given, and a null value makes
        // print and toString throw NullPointerException.
        if(origin == null) {
            throw new IllegalArgumentException("null origin");
        }
        
        _origin = origin;
        _name = name;
        _value = value;
    }
    
    /**
     *  Constructor 4: create a new attribute and set it to thte null value
     * @param origin of the new attribute
     * @param name of the new attribute
     */
    public SDLAttribute(Origin origin, String name) {
        // Unlike the two-argument form, this builds a new SDLValue from the origin instead of
        // reusing SDLValue.NULL.
        this(origin, name, new SDLValue(origin));
    }
    
    public Origin getOrigin() {
        return _origin;
    }
    
    public String getName() {
        return _name;
    }
    
    public SDLValue getValue() {
        return _value;
    }
    
    /**
     * Writes the name, '=' and the value's own form, with no spaces and no line end.
     */
    public void print(PrintWriter output) {
        output.print(_name);
        output.print('=');
        _value.print(output);
    }
    
    /**
     *  Get the string representation of the SDL attribute
     * @return String, String version of this SDL attribute
     */
    public String toString() {
        StringWriter sw = new StringWriter();
        PrintWriter output = new PrintWriter(sw);
        
        print(output);
        output.flush();
        
        return sw.toString();
    }
    
    @Override
    public int hashCode() {
        // Leaves out the origin so that it agrees with equals.
        return Objects.hash(_name, _value);
    }
    
    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        
        if(obj == this) return true;
        
        if(obj.getClass() != this.getClass()) return false;
        
        SDLAttribute other = (SDLAttribute) obj;
        
        return Objects.equals(_name, other._name) && Objects.equals(_value, other._value);
    }
    
    /**
     *  Create an attribute from its JSON representation
     * @param object JSONObject, Which has the name parameter from the attribute and the value has
     *               the value of the attribute. (Origin information is stripped.)
     * @return SDLAttribute, the attribute described by the object
     */
    public static SDLAttribute fromJson(JSONObject object) {
        // Throws JSONException when "name" or "value" is absent. The result has an empty origin,
        // so a toJson round trip loses the location but still compares equal.
        return new SDLAttribute(object.getString("name"), SDLValue.fromJson(object.get("value")));
    }
    
    /**
     *  Turn the attribute into JSON
     * @return JSONObject, with the name parameter set to the name of the attribute and the value
     *         is set to the JSON representation of the value of the attribute. (Origin informaton
     *         is not included in this object.)
     */
    public JSONObject toJson() {
        return new JSONObject().put("name", _name).put("value", _value.toJson());
    }
}
