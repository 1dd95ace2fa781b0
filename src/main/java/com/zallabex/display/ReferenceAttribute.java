package com.zallabex.display;

import com.zallabex.i18n.Messages;
import com.zallabex.om.obj;

import java.util.Vector;

/**
 * Attributes (ie parameters) for a reference string.
 */
class ReferenceAttribute {
  /**
   * One name=value pair from a reference link. A braced value yields several entries in values.
   */
  public String attrName;
  Vector<String> values;        // may be only one entry
  public int endIndex;          // index 1 past token in reference string
  
  private ReferenceAttribute(String attrName, Vector<String> values, int endIndex) {
    this.attrName = attrName;
    this.values = values;
    this.endIndex = endIndex;
  }
  
  @Override
  public String toString() {
    String vals = attrName + "=";
    // A null list prints "{}". A list prints with a trailing comma, for example a={x,y,}.
    if (values == null)
      vals += "{}";
    else if (values.size() == 1)
      vals += (String) values.elementAt(0);
    else {
      vals += "{";
      for (int i=0 ; i < values.size() ; i++)
        vals += (String) values.elementAt(i) + ",";
      vals += "}";
    }
    
    return vals;
  }

  /**
   * Parse an Attribute, format is a possibly quoted attribute name, followed by the = symbol,
   * followed by either a possibly quoted value, or a list of possibly quoted values.
   * @param link Original link
   * @param curpos Current index into link of where to start processing from (assumed to point to start of token)
   * @return Attribute and new index
   * @throws ReferenceException
   */
  public static ReferenceAttribute parse(String link, int curpos) throws ReferenceException {
    // First parse out attribute name.
    ReferenceToken name = ReferenceToken.parse(link, curpos);
    if (name == null || name.braced)
      throw new ReferenceException(Messages.getString("reference_parse_err"));
    curpos = Reference.skipWhitespace(link, name.end);

    // Next handle assigned attribute value.
    char ch = link.charAt(curpos);
    if (ch != '=')
      throw new ReferenceException(Messages.getString("reference_parse_err"));

    // The value token is parsed starting from the '=' itself.
    ReferenceToken value = ReferenceToken.parse(link, curpos);
    if (value == null)
      throw new ReferenceException(Messages.getString("reference_parse_err"));
    int end = value.end;
    Vector<String> values = new Vector<>();

    // Value may be single or a list of values.
    if (!value.braced)
      values.addElement(value.text);
    else {
      // The braced text is parsed again as a list. curpos is reused as an index into value.text,
      // and end still marks the end of the whole braced token.
      ReferenceToken one = ReferenceToken.parse(value.text, 0);
      for ( ; one != null ; one = ReferenceToken.parse(value.text, curpos)) {
        if (one.braced)
          throw new ReferenceException(Messages.getString("reference_parse_err"));
        values.addElement(one.text);
        curpos = one.end;
      }
    }
    
    return new ReferenceAttribute(name.text, values, end);
  }
  
  /** Return as an object */
  public static obj toObject(Vector<ReferenceAttribute> attrs) {
    // A single value is stored as a String. Any other count, including zero, stores the whole
    // Vector.
    obj ret = new obj();
    for (ReferenceAttribute attr : attrs) {
      if (attr.values.size() == 1)
        ret.set_attr_value(attr.attrName, (String)attr.values.firstElement());
      else
        ret.set_attr_value(attr.attrName, attr.values);      
    }
    
    return ret;
  }
  
}
