package com.zallabex.display;

import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.fileutils;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;
import com.zallabex.om.errobj_exception;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Parsed form of a "diveref:" link. After the prefix come a type word, then '[', an optional
 * quoted model name, optional global attributes in braces, and a '.'-prefixed member name followed
 * by local attributes up to ']'.
 */
public class Reference {
  private int modelType;
  private String modelName;
  private String targetName;
  private Vector<ReferenceAttribute> params;
  private Vector<ReferenceAttribute> hiddenParams;
  private Vector<ReferenceAttribute> attributes;
  private Vector<reference_win_open_param> openParams;
  private view currentView;

  private final static String LINK_PREFIX = "diveref:";
  public final static int MODEL_OPEN_ERROR = 1;
  public final static int NO_OPEN_DIVE = 2;
  
  /**
   * A null link leaves every field unset. Any other link must start with the prefix, compared
   * without regard to case.
   */
  public Reference(String link) throws ReferenceException {
    if (null == link)
      return;
    
    int len = LINK_PREFIX.length();
    if (link.length() < len || !(link.substring(0,len).equalsIgnoreCase(LINK_PREFIX)))
      throw new ReferenceException(Messages.formatString("reference_bad_link", LINK_PREFIX));
    
    // Parse into fields for later use.
    parseLink(link.substring(len));
    
  }
  
  /** callback routine for reference as link */
  public int activate(view cview, reference_manager rmgr) throws ReferenceException, errobj_exception {
    // Remembered so activate_callback can tell the caller's view apart from one opened for this
    // reference.
    currentView = cview;
    
    // Open model.
    openFile(cview, rmgr);
    
    // Return.
    return 0;
  }

  /** callback routine for reference as a dive */
  public int activate_callback(view cview, reference_manager rmgr) {
    
    // Bail if there is no view (meaning file wasn't found or opened).
    if (null == cview)
      return MODEL_OPEN_ERROR;
        
    // Attempt to open child windows.
    boolean child_windows_opened = false;
    try {
      child_windows_opened = rmgr.make_reference_link_windows(cview, get_params_enum(cview, rmgr));
    } catch (errobj_exception ex) {
      // No-op, will return to caller.
    }

    // Only a view opened for this reference is closed when no window opens; the view passed to
    // activate is left open.
    if (!child_windows_opened && cview != currentView)
      cview.db().close();
    
    return child_windows_opened ? 0 : NO_OPEN_DIVE;
  }
  
  /** open a dive as a file */
  private void openFile(view currentView, reference_manager rmgr) throws ReferenceException, errobj_exception {
    // With no model name nothing is opened, but a current view is then required.
    if (null == modelName) {
      if (null == currentView)
        throw new ReferenceException(Messages.getString("reference_no_model"));
    } else {
      // Filename is relative or absolute path, but must be a known file type.
      int type = fileutils.filename_to_filetype(modelName);
      if (type != 2 && type != 64)
        throw new ReferenceException(Messages.getString("reference_bad_file_type"));

      // Attributes are either global or local.
      AttributeList alist = new AttributeList();
      // Attributes are copied in link order, each keeping all of its values.
      alist.attr_vals = new AttributeInfo[attributes.size()];
      for (int i=0 ; i < attributes.size() ; i++) {
        ReferenceAttribute attr = attributes.elementAt(i);
        AttributeInfo ai = new AttributeInfo();
        alist.attr_vals[i] = ai;
        ai.attribute_name = attr.attrName;
        ai.values = new String[attr.values.size()];
        for (int j=0 ; j < attr.values.size() ; j++) {
          ai.values[j] = attr.values.elementAt(j);
        } 
      }
      
      // Do the open.
      rmgr.open_file(modelName, alist, this);
    }
  }

  public String get_model_name() {
    return modelName;
  }
  
  /** parse this link string into meaningful fields */
  private void parseLink(String link) throws ReferenceException {
    // Fields are reset first, so a link that fails part way never keeps values from an earlier
    // parse.
    modelName = targetName = null;
    params = new Vector<>();
    hiddenParams = new Vector<>();
    attributes = new Vector<>();
    modelType = -1;
    
    // The type word is everything before the first '[', so "Table[" gives type 0.
    int sp = link.indexOf('[');
    if (sp < 0)
      throw new ReferenceException(Messages.getString("reference_parse_err"));
    modelType = toModelType(link.substring(0, sp));
    if (modelType < 0)
      throw new ReferenceException(Messages.getString("reference_parse_err"));
    sp++;
    
    // Optionally read in model name. Format is simply quoted string.
    sp = skipWhitespace(link, sp);
    // skipWhitespace throws at the end of the string, so this index is always in range.
    char ch = link.charAt(sp);
    int pos;
    if (ch == '"') {
      pos = link.indexOf('"', sp + 1);
      if (pos < 0)
        throw new ReferenceException(Messages.getString("reference_parse_err"));
      modelName = link.substring(sp+1,pos);
      sp = pos + 1;
    }
    
    // Optionally read in global attributes, format is "{" ATTR = VAL ... "}".
    sp = skipWhitespace(link, sp);
    ch = link.charAt(sp);
    if (ch == '{') {
      for (sp += 1; link.charAt(sp) != '}' ; ) {
        ReferenceAttribute attr = ReferenceAttribute.parse(link, sp);
        sp = attr.endIndex;
        // A global attribute may carry at most one value.
        if (attr.values.size() > 1)
          throw new ReferenceException(Messages.getString("reference_parse_err"));          
        attributes.addElement(attr);
        sp = skipWhitespace(link, sp);
      }
      // Steps past the closing '}'.
      sp += 1;
      sp = skipWhitespace(link, sp);;      
    }
    
    // Read in member name.
    ch = link.charAt(sp);
    if (ch == '.') {
      sp += 1;
      ReferenceToken token = ReferenceToken.parse(link, sp);
      if (token == null || token.braced)
        throw new ReferenceException(Messages.getString("reference_parse_err"));
      sp = token.end;
      targetName = token.text;


      // Read in local attributes, format is "[" ATTR = VAL ... "]".
      sp = skipWhitespace(link, sp);
      // A local name starting with '_' becomes a hidden parameter and is stored without the
      // underscore, so "_x" is kept as hidden "x".
      for (  ; link.charAt(sp) != ']' ; ) {
        ReferenceAttribute attr = ReferenceAttribute.parse(link, sp);
        sp = attr.endIndex;
        if (attr.attrName.startsWith("_")) {
          attr.attrName = attr.attrName.substring(1);
          hiddenParams.addElement(attr);
        } else {
          params.addElement(attr);
        }
        sp = skipWhitespace(link, sp);
      }
    } else {
      throw new ReferenceException(Messages.getString("reference_parse_err"));
    }
  }
 
  /**
   * The result is cached on first call, and later calls ignore cview and rmgr.
   */
  public Enumeration<reference_win_open_param> get_params_enum(view cview, reference_manager rmgr) throws errobj_exception {
    // Only compute this once.
    if (null != openParams)
      return openParams.elements();
    openParams = new Vector<>();

    // Convert to window-specific parameters. Use the name of the previous param to help reuse
    // the group names.
    String prev_rc_name = null;
    Vector prev_values = null;
    // Each parameter receives the name and unexpanded values of the one before it; the first
    // receives nulls.
    for (ReferenceAttribute attr : params) {
      Vector<String> values = expandGroups(cview, attr.values);
      reference_win_open_param wparam = new reference_win_open_param(prev_rc_name, prev_values, attr.attrName, values, cview, rmgr);
      openParams.addElement(wparam);
      prev_rc_name = attr.attrName;
      prev_values = attr.values;
    }
    
    // Add in the hidden parameters if any. Groups are not expanded for them.
    reference_win_open_param wparam = new reference_win_open_param(prev_rc_name, prev_values, targetName, null, modelType, ReferenceAttribute.toObject(hiddenParams), cview, rmgr);      
    openParams.addElement(wparam);
    
    return openParams.elements();
  }
  
  /** replace group names with the values of the group, other names are included as-is */
  private Vector<String> expandGroups(view cview, Vector<String> values) throws errobj_exception {
    // A group name is removed and its values appended at the end. i steps back to check the item
    // that slid into its slot. For example, ["a","G","b"] with G holding x and y gives
    // ["a","b","x","y"].
    Vector<String> expanded = (Vector) values.clone();
    int size = expanded.size();
    int fullExpansion = 0;
    for (int i=0 ; i < size ; i++) {
      String name = (String) expanded.get(i);
      int gnum = cview.find_group_idx(name);
      if (gnum == -1)
        continue;
      String[] group_vals = cview.group_values(gnum);
      expanded.remove(name);
      for (int j=0 ; j < group_vals.length ; j++)
        expanded.add(group_vals[j]);
      fullExpansion++;
      if (fullExpansion >= size)
        break;
      else
        i--;
    }
    
    return expanded;   
  }

  
// *****  Utility Methods *******************************************************
  
  /** skip any whitespace in link starting at given index and return next non whitespace index */
  static int skipWhitespace(String link, int index) throws ReferenceException {
    // Throws when only whitespace remains, so callers may index the returned position without a
    // bounds check.
    int len = link.length();
    while (index < len && Character.isWhitespace(link.charAt(index)))
      index++;
    
    if (index == len)
      throw new ReferenceException(Messages.getString("reference_parse_err"));
    
    return index;
  }
  
  /** return the model type based on string portion of link */
  private static int toModelType(String type) {
    // Unknown words give -1, which parseLink rejects. "Table" and "Map" both give 0.
    int typeval = -1;
    if (type.equalsIgnoreCase("Table"))
      typeval = 0;
    else if (type.equalsIgnoreCase("Report"))
      typeval = 4;
    else if (type.equalsIgnoreCase("Graph"))
      typeval = 10;
    else if (type.equalsIgnoreCase("Map"))
      typeval = 0;
    return typeval;
  }
  
}
