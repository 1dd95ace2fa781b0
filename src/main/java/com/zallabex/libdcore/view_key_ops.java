package com.zallabex.libdcore;

import com.zallabex.libclient.client_view;
import com.zallabex.om.errobj_exception;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

abstract public class view_key_ops extends view_display
{
  // Parse the string into a keyval of the specified dimension.
  // return 0 if it didn't work.
	public int parse_kvalue(int kn, String input_str)
	{
		return parse_kvalue(kn, input_str, false);
	}
  /**
   * Returns 0 for spectre models, for null input and for any model error.
   */
  public int parse_kvalue(int kn, String input_str, boolean parseFast)
  {
    int answer = 0;
    if (db().is_spectre())
      return 0;
    if (input_str == null)
      return 0;
    try
      {
    	if (parseFast && kn >= key_start() && kn <= key_end())
    		answer = add_col_of_type(kn, input_str);
    	// The test answer <= 0 also catches a fast-path match at index 0, so the first cached
    	// value is always resolved through client_view.
    	if (answer <= 0)
          answer = client_view.parse_kvalue(envp, viewid, kn, input_str);
      }
    catch (errobj_exception eeo)
      {
        answer = 0;
      }
    return answer;
  }

  /**
   * Holds one display-string-to-index map per key number, built on first use. Nothing in this
   * class clears it.
   */
  private Map<Integer, Map<String, Integer>> valueIndexCache;
  
  private int add_col_of_type(int keyNum, String input_str)
  {
	  // upon the first call here we will pull all the key's values
	  // from the model, put them in a map to their index values (so
	  // we can later return those values when asked to parse an
	  // input string)
	  
	  if (valueIndexCache == null)
		  // This way we can store one map for each dimension
		  valueIndexCache = new HashMap<Integer, Map<String,Integer>>();

	  Map<String, Integer> valueIndexMap = valueIndexCache.get(keyNum);

	  if (valueIndexMap == null)
	  {
		  // then we haven't done this key's values yet
		  Vector keyValues = db().getCachedValues(keyNum);
		  
		  if (keyValues == null)
			  return 0;
		  
		  valueIndexMap = new HashMap<String, Integer>(keyValues.size());

		  for (int index = 0; index < keyValues.size(); index++)
		  {
			  Object obj = keyValues.get(index);
			  String sval = "";

			  if (obj != null)
			  {
				  try
				  {
					  int colid = find_key_colid(keyNum);
					  vc cp = (colid >= 1 ? find_colid(colid) : null);
					  if (cp != null)
						  sval = cp.display(db().key_type(keyNum), obj);
				  }
				  catch (errobj_exception eeo)
				  {						  
					  sval = "";
				  }
			  }

			  // Null values and values whose display fails are stored under the empty string. When
			  // display strings repeat, the later index wins.
			  valueIndexMap.put(sval, index);
		  }

		  valueIndexCache.put(keyNum, valueIndexMap);
	  }

	  // This lookup is exact and case-sensitive, unlike parse_key.
	  Integer valueIndex = valueIndexMap.get(input_str);

	  if (valueIndex == null) 
		  return 0;

	  return valueIndex.intValue();
  }

  public int parse_kvalue_for_QV(int kn, String input_str)
  {
    if (db().is_spectre())
      {
	try
	  {
	    return db().parse_value_for_spectre_QV(kn, input_str);
	  }
	catch (errobj_exception eeo)
	  {
	    return 0;
	  }
      }
    
    return parse_kvalue(kn, input_str);
  }

  public String key_name(int kn) throws errobj_exception
  {
    int colid = find_key_colid(kn);
    // -1 means the view has no column for the key, so the model's name is used.
    if (colid == -1)
      {
        return dbp.key_name(kn);
      }
    return colname(colid);
  }

  public String key_label(int kn) throws errobj_exception
  {

    int colid = find_key_colid(kn);
    if (colid == -1)
      {
        return dbp.key_name(kn);
      }
    return col_label(colid);
  }

  public int num_keys()
  {
    // Info dims count as extra keys after the model's own keys.
    return db().num_keys()+num_info_dims();
  }
  /**
   * Model keys are numbered ki+1. With 4 model keys, ki=5 gives info_dims[1], and any index past
   * the info dims gives 0.
   */
  public int key_num(int ki)
  {
    if (ki < db().num_keys()) 
      return ki+1;
    ki -= db().num_keys();
    if (ki >= num_info_dims()) return 0;
    return info_dims[ki];
  }

  public int key_start()
  {
    return dbp.key_start();
  }
  public int key_end() 
  {
    return dbp.key_end(); 
  }

  // Return true iff a kn'th key is a date dimension.  Think carefully about
  // using this.
  public boolean is_date_dimension(int kn)
  {
    int colid;
    try
      {
        colid = find_key_colid(kn);
      }
    catch (errobj_exception e)
      {
	System.out.println("view_key_ops.is_date_dimension() encountered a problem "
				+"and will assume that dimension "+kn+" is not a date dimension.");
	return false;
      }
    return is_date_col(colid);
  }

  public boolean is_period_dimension(int kn)
  {
    int colid;
    try
      {
        colid = find_key_colid(kn);
      }
    catch (errobj_exception e)
      {
	return false;
      }

    return is_period_col(colid);
  }

  public int parse_key(String name) throws errobj_exception
  {
    if (name == null) return 0;
    
    for (int i = 0; i<num_keys(); i++)
    {
    	int kn = key_num(i);
    	if (name.equalsIgnoreCase(key_name(kn)))
    		return kn;
    }
    // The model is asked only when no view key name matches, ignoring case.
    return db().parse_key(name);
  }

  // Return an array containing the numbers of all dimensions and
  // each of the info dims (in order)
  public int[] dim_and_info_nums()
  {
    // The array is sized by num_keys(), so key_start..key_end must cover exactly the model's key
    // count. Returns null, not an empty array, when there are no keys.
    int num = num_keys();
    if (num > 0)
      {
        int nums[] = new int[num];

        int kstart = db().key_start();
        int kend = db().key_end();

        int i=0;
        for (int kn=kstart; kn <= kend; kn++)
          nums[i++] = kn;

        int i_dims = num_info_dims();
        for (int idx=0; idx<i_dims; idx++)
          {
            int in = info_dim(idx);
            nums[i++] = in;
          }
        return nums;
      }
    return null;
  }
}
