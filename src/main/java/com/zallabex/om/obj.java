/*
 * Holds a typed, named record of ordered attributes and converts it to and from a text notation of
 * the form object 'TYPE' "name" { key=value, ... };. Attribute names and values sit in two
 * parallel vectors that setters, lookups and deletes keep at matching indexes, with names compared
 * case-insensitively; parsing yields String, Integer, Double, nested obj or arr values. The static
 * read methods drive a Tokenizer through read_obj_sub, which reads the optional version and
 * charset headers and then the object itself, delegating the body to parseAttributes and the
 * recursive parse_avalue. write and writeBody print the same grammar back out, escaping strings
 * with writeEscaped in the object's encoding, which comes from the owner ofile, the stream's
 * charset header or the static default.
 */
package com.zallabex.om;

import com.zallabex.libutil.DIDefaultCharset;
import com.zallabex.libutil.DINumberFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

public class obj {
    public String name;
    /**
     * Shared by every instance and by all parsing; while it is null, syntax errors are dropped
     * silently and the parser only skips ahead.
     */
    public static err err_reporter = null;
    public int type;
    /**
     * Parallel to attr_values: index i of each vector belongs to the same attribute, so every
     * insertion and removal touches both vectors together.
     */
    private Vector<String> attr_names;
    private Vector<Object> attr_values;
    /**
     * Set only by the three-argument constructor and cleared by delete(); it stays null for
     * objects built by the parser or by copy().
     */
    ofile owner;
    protected String encoding;

    /**
     * Read once at class load; set_default_encoding replaces it for objects created afterwards and
     * for every charset code other than 1208 passed to om_charset_to_encoding.
     */
    protected static String default_encoding = DIDefaultCharset.get();

    /**
     * Negative so they cannot collide with the positive codes 8, 3 and 11 that get_attr_type
     * returns for scalar values.
     */
    public static final int TYPE_OBJ = -3;
    public static final int TYPE_ARR = -4;

    // for exporting data
    public static int OWEX_OMIT_FINAL_NEWLINE = 8;
    /**
     * Bit flags tested with & on the flags argument of write and writeEscaped: OMIT_FINAL_NEWLINE
     * drops the line break after the closing semicolon, HIBIT prints characters above 0x7f
     * unescaped.
     */
    protected static final int OWEX_HIBIT = 16;
    protected static final int INIT_CAPACITY = 10;

    /**
     * Leaves name null and type 0; the parser and copy() fill in the type afterward.
     */
    public obj() {
        this(null, 0);
    }

    /**
     * Delegates to the two-argument constructor first, so the owner's encoding then overrides the
     * default; the new object also appends itself to the owner's list, so each call adds one more
     * entry there.
     */
    public obj(ofile newowner, int newtype, String newname) {
        this(newname, newtype);
        this.owner = newowner;
        if (newowner != null) {
            encoding = newowner.get_encoding();
            newowner.add_obj(this);
        }
    }

    /**
     * Free-standing constructor: no owner, empty attribute lists and whatever the static default
     * encoding is at this moment.
     */
    public obj(String newname, int newtype) {
        name = newname;
        type = newtype;
        owner = null;
        attr_names = new Vector<>(INIT_CAPACITY);
        attr_values = new Vector<>(INIT_CAPACITY);
        encoding = default_encoding;
    }

    /**
     * Replaces the value of the first attribute whose name matches case-insensitively, keeping its
     * position and original spelling; otherwise appends a new pair at the end. For example,
     * setting "SIZE" after "size"=1 changes that entry rather than adding a second one.
     */
    public void set_attr_value(String attr_name, Object attr_value) throws
            ArrayStoreException {
        int i;

            for (i = 0; i < attr_names.size(); i++) {
                if (attr_name.equalsIgnoreCase( attr_names.elementAt(i))) {
                    attr_values.setElementAt(attr_value, i);
                    return;
                }
            }

            attr_names.addElement(attr_name);
            attr_values.addElement(attr_value);

    }

    /**
     * The typed overloads box the value and pass it on as Object, discarding the declared
     * ArrayStoreException.
     */
    public void set_attr_value(String attr_name, int attr_value) {
        try {
            set_attr_value(attr_name, (Object) Integer.valueOf(attr_value));
        } catch (ArrayStoreException e) {}
    }

    public void set_attr_value(String attr_name, double attr_value) {
        try{
            set_attr_value(attr_name, (Object)Double.valueOf(attr_value));
        } catch (ArrayStoreException e){}
    }

    /**
     * Booleans are stored as the strings "True" or "False", so get_attr_type later reports them as
     * 8 and get_attr_boolean_value reads them back through its string branch.
     */
    public void set_attr_value(String attr_name, boolean attr_value) {
        try{
            set_attr_value(attr_name, attr_value?"True":"False");
        } catch (ArrayStoreException e){}
    }

    public void set_attr_value(String attr_name, String attr_value) {
        try {
            set_attr_value(attr_name, (Object) attr_value);
        } catch (ArrayStoreException e) {}
    }

    public void set_attr_value(String attr_name, obj attr_value) {
        try {
            set_attr_value(attr_name, (Object)attr_value);
        } catch (ArrayStoreException e) {}
    }

    public void set_attr_value(String attr_name, arr attr_value) {
        try {
            set_attr_value(attr_name, (Object)attr_value);
        } catch (ArrayStoreException e) {}
    }

    /**
     * Removes only the first case-insensitive match from both vectors; when no name matches, the
     * caller gets NoSuchElementException.
     */
    public void delete_attr(String attr_name) throws NoSuchElementException {
        try {
            for (int i = 0; i < attr_names.size(); i++) {
                if (attr_name.equalsIgnoreCase( attr_names.elementAt(i))) {
                    attr_names.removeElementAt(i);
                    attr_values.removeElementAt(i);
                    return;
                }
            }
            throw new NoSuchElementException();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new Error();
        }

    }

    public int num_attrs() {
        return attr_names.size();
    }

    /**
     * Index order is insertion order, with parsed attributes in the order they appeared in the
     * input.
     */
    public String get_attr_name(int ndx) throws IndexOutOfBoundsException {
        try {
            return attr_names.elementAt(ndx);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException();
        }
    }

    public boolean attr_exists(String attr_name) {
        int i;

            for (i = 0; i < attr_names.size(); i++) {
                if (attr_name.equalsIgnoreCase( attr_names.elementAt(i))) {
                    return true;
                }
            }

            return false;
    }
    /**
     * The existence check runs first so that an absent name returns false instead of letting
     * get_attr_type throw.
     */
    public boolean attr_exists(String attr_name, int type) {
        return (attr_exists(attr_name) && this.get_attr_type(attr_name) == type);

    }
    /**
     * Attribute type codes: 8 for String, 3 for Integer, 11 for Double,
     * TYPE_ARR for arr and TYPE_OBJ for obj.
     */
    public int get_attr_type(String attr_name) throws NoSuchElementException {
        int i;
        Object attr_value;

            // Only the first matching name is examined; arr is tested before obj, and any other
            // class, such as a Float or Long stored through the Object setter, ends in Error
            // rather than a code.
            for (i = 0; i < attr_names.size(); i++) {
                if (attr_name.equalsIgnoreCase( attr_names.elementAt(i))) {
                    attr_value = attr_values.elementAt(i);
                    if (attr_value instanceof String) {
                        return 8;
                    } else if (attr_value instanceof Integer) {
                        return 3;
                    } else if (attr_value instanceof arr) {
                        return obj.TYPE_ARR;
                    } else if (attr_value instanceof obj) {
                        return obj.TYPE_OBJ;
                    } else if (attr_value instanceof Double) {
                        return 11;
                    } else {
                        throw new Error("Bad obj type");
                    }
                }
            }

            throw new NoSuchElementException();

    }

    /**
     * Returns the first case-insensitive match, or null both when the name is absent and when null
     * was stored as the value.
     */
    public Object get_attr_value(String attr_name) {
        for (int i = 0; i < attr_names.size(); i++) {
            if (attr_name.equalsIgnoreCase( attr_names.elementAt(i))) {
                return attr_values.elementAt(i);
            }
        }
        return null;
    }
    /**
     * if value is an integer, return true if != 0
     *
     * @param attr_name String
     * @return boolean
     */
    public boolean get_attr_boolean_value(String attr_name){
        // Any string other than "false" in any case counts as true, so "True" and "no" both give
        // true; an Integer is true when non-zero, and a Double, obj, arr or absent attribute gives
        // false.
        for (int i = 0; i < attr_names.size(); i++) {
            if (attr_name.equalsIgnoreCase( attr_names.elementAt(i))) {
                Object val = attr_values.elementAt(i);
                if(val instanceof String){
                    return !((String)val).equalsIgnoreCase("false");
                }else if(val instanceof Integer){
                    return ((Integer)val).intValue() != 0;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Any Number is narrowed with intValue, so a Double 2.9 gives 2; a missing or non-numeric
     * value gives 0, which callers cannot tell apart from a stored 0.
     */
    public int get_attr_int_value(String attr_name) {
        int ret = 0;
        Object o = get_attr_value(attr_name);
        if(o != null && o instanceof Number){
            ret = ((Number)o).intValue();
        }
        return ret;
    }

    /**
     * Integers widen to double; missing or non-numeric values give 0.
     */
    public double get_attr_double_value (String attr_name) {
        double ret = 0;
        Object o = get_attr_value(attr_name);
        if(o != null && o instanceof Number){
            ret = ((Number)o).doubleValue();
        }
        return ret;
    }

    /**
     * These typed getters return null instead of throwing when the value exists but has another
     * class.
     */
    public String get_attr_string_value(String attr_name) {
        Object value = get_attr_value(attr_name);
        if(value instanceof String)
            return (String)value;
        return null;
    }

    public arr get_attr_array_value(String attr_name) {
        Object value = get_attr_value(attr_name);
        if(value instanceof arr){
            return (arr)value;
        }
        return null;
    }

    public obj get_attr_obj_value(String attr_name) {
        Object value = get_attr_value(attr_name);
        if(value instanceof obj){
            return (obj)value;
        }
        return null;
    }

    /**
     * Reads one object from the stream.
     */
    public static obj read_obj(InputStream is) throws IOException {
       // Charset 0 maps to the static default encoding through om_charset_to_encoding.
       return read_obj(is, 0);
    }

    public static obj read_obj(InputStream is, int charset) throws IOException {
       return read_obj_sub(new Tokenizer(is, om_charset_to_encoding(charset)));
    }

    public static Vector<obj> read_multi_obj(InputStream is) throws IOException {
        return read_multi_obj(is, 0);
    }

    public static Vector<obj> read_multi_obj(InputStream is, int charset) throws
            IOException {
        return read_multi_obj(is, charset, 0);
    }

    /**
     * A max_objs of zero or less means no limit. The loop ends at the first null from
     * read_obj_sub, which happens at end of input and also after any rejected object, so objects
     * after a malformed one are not returned. With max_objs 1, one object is read, i becomes 1 and
     * the loop stops.
     */
    public static Vector<obj> read_multi_obj(InputStream is, int charset,
                                        int max_objs) throws IOException {
        Vector<obj> ret;
        obj new_obj;
        int i;
        Tokenizer t;

        ret = new Vector<>();
        // One Tokenizer serves every iteration, so a charset header read for one object also
        // changes the encoding used for the objects after it.
        t = new Tokenizer(is, om_charset_to_encoding(charset));
        i = 0;
        do {
            new_obj = read_obj_sub(t);
            if (new_obj != null) {
                ret.addElement(new_obj);
            }
            i++;
        } while (new_obj != null && (max_objs <= 0 || i < max_objs));
        return ret;
    }

    /**
     * Consumes one object statement. A null return means either end of input or a rejected object;
     * on rejection the tokenizer has been moved past the bad part, to the next object keyword or
     * to a semicolon.
     */
    protected static obj read_obj_sub(Tokenizer t) throws IOException {
        token tk;
        obj new_obj;

        tk = t.nextToken();
        if (tk.kind == token.KW_VERSION) { // version "1"
            tk = t.nextToken();
            if (tk.kind != token.STRING) {
                if (err_reporter != null) {
                    err_reporter.report("No string following version on line " +
                                        t.lineNumber + ".");
                    System.out.println("tk_type=" + tk.kind);
                }
                // Skipping to the next object keyword lets a caller reading several objects resume
                // there.
                t.skipTo(token.KW_OBJECT);
                return null;
            }
            tk = t.nextToken();
            if (tk.kind != token.SEMICOLON) {
                if (err_reporter != null) {
                    err_reporter.report("No semicolon following version on line " +
                                        t.lineNumber + ".");
                    System.out.println("tk_type=" + tk.kind);
                }
                t.skipTo(token.KW_OBJECT);
                return null;
            }
            tk = t.nextToken();
        }
        if (tk.kind == token.KW_CHARSET) { // charset <number>
            tk = t.nextToken();
            // A non-integer charset value is ignored, but the tokens up to the semicolon are still
            // skipped.
            if (tk.kind == token.INTEGER)
               t.encoding = om_charset_to_encoding(tk.intValue);
            t.skipTo(token.SEMICOLON);
            tk = t.nextToken();
        }
        if (tk.kind != token.KW_OBJECT) {
            // End of input at this point is a normal finish rather than an error, which is how
            // read_multi_obj detects that no more objects follow.
            if (tk.kind == token.EOF) {
                return null;
            }
            if (err_reporter != null) {
               if (tk.kind != token.ERROR)
                  err_reporter.report("Unknown keyword \"" + tk.text +
                                "\" on line " + t.lineNumber +
                                ".  Skipping until next object");
               else
                  err_reporter.report("Syntax error on line " +
                                  t.lineNumber + ".  Expected object keyword.  Skipping until next object");
            }
            t.skipTo(token.KW_OBJECT);
            return null;
        }

        tk = t.nextToken();
        if (tk.kind != token.KW_TYPE) {
            if (err_reporter != null && tk.kind != token.ERROR)
                err_reporter.report("Syntax error on line " +
                                    t.lineNumber +
                                    ".  Expected object type after \"Object\"");
            // Skipping happens only when the offending token is not itself the semicolon, which
            // has already been read.
            if (tk.kind != token.SEMICOLON) {
                t.skipTo(token.SEMICOLON);
            }
            return null;

        }

        // The object type is the type token's integer value; write later turns it back into four
        // characters with typeToString.
        new_obj = new obj();
        new_obj.type = tk.intValue;
        // Taken after any charset header, so the object records the encoding in effect for its own
        // text.
        new_obj.encoding = t.getEncoding();

        tk = t.nextToken();
        if (tk.kind != token.STRING) {
            if (err_reporter != null && tk.kind != token.ERROR)
                err_reporter.report("Syntax error on line " +
                                    t.lineNumber +
                                    ".  Expecting string after object type");
            if (tk.kind != token.SEMICOLON) {
                t.skipTo(token.SEMICOLON);
            }
            return null;
        }
        new_obj.set_obj_name(tk.text);

        tk = t.nextToken();
        if (tk.kind != token.LBRACE) {
            if (err_reporter != null && tk.kind != token.ERROR)
                err_reporter.report("Syntax error on line " +
                                    t.lineNumber +
                                    ".  Expecting \"{\" after object name");
            if (tk.kind != token.SEMICOLON) {
                t.skipTo(token.SEMICOLON);
            }
            return null;
        }

        tk = t.nextToken();
        switch (tk.kind) {
        // objects can also have simple {value_list} format, which gets converted to "Contents" field
        case token.STRING:
        case token.LBRACE:
        case token.INTEGER:
        case token.FLOAT:
        case token.KW_TYPE:
            // The single value is parsed and stored under "Contents"; only one value is allowed,
            // so { "a" } works while { "a", "b" } fails at the missing closing brace.
            Object this_attrval = new_obj.parse_avalue(t, tk);
            if (this_attrval == null) {
                return null;
            }
            new_obj.set_attr_value("Contents", this_attrval);
            tk = t.nextToken();
            if (tk.kind != token.RBRACE) {
                if (err_reporter != null)
                    err_reporter.report("Syntax error on line " +
                                        t.lineNumber + ".  Missing \"}\"");
                return null;
            }
            break;
        case token.RBRACE: // empty object, or an attribute list follows
        case token.IDENT:
        case token.KW_OBJECT:
        case token.KW_VERSION:
            // The token is pushed back because parseAttributes reads the first attribute name
            // itself; an immediate closing brace yields an object with no attributes.
            t.pushBack(tk);
            if (!new_obj.parseAttributes(t)) {
                return null;
            }
            break;
        case token.SEMICOLON:
        case token.EOF:
            if (err_reporter != null)
                err_reporter.report("Syntax error on line " +
                                    t.lineNumber +
                                    ".  Unexpected end of object");
            return null;
        default:
            if (err_reporter != null && tk.kind != token.ERROR) {
                err_reporter.report("Syntax error on line " +
                                    t.lineNumber + ".");
            }
            return null;
        }

        // A missing semicolon only warns: the token is pushed back so it can start the next
        // object, and the object is still returned.
        tk = t.nextToken();
        if (tk.kind != token.SEMICOLON) {
            t.pushBack(tk);
            if (err_reporter != null)
               err_reporter.report("Warning.  Missing semi-colon on line " +
                                t.lineNumber + ".");

        }
        return new_obj;

    }


    /**
     * Parse a comma separated list of attributes of the form <key> = <value>
     * up to the closing brace. Used by read_obj_sub() and also by
     * parse_avalue() for nested objects.
     */
    boolean parseAttributes(Tokenizer t) throws IOException {
        token tk;
        String this_attrname;

        while (true) {
            tk = t.nextToken();
            if (tk.kind == token.RBRACE) {
                break;
            }

            // The keywords object and version are accepted as attribute names, using the token's
            // text.
            if (tk.kind != token.IDENT && tk.kind != token.KW_OBJECT &&
                tk.kind != token.KW_VERSION) {
                if (err_reporter != null && tk.kind != token.ERROR)
                    err_reporter.report("Syntax error on line " +
                                        t.lineNumber +
                                        ".  Expecting attribute");
                return false;
            }
            this_attrname = tk.text;

            tk = t.nextToken();
            if (tk.kind != token.EQUALS) {
                if (err_reporter != null && tk.kind != token.ERROR)
                    err_reporter.report("Syntax error on line " +
                                        t.lineNumber + ".  Expecting equals");
                return false;
            }

            tk = t.nextToken();
            if (tk.kind != token.STRING &&
                tk.kind != token.INTEGER &&
                tk.kind != token.FLOAT &&
                tk.kind != token.KW_TYPE &&
                tk.kind != token.LBRACE) {
                if (err_reporter != null && tk.kind != token.ERROR)
                    err_reporter.report("Syntax error on line " +
                                        t.lineNumber +
                                        ".  Expecting attribute value");
                return false;
            }
            Object this_attrval = parse_avalue(t, tk);
            if (this_attrval == null) {
                return false;
            }
            // Appended directly rather than through set_attr_value, so a repeated name keeps both
            // entries and later lookups find only the first.
            attr_names.addElement(this_attrname);
            attr_values.addElement(this_attrval);
            tk = t.nextToken();
            // Checking for the brace after a value and again at the top of the loop lets a
            // trailing comma pass: a=1, } ends normally.
            if (tk.kind == token.RBRACE) {
                break;
            }
            if (tk.kind != token.COMMA) {
                if (err_reporter != null && tk.kind != token.ERROR)
                    err_reporter.report("Syntax error on line " +
                                        t.lineNumber + ".  Expecting comma");
                return false;
            }
        }
        return true;
    }

    /**
     * Parse avalue.
     * @param t the token source
     * @param tk the first token of the value
     */
    protected Object parse_avalue(Tokenizer t, token tk) throws IOException {
        arr tmparr;
        obj new_obj;
        Object ofield;

        switch (tk.kind) {
        case token.STRING:
            return tk.text;
        // A type token yields its integer value, the same as an integer literal.
        case token.KW_TYPE:
        case token.INTEGER:
            return Integer.valueOf(tk.intValue);
        case token.FLOAT:
            return Double.valueOf(tk.doubleValue);
        case token.LBRACE:
            tk = t.nextToken();
            // The token after the opening brace decides the shape: a name-like token means a
            // nested object, anything else an array, and an immediate closing brace gives an empty
            // arr.
            if (tk.kind == token.IDENT ||
                tk.kind == token.KW_OBJECT ||
                tk.kind == token.KW_VERSION) {
                t.pushBack(tk);
                new_obj = new obj();
                // Nested objects inherit the parent's encoding, since no header precedes them.
                new_obj.encoding = this.encoding;
                if (!new_obj.parseAttributes(t)) {
                    return null;
                }
                return new_obj;
            }
            tmparr = new arr(0);
            while (tk.kind != token.RBRACE) {
                if (tk.kind != token.KW_TYPE &&
                    tk.kind != token.INTEGER &&
                    tk.kind != token.FLOAT &&
                    tk.kind != token.STRING &&
                    tk.kind != token.LBRACE) {
                    if (err_reporter != null && tk.kind != token.ERROR)
                        err_reporter.report("Syntax error on line " +
                                            t.lineNumber +
                                            ".  Expecting value");
                    return null;
                }
                // Recursion handles arrays of arrays and arrays of objects; a null from any nested
                // level aborts the whole value.
                ofield = parse_avalue(t, tk);
                if (ofield == null) {
                    return null;
                }
                tmparr.add_element(ofield);

                tk = t.nextToken();
                // After a comma the next token is read, and if it is the closing brace the loop
                // ends, so { 1, 2, } parses as two elements.
                if (tk.kind == token.COMMA) {
                    tk = t.nextToken();
                }
                else if(tk.kind != token.RBRACE && err_reporter != null && tk.kind != token.ERROR) {
                    err_reporter.report("Syntax error on line " +
                                        t.lineNumber +
                                        ".  Expecting comma");
                    return null;
                }
            }

            return tmparr;
        default:
            // Every caller checks the token kind beforehand, so reaching this means a kind outside
            // the value set was passed in.
            throw new Error("Error on attribute value");
        }
    }


    /**
     * Outputs the attributes of the object and the closing brace
     * @param t the PrintWriter to write object data to
     *
     */

     void writeBody(PrintWriter t, String encoding,
                    int flags) throws IOException {

        // Attributes are written in stored order, each as a tab, the name, = and the value,
        // separated by a comma and newline; the body ends with a newline and a closing brace
        // without semicolon.
        int size = attr_names.size();

        // The ENGLISH locale fixes the decimal separator as a period, and grouping is turned off
        // so 12345 does not print as 12,345.
        NumberFormat nf = DINumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setGroupingUsed(false);
        // Up to 97 fraction digits keep a double's digits, and "-0." with them stays within the
        // 100 characters that Tokenizer reads as one number; smaller values round toward 0.
        nf.setMaximumFractionDigits(97);

        for (int i = 0; i < size; i++) {

            // write key
            t.print("\t" + attr_names.elementAt(i) + "=");

            // write value
            Object o = attr_values.elementAt(i);
            if(o instanceof String){
                t.print("\"");
                writeEscaped(t, (String)o, encoding, flags);
                t.print("\"");
            }else if(o instanceof Double){
                // At least one fraction digit makes a whole double such as 3.0 print as "3.0",
                // keeping it distinct from an integer in the output.
                nf.setMinimumFractionDigits(1);
                t.print(nf.format(((Double)o).doubleValue()));
            }else if(o instanceof Float){
                nf.setMinimumFractionDigits(1);
                t.print(nf.format(((Float)o).floatValue()));
            }else if(o instanceof Integer){
            	// Integers get no fraction digits: 7 prints as 7.
            	nf.setMinimumFractionDigits(0);
                t.print(nf.format(((Integer)o).intValue()));
            }else if(o instanceof obj){
            	// special case - handles embedded objects
                t.println("{");
                ((obj)o).writeBody(t, encoding, flags);
            }else if(o instanceof arr){
                // As with a nested obj, whose own writeBody supplies its closing brace, the
                // array's contents follow this opening brace on a new line.
                t.println("{");
                ((arr)o).writeElements(t, encoding, flags);
            }else{
                // A null or any other class, such as a Long, stops the write with an Error naming
                // the attribute; anything already printed stays in the writer.
                throw new Error("Unknown attribute type - " +
                                attr_names.elementAt(i) + " " +
                                        (o == null ? "null":o.getClass().toString()));
            }
            // write comma
            if(i < size-1)
                t.println(",");
        }
        // write end
        t.println();
        t.print("}");
    }

    /**
     * Outputs object
     * @param t the PrintWriter to write object data to
     *
     **/
    public void write(PrintWriter t, String encoding, int flags) throws IOException {
        // The header puts the four-character type in single quotes and the escaped name in double
        // quotes; a null name prints as an empty pair of quotes.
        t.print("object '" + typeToString(type) + "' \"");
        if (name != null)
            writeEscaped(t, name, encoding, flags);
        t.println("\" {");
        writeBody(t, encoding, flags);
        // OWEX_OMIT_FINAL_NEWLINE leaves the closing semicolon without a line break.
        if ((flags & OWEX_OMIT_FINAL_NEWLINE) != 0)
            t.print(";");
        else
            t.println(";");
    }

    /**
     * typeToString - convert a type of the form of a four character code
     * to a string
     * @param type 4-character code to convert to string
     * @return specified code in string form
    */
    static String typeToString(int type){
        int i;
        char[] s;
        s = new char[4];

        // convert each byte
        for(i=3; i >= 0; i--){
            // The loop starts at the last character, so the lowest byte of type ends up last; for
            // 0x41420043 the bytes 41, 42, 00 and 43 give "AB0C", a zero byte becoming the
            // character 0.
            s[i] = (char)((type) & 0xff);
            if(s[i] == 0)
                s[i] = '0';
            type = type >>> 8;
        }

        return new String(s);
    }

    /**
     * writeEscaped - write string to output stream with escaped characters
     * @param t output stream
     * @param s string to be output
    */
    static void writeEscaped(PrintWriter t, String s, String encoding, int flags){
        int i;
        char c;
        for(i=0; i < s.length(); i++){
            c = s.charAt(i);
            // Backslash and double quote get a backslash prefix, printable ASCII passes through,
            // and the common control characters use their letter escapes.
            if(c == '\\' || c == '\"'){
                t.print('\\');
                t.print(c);
            }else if(c >= ' ' && c <= '~'){
                t.print(c);
            } else if(c == '\n')
                t.print("\\n");
            else if(c == '\f')
                t.print("\\f");
            else if(c == '\t')
                t.print("\\t");
            else if(c == '\r')
                t.print("\\r");
            else if(c == '\b')
                t.print("\\b");
            else if ((flags & OWEX_HIBIT) != 0 && c > 0x7f)
                t.print(c);
            else { // print the bytes in the given encoding as octal escapes
                // Everything else is encoded in the given encoding and each resulting byte is
                // written as a backslash plus three octal digits.
                byte[] b;
                String cs = String.valueOf(c);
                // A surrogate pair is encoded as one code point and the index skips its second
                // half, so the pair's bytes come out together; a lone surrogate is encoded by
                // itself.
                if (Character.isHighSurrogate(c) && i + 1 < s.length()
                        && Character.isLowSurrogate(s.charAt(i + 1))) {
                    cs = s.substring(i, i + 2);
                    i++;
                }
                try{
                    b = cs.getBytes(encoding);
                } catch(UnsupportedEncodingException uee){
                    // An unknown encoding name falls back to the platform default rather than
                    // failing.
                    b = cs.getBytes();  // default platform encoding
                }
                for(int j = 0; j < b.length; j++){
                    t.print('\\');
                    // The & 3 and & 7 masks turn the signed byte into three octal digits from 000
                    // to 377; byte 0xE9, which Java holds as -23, prints as \351.
                    t.print((char)('0' + (((b[j] >> 6) & 3))));
                    t.print((char)('0' + (((b[j] >> 3) & 7))));
                    t.print((char)('0' + (((b[j] >> 0) & 7))));
                }
            }
        }
    }

    /**
     * get_bits() - for the binary object, return the bits as a byte array
     *
     * Returns null if the "length" attribute is zero or missing, if there is
     * no "value" array, or if the value array cannot be decoded.
     *
     * @return byte array of underlying binary object data, or null
     */
    public byte[] get_bits()
    {
       // get_attr_int_value yields 0 for both a missing and a non-numeric length, so either case
       // returns null here; otherwise the string elements of "value" and the length go to
       // Base64.get_bits.
       final int length = get_attr_int_value("length");
       if (length == 0)
          return null;
       final arr value_array = (arr)get_attr_value("value");
       if (value_array == null)
          return null;
       final String[] base64_chars = value_array.to_string_array();
       if (base64_chars == null)
          return null;
       return Base64.get_bits(base64_chars, length);
    }

    /**
     * set_obj_name(String new_name) - set the name of an object
     *
     * @param new_name - the text name to be assigned to the object
     */
    public void set_obj_name(String new_name){
        name = new_name;
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString(){
        // Uses OWEX_HIBIT, so characters above 0x7f appear as themselves instead of octal escapes,
        // and the object's own encoding governs any bytes still escaped; the text ends with a
        // newline after the semicolon.
        StringWriter sw = new StringWriter();
        PrintWriter ow = new PrintWriter(sw);
        try{
            write(ow, encoding, OWEX_HIBIT);
        } catch(IOException e){
            return "[ I/O Error " + e + "]";
        }
        return sw.toString();
    }

    /**
     * copy - effectively clones an obj
     * @return copy of obj
     */
    public obj copy(){

        int i;
        // Type, name and encoding are copied but not owner, so the copy belongs to no ofile until
        // one adds it.
        obj ret = new obj();
        ret.type = type;
        ret.name = name;
        ret.encoding = encoding;

        String element_name;
        int element_type;
        Object element_value;

        // copy over values
        for(i = 0; i < num_attrs(); i++){
            element_name = get_attr_name(i);
            // Values are looked up again by name and stored through the case-insensitive setter,
            // so attributes whose names differ only in case end up as one entry holding the first
            // one's value.
            element_type = get_attr_type(element_name);
            element_value = get_attr_value(element_name);

            switch(element_type) {
            case 8:
            case 3:
            case 11:
              // immutable objects need no cloning
              ret.set_attr_value(element_name, element_value);
              break;
            // Nested objects are copied recursively and arrays through arr.copy, so the copy does
            // not share nested obj instances with the original.
            case obj.TYPE_OBJ:
              ret.set_attr_value(element_name, ((obj)element_value).copy());
              break;
            case obj.TYPE_ARR:
              ret.set_attr_value(element_name, ((arr)element_value).copy());
              break;
            default:
              // unknown type
              throw new RuntimeException("Bad obj type");
            }
        }
        return ret;
    }


    /**
     * toMap()
     * convert self and all child objects into non-Object Notation based
     * representation of nested Java type structure
     * Objects -> Map of String->Object
     * Arrays -> List of Object types
     * All other types are represented as Java equivalent (String, Integer, Double)
     * @return this object as an map
     */
    public Map<String, Object> toMap(){
        // HashMap keeps no attribute order, and its keys are case-sensitive while get_attr_value
        // is not, so names differing only in case become separate keys that both hold the first
        // match's value.
        final Map<String, Object> map = new HashMap<>();

        // copy over values
        for (int i = 0; i < num_attrs(); i++) {
            final String element_name = get_attr_name(i);
            final Object element_value = get_attr_value(element_name);

            if (element_value instanceof obj) {
                map.put(element_name, ((obj) element_value).toMap());
            } else if (element_value instanceof arr) {
                map.put(element_name, ((arr) element_value).toList());
            } else {
                map.put(element_name, element_value);
            }
        }
        return map;
    }

    /**
     * Delete an obj
     */
    public void delete(){
        // After this every attribute method fails with NullPointerException on the cleared
        // vectors; the object also stays in its owner's list, from which the ofile's delete_obj
        // removes it.
        name = null;
        type = -1;
        attr_names = null;
        attr_values = null;
        owner = null;
    }

    /**
     * Return parent file of an obj
     * @return the parent file, or null if the obj is free standing
     */
    public ofile get_ofile(){
        return owner;
    }

    /**
     * obtain the preferred charset of the object
     */
    public int get_charset(){
        // Only an encoding named UTF8, in any case, gives a non-zero code, 1208; every other name
        // gives 0.
        return encoding_to_om_charset(encoding);
    }

    public String get_encoding(){
        return encoding;
    }

    /**
     * Cp1252, null and every unrecognised name all map to 0, the code that om_charset_to_encoding
     * turns back into the default encoding; "UTF-8" spelled with a hyphen also gives 0.
     */
    protected static int encoding_to_om_charset(String encoding){
        if(encoding == null)
            return 0;
        else if(encoding.equalsIgnoreCase("UTF8"))
            return 1208;
        else if(encoding.equalsIgnoreCase("Cp1252"))
            return  0;
        else
            return  0;
    }

    /**
     * Inverts the mapping above for 1208 only; any other code returns whatever default_encoding
     * holds at the time of the call.
     */
    public static String om_charset_to_encoding(int om_charset){
        if(om_charset == 1208)
            return "UTF8";
        else
            return default_encoding;
    }

    public static void set_default_encoding(String encoding){
        default_encoding = encoding;
    }

    public String get_charset_desc(){
        return get_charset_desc(encoding);
    }

    /**
     * Changes the encoding used when this object's strings are escaped and the code get_charset
     * reports; strings already stored are not converted.
     */
    public void set_encoding(String enc){
           encoding = enc;
    }

    /**
     * Produces the charset header line written ahead of objects; an encoding that maps to 0 gets
     * an empty string, since that code needs no header.
     */
    public static String get_charset_desc(String encoding){
        int charset = encoding_to_om_charset(encoding);
        if(charset != 0){
            return "charset " + charset + ";\n";
        }
        return "";
    }

}
