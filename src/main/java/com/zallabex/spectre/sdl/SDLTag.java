/*
 * Holds one node of a parsed SDL document: an optional name, positional values, named attributes,
 * child tags, and the comment text before the tag and inside its block. The lists are returned
 * live, so the parser and other callers fill a tag by adding to them directly. validate checks the
 * whole subtree first for cycles and then for malformed tags. print and toString rebuild SDL text
 * with two extra spaces of indentation per level, and toJson and fromJson map the same structure
 * to JSON. Equality and hashing compare content only and ignore the origin.
 */
package com.zallabex.spectre.sdl;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreError;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SDLTag
{
    /**
     * Fixed at construction; every other field can change through setters or the live lists.
     */
    private final Origin _origin;
    /**
     * Comment text printed before the tag; an empty string means none.
     */
    private String _comments = "";
    private String _name = "";
    private List<SDLValue> _values = new ArrayList<SDLValue>();
    private List<SDLAttribute> _attributes = new ArrayList<SDLAttribute>();
    private List<SDLTag> _children = new ArrayList<SDLTag>();
    /**
     * Comment text printed inside the block, after the children and before the closing brace.
     */
    private String _innerComments = "";

    public SDLTag()
    {
        this(Origin.empty(), "");
    }
    public SDLTag(final Origin origin)
    {
        this(origin, "");
    }
    public SDLTag(final String name)
    {
        this(Origin.empty(), name);
    }
    /**
     * Rejects a null origin or name; an empty name is allowed for tags made only of values.
     */
    public SDLTag(final Origin origin, final String name)
    {
        if(origin == null)
            throw new IllegalArgumentException("null origin");
        if(name == null)
            throw new IllegalArgumentException("null name");
        _origin = origin;
        _name = name;
    }
    /**
     * Copies the child tree deeply but values and attributes shallowly: the new lists hold the
     * same SDLValue and SDLAttribute objects, while each child is copied recursively, so adding or
     * removing children of the copy leaves the original alone.
     */
    public SDLTag(final SDLTag other)
    {
        _origin = other._origin;
        _comments = other._comments;
        _name = other._name;
        _values.addAll(other._values);
        _attributes.addAll(other._attributes);
        for(final SDLTag t: other._children)
            _children.add(new SDLTag(t));
        _innerComments = other._innerComments;
    }
    public Origin getOrigin()
    {
        return _origin;
    }
    public String getComments()
    {
        return _comments;
    }
    public String getName()
    {
        return _name;
    }
    public String getInnerComments()
    {
        return _innerComments;
    }
    /**
     * Returns the backing list itself, so changes made through it alter this tag.
     */
    public List<SDLValue> getValues()
    {
        return _values;
    }
    public List<SDLAttribute> getAttributes()
    {
        return _attributes;
    }
    public List<SDLTag> getChildren()
    {
        return _children;
    }

    /**
     * Returns the value of the one attribute with this name, or null when there is none. A name
     * that appears twice throws IllegalStateException rather than picking one.
     */
    public SDLValue getAttributeValue(final String name)
    {
        SDLAttribute found = null;
        for( SDLAttribute av: _attributes)
        {
            if(av.getName().equals(name))
            {
                if (found == null)
                    found = av;
                else
                    throw new IllegalStateException("Multiple attributes found: "+name);
            }
        }
        if (found == null)
            return null;
        else
            return found.getValue();
    }

    /**
     * Removes the single matching attribute. An absent name is a no-op, and a duplicate name
     * throws before anything is removed.
     */
    public void removeAttribute(final String name)
    {
        SDLAttribute found = null;
        for( SDLAttribute av: _attributes)
        {
            if(av.getName().equals(name))
            {
                if (found == null)
                    found = av;
                else
                    throw new IllegalStateException("Multiple attributes found: "+name);
            }
        }
        if (found != null)
            _attributes.remove(found);
    }

    /**
     * Replaces an existing attribute of the same name at its current position, keeping attribute
     * order, or appends when the name is new.
     */
    public void setAttribute(final SDLAttribute attr)
    {
        SDLAttribute found = null;
        for( SDLAttribute av: _attributes)
        {
            if(av.getName().equals(attr.getName()))
            {
                if (found == null)
                    found = av;
                else
                    throw new IllegalStateException("Multiple attributes found: "+attr.getName());
            }
        }

        if (found != null)
            _attributes.set(_attributes.indexOf(found), attr);
        else
            getAttributes().add(attr);
    }

    public void setComments(final String comments)
    {
        _comments = comments;
    }

    public void setName(final String name)
    {
        _name = name;
    }

    public void setInnerComments(final String innerComments)
    {
        _innerComments = innerComments;
    }

    /**
     * Recursively rejects tags that have neither a name nor values and tags whose attribute names
     * repeat; the first offending tag or attribute is reported with its origin.
     */
    static void check_for_malformed_tags(final SDLTag tag) throws SpectreError
    {
        // Check for tag with no name and no values
        if(tag.getName().length() == 0 && tag.getValues().isEmpty())
            throw new SpectreError(tag.getOrigin(), "SDL tag invalid: no name and no values");


        // Check for tag with duplicated attributes
        final Set<String> names = new HashSet<String>();
        for(SDLAttribute v: tag.getAttributes())
        {
            if(names.contains(v.getName()))
                throw new SpectreError(v.getOrigin(), String.format("SDL tag invalid: attribute name '%s' occurs more than once", v.getName()));
            names.add(v.getName());
        }

        // Check children as well
        for(SDLTag t: tag.getChildren())
            check_for_malformed_tags(t);
    }


    /**
     * @throws SpectreError if there is a circular reference within the tag hierarchy
     */
    static void check_for_circular_references(final SDLTag tag, Set<SDLTag> refTags) throws SpectreError
    {
        // refTags holds only the tags on the current path from the root, so a tag is flagged only
        // when it is its own ancestor.
        if(refTags.contains(tag))
            throw new SpectreError(tag.getOrigin(), "SDL tag invalid: circular reference");


        // Leaf nodes
        if (tag.getChildren().isEmpty())
            return;

        // The tag is added before descending and removed afterwards, so the same tag reached
        // through two sibling branches is allowed; only a path that returns to a tag still on the
        // stack fails.
        refTags.add(tag);
        for(final SDLTag t1: tag.getChildren())
        {
            check_for_circular_references(t1, refTags);
        }
        refTags.remove(tag);

    }


    void validate() throws SpectreError
    {
        // The identity-based set avoids calling hashCode and equals, which recurse through
        // children and would not terminate on a cycle. Cycles are checked first so that the
        // recursive malformed-tag walk cannot loop forever.
        check_for_circular_references(this, Collections.newSetFromMap(new IdentityHashMap<SDLTag, Boolean>()));
        check_for_malformed_tags(this);
    }

    /**
     * Lets validation run inside assert statements: it returns true when the tag is valid and
     * otherwise throws IllegalStateException wrapping the SpectreError, so the check runs only
     * when assertions are enabled.
     */
    private boolean isValidInternal()
    {
        try
        {
            validate();
            return true;
        }
        catch (SpectreError spectreError)
        {
            throw new IllegalStateException(spectreError.getMessage(), spectreError);
        }
    }

    @Override
    public String toString()
    {
        return this.toString(false);
    }

    /**
     * Prints the tag at indent 0 into a string; the flush makes sure everything written by print
     * reaches the StringWriter.
     */
    public String toString(boolean excludeComments)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        print(pw, 0, excludeComments);
        pw.flush();
        return sw.toString();
    }


    public void print(PrintWriter pw)
    {
        print(pw, 0);
    }

    public void print(PrintWriter pw, int indent)
    {
        print(pw, indent, false);
    }

    /**
     * Writes the comments, then the indented line of name, values and attributes, then a braced
     * block when there are children or inner comments to keep. With name "a" and values 1 and 2,
     * the line begins "a 1 2", and each attribute follows after a single space. Children go two
     * spaces deeper, and the closing brace sits at the tag's own indent.
     */
    public void print(PrintWriter pw, int indent, boolean excludeComments)
    {
        assert pw != null;
        assert this.isValidInternal();
        if(!excludeComments)
            addComments(pw, _comments, indent);
        for(int i = 0; i < indent; i++)
            pw.append(' ');
        if(_name != null && _name.length() != 0)
        {
            pw.append(_name);
            // A space follows the name only when values come next, so a bare name has no trailing
            // blank.
            if(_values.size() > 0)
                pw.append(' ');
        }
        boolean isFirst = true;
        for(SDLValue v: _values)
        {
            if(!isFirst)
                pw.append(' ');
            pw.append(v.toString());
            isFirst = false;
        }
        for(SDLAttribute v: _attributes)
        {
            pw.append(' ');
            pw.append(v.toString());
        }

        // A tag with only inner comments still gets braces so the comments have somewhere to go,
        // but it loses them when comments are excluded.
        if(_children.size() > 0 || (!excludeComments && (_innerComments != null && _innerComments.length() != 0)))
        {
            pw.append(" {\n");
            for(SDLTag t: _children)
                t.print(pw, indent+2, excludeComments);
            if(!excludeComments)
                addComments(pw, _innerComments, indent+2);
            for(int i = 0; i < indent; i++)
                pw.append(' ');
            pw.append("}");
        }
        pw.append("\n");

    }
    /**
     * Comment text carries its own line ends. Splitting with limit -1 keeps the trailing empty
     * piece, so "// a\n// b\n" at indent 2 gives "  // a\n  // b\n" with no indentation left after
     * the last newline, and empty lines get no indent at all.
     */
    private static void addComments(final PrintWriter pw, final String comment, final int indent)
    {
        assert pw != null;
        if(comment == null || comment.length() == 0)
            return;

        boolean isFirst = true;
        for(String cc: comment.split("\n",-1))
        {
            if(!isFirst)
                pw.append('\n');
            isFirst = false;
            if(cc == null || cc.length() == 0)
                continue;
            for(int i = 0; i < indent; i++)
                pw.append(' ');
            pw.append(cc);
        }
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals and leaves out the origin, so equal tags hash alike.
        return Objects.hash(_comments, _name, _values, _attributes, _children, _innerComments);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;

        if (obj == this)
            return true;

        // Requires an exact class match; since SDLTag is final, this accepts the same objects an
        // instanceof check would.
        if (obj.getClass() != getClass())
            return false;

        final SDLTag rhs = (SDLTag)obj;
        return Objects.equals(_comments, rhs._comments) &&
               Objects.equals(_name, rhs._name) &&

                // TODO: ignore order?
               Objects.equals(_values, rhs._values) &&
               Objects.equals(_attributes, rhs._attributes) &&

               // TODO: ignore order?
               Objects.equals(_children, rhs._children) &&
               Objects.equals(_innerComments, rhs._innerComments);
    }

    /**
     * Rebuilds a tag from the layout written by toJson. The name is required and getString throws
     * if it is missing, while every other key is optional. The result has an empty origin, and
     * children are read recursively.
     */
    public static SDLTag fromJson(final JSONObject obj)
    {
        final SDLTag tag = new SDLTag(obj.getString("name"));
        if(obj.has("comments"))
            tag.setComments(obj.getString("comments"));
        if(obj.has("innerComments"))
            tag.setInnerComments(obj.getString("innerComments"));
        if(obj.has("values"))
        {
            JSONArray vals = obj.getJSONArray("values");
            for(int i = 0; i < vals.length(); i++)
            {
                tag.getValues().add(SDLValue.fromJson(vals.get(i)));
            }
        }
        if(obj.has("attributes"))
        {
            JSONArray vals = obj.getJSONArray("attributes");
            for(int i = 0; i < vals.length(); i++)
            {
                tag.getAttributes().add(SDLAttribute.fromJson(vals.getJSONObject(i)));
            }
        }
        if(obj.has("children"))
        {
            JSONArray vals = obj.getJSONArray("children");
            for(int i = 0; i < vals.length(); i++)
            {
                tag.getChildren().add(SDLTag.fromJson(vals.getJSONObject(i)));
            }
        }
        return tag;
    }

    public JSONObject toJson(boolean excludeComments)
    {
        // The name is always written, even when empty, because fromJson requires it; empty
        // comments and empty lists are left out.
        JSONObject ret = new JSONObject().put("name", _name);
        if(!excludeComments)
        {
            if(!_comments.isEmpty())
                ret.put("comments", _comments);
            if (!_innerComments.isEmpty())
                ret.put("innerComments", _innerComments);
        }
        if(!_values.isEmpty())
        {
            JSONArray vals = new JSONArray();
            for( SDLValue v: _values)
            {
                vals.put(v.toJson());
            }
            ret.put("values", vals);
        }
        if( !_attributes.isEmpty())
        {
            JSONArray vals = new JSONArray();
            for(SDLAttribute a: _attributes)
            {
                vals.put(a.toJson());
            }
            ret.put("attributes", vals);
        }
        if(!_children.isEmpty())
        {
            JSONArray vals = new JSONArray();
            for(SDLTag t: _children)
            {
                // excludeComments is passed down so the whole subtree follows the same choice.
                vals.put(t.toJson(excludeComments));
            }
            ret.put("children", vals);
        }
        return ret;

    }

    public JSONObject toJson()
    {
        return toJson(false);
    }
}
