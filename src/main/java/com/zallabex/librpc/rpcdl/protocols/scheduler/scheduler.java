/*
 * Builds a static description of the scheduler RPC protocol as an rpcdl subclass: identity fields,
 * a table of datatypes, a table of procedures and a table of encoding deltas. The constructor
 * fills the inherited fields, then calls three private builders in a fixed order and attaches an
 * rpccommon instance as parent. Each builder collects entries in a Vector and copies them into a
 * typed array, so the order in each array is the order of the blocks below. The code keeps no
 * state beyond these inherited fields, and nothing shown here changes the tables after
 * construction.
 */
package com.zallabex.librpc.rpcdl.protocols.scheduler;

import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.rpccommon;
import com.zallabex.librpc.rpcdl.protocols.scheduler.types.auto.scheduler_day_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.scheduler.types.auto.scheduler_scheduler_client_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.scheduler.types.auto.scheduler_scheduler_client_info_encoding_v2;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_array_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_datatype;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_encoding_deltas_table;
import com.zallabex.librpc.rpcdl.rpcdl_param;
import com.zallabex.librpc.rpcdl.rpcdl_paramlist;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;
import com.zallabex.libutil.SCH_clientinfo;
import com.zallabex.libutil.SCH_day;

public class scheduler extends rpcdl{

	/**
	 * Assigns the scalar identity fields first, then the three tables. Datatypes are built before
	 * procedures because the datatype encodings receive this. At that moment procs, overrides and
	 * parent are still unassigned, so an encoding constructor that reads them would see their
	 * default values.
	 */
	public scheduler(){
		rpcdl_version = 1.0;
		protocol_version = 1;

		date_code = "29 November 2004";
		name = "scheduler";
		protocol_uid = 4;
		// Each call returns a freshly built array, so every scheduler instance owns its own tables
		// rather than sharing them with other instances.
		types = createDatatypes();
		procs = createProcedures();
		overrides = createEncodingDeltas();
		// A new rpccommon is created per scheduler instance and stored as the parent description.
		parent  = new rpccommon();
	}
	/**
	 * Builds four datatypes: two element types, each followed by an array type over it. Each block
	 * creates its encodings array, fills it with encoding objects bound to this, and wraps it in
	 * an rpcdl_datatype with a short type code, a description and the flag true.
	 */
	private rpcdl_datatype[] createDatatypes(){
		java.util.Vector dests = new java.util.Vector();

				{
			rpcdl_datatype_encoding[] encodings = new rpcdl_datatype_encoding[1];
			// The only encoding for type 16384 is given the number 1 and a reference back to this
			// description.
			encodings[0] = new scheduler_day_encoding_v1(this, 1);
					dests.addElement( new rpcdl_datatype((short)16384, "A day.", true, encodings));
		}
				{
			rpcdl_datatype_encoding[] encodings = new rpcdl_datatype_encoding[1];
			// The generic array encoding is given the element type code 16384, which ties this
			// array type to the datatype declared in the block above.
			encodings[0] = new rpcdl_array_datatype_encoding(this, 1, (short)16384){
					// Overrides the array factory so the array's runtime type is SCH_day[] and not
					// Object[]; a cast of the result to SCH_day[] needs that, because a plain
					// Object[] would fail the cast.
					public Object[] createArray(int size){ return new SCH_day[size]; }
					};
					// The array type code is the element code plus 2048: 16384 + 2048 = 18432. The
					// second array type below follows the same relation: 16396 + 2048 = 18444.
					dests.addElement( new rpcdl_datatype((short)18432, "Array of: A day.", true, encodings));
		}
				{
			// This type has two encodings, numbered 1 and 2, held in ascending order in the array.
			// Number 2 is the value that the encoding delta table below pairs with the same type
			// code 16396.
			rpcdl_datatype_encoding[] encodings = new rpcdl_datatype_encoding[2];
			encodings[0] = new scheduler_scheduler_client_info_encoding_v1(this, 1);
			encodings[1] = new scheduler_scheduler_client_info_encoding_v2(this, 2);
					dests.addElement( new rpcdl_datatype((short)16396, "An object describing a scheduler client, including a 'unique' identifier and the username of the user logged-in.", true, encodings));
		}
				{
			rpcdl_datatype_encoding[] encodings = new rpcdl_datatype_encoding[1];
			// Same pattern as the earlier array type, with element code 16396 and element class
			// SCH_clientinfo.
			encodings[0] = new rpcdl_array_datatype_encoding(this, 1, (short)16396){
					public Object[] createArray(int size){ return new SCH_clientinfo[size]; }
					};
					dests.addElement( new rpcdl_datatype((short)18444, "Array of: An object describing a scheduler client, including a 'unique' identifier and the username of the user logged-in.", true, encodings));
		}

		// copyInto needs an array at least as large as the Vector, so sizing it with dests.size()
		// gives an exact fit and keeps insertion order.
		rpcdl_datatype[] out = new rpcdl_datatype[dests.size()];
		dests.copyInto(out);
		return out;
	}

	/**
	 * Builds 26 procedure descriptions, each in its own block. A block fills an input list and a
	 * result list with rpcdl_param entries (type code, label, flag), then adds an rpcdl_procedure
	 * with a short id, the number 1, a name, the two lists and the constant trailing arguments
	 * null, null and false. Parameters are appended in the order they are written, and that order
	 * is what each list holds.
	 */
	private rpcdl_procedure[] createProcedures(){
		java.util.Vector dests = new java.util.Vector();
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			// The array has length 0, so the loop that follows never runs and an empty sub_params
			// array is passed to the procedure in every block.
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// This procedure has no input parameters and ten result parameters. Only the first
			// result is flagged true. The type codes 4104, 4098 and 16386 each label more than one
			// result.
			result_params.addParameter( new rpcdl_param((short)4107, "engine is active", true));
			result_params.addParameter( new rpcdl_param((short)4108, "cause of death", false));
			result_params.addParameter( new rpcdl_param((short)4104, "engine name", false));
			result_params.addParameter( new rpcdl_param((short)4104, "engine version", false));
			result_params.addParameter( new rpcdl_param((short)4098, "active job count", false));
			result_params.addParameter( new rpcdl_param((short)4098, "enqueued job count", false));
			result_params.addParameter( new rpcdl_param((short)4099, "total job count", false));
			result_params.addParameter( new rpcdl_param((short)16386, "engine start moment", false));
			result_params.addParameter( new rpcdl_param((short)4098, "engine capabilities", false));
			result_params.addParameter( new rpcdl_param((short)16386, "engine current time", false));
					// Procedure ids share their number range with datatype codes: 16384 is both
					// this procedure's id and the day datatype's code. They are stored in separate
					// arrays, procs and types.
					dests.addElement( new rpcdl_procedure((short)16384, 1, "sched_status",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// Most procedures end their inputs with the client info type 16396 and the user info
			// type 16398, both flagged false. The four notification-style procedures near the end
			// use a different layout.
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			// The result type 18437 is not among the datatypes built by createDatatypes in this
			// class.
			result_params.addParameter( new rpcdl_param((short)18437, "events", true));
					dests.addElement( new rpcdl_procedure((short)16385, 1, "sched_get_events",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "event id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)16389, "event", true));
					// The id 16391 is added before 16390 below, so positions in the procs array do
					// not follow id order. A lookup by id cannot compute an index from the number.
					dests.addElement( new rpcdl_procedure((short)16391, 1, "sched_get_event",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4104, "event owner", true));
			parameters.addParameter( new rpcdl_param((short)4104, "event name", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)16389, "event", true));
					// Looks an event up by two code-4104 inputs, owner and name, and returns the
					// same result type as sched_get_event.
					dests.addElement( new rpcdl_procedure((short)16390, 1, "sched_find_event",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// The event passed in uses code 16389, the same type that the two lookup procedures
			// above return. The new id comes back under code 4098, the type used for the event id
			// inputs.
			parameters.addParameter( new rpcdl_param((short)16389, "event", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)4098, "id", true));
					dests.addElement( new rpcdl_procedure((short)16386, 1, "sched_add_event",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "event id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					// Nothing is added to result_params, so this procedure carries an empty result
					// list. The same holds for every other procedure below that adds no result
					// parameter.
					dests.addElement( new rpcdl_procedure((short)16387, 1, "sched_post_event",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "event id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					dests.addElement( new rpcdl_procedure((short)16388, 1, "sched_remove_event",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "event id", true));
			parameters.addParameter( new rpcdl_param((short)16389, "event", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					// The id comes first and the replacement event second, matching the order of
					// sched_get_event's id and sched_add_event's event.
					dests.addElement( new rpcdl_procedure((short)16389, 1, "sched_replace_event",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			// Takes only the client and user info pair and returns a single value of type 18445,
			// which is not declared in this class.
			result_params.addParameter( new rpcdl_param((short)18445, "jobs", true));
					dests.addElement( new rpcdl_procedure((short)16393, 1, "sched_get_jobs",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)16397, "job", true));
					dests.addElement( new rpcdl_procedure((short)16399, 1, "sched_get_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4104, "job owner", true));
			parameters.addParameter( new rpcdl_param((short)4104, "job name", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)16397, "job", true));
					dests.addElement( new rpcdl_procedure((short)16400, 1, "sched_find_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// A job sent in uses type code 16388, while sched_get_job and sched_find_job return
			// code 16397. Input and output jobs are therefore described by different codes, unlike
			// events, which use 16389 both ways.
			parameters.addParameter( new rpcdl_param((short)16388, "job", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)4098, "id", true));
					dests.addElement( new rpcdl_procedure((short)16394, 1, "sched_add_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					dests.addElement( new rpcdl_procedure((short)16587, 1, "sched_execute_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					dests.addElement( new rpcdl_procedure((short)16395, 1, "sched_remove_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16388, "job", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					// Id then job, in the same order as sched_replace_event, with the job carried
					// as code 16388 as in sched_add_job.
					dests.addElement( new rpcdl_procedure((short)16396, 1, "sched_replace_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					// Locking and unlocking take only a job id plus the client and user info pair
					// and declare no results.
					dests.addElement( new rpcdl_procedure((short)16397, 1, "sched_lock_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					dests.addElement( new rpcdl_procedure((short)16398, 1, "sched_unlock_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			// Both the job id and the occurrence start time are flagged true. The start time uses
			// code 16386, the same code that sched_status uses for its two time results.
			parameters.addParameter( new rpcdl_param((short)16386, "occurrence start time", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			// The output is returned as a single result of code 6152.
			result_params.addParameter( new rpcdl_param((short)6152, "buffers", true));
					dests.addElement( new rpcdl_procedure((short)16415, 1, "sched_fetch_occurrence_output",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// This block and the next three begin with an owner of code 4104 and a job id and do
			// not end with the client and user info pair. Here code 16396, otherwise the client
			// info, is reused to carry the lock holder.
			parameters.addParameter( new rpcdl_param((short)4104, "owner", true));
			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "lock holder", false));
					dests.addElement( new rpcdl_procedure((short)16405, 1, "sched_job_locked",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4104, "owner", true));
			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
					// Only owner and job id are passed, and no lock holder.
					dests.addElement( new rpcdl_procedure((short)16406, 1, "sched_job_unlocked",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4104, "owner", true));
			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16386, "occurrence start time", false));
			// Besides owner and job id, this takes a start time (code 16386) and a reason of code
			// 16392, both flagged false.
			parameters.addParameter( new rpcdl_param((short)16392, "why begun", false));
					dests.addElement( new rpcdl_procedure((short)16408, 1, "sched_occurrence_started",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4104, "owner", true));
			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16386, "occurrence start time", false));
			parameters.addParameter( new rpcdl_param((short)16386, "occurrence finish time", false));
			// Takes start and finish times with the same code 16386, plus an end reason of code
			// 16393, which differs from the 16392 used for the start reason.
			parameters.addParameter( new rpcdl_param((short)16393, "why ended", false));
					dests.addElement( new rpcdl_procedure((short)16409, 1, "sched_occurrence_finished",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// The list sent here has code 16399, the same code that sched_get_env_var returns, so
			// set and get exchange one type.
			parameters.addParameter( new rpcdl_param((short)16399, "env var list", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					dests.addElement( new rpcdl_procedure((short)16410, 1, "sched_set_env_var",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
			result_params.addParameter( new rpcdl_param((short)16399, "env var list", true));
					dests.addElement( new rpcdl_procedure((short)16411, 1, "sched_get_env_var",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			parameters.addParameter( new rpcdl_param((short)4098, "job id", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					// Same layout as sched_remove_job and sched_lock_job: job id plus the client
					// and user info pair, with no results.
					dests.addElement( new rpcdl_procedure((short)16412, 1, "sched_cancel_job",  parameters, sub_params,  result_params, null, null,false));
		}
				{
			rpcdl_paramlist parameters = new rpcdl_paramlist();
			rpcdl_paramlist[] sub_params = new rpcdl_paramlist[0];
			for(int i = 0; i < sub_params.length; i++)
				sub_params[i] = new rpcdl_paramlist();
			rpcdl_paramlist result_params = new rpcdl_paramlist();


			// The table argument uses code 4112, which appears nowhere else in this class.
			parameters.addParameter( new rpcdl_param((short)4112, "events table", true));
			parameters.addParameter( new rpcdl_param((short)16396, "client info", false));
			parameters.addParameter( new rpcdl_param((short)16398, "user info", false));
					dests.addElement( new rpcdl_procedure((short)16413, 1, "log_configuration_changes_table",  parameters, sub_params,  result_params, null, null,false));
		}

		rpcdl_procedure[] out = new rpcdl_procedure[dests.size()];
		dests.copyInto(out);
		return out;
	}

	/**
	 * Returns a one-element array holding one rpcdl_encoding_deltas_table. That table has
	 * reference 0 and a single entry that pairs the datatype code 16396 with a one-byte array.
	 */
	private rpcdl_encoding_deltas_table[] createEncodingDeltas(){
		rpc_type_encoding_data[] encodings = new rpc_type_encoding_data[1];
		// The byte value 2 equals the number given to the second encoding of type 16396 in
		// createDatatypes. No entry is built for any other type, including the type-16384 element
		// type and the array types, which have one encoding each.
		encodings[0] = new rpc_type_encoding_data(
						(short)16396,
						new byte[]{(byte)2}
		);

		rpcdl_encoding_deltas_table[] out = new rpcdl_encoding_deltas_table[1];
			out[0] = new rpcdl_encoding_deltas_table();
			// The table's fields are public and set directly after construction. The table is
			// fully filled only once both assignments have run.
			out[0].reference = 0;
			out[0].entries = encodings;
		return out;
	}

}
