package com.zallabex.librpc;

import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommonConstants;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Enumeration;
import java.util.Vector;

/**
 * rpc arglist base class is responsible for containing a list of
 *  arguments to apply to a procedure, or resulting from an invocation
 *  of a procedure.
 */

public abstract class rpc_arglist_base
{
    // Holds the arguments, list of rpc_arg objects
    private Vector<rpc_arg> arguments;


    public rpc_arglist_base()
    {
	// Vector operations lock individually; multi-step methods here are synchronized separately.
	arguments = new Vector<>();
    }

    //------------------------------------------------------------------------- Debugging aids

    /**
     * Dump out the argument array to the string buffer.
     */
    public synchronized void dump( String label, StringBuffer str)
    {
	str.append( "   Num " + label + ": " + arguments.size() + "\n" );
	Enumeration e = arguments.elements();
	while( e.hasMoreElements() )
	    {
		rpc_arg arg;
		
		arg = (rpc_arg)e.nextElement();
		if ( arg == null )
		{
		    str.append( "       Arg: -NULL- (this is bad)\n");
		}
		else
		{
            arg.dump( "      ", str);
		}
	    }
    }
    
    //-------------------------------------------------------------------------- Accessors

    /**
     * Retrieve the argument at the specified 0-based index.
     */
    public rpc_arg getArgument(int index)
    {
    	// Leave any exceptions untouched
    	return arguments.elementAt(index);
    }


    /**
     * Append a new argument to the list; null is ignored.
     */
    public void addArgument(rpc_arg arg)
    {
	// With nulls rejected here and in setArgument, list elements are never null through these
	// methods.
	if (arg != null)
	    arguments.addElement(arg);
    }


    /**
     * Return number of elements in the arglist.
     */
    public int size()
    {
	return arguments.size();
    }

    
    //-------------------------------------------------------------------------- Utility methods

    /**
     * Find the index of the argument with the given type and name
     * (name compared ignoring case).  Returns -1 if no match is found
     * or the name is null.
     */
    public int index_of(String name, int objType)
    {
	if (name == null)
	    return -1;

	// Find an arg that meets the requirements
	for ( int index = 0; index < arguments.size(); index++)
	    {
		rpc_arg arg = arguments.elementAt(index);
		// The first match wins; the type must be equal, and an argument with a null name never
		// matches.
		if ( arg.getType() == objType &&
		     name.equalsIgnoreCase(arg.getName()) )
		    {
			return index;
		    }
	    }

	// No matching names found
	return -1;
    }


    /**
     * Replace the argument at the location indicated by slot.
     */
    public synchronized void setArgument(int slot, rpc_arg obj)
    {
	if (obj == null)
	    throw new NullPointerException();
		
	// Replaces only; a slot at or past size() throws instead of appending.
	arguments.setElementAt(obj, slot);
    }


    /**
     * Find an argument given its name and type.
     * Returns null if there is none.
     */
    public synchronized rpc_arg findArgument(String name, int objType)
    {
	int index = index_of(name, objType);
		
	if (index < 0)
	    return null;
	else
	    return getArgument(index);
    }


    /**
     * Get an rpc_error out of the argument named by name.  Throws if the
     *  argument does not exist.
     */
    public rpc_error unwrap_error( String name )
	throws errobj_exception
    {
	// Type 1 matches arguments built by wrap_error; a missing one raises 100049 and a value of
	// another class fails the cast.
	rpc_arg arg = findArgument(name, rpccommonConstants.TYPE_ERROR );
	if (arg == null)
	    throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
	return (rpc_error)arg.getValue();
    }

    /**
     * Get an errobj_exception out of the argument named by name.  The argument
     *  holds an obj from which the exception is built.
     */
    public errobj_exception unwrap_errobj( String name )
        throws errobj_exception
    {
	obj o;
    // Looked up with type 4108; a missing argument raises 100049.
    rpc_arg arg = findArgument(name,  rpccommonConstants.TYPE_ERROBJ );

        if (arg == null)
            throw new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING);
        o = (obj)arg.getValue();
	return new errobj_exception(o);
    }

    }
