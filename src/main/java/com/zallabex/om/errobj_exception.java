package com.zallabex.om;

import com.zallabex.i18n.Messages;
import com.zallabex.libutil.EOMException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Error with a number, a type and an obj of attributes ("parameters", "suberror",
 * "secondary_error"), saved by to_om_obj and rebuilt from that obj.
 */
public class errobj_exception extends Exception {

	// Types of errors.
	public static final int ERRT_UNKNOWN = 0;
	public static final int ERRT_ERROR = 1;
	public static final int ERRT_WARNING = 2;
	public static final int ERRT_CRITICAL = 3;
	public static final int ERRT_INFO = 4;
	public static final int ERRT_DEBUG = 5;
	
	// Flags used by format_error.
	public static final int ERRF_DETAILED = 0x1;
	/**
	 * These are bit flags combined with |; formatting treats a flags value of exactly
	 * ERRF_HIDE_NUMBER as "nothing to add".
	 */
	public static final int ERRF_HIDE_NUMBER = 0x2;
	public static final int ERRF_DEBUG = 0x4;
	public static final int ERRF_VERBOSE = 0x8;
	
	/**
	 * Format only the base message of this error, without details or sub-errors.
	 */
	public static final int ERRF_ONE_LEVEL = 0x10;
	
	public static final int PANIC_MEMORY = 0x1;
	
	public static final int PANIC_CALMLY = 0x2;
	
	private obj attrs;
	private int errorNumber;
	private ofile file;
	private String routine;
	private int line;

	private int type;
	private String debugDetails;
	
	private Throwable cause;

	/**
	 * Set for an object loaded from an om obj, whose stack trace has been cleared.
	 * toString then appends the stored routine and line.
	 */
	private boolean hasLocation;
	
	/**
	 * Create an error of type ERRT_ERROR with the given error number.
	 * 
	 * @param errorNumber the error number (looked up in the Messages file)
	 */
	public errobj_exception(int errorNumber) {
		this(ERRT_ERROR, errorNumber, null);
	}
	
	public errobj_exception(int type, int errorNumber) {
		this(type, errorNumber, null);
	}
	
	public errobj_exception(int type, int errorNumber, String[] parameters) {
		this.type = type;
		this.errorNumber = errorNumber;

		// Routine and line come from the trace recorded at construction; the obj constructor later
		// overwrites them.
		captureLocation();

		file = new ofile();
		attrs = new obj(file, 0, null);
		
		// An empty array stores no "parameters" attribute, so parameters() then returns null
		// rather than an empty array.
		if (parameters != null && parameters.length > 0) {
			arr parameters2 = new arr(parameters.length);
			for (int i = 0; i < parameters.length; i++)
				parameters2.set_element(i, parameters[i]);
			attrs.set_attr_value("parameters", parameters2);
		}
	}
	
	public errobj_exception(Throwable cause, int errorNumber) {
		this(cause, ERRT_ERROR, errorNumber, null);
	}

	public errobj_exception(Throwable cause, int type, int errorNumber) {
		this(cause, type, errorNumber, null);
	}

	public errobj_exception(Throwable cause, int type, int errorNumber, String[] parameters) {
		this(type, errorNumber, parameters);
		
		if (cause != null) {
			this.cause = cause;
			if (cause instanceof errobj_exception) {
				// The sub-error is stored as an obj built now from the cause; later changes to the
				// cause are not reflected.
				obj errobj = ((errobj_exception) cause).copyAsObject(file);
				attrs.set_attr_value("suberror", errobj);
			}
			
			// initCause may run only once per Throwable; this is safe here because the delegated
			// constructor never sets a cause.
			initCause(this.cause);
		}
	}

	public void set_secondary_error(Throwable t) {
		if (t == null)
			attrs.delete_attr("secondary_error");
			
		// A non-null Throwable that is not an errobj_exception leaves any existing secondary error
		// in place.
		if (t != null && t instanceof errobj_exception) {
			attrs.set_attr_value("secondary_error", ((errobj_exception) t).copyAsObject(file));
		}
	}
	
	// Get the error message.
	private String resolveMessage() {
		// Messages lookup wins; the stored "string" is a fallback; otherwise the text is "error"
		// plus the number.
		String s = lookupErrorString(errorNumber);
		if (s == null) {
			s = (String)attrs.get_attr_value("string");
			if (s == null)
				return Messages.getString("error") + " " + errorNumber;
		}
		return s;
	}
	
	public String parameter(int index) {
		Object o = attrs.get_attr_value("parameters");
		if (o != null && o instanceof arr) {
			arr parameters = (arr) o;
			int num = parameters.get_num_elements();
			if (index >= 0 && index < num) {
				return (String) parameters.get_element(index);
			}
		}
		return null;
	}
	
	public String[] parameters() {
		Object o = attrs.get_attr_value("parameters");
		if (o != null && o instanceof arr) {
			arr parameters = (arr) o;
			int num = parameters.get_num_elements();
			
			String[] result = new String[num];
			for (int i = 0; i < num; i++)
				result[i] = (String) parameters.get_element(i);
			return result;
		}
		return null;
	}
	
	/**
	 * Format the error message without the error number.  This is
	 * equivalent to format_error(errobj_exception.ERRF_HIDE_NUMBER).
	 */
	@Override
	public String getMessage() {
		return format_error(ERRF_HIDE_NUMBER);
	}
	
	@Override
	public String toString() {
		String r = super.toString();
		// Only objects rebuilt from an obj set hasLocation, because their stack trace was emptied.
		if (hasLocation)
			r += " (" + routine + ":" + line + ")";
		return r;
	}
	
	/**
	 * Format an error as a human-readable string.
	 * 
	 * @param flags  A set of ERRF_* flags indicating desired formatting.
	 * @return a human-readable error string.
	 */
	public String format_error(int flags) {
		return formatMessage(flags, 0);
	}

	private String formatMessage(int flags, int depth) {
		StringBuffer result = new StringBuffer();
		String formatStr = resolveMessage();
		if (formatStr == null) {
			formatStr = Messages.formatString("tmsg_unknown_error", errorNumber);
		}

		// Returned raw: "$1"-style placeholders are not substituted at this level.
		if ((flags & ERRF_ONE_LEVEL) != 0) {
			// If we got called with ERRF_ONE_LEVEL then simply return the base error message
			// without adding any sub-errors or error details to it.
			
			return formatStr;
		}
		
		// Sub-errors indent four spaces per level, only in verbose mode; depth 2 gives 8 spaces.
		int indent = (flags & ERRF_VERBOSE) == 0 ? 0 : depth * 4;
		
		// Process the base message with its parameters.
		if (appendWithParams(formatStr, attrs, indent, result) != 0) {
			return null;
		}

		// Now add the details of the error.
		if (appendErrorDetails(result, flags, routine, line, errorNumber, indent, debugDetails) != 0) {
			return null;
		}
		
		// Now lets put the component errors next...
		if (appendSubError(attrs, "suberror", false, flags, depth+1, result) != 0) {
			return null;
		}
		
		// Add the secondary error if it exists.
		if (appendSubError(attrs, "secondary_error", true, flags, 0, result) != 0) {
			return null;
		}
	
		return result.toString();
		
	}
	
	/**
	 * Appends one stored sub-error. The "suberror" chain recurses through formatSubError at
	 * depth+1, while a secondary error restarts at depth 0.
	 */
	private static int appendSubError(obj parent, String name, boolean secondary, int origFlags, int depth, StringBuffer result) {
		if (parent == null)
			return 0;

		Object o = parent.get_attr_value(name);
		if (o == null || !(o instanceof obj))
			return 0;
		obj err = (obj) o;

		// Now we see what the component message is...
		int flags = origFlags;

		// Hide the error number of a sub error unless detailed or verbose output is wanted or this is a secondary error.
		if ((flags & ERRF_DETAILED) == 0 && !secondary && (flags & ERRF_VERBOSE) == 0)
			flags |= ERRF_HIDE_NUMBER;

		// Get a default message if there isn't one.
		String compStr = formatSubError(err, flags, depth);
		// Formatting can fail with a null result; a fixed message then takes its place.
		if (compStr == null)
			compStr = Messages.getString("tmsg_unable_to_get_dependent_error");
		
		// Append the sub error.
		if (secondary) {
			result.append("\n\n" + Messages.getString("tmsg_errobj_secondary_desc") + ":\n");
		} else if ((origFlags & ERRF_VERBOSE) == 0) {
			// Joins inline: "Cannot open file." plus "Disk full" becomes "Cannot open file: Disk
			// full".
			trimTrailingWhitespace(result);
			
			// Remove the period at the end of the base string.
			int compLen = result.length();
			if (result.charAt(compLen-1) == '.')
				result.setLength(compLen - 1);
			
			result.append(": "); 
		} else {
			result.append("\n");
		}
			
		result.append(compStr);
		return 0;
	}
	
	/**
	 * Copy this error's attributes into a new obj and add the error number,
	 * message, routine, debug details, line number and type to it.
	 * 
	 * @param file			not used
	 * @param flags			not used
	 * @param routine		not used
	 * @return the new obj
	 */
	public obj to_om_obj(ofile file, int flags, String routine) {
		// Attributes are copied first; saveToObject then overwrites number, string, routine,
		// details, line and type.
		obj result = attrs.copy();
		saveToObject(result);
		return result;
	}

	private obj copyAsObject(ofile file) {
		return to_om_obj(file, 0, null);
	}

    
    /**
	 * Create an error from an obj created by to_om_obj().
	 * 
	 * @param om			the obj to load the error from
	 * 
	 * SEE ALSO
	 *  to_om_obj()
	 */
	public errobj_exception(obj om) {
		// The delegated constructor captures a location and a trace that loadFromObject and
		// clearStackTrace replace. With a null obj, both are kept.
		this(ERRT_UNKNOWN, -1);

		if (om == null)
			return;

		// Must run before clearStackTrace, which needs the loaded routine and line.
		loadFromObject(om);

		//
		// The stack trace of this new object does not belong to the
		// loaded error, so clear it.
		//
		clearStackTrace(routine, line);
	}

	private void loadFromObject(obj source) {
		this.routine = (String) source.get_attr_value("routine");
		this.debugDetails = (String) source.get_attr_value("debug_details");

		// Unrecognised names, including "unknown", leave the type as it was.
		String typeStr = (String) source.get_attr_value("type");
		if (typeStr != null) {
			if (typeStr.equalsIgnoreCase("error"))
				this.type = ERRT_ERROR;
			else if (typeStr.equalsIgnoreCase("warning"))
				this.type = ERRT_WARNING;
			else if (typeStr.equalsIgnoreCase("info"))
				this.type = ERRT_INFO;
			else if (typeStr.equalsIgnoreCase("critical"))
				this.type = ERRT_CRITICAL;
		}
		
		// A missing or non-Integer number marks the whole error unknown, overriding any type read
		// above.
		Object o = source.get_attr_value("error_number");
		if (o != null && o instanceof Integer) {
			Integer ei = (Integer) o;
			this.errorNumber = ei.intValue();
		} else {
			this.errorNumber = -1;
			this.type = ERRT_UNKNOWN;
		}

		this.line = source.get_attr_int_value("line_number");
		
		// Replaces the attributes made by the constructor, so parameters and sub-errors come from
		// the source.
		this.attrs = source.copy();
	}
	
	public errobj_exception(Throwable t) {
		// t must be non-null. EOMException gets its own error number, and t's text becomes
		// parameter $1.
		this(t, ERRT_ERROR, t instanceof EOMException ? 100058 : 100052,
			new String[]{ t.toString() });
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	// The full trace of t becomes debug details, shown only with ERRF_DEBUG.
    	t.printStackTrace(pw);
    	set_debug_details(sw.toString());
	}

	
	public errobj_exception(errobj_exception e) {
		this(e, true);
	}
	
	public errobj_exception(errobj_exception e, boolean preserveStack) {
		// e must be non-null here, since its type, number and parameters are read first.
		this(e.type(), e.number(), e.parameters());
		// Without preserveStack, routine, line, details and attributes are taken from e. With it,
		// this object keeps its own captured location.
		if (!preserveStack) {
			loadFromObject(e.copyAsObject(null));
			hasLocation = e.hasLocation;
		}

		if (e != null) {
			this.cause = e;
			initCause(this.cause);
		}
	}

	public void set_debug_details(String details) {
		if (details != null) {
			// Strip off trailing white space.
			StringBuffer sb = new StringBuffer(details);
			trimTrailingWhitespace(sb);
			debugDetails = sb.toString();
		} else {
			debugDetails = null;
		}
	}

	/**
	 * Get the debug details from the error object.
	 * 
	 * @return Debugging details of the error object.
	 */
	public String get_debug_details() {
		return this.debugDetails;
	}

	/**
	 * Returns true if this error either corresponds to number or contains
	 * a sub-error which corresponds to number.
	 * 
	 * @param number
	 *            An error number to search for.
	 * @return True if this error or one of its subordinate errors has
	 *         number as its error number.
	 */
	public boolean involves_error(int number) {
		if (errorNumber == number)
			return true;

		// Only the "suberror" chain is searched; secondary errors never match.
		obj source = attrs;
		while (source != null) {
			source = (obj)source.get_attr_value("suberror");
			if (source != null) {
				Object o = source.get_attr_value("error_number");
				if (o != null && o instanceof Integer) {
					Integer i = (Integer) o;
					if (i.intValue() == number)
						return true;
				}
			}
		}
		return false;
	}

	

	// Store the error number, message, routine, debug details, line number
	// and type of this error in the given obj.
	private int saveToObject(obj om) {

		om.set_attr_value("error_number", errorNumber);
		String errGroup = lookupErrorString(errorNumber);
		if (errGroup != null)
			om.set_attr_value("string", errGroup);
		if (routine != null) {
			om.set_attr_value("routine", routine);
		}
		if (debugDetails != null) {
			om.set_attr_value("debug_details", debugDetails);
		}
		om.set_attr_value("line_number", line);
		
		String typeStr;
		// ERRT_DEBUG and ERRT_UNKNOWN both save as "unknown", which loading does not map back.
		switch (type) {
		case ERRT_ERROR:
			typeStr = "error";
			break;
		case ERRT_WARNING:
			typeStr = "warning";
			break;
		case ERRT_CRITICAL:
			typeStr = "critical";
			break;
		case ERRT_INFO:
			typeStr = "info";
			break;
		default:
			typeStr = "unknown";
		}
		om.set_attr_value("type", typeStr);
		return 0;
	
	}

	private int appendWithParams(String baseMessage, obj container, int indent, StringBuffer result) {
		
		// Scan through the base message.
		arr parameters = null;
		if (container != null) {
			parameters = (arr) container.get_attr_value("parameters");
		}
		
		// With no parameters and no indent the text is copied verbatim, so "$$" stays doubled.
		if (parameters == null && indent == 0) {
			result.append(baseMessage);
			return 0;
		}
		
		for (int i = indent; i != 0; i--)
			result.append(' ');
		String base = baseMessage;
		int pos = 0;
		// "$1".."$9" insert parameters 0..8. "$$" gives "$" and a trailing "$" is kept. "$x" drops
		// the "$" and keeps "x".
		while (pos < base.length()) {
			while (pos < base.length() && base.charAt(pos) != '$')
				result.append(base.charAt(pos++));
			if (pos == base.length())
				break;
			pos++;
			if (pos == base.length()) {
				result.append('$');
				break;
			}
			if (base.charAt(pos) == '$') {
				result.append('$');
				pos++;
				continue;
			}
			// Only one digit is read: "$10" is parameter 0 followed by "0". A missing or
			// non-String parameter inserts nothing.
			if (base.charAt(pos) >= '1' && base.charAt(pos) <= '9') {
				int paramNum = base.charAt(pos) - '1';
				if (parameters != null && paramNum < parameters.get_num_elements()) {
					Object o = parameters.get_element(paramNum);
					if (o != null && o instanceof String)
						result.append((String) o);
				}
				pos++;
			} else {
				result.append(base.charAt(pos));
				pos++;
			}
		}
		return 0;
	}

	private static void appendNewline(StringBuffer errorMsg, int indent) {
		errorMsg.append('\n');
		for (int i = indent; i != 0; i--)
			errorMsg.append(' ');
	}

	/**
	 * Errors 100052 with flags 0 yields " [100052]". Adding ERRF_DETAILED yields " [100052]
	 * (routine:line)".
	 */
	private static int appendErrorDetails(StringBuffer result, int flags, String routine, int line, int errorNumber, int indent, String debugDetails) {

		// If only ERRF_HIDE_NUMBER is set then there is nothing to add
		// to the base message.
		if (flags == 2)
			return 0;
	
		// Append the error number.
		if ((flags & ERRF_HIDE_NUMBER) == 0) {
			result.append(" [" + errorNumber + "]");
		}

		// Append the routine and line number, using ??? if there is no routine.
		if ((flags & ERRF_DETAILED) != 0) {
			String sbAppend = ":" + line + ")";
			result.append(" (");
			if (routine != null)
				result.append(routine);
			else
				result.append("???"); 
			result.append(sbAppend);
		}
			
		// Append the debug details: in verbose mode on indented lines,
		// otherwise on one line with the new lines replaced by spaces.
		if ((flags & ERRF_DEBUG) != 0) {
			if (debugDetails != null) {
				// In verbose mode each newline in the details restarts at the current indent.
				if ((flags & ERRF_VERBOSE) != 0) {
					appendNewline(result, indent);
					result.append(Messages.getString("tmsg_errobj_additional_details"));
					result.append(":");
					appendNewline(result, indent);
					for (int n = 0; n < debugDetails.length(); n++) {
						if (debugDetails.charAt(n) == '\n')
							appendNewline(result, indent);
						else 
							result.append(debugDetails.charAt(n));
					}
				} else if (debugDetails != null) {
					result.append(" [");
					for (int n = 0; n < debugDetails.length(); n++) {
						if (debugDetails.charAt(n) == '\n')
							result.append(' ');
						else
							result.append(debugDetails.charAt(n));
					}
					result.append("]");
				}
			}
		}

		return 0;
	}

	private static String formatSubError(obj source, int flags, int depth) {
		// Rebuilds the error from its stored obj so its own parameters and sub-errors are
		// formatted.
		errobj_exception err = new errobj_exception(source);
		
		return err.formatMessage(flags, depth);
	}
	
	private static String lookupErrorString(int errorNumber) 
	{
		return Messages.getErrorString(errorNumber);
	}
	
	/**
	 * Get the error number.
	 * 
	 * @return The error number which caused this exception.
	 */
	public int number() {
		return errorNumber;
	}
	
	public int type() {
		return type;
	}
	
	public String routine() {
		return routine;
	}
	
	public int line() {
		return line;
	}
	
	public boolean got_err() {
		// Bit test: types 1, 3 and 5 give true; 0, 2 and 4 give false.
		return (type & ERRT_ERROR) != 0;
	}
	
	// Trim trailing white space.
	private static void trimTrailingWhitespace(StringBuffer sb) {
		int n;
		// An all-whitespace buffer ends up empty.
		for (n = sb.length()-1; n >= 0 && Character.isWhitespace(sb.charAt(n)); n--)
			;
		sb.setLength(n + 1);
	}

	private void captureLocation() {
		StackTraceElement[] traceItems = getStackTrace();

		if (traceItems == null || traceItems.length == 0)
			return;

		// Element 0 is the innermost recorded frame. With no trace, routine stays null and line 0.
		StackTraceElement traceItem = traceItems[0];
		routine = traceItem.getClassName() + "." + traceItem.getMethodName();
		line = traceItem.getLineNumber();
	}

	private void clearStackTrace(String routine, int line) {
		// The stored routine and line are shown by toString instead.
		hasLocation = true;
		// Replace the stack trace with an empty one.
		try {
			// Invoked reflectively; any failure leaves the trace as it was, but hasLocation is
			// already set.
			Class<?> cl = Class.forName("java.lang.StackTraceElement");
			Object je = Array.newInstance(cl, 0);
			Method m = this.getClass().getMethod("setStackTrace", new Class[] { je.getClass() });
			m.invoke(this, new Object[] { je });
		} catch (ClassNotFoundException e) {
		} catch (NoSuchMethodException e) {
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		}
	}
}
