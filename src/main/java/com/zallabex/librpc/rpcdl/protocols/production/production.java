package com.zallabex.librpc.rpcdl.protocols.production;

import com.zallabex.librpc.rpcdl.protocols.scheduler.scheduler;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype;
import com.zallabex.librpc.rpcdl.rpcdl_param;
import com.zallabex.librpc.rpcdl.rpcdl_paramlist;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;

import java.util.Vector;

/**
 * Protocol description for "production": a fixed table of procedures, each one an id and version
 * with its input, info block and output parameter lists. Procedures of the scheduler protocol are
 * reachable through parent rather than listed here.
 */
public class production extends rpcdl 
{
	/**
	 * Every instance builds its own procedure table, so nothing in it is shared between two
	 * production objects.
	 */
	public production() 
	{
		rpcdl_version    = 1.0;
		protocol_version = 1;
		date_code        = "22 February 2004";
		name             = "production";
		// protocol_uid sits beside name as the protocol's numeric identity; it is a distinct value
		// from the procedure ids below, which start at 20481.
		protocol_uid     = 5;

		// An empty array, not null, so types always has a length, and that length is zero.
		types = new rpcdl_datatype[0];	// There are no protocol specific types

		// createProcedures reads no instance fields, so calling it before or after the other
		// assignments gives the same table.
		procs  = createProcedures();	// Procedures 
		parent = new scheduler();    	// "parent" protocol is the scheduler
	}
	/*************************************************************************/
	private rpcdl_procedure[] createProcedures()
	// Create array of procedures which are supported by this protocol 
	{
		// Builds the table one entry at a time. Entries land in the Vector in the order of the add
		// calls, and the returned array keeps that order. Each (id, version) pair occurs once. A
		// procedure with several layouts repeats its id with versions counting up from 1.
		Vector procedures = new Vector();	// This will keep a vector of procedures

		// These three are reassigned with brand new objects at the top of every block. No list
		// object is ever handed to two procedures, so filling one block's lists can never reach an
		// earlier entry.
		rpcdl_paramlist invalues, outvalues;
		rpcdl_paramlist[] infoblocks;

		//===================
		// production::getarchive (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		// With a zero-length array this loop runs zero times. It only does work in blocks whose
		// array has slots.
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		// In every input list, "client info" and "user info" come last. They are the only
		// parameters built with false as the third argument; all others use true.
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "archivenames", true));

		// Every entry in this table passes null, null, false as its last three arguments.
		procedures.add(new rpcdl_procedure(20481, 1, "get_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchive (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		// Version 2 is version 1 with withinsandbox inserted right after scriptpath. The output is
		// unchanged.
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "archivenames", true));

		procedures.add(new rpcdl_procedure(20481, 2, "get_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchive (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		// Version 3 is version 2 with projectname added after withinsandbox. projectname uses the
		// same type code, 4104, as scriptpath.
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "archivenames", true));

		procedures.add(new rpcdl_procedure(20481, 3, "get_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchive (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "archivenames", true));

		procedures.add(new rpcdl_procedure(20481, 4, "get_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchiverun (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		// archivename follows scriptpath here. The single output uses code 4103, not the 6152 that
		// get_archive returns its names under.
		invalues.addParameter(new rpcdl_param(4104,  "archivename", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "archive", true));

		procedures.add(new rpcdl_procedure(20482, 1, "get_archive_run", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchiverun (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4104,  "archivename",   true));
		// In this procedure withinsandbox comes after archivename, not directly after scriptpath.
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "archive", true));

		procedures.add(new rpcdl_procedure(20482, 2, "get_archive_run", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchiverun (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4104,  "archivename",   true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		// Version 3 adds projectname after withinsandbox, following the same pattern as
		// get_archive.
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "archive", true));

		procedures.add(new rpcdl_procedure(20482, 3, "get_archive_run", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getarchiverun (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(4104,  "archivename",     true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "archive", true));

		procedures.add(new rpcdl_procedure(20482, 4, "get_archive_run", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscript (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		// Two info block slots. The loop below fills both with empty lists. Without it, both slots
		// stay null and the addParameter calls on infoblocks[0] and infoblocks[1] throw
		// NullPointerException.
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		// start_script gets no output parameters. The two info block lists are its only lists
		// besides the inputs that receive entries.
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",       true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",   true));
		// retryarchive carries the same type code as script, 4103, not the 4104 used for
		// scriptpath.
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",  false));
		invalues.addParameter(new rpcdl_param(16398, "user info",    false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20483, 1, "start_script", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscript (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",        true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",  true));
		// Version 2 inserts withinsandbox after retryarchive. It does not go after scriptpath, as
		// it does in get_archive.
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20483, 2, "start_script", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscript (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",        true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",  true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		// Version 3 adds projectname after withinsandbox. The info blocks are identical across all
		// start_script versions.
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20483, 3, "start_script", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscript (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",          true));
		// Version 4 keeps script first and retryarchive third, with scriptreference in
		// scriptpath's place. No sandbox or project input is taken.
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",    true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20483, 4, "start_script", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::runningscripts
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "scriptpaths", true));

		procedures.add(new rpcdl_procedure(20484, 1, "running_scripts", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::attachclient (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		// attach_client also uses two info blocks. Here block 0 holds "archive" with code 4103,
		// not "archivename" with 4104 as in start_script.
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4103, "archive",       true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20485, 1, "attach_client", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::attachclient (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		// attach_client has no withinsandbox layout. Version 2 adds projectname directly after
		// scriptpath.
		invalues.addParameter(new rpcdl_param(4104,  "projectname", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4103, "archive",       true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20485, 2, "attach_client", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::attachclient (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4103, "archive",       true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20485, 3, "attach_client", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::readlogfile (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path",  true));
		invalues.addParameter(new rpcdl_param(4104,  "archive_name", true));
		invalues.addParameter(new rpcdl_param(4104,  "log_path",     true));
		invalues.addParameter(new rpcdl_param(16396, "client info",  false));
		invalues.addParameter(new rpcdl_param(16398, "user info",    false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "contents", true));

		procedures.add(new rpcdl_procedure(20486, 1, "ReadLogFile", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::readlogfile (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path",   true));
		invalues.addParameter(new rpcdl_param(4104,  "archive_name",  true));
		invalues.addParameter(new rpcdl_param(4104,  "log_path",      true));
		// Version 2 adds withinsandbox after log_path, the last of the three leading inputs.
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "contents", true));

		procedures.add(new rpcdl_procedure(20486, 2, "ReadLogFile", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::readlogfile (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path",   true));
		invalues.addParameter(new rpcdl_param(4104,  "archive_name",  true));
		invalues.addParameter(new rpcdl_param(4104,  "log_path",      true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		// Version 3 adds projectname after withinsandbox.
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "contents", true));

		procedures.add(new rpcdl_procedure(20486, 3, "ReadLogFile", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::readlogfile (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script reference", true));
		invalues.addParameter(new rpcdl_param(4104,  "archive_name",     true));
		invalues.addParameter(new rpcdl_param(4104,  "log_path",         true));
		invalues.addParameter(new rpcdl_param(16396, "client info",      false));
		invalues.addParameter(new rpcdl_param(16398, "user info",        false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "contents", true));

		procedures.add(new rpcdl_procedure(20486, 4, "ReadLogFile", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::openscript (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20487, 1, "OpenScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::openscript (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20487, 2, "OpenScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::openscript (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20487, 3, "OpenScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::openscript (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20487, 4, "OpenScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::savescript (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",      true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20488, 1, "SaveScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::savescript (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",      true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		// SaveScript has no withinsandbox layout. Version 2 adds projectname straight after
		// scriptpath.
		invalues.addParameter(new rpcdl_param(4104,  "projectname", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20488, 2, "SaveScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::savescript (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",          true));
		// Version 3 replaces scriptpath with scriptreference. script stays first.
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		procedures.add(new rpcdl_procedure(20488, 3, "SaveScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::newscript (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20489, 1, "NewScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::newscript (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20489, 2, "NewScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::newscript (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "script", true));

		procedures.add(new rpcdl_procedure(20489, 3, "NewScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::abortscript (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",  true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20490, 1, "AbortScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::abortscript (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		procedures.add(new rpcdl_procedure(20490, 2, "AbortScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::abortscript (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		procedures.add(new rpcdl_procedure(20490, 3, "AbortScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::abortscript (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script reference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",      false));
		invalues.addParameter(new rpcdl_param(16398, "user info",        false));

		procedures.add(new rpcdl_procedure(20490, 4, "AbortScript", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::ping
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20491, 1, "ping", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::ping (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4107, "isadmin", true));

		procedures.add(new rpcdl_procedure(20491, 2, "ping", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::attachlistener (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20492, 1, "attach_listener", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// getscriptinfo
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "status",        true));
		outvalues.addParameter(new rpcdl_param(4104, "status string", true));

		procedures.add(new rpcdl_procedure(20493, 1, "GetScriptInfo", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// getscriptinfo (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path",   true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "status",        true));
		outvalues.addParameter(new rpcdl_param(4104, "status string", true));

		procedures.add(new rpcdl_procedure(20493, 2, "GetScriptInfo", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// getscriptinfo (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path",   true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "status",        true));
		outvalues.addParameter(new rpcdl_param(4104, "status string", true));

		procedures.add(new rpcdl_procedure(20493, 3, "GetScriptInfo", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// startscriptnotify
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path", true));
		invalues.addParameter(new rpcdl_param(4104,  "start_time",  true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));

		procedures.add(new rpcdl_procedure(20494, 1, "StartScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// startscriptnotify (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path", true));
		invalues.addParameter(new rpcdl_param(4104,  "start_time",  true));
		// Version 2 puts projectname after start_time, which makes it the last input before client
		// info.
		invalues.addParameter(new rpcdl_param(4104,  "projectname", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));

		procedures.add(new rpcdl_procedure(20494, 2, "StartScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// startscriptnotify (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script reference", true));
		invalues.addParameter(new rpcdl_param(4104,  "start_time",       true));
		invalues.addParameter(new rpcdl_param(16396, "client info",      false));

		procedures.add(new rpcdl_procedure(20494, 3, "StartScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// startscriptnotify (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script reference",  true));
		invalues.addParameter(new rpcdl_param(4104,  "start_time",        true));
		// Version 4 adds "start reason" and "run configuration" after start_time. Neither appears
		// in any earlier version.
		invalues.addParameter(new rpcdl_param(4104,  "start reason",      true));
		invalues.addParameter(new rpcdl_param(4104,  "run configuration", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",       false));

		procedures.add(new rpcdl_procedure(20494, 4, "StartScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// finishscriptnotify
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));

		procedures.add(new rpcdl_procedure(20495, 1, "FinishScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// finishscriptnotify (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script_path", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));

		procedures.add(new rpcdl_procedure(20495, 2, "FinishScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// finishscriptnotify (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script reference", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",      false));

		procedures.add(new rpcdl_procedure(20495, 3, "FinishScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// finishscriptnotify (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "script reference",  true));
		// Version 4 carries the same two extra inputs as StartScriptNotify version 4, here with no
		// start_time before them.
		invalues.addParameter(new rpcdl_param(4104,  "start reason",      true));
		invalues.addParameter(new rpcdl_param(4104,  "run configuration", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",       false));

		procedures.add(new rpcdl_procedure(20495, 4, "FinishScriptNotify", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscriptparameters (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",       true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",   true));
		// start_script_parameters is start_script with "parameters", code 4102, inserted after
		// scriptpath and before retryarchive. Its info blocks match start_script.
		invalues.addParameter(new rpcdl_param(4102,  "parameters",   true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",  false));
		invalues.addParameter(new rpcdl_param(16398, "user info",    false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20496, 1, "start_script_parameters", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscriptparameters (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",        true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4102,  "parameters",    true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",  true));
		// As in start_script, withinsandbox follows retryarchive.
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20496, 2, "start_script_parameters", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscriptparameters (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",        true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(4102,  "parameters",    true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",  true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20496, 3, "start_script_parameters", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscriptparameters (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",          true));
		// Version 4 is the reference form, and its codes match the path forms: 4104 for
		// scriptreference and archivename.
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(4102,  "parameters",      true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",    true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4104, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20496, 4, "start_script_parameters", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startscriptparameters (5)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[2];
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "script",          true));
		// Version 5 has the same names and order as version 4. The only difference is code 4111 in
		// place of 4104 for scriptreference and, below, archivename. That makes it the only entry
		// here using 4111.
		invalues.addParameter(new rpcdl_param(4111,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(4102,  "parameters",      true));
		invalues.addParameter(new rpcdl_param(4103,  "retryarchive",    true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		// Set up info block values
		infoblocks[0].addParameter(new rpcdl_param(4111, "archivename",   true));
		infoblocks[1].addParameter(new rpcdl_param(4102, "statusmessage", true));

		procedures.add(new rpcdl_procedure(20496, 5, "start_script_parameters", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::deletearchive (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptname",   true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",   true));
		invalues.addParameter(new rpcdl_param(6152,  "archivenames", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",  false));
		invalues.addParameter(new rpcdl_param(16398, "user info",    false));

		procedures.add(new rpcdl_procedure(20497, 1, "delete_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::deletearchive (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptname",    true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(6152,  "archivenames",  true));
		// withinsandbox goes after the archivenames list.
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		procedures.add(new rpcdl_procedure(20497, 2, "delete_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::deletearchive (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptname",    true));
		invalues.addParameter(new rpcdl_param(4104,  "scriptpath",    true));
		invalues.addParameter(new rpcdl_param(6152,  "archivenames",  true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		procedures.add(new rpcdl_procedure(20497, 3, "delete_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::deletearchive (4)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(6152,  "archivenames",    true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		procedures.add(new rpcdl_procedure(20497, 4, "delete_archive", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getsandbox
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "sandbox", true));

		procedures.add(new rpcdl_procedure(20498, 1, "get_sandbox", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::setsandbox
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "sandbox",     true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20499, 1, "set_sandbox", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::sendtestemail
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4103,  "smtp server info", true));
		invalues.addParameter(new rpcdl_param(4104,  "address",          true));
		invalues.addParameter(new rpcdl_param(16396, "client info",      false));
		invalues.addParameter(new rpcdl_param(16398, "user info",        false));

		procedures.add(new rpcdl_procedure(20500, 1, "send_test_email", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getserverproperty
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "key",         true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4104, "value", true));

		procedures.add(new rpcdl_procedure(20501, 1, "get_server_property", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::installnodeextension
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(6144,  "extension package", true));
		invalues.addParameter(new rpcdl_param(4107,  "force",             true));
		invalues.addParameter(new rpcdl_param(16396, "client info",       false));
		invalues.addParameter(new rpcdl_param(16398, "user info",         false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "installation problems", true));

		procedures.add(new rpcdl_procedure(20502, 1, "install_node_extension", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getinstallednodeextensions
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6152, "node extensions", true));

		procedures.add(new rpcdl_procedure(20503, 1, "get_installed_node_extensions", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::removenodeextension
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "guid",        true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4107, "result", true));

		procedures.add(new rpcdl_procedure(20504, 1, "remove_node_extension", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getscriptinfolist (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(6152,  "script_paths",  true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6150, "statuses", true));

		procedures.add(new rpcdl_procedure(20505, 1, "GetScriptInfoList", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getscriptinfolist (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(6152,  "script_paths",  true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(4104,  "projectname",   true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6150, "statuses", true));

		procedures.add(new rpcdl_procedure(20505, 2, "GetScriptInfoList", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::getscriptinfolist (3)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(6152,  "script references", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",       false));
		invalues.addParameter(new rpcdl_param(16398, "user info",         false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(6150, "statuses", true));

		procedures.add(new rpcdl_procedure(20505, 3, "GetScriptInfoList", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// uninstallproject
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "projectname", true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		// Ids jump here from 20505 to 20510, and then again to 20520 below. Ids 20506–20509 and
		// 20511–20519 are not defined by this protocol.
		procedures.add(new rpcdl_procedure(20510, 1, "uninstall_project", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// uninstallproject (2)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "projectname",    true));
		// Version 2 adds "deletecontents", code 4107, after projectname.
		invalues.addParameter(new rpcdl_param(4107,  "deletecontents", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",    false));
		invalues.addParameter(new rpcdl_param(16398, "user info",      false));

		procedures.add(new rpcdl_procedure(20510, 2, "uninstall_project", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// openom
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "filepath",      true));
		invalues.addParameter(new rpcdl_param(4107,  "withinsandbox", true));
		invalues.addParameter(new rpcdl_param(16396, "client info",   false));
		invalues.addParameter(new rpcdl_param(16398, "user info",     false));

		// Set up output values
		outvalues.addParameter(new rpcdl_param(4103, "filecontents", true));

		procedures.add(new rpcdl_procedure(20520, 1, "OpenOM", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::SendEmail
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "address",     true));
		invalues.addParameter(new rpcdl_param(4104,  "from",        true));
		invalues.addParameter(new rpcdl_param(4104,  "subject",     true));
		invalues.addParameter(new rpcdl_param(4104,  "body",        true));
		invalues.addParameter(new rpcdl_param(16396, "client info", false));
		invalues.addParameter(new rpcdl_param(16398, "user info",   false));

		procedures.add(new rpcdl_procedure(20521, 1, "send_email", invalues, infoblocks, outvalues, null, null, false));

		//===================
		// production::startschedulerscript (1)
		//===================
		invalues   = new rpcdl_paramlist();		// Create an empty paramlist
		infoblocks = new rpcdl_paramlist[0];	// There are no info blocks in this parameter list
		for(int item=0; item<infoblocks.length; item++)
		{
			infoblocks[item] = new rpcdl_paramlist();
		}
		outvalues  = new rpcdl_paramlist();

		// Set up input values
		invalues.addParameter(new rpcdl_param(4104,  "scriptreference", true));
		invalues.addParameter(new rpcdl_param(4104,  "jobname",         true));
		invalues.addParameter(new rpcdl_param(16396, "client info",     false));
		invalues.addParameter(new rpcdl_param(16398, "user info",       false));

		procedures.add(new rpcdl_procedure(20522, 1, "start_script_scheduler", invalues, infoblocks, outvalues, null, null, false));

		// The array is sized to exactly the number of entries, so copyInto fills every slot and
		// never runs past the end. Each procedure's index matches the order its block appears
		// above.
		rpcdl_procedure[] result = new rpcdl_procedure[procedures.size()];
		procedures.copyInto(result);
		return result;
	}
}
