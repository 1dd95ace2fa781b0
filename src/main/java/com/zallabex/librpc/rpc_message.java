package com.zallabex.librpc;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.libutil.bcol;

import java.io.InputStream;

/**
 * Class for a single message sent through the RPC library.
 * A rpc_message contains the following fields:
 * rpc_version: A byte that identifies the version of the RPC implementation.
 * options: A set of flags that identifies various properties of this RPC message
 * rpc_number: the RPC number of this method
 * request_number: the number of this request (or of the request being replied to).
 * unnamed_args: Any unnamed arguments that are transmitted.
 * named_args: Any named arguments that are transmitted.
 *
 * Messages are either requests (for calling methods on the server or client) or replies.
 * Replies may be final or intermediate, and may carry an error.
 */
public class rpc_message
{

    //
    // Message elements.
    //
    
    /**
     * Message option flags, indexed by the OPTION_ constants.
     * OPTION_IS_REPLY marks a reply. The second flag means a final reply for a reply and an
     * urgent request for a request. OPTION_ERROR marks an error reply.
     */
    public bcol options;

    /**
     * The message number (and corresponding reply numbers).
     */
    public int request_number;

    /**
     * The number of the RPC method.
     */
    public short rpc_number;

    /**
     * The version of the RPC method.
     */
    public byte rpc_version;

    /**
     * All unnamed arguments are stored in the unnamed_args argument list.
     */
    public rpc_arglist unnamed_args;

    /**
     * All named arguments are stored in the named_args argument list.
     */
    public rpc_arglist named_args;

    /**
     * The type of the (single) intermediate reply component.
     */
    public byte intermediate_reply_type;

    /**
     * The stream of an intermediate reply (for streamed replies only).
     */
    public InputStream intermediateReplyStream;
    
    //
    // Constants.
    //
    
    /**
     * The first message option bit. Set if this is a reply to a request.
     */
    public static final int OPTION_IS_REPLY = 0;

    /**
     * Set if an urgent request or a final reply.
     */
    public static final int OPTION_FINAL_REPLY = 1;

    /**
     * Set if an urgent request or a final reply.
     */
    public static final int OPTION_URGENT_REQUEST = 1;
    /**
     * Set if the reply is an error.
     */
    public static final int OPTION_ERROR = 2;

    /**
     * Set if the reply is raw data.
     */
    public static final int OPTION_RAW_DATA = 4;

    /**
     * A new message starts with empty options and empty argument lists, so a fresh message reads
     * as a non-error request and can be dumped without null checks.
     */
    public rpc_message()
    {
        options = new bcol();
        unnamed_args = new rpc_arglist();
        named_args = new rpc_arglist();
    }

    public rpc_message(short rpc_number, byte rpc_version, bcol options)
    {
        this();
        this.rpc_number = rpc_number;
        this.rpc_version = rpc_version;

        // Set the options.
        if (options != null)
            this.options = options;

    }

    /**
     * Is this message a reply to a request?
     * @return Is a reply
     */
    public boolean is_reply()
    {
        // Null options count as "not a reply".
        return (options != null) && options.value(OPTION_IS_REPLY);
    }

    /**
     * Is this message an error reply?
     * @return Is reply error (true if there are no options)
     */
    public boolean is_error()
    {
        // Null options count as an error, so a message without options is never treated as a
        // success.
        return (options == null) || options.value(OPTION_ERROR);
    }

    /**
     * Is this message a final reply?
     * @return Is final reply (false if not a reply)
     */
    public boolean is_final_reply()
    {
        // OPTION_FINAL_REPLY and OPTION_URGENT_REQUEST are the same bit (1). Checking is_reply
        // first keeps an urgent request from reading as a final reply.
        return is_reply() && options.value(OPTION_FINAL_REPLY);
    }

    /**
     * Unparse this message (without the contents) for diagnostic output.
     * @param rpcdl The DL.
     * @param result The result.
     */
    public void unparse(rpcdl rpcdl, StringBuffer result)
    {
        // A reply shows only the request number it answers. A request also shows its rpc number,
        // its name (only when an rpcdl is given) and its version.
        if (is_reply())
        {
            result.append("  [reply to req: " + request_number + "]\n");
        } else
        {
            result.append("  [req: " + request_number + ", rpc: " + rpc_number);
            if (rpcdl != null)
                result.append(" (" + rpcdl.proc_name(rpc_number) + ")");
            result.append(" version " + rpc_version + "]\n");
        }
    }

    /**
     * Dump this message in detail for diagnostic output.
     * @param rpcdl The DL.
     * @param result The result.
     */
    public void dump_message(rpcdl rpcdl, StringBuffer result)
    {

        // The initial message.
        result.append("Message dump:\n");
        unparse(rpcdl, result);
        if (options == null)
            result.append("NULL OPTIONS (invalid!)\n");
        else
        {
            result.append("   Num options: " + options.size() + "\n");
            for(int i = 0; i < options.size(); i++)
            {
                String optionName;
                // Since OPTION_FINAL_REPLY and OPTION_URGENT_REQUEST both equal 1, only one case
                // can exist for bit 1, and its label depends on is_reply. Any index without a
                // case, such as 3, prints as "Unknown option".
                switch(i)
                {
                    case OPTION_IS_REPLY:
                        optionName = "Is reply";
                        break;

                    case OPTION_FINAL_REPLY:
                        if (is_reply())
                            optionName = "Final reply";
                        else
                            optionName = "Urgent request";
                        break;

                    case OPTION_ERROR:
                        optionName = "Reply is an error";
                        break;

                    default:
                        optionName = "Unknown option";
                        break;
                }
                // The list is numbered from 1, so bit 0 prints as "1. Is reply".
                result.append("      " + (i + 1) + ". " + optionName + ": " + 
                    (options.value(i) ? "True" : "False") + "\n");
            }
        }

        // The arg lists.
        if (unnamed_args != null)
            unnamed_args.dump("Unnamed args", result);
        if (named_args != null)
            named_args.dump("Named args", result);

        result.append("\n");

    }

}
