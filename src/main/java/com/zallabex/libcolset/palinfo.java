/*
 * Holds one palette entry and moves it to and from an obj attribute record. The obj constructor
 * and read() load Name, Col_Num, Row_Num, Definition and Error_Type plus a number format, and
 * write() stores them back under the same attribute names. copy() gives a separate entry whose
 * format is duplicated through numformat.copy(), while the strings are shared.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.numformat;
import com.zallabex.om.obj;

/** one palette entry: a name, column/row numbers, an optional definition string and an optional number format */
public class palinfo {
    String	name;
    int		col_num,row_num;
    int		error_type;
    String		definition;
    numformat	format;

 public	palinfo() { ;}
 public	palinfo(obj o) 
  {
      name = o.get_attr_string_value("Name");
      col_num = o.get_attr_int_value("Col_Num");
      row_num = o.get_attr_int_value("Row_Num");
      definition = o.get_attr_string_value("Definition");
      error_type = o.get_attr_int_value("Error_Type");
      format = numformat.read(o);
  }

 public	palinfo(int cnum,int rnum,String def,int et,numformat f)
  {
    col_num=cnum;row_num=rnum;definition=def;error_type=et; format = f;
  }

  // named entry given only by its definition string; column, row and error type are set to -1

 public palinfo(String key,String def) { 
    name=key; definition=def; error_type=-1; col_num=-1;row_num=-1; 
 }

 public palinfo(int cnum,int rnum) { 
   col_num=cnum;row_num=rnum; error_type=2;
 }

 /**
  * Returns null for a null argument or for anything that is not an obj, so callers can pass raw
  * array elements without checking their type first.
  */
 public static	palinfo	read(Object oobj)
  {
       if(oobj==null || !(oobj instanceof obj)) return(null);
      return(new palinfo((obj)oobj));
  }

 /**
  * Name and Definition are written only when non-null; the result is 0 on success or the first
  * nonzero code returned by the format's own write.
  */
 public int	write(obj o)
  {
    if(name!=null)
      o.set_attr_value("Name",name);
    o.set_attr_value("Col_Num",col_num);
    o.set_attr_value("Row_Num",row_num);
	if(definition!=null)
      o.set_attr_value("Definition",definition);
	o.set_attr_value("Error_Type",error_type);

	if(format!=null) {
	  int eval = format.write(o);
	  if(eval!=0) return(eval);
	}

    return(0);
  }

 	palinfo		copy()	{
		palinfo	newpali = new palinfo();
		if(name!=null) {
			newpali.name = name;
		}
		newpali.col_num = col_num;
		newpali.row_num = row_num;
		newpali.definition = definition;
		newpali.error_type = error_type;
		if(format!=null) {
			newpali.format = format.copy();
		}
		return(newpali);
	}

public String get_definition()
{
	return(definition);
}

public numformat get_format()
{
	return(format);
}
}
