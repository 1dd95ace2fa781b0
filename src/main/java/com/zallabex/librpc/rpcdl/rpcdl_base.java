package com.zallabex.librpc.rpcdl;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arg_base;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_error;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.librpc.rpc_message;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 
  * Superclass containing mechanisms common to all RPC protocols
  *
  */
abstract public class rpcdl_base {
    // RPC protocol definition data:

    /** Version of the RPC protocol description language we're using.  */
    protected double rpcdl_version;

    /** Version of the RPC protocol being described.  */
    protected int protocol_version;

    /** Date code of this RPC protocol.  */
    protected String date_code;

    /** Name of this RPC protocol configuration.  */
    protected String name;

    /** Protocol UID, used to identify the protocol.  */
    protected int protocol_uid;
    
    /** Data types defined by this RPC protocol definition.  */
    protected rpcdl_datatype[] types;

    /** RPCs defined by this RPC protocol.  */
    protected rpcdl_procedure[] procs;

    /** Parent protocol, searched for types and procedures that
      * aren't defined here. */
    protected rpcdl parent;

    /** Data type encoding overrides.  */
    protected rpcdl_encoding_deltas_table[] overrides;
    
    // Encoding override tables, keyed per owner.
    protected rpcdl_encoding_override_info type_override_info;

    protected
    rpcdl_base() {
	// Each protocol instance gets its own override table, created before any subclass setup runs.
	this.type_override_info = new rpcdl_encoding_override_info();
    }
	 
    //  Returns a multiline informative string giving the contents of a protocol.
    public String toString() {
	String result = "Protocol selected: " + name +"\n";
	result += "RPCDL version: " + rpcdl_version + "\n";
	result += "Protocol version: " + protocol_version + "\n";
	result += "Date code: " + date_code + "\n";
	result += formatTypes(types);
	result += formatProcedures(procs);
	// The parent chain is printed recursively, so the output grows with each ancestor.
	if (parent != null) {
	    result += "\nParent:\n";
	    result += parent.toString();
	}
	return result;
    }

    private static
    String formatTypes(rpcdl_datatype[] types) {
	// Both types and procs must be non-null here. An absent parameter list prints as a count of 0.
	String result = "Protocol-specific types: " + types.length + "\n";
	for (int i = 0; i < types.length; i++) {
	    result += "   " + types[i].toString();
	}
	return result;
    }

    private static
    String formatProcedures(rpcdl_procedure[] procs) {
	String result = "Protocol-specific RPCs: " + procs.length + "\n";
	for (int i = 0; i < procs.length; i++) {
	    result += "   " + procs[i].toString();
	    result +=   formatParamList("Parameters", procs[i].paramList);
	    result +=   formatParamList("Return values", procs[i].returnParamList);
	}
	return result;
    }

    private static
    String formatParamList(String preface, rpcdl_paramlist params) {
	String result = "      " + preface + ": ";
	if (params == null) {
	    return result + "0\n";
	} else {
	    return result + params.toString();
	}
    }

    /** Encodes a message in the specified RPCDL format.  */
    public
    void encode_msg(DataOutputStream s, rpc_message msg)
	throws errobj_exception
    {	
	// Do the RPC id number:
	try {
	    // Wire order is a 4-byte request number, the option bits, a header that depends on reply
	    // or request, then the unnamed and named argument lists. decode_msg reads in exactly this
	    // order.
	    s.writeInt(msg.request_number);
	} catch (IOException e) {
	    // The IOException is wrapped, then tagged with 100054. The cast needs this object to be an
	    // rpcdl, or it throws ClassCastException.
	    throw rpc.annotateError(new errobj_exception(new errobj_exception(e), errdefns.DIERR_RPC_ENCODE_FAILURE), msg, (rpcdl)this);
	}

	// Now do the option bits:
	try {
	    msg.options.serialize(s);
	} catch (IOException e) {
	    throw rpc.annotateError(new errobj_exception(new errobj_exception(e), errdefns.DIERR_RPC_ENCODE_FAILURE),  msg, (rpcdl)this);
	}

	// Now do the proper RPC type field thing.
	if (!msg.is_reply()) {
	    // Then we're sending an RPC request.  If we're describing
	    // a request, we must specify which RPC we're making and
	    // which version of the RPC.  All this information appears
	    // here in the header.  The version, of course, might be
	    // invalid, but it won't be caught at this point.
	    try {
		// A request header is a 2-byte RPC number and a 1-byte version. A reply header is only the
		// 1-byte intermediate reply type.
		s.writeShort(msg.rpc_number);
		s.writeByte(msg.rpc_version);
	    } catch (IOException e) {
		throw rpc.annotateError(new errobj_exception(new errobj_exception(e), errdefns.DIERR_RPC_ENCODE_FAILURE), msg, (rpcdl)this);
	    }
	} else {
	    try {
		s.writeByte(msg.intermediate_reply_type);
	    } catch (IOException e) {
		throw rpc.annotateError(new errobj_exception(new errobj_exception(e), errdefns.DIERR_RPC_ENCODE_FAILURE), msg, (rpcdl)this);
	    }
	}

	// Now that we've got the header instantiated, we can start
	// encoding the message body.  Work out all the arguments.
	try {
	    // Unnamed arguments go first, then named ones. Each list is written as its own count byte
	    // plus entries.
	    encodeArgs(s, msg.unnamed_args, false);
	    encodeArgs(s, msg.named_args, true);
	} catch (errobj_exception e) {
	    throw rpc.annotateError(new errobj_exception(e, errdefns.DIERR_RPC_ENCODE_FAILURE), msg, (rpcdl)this);
	}
    }

    private
    void encodeArgs(DataOutputStream s, rpc_arglist args, boolean do_name) 
	throws errobj_exception
    {
	// The count is one byte, so more than 255 arguments is rejected with 100099. A null list is
	// written as count 0, and decodeArgs turns count 0 back into null.
	int arglist_sz = 0;

	// Figure out how many arguments are here.
	if (args == null) {
	    arglist_sz = 0;
	} else {
	    arglist_sz = args.size();
	    if (arglist_sz > 255) {
		throw new errobj_exception(errdefns.DIERR_INTERNAL_PROGRAMMING_ERROR);
	    }
	}

	// Write the number of arguments out:
	try {
	    s.writeByte(arglist_sz & 0xff);
	} catch (IOException e) {
	    throw new errobj_exception(e);
	}

	// Now encode all the args in turn:
	for (int j = 0; j < (arglist_sz & 0xff); j++) {
	    encodeArg(s, args.getArgument(j), do_name);
	}
    }

    private
    void encodeArg(DataOutputStream s, rpc_arg arg, boolean do_name) 
             throws errobj_exception {
        // One-element array used as an out parameter; findEncoding sets it to the type's streamed
        // flag.
        boolean[] streamed = new boolean[1];

	// Find the data type for this argument.  Fetch the
	// associated encoding structure as well.
        rpcdl_datatype_encoding denc = findEncoding(arg.getType(), streamed);

	try {

	    // Write the argument name if requested.  A null
	    // name is written as an empty one.
	    if (do_name) {
		// writeBytes keeps only the low eight bits of each char. The reader rebuilds the name with
		// the platform default charset.
		String name = arg.getName();
		if (name == null) name = "";
		int namelen = name.length();
		s.writeByte(namelen & 0xff);
		// Truncate a name that's too long.
		if (namelen > (namelen & 0xff)) {
		    name = name.substring(0, 256);
		}
		s.writeBytes(name);
	    }

	    // Write out (as a short), the data type number of
	    // this argument.
	    s.writeShort(arg.getType());

	    // For a "streamed" data type, write an additional
	    // flag byte that says whether a value follows.
	    boolean write_value;
	    // Only streamed types carry the presence byte: 1 means a value follows, 0 means it is
	    // null. Non-streamed types always encode a value.
	    if (streamed[0]) {
		write_value = (arg.getValue() != null);
		s.writeByte(write_value ? 1 : 0);
	    } else {
		write_value = true;
	    }

	    // Finally (!), encode the argument, assuming that
	    // the "write_value" flag, above, is true.
	    if (write_value) denc.encode(s, arg.getValue());
	} catch (IOException e) {
	    throw new errobj_exception(e);
	}
    }

    // Returns the encoding structure for type.
    rpcdl_datatype_encoding findEncoding(int type, boolean[] streamed) 
	throws errobj_exception {
	// This protocol's own types are searched first. A per-type override takes precedence over the
	// type's standard encoding, which is the first one with kind 1.
	for (int i = 0; i < this.types.length; i++) {
	    rpcdl_datatype dt = this.types[i];
	    if (dt.id == type) {
		// check if there is an encoding override for this object.
		rpcdl_datatype_encoding denc = 
	       ((rpcdl_versioning)this).get_encoding_override(type);

		if (denc == null) {
		   // If there was no override, find the standard obj
		   if (dt.encodings == null) break;
			int j;
			for (j = 0; j < dt.encodings.length; j++) {
				if (dt.encodings[j].kind == 1) {
				denc = dt.encodings[j];
				break;
				}
			}
			if (denc == null) break;   
		}

		// streamed may be null when the caller, such as a nested dispatch, has no use for the
		// flag.
		if (streamed != null) streamed[0] = dt.streamed;
		   return denc;
            }
        }

	// Didn't find anything?  If we have a parent protocol,
	// see if that protocol has any knowledge of this type.
	if (this.parent != null) {
	    return this.parent.findEncoding(type, streamed);
	} else {
	    // The type is unknown in the whole parent chain.
	    throw new errobj_exception(errdefns.DIERR_RPC_UNKNOWN_TYPE);
       }
   }

/** Decode an incoming message.  */
    public
    rpc_message decode_msg(DataInputStream s, boolean[] header_arrives,
			   errobj_exception[] err) {
	// Errors are returned through err[0] and never thrown. header_arrives[0] tells the caller
	// whether the header fields are valid. A failure before the header completes returns null; a
	// failure after it returns the message with only part of its arguments.
	rpc_message m = new rpc_message();

	// These may be twiddled in the code below, and returned...
	header_arrives[0] = false;
	err[0] = null;

	try {

	    m.request_number = s.readInt();

	    m.options = new bcol();
	    m.options.unserialize(s);
	    if (m.options == null) m.options = new bcol(); 

	    if (!m.is_reply()) {
		// Read the RPC that this request specifies...
		m.rpc_number = s.readShort();

		// ...and the version of that RPC:
		m.rpc_version = s.readByte();

		// A request never carries the error option.
		m.options.clear(2);

	    } else {
		// It's a reply.  Read out the reply type field:
		m.intermediate_reply_type = s.readByte();

	    }
	    header_arrives[0] = true;

	    // Option bit 4 set means the message has no argument lists at all.
	    if (!m.options.get(4)) {
		m.unnamed_args = decodeArgs(s, false);
		m.named_args = decodeArgs(s, true);
	    }

	    return m;

	} catch (errobj_exception e) {
	    err[0]  = 
		rpc.annotateError(new errobj_exception(e, errdefns.DIERR_RPC_DECODE_FAILURE), null, (rpcdl)this);
	    if (!header_arrives[0]) m = null;
	} catch (IOException e) {
	    err[0] = 
		rpc.annotateError(new errobj_exception(new errobj_exception(e), errdefns.DIERR_RPC_DECODE_FAILURE), null,  (rpcdl)this);
	    if (!header_arrives[0]) m = null;
	}

	return m;
    }

    private
    rpc_arglist decodeArgs(DataInputStream s, boolean do_name) 
	throws errobj_exception {
	int arglist_sz;
	try {
	    // Unsigned count from 0 to 255. Zero yields null, not an empty list.
	    arglist_sz = (s.readByte() &0xff);
	} catch (IOException e) {
	    throw new errobj_exception(e);
	}

	if (arglist_sz == 0) {
		return null;
        }

	rpc_arglist arglist = new rpc_arglist();
	for (int j = 0; j < arglist_sz; j++) {
	    arglist.addArgument(decodeArg(s, do_name));
	}

	return arglist;
    }

    private
    rpc_arg decodeArg(DataInputStream s, boolean do_name) 
	throws errobj_exception {
	String title = null;
	short type;
	boolean[] streamed = new boolean[1];
	rpcdl_datatype_encoding denc;

	try {
	    // If we're supposed to, get the name of this arg.
	    if (do_name) {
		// readByte is signed, so the mask keeps lengths from 128 to 255 positive.
		int namelen = s.readByte();
		byte[] name_bytes = new byte[namelen & 0xff];
		s.readFully(name_bytes);
		title = new String(name_bytes);
	    }

	    // Now read the type of this argument.
	    type = s.readShort();

	    // Okay, find the encoding for this one!
	    denc = findEncoding(type, streamed);

	    // If this type is meant to be streamed....
	    boolean read_value = true;
	    if (streamed[0]) {
		// Any nonzero flag byte means a value follows.
		read_value = (s.read() != 0);
	    }

	    if (!read_value) {
		return new rpc_arg(title, type, null);
	    }
	} catch (IOException e) {
	    // Failures in the name, type or flag are tagged 100055. Failures inside the value decode
	    // are only wrapped.
	    throw new errobj_exception(new errobj_exception(e),  errdefns.DIERR_RPC_DECODE_FAILURE);
	}

	Object val;
	try {
	    val = denc.decode(s);
	} catch (IOException e) {
	    throw new errobj_exception(e);
	}

	// Now make the new argument.
	return new rpc_arg(title, type, val);
    }

	// Sends, basically...
	public rpc_message validate_and_package_request(short num, byte version,
						 rpc_arglist params)
	    throws errobj_exception {
	    // A request is never a reply, never final and never an error.
	    return buildMessage(num, version, params, false, false, false);
	}

public rpc_message validate_and_package_reply(short num, byte version,
					   rpc_result result)
    throws errobj_exception {

    // There's a big difference between errors and replies --- the
    // message body is almost totally different. Bifurcate not
    // only here, but in code below, to account for this.
    if (result.status != 0) {
	// Any nonzero status makes this an error reply built from result.error.
	return buildErrorMessage(num, version, true, 
				 result.is_final, result.error);
    } else {
	// Otherwise we've got a regular reply.  Sail on ahead
	// and build a general reply message.
	return buildMessage(num, version, result.returns, 
			    true, result.is_final, false);
    }
}

public rpc_message package_error(rpc_message request, errobj_exception error)
    throws errobj_exception {
    // The error keeps the request's reply and final flags. Copying the request number lets the
    // peer match the error to its request.
    rpc_error err = new rpc_error(error, false);
    rpc_message result =  buildErrorMessage(request.rpc_number, 
				    request.rpc_version, 
				    request.is_reply(),
				    request.is_final_reply(), 
				    err);

    result.request_number = request.request_number;
    return result;
}

/** Builds an error message.  */
private
rpc_message buildErrorMessage(short num, byte version, 
			      boolean is_reply, boolean is_final, 
			      rpc_error error) 
    throws errobj_exception {
    rpc_arglist args = new rpc_arglist();
    // The single argument must be named "error", because validate_received_reply unwraps it by
    // that name.
    args.addArgument(rpc_arg_base.wrap_error("error", error));
    return buildMessage(num, version, args, is_reply, is_final, true);
}
	
// Builds a message, checking its arguments against the parameter
// list of the procedure it names.
private
rpc_message buildMessage(short num, byte version,
			 rpc_arglist args,
			 boolean is_reply, 
			 boolean is_final, boolean is_error) 
    throws errobj_exception {

    // Build the message options.
    bcol options = new bcol();

    // Check for reply-related options.
    if (is_reply) {
	// Option bit 0 marks a reply, bit 1 a final reply (only set on replies), and bit 2 an error.
	options.set(0);
	if (is_final) {
	    options.set(1);
	}
    }

    // Check to see if it's an error message that we're
    // trying to build here.
    if (is_error) options.set(2);

    // Make a new message here.
    rpc_message message = new rpc_message(num, version, options);

    // Now check "args" against the paramlist of the specified
    // RPC.
	rpcdl_paramlist plist;
	rpcdl_procedure proc; 
	
	// Error messages are checked against procedure 1, version 1, never against the procedure they
	// name. checkReceivedMessage does the same.
	if (!is_error)
	   proc = this.find_procedure(num, version);
	else
	   proc = this.find_procedure(1, 1);
    if (proc == null) {
	throw rpc.annotateError(new errobj_exception(errdefns.DIERR_RPC_BAD_PROC), message, (rpcdl)this);
    }

    // Get the relevant return value or parameter list:
    if (is_reply) {
	plist = proc.returnParamList;
    } else {
	plist = proc.paramList;
    }
    
    // A procedure without a parameter or return list is
    // checked against an empty list.
    if (plist == null) plist = new rpcdl_paramlist();

    int[] required_found = new int[1];
    rpcdl_param[] offender = new rpcdl_param[1];
    // The first required_found[0] arguments become unnamed (positional) and the rest named. For
    // example, 5 arguments with a count of 3 give 3 unnamed and 2 named.
    int check_result = plist.check_arglist(args, false, 
					  required_found, offender);
    int numsuccess = required_found[0];
    rpcdl_param error_param = offender[0];

    // See how well we did:
    if (check_result != 0) {
	if (error_param == null) {
	    throw rpc.annotateError(new errobj_exception(errdefns.DIERR_RPC_ARG_EXTRA), message, (rpcdl)this);
	} else {
	    throw addDebugDetails(new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING), message, error_param, null);
	}
    }

    // If we've got some arguments, partition 'em into named
    // and unnamed chunks.
    if (args != null) {
	// Split out named and unnamed areas.
	int j = 0;
	if (numsuccess > 0) {
	    message.unnamed_args = new rpc_arglist();
	    for (; j < numsuccess; j++) {
		message.unnamed_args.addArgument(args.getArgument(j));
	    }
	}

	// named_args is created whenever args is non-null, even if empty. unnamed_args stays null when
	// the count is 0.
	for (numsuccess = 0, message.named_args = new rpc_arglist();
	     j < args.size(); 
	     j++, numsuccess++) {
	    message.named_args.addArgument(args.getArgument(j));
	}
    }

    return message;
}

public rpc_result validate_received_reply(rpc_message m)
     throws  errobj_exception {

    // Filled by checkReceivedMessage in parameter-list order.
    rpc_arglist temp = new rpc_arglist();
    try {
	checkReceivedMessage(m, temp);
    } catch (errobj_exception e) {
	throw rpc.annotateError(new errobj_exception(e, errdefns.DIERR_RPC_BAD_REPLY), null, (rpcdl)this);
    }

    rpc_result result;

    if (!m.is_error()) {
	// Life is good...
	result = new rpc_result(m.is_final_reply(), temp);
	if (m.intermediateReplyStream != null)
	    result.setStream(m.intermediateReplyStream);
    } else {
	// We have an error; unwrap it from the arguments.
	rpc_error err = temp.unwrap_error("error");
	result = new rpc_result(m.is_final_reply(), err);
    }

    return result;
}

public rpc_handler validate_received_request(rpc_message request, rpc_arglist args)
    throws errobj_exception {
    return checkReceivedMessage(request, args);
}

/**
 * Fills temp with the matched arguments. Returns the handler for a request and null for a reply.
 */
private
rpc_handler checkReceivedMessage(rpc_message m, rpc_arglist temp)
    throws errobj_exception {
    // See this is a reply message, or if it's a request.
    boolean is_reply = m.is_reply();
    boolean is_error = m.is_error();

    rpcdl_procedure p;
	
    if (!is_error)
	p = this.find_procedure(m.rpc_number, m.rpc_version);
    else
   	p = this.find_procedure(1, 1);

    if (p == null) {
	throw rpc.annotateError(new errobj_exception(errdefns.DIERR_RPC_BAD_PROC), m, (rpcdl)this);
    }
    
    // If it's a request, make sure that we've got a handler.
    // If it's not a request, our actions are a little bit
    // more limited.
    if (!is_reply && !is_error && p.handler == null) {
	throw rpc.annotateError(new errobj_exception(errdefns.DIERR_RPC_PROC_UNIMPLEMENTED), m, (rpcdl)this);
    } 

    rpcdl_paramlist plist;

    if (!is_reply) {
	// Quick and painless examination of request arguments.
	// We've got our RPC --- find the thing it sent us and
	// verify its contents.
	plist = p.paramList;
    } else {
	// Life slightly trickier with replies.  Must detect whether 
	// it's a full/final or a intermediate reply.  Various kinds
	// of intermediate replies exist;  mess here with 
	// intermediate_reply_type to make sure it's a valid one.
	if (m.is_final_reply() || m.is_error()) {
	    plist = p.returnParamList;
	} else {
	    // The reply type comes off the wire and may be negative. Anything outside altParamLists is
	    // rejected with 100146.
	    if ((m.intermediate_reply_type < 0) 
		|| (m.intermediate_reply_type >= p.altParamLists.length)) {
		throw rpc.annotateError(new errobj_exception(errdefns.DIERR_RPC_BAD_INTERMEDIATE_RET_ID), m, (rpcdl)this);	
	    }
	    plist = p.altParamLists[m.intermediate_reply_type];
	}
    } 

    // First, look for unnamed arguments that we should convert
    // into named arguments.
    if (m.unnamed_args != null) {
	// Unnamed arguments match parameters by position: check each
	// type and give the argument the parameter's name.
	for (int j = 0; j < m.unnamed_args.size() && j < plist.size(); j++) {
	    rpcdl_param param = plist.getParameter(j);
	    rpc_arg arg = m.unnamed_args.getArgument(j);

	    if (arg.getType() != param.type) {
		throw addDebugDetails(new errobj_exception(errdefns.DIERR_RPC_ARG_WRONG_TYPE), m, param, arg);
	    } else {
		arg.setName(param.name);
	    }
	}	
    }

    // For every parameter in our parameter list, pull out the appropriate
    // argument from the message list.
    for (int j = 0; j < plist.size(); j++) {
	rpcdl_param p2 = plist.getParameter(j);
	
	rpc_arg m2 = null;
	if (m.unnamed_args != null) {
	    m2 = m.unnamed_args.findArgument(p2.name, p2.type);
	}
	if (m2 == null && m.named_args != null) {
	    m2 = m.named_args.findArgument(p2.name, p2.type);
	}
	
	if (m2 != null) {
	    temp.addArgument(m2);
	} else if (p2.required) {
	    // Aha, we didn't find this argument, but we were
	    // expecting it.  Complain about this.
	    throw addDebugDetails(new errobj_exception(errdefns.DIERR_RPC_ARG_MISSING), m, p2, null);
	}
    }

    if (is_reply) {
		return null;
    } else {
		return p.handler;
    }
}
//Locate a procedure: return null if not found.
protected
rpcdl_procedure find_procedure(int id, int version) {
    // Matches need both id and version. Own procedures shadow the parent's.
    for (int i = 0; i < this.procs.length; i++) {
	if (this.procs[i].id == id && this.procs[i].version == version) {
	    return this.procs[i];
	}
    }

    // no match?  go through the parents chain:
    if (this.parent != null) {
	return this.parent.find_procedure(id, version);
    }

    // Not found anywhere.
    return null;
}

// Adds debugging information to an exception.
private 
errobj_exception addDebugDetails(errobj_exception e, rpc_message m, 
			  rpcdl_param param, rpc_arg arg) {

    StringBuffer b = new StringBuffer();
    if (m != null) {
	m.unparse((rpcdl)this, b);
    }
    if (param != null) {
	param.unparse(b);
    }
    if (arg != null) {
	arg.unparse(b);
    }

    // Finally cobble in the details:
    if (b.length() > 0) {
	// Details are set only when something was appended.
	e.set_debug_details(b.toString());
    }
    return e;
}

// Returns name of a procedure call as a String.
public 
String proc_name(int proc_num) {
	// Only version 1 of the procedure is looked up.
	rpcdl_procedure proc = find_procedure(proc_num, 1);
	if (proc == null) return "-invalid-";
	else return proc.name;
}

public boolean procedure_is_async_safe(int num, int version) {
	rpcdl_procedure proc = find_procedure(num, version);
	// An unknown procedure counts as not async-safe.
	if (proc == null) return false;
	return proc.async;
}
}
