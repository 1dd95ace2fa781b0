/*
 * Builds a complete description of the workbench RPC protocol as data, and does no I/O. The
 * constructor sets the identity fields inherited from rpcdl, then stores three tables that it
 * builds itself and links a fresh production instance as parent. createTypes registers a Project
 * Description type and an array type over it. createProcedures builds, for each procedure version,
 * an argument list, an array of response-state lists and a return-value list, and appends them as
 * an rpcdl_procedure in declaration order. createEncodingDeltas adds one delta entry keyed by a
 * procedure id. Parameters and procedures refer to types and each other only by numeric id, so ids
 * used in one builder must agree with those used in another.
 */
package com.zallabex.librpc.rpcdl.protocols.workbench;

import com.zallabex.libproject.ProjectDescription;
import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.protocols.production.production;
import com.zallabex.librpc.rpcdl.protocols.workbench.types.auto.workbench_projectdesc_encoding_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_array_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_datatype;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_encoding_deltas_table;
import com.zallabex.librpc.rpcdl.rpcdl_param;
import com.zallabex.librpc.rpcdl.rpcdl_paramlist;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;

import java.util.Vector;

/**
 * All of this class's work happens in its constructor. The three private builders are called once
 * each, return new arrays and share no state with each other. The only thing passed between them
 * and the rest of the object is this, which createTypes hands to the encodings it creates.
 */
public class workbench
    extends rpcdl
{
/**
 * Takes no arguments, so every instance describes the same protocol. Identity values come first,
 * then the type, procedure and delta tables, and the parent last. That order matters only where a
 * builder reads this, which createTypes does through its encodings.
 */
public workbench()
    {
    // All identity fields are assigned before any table is built, so the encoding objects that
    // createTypes constructs with this can already read them.
    rpcdl_version = 1.0;
    protocol_version = 1;
    date_code = "09 September 2013";
    name = "workbench";
    protocol_uid = 7;
    // createTypes passes this to each encoding it creates. At that moment procs, overrides and
    // parent have not yet been assigned by this constructor, so an encoding constructor that read
    // them would not see the values stored below.
    this.types = createTypes();
    // createProcedures reads no field of this and names types only by numeric id, so the call
    // itself does not depend on the types field set just above. Its result is a new array with one
    // entry per procedure version.
    this.procs = createProcedures();
    // The deltas table holds one entry keyed by procedure id 28673. That id must keep matching the
    // id given to installed_projects in createProcedures, or the entry would attach to a different
    // procedure or to none.
    this.overrides = createEncodingDeltas();
    // Assigned last. Each workbench constructs its own production instance, so building a
    // workbench also runs the whole production constructor. Creating many workbench objects
    // therefore also creates as many production descriptions.
    this.parent = new production();
    }

/**
 * Builds exactly two datatypes and returns them in insertion order: index 0 has id 28672 and index
 * 1 has id 30720. Each gets an encodings array of length one, so the element at index 0 is the
 * only encoding either type has. Both pass true as the third constructor argument.
 */
private rpcdl_datatype[] createTypes()
    {
        // A raw Vector serves as a growable list while the types are assembled. Because it is
        // unparameterised, a wrongly typed element would be caught only when copyInto stores it
        // into the typed array at the end.
        Vector ___rpc_types = new Vector();

        // type 1
        rpcdl_datatype_encoding[] ___rpc_type_1_encodings = new rpcdl_datatype_encoding[1];
        // The project-description encoding receives this protocol and the number 1. The array
        // encoding below receives the same two leading arguments, followed by its element type id.
        ___rpc_type_1_encodings[0] = new workbench_projectdesc_encoding_v1(this, 1);
        // Id 28672 is the element type that the array datatype below names in its own encoding.
        // Changing this id without changing that argument would point the array encoding at a
        // different element type.
        ___rpc_types.addElement(new rpcdl_datatype(28672, "Project Description", true, ___rpc_type_1_encodings));

        // type 2
        rpcdl_datatype_encoding[] ___rpc_type_2_encodings = new rpcdl_datatype_encoding[1];
        // An anonymous subclass is used only to override createArray. The third argument, 28672,
        // names the element datatype registered just above, and the override makes arrays of that
        // type come out with a matching Java component type.
        ___rpc_type_2_encodings[0] = new rpcdl_array_datatype_encoding(this, 1, 28672) {
            // The override replaces the base createArray. Any array that this encoding allocates
            // through createArray then has ProjectDescription as its runtime component type rather
            // than Object.
            @Override
            public Object[] createArray(int length) {
               // Worked cases: length 3 returns a ProjectDescription[3] whose three slots are null
               // until filled, and length 0 returns an empty array. A negative length throws
               // NegativeArraySizeException, as for any Java array allocation.
               return new ProjectDescription[length];
            }
        };
        // Id 30720 is the type of installed_projects' only return value, so that value goes
        // through the array encoding above. The single element of its encodings array is the
        // anonymous subclass, not the project-description encoding.
        ___rpc_types.addElement(new rpcdl_datatype(30720, "Array of: Project Description", true, ___rpc_type_2_encodings));

        // With two elements added, size is 2, so the typed array has exactly two slots and
        // copyInto fills both. If the Vector were empty the method would return a zero-length
        // array, not null.
        rpcdl_datatype[] ___rpc_typedata = new rpcdl_datatype[___rpc_types.size()];
        // copyInto keeps Vector order, so index 0 is the project description type and index 1 is
        // its array type. It throws ArrayStoreException if an element cannot be stored as an
        // rpcdl_datatype.
        ___rpc_types.copyInto(___rpc_typedata);

        return ___rpc_typedata;
    }



    /**
     * Returns one rpcdl_procedure per procedure version, in the order added. Numbered block n uses
     * id 28672 + n: block 1 gives 28673, block 32 gives 28704, block 91 gives 28763. Seven
     * procedures add extra versions under their existing id: six add one and run_process adds two.
     * That makes 91 + 8 = 99 entries. Every argument list ends with id 16396 then 16398, both
     * passed false.
     */
    private rpcdl_procedure[] createProcedures()
    {
        // The returned array keeps this insertion order. All versions of a procedure are therefore
        // adjacent, with the lower version number first, and later blocks never reorder earlier
        // ones.
        Vector ___rpc_procs = new Vector();

            // Procedure installed_projects

            // Procedure installed_projects version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_1_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_1_1 = new rpcdl_paramlist();
            // A length of 0 means this version declares no response-state lists. The loop below
            // then runs zero times, and the procedure receives an empty array, not null.
            rpcdl_paramlist[] ___rpc_proc_response_states_1_1 = new rpcdl_paramlist[0];
            // A new object array starts with null elements, so each slot needs a fresh
            // rpcdl_paramlist before addParameter can be called on it. Every block in this method
            // repeats this loop for that reason, even when the length is 0 and the loop does
            // nothing.
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_1_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_1_1[___rpc_i] = new rpcdl_paramlist();
              }

            // The context pair, 16396 then 16398, is passed false, unlike the procedure-specific
            // parameters. Every argument list in this method ends with this same pair in this same
            // order, so a new parameter is inserted before them.
            ___rpc_proc_args_1_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_1_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Return type 30720 is the array datatype from createTypes. The one value returned by
            // this version is therefore handled by the encoding whose createArray yields
            // ProjectDescription[].
            ___rpc_proc_retvals_1_1.addParameter(new rpcdl_param(30720, "projects", true));

            // Id 28673 is 28672 plus block number 1. It is also the only procedure id listed in
            // createEncodingDeltas, so renumbering it here without changing it there would detach
            // that delta entry.
            ___rpc_procs.addElement(new rpcdl_procedure(28673, 1, "installed_projects", ___rpc_proc_args_1_1, ___rpc_proc_response_states_1_1, ___rpc_proc_retvals_1_1, null, null, false));
            // Procedure create_project

            // Procedure create_project version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_2_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_2_1 = new rpcdl_paramlist();
            // Size 1: exactly one response-state list. Index 0 is filled below with the current
            // object and completion percent pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_2_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_2_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_2_1[___rpc_i] = new rpcdl_paramlist();
              }

            // settings comes first among the arguments. Like every procedure-specific argument in
            // this block, it is passed true, the opposite of the trailing context pair.
            ___rpc_proc_args_2_1.addParameter(new rpcdl_param(4103, "settings", true));
            ___rpc_proc_args_2_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_2_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Index 0 is valid only because the array was sized 1 above. Shrinking that size to 0
            // without removing these lines would throw ArrayIndexOutOfBoundsException when the
            // table is built.
            ___rpc_proc_response_states_2_1[0].addParameter(new rpcdl_param(4104, "current object", true));
            ___rpc_proc_response_states_2_1[0].addParameter(new rpcdl_param(4098, "completion percent", true));

            // Version 1 returns nothing: its retvals list is created but never filled. Its outputs
            // are limited to the two parameters of response state 0.
            ___rpc_procs.addElement(new rpcdl_procedure(28674, 1, "create_project", ___rpc_proc_args_2_1, ___rpc_proc_response_states_2_1, ___rpc_proc_retvals_2_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_2_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_2_2 = new rpcdl_paramlist();
            // Version 2 keeps the single response-state list from version 1, filled with the same
            // two parameters at index 0 below.
            rpcdl_paramlist[] ___rpc_proc_response_states_2_2 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_2_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_2_2[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_2_2.addParameter(new rpcdl_param(4103, "settings", true));
            // Version 2 inserts test only, id 4107, between settings and the context pair.
            // Argument positions after settings therefore shift by one compared with version 1.
            ___rpc_proc_args_2_2.addParameter(new rpcdl_param(4107, "test only", true));
            ___rpc_proc_args_2_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_2_2.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_response_states_2_2[0].addParameter(new rpcdl_param(4104, "current object", true));
            ___rpc_proc_response_states_2_2[0].addParameter(new rpcdl_param(4098, "completion percent", true));

            // Adding results, id 4103, is the other difference from version 1, which returns
            // nothing. The response states stay identical across the two versions.
            ___rpc_proc_retvals_2_2.addParameter(new rpcdl_param(4103, "results", true));

            // The same id, 28674, is used with version 2, so create_project has two adjacent
            // entries in the table. Only the version number tells them apart.
            ___rpc_procs.addElement(new rpcdl_procedure(28674, 2, "create_project", ___rpc_proc_args_2_2, ___rpc_proc_response_states_2_2, ___rpc_proc_retvals_2_2, null, null, false));
            // Procedure package_project

            // Procedure package_project version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_3_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_3_1 = new rpcdl_paramlist();
            // One response-state list. It is filled below with the same two parameters, with the
            // same ids, as create_project.
            rpcdl_paramlist[] ___rpc_proc_response_states_3_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_3_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_3_1[___rpc_i] = new rpcdl_paramlist();
              }

            // The project argument uses id 4104. Most procedures from here to block 78 take a
            // project or reference argument with that same id in first position.
            ___rpc_proc_args_3_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_3_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_3_1.addParameter(new rpcdl_param(16398, "user info", false));

            // current object then completion percent, ids 4104 and 4098, matching create_project's
            // response state in both order and ids.
            ___rpc_proc_response_states_3_1[0].addParameter(new rpcdl_param(4104, "current object", true));
            ___rpc_proc_response_states_3_1[0].addParameter(new rpcdl_param(4098, "completion percent", true));

            // Id 28675. The return list stays empty, so the only outputs declared for this
            // procedure are the two parameters of its response-state list.
            ___rpc_procs.addElement(new rpcdl_procedure(28675, 1, "package_project", ___rpc_proc_args_3_1, ___rpc_proc_response_states_3_1, ___rpc_proc_retvals_3_1, null, null, false));
            // Procedure abort_package

            // Procedure abort_package version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_4_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_4_1 = new rpcdl_paramlist();
            // No response states. abort_package declares neither response states nor return
            // values.
            rpcdl_paramlist[] ___rpc_proc_response_states_4_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_4_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_4_1[___rpc_i] = new rpcdl_paramlist();
              }

            // Same argument shape as package_project: project with id 4104, followed by the
            // context pair.
            ___rpc_proc_args_4_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_4_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_4_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28676. Both the response-state array and the return list are empty for this
            // version.
            ___rpc_procs.addElement(new rpcdl_procedure(28676, 1, "abort_package", ___rpc_proc_args_4_1, ___rpc_proc_response_states_4_1, ___rpc_proc_retvals_4_1, null, null, false));
            // Procedure test_create_project

            // Procedure test_create_project version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_5_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_5_1 = new rpcdl_paramlist();
            // No response states here, unlike create_project, whose arguments this version
            // repeats.
            rpcdl_paramlist[] ___rpc_proc_response_states_5_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_5_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_5_1[___rpc_i] = new rpcdl_paramlist();
              }

            // These arguments match create_project version 1 exactly: settings first, then the
            // context pair.
            ___rpc_proc_args_5_1.addParameter(new rpcdl_param(4103, "settings", true));
            ___rpc_proc_args_5_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_5_1.addParameter(new rpcdl_param(16398, "user info", false));

            // validation results, id 4103, is the only output declared for this version.
            // create_project version 1, with the same arguments, has an empty return list and one
            // response state instead.
            ___rpc_proc_retvals_5_1.addParameter(new rpcdl_param(4103, "validation results", true));

            // Id 28677, block 5.
            ___rpc_procs.addElement(new rpcdl_procedure(28677, 1, "test_create_project", ___rpc_proc_args_5_1, ___rpc_proc_response_states_5_1, ___rpc_proc_retvals_5_1, null, null, false));
            // Procedure project_folder_contents

            // Procedure project_folder_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_6_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_6_1 = new rpcdl_paramlist();
            // No response states. The single output is declared in the return list below.
            rpcdl_paramlist[] ___rpc_proc_response_states_6_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_6_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_6_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_6_1.addParameter(new rpcdl_param(4104, "project", true));
            // project and path both use id 4104 and differ only by position. Callers must supply
            // them in this order, project first.
            ___rpc_proc_args_6_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_6_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_6_1.addParameter(new rpcdl_param(16398, "user info", false));

            // The single return value, contents, uses id 30721. That is one above the array id
            // 30720 registered in createTypes, but this class registers no datatype under 30721.
            ___rpc_proc_retvals_6_1.addParameter(new rpcdl_param(30721, "contents", true));

            // Id 28678, block 6.
            ___rpc_procs.addElement(new rpcdl_procedure(28678, 1, "project_folder_contents", ___rpc_proc_args_6_1, ___rpc_proc_response_states_6_1, ___rpc_proc_retvals_6_1, null, null, false));
            // Procedure project_move_object

            // Procedure project_move_object version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_7_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_7_1 = new rpcdl_paramlist();
            // No response states and, below, no return values. The declaration consists only of
            // arguments.
            rpcdl_paramlist[] ___rpc_proc_response_states_7_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_7_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_7_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_7_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_7_1.addParameter(new rpcdl_param(4104, "oldpath", true));
            // oldpath then newpath, both id 4104, follow the project argument. Swapping these two
            // lines would swap the meaning of the positions without any type difference to catch
            // it.
            ___rpc_proc_args_7_1.addParameter(new rpcdl_param(4104, "newpath", true));
            ___rpc_proc_args_7_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_7_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28679, block 7.
            ___rpc_procs.addElement(new rpcdl_procedure(28679, 1, "project_move_object", ___rpc_proc_args_7_1, ___rpc_proc_response_states_7_1, ___rpc_proc_retvals_7_1, null, null, false));
            // Procedure project_copy_object

            // Procedure project_copy_object version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_8_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_8_1 = new rpcdl_paramlist();
            // Version 1 has no response states. Version 2 below has none either.
            rpcdl_paramlist[] ___rpc_proc_response_states_8_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_8_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_8_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_8_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_8_1.addParameter(new rpcdl_param(4104, "oldpath", true));
            // Version 1 arguments match project_move_object exactly: project, oldpath, newpath,
            // then the context pair.
            ___rpc_proc_args_8_1.addParameter(new rpcdl_param(4104, "newpath", true));
            ___rpc_proc_args_8_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_8_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28680 with version 1. A second entry with the same id follows.
            ___rpc_procs.addElement(new rpcdl_procedure(28680, 1, "project_copy_object", ___rpc_proc_args_8_1, ___rpc_proc_response_states_8_1, ___rpc_proc_retvals_8_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_8_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_8_2 = new rpcdl_paramlist();
            // Version 2 again declares no response states.
            rpcdl_paramlist[] ___rpc_proc_response_states_8_2 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_8_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_8_2[___rpc_i] = new rpcdl_paramlist();
              }

            // Version 2 drops the project argument and replaces the two paths with oldurl and
            // newurl. It therefore has four arguments, against five in version 1.
            ___rpc_proc_args_8_2.addParameter(new rpcdl_param(4104, "oldurl", true));
            ___rpc_proc_args_8_2.addParameter(new rpcdl_param(4104, "newurl", true));
            ___rpc_proc_args_8_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_8_2.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28680 with version 2, placed directly after version 1 in the table.
            ___rpc_procs.addElement(new rpcdl_procedure(28680, 2, "project_copy_object", ___rpc_proc_args_8_2, ___rpc_proc_response_states_8_2, ___rpc_proc_retvals_8_2, null, null, false));
            // Procedure project_delete_object

            // Procedure project_delete_object version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_9_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_9_1 = new rpcdl_paramlist();
            // No response states and no return values for this version.
            rpcdl_paramlist[] ___rpc_proc_response_states_9_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_9_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_9_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_9_1.addParameter(new rpcdl_param(4104, "project", true));
            // project then path, the same two leading arguments as project_folder_contents.
            ___rpc_proc_args_9_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_9_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_9_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28681, block 9.
            ___rpc_procs.addElement(new rpcdl_procedure(28681, 1, "project_delete_object", ___rpc_proc_args_9_1, ___rpc_proc_response_states_9_1, ___rpc_proc_retvals_9_1, null, null, false));
            // Procedure project_get_local_path

            // Procedure project_get_local_path version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_10_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_10_1 = new rpcdl_paramlist();
            // No response states. The result is in the return list below.
            rpcdl_paramlist[] ___rpc_proc_response_states_10_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_10_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_10_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_10_1.addParameter(new rpcdl_param(4104, "project", true));
            // path is an argument here, and a parameter of the same name is returned below. Names
            // belong to their own list, so the repeat is allowed by the list-building calls shown.
            ___rpc_proc_args_10_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_10_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_10_1.addParameter(new rpcdl_param(16398, "user info", false));

            // The returned path uses id 4104, the same id as the path argument.
            ___rpc_proc_retvals_10_1.addParameter(new rpcdl_param(4104, "path", true));

            // Id 28682, block 10.
            ___rpc_procs.addElement(new rpcdl_procedure(28682, 1, "project_get_local_path", ___rpc_proc_args_10_1, ___rpc_proc_response_states_10_1, ___rpc_proc_retvals_10_1, null, null, false));
            // Procedure project_get_description

            // Procedure project_get_description version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_11_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_11_1 = new rpcdl_paramlist();
            // No response states. This block and the next form a get/set pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_11_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_11_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_11_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_11_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_11_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_11_1.addParameter(new rpcdl_param(16398, "user info", false));

            // The description returned here uses id 4104, the same id that project_set_description
            // takes as its second argument.
            ___rpc_proc_retvals_11_1.addParameter(new rpcdl_param(4104, "description", true));

            // Id 28683. The matching setter is block 12, id 28684.
            ___rpc_procs.addElement(new rpcdl_procedure(28683, 1, "project_get_description", ___rpc_proc_args_11_1, ___rpc_proc_response_states_11_1, ___rpc_proc_retvals_11_1, null, null, false));
            // Procedure project_set_description

            // Procedure project_set_description version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_12_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_12_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_12_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_12_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_12_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_12_1.addParameter(new rpcdl_param(4104, "project", true));
            // description is the second argument, after project, with id 4104, the same id that
            // the getter returns.
            ___rpc_proc_args_12_1.addParameter(new rpcdl_param(4104, "description", true));
            ___rpc_proc_args_12_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_12_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28684, block 12.
            ___rpc_procs.addElement(new rpcdl_procedure(28684, 1, "project_set_description", ___rpc_proc_args_12_1, ___rpc_proc_response_states_12_1, ___rpc_proc_retvals_12_1, null, null, false));
            // Procedure project_get_package_exclusions

            // Procedure project_get_package_exclusions version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_13_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_13_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the exclusions pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_13_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_13_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_13_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_13_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_13_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_13_1.addParameter(new rpcdl_param(16398, "user info", false));

            // exclusions uses id 6152, which the setter in the next block takes as its second
            // argument.
            ___rpc_proc_retvals_13_1.addParameter(new rpcdl_param(6152, "exclusions", true));

            // Id 28685, block 13.
            ___rpc_procs.addElement(new rpcdl_procedure(28685, 1, "project_get_package_exclusions", ___rpc_proc_args_13_1, ___rpc_proc_response_states_13_1, ___rpc_proc_retvals_13_1, null, null, false));
            // Procedure project_set_package_exclusions

            // Procedure project_set_package_exclusions version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_14_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_14_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty for this setter.
            rpcdl_paramlist[] ___rpc_proc_response_states_14_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_14_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_14_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_14_1.addParameter(new rpcdl_param(4104, "project", true));
            // exclusions keeps id 6152 so a value obtained from the getter can be passed back
            // unchanged.
            ___rpc_proc_args_14_1.addParameter(new rpcdl_param(6152, "exclusions", true));
            ___rpc_proc_args_14_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_14_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28686, block 14.
            ___rpc_procs.addElement(new rpcdl_procedure(28686, 1, "project_set_package_exclusions", ___rpc_proc_args_14_1, ___rpc_proc_response_states_14_1, ___rpc_proc_retvals_14_1, null, null, false));
            // Procedure project_get_package_name

            // Procedure project_get_package_name version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_15_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_15_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the package name pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_15_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_15_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_15_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_15_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_15_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_15_1.addParameter(new rpcdl_param(16398, "user info", false));

            // package name, id 4104, is the single output of this version.
            ___rpc_proc_retvals_15_1.addParameter(new rpcdl_param(4104, "package name", true));

            // Id 28687, block 15.
            ___rpc_procs.addElement(new rpcdl_procedure(28687, 1, "project_get_package_name", ___rpc_proc_args_15_1, ___rpc_proc_response_states_15_1, ___rpc_proc_retvals_15_1, null, null, false));
            // Procedure project_set_package_name

            // Procedure project_set_package_name version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_16_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_16_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_16_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_16_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_16_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_16_1.addParameter(new rpcdl_param(4104, "project", true));
            // package name is the second argument, id 4104, matching the getter's return id.
            ___rpc_proc_args_16_1.addParameter(new rpcdl_param(4104, "package name", true));
            ___rpc_proc_args_16_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_16_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28688, block 16.
            ___rpc_procs.addElement(new rpcdl_procedure(28688, 1, "project_set_package_name", ___rpc_proc_args_16_1, ___rpc_proc_response_states_16_1, ___rpc_proc_retvals_16_1, null, null, false));
            // Procedure project_get_package_version

            // Procedure project_get_package_version version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_17_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_17_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the package version pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_17_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_17_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_17_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_17_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_17_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_17_1.addParameter(new rpcdl_param(16398, "user info", false));

            // package version, id 4104, is the single output of this version.
            ___rpc_proc_retvals_17_1.addParameter(new rpcdl_param(4104, "package version", true));

            // Id 28689, block 17.
            ___rpc_procs.addElement(new rpcdl_procedure(28689, 1, "project_get_package_version", ___rpc_proc_args_17_1, ___rpc_proc_response_states_17_1, ___rpc_proc_retvals_17_1, null, null, false));
            // Procedure project_set_package_version

            // Procedure project_set_package_version version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_18_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_18_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_18_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_18_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_18_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_18_1.addParameter(new rpcdl_param(4104, "project", true));
            // package version is the second argument, id 4104, matching the getter's return id.
            ___rpc_proc_args_18_1.addParameter(new rpcdl_param(4104, "package version", true));
            ___rpc_proc_args_18_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_18_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28690, block 18.
            ___rpc_procs.addElement(new rpcdl_procedure(28690, 1, "project_set_package_version", ___rpc_proc_args_18_1, ___rpc_proc_response_states_18_1, ___rpc_proc_retvals_18_1, null, null, false));
            // Procedure project_package_open

            // Procedure project_package_open version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_19_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_19_1 = new rpcdl_paramlist();
            // No response states. The result is in the return list below.
            rpcdl_paramlist[] ___rpc_proc_response_states_19_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_19_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_19_1[___rpc_i] = new rpcdl_paramlist();
              }

            // This version takes package path, id 4104, in place of a project argument.
            ___rpc_proc_args_19_1.addParameter(new rpcdl_param(4104, "package path", true));
            ___rpc_proc_args_19_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_19_1.addParameter(new rpcdl_param(16398, "user info", false));

            // package file uses id 4103, not the 4104 used by most single returns in this method.
            ___rpc_proc_retvals_19_1.addParameter(new rpcdl_param(4103, "package file", true));

            // Id 28691, block 19.
            ___rpc_procs.addElement(new rpcdl_procedure(28691, 1, "project_package_open", ___rpc_proc_args_19_1, ___rpc_proc_response_states_19_1, ___rpc_proc_retvals_19_1, null, null, false));
            // Procedure project_get_access_contents

            // Procedure project_get_access_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_20_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_20_1 = new rpcdl_paramlist();
            // No response states. This block and the next form a get/set pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_20_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_20_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_20_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_20_1.addParameter(new rpcdl_param(4104, "project name", true));
            // project name and project path are both id 4104, so only their order distinguishes
            // them.
            ___rpc_proc_args_20_1.addParameter(new rpcdl_param(4104, "project path", true));
            ___rpc_proc_args_20_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_20_1.addParameter(new rpcdl_param(16398, "user info", false));

            // access contents, id 4104, is the value that the setter in the next block takes as
            // its third argument.
            ___rpc_proc_retvals_20_1.addParameter(new rpcdl_param(4104, "access contents", true));

            // Id 28692, block 20.
            ___rpc_procs.addElement(new rpcdl_procedure(28692, 1, "project_get_access_contents", ___rpc_proc_args_20_1, ___rpc_proc_response_states_20_1, ___rpc_proc_retvals_20_1, null, null, false));
            // Procedure project_set_access_contents

            // Procedure project_set_access_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_21_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_21_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_21_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_21_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_21_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_21_1.addParameter(new rpcdl_param(4104, "project name", true));
            ___rpc_proc_args_21_1.addParameter(new rpcdl_param(4104, "project path", true));
            // access contents follows the same project name and project path pair that the getter
            // takes, so its position is third.
            ___rpc_proc_args_21_1.addParameter(new rpcdl_param(4104, "access contents", true));
            ___rpc_proc_args_21_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_21_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28693, block 21.
            ___rpc_procs.addElement(new rpcdl_procedure(28693, 1, "project_set_access_contents", ___rpc_proc_args_21_1, ___rpc_proc_response_states_21_1, ___rpc_proc_retvals_21_1, null, null, false));
            // Procedure project_set_binary_contents

            // Procedure project_set_binary_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_22_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_22_1 = new rpcdl_paramlist();
            // Version 1 has no response states and returns nothing.
            rpcdl_paramlist[] ___rpc_proc_response_states_22_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_22_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_22_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_22_1.addParameter(new rpcdl_param(4104, "reference", true));
            // offset uses id 4099, bytes 6144 and finished 4107. A caller sends reference, offset,
            // bytes and finished in that order before the context pair.
            ___rpc_proc_args_22_1.addParameter(new rpcdl_param(4099, "offset", true));
            ___rpc_proc_args_22_1.addParameter(new rpcdl_param(6144, "bytes", true));
            ___rpc_proc_args_22_1.addParameter(new rpcdl_param(4107, "finished", true));
            ___rpc_proc_args_22_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_22_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28694 with version 1.
            ___rpc_procs.addElement(new rpcdl_procedure(28694, 1, "project_set_binary_contents", ___rpc_proc_args_22_1, ___rpc_proc_response_states_22_1, ___rpc_proc_retvals_22_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_22_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_22_2 = new rpcdl_paramlist();
            // Version 2 again has no response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_22_2 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_22_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_22_2[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(4104, "reference", true));
            // Version 2 inserts uid, id 4104, directly after reference. Every later argument
            // shifts one position compared with version 1.
            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(4104, "uid", true));
            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(4099, "offset", true));
            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(6144, "bytes", true));
            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(4107, "finished", true));
            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_22_2.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28694 with version 2. project_cancel_upload, block 54, gains a uid in its own
            // version 2 in the same position.
            ___rpc_procs.addElement(new rpcdl_procedure(28694, 2, "project_set_binary_contents", ___rpc_proc_args_22_2, ___rpc_proc_response_states_22_2, ___rpc_proc_retvals_22_2, null, null, false));
            // Procedure project_get_binary_contents

            // Procedure project_get_binary_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_23_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_23_1 = new rpcdl_paramlist();
            // Size 1: one response-state list, filled at index 0 with bytes and total size.
            rpcdl_paramlist[] ___rpc_proc_response_states_23_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_23_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_23_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_23_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_23_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_23_1.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_response_states_23_1[0].addParameter(new rpcdl_param(6144, "bytes", true));
            // total size is the one procedure-specific parameter in this method passed false, the
            // same flag the context pair carries. bytes, just above it, is passed true.
            ___rpc_proc_response_states_23_1[0].addParameter(new rpcdl_param(4099, "total size", false));

            // Id 28695 with version 1, which declares no return values.
            ___rpc_procs.addElement(new rpcdl_procedure(28695, 1, "project_get_binary_contents", ___rpc_proc_args_23_1, ___rpc_proc_response_states_23_1, ___rpc_proc_retvals_23_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_23_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_23_2 = new rpcdl_paramlist();
            // Version 2 keeps the same single response-state list.
            rpcdl_paramlist[] ___rpc_proc_response_states_23_2 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_23_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_23_2[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_23_2.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_23_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_23_2.addParameter(new rpcdl_param(16398, "user info", false));

            // Response state 0 is identical in both versions: bytes with id 6144 and true, then
            // total size with id 4099 and false.
            ___rpc_proc_response_states_23_2[0].addParameter(new rpcdl_param(6144, "bytes", true));
            ___rpc_proc_response_states_23_2[0].addParameter(new rpcdl_param(4099, "total size", false));

            // is_truncated, id 4107, is the only addition in version 2. The arguments and the
            // response state are unchanged from version 1.
            ___rpc_proc_retvals_23_2.addParameter(new rpcdl_param(4107, "is_truncated", true));

            // Id 28695 with version 2, placed directly after version 1 in the table.
            ___rpc_procs.addElement(new rpcdl_procedure(28695, 2, "project_get_binary_contents", ___rpc_proc_args_23_2, ___rpc_proc_response_states_23_2, ___rpc_proc_retvals_23_2, null, null, false));
            // Procedure get_default_encoding

            // Procedure get_default_encoding version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_24_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_24_1 = new rpcdl_paramlist();
            // No response states. The result is in the return list below.
            rpcdl_paramlist[] ___rpc_proc_response_states_24_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_24_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_24_1[___rpc_i] = new rpcdl_paramlist();
              }

            // There are no procedure-specific arguments. The argument list consists of the context
            // pair alone.
            ___rpc_proc_args_24_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_24_1.addParameter(new rpcdl_param(16398, "user info", false));

            // encoding, id 4104, is the single return value.
            ___rpc_proc_retvals_24_1.addParameter(new rpcdl_param(4104, "encoding", true));

            // Id 28696, block 24.
            ___rpc_procs.addElement(new rpcdl_procedure(28696, 1, "get_default_encoding", ___rpc_proc_args_24_1, ___rpc_proc_response_states_24_1, ___rpc_proc_retvals_24_1, null, null, false));
            // Procedure cancel_file_download

            // Procedure cancel_file_download version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_25_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_25_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_25_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_25_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_25_1[___rpc_i] = new rpcdl_paramlist();
              }

            // reference, id 4104, is the only procedure-specific argument. It has the same name
            // and id as the first argument of the binary-contents procedures.
            ___rpc_proc_args_25_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_25_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_25_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28697, block 25.
            ___rpc_procs.addElement(new rpcdl_procedure(28697, 1, "cancel_file_download", ___rpc_proc_args_25_1, ___rpc_proc_response_states_25_1, ___rpc_proc_retvals_25_1, null, null, false));
            // Procedure watch_project_filesystem

            // Procedure watch_project_filesystem version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_26_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_26_1 = new rpcdl_paramlist();
            // Size 1: one response-state list with three parameters and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_26_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_26_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_26_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_26_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_26_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_26_1.addParameter(new rpcdl_param(16398, "user info", false));

            // change type, path and old path, all id 4104, are added to response state 0 in this
            // order, so their position is the only thing that separates them.
            ___rpc_proc_response_states_26_1[0].addParameter(new rpcdl_param(4104, "change type", true));
            ___rpc_proc_response_states_26_1[0].addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_response_states_26_1[0].addParameter(new rpcdl_param(4104, "old path", true));

            // Id 28698. stop_filesystem_watcher, block 80, takes project name with id 4111 rather
            // than this block's project with id 4104.
            ___rpc_procs.addElement(new rpcdl_procedure(28698, 1, "watch_project_filesystem", ___rpc_proc_args_26_1, ___rpc_proc_response_states_26_1, ___rpc_proc_retvals_26_1, null, null, false));
            // Procedure get_executable_info

            // Procedure get_executable_info version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_27_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_27_1 = new rpcdl_paramlist();
            // No response states. The outputs are the two return values below.
            rpcdl_paramlist[] ___rpc_proc_response_states_27_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_27_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_27_1[___rpc_i] = new rpcdl_paramlist();
              }

            // process type then override path, both id 4104.
            ___rpc_proc_args_27_1.addParameter(new rpcdl_param(4104, "process type", true));
            ___rpc_proc_args_27_1.addParameter(new rpcdl_param(4104, "override path", true));
            ___rpc_proc_args_27_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_27_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Two return values, state then versioninfo, both id 4104, so their order is fixed by
            // these two lines alone.
            ___rpc_proc_retvals_27_1.addParameter(new rpcdl_param(4104, "state", true));
            ___rpc_proc_retvals_27_1.addParameter(new rpcdl_param(4104, "versioninfo", true));

            // Id 28699, block 27.
            ___rpc_procs.addElement(new rpcdl_procedure(28699, 1, "get_executable_info", ___rpc_proc_args_27_1, ___rpc_proc_response_states_27_1, ___rpc_proc_retvals_27_1, null, null, false));
            // Procedure project_get_aliases

            // Procedure project_get_aliases version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_28_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_28_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the aliases pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_28_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_28_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_28_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_28_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_28_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_28_1.addParameter(new rpcdl_param(16398, "user info", false));

            // aliases uses id 6152, the same id as exclusions and mailinglists.
            ___rpc_proc_retvals_28_1.addParameter(new rpcdl_param(6152, "aliases", true));

            // Id 28700, block 28.
            ___rpc_procs.addElement(new rpcdl_procedure(28700, 1, "project_get_aliases", ___rpc_proc_args_28_1, ___rpc_proc_response_states_28_1, ___rpc_proc_retvals_28_1, null, null, false));
            // Procedure project_set_aliases

            // Procedure project_set_aliases version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_29_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_29_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_29_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_29_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_29_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_29_1.addParameter(new rpcdl_param(4104, "project", true));
            // aliases is the second argument with id 6152, matching the getter's return.
            ___rpc_proc_args_29_1.addParameter(new rpcdl_param(6152, "aliases", true));
            ___rpc_proc_args_29_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_29_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28701, block 29.
            ___rpc_procs.addElement(new rpcdl_procedure(28701, 1, "project_set_aliases", ___rpc_proc_args_29_1, ___rpc_proc_response_states_29_1, ___rpc_proc_retvals_29_1, null, null, false));
            // Procedure project_get_alias_assignments

            // Procedure project_get_alias_assignments version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_30_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_30_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the alias assignments pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_30_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_30_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_30_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_30_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_30_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_30_1.addParameter(new rpcdl_param(16398, "user info", false));

            // assignments uses id 4104, not the 6152 used for the aliases themselves.
            ___rpc_proc_retvals_30_1.addParameter(new rpcdl_param(4104, "assignments", true));

            // Id 28702, block 30.
            ___rpc_procs.addElement(new rpcdl_procedure(28702, 1, "project_get_alias_assignments", ___rpc_proc_args_30_1, ___rpc_proc_response_states_30_1, ___rpc_proc_retvals_30_1, null, null, false));
            // Procedure project_set_alias_assignments

            // Procedure project_set_alias_assignments version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_31_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_31_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_31_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_31_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_31_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_31_1.addParameter(new rpcdl_param(4104, "project", true));
            // assignments keeps id 4104, matching the getter's return.
            ___rpc_proc_args_31_1.addParameter(new rpcdl_param(4104, "assignments", true));
            ___rpc_proc_args_31_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_31_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28703, block 31.
            ___rpc_procs.addElement(new rpcdl_procedure(28703, 1, "project_set_alias_assignments", ___rpc_proc_args_31_1, ___rpc_proc_response_states_31_1, ___rpc_proc_retvals_31_1, null, null, false));
            // Procedure run_process

            // Procedure run_process version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_32_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_32_1 = new rpcdl_paramlist();
            // Size 2: two response-state lists. Index 0 carries process id and index 1 carries
            // output and flag. Both indexes exist only because the size is 2.
            rpcdl_paramlist[] ___rpc_proc_response_states_32_1 = new rpcdl_paramlist[2];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_32_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_32_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_32_1.addParameter(new rpcdl_param(4104, "project", true));
            // param uses id 4102, the same id as options in the checkpoint procedures.
            ___rpc_proc_args_32_1.addParameter(new rpcdl_param(4102, "param", true));
            ___rpc_proc_args_32_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_32_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Response state 0 holds process id with id 4098. abort_process, block 33, takes an
            // argument with that same name and id.
            ___rpc_proc_response_states_32_1[0].addParameter(new rpcdl_param(4098, "process id", true));

            // Response state 1 holds output then flag, both id 4104. Adding a third state would
            // need a larger array above, not just a new index.
            ___rpc_proc_response_states_32_1[1].addParameter(new rpcdl_param(4104, "output", true));
            ___rpc_proc_response_states_32_1[1].addParameter(new rpcdl_param(4104, "flag", true));

            // Id 28704 with version 1, which has no return values.
            ___rpc_procs.addElement(new rpcdl_procedure(28704, 1, "run_process", ___rpc_proc_args_32_1, ___rpc_proc_response_states_32_1, ___rpc_proc_retvals_32_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_32_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_32_2 = new rpcdl_paramlist();
            // Version 2 keeps both response-state lists.
            rpcdl_paramlist[] ___rpc_proc_response_states_32_2 = new rpcdl_paramlist[2];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_32_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_32_2[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_32_2.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_32_2.addParameter(new rpcdl_param(4102, "param", true));
            ___rpc_proc_args_32_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_32_2.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_response_states_32_2[0].addParameter(new rpcdl_param(4098, "process id", true));

            ___rpc_proc_response_states_32_2[1].addParameter(new rpcdl_param(4104, "output", true));
            ___rpc_proc_response_states_32_2[1].addParameter(new rpcdl_param(4104, "flag", true));

            // exit code, id 4098, is the only difference from version 1. Arguments and both
            // response states are unchanged.
            ___rpc_proc_retvals_32_2.addParameter(new rpcdl_param(4098, "exit code", true));

            // Id 28704 with version 2.
            ___rpc_procs.addElement(new rpcdl_procedure(28704, 2, "run_process", ___rpc_proc_args_32_2, ___rpc_proc_response_states_32_2, ___rpc_proc_retvals_32_2, null, null, false));
            // Parameter set 3
            rpcdl_paramlist ___rpc_proc_args_32_3 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_32_3 = new rpcdl_paramlist();
            // Version 3 still has two response-state lists, but list 1 grows to three parameters.
            rpcdl_paramlist[] ___rpc_proc_response_states_32_3 = new rpcdl_paramlist[2];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_32_3.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_32_3[___rpc_i] = new rpcdl_paramlist();
              }

            // In version 3 project switches from id 4104 to 4111. This is the only argument change
            // across the three versions.
            ___rpc_proc_args_32_3.addParameter(new rpcdl_param(4111, "project", true));
            ___rpc_proc_args_32_3.addParameter(new rpcdl_param(4102, "param", true));
            ___rpc_proc_args_32_3.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_32_3.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_response_states_32_3[0].addParameter(new rpcdl_param(4098, "process id", true));

            // output also switches to id 4111, and source, id 4104, is appended after flag.
            // Response state 1 now has three parameters: output, flag and source.
            ___rpc_proc_response_states_32_3[1].addParameter(new rpcdl_param(4111, "output", true));
            ___rpc_proc_response_states_32_3[1].addParameter(new rpcdl_param(4104, "flag", true));
            ___rpc_proc_response_states_32_3[1].addParameter(new rpcdl_param(4104, "source", true));

            // Version 3 keeps the exit code return from version 2, with the same id, 4098.
            ___rpc_proc_retvals_32_3.addParameter(new rpcdl_param(4098, "exit code", true));

            // Id 28704 with version 3. run_process is the only procedure in this method with three
            // versions.
            ___rpc_procs.addElement(new rpcdl_procedure(28704, 3, "run_process", ___rpc_proc_args_32_3, ___rpc_proc_response_states_32_3, ___rpc_proc_retvals_32_3, null, null, false));
            // Procedure abort_process

            // Procedure abort_process version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_33_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_33_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_33_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_33_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_33_1[___rpc_i] = new rpcdl_paramlist();
              }

            // process id, id 4098, matches the first response state of run_process, so a value
            // received there can be passed here as is.
            ___rpc_proc_args_33_1.addParameter(new rpcdl_param(4098, "process id", true));
            ___rpc_proc_args_33_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_33_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28705, block 33.
            ___rpc_procs.addElement(new rpcdl_procedure(28705, 1, "abort_process", ___rpc_proc_args_33_1, ___rpc_proc_response_states_33_1, ___rpc_proc_retvals_33_1, null, null, false));
            // Procedure get_package_info

            // Procedure get_package_info version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_34_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_34_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the package info pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_34_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_34_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_34_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_34_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_34_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_34_1.addParameter(new rpcdl_param(16398, "user info", false));

            // package info uses id 4103, which the setter in the next block takes as its second
            // argument.
            ___rpc_proc_retvals_34_1.addParameter(new rpcdl_param(4103, "package info", true));

            // Id 28706, block 34.
            ___rpc_procs.addElement(new rpcdl_procedure(28706, 1, "get_package_info", ___rpc_proc_args_34_1, ___rpc_proc_response_states_34_1, ___rpc_proc_retvals_34_1, null, null, false));
            // Procedure set_package_info

            // Procedure set_package_info version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_35_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_35_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_35_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_35_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_35_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_35_1.addParameter(new rpcdl_param(4104, "project", true));
            // package info keeps id 4103, matching the getter's return.
            ___rpc_proc_args_35_1.addParameter(new rpcdl_param(4103, "package info", true));
            ___rpc_proc_args_35_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_35_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28707, block 35.
            ___rpc_procs.addElement(new rpcdl_procedure(28707, 1, "set_package_info", ___rpc_proc_args_35_1, ___rpc_proc_response_states_35_1, ___rpc_proc_retvals_35_1, null, null, false));
            // Procedure workbench_upload_binary_contents

            // Procedure workbench_upload_binary_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_36_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_36_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_36_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_36_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_36_1[___rpc_i] = new rpcdl_paramlist();
              }

            // The argument shape matches project_set_binary_contents version 1, except that path
            // replaces reference: offset 4099, bytes 6144 and finished 4107 follow in the same
            // order.
            ___rpc_proc_args_36_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_36_1.addParameter(new rpcdl_param(4099, "offset", true));
            ___rpc_proc_args_36_1.addParameter(new rpcdl_param(6144, "bytes", true));
            ___rpc_proc_args_36_1.addParameter(new rpcdl_param(4107, "finished", true));
            ___rpc_proc_args_36_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_36_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28708, block 36.
            ___rpc_procs.addElement(new rpcdl_procedure(28708, 1, "workbench_upload_binary_contents", ___rpc_proc_args_36_1, ___rpc_proc_response_states_36_1, ___rpc_proc_retvals_36_1, null, null, false));
            // Procedure list_project_user_space_files

            // Procedure list_project_user_space_files version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_37_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_37_1 = new rpcdl_paramlist();
            // No response states. The outputs are the two return values below.
            rpcdl_paramlist[] ___rpc_proc_response_states_37_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_37_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_37_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_37_1.addParameter(new rpcdl_param(4104, "project", true));
            // project, user and path, all id 4104. Blocks 38 and 91 take this same three-argument
            // sequence.
            ___rpc_proc_args_37_1.addParameter(new rpcdl_param(4104, "user", true));
            ___rpc_proc_args_37_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_37_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_37_1.addParameter(new rpcdl_param(16398, "user info", false));

            // paths uses id 6152 and timestamps 6147, returned in that order.
            ___rpc_proc_retvals_37_1.addParameter(new rpcdl_param(6152, "paths", true));
            ___rpc_proc_retvals_37_1.addParameter(new rpcdl_param(6147, "timestamps", true));

            // Id 28709, block 37.
            ___rpc_procs.addElement(new rpcdl_procedure(28709, 1, "list_project_user_space_files", ___rpc_proc_args_37_1, ___rpc_proc_response_states_37_1, ___rpc_proc_retvals_37_1, null, null, false));
            // Procedure get_project_user_space_file_info

            // Procedure get_project_user_space_file_info version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_38_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_38_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_38_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_38_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_38_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_38_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_38_1.addParameter(new rpcdl_param(4104, "user", true));
            ___rpc_proc_args_38_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_38_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_38_1.addParameter(new rpcdl_param(16398, "user info", false));

            // timestamp uses id 4099, the same id as offset and total size elsewhere in this
            // method.
            ___rpc_proc_retvals_38_1.addParameter(new rpcdl_param(4099, "timestamp", true));

            // Id 28710, block 38.
            ___rpc_procs.addElement(new rpcdl_procedure(28710, 1, "get_project_user_space_file_info", ___rpc_proc_args_38_1, ___rpc_proc_response_states_38_1, ___rpc_proc_retvals_38_1, null, null, false));
            // Procedure project_create_folder

            // Procedure project_create_folder version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_39_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_39_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_39_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_39_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_39_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_39_1.addParameter(new rpcdl_param(4104, "project", true));
            // parent path then name, both id 4104, after project.
            ___rpc_proc_args_39_1.addParameter(new rpcdl_param(4104, "parent path", true));
            ___rpc_proc_args_39_1.addParameter(new rpcdl_param(4104, "name", true));
            ___rpc_proc_args_39_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_39_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28711. full_filesystem_create_folder, block 83, uses id 4111 for its arguments
            // and also declares a return value.
            ___rpc_procs.addElement(new rpcdl_procedure(28711, 1, "project_create_folder", ___rpc_proc_args_39_1, ___rpc_proc_response_states_39_1, ___rpc_proc_retvals_39_1, null, null, false));
            // Procedure project_get_mailinglists

            // Procedure project_get_mailinglists version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_40_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_40_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the mailinglists pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_40_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_40_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_40_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_40_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_40_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_40_1.addParameter(new rpcdl_param(16398, "user info", false));

            // mailinglists uses id 6152, the setter's second-argument id.
            ___rpc_proc_retvals_40_1.addParameter(new rpcdl_param(6152, "mailinglists", true));

            // Id 28712, block 40.
            ___rpc_procs.addElement(new rpcdl_procedure(28712, 1, "project_get_mailinglists", ___rpc_proc_args_40_1, ___rpc_proc_response_states_40_1, ___rpc_proc_retvals_40_1, null, null, false));
            // Procedure project_set_mailinglists

            // Procedure project_set_mailinglists version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_41_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_41_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_41_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_41_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_41_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_41_1.addParameter(new rpcdl_param(4104, "project", true));
            // mailinglists keeps id 6152, matching the getter.
            ___rpc_proc_args_41_1.addParameter(new rpcdl_param(6152, "mailinglists", true));
            ___rpc_proc_args_41_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_41_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28713, block 41.
            ___rpc_procs.addElement(new rpcdl_procedure(28713, 1, "project_set_mailinglists", ___rpc_proc_args_41_1, ___rpc_proc_response_states_41_1, ___rpc_proc_retvals_41_1, null, null, false));
            // Procedure project_get_mailinglists_assignments

            // Procedure project_get_mailinglists_assignments version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_42_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_42_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the mailinglists assignments pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_42_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_42_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_42_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_42_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_42_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_42_1.addParameter(new rpcdl_param(16398, "user info", false));

            // This return is named mailinglists like block 40's, but uses id 4104 instead of 6152.
            // The two values cannot be swapped on the strength of the name alone.
            ___rpc_proc_retvals_42_1.addParameter(new rpcdl_param(4104, "mailinglists", true));

            // Id 28714, block 42.
            ___rpc_procs.addElement(new rpcdl_procedure(28714, 1, "project_get_mailinglists_assignments", ___rpc_proc_args_42_1, ___rpc_proc_response_states_42_1, ___rpc_proc_retvals_42_1, null, null, false));
            // Procedure project_set_mailinglists_assignments

            // Procedure project_set_mailinglists_assignments version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_43_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_43_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_43_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_43_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_43_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_43_1.addParameter(new rpcdl_param(4104, "project", true));
            // The second argument uses id 4104, matching the getter in block 42, not the 6152 of
            // block 41.
            ___rpc_proc_args_43_1.addParameter(new rpcdl_param(4104, "mailinglists", true));
            ___rpc_proc_args_43_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_43_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28715, block 43.
            ___rpc_procs.addElement(new rpcdl_procedure(28715, 1, "project_set_mailinglists_assignments", ___rpc_proc_args_43_1, ___rpc_proc_response_states_43_1, ___rpc_proc_retvals_43_1, null, null, false));
            // Procedure project_get_emailobjects

            // Procedure project_get_emailobjects version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_44_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_44_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the emailobjects pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_44_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_44_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_44_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_44_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_44_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_44_1.addParameter(new rpcdl_param(16398, "user info", false));

            // emailobjects uses id 6152, the setter's second-argument id.
            ___rpc_proc_retvals_44_1.addParameter(new rpcdl_param(6152, "emailobjects", true));

            // Id 28716, block 44.
            ___rpc_procs.addElement(new rpcdl_procedure(28716, 1, "project_get_emailobjects", ___rpc_proc_args_44_1, ___rpc_proc_response_states_44_1, ___rpc_proc_retvals_44_1, null, null, false));
            // Procedure project_set_emailobjects

            // Procedure project_set_emailobjects version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_45_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_45_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_45_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_45_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_45_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_45_1.addParameter(new rpcdl_param(4104, "project", true));
            // emailobjects keeps id 6152, matching the getter.
            ___rpc_proc_args_45_1.addParameter(new rpcdl_param(6152, "emailobjects", true));
            ___rpc_proc_args_45_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_45_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28717, block 45.
            ___rpc_procs.addElement(new rpcdl_procedure(28717, 1, "project_set_emailobjects", ___rpc_proc_args_45_1, ___rpc_proc_response_states_45_1, ___rpc_proc_retvals_45_1, null, null, false));
            // Procedure project_get_emailobjects_assignments

            // Procedure project_get_emailobjects_assignments version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_46_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_46_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the emailobjects assignments pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_46_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_46_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_46_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_46_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_46_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_46_1.addParameter(new rpcdl_param(16398, "user info", false));

            // This return uses id 4103, whereas the mailinglists assignments pair uses 4104, so
            // the two families do not share an id here.
            ___rpc_proc_retvals_46_1.addParameter(new rpcdl_param(4103, "emailobjects", true));

            // Id 28718, block 46.
            ___rpc_procs.addElement(new rpcdl_procedure(28718, 1, "project_get_emailobjects_assignments", ___rpc_proc_args_46_1, ___rpc_proc_response_states_46_1, ___rpc_proc_retvals_46_1, null, null, false));
            // Procedure project_set_emailobjects_assignments

            // Procedure project_set_emailobjects_assignments version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_47_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_47_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_47_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_47_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_47_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_47_1.addParameter(new rpcdl_param(4104, "project", true));
            // The second argument uses id 4103, matching the getter in block 46.
            ___rpc_proc_args_47_1.addParameter(new rpcdl_param(4103, "emailobjects", true));
            ___rpc_proc_args_47_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_47_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28719, block 47.
            ___rpc_procs.addElement(new rpcdl_procedure(28719, 1, "project_set_emailobjects_assignments", ___rpc_proc_args_47_1, ___rpc_proc_response_states_47_1, ___rpc_proc_retvals_47_1, null, null, false));
            // Procedure project_get_logfile_path

            // Procedure project_get_logfile_path version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_48_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_48_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the logfile path pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_48_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_48_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_48_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_48_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_48_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_48_1.addParameter(new rpcdl_param(16398, "user info", false));

            // logfile path uses id 4104, the setter's second-argument id.
            ___rpc_proc_retvals_48_1.addParameter(new rpcdl_param(4104, "logfile path", true));

            // Id 28720, block 48.
            ___rpc_procs.addElement(new rpcdl_procedure(28720, 1, "project_get_logfile_path", ___rpc_proc_args_48_1, ___rpc_proc_response_states_48_1, ___rpc_proc_retvals_48_1, null, null, false));
            // Procedure project_set_logfile_path

            // Procedure project_set_logfile_path version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_49_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_49_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_49_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_49_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_49_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_49_1.addParameter(new rpcdl_param(4104, "project", true));
            // logfile path is the second argument, id 4104, matching the getter.
            ___rpc_proc_args_49_1.addParameter(new rpcdl_param(4104, "logfile path", true));
            ___rpc_proc_args_49_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_49_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28721, block 49.
            ___rpc_procs.addElement(new rpcdl_procedure(28721, 1, "project_set_logfile_path", ___rpc_proc_args_49_1, ___rpc_proc_response_states_49_1, ___rpc_proc_retvals_49_1, null, null, false));
            // Procedure get_projects_directory

            // Procedure get_projects_directory version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_50_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_50_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_50_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_50_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_50_1[___rpc_i] = new rpcdl_paramlist();
              }

            // As in get_default_encoding, the argument list is the context pair alone.
            ___rpc_proc_args_50_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_50_1.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_retvals_50_1.addParameter(new rpcdl_param(4104, "projects directory", true));

            // Id 28722, block 50.
            ___rpc_procs.addElement(new rpcdl_procedure(28722, 1, "get_projects_directory", ___rpc_proc_args_50_1, ___rpc_proc_response_states_50_1, ___rpc_proc_retvals_50_1, null, null, false));
            // Procedure project_get_filesystem_desc

            // Procedure project_get_filesystem_desc version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_51_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_51_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_51_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_51_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_51_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_51_1.addParameter(new rpcdl_param(4104, "project", true));
            // filesystem context is the second argument, id 4104, after project.
            ___rpc_proc_args_51_1.addParameter(new rpcdl_param(4104, "filesystem context", true));
            ___rpc_proc_args_51_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_51_1.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_retvals_51_1.addParameter(new rpcdl_param(4104, "filesystem desc", true));

            // Id 28723, block 51.
            ___rpc_procs.addElement(new rpcdl_procedure(28723, 1, "project_get_filesystem_desc", ___rpc_proc_args_51_1, ___rpc_proc_response_states_51_1, ___rpc_proc_retvals_51_1, null, null, false));
            // Procedure project_get_project_path

            // Procedure project_get_project_path version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_52_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_52_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_52_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_52_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_52_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_52_1.addParameter(new rpcdl_param(4104, "project", true));
            // system path, id 4104, is the second argument, after project.
            ___rpc_proc_args_52_1.addParameter(new rpcdl_param(4104, "system path", true));
            ___rpc_proc_args_52_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_52_1.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_retvals_52_1.addParameter(new rpcdl_param(4104, "path", true));

            // Id 28724, block 52.
            ___rpc_procs.addElement(new rpcdl_procedure(28724, 1, "project_get_project_path", ___rpc_proc_args_52_1, ___rpc_proc_response_states_52_1, ___rpc_proc_retvals_52_1, null, null, false));
            // Procedure project_get_special_properties

            // Procedure project_get_special_properties version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_53_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_53_1 = new rpcdl_paramlist();
            // No response states. The outputs are the two return values below.
            rpcdl_paramlist[] ___rpc_proc_response_states_53_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_53_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_53_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_53_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_53_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_53_1.addParameter(new rpcdl_param(16398, "user info", false));

            // type names then values, both id 6152, so their order is fixed by these two lines
            // alone.
            ___rpc_proc_retvals_53_1.addParameter(new rpcdl_param(6152, "type names", true));
            ___rpc_proc_retvals_53_1.addParameter(new rpcdl_param(6152, "values", true));

            // Id 28725, block 53.
            ___rpc_procs.addElement(new rpcdl_procedure(28725, 1, "project_get_special_properties", ___rpc_proc_args_53_1, ___rpc_proc_response_states_53_1, ___rpc_proc_retvals_53_1, null, null, false));
            // Procedure project_cancel_upload

            // Procedure project_cancel_upload version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_54_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_54_1 = new rpcdl_paramlist();
            // Version 1 has no response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_54_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_54_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_54_1[___rpc_i] = new rpcdl_paramlist();
              }

            // project reference, id 4104, is the only procedure-specific argument in version 1.
            ___rpc_proc_args_54_1.addParameter(new rpcdl_param(4104, "project reference", true));
            ___rpc_proc_args_54_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_54_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28726 with version 1.
            ___rpc_procs.addElement(new rpcdl_procedure(28726, 1, "project_cancel_upload", ___rpc_proc_args_54_1, ___rpc_proc_response_states_54_1, ___rpc_proc_retvals_54_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_54_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_54_2 = new rpcdl_paramlist();
            // Version 2 again declares no response states.
            rpcdl_paramlist[] ___rpc_proc_response_states_54_2 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_54_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_54_2[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_54_2.addParameter(new rpcdl_param(4104, "project reference", true));
            // Version 2 inserts uid, id 4104, directly after project reference, the same change
            // that project_set_binary_contents makes in its own version 2.
            ___rpc_proc_args_54_2.addParameter(new rpcdl_param(4104, "uid", true));
            ___rpc_proc_args_54_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_54_2.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28726 with version 2.
            ___rpc_procs.addElement(new rpcdl_procedure(28726, 2, "project_cancel_upload", ___rpc_proc_args_54_2, ___rpc_proc_response_states_54_2, ___rpc_proc_retvals_54_2, null, null, false));
            // Procedure get_config_contents

            // Procedure get_config_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_55_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_55_1 = new rpcdl_paramlist();
            // Size 2: response state 0 carries config file and state 1 carries sender and update
            // file. There are no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_55_1 = new rpcdl_paramlist[2];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_55_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_55_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_55_1.addParameter(new rpcdl_param(4104, "id", true));
            ___rpc_proc_args_55_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_55_1.addParameter(new rpcdl_param(16398, "user info", false));

            // config file, id 4103, is the only parameter of response state 0.
            ___rpc_proc_response_states_55_1[0].addParameter(new rpcdl_param(4103, "config file", true));

            // Response state 1 holds sender, id 4104, then update file, id 4103.
            // get_project_access_config version 2 declares its own state 1 with exactly this pair.
            ___rpc_proc_response_states_55_1[1].addParameter(new rpcdl_param(4104, "sender", true));
            ___rpc_proc_response_states_55_1[1].addParameter(new rpcdl_param(4103, "update file", true));

            // Id 28727, block 55.
            ___rpc_procs.addElement(new rpcdl_procedure(28727, 1, "get_config_contents", ___rpc_proc_args_55_1, ___rpc_proc_response_states_55_1, ___rpc_proc_retvals_55_1, null, null, false));
            // Procedure modify_config

            // Procedure modify_config version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_56_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_56_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_56_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_56_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_56_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_56_1.addParameter(new rpcdl_param(4104, "sender", true));
            // changes, id 4103, follows sender, id 4104. send_project_access_changes, block 86,
            // takes the same two ids, but names its first parameter sender id.
            ___rpc_proc_args_56_1.addParameter(new rpcdl_param(4103, "changes", true));
            ___rpc_proc_args_56_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_56_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28728, block 56.
            ___rpc_procs.addElement(new rpcdl_procedure(28728, 1, "modify_config", ___rpc_proc_args_56_1, ___rpc_proc_response_states_56_1, ___rpc_proc_retvals_56_1, null, null, false));
            // Procedure get_project_access_config

            // Procedure get_project_access_config version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_57_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_57_1 = new rpcdl_paramlist();
            // Version 1 has no response states. Its outputs are the two return values below.
            rpcdl_paramlist[] ___rpc_proc_response_states_57_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_57_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_57_1[___rpc_i] = new rpcdl_paramlist();
              }

            // Version 1 takes only the context pair.
            ___rpc_proc_args_57_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_57_1.addParameter(new rpcdl_param(16398, "user info", false));

            // project names then config contents, both id 6152. Version 2 moves this same pair
            // into response state 0.
            ___rpc_proc_retvals_57_1.addParameter(new rpcdl_param(6152, "project names", true));
            ___rpc_proc_retvals_57_1.addParameter(new rpcdl_param(6152, "config contents", true));

            // Id 28729 with version 1.
            ___rpc_procs.addElement(new rpcdl_procedure(28729, 1, "get_project_access_config", ___rpc_proc_args_57_1, ___rpc_proc_response_states_57_1, ___rpc_proc_retvals_57_1, null, null, false));
            // Parameter set 2
            rpcdl_paramlist ___rpc_proc_args_57_2 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_57_2 = new rpcdl_paramlist();
            // Version 2 has two response-state lists and an empty return list, so its outputs move
            // entirely out of the return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_57_2 = new rpcdl_paramlist[2];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_57_2.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_57_2[___rpc_i] = new rpcdl_paramlist();
              }

            // Version 2 adds client key, id 4104, as the only procedure-specific argument.
            ___rpc_proc_args_57_2.addParameter(new rpcdl_param(4104, "client key", true));
            ___rpc_proc_args_57_2.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_57_2.addParameter(new rpcdl_param(16398, "user info", false));

            // Response state 0 carries the same project names and config contents pair, with the
            // same ids, that version 1 returns.
            ___rpc_proc_response_states_57_2[0].addParameter(new rpcdl_param(6152, "project names", true));
            ___rpc_proc_response_states_57_2[0].addParameter(new rpcdl_param(6152, "config contents", true));

            // Response state 1 repeats the sender and update file pair from get_config_contents,
            // in the same order and with the same ids.
            ___rpc_proc_response_states_57_2[1].addParameter(new rpcdl_param(4104, "sender", true));
            ___rpc_proc_response_states_57_2[1].addParameter(new rpcdl_param(4103, "update file", true));

            // Id 28729 with version 2.
            ___rpc_procs.addElement(new rpcdl_procedure(28729, 2, "get_project_access_config", ___rpc_proc_args_57_2, ___rpc_proc_response_states_57_2, ___rpc_proc_retvals_57_2, null, null, false));
            // Procedure set_project_access_config

            // Procedure set_project_access_config version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_58_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_58_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_58_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_58_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_58_1[___rpc_i] = new rpcdl_paramlist();
              }

            // projects then config contents, both id 6152. This is the same pair of ids that
            // get_project_access_config version 1 returns, though the first one is named
            // differently here.
            ___rpc_proc_args_58_1.addParameter(new rpcdl_param(6152, "projects", true));
            ___rpc_proc_args_58_1.addParameter(new rpcdl_param(6152, "config contents", true));
            ___rpc_proc_args_58_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_58_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28730, block 58.
            ___rpc_procs.addElement(new rpcdl_procedure(28730, 1, "set_project_access_config", ___rpc_proc_args_58_1, ___rpc_proc_response_states_58_1, ___rpc_proc_retvals_58_1, null, null, false));
            // Procedure project_find_replace_text_in_files

            // Procedure project_find_replace_text_in_files version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_59_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_59_1 = new rpcdl_paramlist();
            // Size 2: response state 0 carries results and state 1 carries error. Both are id 4103
            // and each list holds one parameter.
            rpcdl_paramlist[] ___rpc_proc_response_states_59_1 = new rpcdl_paramlist[2];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_59_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_59_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(4104, "search string", true));
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(4104, "replace string", true));
            // search options uses id 4103, unlike the three string-like arguments before it, which
            // use 4104.
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(4103, "search options", true));
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(4104, "search root", true));
            // abort token is the sixth argument. abort_find, block 60, takes a parameter of the
            // same name and id, 4104.
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_59_1.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_response_states_59_1[0].addParameter(new rpcdl_param(4103, "results", true));

            ___rpc_proc_response_states_59_1[1].addParameter(new rpcdl_param(4103, "error", true));

            // finished args, id 4103, is the single return value. The checkpoint procedures return
            // a parameter with the same name and id.
            ___rpc_proc_retvals_59_1.addParameter(new rpcdl_param(4103, "finished args", true));

            // Id 28731, block 59.
            ___rpc_procs.addElement(new rpcdl_procedure(28731, 1, "project_find_replace_text_in_files", ___rpc_proc_args_59_1, ___rpc_proc_response_states_59_1, ___rpc_proc_retvals_59_1, null, null, false));
            // Procedure abort_find

            // Procedure abort_find version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_60_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_60_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_60_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_60_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_60_1[___rpc_i] = new rpcdl_paramlist();
              }

            // abort token, id 4104, is the only procedure-specific argument.
            ___rpc_proc_args_60_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_60_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_60_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28732, block 60.
            ___rpc_procs.addElement(new rpcdl_procedure(28732, 1, "abort_find", ___rpc_proc_args_60_1, ___rpc_proc_response_states_60_1, ___rpc_proc_retvals_60_1, null, null, false));
            // Procedure project_checkpoint_list

            // Procedure project_checkpoint_list version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_61_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_61_1 = new rpcdl_paramlist();
            // Size 1: response state 0 carries results. Blocks 61 to 64 share this exact shape.
            rpcdl_paramlist[] ___rpc_proc_response_states_61_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_61_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_61_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_61_1.addParameter(new rpcdl_param(4104, "project", true));
            // options, id 4102, then abort token, id 4104, after project. This argument sequence
            // is identical in blocks 61 to 64 and block 81.
            ___rpc_proc_args_61_1.addParameter(new rpcdl_param(4102, "options", true));
            ___rpc_proc_args_61_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_61_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_61_1.addParameter(new rpcdl_param(16398, "user info", false));

            ___rpc_proc_response_states_61_1[0].addParameter(new rpcdl_param(4103, "results", true));

            // finished args, id 4103, is the single return value.
            ___rpc_proc_retvals_61_1.addParameter(new rpcdl_param(4103, "finished args", true));

            // Id 28733, block 61.
            ___rpc_procs.addElement(new rpcdl_procedure(28733, 1, "project_checkpoint_list", ___rpc_proc_args_61_1, ___rpc_proc_response_states_61_1, ___rpc_proc_retvals_61_1, null, null, false));
            // Procedure project_checkpoint_diff

            // Procedure project_checkpoint_diff version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_62_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_62_1 = new rpcdl_paramlist();
            // Size 1, the same response-state shape as project_checkpoint_list.
            rpcdl_paramlist[] ___rpc_proc_response_states_62_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_62_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_62_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_62_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_62_1.addParameter(new rpcdl_param(4102, "options", true));
            ___rpc_proc_args_62_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_62_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_62_1.addParameter(new rpcdl_param(16398, "user info", false));

            // results, id 4103, is the only parameter of response state 0.
            ___rpc_proc_response_states_62_1[0].addParameter(new rpcdl_param(4103, "results", true));

            ___rpc_proc_retvals_62_1.addParameter(new rpcdl_param(4103, "finished args", true));

            // Id 28734, block 62. Its parameter lists are identical to block 61's, so only the id
            // and name tell the two apart.
            ___rpc_procs.addElement(new rpcdl_procedure(28734, 1, "project_checkpoint_diff", ___rpc_proc_args_62_1, ___rpc_proc_response_states_62_1, ___rpc_proc_retvals_62_1, null, null, false));
            // Procedure project_checkpoint_commit

            // Procedure project_checkpoint_commit version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_63_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_63_1 = new rpcdl_paramlist();
            // Size 1, the same shape again.
            rpcdl_paramlist[] ___rpc_proc_response_states_63_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_63_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_63_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_63_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_63_1.addParameter(new rpcdl_param(4102, "options", true));
            ___rpc_proc_args_63_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_63_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_63_1.addParameter(new rpcdl_param(16398, "user info", false));

            // results, id 4103, is the only parameter of response state 0.
            ___rpc_proc_response_states_63_1[0].addParameter(new rpcdl_param(4103, "results", true));

            ___rpc_proc_retvals_63_1.addParameter(new rpcdl_param(4103, "finished args", true));

            // Id 28735, block 63.
            ___rpc_procs.addElement(new rpcdl_procedure(28735, 1, "project_checkpoint_commit", ___rpc_proc_args_63_1, ___rpc_proc_response_states_63_1, ___rpc_proc_retvals_63_1, null, null, false));
            // Procedure project_checkpoint_revert

            // Procedure project_checkpoint_revert version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_64_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_64_1 = new rpcdl_paramlist();
            // Size 1, the same shape again.
            rpcdl_paramlist[] ___rpc_proc_response_states_64_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_64_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_64_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_64_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_64_1.addParameter(new rpcdl_param(4102, "options", true));
            ___rpc_proc_args_64_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_64_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_64_1.addParameter(new rpcdl_param(16398, "user info", false));

            // results, id 4103, is the only parameter of response state 0.
            ___rpc_proc_response_states_64_1[0].addParameter(new rpcdl_param(4103, "results", true));

            ___rpc_proc_retvals_64_1.addParameter(new rpcdl_param(4103, "finished args", true));

            // Id 28736, block 64.
            ___rpc_procs.addElement(new rpcdl_procedure(28736, 1, "project_checkpoint_revert", ___rpc_proc_args_64_1, ___rpc_proc_response_states_64_1, ___rpc_proc_retvals_64_1, null, null, false));
            // Procedure project_checkpoint_abort

            // Procedure project_checkpoint_abort version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_65_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_65_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_65_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_65_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_65_1[___rpc_i] = new rpcdl_paramlist();
              }

            // abort token is the sole procedure-specific argument, with the same id, 4104, as in
            // blocks 61 to 64 and block 81.
            ___rpc_proc_args_65_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_65_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_65_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28737, block 65.
            ___rpc_procs.addElement(new rpcdl_procedure(28737, 1, "project_checkpoint_abort", ___rpc_proc_args_65_1, ___rpc_proc_response_states_65_1, ___rpc_proc_retvals_65_1, null, null, false));
            // Procedure table_view_dispose

            // Procedure table_view_dispose version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_66_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_66_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_66_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_66_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_66_1[___rpc_i] = new rpcdl_paramlist();
              }

            // reference, id 4104, is the first argument of every procedure from block 66 to block
            // 78.
            ___rpc_proc_args_66_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_66_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_66_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28738, block 66.
            ___rpc_procs.addElement(new rpcdl_procedure(28738, 1, "table_view_dispose", ___rpc_proc_args_66_1, ___rpc_proc_response_states_66_1, ___rpc_proc_retvals_66_1, null, null, false));
            // Procedure table_view_row_count

            // Procedure table_view_row_count version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_67_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_67_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_67_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_67_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_67_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_67_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_67_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_67_1.addParameter(new rpcdl_param(16398, "user info", false));

            // num rows uses id 4099.
            ___rpc_proc_retvals_67_1.addParameter(new rpcdl_param(4099, "num rows", true));

            // Id 28739, block 67.
            ___rpc_procs.addElement(new rpcdl_procedure(28739, 1, "table_view_row_count", ___rpc_proc_args_67_1, ___rpc_proc_response_states_67_1, ___rpc_proc_retvals_67_1, null, null, false));
            // Procedure table_view_abort_row_count

            // Procedure table_view_abort_row_count version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_68_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_68_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_68_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_68_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_68_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_68_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_68_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_68_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28740, block 68.
            ___rpc_procs.addElement(new rpcdl_procedure(28740, 1, "table_view_abort_row_count", ___rpc_proc_args_68_1, ___rpc_proc_response_states_68_1, ___rpc_proc_retvals_68_1, null, null, false));
            // Procedure table_view_get_cell_contents

            // Procedure table_view_get_cell_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_69_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_69_1 = new rpcdl_paramlist();
            // Size 1: response state 0 carries the cell values. The return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_69_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_69_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_69_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_69_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_69_1.addParameter(new rpcdl_param(6146, "columns", true));
            // columns uses id 6146 and rows 6147, so the two array arguments differ in id as well
            // as in position.
            ___rpc_proc_args_69_1.addParameter(new rpcdl_param(6147, "rows", true));
            // unique id, id 4104, also appears as the second argument of
            // table_view_abort_cell_contents.
            ___rpc_proc_args_69_1.addParameter(new rpcdl_param(4104, "unique id", true));
            ___rpc_proc_args_69_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_69_1.addParameter(new rpcdl_param(16398, "user info", false));

            // cell values uses id 30722. That is two above the array id 30720 registered in
            // createTypes, but this class registers no datatype under 30722.
            ___rpc_proc_response_states_69_1[0].addParameter(new rpcdl_param(30722, "cell values", true));

            // Id 28741, block 69.
            ___rpc_procs.addElement(new rpcdl_procedure(28741, 1, "table_view_get_cell_contents", ___rpc_proc_args_69_1, ___rpc_proc_response_states_69_1, ___rpc_proc_retvals_69_1, null, null, false));
            // Procedure table_view_abort_cell_contents

            // Procedure table_view_abort_cell_contents version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_70_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_70_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_70_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_70_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_70_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_70_1.addParameter(new rpcdl_param(4104, "reference", true));
            // reference then unique id, matching the first and fourth arguments of
            // table_view_get_cell_contents in name and id.
            ___rpc_proc_args_70_1.addParameter(new rpcdl_param(4104, "unique id", true));
            ___rpc_proc_args_70_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_70_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28742, block 70.
            ___rpc_procs.addElement(new rpcdl_procedure(28742, 1, "table_view_abort_cell_contents", ___rpc_proc_args_70_1, ___rpc_proc_response_states_70_1, ___rpc_proc_retvals_70_1, null, null, false));
            // Procedure table_view_apply_sort

            // Procedure table_view_apply_sort version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_71_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_71_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_71_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_71_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_71_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_71_1.addParameter(new rpcdl_param(4104, "reference", true));
            // sort operations uses id 4103.
            ___rpc_proc_args_71_1.addParameter(new rpcdl_param(4103, "sort operations", true));
            ___rpc_proc_args_71_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_71_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28743, block 71.
            ___rpc_procs.addElement(new rpcdl_procedure(28743, 1, "table_view_apply_sort", ___rpc_proc_args_71_1, ___rpc_proc_response_states_71_1, ___rpc_proc_retvals_71_1, null, null, false));
            // Procedure table_view_apply_filters

            // Procedure table_view_apply_filters version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_72_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_72_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_72_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_72_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_72_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_72_1.addParameter(new rpcdl_param(4104, "reference", true));
            // filters uses id 4103, the same as sort operations above.
            ___rpc_proc_args_72_1.addParameter(new rpcdl_param(4103, "filters", true));
            ___rpc_proc_args_72_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_72_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28744, block 72.
            ___rpc_procs.addElement(new rpcdl_procedure(28744, 1, "table_view_apply_filters", ___rpc_proc_args_72_1, ___rpc_proc_response_states_72_1, ___rpc_proc_retvals_72_1, null, null, false));
            // Procedure table_view_apply_filter_and_sort

            // Procedure table_view_apply_filter_and_sort version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_73_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_73_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_73_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_73_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_73_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_73_1.addParameter(new rpcdl_param(4104, "reference", true));
            // filters and sorts is passed as one argument with id 4103, not as the two separate
            // arguments of blocks 71 and 72.
            ___rpc_proc_args_73_1.addParameter(new rpcdl_param(4103, "filters and sorts", true));
            ___rpc_proc_args_73_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_73_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28745, block 73.
            ___rpc_procs.addElement(new rpcdl_procedure(28745, 1, "table_view_apply_filter_and_sort", ___rpc_proc_args_73_1, ___rpc_proc_response_states_73_1, ___rpc_proc_retvals_73_1, null, null, false));
            // Procedure table_view_get_metadata

            // Procedure table_view_get_metadata version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_74_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_74_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_74_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_74_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_74_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_74_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_74_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_74_1.addParameter(new rpcdl_param(16398, "user info", false));

            // metadata uses id 4103, which the setter in block 76 takes as its second argument.
            ___rpc_proc_retvals_74_1.addParameter(new rpcdl_param(4103, "metadata", true));

            // Id 28746, block 74.
            ___rpc_procs.addElement(new rpcdl_procedure(28746, 1, "table_view_get_metadata", ___rpc_proc_args_74_1, ___rpc_proc_response_states_74_1, ___rpc_proc_retvals_74_1, null, null, false));
            // Procedure table_view_abort_get_metadata

            // Procedure table_view_abort_get_metadata version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_75_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_75_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_75_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_75_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_75_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_75_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_75_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_75_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28747, block 75.
            ___rpc_procs.addElement(new rpcdl_procedure(28747, 1, "table_view_abort_get_metadata", ___rpc_proc_args_75_1, ___rpc_proc_response_states_75_1, ___rpc_proc_retvals_75_1, null, null, false));
            // Procedure table_view_set_metadata

            // Procedure table_view_set_metadata version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_76_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_76_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_76_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_76_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_76_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_76_1.addParameter(new rpcdl_param(4104, "reference", true));
            // metadata keeps id 4103, matching the getter in block 74.
            ___rpc_proc_args_76_1.addParameter(new rpcdl_param(4103, "metadata", true));
            ___rpc_proc_args_76_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_76_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28748, block 76.
            ___rpc_procs.addElement(new rpcdl_procedure(28748, 1, "table_view_set_metadata", ___rpc_proc_args_76_1, ___rpc_proc_response_states_76_1, ___rpc_proc_retvals_76_1, null, null, false));
            // Procedure table_view_apply_edit_operations

            // Procedure table_view_apply_edit_operations version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_77_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_77_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_77_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_77_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_77_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_77_1.addParameter(new rpcdl_param(4104, "reference", true));
            // abort id, id 4104, precedes edit actions. table_view_abort_edit_operations takes the
            // same reference and abort id pair.
            ___rpc_proc_args_77_1.addParameter(new rpcdl_param(4104, "abort id", true));
            ___rpc_proc_args_77_1.addParameter(new rpcdl_param(4103, "edit actions", true));
            ___rpc_proc_args_77_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_77_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28749, block 77.
            ___rpc_procs.addElement(new rpcdl_procedure(28749, 1, "table_view_apply_edit_operations", ___rpc_proc_args_77_1, ___rpc_proc_response_states_77_1, ___rpc_proc_retvals_77_1, null, null, false));
            // Procedure table_view_abort_edit_operations

            // Procedure table_view_abort_edit_operations version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_78_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_78_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_78_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_78_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_78_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_78_1.addParameter(new rpcdl_param(4104, "reference", true));
            ___rpc_proc_args_78_1.addParameter(new rpcdl_param(4104, "abort id", true));
            ___rpc_proc_args_78_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_78_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28750, block 78.
            ___rpc_procs.addElement(new rpcdl_procedure(28750, 1, "table_view_abort_edit_operations", ___rpc_proc_args_78_1, ___rpc_proc_response_states_78_1, ___rpc_proc_retvals_78_1, null, null, false));
            // Procedure survey_response

            // Procedure survey_response version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_79_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_79_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_79_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_79_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_79_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_79_1.addParameter(new rpcdl_param(4111, "responses path", true));
            // response keys and response values both use id 6159, and the responses path before
            // them uses 4111.
            ___rpc_proc_args_79_1.addParameter(new rpcdl_param(6159, "response keys", true));
            ___rpc_proc_args_79_1.addParameter(new rpcdl_param(6159, "response values", true));
            ___rpc_proc_args_79_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_79_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28751, block 79.
            ___rpc_procs.addElement(new rpcdl_procedure(28751, 1, "survey_response", ___rpc_proc_args_79_1, ___rpc_proc_response_states_79_1, ___rpc_proc_retvals_79_1, null, null, false));
            // Procedure stop_filesystem_watcher

            // Procedure stop_filesystem_watcher version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_80_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_80_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_80_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_80_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_80_1[___rpc_i] = new rpcdl_paramlist();
              }

            // project name uses id 4111, whereas watch_project_filesystem takes project with id
            // 4104.
            ___rpc_proc_args_80_1.addParameter(new rpcdl_param(4111, "project name", true));
            ___rpc_proc_args_80_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_80_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28752, block 80.
            ___rpc_procs.addElement(new rpcdl_procedure(28752, 1, "stop_filesystem_watcher", ___rpc_proc_args_80_1, ___rpc_proc_response_states_80_1, ___rpc_proc_retvals_80_1, null, null, false));
            // Procedure project_checkpoint_file_diff

            // Procedure project_checkpoint_file_diff version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_81_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_81_1 = new rpcdl_paramlist();
            // Size 1: response state 0 carries differences. The arguments match blocks 61 to 64.
            rpcdl_paramlist[] ___rpc_proc_response_states_81_1 = new rpcdl_paramlist[1];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_81_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_81_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_81_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_81_1.addParameter(new rpcdl_param(4102, "options", true));
            ___rpc_proc_args_81_1.addParameter(new rpcdl_param(4104, "abort token", true));
            ___rpc_proc_args_81_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_81_1.addParameter(new rpcdl_param(16398, "user info", false));

            // differences uses id 6144, the same id as bytes, whereas the checkpoint blocks send
            // results with id 4103.
            ___rpc_proc_response_states_81_1[0].addParameter(new rpcdl_param(6144, "differences", true));

            // finished args, id 4103, as in blocks 61 to 64.
            ___rpc_proc_retvals_81_1.addParameter(new rpcdl_param(4103, "finished args", true));

            // Id 28753, block 81.
            ___rpc_procs.addElement(new rpcdl_procedure(28753, 1, "project_checkpoint_file_diff", ___rpc_proc_args_81_1, ___rpc_proc_response_states_81_1, ___rpc_proc_retvals_81_1, null, null, false));
            // Procedure full_filesystem_list_files

            // Procedure full_filesystem_list_files version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_82_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_82_1 = new rpcdl_paramlist();
            // No response states. The outputs are the two return values below.
            rpcdl_paramlist[] ___rpc_proc_response_states_82_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_82_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_82_1[___rpc_i] = new rpcdl_paramlist();
              }

            // folder uses id 4111, as do all the path-like arguments of blocks 82 to 85.
            ___rpc_proc_args_82_1.addParameter(new rpcdl_param(4111, "folder", true));
            ___rpc_proc_args_82_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_82_1.addParameter(new rpcdl_param(16398, "user info", false));

            // files then directories, both id 6159, so only their order separates them.
            ___rpc_proc_retvals_82_1.addParameter(new rpcdl_param(6159, "files", true));
            ___rpc_proc_retvals_82_1.addParameter(new rpcdl_param(6159, "directories", true));

            // Id 28754, block 82.
            ___rpc_procs.addElement(new rpcdl_procedure(28754, 1, "full_filesystem_list_files", ___rpc_proc_args_82_1, ___rpc_proc_response_states_82_1, ___rpc_proc_retvals_82_1, null, null, false));
            // Procedure full_filesystem_create_folder

            // Procedure full_filesystem_create_folder version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_83_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_83_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_83_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_83_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_83_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_83_1.addParameter(new rpcdl_param(4111, "parent folder", true));
            // parent folder then folder name, both id 4111.
            ___rpc_proc_args_83_1.addParameter(new rpcdl_param(4111, "folder name", true));
            ___rpc_proc_args_83_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_83_1.addParameter(new rpcdl_param(16398, "user info", false));

            // actual name, id 4111, is returned separately from the folder name that was passed
            // in.
            ___rpc_proc_retvals_83_1.addParameter(new rpcdl_param(4111, "actual name", true));

            // Id 28755, block 83.
            ___rpc_procs.addElement(new rpcdl_procedure(28755, 1, "full_filesystem_create_folder", ___rpc_proc_args_83_1, ___rpc_proc_response_states_83_1, ___rpc_proc_retvals_83_1, null, null, false));
            // Procedure full_filesystem_delete_object

            // Procedure full_filesystem_delete_object version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_84_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_84_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_84_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_84_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_84_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_84_1.addParameter(new rpcdl_param(4111, "path", true));
            ___rpc_proc_args_84_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_84_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28756, block 84.
            ___rpc_procs.addElement(new rpcdl_procedure(28756, 1, "full_filesystem_delete_object", ___rpc_proc_args_84_1, ___rpc_proc_response_states_84_1, ___rpc_proc_retvals_84_1, null, null, false));
            // Procedure full_filesystem_move_object

            // Procedure full_filesystem_move_object version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_85_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_85_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_85_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_85_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_85_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(4111, "source folder", true));
            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(4111, "filename", true));
            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(4111, "destination folder", true));
            // The four string-like arguments, source folder, filename, destination folder and new
            // filename, are all id 4111, so their order alone separates them.
            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(4111, "new filename", true));
            // delete old, id 4107, is the last procedure-specific argument, placed before the
            // context pair.
            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(4107, "delete old", true));
            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_85_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28757, block 85.
            ___rpc_procs.addElement(new rpcdl_procedure(28757, 1, "full_filesystem_move_object", ___rpc_proc_args_85_1, ___rpc_proc_response_states_85_1, ___rpc_proc_retvals_85_1, null, null, false));
            // Procedure send_project_access_changes

            // Procedure send_project_access_changes version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_86_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_86_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_86_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_86_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_86_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_86_1.addParameter(new rpcdl_param(4104, "sender id", true));
            // sender id then changes, with the same ids, 4104 and 4103, and the same order as
            // modify_config's arguments.
            ___rpc_proc_args_86_1.addParameter(new rpcdl_param(4103, "changes", true));
            ___rpc_proc_args_86_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_86_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28758, block 86.
            ___rpc_procs.addElement(new rpcdl_procedure(28758, 1, "send_project_access_changes", ___rpc_proc_args_86_1, ___rpc_proc_response_states_86_1, ___rpc_proc_retvals_86_1, null, null, false));
            // Procedure get_git_repo_status

            // Procedure get_git_repo_status version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_87_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_87_1 = new rpcdl_paramlist();
            // No response states. There is one return value.
            rpcdl_paramlist[] ___rpc_proc_response_states_87_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_87_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_87_1[___rpc_i] = new rpcdl_paramlist();
              }

            // project uses id 4111 here and in the next block, not the 4104 used by most project
            // arguments.
            ___rpc_proc_args_87_1.addParameter(new rpcdl_param(4111, "project", true));
            ___rpc_proc_args_87_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_87_1.addParameter(new rpcdl_param(16398, "user info", false));

            // repodata, id 4103, is the single return value.
            ___rpc_proc_retvals_87_1.addParameter(new rpcdl_param(4103, "repodata", true));

            // Id 28759, block 87.
            ___rpc_procs.addElement(new rpcdl_procedure(28759, 1, "get_git_repo_status", ___rpc_proc_args_87_1, ___rpc_proc_response_states_87_1, ___rpc_proc_retvals_87_1, null, null, false));
            // Procedure delete_project_history

            // Procedure delete_project_history version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_88_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_88_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_88_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_88_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_88_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_88_1.addParameter(new rpcdl_param(4111, "project", true));
            ___rpc_proc_args_88_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_88_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28760, block 88.
            ___rpc_procs.addElement(new rpcdl_procedure(28760, 1, "delete_project_history", ___rpc_proc_args_88_1, ___rpc_proc_response_states_88_1, ___rpc_proc_retvals_88_1, null, null, false));
            // Procedure get_version_control_settings

            // Procedure get_version_control_settings version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_89_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_89_1 = new rpcdl_paramlist();
            // No response states. This is the get half of the version control settings pair.
            rpcdl_paramlist[] ___rpc_proc_response_states_89_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_89_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_89_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_89_1.addParameter(new rpcdl_param(4104, "project", true));
            ___rpc_proc_args_89_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_89_1.addParameter(new rpcdl_param(16398, "user info", false));

            // versioncontrolsettings uses id 4103, the setter's second-argument id.
            ___rpc_proc_retvals_89_1.addParameter(new rpcdl_param(4103, "versioncontrolsettings", true));

            // Id 28761, block 89.
            ___rpc_procs.addElement(new rpcdl_procedure(28761, 1, "get_version_control_settings", ___rpc_proc_args_89_1, ___rpc_proc_response_states_89_1, ___rpc_proc_retvals_89_1, null, null, false));
            // Procedure set_version_control_settings

            // Procedure set_version_control_settings version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_90_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_90_1 = new rpcdl_paramlist();
            // No response states, and the return list stays empty.
            rpcdl_paramlist[] ___rpc_proc_response_states_90_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_90_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_90_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_90_1.addParameter(new rpcdl_param(4104, "project", true));
            // versioncontrolsettings keeps id 4103, matching the getter.
            ___rpc_proc_args_90_1.addParameter(new rpcdl_param(4103, "versioncontrolsettings", true));
            ___rpc_proc_args_90_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_90_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28762, block 90.
            ___rpc_procs.addElement(new rpcdl_procedure(28762, 1, "set_version_control_settings", ___rpc_proc_args_90_1, ___rpc_proc_response_states_90_1, ___rpc_proc_retvals_90_1, null, null, false));
            // Procedure delete_project_user_space_file

            // Procedure delete_project_user_space_file version 1

            // Parameter set 1
            rpcdl_paramlist ___rpc_proc_args_91_1 = new rpcdl_paramlist();

            // Return values.
            rpcdl_paramlist ___rpc_proc_retvals_91_1 = new rpcdl_paramlist();
            // No response states and no return values.
            rpcdl_paramlist[] ___rpc_proc_response_states_91_1 = new rpcdl_paramlist[0];
            for (int ___rpc_i = 0; ___rpc_i < ___rpc_proc_response_states_91_1.length; ___rpc_i++)
              {
                    ___rpc_proc_response_states_91_1[___rpc_i] = new rpcdl_paramlist();
              }

            ___rpc_proc_args_91_1.addParameter(new rpcdl_param(4104, "project", true));
            // project, user and path repeat the argument sequence of blocks 37 and 38, with all
            // three id 4104.
            ___rpc_proc_args_91_1.addParameter(new rpcdl_param(4104, "user", true));
            ___rpc_proc_args_91_1.addParameter(new rpcdl_param(4104, "path", true));
            ___rpc_proc_args_91_1.addParameter(new rpcdl_param(16396, "client info", false));
            ___rpc_proc_args_91_1.addParameter(new rpcdl_param(16398, "user info", false));

            // Id 28763 is 28672 plus 91, the last block. A new procedure appended after it would
            // continue the sequence with 28764.
            ___rpc_procs.addElement(new rpcdl_procedure(28763, 1, "delete_project_user_space_file", ___rpc_proc_args_91_1, ___rpc_proc_response_states_91_1, ___rpc_proc_retvals_91_1, null, null, false));
        // The Vector holds 99 entries at this point: 91 version-1 entries plus 8 later versions.
        // The typed array is sized to match.
        rpcdl_procedure[] ___rpc_procdata = new rpcdl_procedure[___rpc_procs.size()];
        // copyInto keeps insertion order, so each procedure's versions stay adjacent, lower
        // version first. A non-rpcdl_procedure element would throw ArrayStoreException here.
        ___rpc_procs.copyInto(___rpc_procdata);

        return ___rpc_procdata;
    }



    /**
     * Returns a one-element array of delta tables. Its only table has reference 0 and a single
     * entry. That entry is keyed by procedure id 28673 and carries a two-byte array.
     */
    private rpcdl_encoding_deltas_table[] createEncodingDeltas()
   {
        // Sized 1 to hold exactly the one entry assigned below. A second entry would need a larger
        // size, or it would throw ArrayIndexOutOfBoundsException.
        rpc_type_encoding_data[] ___rpc_encoding_entries1 = new rpc_type_encoding_data[1];

        // Update installed_projects
        ___rpc_encoding_entries1[0] = new rpc_type_encoding_data(28673, (new byte[] {2, 3})); 


        // One table is enough here, since all the entries above go into a single table.
        rpcdl_encoding_deltas_table[] ___rpc_table_set = new rpcdl_encoding_deltas_table[1];
        // The slot must be filled before its fields are set, because a new object array starts
        // with null elements.
        ___rpc_table_set[0] = new rpcdl_encoding_deltas_table();
        // reference is set to 0 on the only table.
        ___rpc_table_set[0].reference = 0;
        // The table takes the entries array itself, so the single entry keyed by 28673 becomes
        // this table's content.
        ___rpc_table_set[0].entries = ___rpc_encoding_entries1;

        // The result is always this same one-table shape, built fresh on each call.
        return ___rpc_table_set;
    }

}
