package com.zallabex.librpc;

import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;

/**
 * This is the base class for RPC procedure arguments.
 */
public abstract  class rpc_arg_base
{
    private String name;
    private short type;
    private Object value;


    /**
     * Class constructor.  The name and type of the parameter are stored, along with
     *  its value.
     */
    public rpc_arg_base( String name, short type, Object value)
    {
	this.name = name;
	this.type = type;
	this.value = value;
    }

    /**
     * Accessors for object name, type, and value.
     */
    public String getName()		{ return name; }
    public short getType()		{ return type; }
    public Object getValue()	{ return value; }



    //------------------------------------------------------- Debugging aids and diagnostics

    /**
     * Print out the object.  The given prefix is added to the text before this object gets
     *  its own textual representation.
     */
    public void dump( String prefix, StringBuffer sb )
    {
	sb.append(prefix);
	// Prefix first, then the one-line form with its newline.
	unparse(sb);
    }


    /**
     * Print out a one-line version of the argument.
     */
    public void unparse( StringBuffer sb )
    {
	sb.append( toString() );
	sb.append("\n");
    }

    /**
     * Converts the argument information into a string.
     */
    @Override
    public String toString(){

	    // Name "x", type 1 and value Integer 5 give "Argument: {x,1,java.lang.Integer:5}".
	    String retval = "Argument: {" + name + "," + type;

	    if (value != null)
	    	retval += "," + value.getClass().getName() + ":" + value.toString();

	    return retval + '}';
    }
 
    //------------------------------------------------------------------- Convenience methods

    public void setName(String name) {
      this.name = name;
    }

    /**
     * Create an rpcdl argument around an error object.
     */	
    public static rpc_arg wrap_error( String name, rpc_error error )
    {
	// Type 1 is what unwrap_error searches for.
	return new rpc_arg( name, rpccommonConstants.TYPE_ERROR, error );
    }

}
