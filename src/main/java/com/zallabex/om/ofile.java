package com.zallabex.om;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Ordered list of the top-level objects of one OM stream. The file's charset is taken from its
 * first object.
 */
public class ofile {

    protected Vector<obj> objects;

    public ofile(){
        objects = new Vector<>();
    }

    public static ofile read_omfile(InputStream is) throws IOException {
        return read_omfile(is, 0);
    }

    public static ofile read_omfile(InputStream is, int charset) throws IOException{
        // Reading stops at the first object that fails to parse, so later objects are missing from
        // the list.
        Vector<obj> objs = obj.read_multi_obj(is, charset);
        ofile out = new ofile();
        out.objects = objs;
        return out;
    }

    public static ofile parse_stream_limited(InputStream is, int maxobjects) throws IOException{
        ofile out = new ofile();
        out.objects = obj.read_multi_obj(is, 0, maxobjects);
        return out;
    }

    /**
     * extract file level charset supplied in OM input stream.
     */
    public int get_charset(){
        // An empty file or a null first entry gives 0, which means the default encoding.
        if(objects == null || objects.isEmpty() || objects.elementAt(0) == null)
            return 0;
        return objects.elementAt(0).get_charset();
    }

    /**
     * extract file level String encoding supplied in OM input stream.
     */
    public String get_encoding(){
        return obj.om_charset_to_encoding(get_charset());
    }

    /**
     * Extract the encoding from an input stream containing some part of an OM
     * file, reading only the first object.
     */
     public static String get_encoding(InputStream is) throws IOException {
         // Consumes the stream up to the end of the first object.
         ofile ofile = parse_stream_limited(is, 1);
         return ofile.get_encoding();
     }

    public void write(PrintWriter out) throws IOException {
        // The charset line is written only for UTF8. Each object is written with flags 0, so
        // non-ASCII text becomes octal escapes.
        out.print("version \"1\";\n// Computer generated object language file\n");
        final int charset = get_charset();
        if (charset != 0)
            out.print("charset " + charset + ";\n");
        for(int i = 0; i < objects.size(); i++){
            objects.elementAt(i).write(out, get_encoding(), 0);
        }
    }

    public obj get_obj(int type, String name){
        return findObj(type, name);
    }

  /**
   * GIVEN a zero-relative position, return the corresponding object. If no such
   * object exists, return null.
   *
   * @param position int
   * @return obj
   */
  public obj get_obj_num(int position) {
    if (position >= 0 && position < objects.size()) {
      return objects.elementAt(position);
    }
    return null;
  }

  /**
   * Return the total number of objects in this ofile.
   *
   * @return int
   */
  public int num_objs() {
    return objects.size();
  }

    public void delete_obj(obj o){
        // Removes the first entry equal to o. obj does not override equals, so this matches by
        // identity.
        objects.removeElement(o);
    }

    public void add_obj(obj o){
        objects.addElement(o);
    }

    private obj findObj(int type, String name){
        for(int i=0; i<objects.size(); i++){

            obj o = objects.elementAt(i);

          // The type must match exactly and the name case-sensitively, unlike attribute names.
          if(o.type == type && o.name.equals(name))
                return o;
        }
        return null;
    }


    public obj[] getObjects(){
        // Returns a new array, so changing it leaves this file's list unchanged.
        obj[] out = new obj[objects.size()];
        objects.copyInto((Object[])out);
        return out;
    }

}
