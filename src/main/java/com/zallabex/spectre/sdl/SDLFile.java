package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A parsed file: its top-level tags in order, then trailing comment text printed after them. The
 * origin takes no part in equals or hashCode.
 */
public final class SDLFile {
    private final Origin _origin;
    private List<SDLTag> _tags = new ArrayList<SDLTag>();
    private String _finalComments = "";
    
    /**
     *  Constructor: create an empty SDL file.
     */
    public SDLFile() {
        this(Origin.empty());
    }
    
    /**
     *  Costructor: create an empty SDL file with the passed in origin.
     * @param origin of the new, empty SDL file.
     */
    public SDLFile(Origin origin) {
        // Checked only when assertions are enabled; otherwise a null origin is stored.
        assert origin != null;
        
        _origin = origin;
    }
    
    /**
     *  Constructor: create a copy of the passed in SDL file.
     * @param other SDLFile to make a copy of
     */
    public SDLFile(SDLFile other) {
        _origin = other._origin;
        for(SDLTag tag : other._tags) {
            _tags.add(new SDLTag(tag));
        }
        
        _finalComments = other._finalComments;
    }
    
    /**
     *  Getter for the SDL file origin
     * @return Origin of the SDLFile
     */
    public Origin getOrigin() {
        return _origin;
    }
    
    public String getFinalComments() {
        return _finalComments;
    }
    
    /**
     *  Getter for the tags in an SDLfile
     * @return The tags in the SDLFile.
     */
    public List<SDLTag> getTags() {
        // Returns the live list: changes made through it alter printing, equals and hashCode.
        return _tags;
    }
    
    /**
     *  Setter for the comments at teh end of an SDL file
     * @param comments Which will be put at the end of the SDLFile.
     */
    public void setFinalComments(String comments) {
        // Printed verbatim after the last tag; a null value prints as "null".
        _finalComments = comments;
    }
    
    /**
     *  Print the SDLFile to output.
     * @param output The output where SDLFIle can be displayed.
     */
    public void print(PrintWriter output) {
        assert output != null;
        
        for(SDLTag tag : _tags) {
            tag.print(output, 0, false);
        }
        
        output.print(_finalComments);
    }
    
    /**
     *  Turn and SDLFile into a string format.
     * @return String, SDLFile in string format
     */
    public String toString() {
        StringWriter sw = new StringWriter();
        PrintWriter output = new PrintWriter(sw);
        
        print(output);
        output.flush();
        
        return sw.toString();
    }
    
    /**
     *  Get the hash code for an SDLfile, based on its tags and final comments.
     * @return int, the hash code
     */
    public int hashCode() {
        return Objects.hash(_tags, _finalComments);
    }
    
    /**
     *  Compare other equality to other objects.
     * @param obj Object to be compared with.
     * @return boolean, whether or not this is the same as the compared object.
     */
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        
        if(obj == this) {
            return true;
        }
        
        if(obj.getClass() != getClass()) {
            return false;
        }
        
        SDLFile other = (SDLFile) obj;
        
        return Objects.equals(_tags, other._tags) &&
            Objects.equals(_finalComments, other._finalComments);
    }
}
