/*
 * Describes the didp RPC protocol entirely as data built when an instance is created. The
 * constructor sets identifying values, then fills the inherited types, procs and overrides fields
 * and attaches a new workbench instance as the parent protocol. createTypes registers each message
 * datatype under a hexadecimal code with one or more versioned encoders. Each datatype is paired
 * with an array datatype whose code is the element code plus 0x800, so model is 0x2000 and its
 * array is 0x2800. createProcedures describes each remote procedure by numeric id, version and
 * named parameter lists whose type codes often point back at those datatypes. buildEncodingDeltas
 * returns one table that pairs selected type codes with byte arrays.
 */
package com.zallabex.librpc.rpcdl.protocols.didp;

import com.zallabex.col.col;
import com.zallabex.col.typed_data;
import com.zallabex.libclient.LicenseInfo;
import com.zallabex.libclient.access_token_info;
import com.zallabex.libclient.auth_state;
import com.zallabex.libclient.bluebook;
import com.zallabex.libclient.c_fldinfo;
import com.zallabex.libclient.dbset;
import com.zallabex.libclient.divebook_area;
import com.zallabex.libclient.divebook_topic;
import com.zallabex.libclient.diveline_group_info;
import com.zallabex.libclient.diveline_user_info;
import com.zallabex.libclient.dlUserMetaInfo;
import com.zallabex.libclient.file_name_info;
import com.zallabex.libclient.handlers.keep_alive;
import com.zallabex.libclient.handlers.message;
import com.zallabex.libclient.handlers.term_notify;
import com.zallabex.libclient.handlers.view_tsqv_build;
import com.zallabex.libclient.handlers.view_tsqv_clear;
import com.zallabex.libclient.handlers.view_tsqv_getval;
import com.zallabex.libclient.last_login_info;
import com.zallabex.libclient.meta_area;
import com.zallabex.libclient.meta_bluebook;
import com.zallabex.libclient.meta_topic;
import com.zallabex.libclient.model;
import com.zallabex.libclient.probe_param;
import com.zallabex.libclient.published_table_info;
import com.zallabex.libclient.spectre_calc_info;
import com.zallabex.libclient.spectre_property;
import com.zallabex.libcolset.COLSETPAR;
import com.zallabex.libcolset.FILTERPAR;
import com.zallabex.libcolset.FILTERPOP;
import com.zallabex.libcolset.FILTERSET;
import com.zallabex.libcolset.colset_freshness;
import com.zallabex.libcolset.cs_param;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.flatcol;
import com.zallabex.libcolset.flatdata;
import com.zallabex.libcolset.palette;
import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.palresult;
import com.zallabex.libcolset.wcdef;
import com.zallabex.libcolset.wcol;
import com.zallabex.libcolset.wcol_num_data_pair;
import com.zallabex.libdcore.DetailFieldMap;
import com.zallabex.libdcore.DetailInfo;
import com.zallabex.libdcore.TSFromToObject;
import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.TSObject;
import com.zallabex.libdcore.TSPeriodObject;
import com.zallabex.libdcore.TSVarObject;
import com.zallabex.libdcore.TSViewedColumnObject;
import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calendar;
import com.zallabex.libdcore.col_defn;
import com.zallabex.libdcore.colgroup;
import com.zallabex.libdcore.fromto_data;
import com.zallabex.libdcore.lookup;
import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.numformat;
import com.zallabex.libdcore.rollup_request;
import com.zallabex.libdcore.td_list;
import com.zallabex.libdcore.userdim_info;
import com.zallabex.libdcore.userdim_pair;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vcat_info;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.vmerge;
import com.zallabex.libmap.fPOINT;
import com.zallabex.libmap.fRECT;
import com.zallabex.libmap.geoindex;
import com.zallabex.libmap.graph_map_db;
import com.zallabex.libmap.graph_map_dbobj;
import com.zallabex.libmap.graph_map_layer;
import com.zallabex.libmap.graph_mapgeocode;
import com.zallabex.libmap.map_env_info;
import com.zallabex.libmdlwrap.MDLWRAP;
import com.zallabex.libmdlwrap.TSQVREQ;
import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_access_token_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_attrinfo_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_attrlist_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_auth_state_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_calc_defn_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_calc_defn_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_calc_defn_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_calc_defn_encoding_v4;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_calendar_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colgroup_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_encoding_v4;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_encoding_v5;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_encoding_v6;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colset_freshness_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colsetpar_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_colsetpar_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_column_definition_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_column_definition_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_column_definition_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_column_definition_encoding_v4;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_cs_param_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_cs_param_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_cs_param_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_dbset_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_dbset_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_detail_field_map_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_detail_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_divebook_area_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_divebook_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_divebook_meta_area_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_divebook_meta_topic_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_divebook_metadata_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_divebook_topic_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_diveline_group_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_diveline_user_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_diveline_user_meta_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_diveline_user_meta_info_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_diveline_user_meta_info_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_diveline_user_meta_info_encoding_v4;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_field_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_file_name_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_filterpar_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_filterpar_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_filterpop_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_filterpop_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_filterset_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_flatcol_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_flatdata_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_fpoint_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_frect_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_fromto_data_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_geoindex_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_graph_map_db_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_graph_map_layer_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_graph_mapgeocode_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_last_login_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_license_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_license_info_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_lookup_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_map_env_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_mdlwrap_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_mdlwrap_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_model_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_model_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_name_grp_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_name_grp_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_number_format_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_number_format_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_palette_cell_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_palette_cell_result_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_probe_param_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_probe_param_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_published_table_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_rollup_request_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_spectre_calc_info_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_spectre_property_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_td_list_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_fromto_obj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_fromto_obj_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_fromto_obj_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_list_sub_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_obj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_per_obj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_var_obj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_var_obj_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_var_obj_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_var_obj_encoding_v4;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_var_obj_encoding_v5;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_var_obj_encoding_v6;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_ts_vcol_obj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_tsqvreq_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_tsqvtype_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_userdim_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_userdim_pair_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_vcat_info_encoding_v5;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_view_sub_encoding_v10;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_view_sub_encoding_v5;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_view_sub_encoding_v6;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_view_sub_encoding_v7;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_view_sub_encoding_v8;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_view_sub_encoding_v9;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_viewcol_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_viewcol_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_viewcol_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_viewcol_encoding_v4;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_vmerge_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_vmerge_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_wcdef_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_wcdef_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_wcol_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_wcol_encoding_v2;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_wcol_encoding_v3;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_wcol_num_data_pair_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.didp_column_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.didp_graph_map_dbobj_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.didp_palette_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.didp_ts_list_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.didp_typed_data_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.didp.types.didp_view_encoding_v1;
import com.zallabex.librpc.rpcdl.protocols.workbench.workbench;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_array_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_datatype;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.librpc.rpcdl.rpcdl_encoding_deltas_table;
import com.zallabex.librpc.rpcdl.rpcdl_param;
import com.zallabex.librpc.rpcdl.rpcdl_paramlist;
import com.zallabex.librpc.rpcdl.rpcdl_procedure;
import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;
import com.zallabex.widget.TSQVType;

import java.util.Vector;

/**
 * Declares no fields of its own; every table lives in fields inherited from rpcdl. Each new didp
 * rebuilds all datatypes, procedures, deltas and a fresh workbench parent, so creating many
 * instances repeats that whole cost each time.
 */
public class didp extends rpcdl {

    /**
     * Sets plain identifying values first, then builds the three tables in order. createTypes
     * hands this object to every encoding constructor while procs, overrides and parent have not
     * yet been assigned by this constructor, so those encoding constructors must not rely on
     * reading them.
     */
    public didp() {
        // rpcdl_version is stored as a double and protocol_version as an int; both are fixed
        // constants that do not depend on the tables built below, so adding datatypes or
        // procedures leaves them unchanged.
        rpcdl_version = 1.0;
        protocol_version = 1;
        date_code = "22 February 2004";
        // The name string and protocol_uid together identify this protocol object; the parent
        // workbench assigned at the end of the constructor carries its own separate identity
        // values.
        name = "didp";
        // protocol_uid is a small integer constant, unrelated to the hexadecimal datatype codes
        // (0x2000 and up) and the procedure ids (8193 and up) registered by the builders below.
        protocol_uid = 2;

        // Build all of the datatypes used in this protocol
        types = createTypes();

        // Build all of the procedures for this protocol
        procs = createProcedures();

        // Build all of the global encoding deltas
        overrides = buildEncodingDeltas();

        // Specify the parent protocol for this protocol
        parent = new workbench();
    }

    /**
     * @return returns all of the DiveLine datatypes
     */
    private rpcdl_datatype[] createTypes() {
        // Raw Vector that collects datatypes in the exact order of the addElement calls below;
        // that order is kept when it is copied into the returned array, and it is not sorted by
        // code.
        Vector types = new Vector();
        // e is reused by every datatype block; each block assigns it a fresh array before filling
        // it, so encodings from one datatype never carry into the next, and this initial null is
        // never passed on.
        rpcdl_datatype_encoding[] e = null;

        // DIDP_MODEL
        e = new rpcdl_datatype_encoding[2];
        // Every encoding receives this protocol and its own version number as the second argument,
        // so model ends up with version 1 in slot 0 and version 2 in slot 1.
        e[0] = new didp_model_encoding_v1(this, 1);
        e[1] = new didp_model_encoding_v2(this, 2);
        // Registers model metadata under 0x2000, which is 8192 in decimal; that is the code the
        // procedure lists use for their model outputs, for example in cs_open_model and
        // cs_reopen_view.
        types.addElement(new rpcdl_datatype(0x2000, "Model metadata", true, e));
        // Array companion: a single version-1 array encoding whose third argument 0x2000 ties it
        // to the element datatype registered just above, so both entries must change together if
        // the element code ever changes.
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2000) {

                // Supplies the runtime element class: createArray(3) returns a model[3] with three
                // null slots instead of an Object[3], so the resulting array can be cast to
                // model[] without a ClassCastException.
                @Override
                public Object[] createArray(int size) {
                    return new model[size];
                }
            })};
        // 0x2800 is 0x2000 + 0x800; every array datatype below follows the same offset, for
        // instance 0x2801 for the dbset array.
        types.addElement(new rpcdl_datatype(0x2800, "Array of: Model metadata", true, e));

        // DIDP_DBSET
        e = new rpcdl_datatype_encoding[2];
        // dbset carries encodings for versions 1 and 2, stored in ascending slots.
        e[0] = new didp_dbset_encoding_v1(this, 1);
        e[1] = new didp_dbset_encoding_v2(this, 2);
        // 0x2001 is 8193, the type of the new set output returned by the set_subset procedure.
        types.addElement(new rpcdl_datatype(0x2001, "A set of records", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2001) {

                @Override
                public Object[] createArray(int size) {
                    // Gives decoded arrays the dbset runtime type; each slot starts as null.
                    return new dbset[size];
                }
            })};
        // 0x2801 is 10241, the type of the aux sets output of cs_open, cs_setaux and cs_refresh.
        types.addElement(new rpcdl_datatype(0x2801, "Array of: A set of records", true, e));

        // DIDP_FIELD_INFO
        e = new rpcdl_datatype_encoding[1];
        // Only one encoding, version 1, exists for the c_fldinfo element type.
        e[0] = new didp_field_info_encoding_v1(this, 1);
        // Registered under 0x2002; no procedure in createProcedures below names 8194 as a
        // parameter type.
        types.addElement(new rpcdl_datatype(0x2002, "Description of a field in a model", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2002) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a c_fldinfo array of the requested length with all slots null.
                    return new c_fldinfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2802,
                "Array of: Description of a field in a model", true, e));

        // DIDP_CS_PARAM
        e = new rpcdl_datatype_encoding[3];
        // Slots hold versions 3, 1 and 2 in that order; because each encoding is given its version
        // number explicitly, a slot index is not its version.
        e[0] = new didp_cs_param_encoding_v3(this, 3);
        e[1] = new didp_cs_param_encoding_v1(this, 1);
        e[2] = new didp_cs_param_encoding_v2(this, 2);
        // 0x2003 is 8195, the type of the parameters input of cs_open. Its description text is
        // identical to that of 0x2002, so only the code tells the two datatypes apart.
        types.addElement(new rpcdl_datatype(0x2003, "Description of a field in a model", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2003) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are cs_param objects.
                    return new cs_param[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2803,
                "Array of: Description of a field in a model", true, e));

        // DIDP_VIEW
        e = new rpcdl_datatype_encoding[1];
        // A single version-1 encoding built from the non-generated types package rather than
        // types.auto, as the imports show.
        e[0] = new didp_view_encoding_v1(this, 1);
        // 0x2004 is 8196, the type of the view output of the open procedures and of the view input
        // of client_view_tsqv_build.
        types.addElement(new rpcdl_datatype(0x2004, "The parsed view", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2004) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a view array of the requested length, slots null.
                    return new view[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2804,
                "Array of: The parsed view", true, e));

        // DIDP_VIEW_SUB
        e = new rpcdl_datatype_encoding[6];
        // Versions here start at 5 and run to 10 across six slots, so slot k holds version k + 5;
        // no lower version is registered for this datatype.
        e[0] = new didp_view_sub_encoding_v5(this, 5);
        e[1] = new didp_view_sub_encoding_v6(this, 6);
        e[2] = new didp_view_sub_encoding_v7(this, 7);
        e[3] = new didp_view_sub_encoding_v8(this, 8);
        e[4] = new didp_view_sub_encoding_v9(this, 9);
        e[5] = new didp_view_sub_encoding_v10(this, 10);
        // 0x2005 is 8197; it is one of the codes listed in the encoding deltas table built by
        // buildEncodingDeltas.
        types.addElement(new rpcdl_datatype(0x2005,
                "The parsed view -- just the raw struct elements", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2005) {

                @Override
                public Object[] createArray(int size) {
                    // This array also creates view objects, so 0x2805 and 0x2804 both yield view
                    // arrays; only their element codes, 0x2005 versus 0x2004, select which
                    // encodings handle each element.
                    return new view[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2805,
                "Array of: The parsed view -- just the raw struct elements", true, e));

        // DIDP_COLUMN_DEFINITION
        e = new rpcdl_datatype_encoding[4];
        // Four versions, 1 through 4, stored in ascending slots.
        e[0] = new didp_column_definition_encoding_v1(this, 1);
        e[1] = new didp_column_definition_encoding_v2(this, 2);
        e[2] = new didp_column_definition_encoding_v3(this, 3);
        e[3] = new didp_column_definition_encoding_v4(this, 4);
        // 0x2009 is 8201, the type of the definition input of view_add_cdef. It is registered
        // before 0x2006 below, which is one reason the returned datatype array is not in code
        // order.
        types.addElement(new rpcdl_datatype(0x2009, "Column definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2009) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a col_defn array of the requested length.
                    return new col_defn[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2809,
                "Array of: Column definition", true, e));

        // DIDP_VIEWCOL
        e = new rpcdl_datatype_encoding[4];
        // Descending order this time: slot 0 holds version 4 and slot 3 holds version 1.
        e[0] = new didp_viewcol_encoding_v4(this, 4);
        e[1] = new didp_viewcol_encoding_v3(this, 3);
        e[2] = new didp_viewcol_encoding_v2(this, 2);
        e[3] = new didp_viewcol_encoding_v1(this, 1);
        // 0x2006 is 8198, the type of the viewcol output of view_add_cdef and the viewcol input of
        // view_commit_column.
        types.addElement(new rpcdl_datatype(0x2006, "View column", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2006) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a vc array of the requested length with null slots.
                    return new vc[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2806,
                "Array of: View column", true, e));

        // DIDP_TD_LIST
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for td_list elements.
        e[0] = new didp_td_list_encoding_v1(this, 1);
        // Registered under 0x2007; its array companion below uses 0x2807.
        types.addElement(new rpcdl_datatype(0x2007, "", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2007) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a td_list array of the requested length.
                    return new td_list[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2807,
                "Array of: ", true, e));


        // DIDP_CALC_DEFN
        e = new rpcdl_datatype_encoding[4];
        // Versions 4 down to 1 in slots 0 to 3.
        e[0] = new didp_calc_defn_encoding_v4(this, 4);
        e[1] = new didp_calc_defn_encoding_v3(this, 3);
        e[2] = new didp_calc_defn_encoding_v2(this, 2);
        e[3] = new didp_calc_defn_encoding_v1(this, 1);
        // 0x2008 is 8200, the type of the calc definition output of both view_add_calc and
        // view_set_calc.
        types.addElement(new rpcdl_datatype(0x2008,
                "Calculated field definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2008) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are calc_defn objects.
                    return new calc_defn[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2808,
                "Array of: Calculated field definition", true, e));

        // DIDP_COLSET
        e = new rpcdl_datatype_encoding[6];
        // Six versions stored in descending order, 6 in slot 0 down to 1 in slot 5.
        e[0] = new didp_colset_encoding_v6(this, 6);
        e[1] = new didp_colset_encoding_v5(this, 5);
        e[2] = new didp_colset_encoding_v4(this, 4);
        e[3] = new didp_colset_encoding_v3(this, 3);
        e[4] = new didp_colset_encoding_v2(this, 2);
        e[5] = new didp_colset_encoding_v1(this, 1);
        // 0x200a is 8202, the type of the colset output of cs_open, csrep_open_colset and
        // cs_refresh.
        types.addElement(new rpcdl_datatype(0x200a,
                "Colset metadata (no columns or levels)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200a) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are csclient objects, so this colset code decodes into csclient
                    // instances rather than a class named after the code.
                    return new csclient[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280a,
                "Array of: Colset metadata (no columns or levels)", true, e));

        // DIDP_PALETTE
        e = new rpcdl_datatype_encoding[1];
        // One version-1 encoding, again taken from the non-generated types package.
        e[0] = new didp_palette_encoding_v1(this, 1);
        // 0x200b is 8203, the type of the palette output of cs_update_palette.
        types.addElement(new rpcdl_datatype(0x200b, "Report palette data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200b) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a palette array with null slots.
                    return new palette[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280b, "Array of: Report palette data", true, e));

        // DIDP_PALETTE_CELL_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for palinfo elements.
        e[0] = new didp_palette_cell_info_encoding_v1(this, 1);
        // 0x200c is 8204, the type of the cell input of cspal_expand_cell_text.
        types.addElement(new rpcdl_datatype(0x200c, "Definition of a cell in a palette", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200c) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are palinfo objects.
                    return new palinfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280c,
                "Array of: Definition of a cell in a palette", true,
                e));

        // DIDP_PALETTE_CELL_RESULT
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for palresult elements.
        e[0] = new didp_palette_cell_result_encoding_v1(this, 1);
        // Registered under 0x200d with array companion 0x280d.
        types.addElement(new rpcdl_datatype(0x200d,
                "The evaluated result to use for a cell", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200d) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a palresult array of the requested length.
                    return new palresult[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280d,
                "Array of: The evaluated result to use for a cell", true, e));

        // DIDP_NUMBER_FORMAT
        e = new rpcdl_datatype_encoding[2];
        // Versions 2 and 1 in descending slots.
        e[0] = new didp_number_format_encoding_v2(this, 2);
        e[1] = new didp_number_format_encoding_v1(this, 1);
        // 0x200e is 8206, one of the codes listed in the encoding deltas table.
        types.addElement(new rpcdl_datatype(0x200e, "How to format a number", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200e) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are numformat objects.
                    return new numformat[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280e,
                "Array of: How to format a number", true, e));

        // DIDP_WCDEF
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_wcdef_encoding_v1(this, 1);
        e[1] = new didp_wcdef_encoding_v2(this, 2);
        // 0x200f is 8207; its array companion 0x280f is 10255, the column definitions input of
        // cs_sort.
        types.addElement(new rpcdl_datatype(0x200f, "Window column definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200f) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a wcdef array of the requested length.
                    return new wcdef[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280f,
                "Array of: Window column definition", true, e));

        // DIDP_COLUMN
        e = new rpcdl_datatype_encoding[1];
        // The column encoding comes from the non-generated types package.
        e[0] = new didp_column_encoding_v1(this, 1);
        // 0x2010 is 8208, the type used for key column, value column, hind column, vind column and
        // members parameters throughout createProcedures.
        types.addElement(new rpcdl_datatype(0x2010, "A column of data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2010) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a col array of the requested length with all slots null.
                    return new col[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2810,
                "Array of: A column of data", true, e));

        // DIDP_TYPED_DATA
        e = new rpcdl_datatype_encoding[1];
        // Typed data also uses a non-generated encoding class.
        e[0] = new didp_typed_data_encoding_v1(this, 1);
        // 0x2011 is 8209, the type of the key value, info value, value and attribute value
        // outputs.
        types.addElement(new rpcdl_datatype(0x2011, "Tuple of a datatype and piece of data", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2011) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are typed_data objects.
                    return new typed_data[size];
                }
            })};
        // 0x2811 is 10257, the attribute values output of db_get_fast_attr_vals.
        types.addElement(new rpcdl_datatype(0x2811,
                "Array of: Tuple of a datatype and piece of data", true, e));

        // DIDP_WCOL
        e = new rpcdl_datatype_encoding[3];
        // Versions 3, 2 and 1 in descending slots.
        e[0] = new didp_wcol_encoding_v3(this, 3);
        e[1] = new didp_wcol_encoding_v2(this, 2);
        e[2] = new didp_wcol_encoding_v1(this, 1);
        // 0x2012 is 8210, also listed in the encoding deltas table.
        types.addElement(new rpcdl_datatype(0x2012, "Window column", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2012) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a wcol array of the requested length.
                    return new wcol[size];
                }
            })};
        // 0x2812 is 10258, the columns output of cs_update_level.
        types.addElement(new rpcdl_datatype(0x2812,
                "Array of: Window column", true, e));

        // DIDP_FILE_NAME_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for file_name_info elements.
        e[0] = new didp_file_name_info_encoding_v1(this, 1);
        // Registered under 0x2013; procedures return these only as the array type below.
        types.addElement(new rpcdl_datatype(0x2013, "File name and statistics", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2013) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a file_name_info array with null slots.
                    return new file_name_info[size];
                }
            })};
        // 0x2813 is 10259, the filelist output of both versions of files_list_with_info.
        types.addElement(new rpcdl_datatype(0x2813,
                "Array of: File name and statistics", true, e));

        // DIDP_WCOL_NUM_DATA_PAIR
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for wcol_num_data_pair elements.
        e[0] = new didp_wcol_num_data_pair_encoding_v1(this, 1);
        // Registered under 0x2014; procedures use only its array form.
        types.addElement(new rpcdl_datatype(0x2014, "A column number and WCOL data. For partial colset updates.", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2014) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are wcol_num_data_pair objects.
                    return new wcol_num_data_pair[size];
                }
            })};
        // 0x2814 is 10260, the column update output of cs_focus_cols and cs_unfocus.
        types.addElement(new rpcdl_datatype(0x2814,
                "Array of: A column number and WCOL data. For partial colset updates.", true, e));

        // DIDP_NAME_GRP
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_name_grp_encoding_v1(this, 1);
        e[1] = new didp_name_grp_encoding_v2(this, 2);
        // 0x2015 is 8213, one of the codes in the encoding deltas table.
        types.addElement(new rpcdl_datatype(0x2015, "Named group", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2015) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a name_grp array of the requested length.
                    return new name_grp[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2815,
                "Array of: Named group", true, e));

        // DIDP_ATTRLIST
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for AttributeList.
        e[0] = new didp_attrlist_encoding_v1(this, 1);
        // 0x2016 is 8214, the type of the attributes input of cs_open_model, cs_open_view,
        // cs_open_view_obj, cs_open_consolidated_view and cs_reopen_view.
        types.addElement(new rpcdl_datatype(0x2016,
                "An attribute list for reference link stuff", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2016) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are AttributeList objects from the libutil package.
                    return new AttributeList[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2816,
                "Array of: An attribute list for reference link stuff", true, e));

        // DIDP_ATTRINFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for AttributeInfo.
        e[0] = new didp_attrinfo_encoding_v1(this, 1);
        // Registered under 0x2017 with array companion 0x2817.
        types.addElement(new rpcdl_datatype(0x2017,
                "Attribute info for reference link stuff", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2017) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are AttributeInfo objects from libutil.
                    return new AttributeInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2817,
                "Array of: Attribute info for reference link stuff", true, e));

        // DIDP_TS_LIST
        e = new rpcdl_datatype_encoding[1];
        // TS list uses a non-generated encoding class from the types package.
        e[0] = new didp_ts_list_encoding_v1(this, 1);
        // 0x2018 is 8216, the type of the timeseries input of view_ts_commit.
        types.addElement(new rpcdl_datatype(0x2018,
                "Complete Timeseries description", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2018) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a TSList array of the requested length.
                    return new TSList[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2818,
                "Array of: Complete Timeseries description", true, e));

        // DIDP_TS_LIST_SUB
        e = new rpcdl_datatype_encoding[1];
        // The sub variant uses a generated encoding, unlike 0x2018 above.
        e[0] = new didp_ts_list_sub_encoding_v1(this, 1);
        // Shares the description text of 0x2018; only the code 0x2019 distinguishes them.
        types.addElement(new rpcdl_datatype(0x2019,
                "Complete Timeseries description", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2019) {

                @Override
                public Object[] createArray(int size) {
                    // Also builds TSList arrays, so 0x2818 and 0x2819 produce the same array class
                    // and differ only in the element code each names.
                    return new TSList[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2819,
                "Array of: Complete Timeseries description", true, e));

        // DIDP_TS_OBJ
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for TSObject.
        e[0] = new didp_ts_obj_encoding_v1(this, 1);
        // 0x201a is 8218, the type of the ts obj input of spectre_ts_resolve_fromto and
        // spectre_ts_resolve_anchor.
        types.addElement(new rpcdl_datatype(0x201a, "Timeseries object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201a) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are TSObject instances.
                    return new TSObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281a,
                "Array of: Timeseries object", true, e));

        // DIDP_TS_VAR_OBJ
        e = new rpcdl_datatype_encoding[6];
        // Six versions, 1 through 6, in ascending slots.
        e[0] = new didp_ts_var_obj_encoding_v1(this, 1);
        e[1] = new didp_ts_var_obj_encoding_v2(this, 2);
        e[2] = new didp_ts_var_obj_encoding_v3(this, 3);
        e[3] = new didp_ts_var_obj_encoding_v4(this, 4);
        e[4] = new didp_ts_var_obj_encoding_v5(this, 5);
        e[5] = new didp_ts_var_obj_encoding_v6(this, 6);
        // 0x201b is 8219, the type of the var obj input of spectre_ts_resolve_anchor, and a code
        // in the deltas table.
        types.addElement(new rpcdl_datatype(0x201b, "Timeseries 'var' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201b) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a TSVarObject array of the requested length.
                    return new TSVarObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281b,
                "Array of: Timeseries 'var' object", true, e));

        // DIDP_TS_PER_OBJ
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for TSPeriodObject.
        e[0] = new didp_ts_per_obj_encoding_v1(this, 1);
        // Registered under 0x201c; its array companion is 0x281c.
        types.addElement(new rpcdl_datatype(0x201c, "Timeseries 'per' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201c) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are TSPeriodObject instances.
                    return new TSPeriodObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281c,
                "Array of: Timeseries 'per' object", true, e));

        // DIDP_TS_FROMTO_OBJ
        e = new rpcdl_datatype_encoding[3];
        // Versions 1, 2 and 3 in ascending slots.
        e[0] = new didp_ts_fromto_obj_encoding_v1(this, 1);
        e[1] = new didp_ts_fromto_obj_encoding_v2(this, 2);
        e[2] = new didp_ts_fromto_obj_encoding_v3(this, 3);
        // 0x201d is 8221, the type of the fromto obj input of spectre_ts_resolve_fromto.
        types.addElement(new rpcdl_datatype(0x201d, "Timeseries 'fromto' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201d) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a TSFromToObject array of the requested length.
                    return new TSFromToObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281d,
                "Array of: Timeseries 'fromto' object", true, e));

        // DIDP_TS_VCOL_OBJ
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for TSViewedColumnObject.
        e[0] = new didp_ts_vcol_obj_encoding_v1(this, 1);
        // Registered under 0x201e with array 0x281e.
        types.addElement(new rpcdl_datatype(0x201e, "Timeseries 'vcol' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201e) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are TSViewedColumnObject instances.
                    return new TSViewedColumnObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281e,
                "Array of: Timeseries 'vcol' object", true, e));

        // DIDP_VCAT_INFO
        e = new rpcdl_datatype_encoding[1];
        // The only encoding for this datatype is version 5, so the second argument is 5 rather
        // than 1 even though the array has one slot.
        e[0] = new didp_vcat_info_encoding_v5(this, 5);
        // 0x201f is 8223, also listed in the deltas table.
        types.addElement(new rpcdl_datatype(0x201f, "View Category description", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201f) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a vcat_info array of the requested length.
                    return new vcat_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281f,
                "Array of: View Category description", true, e));

        // DIDP_COLGROUP
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for colgroup.
        e[0] = new didp_colgroup_encoding_v1(this, 1);
        // Registered under 0x2020; array companion 0x2820.
        types.addElement(new rpcdl_datatype(0x2020, "Column Group definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2020) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are colgroup objects.
                    return new colgroup[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2820,
                "Array of: Column Group definition", true, e));

        // DIDP_DETAIL_FIELD_MAP
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for DetailFieldMap.
        e[0] = new didp_detail_field_map_encoding_v1(this, 1);
        // The description string contains a \t escape, which becomes a literal tab inside the
        // stored text.
        types.addElement(new rpcdl_datatype(0x2021,
                "Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2021) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a DetailFieldMap array of the requested length.
                    return new DetailFieldMap[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2821,
                "Array of: Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));

        // DIDP_DETAIL_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for DetailInfo.
        e[0] = new didp_detail_info_encoding_v1(this, 1);
        // Same description text as 0x2021, including its tab; only the code 0x2022 separates them.
        types.addElement(new rpcdl_datatype(0x2022,
                "Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2022) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are DetailInfo objects.
                    return new DetailInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2822,
                "Array of: Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));

        // DIDP_VMERGE
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_vmerge_encoding_v1(this, 1);
        e[1] = new didp_vmerge_encoding_v2(this, 2);
        // 0x2023 is 8227, a code listed in the deltas table.
        types.addElement(new rpcdl_datatype(0x2023,
                "Description of a single model in a multimodel", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2023) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a vmerge array of the requested length.
                    return new vmerge[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2823,
                "Array of: Description of a single model in a multimodel", true, e));

        // DIDP_LOOKUP
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for lookup.
        e[0] = new didp_lookup_encoding_v1(this, 1);
        // Registered under 0x2025, immediately after 0x2023 in this list.
        types.addElement(new rpcdl_datatype(0x2025, "Description of a lookup in a view", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2025) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are lookup objects.
                    return new lookup[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2825, "Array of: Description of a lookup in a view",
                true, e));


        // DIDP_DIVEBOOK
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding; the Java element class is bluebook.
        e[0] = new didp_divebook_encoding_v1(this, 1);
        // 0x2026 is 8230, the type of the divebook output of dbk_open and dbk_new.
        types.addElement(new rpcdl_datatype(0x2026,
                "A divebook (without header or topic data)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2026) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a bluebook array, so divebook values decode into bluebook objects.
                    return new bluebook[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2826,
                "Array of: A divebook (without header or topic data)", true, e));

        // DIDP_DIVEBOOK_AREA
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for divebook_area.
        e[0] = new didp_divebook_area_encoding_v1(this, 1);
        // Registered under 0x2027 with array 0x2827.
        types.addElement(new rpcdl_datatype(0x2027, "A divebook area", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2027) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are divebook_area objects.
                    return new divebook_area[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2827, "Array of: A divebook area", true, e));

        // DIDP_DIVEBOOK_TOPIC
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for divebook_topic.
        e[0] = new didp_divebook_topic_encoding_v1(this, 1);
        // Registered under 0x2028; the dbk_add_topic and dbk_get_topic_data procedures pass topic
        // data with code 4102 instead.
        types.addElement(new rpcdl_datatype(0x2028, "A divebook topic, minus topic data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2028) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a divebook_topic array.
                    return new divebook_topic[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2828,
                "Array of: A divebook topic, minus topic data", true, e));

        // DIDP_DIVEBOOK_METADATA
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for meta_bluebook.
        e[0] = new didp_divebook_metadata_encoding_v1(this, 1);
        // 0x2029 is 8233, the type of the metadata input of dbk_set_metadata.
        types.addElement(new rpcdl_datatype(0x2029,
                "Some sort of meta information about divebook changes", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2029) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are meta_bluebook objects.
                    return new meta_bluebook[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2829,
                "Array of: Some sort of meta information about divebook changes", true, e));

        // DIDP_DIVEBOOK_AREA_META
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for meta_area.
        e[0] = new didp_divebook_meta_area_encoding_v1(this, 1);
        // Shares its description with 0x2029 and 0x202b; the code 0x202a is what identifies it.
        types.addElement(new rpcdl_datatype(0x202a,
                "Some sort of meta information about divebook changes", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202a) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a meta_area array.
                    return new meta_area[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282a,
                "Array of: Some sort of meta information about divebook changes", true, e));

        // DIDP_DIVEBOOK_TOPIC_META
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for meta_topic.
        e[0] = new didp_divebook_meta_topic_encoding_v1(this, 1);
        // Registered under 0x202b, the third datatype with this same description text.
        types.addElement(new rpcdl_datatype(0x202b,
                "Some sort of meta information about divebook changes", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202b) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are meta_topic objects.
                    return new meta_topic[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282b,
                "Array of: Some sort of meta information about divebook changes", true, e));


        // DIDP_DIVELINE_USER_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for diveline_user_info.
        e[0] = new didp_diveline_user_info_encoding_v1(this, 1);
        // Registered under 0x202d; procedures use only its array form.
        types.addElement(new rpcdl_datatype(0x202d, "Description of a diveline user", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202d) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a diveline_user_info array.
                    return new diveline_user_info[size];
                }
            })};
        // 0x282d is 10285, the user list output of cfg_get_users.
        types.addElement(new rpcdl_datatype(0x282d,
                "Array of: Description of a diveline user", true, e));

        // DIDP_DIVELINE_GROUP_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for diveline_group_info.
        e[0] = new didp_diveline_group_info_encoding_v1(this, 1);
        // Registered under 0x202e.
        types.addElement(new rpcdl_datatype(0x202e, "Description of a diveline group", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202e) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are diveline_group_info objects.
                    return new diveline_group_info[size];
                }
            })};
        // 0x282e is 10286, the group list output of cfg_get_groups.
        types.addElement(new rpcdl_datatype(0x282e,
                "Array of: Description of a diveline group", true, e));

        // DIDP_CALENDAR
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for calendar.
        e[0] = new didp_calendar_encoding_v1(this, 1);
        // Registered under 0x202f with array 0x282f.
        types.addElement(new rpcdl_datatype(0x202f, "Calendar used in Date Rollup requests", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202f) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a calendar array.
                    return new calendar[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282f,
                "Array of: Calendar used in Date Rollup requests", true, e));

        // DIDP_ROLLUP_REQUEST
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for rollup_request.
        e[0] = new didp_rollup_request_encoding_v1(this, 1);
        // Registered under 0x2030 with array companion 0x2830.
        types.addElement(new rpcdl_datatype(0x2030,
                "A Date Rollup request: All of the information needed to convert a key value of one type into another",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2030) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are rollup_request objects.
                    return new rollup_request[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2830,
                "Array of: A Date Rollup request: All of the information needed to convert a key value of one type into another",
                true, e));

        // FROMTO DATA
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for fromto_data.
        e[0] = new didp_fromto_data_encoding_v1(this, 1);
        // Registered under 0x2031; the description is stored verbatim, spelling included.
        types.addElement(new rpcdl_datatype(0x2031,
                "Legacy decription of period comparison. Needed until 6.0 correctly translates this data into the new timeseries stuff.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2031) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a fromto_data array.
                    return new fromto_data[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2831,
                "Array of: Legacy decription of period comparison. Needed until 6.0 correctly translates this data into the new timeseries stuff.",
                true, e));


        // DIDP_PROBE_PARAM
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_probe_param_encoding_v1(this, 1);
        e[1] = new didp_probe_param_encoding_v2(this, 2);
        // 0x2033 is 8243, listed in the deltas table.
        types.addElement(new rpcdl_datatype(0x2033,
                "DiveLine's view of a widget -- a parameter", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2033) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are probe_param objects.
                    return new probe_param[size];
                }
            })};
        // 0x2833 is 10291, the parameters input of param_set_all version 2.
        types.addElement(new rpcdl_datatype(0x2833,
                "Array of: DiveLine's view of a widget -- a parameter", true, e));

        // DIDP_TSQVTYPE
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for TSQVType.
        e[0] = new didp_tsqvtype_encoding_v1(this, 1);
        // 0x2035 is 8245, the type of the type and dep type inputs of client_view_tsqv_build and
        // the type input of client_view_tsqv_getval.
        types.addElement(new rpcdl_datatype(0x2035, "Description of a Timeseries Quickview", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2035) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are TSQVType objects from the widget package.
                    return new TSQVType[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2835,
                "Array of: Description of a Timeseries Quickview", true, e));

        // DIDP_DIVELINE_USER_META_INFO
        e = new rpcdl_datatype_encoding[4];
        // Four versions, 1 through 4, in ascending slots.
        e[0] = new didp_diveline_user_meta_info_encoding_v1(this, 1);
        e[1] = new didp_diveline_user_meta_info_encoding_v2(this, 2);
        e[2] = new didp_diveline_user_meta_info_encoding_v3(this, 3);
        e[3] = new didp_diveline_user_meta_info_encoding_v4(this, 4);
        // 0x2036 is 8246, the type of the info output of the login and impersonation procedures.
        types.addElement(new rpcdl_datatype(0x2036, "Meta-information about a user", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2036) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a dlUserMetaInfo array.
                    return new dlUserMetaInfo[size];
                }
            })};
        // 0x2836 is 10294, the user meta list output of cfg_get_users_meta.
        types.addElement(new rpcdl_datatype(0x2836,
                "Array of: Meta-information about a user", true, e));

        // DIDP_MDLWRAP
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_mdlwrap_encoding_v1(this, 1);
        e[1] = new didp_mdlwrap_encoding_v2(this, 2);
        // 0x2037 is 8247, the mdlwrap output of mdlwrap_open.
        types.addElement(new rpcdl_datatype(0x2037, "Mdlwrap", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2037) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are MDLWRAP objects.
                    return new MDLWRAP[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2837,
                "Array of: Mdlwrap", true, e));


        // DIDP_FILTERPAR
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_filterpar_encoding_v1(this, 1);
        e[1] = new didp_filterpar_encoding_v2(this, 2);
        // 0x2038 is 8248, another code in the deltas table.
        types.addElement(new rpcdl_datatype(0x2038, "Filter parameter", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2038) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a FILTERPAR array.
                    return new FILTERPAR[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2838,
                "Array of: Filter parameter", true, e));

        // DIDP_FILTERSET
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for FILTERSET.
        e[0] = new didp_filterset_encoding_v1(this, 1);
        // 0x2039 is 8249, the filterset input of csrep_populate_filterset and csrep_open_colset.
        types.addElement(new rpcdl_datatype(0x2039, "Filterset", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2039) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are FILTERSET objects.
                    return new FILTERSET[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2839,
                "Array of: Filterset", true, e));

        // DIDP_FILTERPOP
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_filterpop_encoding_v1(this, 1);
        e[1] = new didp_filterpop_encoding_v2(this, 2);
        // 0x203a is 8250, listed in the deltas table.
        types.addElement(new rpcdl_datatype(0x203a, "Filter population", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203a) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a FILTERPOP array.
                    return new FILTERPOP[size];
                }
            })};
        // 0x283a is 10298, the population output of csrep_populate_filterset and
        // csrep_open_colset.
        types.addElement(new rpcdl_datatype(0x283a,
                "Array of: Filter population", true, e));

        // DIDP_COLSETPAR
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_colsetpar_encoding_v1(this, 1);
        e[1] = new didp_colsetpar_encoding_v2(this, 2);
        // 0x203b is 8251, the colsetpar input of csrep_open_colset.
        types.addElement(new rpcdl_datatype(0x203b, "Colset parameters", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203b) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are COLSETPAR objects.
                    return new COLSETPAR[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283b,
                "Array of: Colset parameters", true, e));

        // DIDP_FLATADATA_COL
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for flatcol.
        e[0] = new didp_flatcol_encoding_v1(this, 1);
        // Registered under 0x203c with array 0x283c.
        types.addElement(new rpcdl_datatype(0x203c, "Flatdata Column", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203c) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a flatcol array.
                    return new flatcol[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283c,
                "Array of: Flatdata Column", true, e));

        // DIDP_FLATADATA
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for flatdata.
        e[0] = new didp_flatdata_encoding_v1(this, 1);
        // Registered under 0x203d with array 0x283d.
        types.addElement(new rpcdl_datatype(0x203d, "Flatadata", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203d) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are flatdata objects.
                    return new flatdata[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283d,
                "Array of: Flatadata", true, e));


        // DIDP_USERDIM_PAIR
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for userdim_pair.
        e[0] = new didp_userdim_pair_encoding_v1(this, 1);
        // Codes need not be contiguous: this one is 0x2053, registered straight after 0x203d.
        types.addElement(new rpcdl_datatype(0x2053,
                "Value Pair for User Defined Dimensions", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2053) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a userdim_pair array.
                    return new userdim_pair[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2853,
                "Array of: Value Pair for User Defined Dimensions", true, e));

        // DIDP_USERDIM
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding; the Java class is userdim_info.
        e[0] = new didp_userdim_encoding_v1(this, 1);
        // Registered under 0x2054 with array 0x2854.
        types.addElement(new rpcdl_datatype(0x2054, "User Defined Dimension", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2054) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are userdim_info objects.
                    return new userdim_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2854,
                "Array of: User Defined Dimension", true, e));

        // DIDP_COLSET_FRESHNESS
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for colset_freshness.
        e[0] = new didp_colset_freshness_encoding_v1(this, 1);
        // 0x2055 is 8277, the freshness data type of cs_get_component_file_info and
        // cs_test_component_file_freshness.
        types.addElement(new rpcdl_datatype(0x2055,
                "Data for checking freshness of cached colsets", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2055) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a colset_freshness array.
                    return new colset_freshness[size];
                }
            })};
        // 0x2855 is 10325, the freshness data input of cs_test_component_file_freshness_multi.
        types.addElement(new rpcdl_datatype(0x2855,
                "Array of: Data for checking freshness of cached colsets", true, e));

        // DIDP_TSQVREQ
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for TSQVREQ.
        e[0] = new didp_tsqvreq_encoding_v1(this, 1);
        // Registered under 0x2056 with array 0x2856.
        types.addElement(new rpcdl_datatype(0x2056, "Timeseries Quickview Request", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2056) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are TSQVREQ objects.
                    return new TSQVREQ[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2856,
                "Array of: Timeseries Quickview Request", true, e));

        // DIDP_FPOINT
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for fPOINT.
        e[0] = new didp_fpoint_encoding_v1(this, 1);
        // Registered under 0x2057 with array 0x2857.
        types.addElement(new rpcdl_datatype(0x2057,
                "Floating point x, y coordinates for map data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2057) {

                @Override
                public Object[] createArray(int size) {
                    // Builds an fPOINT array.
                    return new fPOINT[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2857,
                "Array of: Floating point x, y coordinates for map data", true, e));

        // DIDP_GEOINDEX
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for geoindex.
        e[0] = new didp_geoindex_encoding_v1(this, 1);
        // Registered under 0x2058 with array 0x2858.
        types.addElement(new rpcdl_datatype(0x2058,
                "Geocoding information for one object (e.g. zip code)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2058) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are geoindex objects.
                    return new geoindex[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2858,
                "Array of: Geocoding information for one object (e.g. zip code)", true, e));

        // DIDP_GRAPH_MAP_GEOCODE
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for graph_mapgeocode.
        e[0] = new didp_graph_mapgeocode_encoding_v1(this, 1);
        // 0x2059 is 8281, the geocode output of map_get_geocode.
        types.addElement(new rpcdl_datatype(0x2059,
                "Geocoding data for a paticular map folder (e.g. US) and layer (e.g. zip)", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2059) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a graph_mapgeocode array.
                    return new graph_mapgeocode[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2859,
                "Array of: Geocoding data for a paticular map folder (e.g. US) and layer (e.g. zip)",
                true, e));

        // DIDP_FRECT
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for fRECT.
        e[0] = new didp_frect_encoding_v1(this, 1);
        // Registered under 0x205a with array 0x285a.
        types.addElement(new rpcdl_datatype(0x205a,
                "Floating point bounding rectangle for map data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205a) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are fRECT objects.
                    return new fRECT[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285a,
                "Array of: Floating point bounding rectangle for map data", true, e));

        // DIDP_GRAPH_MAP_DBOBJ
        e = new rpcdl_datatype_encoding[1];
        // This encoding comes from the non-generated types package, as the imports show.
        e[0] = new didp_graph_map_dbobj_encoding_v1(this, 1);
        // Registered under 0x205b with array 0x285b.
        types.addElement(new rpcdl_datatype(0x205b,
                "Map graph DB object: data for one object in a layer (e.g. zip=02445)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205b) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a graph_map_dbobj array.
                    return new graph_map_dbobj[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285b,
                "Array of: Map graph DB object: data for one object in a layer (e.g. zip=02445)",
                true, e));

        // DIDP_GRAPH_MAP_LAYER
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for graph_map_layer.
        e[0] = new didp_graph_map_layer_encoding_v1(this, 1);
        // Registered under 0x205c with array 0x285c.
        types.addElement(new rpcdl_datatype(0x205c, "Map data for a single layer (e.g. zip)", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205c) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are graph_map_layer objects.
                    return new graph_map_layer[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285c,
                "Array of: Map data for a single layer (e.g. zip)", true, e));

        // DIDP_GRAPH_MAP_DB
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for graph_map_db.
        e[0] = new didp_graph_map_db_encoding_v1(this, 1);
        // Registered under 0x205d with array 0x285d.
        types.addElement(new rpcdl_datatype(0x205d, "Map data for a whole folder (e.g. US)", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205d) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a graph_map_db array.
                    return new graph_map_db[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285d,
                "Array of: Map data for a whole folder (e.g. US)", true, e));

        // DIDP_MAP_ENV_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for map_env_info.
        e[0] = new didp_map_env_info_encoding_v1(this, 1);
        // 0x205e is 8286, the map envp output of map_get_all_dbs.
        types.addElement(new rpcdl_datatype(0x205e, "Map data for all folders", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205e) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are map_env_info objects.
                    return new map_env_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285e,
                "Array of: Map data for all folders", true, e));

        // DIDP_LICENSE_INFO
        e = new rpcdl_datatype_encoding[2];
        // Versions 1 and 2 in ascending slots.
        e[0] = new didp_license_info_encoding_v1(this, 1);
        e[1] = new didp_license_info_encoding_v2(this, 2);
        // 0x205f is 8287, the license info output of neuter_get_license and the last code in the
        // deltas table.
        types.addElement(new rpcdl_datatype(0x205f, "Information about the active license state",
                true, e));

        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205f) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a LicenseInfo array.
                    return new LicenseInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285f,
                "Array of: Information about the active license state", true, e));

        // DIDP_SPECTRE_PROPERTY
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for spectre_property.
        e[0] = new didp_spectre_property_encoding_v1(this, 1);
        // Registered under 0x2060 with array 0x2860.
        types.addElement(new rpcdl_datatype(0x2060, "A property (of a calc, for instance)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2060) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are spectre_property objects.
                    return new spectre_property[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2860,
                "Array of: A property (of a calc, for instance)", true, e));

        // DIDP_SPECTRE_CALC_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for spectre_calc_info.
        e[0] = new didp_spectre_calc_info_encoding_v1(this, 1);
        // Registered under 0x2061; procedures use its array form.
        types.addElement(new rpcdl_datatype(0x2061, "Information about a spectre calc", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2061) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a spectre_calc_info array.
                    return new spectre_calc_info[size];
                }
            })};
        // 0x2861 is 10337, the calc info output of spectre_cplaninfo.
        types.addElement(new rpcdl_datatype(0x2861,
                "Array of: Information about a spectre calc", true, e));

        // DIDP_LAST_LOGIN_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for last_login_info.
        e[0] = new didp_last_login_info_encoding_v1(this, 1);
        // 0x2062 is 8290, the last login output of auth_password_login versions 6 to 9 and of
        // auth_token_login.
        types.addElement(new rpcdl_datatype(0x2062, "Last login info for user", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2062) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are last_login_info objects.
                    return new last_login_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2862,
                "Array of: Last login info for user", true, e));

        // DIDP_AUTH_STATE
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for auth_state.
        e[0] = new didp_auth_state_encoding_v1(this, 1);
        // 0x2063 is 8291, the auth state output of auth_password_login version 9, auth_token_login
        // and both auth_preauthenticate versions.
        types.addElement(new rpcdl_datatype(0x2063,
                "The current auth state, which indicates if authentication is complete, or if additional steps are required (change password, setup otp, provide otp code, perform oidc challenge, etc.)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2063) {

                @Override
                public Object[] createArray(int size) {
                    // Builds an auth_state array.
                    return new auth_state[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2863,
                "Array of: The current auth state, which indicates if authentication is complete, or if additional steps are required (change password, setup otp, provide otp code, perform oidc challenge, etc.)", true, e));

        // DIDP_ACCESS_TOKEN_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for access_token_info.
        e[0] = new didp_access_token_info_encoding_v1(this, 1);
        // Registered under 0x2064; procedures use only its array.
        types.addElement(new rpcdl_datatype(0x2064, "Information about a user access token", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2064) {

                @Override
                public Object[] createArray(int size) {
                    // Elements are access_token_info objects.
                    return new access_token_info[size];
                }
            })};
        // 0x2864 is 10340, the tokens output of user_get_access_tokens.
        types.addElement(new rpcdl_datatype(0x2864,
                "Array of: Information about a user access token", true, e));

        // DIDP_PUBLISHED_TABLE_INFO
        e = new rpcdl_datatype_encoding[1];
        // Single version-1 encoding for published_table_info.
        e[0] = new didp_published_table_info_encoding_v1(this, 1);
        // Registered under 0x2065, the highest element code in this list.
        types.addElement(new rpcdl_datatype(0x2065, "An entry in the published data registry.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2065) {

                @Override
                public Object[] createArray(int size) {
                    // Builds a published_table_info array.
                    return new published_table_info[size];
                }
            })};
        // 0x2865 is 10341, the table infos output of cfg_get_published_table_infos.
        types.addElement(new rpcdl_datatype(0x2865,
                "Array of: An entry in the published data registry.", true, e));


        // ** Add new datatypes here **

        // build the array and return it
        rpcdl_datatype[] ltypes = new rpcdl_datatype[types.size()];
        // copyInto fills ltypes, which was sized from types.size(), so it is exactly large enough
        // and no slot stays null.
        types.copyInto(ltypes);
        // The returned array keeps registration order, not code order; 0x2009 comes before 0x2006,
        // for example.
        return ltypes;
    }

    /**
     * @return returns the DiveLine procedures that the client calls, and the ones that
     * the server calls on the client, answered by the handlers in libclient.handlers
     */
    private rpcdl_procedure[] createProcedures() {
        // Collects procedures in registration order; multiple versions of one procedure share an
        // id and are added one after another, highest version first throughout this method.
        Vector procs = new Vector();
        // in holds the request parameters of the procedure being built; a new list is assigned at
        // the start of every block, so no parameters leak between procedures.
        rpcdl_paramlist in;
        // out holds the reply parameters; many procedures leave it empty.
        rpcdl_paramlist out;
        // alt holds extra parameter lists; most procedures pass an empty array, and only a few
        // blocks below fill it.
        rpcdl_paramlist[] alt;

        // PROC_HANDSHAKE version 6
        in = new rpcdl_paramlist();
        // Version 6 of handshake takes eleven inputs, the most of any handshake version; each
        // later block drops some of them.
        in.addParameter(new rpcdl_param(4104, "program", true));
        in.addParameter(new rpcdl_param(4104, "version", true));
        in.addParameter(new rpcdl_param(4104, "client desc", true));
        in.addParameter(new rpcdl_param(4104, "client platform", true));
        in.addParameter(new rpcdl_param(4104, "proxied address", true));
        // client id is the only handshake input built with code 4102; every other handshake input
        // uses 4104.
        in.addParameter(new rpcdl_param(4102, "client id", true));
        in.addParameter(new rpcdl_param(4104, "client session id", true));
        in.addParameter(new rpcdl_param(4104, "purpose", true));
        in.addParameter(new rpcdl_param(4104, "client application", true));
        // parent session id and current context are the two inputs that version 6 adds over
        // version 5.
        in.addParameter(new rpcdl_param(4104, "parent session id", true));
        in.addParameter(new rpcdl_param(4104, "current context", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "product name", true));
        out.addParameter(new rpcdl_param(4104, "version", true));
        out.addParameter(new rpcdl_param(4104, "session id", true));
        // port is the only handshake output built with 4098, and policies the only one with 4103.
        out.addParameter(new rpcdl_param(4098, "port", true));
        out.addParameter(new rpcdl_param(4104, "node name", true));
        out.addParameter(new rpcdl_param(4103, "policies", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8193, version 6; neither handler slot is set, and the final flag is false
        // here as for every procedure in this method.
        procs.addElement(new rpcdl_procedure(8193, 6, "handshake", in, alt, out, null, null, false));

        // PROC_HANDSHAKE version 5
        in = new rpcdl_paramlist();
        // Version 5 keeps the first nine inputs of version 6, ending at client application, and
        // the same six outputs.
        in.addParameter(new rpcdl_param(4104, "program", true));
        in.addParameter(new rpcdl_param(4104, "version", true));
        in.addParameter(new rpcdl_param(4104, "client desc", true));
        in.addParameter(new rpcdl_param(4104, "client platform", true));
        in.addParameter(new rpcdl_param(4104, "proxied address", true));
        in.addParameter(new rpcdl_param(4102, "client id", true));
        in.addParameter(new rpcdl_param(4104, "client session id", true));
        in.addParameter(new rpcdl_param(4104, "purpose", true));
        in.addParameter(new rpcdl_param(4104, "client application", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "product name", true));
        out.addParameter(new rpcdl_param(4104, "version", true));
        out.addParameter(new rpcdl_param(4104, "session id", true));
        out.addParameter(new rpcdl_param(4098, "port", true));
        out.addParameter(new rpcdl_param(4104, "node name", true));
        out.addParameter(new rpcdl_param(4103, "policies", true));
        alt = new rpcdl_paramlist[0];
        // Registered as id 8193, version 5.
        procs.addElement(new rpcdl_procedure(8193, 5, "handshake", in, alt, out, null, null, false));

        // PROC_HANDSHAKE version 4
        in = new rpcdl_paramlist();
        // Version 4 stops at purpose, dropping client application.
        in.addParameter(new rpcdl_param(4104, "program", true));
        in.addParameter(new rpcdl_param(4104, "version", true));
        in.addParameter(new rpcdl_param(4104, "client desc", true));
        in.addParameter(new rpcdl_param(4104, "client platform", true));
        in.addParameter(new rpcdl_param(4104, "proxied address", true));
        in.addParameter(new rpcdl_param(4102, "client id", true));
        in.addParameter(new rpcdl_param(4104, "client session id", true));
        in.addParameter(new rpcdl_param(4104, "purpose", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "product name", true));
        out.addParameter(new rpcdl_param(4104, "version", true));
        out.addParameter(new rpcdl_param(4104, "session id", true));
        out.addParameter(new rpcdl_param(4098, "port", true));
        out.addParameter(new rpcdl_param(4104, "node name", true));
        out.addParameter(new rpcdl_param(4103, "policies", true));
        alt = new rpcdl_paramlist[0];
        // Registered as id 8193, version 4.
        procs.addElement(new rpcdl_procedure(8193, 4, "handshake", in, alt, out, null, null, false));

        // PROC_HANDSHAKE version 3
        in = new rpcdl_paramlist();
        // Version 3 stops at client session id, dropping purpose; outputs still include policies.
        in.addParameter(new rpcdl_param(4104, "program", true));
        in.addParameter(new rpcdl_param(4104, "version", true));
        in.addParameter(new rpcdl_param(4104, "client desc", true));
        in.addParameter(new rpcdl_param(4104, "client platform", true));
        in.addParameter(new rpcdl_param(4104, "proxied address", true));
        in.addParameter(new rpcdl_param(4102, "client id", true));
        in.addParameter(new rpcdl_param(4104, "client session id", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "product name", true));
        out.addParameter(new rpcdl_param(4104, "version", true));
        out.addParameter(new rpcdl_param(4104, "session id", true));
        out.addParameter(new rpcdl_param(4098, "port", true));
        out.addParameter(new rpcdl_param(4104, "node name", true));
        out.addParameter(new rpcdl_param(4103, "policies", true));
        alt = new rpcdl_paramlist[0];
        // Registered as id 8193, version 3.
        procs.addElement(new rpcdl_procedure(8193, 3, "handshake", in, alt, out, null, null, false));

        // PROC_HANDSHAKE version 2
        in = new rpcdl_paramlist();
        // Version 2 has the same seven inputs as version 3 but only five outputs, without
        // policies.
        in.addParameter(new rpcdl_param(4104, "program", true));
        in.addParameter(new rpcdl_param(4104, "version", true));
        in.addParameter(new rpcdl_param(4104, "client desc", true));
        in.addParameter(new rpcdl_param(4104, "client platform", true));
        in.addParameter(new rpcdl_param(4104, "proxied address", true));
        in.addParameter(new rpcdl_param(4102, "client id", true));
        in.addParameter(new rpcdl_param(4104, "client session id", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "product name", true));
        out.addParameter(new rpcdl_param(4104, "version", true));
        out.addParameter(new rpcdl_param(4104, "session id", true));
        out.addParameter(new rpcdl_param(4098, "port", true));
        out.addParameter(new rpcdl_param(4104, "node name", true));
        alt = new rpcdl_paramlist[0];
        // Registered as id 8193, version 2.
        procs.addElement(new rpcdl_procedure(8193, 2, "handshake", in, alt, out, null, null, false));

        // PROC_HANDSHAKE version 1
        in = new rpcdl_paramlist();
        // Version 1 has six inputs, ending at client id, and only two outputs, product name and
        // version.
        in.addParameter(new rpcdl_param(4104, "program", true));
        in.addParameter(new rpcdl_param(4104, "version", true));
        in.addParameter(new rpcdl_param(4104, "client desc", true));
        in.addParameter(new rpcdl_param(4104, "client platform", true));
        in.addParameter(new rpcdl_param(4104, "proxied address", true));
        in.addParameter(new rpcdl_param(4102, "client id", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "product name", true));
        out.addParameter(new rpcdl_param(4104, "version", true));
        alt = new rpcdl_paramlist[0];
        // Registered as id 8193, version 1, the last handshake entry.
        procs.addElement(new rpcdl_procedure(8193, 1, "handshake", in, alt, out, null, null, false));

        // PROC_VERSION version 1
        in = new rpcdl_paramlist();
        // version takes no inputs and returns a single version parameter.
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "version", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8194, one version.
        procs.addElement(new rpcdl_procedure(8194, 1, "version", in, alt, out, null, null, false));

        // PROC_CS_OPEN_MODEL version 3
        in = new rpcdl_paramlist();
        // Version 3 adds reuse views in projects to the version-2 inputs; it and no search are the
        // two inputs here built with false as the third argument.
        in.addParameter(new rpcdl_param(4104, "project", true));
        in.addParameter(new rpcdl_param(4104, "filename", true));
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(8214, "attributes", true));
        in.addParameter(new rpcdl_param(4097, "no search", false));
        in.addParameter(new rpcdl_param(4107, "reuse views in projects", false));
        out = new rpcdl_paramlist();
        // Outputs use 8196 for the view and 8192 for the model, the codes registered for 0x2004
        // and 0x2000 in createTypes.
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        out.addParameter(new rpcdl_param(4098, "existing viewid", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8195, version 3.
        procs.addElement(new rpcdl_procedure(8195, 3, "cs_open_model", in, alt, out, null, null, false));

        // PROC_CS_OPEN_MODEL version 2
        in = new rpcdl_paramlist();
        // Version 2 has five inputs, ending at no search.
        in.addParameter(new rpcdl_param(4104, "project", true));
        in.addParameter(new rpcdl_param(4104, "filename", true));
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(8214, "attributes", true));
        in.addParameter(new rpcdl_param(4097, "no search", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        out.addParameter(new rpcdl_param(4098, "existing viewid", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8195, version 2; no lower version is registered here.
        procs.addElement(new rpcdl_procedure(8195, 2, "cs_open_model", in, alt, out, null, null, false));

        // PROC_CS_OPEN_VIEW version 2
        in = new rpcdl_paramlist();
        // Same input and output lists as cs_open_model version 2; only the procedure id, 8196, and
        // name differ.
        in.addParameter(new rpcdl_param(4104, "project", true));
        in.addParameter(new rpcdl_param(4104, "filename", true));
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(8214, "attributes", true));
        in.addParameter(new rpcdl_param(4097, "no search", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        out.addParameter(new rpcdl_param(4098, "existing viewid", true));
        alt = new rpcdl_paramlist[0];
        // Registered as version 2 of id 8196.
        procs.addElement(new rpcdl_procedure(8196, 2, "cs_open_view", in, alt, out, null, null, false));

        // PROC_CS_OPEN version 1
        in = new rpcdl_paramlist();
        // parameters uses 8195, the cs_param code 0x2003; action list uses 4102.
        in.addParameter(new rpcdl_param(8195, "parameters", true));
        in.addParameter(new rpcdl_param(4098, "view uid", true));
        in.addParameter(new rpcdl_param(4098, "parent uid", true));
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        in.addParameter(new rpcdl_param(4102, "action list", true));
        out = new rpcdl_paramlist();
        // Replies with a colset (8202, 0x200a), a view override (8196), the model of that view
        // (8192) and aux sets (10241, the dbset array 0x2801).
        out.addParameter(new rpcdl_param(8202, "colset", true));
        out.addParameter(new rpcdl_param(8196, "view override", true));
        out.addParameter(new rpcdl_param(8192, "model of view", true));
        out.addParameter(new rpcdl_param(10241, "aux sets", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8197, one version.
        procs.addElement(new rpcdl_procedure(8197, 1, "cs_open", in, alt, out, null, null, false));

        // PROC_DB_KEY_VALUE version 1
        in = new rpcdl_paramlist();
        // Three 4098 inputs select a key value within a model.
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(4098, "key index", true));
        out = new rpcdl_paramlist();
        // key value uses 8209, the typed_data code 0x2011.
        out.addParameter(new rpcdl_param(8209, "key value", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8198.
        procs.addElement(new rpcdl_procedure(8198, 1, "db_key_value", in, alt, out, null, null, false));

        // PROC_DB_KEY_POPULATE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        // Both the key column input and the value column output use 8208, the col code 0x2010.
        in.addParameter(new rpcdl_param(8208, "key column", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "value column", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8199.
        procs.addElement(new rpcdl_procedure(8199, 1, "db_key_populate", in, alt, out, null, null, false));

        // PROC_SET_SUBSET version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(4098, "key index", true));
        out = new rpcdl_paramlist();
        // new set uses 8193, the dbset code 0x2001.
        out.addParameter(new rpcdl_param(8193, "new set", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8200.
        procs.addElement(new rpcdl_procedure(8200, 1, "set_subset", in, alt, out, null, null, false));

        // PROC_SET_KCOLP version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "key column", true));
        // dim values fresh is built with false as the third argument, unlike key column above it.
        out.addParameter(new rpcdl_param(4098, "dim values fresh", false));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8201.
        procs.addElement(new rpcdl_procedure(8201, 1, "set_kcolp", in, alt, out, null, null, false));

        // PROC_CS_SET_VDIMS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        // key nums uses 6146, a code not registered in createTypes.
        in.addParameter(new rpcdl_param(6146, "key nums", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8202 with an empty output list.
        procs.addElement(new rpcdl_procedure(8202, 1, "cs_set_vdims", in, alt, out, null, null, false));

        // PROC_CS_SET_HDIMS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(6146, "key nums", true));
        // Both key nums and colids use 6146; is xtab uses 4098.
        in.addParameter(new rpcdl_param(6146, "colids", true));
        in.addParameter(new rpcdl_param(4098, "is xtab", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8203, again with no outputs.
        procs.addElement(new rpcdl_procedure(8203, 1, "cs_set_hdims", in, alt, out, null, null, false));

        // PROC_CS_UPDATE_LEVEL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "level", true));
        out = new rpcdl_paramlist();
        // columns uses 10258, the wcol array 0x2812, followed by a vindcol column (8208).
        out.addParameter(new rpcdl_param(10258, "columns", true));
        out.addParameter(new rpcdl_param(8208, "vindcol", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8204.
        procs.addElement(new rpcdl_procedure(8204, 1, "cs_update_level", in, alt, out, null, null, false));

        // PROC_CS_UPDATE_HIND_COL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "hind column", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8205, returning a single 8208 column.
        procs.addElement(new rpcdl_procedure(8205, 1, "cs_update_hind_col", in, alt, out, null, null, false));

        // PROC_CS_UPDATE_PALETTE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        // palette uses 8203, the palette code 0x200b.
        out.addParameter(new rpcdl_param(8203, "palette", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8206.
        procs.addElement(new rpcdl_procedure(8206, 1, "cs_update_palette", in, alt, out, null, null, false));

        // PROC_CSPAL_INVALIDATE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8207, taking a colset uid and returning nothing.
        procs.addElement(new rpcdl_procedure(8207, 1, "cspal_invalidate", in, alt, out, null, null, false));

        // PROC_OM_PARSE_FILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        // no search here uses 4097 and true as the third argument, unlike the cs_open_model inputs
        // of the same name.
        in.addParameter(new rpcdl_param(4097, "no search", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4103, "ofile", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8209; ofile is returned with code 4103.
        procs.addElement(new rpcdl_procedure(8209, 1, "om_parse_file", in, alt, out, null, null, false));

        // PROC_FILES_IS_DIRECTORY version 2
        in = new rpcdl_paramlist();
        // Version 2 takes a directory and a 4098 namespace.
        in.addParameter(new rpcdl_param(4104, "directory", true));
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4107, "is directory", true));
        out.addParameter(new rpcdl_param(4107, "listable", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8210, version 2; both outputs use 4107.
        procs.addElement(new rpcdl_procedure(8210, 2, "files_is_directory", in, alt, out, null, null, false));

        // PROC_FILES_LIST version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "directory", true));
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        // Version 2 adds namespace and an optional-looking project input built with false.
        in.addParameter(new rpcdl_param(4104, "project", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "filelist", true));
        out.addParameter(new rpcdl_param(6144, "types", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8211, version 2, returning filelist (6152) and types (6144).
        procs.addElement(new rpcdl_procedure(8211, 2, "files_list", in, alt, out, null, null, false));

        // PROC_FILES_LIST version 1
        in = new rpcdl_paramlist();
        // Version 1 takes only the directory and has the same two outputs.
        in.addParameter(new rpcdl_param(4104, "directory", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "filelist", true));
        out.addParameter(new rpcdl_param(6144, "types", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8211, version 1.
        procs.addElement(new rpcdl_procedure(8211, 1, "files_list", in, alt, out, null, null, false));

        // PROC_FILES_LIST_WITH_INFO version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "directory", true));
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        out = new rpcdl_paramlist();
        // filelist uses 10259, the file_name_info array 0x2813.
        out.addParameter(new rpcdl_param(10259, "filelist", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8212, version 2.
        procs.addElement(new rpcdl_procedure(8212, 2, "files_list_with_info", in, alt, out, null, null, false));

        // PROC_FILES_LIST_WITH_INFO version 1
        in = new rpcdl_paramlist();
        // Version 1 drops namespace but returns the same 10259 filelist.
        in.addParameter(new rpcdl_param(4104, "directory", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(10259, "filelist", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8212, version 1.
        procs.addElement(new rpcdl_procedure(8212, 1, "files_list_with_info", in, alt, out, null, null, false));

        // PROC_CS_FOCUS_ROWS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        // selection uses 4105, the same code as selected rows in cs_find_rows.
        in.addParameter(new rpcdl_param(4105, "selection", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "vind column", true));
        // subtotals uses 6149, the same code as numbers in cs_get_windowtable_cells.
        out.addParameter(new rpcdl_param(6149, "subtotals", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8213.
        procs.addElement(new rpcdl_procedure(8213, 1, "cs_focus_rows", in, alt, out, null, null, false));

        // PROC_CS_FOCUS_COLS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4105, "selection", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "hind column", true));
        // column update uses 10260, the wcol_num_data_pair array 0x2814.
        out.addParameter(new rpcdl_param(10260, "column update", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8214.
        procs.addElement(new rpcdl_procedure(8214, 1, "cs_focus_cols", in, alt, out, null, null, false));

        // PROC_CS_UNFOCUS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        // cs_unfocus returns both hind and vind columns plus a column update, combining the
        // outputs of cs_focus_cols and cs_focus_rows.
        out.addParameter(new rpcdl_param(8208, "hind column", true));
        out.addParameter(new rpcdl_param(8208, "vind column", true));
        out.addParameter(new rpcdl_param(10260, "column update", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8215.
        procs.addElement(new rpcdl_procedure(8215, 1, "cs_unfocus", in, alt, out, null, null, false));

        // PROC_CS_SET_GROUP version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "set bool", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "is empty", true));
        out.addParameter(new rpcdl_param(4098, "group number", true));
        // others number is the output that version 2 adds over version 1.
        out.addParameter(new rpcdl_param(4098, "others number", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8216, version 2.
        procs.addElement(new rpcdl_procedure(8216, 2, "cs_set_group", in, alt, out, null, null, false));

        // PROC_CS_SET_GROUP version 1
        in = new rpcdl_paramlist();
        // Version 1 has the same inputs and returns only is empty and group number.
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "set bool", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "is empty", true));
        out.addParameter(new rpcdl_param(4098, "group number", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8216, version 1.
        procs.addElement(new rpcdl_procedure(8216, 1, "cs_set_group", in, alt, out, null, null, false));

        // PROC_GRP_CREATE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        // members is passed as an 8208 column.
        in.addParameter(new rpcdl_param(8208, "members", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "group number", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8217, returning the group number.
        procs.addElement(new rpcdl_procedure(8217, 1, "grp_create", in, alt, out, null, null, false));

        // PROC_GRP_FREE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(4098, "group number", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8218; three 4098 inputs and no outputs.
        procs.addElement(new rpcdl_procedure(8218, 1, "grp_free", in, alt, out, null, null, false));

        // PROC_GRP_MEMBERS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(4098, "group number", true));
        out = new rpcdl_paramlist();
        // members returns as an 8208 column, matching the grp_create input.
        out.addParameter(new rpcdl_param(8208, "members", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8219.
        procs.addElement(new rpcdl_procedure(8219, 1, "grp_members", in, alt, out, null, null, false));

        // PROC_CS_SORT version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        // column definitions uses 10255, the wcdef array 0x280f; ascending flags uses 6146.
        in.addParameter(new rpcdl_param(10255, "column definitions", true));
        in.addParameter(new rpcdl_param(6146, "ascending flags", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "vind column", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8220, returning the new vind column.
        procs.addElement(new rpcdl_procedure(8220, 1, "cs_sort", in, alt, out, null, null, false));

        // PROC_MARKER_SAVE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        // The ofile input uses 4103, the same code as the ofile returned by om_parse_file and
        // marker_open.
        in.addParameter(new rpcdl_param(4103, "ofile", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8221, no outputs.
        procs.addElement(new rpcdl_procedure(8221, 1, "marker_save", in, alt, out, null, null, false));

        // PROC_VIEW_SAVE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        in.addParameter(new rpcdl_param(4098, "viewid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8222.
        procs.addElement(new rpcdl_procedure(8222, 1, "view_save", in, alt, out, null, null, false));

        // PROC_DB_PARSE_VALUE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(4104, "value", true));
        out = new rpcdl_paramlist();
        // Returns the key index as 4098.
        out.addParameter(new rpcdl_param(4098, "key index", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8223.
        procs.addElement(new rpcdl_procedure(8223, 1, "db_parse_value", in, alt, out, null, null, false));

        // PROC_DB_COL_TYPE_DTYPE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "col type", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "data type", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8224.
        procs.addElement(new rpcdl_procedure(8224, 1, "db_col_type_dtype", in, alt, out, null, null, false));

        // PROC_VIEW_CHECK_CALC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4104, "name", true));
        in.addParameter(new rpcdl_param(4104, "definition", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "data type", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8225; the inputs match view_add_calc, but only a data type is returned.
        procs.addElement(new rpcdl_procedure(8225, 1, "view_check_calc", in, alt, out, null, null, false));

        // PROC_VIEW_ADD_CALC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4104, "name", true));
        in.addParameter(new rpcdl_param(4104, "definition", true));
        out = new rpcdl_paramlist();
        // calc definition uses 8200, the calc_defn code 0x2008.
        out.addParameter(new rpcdl_param(8200, "calc definition", true));
        out.addParameter(new rpcdl_param(4098, "calcs use info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8226.
        procs.addElement(new rpcdl_procedure(8226, 1, "view_add_calc", in, alt, out, null, null, false));

        // PROC_VIEW_SET_CALC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        // Version 1 of view_set_calc adds calc id to the view_add_calc inputs and returns the same
        // two outputs.
        in.addParameter(new rpcdl_param(4098, "calc id", true));
        in.addParameter(new rpcdl_param(4104, "name", true));
        in.addParameter(new rpcdl_param(4104, "definition", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8200, "calc definition", true));
        out.addParameter(new rpcdl_param(4098, "calcs use info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8229.
        procs.addElement(new rpcdl_procedure(8229, 1, "view_set_calc", in, alt, out, null, null, false));

        // PROC_VIEW_DELETE_CALC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "calc id", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8230.
        procs.addElement(new rpcdl_procedure(8230, 1, "view_delete_calc", in, alt, out, null, null, false));

        // PROC_VIEW_ADD_CDEF version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4104, "name", true));
        // definition uses 8201, the column definition code 0x2009; the result uses 8198, the
        // viewcol code 0x2006.
        in.addParameter(new rpcdl_param(8201, "definition", true));
        in.addParameter(new rpcdl_param(4098, "flags", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8198, "viewcol", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8231.
        procs.addElement(new rpcdl_procedure(8231, 1, "view_add_cdef", in, alt, out, null, null, false));

        // PROC_VIEW_SELECT_COLS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(6146, "colids", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8232, taking colids as 6146.
        procs.addElement(new rpcdl_procedure(8232, 1, "view_select_cols", in, alt, out, null, null, false));

        // PROC_VIEW_SELECT_TD_COLS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "cross key", true));
        in.addParameter(new rpcdl_param(6146, "colids", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8233; it adds a cross key input to the view_select_cols inputs.
        procs.addElement(new rpcdl_procedure(8233, 1, "view_select_td_cols", in, alt, out, null, null, false));

        // PROC_VIEW_SET_AVAIL_COLIDS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(6146, "colids", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8234.
        procs.addElement(new rpcdl_procedure(8234, 1, "view_set_avail_colids", in, alt, out, null, null, false));

        // PROC_CS_UPDATE_COLUMN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "old colid", true));
        in.addParameter(new rpcdl_param(4098, "new colid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8235.
        procs.addElement(new rpcdl_procedure(8235, 1, "cs_update_column", in, alt, out, null, null, false));

        // PROC_CS_DELETE_COLUMN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "colid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8236.
        procs.addElement(new rpcdl_procedure(8236, 1, "cs_delete_column", in, alt, out, null, null, false));

        // PROC_CS_MOVE_COLUMN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "column", true));
        // after column gives the position; the reply is the new hind column.
        in.addParameter(new rpcdl_param(4098, "after column", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "hind column", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8237.
        procs.addElement(new rpcdl_procedure(8237, 1, "cs_move_column", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 9
        in = new rpcdl_paramlist();
        // Version 9 inputs equal version 8: password uses 4109, and insecure and can setup otp are
        // built with false.
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        in.addParameter(new rpcdl_param(4107, "can setup otp", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        // Version 9 lists last login before motd, the reverse of version 8, and replaces the
        // separate password and otp flags with a single auth state (8291).
        out.addParameter(new rpcdl_param(8290, "last login", true));
        out.addParameter(new rpcdl_param(4111, "motd", true));
        out.addParameter(new rpcdl_param(8291, "auth state", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 9.
        procs.addElement(new rpcdl_procedure(8249, 9, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 8
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        in.addParameter(new rpcdl_param(4107, "can setup otp", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        // Version 8 returns nine outputs, including otp setup required plus proposed secret and
        // otp issuer built with false.
        out.addParameter(new rpcdl_param(4107, "password expired", true));
        out.addParameter(new rpcdl_param(4107, "password reset requested", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        out.addParameter(new rpcdl_param(4111, "motd", true));
        out.addParameter(new rpcdl_param(8290, "last login", true));
        out.addParameter(new rpcdl_param(4107, "otp setup required", true));
        out.addParameter(new rpcdl_param(4109, "proposed secret", false));
        out.addParameter(new rpcdl_param(4111, "otp issuer", false));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 8.
        procs.addElement(new rpcdl_procedure(8249, 8, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 7
        in = new rpcdl_paramlist();
        // Version 7 drops the can setup otp input.
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(4107, "password expired", true));
        out.addParameter(new rpcdl_param(4107, "password reset requested", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        // motd uses 4111 here, as in versions 8 and 9.
        out.addParameter(new rpcdl_param(4111, "motd", true));
        out.addParameter(new rpcdl_param(8290, "last login", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 7.
        procs.addElement(new rpcdl_procedure(8249, 7, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 6
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(4107, "password expired", true));
        out.addParameter(new rpcdl_param(4107, "password reset requested", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        // The only difference from version 7: motd uses 4104 instead of 4111.
        out.addParameter(new rpcdl_param(4104, "motd", true));
        out.addParameter(new rpcdl_param(8290, "last login", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 6.
        procs.addElement(new rpcdl_procedure(8249, 6, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 5
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(4107, "password expired", true));
        out.addParameter(new rpcdl_param(4107, "password reset requested", true));
        // Version 5 ends at info, without motd or last login.
        out.addParameter(new rpcdl_param(8246, "info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 5.
        procs.addElement(new rpcdl_procedure(8249, 5, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 4
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(4107, "password expired", true));
        // Version 4 returns username and both password flags.
        out.addParameter(new rpcdl_param(4107, "password reset requested", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 4.
        procs.addElement(new rpcdl_procedure(8249, 4, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 3
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        // Version 3 returns only username and password expired.
        out.addParameter(new rpcdl_param(4107, "password expired", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 3.
        procs.addElement(new rpcdl_procedure(8249, 3, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4109, "password", true));
        in.addParameter(new rpcdl_param(4107, "insecure", false));
        // Version 2 keeps the three inputs but has an empty output list.
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 2.
        procs.addElement(new rpcdl_procedure(8249, 2, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_LOGIN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        // Version 1 has only username and password and no outputs.
        in.addParameter(new rpcdl_param(4109, "password", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8249, version 1.
        procs.addElement(new rpcdl_procedure(8249, 1, "auth_password_login", in, alt, out, null, null, false));

        // PROC_AUTH_SECURITY_LEVEL version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "security level", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8250, no inputs, one 4098 output.
        procs.addElement(new rpcdl_procedure(8250, 1, "auth_security_level", in, alt, out, null, null, false));

        // PROC_AUTH_DLCGI_GET_URL version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "dlcgi url", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8252.
        procs.addElement(new rpcdl_procedure(8252, 1, "auth_dlcgi_get_url", in, alt, out, null, null, false));

        // PROC_CS_OPEN_VIEW_OBJ version 2
        in = new rpcdl_paramlist();
        // Takes the view object as 4102 rather than a project and filename, and returns the same
        // three outputs as cs_open_model.
        in.addParameter(new rpcdl_param(4102, "view object", true));
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(8214, "attributes", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        out.addParameter(new rpcdl_param(4098, "existing viewid", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8253, version 2.
        procs.addElement(new rpcdl_procedure(8253, 2, "cs_open_view_obj", in, alt, out, null, null, false));

        // PROC_VIEW_DELETE_COLUMN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "column id", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8254.
        procs.addElement(new rpcdl_procedure(8254, 1, "view_delete_column", in, alt, out, null, null, false));

        // PROC_VIEW_GET version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        out = new rpcdl_paramlist();
        // Returns the view as 8196.
        out.addParameter(new rpcdl_param(8196, "view", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8255.
        procs.addElement(new rpcdl_procedure(8255, 1, "view_get", in, alt, out, null, null, false));

        // PROC_VIEW_TS_COMMIT version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        // timeseries uses 8216, the TS list code 0x2018.
        in.addParameter(new rpcdl_param(8216, "timeseries", true));
        in.addParameter(new rpcdl_param(4107, "build qvs", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8256.
        procs.addElement(new rpcdl_procedure(8256, 1, "view_ts_commit", in, alt, out, null, null, false));

        // PROC_VIEW_COMMIT_COLUMN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "column id", true));
        // viewcol uses 8198, the same code that view_add_cdef returns.
        in.addParameter(new rpcdl_param(8198, "viewcol", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8257.
        procs.addElement(new rpcdl_procedure(8257, 1, "view_commit_column", in, alt, out, null, null, false));

        // PROC_CSPAL_EXPAND_CELL_TEXT version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        // cell uses 8204, the palinfo code 0x200c.
        in.addParameter(new rpcdl_param(8204, "cell", true));
        in.addParameter(new rpcdl_param(4104, "text", true));
        in.addParameter(new rpcdl_param(4104, "item text", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "result", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8260.
        procs.addElement(new rpcdl_procedure(8260, 1, "cspal_expand_cell_text", in, alt, out, null, null, false));

        // PROC_VIEW_PROCESS_CALC_TEXT version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4104, "definition", true));
        out = new rpcdl_paramlist();
        // Returns both a numeric result (4101) and a string result (4104).
        out.addParameter(new rpcdl_param(4101, "numeric result", true));
        out.addParameter(new rpcdl_param(4104, "string result", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8261.
        procs.addElement(new rpcdl_procedure(8261, 1, "view_process_calc_text", in, alt, out, null, null, false));

        // PROC_DB_INFO_VALUE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "info number", true));
        in.addParameter(new rpcdl_param(4098, "info index", true));
        out = new rpcdl_paramlist();
        // info value uses 8209, the typed_data code.
        out.addParameter(new rpcdl_param(8209, "info value", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8263.
        procs.addElement(new rpcdl_procedure(8263, 1, "db_info_value", in, alt, out, null, null, false));

        // PROC_SET_KEY_INDEX version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "key index", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8264.
        procs.addElement(new rpcdl_procedure(8264, 1, "set_key_index", in, alt, out, null, null, false));

        // PROC_SET_VALUE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        in.addParameter(new rpcdl_param(4098, "col type", true));
        out = new rpcdl_paramlist();
        // value uses 8209, the typed_data code.
        out.addParameter(new rpcdl_param(8209, "value", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8265.
        procs.addElement(new rpcdl_procedure(8265, 1, "set_value", in, alt, out, null, null, false));

        // PROC_DB_GET_ATTR_VAL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4104, "attribute name", true));
        in.addParameter(new rpcdl_param(4098, "attribute type", true));
        out = new rpcdl_paramlist();
        // attribute value uses 8209.
        out.addParameter(new rpcdl_param(8209, "attribute value", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8267.
        procs.addElement(new rpcdl_procedure(8267, 1, "db_get_attr_val", in, alt, out, null, null, false));

        // PROC_DB_GET_FAST_ATTR_VALS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "model name", true));
        // attribute names (6152) and attribute types (6146) are parallel inputs; the reply is a
        // typed_data array (10257, 0x2811).
        in.addParameter(new rpcdl_param(6152, "attribute names", true));
        in.addParameter(new rpcdl_param(6146, "attribute types", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(10257, "attribute values", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8268.
        procs.addElement(new rpcdl_procedure(8268, 1, "db_get_fast_attr_vals", in, alt, out, null, null, false));

        // PROC_FILES_DELETE_FILE version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        // Version 2 adds the 4098 namespace after filename.
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8269, version 2.
        procs.addElement(new rpcdl_procedure(8269, 2, "files_delete_file", in, alt, out, null, null, false));

        // PROC_FILES_DELETE_FILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8269, version 1, with filename only.
        procs.addElement(new rpcdl_procedure(8269, 1, "files_delete_file", in, alt, out, null, null, false));

        // PROC_FILES_MOVE_FILE version 2
        in = new rpcdl_paramlist();
        // Version 2 puts namespace first, ahead of the five inputs of version 1.
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        in.addParameter(new rpcdl_param(4104, "directory", true));
        in.addParameter(new rpcdl_param(4104, "old filename", true));
        in.addParameter(new rpcdl_param(4104, "new directory", true));
        in.addParameter(new rpcdl_param(4104, "new filename", true));
        in.addParameter(new rpcdl_param(4098, "delete old", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8270, version 2.
        procs.addElement(new rpcdl_procedure(8270, 2, "files_move_file", in, alt, out, null, null, false));

        // PROC_FILES_MOVE_FILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "directory", true));
        in.addParameter(new rpcdl_param(4104, "old filename", true));
        in.addParameter(new rpcdl_param(4104, "new directory", true));
        in.addParameter(new rpcdl_param(4104, "new filename", true));
        // delete old is a 4098 input, not 4107.
        in.addParameter(new rpcdl_param(4098, "delete old", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8270, version 1.
        procs.addElement(new rpcdl_procedure(8270, 1, "files_move_file", in, alt, out, null, null, false));

        // PROC_FILES_CREATE_DIRECTORY version 2
        in = new rpcdl_paramlist();
        // Version 2 also puts namespace first.
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        in.addParameter(new rpcdl_param(4104, "base directory", true));
        in.addParameter(new rpcdl_param(4104, "new directory", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "new directory", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8271, version 2.
        procs.addElement(new rpcdl_procedure(8271, 2, "files_create_directory", in, alt, out, null, null, false));

        // PROC_FILES_CREATE_DIRECTORY version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "base directory", true));
        in.addParameter(new rpcdl_param(4104, "new directory", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "new directory", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8271, version 1.
        procs.addElement(new rpcdl_procedure(8271, 1, "files_create_directory", in, alt, out, null, null, false));

        // PROC_FILES_GET_TIMESTAMP version 2
        in = new rpcdl_paramlist();
        // Version 2 adds namespace before filename.
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "time stamp", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8272, version 2.
        procs.addElement(new rpcdl_procedure(8272, 2, "files_get_timestamp", in, alt, out, null, null, false));

        // PROC_FILES_GET_TIMESTAMP version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "time stamp", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8272, version 1.
        procs.addElement(new rpcdl_procedure(8272, 1, "files_get_timestamp", in, alt, out, null, null, false));

        // PROC_FILES_DOWNLOAD version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "namespace", true));
        in.addParameter(new rpcdl_param(4104, "file id", true));
        // offset is the only parameter in this method built with 4099; block size is built with
        // false.
        in.addParameter(new rpcdl_param(4099, "offset", true));
        in.addParameter(new rpcdl_param(4098, "block size", false));
        out = new rpcdl_paramlist();
        // Unlike most procedures here, alt is not empty: it holds one list whose single parameter,
        // bytes, uses 6144, while out has no parameters.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist()};
        alt[0].addParameter(new rpcdl_param(6144, "bytes", true));
        // Procedure id 8273.
        procs.addElement(new rpcdl_procedure(8273, 1, "files_download", in, alt, out, null, null, false));

        // PROC_CS_TD_FLIP_AXES version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8208, "hind column", true));
        out.addParameter(new rpcdl_param(8208, "vind column", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8275, returning both axis columns.
        procs.addElement(new rpcdl_procedure(8275, 1, "cs_td_flip_axes", in, alt, out, null, null, false));

        // PROC_CFG_LOCK version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "dataroot", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8279, returning dataroot.
        procs.addElement(new rpcdl_procedure(8279, 1, "cfg_lock", in, alt, out, null, null, false));

        // PROC_CFG_UNLOCK version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8280, no inputs or outputs.
        procs.addElement(new rpcdl_procedure(8280, 1, "cfg_unlock", in, alt, out, null, null, false));

        // PROC_CFG_GET_CONFIG_OFILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "object type", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4103, "ofile", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8281.
        procs.addElement(new rpcdl_procedure(8281, 1, "cfg_get_config_ofile", in, alt, out, null, null, false));

        // PROC_CFG_SET_CONFIG_OFILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4103, "config ofile", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8282.
        procs.addElement(new rpcdl_procedure(8282, 1, "cfg_set_config_ofile", in, alt, out, null, null, false));

        // PROC_CFG_LOCK_INFO version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4103, "ofile", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8284.
        procs.addElement(new rpcdl_procedure(8284, 1, "cfg_lock_info", in, alt, out, null, null, false));

        // PROC_DBK_OPEN version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        // Version 2 adds no search, built here with 4107, whereas om_parse_file and marker_open
        // use 4097 for an input of the same name.
        in.addParameter(new rpcdl_param(4107, "no search", true));
        out = new rpcdl_paramlist();
        // divebook uses 8230, the divebook code 0x2026; header object uses 4102.
        out.addParameter(new rpcdl_param(8230, "divebook", true));
        out.addParameter(new rpcdl_param(4102, "header object", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8291, version 2.
        procs.addElement(new rpcdl_procedure(8291, 2, "dbk_open", in, alt, out, null, null, false));

        // PROC_DBK_OPEN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8230, "divebook", true));
        out.addParameter(new rpcdl_param(4102, "header object", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8291, version 1.
        procs.addElement(new rpcdl_procedure(8291, 1, "dbk_open", in, alt, out, null, null, false));

        // PROC_DBK_NEW version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8230, "divebook", true));
        out.addParameter(new rpcdl_param(4102, "header object", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8292, with the same outputs as dbk_open and no inputs.
        procs.addElement(new rpcdl_procedure(8292, 1, "dbk_new", in, alt, out, null, null, false));

        // PROC_DBK_SET_HEADER version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4102, "header object", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8293.
        procs.addElement(new rpcdl_procedure(8293, 1, "dbk_set_header", in, alt, out, null, null, false));

        // PROC_DBK_ADD_AREA version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4104, "area name", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8294.
        procs.addElement(new rpcdl_procedure(8294, 1, "dbk_add_area", in, alt, out, null, null, false));

        // PROC_DBK_ADD_TOPIC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4098, "area number", true));
        in.addParameter(new rpcdl_param(4104, "topic name", true));
        // topic data uses 4102, the same code as the topic data returned by dbk_get_topic_data.
        in.addParameter(new rpcdl_param(4102, "topic data", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8295.
        procs.addElement(new rpcdl_procedure(8295, 1, "dbk_add_topic", in, alt, out, null, null, false));

        // PROC_DBK_DELETE_AREA version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4098, "area number", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8296.
        procs.addElement(new rpcdl_procedure(8296, 1, "dbk_delete_area", in, alt, out, null, null, false));

        // PROC_DBK_CLOSE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8297.
        procs.addElement(new rpcdl_procedure(8297, 1, "dbk_close", in, alt, out, null, null, false));

        // PROC_DBK_SET_METADATA version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        // metadata uses 8233, the divebook metadata code 0x2029.
        in.addParameter(new rpcdl_param(8233, "metadata", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8298.
        procs.addElement(new rpcdl_procedure(8298, 1, "dbk_set_metadata", in, alt, out, null, null, false));

        // PROC_DBK_GET_TOPIC_DATA version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4098, "area number", true));
        in.addParameter(new rpcdl_param(4098, "topic number", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4102, "topic data", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8299.
        procs.addElement(new rpcdl_procedure(8299, 1, "dbk_get_topic_data", in, alt, out, null, null, false));

        // PROC_DBK_SAVE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8300.
        procs.addElement(new rpcdl_procedure(8300, 1, "dbk_save", in, alt, out, null, null, false));

        // PROC_PARAM_SET_ALL version 2
        in = new rpcdl_paramlist();
        // parameters uses 10291, the probe_param array 0x2833.
        in.addParameter(new rpcdl_param(10291, "parameters", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8314, version 2 only.
        procs.addElement(new rpcdl_procedure(8314, 2, "param_set_all", in, alt, out, null, null, false));

        // PROC_SET_LOCALE_INFO version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "win_locale", true));
        in.addParameter(new rpcdl_param(4104, "posix_locale", true));
        in.addParameter(new rpcdl_param(4104, "decimal_sep", true));
        in.addParameter(new rpcdl_param(4104, "thousand_sep", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8315; four 4104 inputs and no outputs.
        procs.addElement(new rpcdl_procedure(8315, 1, "set_locale_info", in, alt, out, null, null, false));

        // PROC_CS_FIND_ROWS version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4102, "find param", true));
        // Version 2 adds the current selected rows as an input, using the same 4105 code as the
        // output.
        in.addParameter(new rpcdl_param(4105, "selected rows", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4105, "selected rows", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8318, version 2.
        procs.addElement(new rpcdl_procedure(8318, 2, "cs_find_rows", in, alt, out, null, null, false));

        // PROC_CS_FIND_ROWS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4102, "find param", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4105, "selected rows", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8318, version 1.
        procs.addElement(new rpcdl_procedure(8318, 1, "cs_find_rows", in, alt, out, null, null, false));

        // PROC_ADMIN_FORWARD version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        // Version 2 adds disallowAdmins as 4107; password is returned as 4109.
        in.addParameter(new rpcdl_param(4107, "disallowAdmins", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4109, "password", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8319, version 2.
        procs.addElement(new rpcdl_procedure(8319, 2, "admin_forward", in, alt, out, null, null, false));

        // PROC_ADMIN_FORWARD version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4109, "password", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8319, version 1.
        procs.addElement(new rpcdl_procedure(8319, 1, "admin_forward", in, alt, out, null, null, false));

        // PROC_MARKER_OPEN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        in.addParameter(new rpcdl_param(4104, "parent", true));
        in.addParameter(new rpcdl_param(4104, "log details", true));
        // Four inputs ending with a 4097 no search.
        in.addParameter(new rpcdl_param(4097, "no search", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4103, "ofile", true));
        out.addParameter(new rpcdl_param(4104, "actual filename", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8320; report_open below repeats these lists under id 8458.
        procs.addElement(new rpcdl_procedure(8320, 1, "marker_open", in, alt, out, null, null, false));

        // PROC_MARKER_DONE_OPENING version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8321, no parameters at all.
        procs.addElement(new rpcdl_procedure(8321, 1, "marker_done_opening", in, alt, out, null, null, false));

        // PROC_MARKER_GET_INFO version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "marker info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8322.
        procs.addElement(new rpcdl_procedure(8322, 1, "marker_get_info", in, alt, out, null, null, false));

        // PROC_DBK_OPEN_TOPIC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        in.addParameter(new rpcdl_param(4098, "area number", true));
        in.addParameter(new rpcdl_param(4098, "topic number", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8323, no outputs.
        procs.addElement(new rpcdl_procedure(8323, 1, "dbk_open_topic", in, alt, out, null, null, false));

        // PROC_DBK_DONE_OPENING_TOPIC version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "divebook uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8324.
        procs.addElement(new rpcdl_procedure(8324, 1, "dbk_done_opening_topic", in, alt, out, null, null, false));

        // PROC_CFG_GET_USERS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // user list uses 10285, the diveline_user_info array 0x282d.
        out.addParameter(new rpcdl_param(10285, "user list", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8325.
        procs.addElement(new rpcdl_procedure(8325, 1, "cfg_get_users", in, alt, out, null, null, false));

        // PROC_CFG_GET_GROUPS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // group list uses 10286, the group info array 0x282e.
        out.addParameter(new rpcdl_param(10286, "group list", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8326.
        procs.addElement(new rpcdl_procedure(8326, 1, "cfg_get_groups", in, alt, out, null, null, false));

        // PROC_CFG_GET_GROUP_MEMBERS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "group", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "members", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8327.
        procs.addElement(new rpcdl_procedure(8327, 1, "cfg_get_group_members", in, alt, out, null, null, false));

        // PROC_CFG_GET_USER_GROUPS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "user", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "groups", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8328.
        procs.addElement(new rpcdl_procedure(8328, 1, "cfg_get_user_groups", in, alt, out, null, null, false));

        // PROC_CS_CLOSE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8332.
        procs.addElement(new rpcdl_procedure(8332, 1, "cs_close", in, alt, out, null, null, false));

        // PROC_CS_CLOSE_VIEW version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "viewid", true));
        in.addParameter(new rpcdl_param(4107, "free view", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8333; free view uses 4107.
        procs.addElement(new rpcdl_procedure(8333, 1, "cs_close_view", in, alt, out, null, null, false));

        // PROC_CFG_GET_USERNAMES_FOR_PROXY version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "usernames", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8334.
        procs.addElement(new rpcdl_procedure(8334, 1, "cfg_get_usernames_for_proxy", in, alt, out, null, null, false));

        // PROC_AUTH_IMPERSONATE_USER version 3
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        // Version 3 returns username and info (8246); version 2 drops info; version 1 returns
        // nothing.
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8336, version 3.
        procs.addElement(new rpcdl_procedure(8336, 3, "auth_impersonate_user", in, alt, out, null, null, false));

        // PROC_AUTH_IMPERSONATE_USER version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8336, version 2.
        procs.addElement(new rpcdl_procedure(8336, 2, "auth_impersonate_user", in, alt, out, null, null, false));

        // PROC_AUTH_IMPERSONATE_USER version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8336, version 1.
        procs.addElement(new rpcdl_procedure(8336, 1, "auth_impersonate_user", in, alt, out, null, null, false));

        // PROC_AUTH_GATEWAY_LOGIN version 3
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        // Same three-version pattern as auth_impersonate_user: version 3 adds info to the username
        // output.
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8337, version 3.
        procs.addElement(new rpcdl_procedure(8337, 3, "auth_gateway_login", in, alt, out, null, null, false));

        // PROC_AUTH_GATEWAY_LOGIN version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8337, version 2.
        procs.addElement(new rpcdl_procedure(8337, 2, "auth_gateway_login", in, alt, out, null, null, false));

        // PROC_AUTH_GATEWAY_LOGIN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8337, version 1.
        procs.addElement(new rpcdl_procedure(8337, 1, "auth_gateway_login", in, alt, out, null, null, false));

        // PROC_VIEW_PARSE_KVALUE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "kn", true));
        in.addParameter(new rpcdl_param(4104, "kvalue", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "result", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8339.
        procs.addElement(new rpcdl_procedure(8339, 1, "view_parse_kvalue", in, alt, out, null, null, false));

        // PROC_DB_NUM_KVALUES version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "count", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8340.
        procs.addElement(new rpcdl_procedure(8340, 1, "db_num_kvalues", in, alt, out, null, null, false));

        // PROC_SET_COUNTS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6146, "counts", true));
        // counts and values are both returned as 6146.
        out.addParameter(new rpcdl_param(6146, "values", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8342.
        procs.addElement(new rpcdl_procedure(8342, 1, "set_counts", in, alt, out, null, null, false));

        // PROC_SET_FREE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "set uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8343.
        procs.addElement(new rpcdl_procedure(8343, 1, "set_free", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_CHANGE version 3
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4109, "old password", true));
        in.addParameter(new rpcdl_param(4109, "new password", true));
        out = new rpcdl_paramlist();
        // Version 3 returns otp setup required, plus proposed secret and otp issuer built with
        // false.
        out.addParameter(new rpcdl_param(4107, "otp setup required", true));
        out.addParameter(new rpcdl_param(4109, "proposed secret", false));
        out.addParameter(new rpcdl_param(4111, "otp issuer", false));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8347, version 3.
        procs.addElement(new rpcdl_procedure(8347, 3, "auth_password_change", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_CHANGE version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4109, "old password", true));
        in.addParameter(new rpcdl_param(4109, "new password", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Version 2 has the same lists as version 1; only the version number differs.
        procs.addElement(new rpcdl_procedure(8347, 2, "auth_password_change", in, alt, out, null, null, false));

        // PROC_AUTH_PASSWORD_CHANGE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4109, "old password", true));
        in.addParameter(new rpcdl_param(4109, "new password", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8347, version 1.
        procs.addElement(new rpcdl_procedure(8347, 1, "auth_password_change", in, alt, out, null, null, false));

        // PROC_REQUEST_LOOKUP_FILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "path", true));
        in.addParameter(new rpcdl_param(4098, "options", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "handle", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8351, returning a 4098 handle that retrieve_rows, lookup_bulk_update and
        // close_lookup_file take back as input.
        procs.addElement(new rpcdl_procedure(8351, 1, "request_lookup_file", in, alt, out, null, null, false));

        // PROC_RETRIEVE_ROWS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "handle", true));
        // start index and end index are both built with false.
        in.addParameter(new rpcdl_param(4098, "start index", false));
        in.addParameter(new rpcdl_param(4098, "end index", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "result", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8354.
        procs.addElement(new rpcdl_procedure(8354, 1, "retrieve_rows", in, alt, out, null, null, false));

        // PROC_CLOSE_LOOKUP_FILE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "handle", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8355.
        procs.addElement(new rpcdl_procedure(8355, 1, "close_lookup_file", in, alt, out, null, null, false));

        // PROC_AUTH_GATEWAY_GUEST_LOGIN version 3
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        // Same three-version pattern as auth_gateway_login.
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8358, version 3.
        procs.addElement(new rpcdl_procedure(8358, 3, "auth_gateway_guest_login", in, alt, out, null, null, false));

        // PROC_AUTH_GATEWAY_GUEST_LOGIN version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "username", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8358, version 2.
        procs.addElement(new rpcdl_procedure(8358, 2, "auth_gateway_guest_login", in, alt, out, null, null, false));

        // PROC_AUTH_GATEWAY_GUEST_LOGIN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8358, version 1.
        procs.addElement(new rpcdl_procedure(8358, 1, "auth_gateway_guest_login", in, alt, out, null, null, false));

        // PROC_CLIENT_TERM_NOTIFY version 1
        in = new rpcdl_paramlist();
        // Three 4098 codes plus a 4104 details string.
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(4098, "source", true));
        in.addParameter(new rpcdl_param(4098, "reason", true));
        in.addParameter(new rpcdl_param(4104, "details", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // One of six procedures in this method built with a handler object, here a new
        // term_notify, in place of the second null.
        procs.addElement(new rpcdl_procedure(8360, 1, "client_term_notify", in, alt, out, null, new term_notify(), false));

        // PROC_QUIT version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8361, no parameters.
        procs.addElement(new rpcdl_procedure(8361, 1, "quit", in, alt, out, null, null, false));

        // PROC_CS_SETAUX version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(6146, "key nums", true));
        in.addParameter(new rpcdl_param(6146, "key indexes", true));
        // action data is built with false.
        in.addParameter(new rpcdl_param(4102, "action data", false));
        out = new rpcdl_paramlist();
        // Returns aux sets as 10241, the dbset array.
        out.addParameter(new rpcdl_param(10241, "aux sets", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8363, version 2.
        procs.addElement(new rpcdl_procedure(8363, 2, "cs_setaux", in, alt, out, null, null, false));

        // PROC_LOOKUP_BULK_UPDATE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "handle", true));
        in.addParameter(new rpcdl_param(6152, "rows", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8364.
        procs.addElement(new rpcdl_procedure(8364, 1, "lookup_bulk_update", in, alt, out, null, null, false));

        // PROC_FILES_GET_REFERENCING_DIRECTORY version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "directory", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8365.
        procs.addElement(new rpcdl_procedure(8365, 1, "files_get_referencing_directory", in, alt, out, null, null, false));

        // PROC_FILES_SET_REFERENCING_DIRECTORY version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "directory", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8366.
        procs.addElement(new rpcdl_procedure(8366, 1, "files_set_referencing_directory", in, alt, out, null, null, false));

        // PROC_CLIENT_VIEW_TSQV_BUILD version 1
        in = new rpcdl_paramlist();
        // Takes view (8196), model (8192), two TSQVType values (8245) and two col columns (8208).
        in.addParameter(new rpcdl_param(8196, "view", true));
        in.addParameter(new rpcdl_param(8192, "model of view", true));
        in.addParameter(new rpcdl_param(8245, "type", true));
        in.addParameter(new rpcdl_param(8245, "dep type", true));
        in.addParameter(new rpcdl_param(4104, "default value", true));
        in.addParameter(new rpcdl_param(4107, "prompt bool", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(8208, "key column", true));
        in.addParameter(new rpcdl_param(8208, "value column", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Built with a new view_tsqv_build handler.
        procs.addElement(new rpcdl_procedure(8369, 1, "client_view_tsqv_build", in, alt, out, null, new view_tsqv_build(), false));

        // PROC_CLIENT_VIEW_TSQV_GETVAL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "viewid", true));
        in.addParameter(new rpcdl_param(8245, "type", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "value", true));
        alt = new rpcdl_paramlist[0];
        // Built with a new view_tsqv_getval handler; it returns a single 4104 value.
        procs.addElement(new rpcdl_procedure(8370, 1, "client_view_tsqv_getval", in, alt, out, null, new view_tsqv_getval(), false));

        // PROC_CLIENT_VIEW_TSQV_CLEAR version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "viewid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Built with a new view_tsqv_clear handler.
        procs.addElement(new rpcdl_procedure(8371, 1, "client_view_tsqv_clear", in, alt, out, null, new view_tsqv_clear(), false));

        // PROC_CLIENT_KEEP_ALIVE version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Built with a new keep_alive handler and no parameters.
        procs.addElement(new rpcdl_procedure(8372, 1, "client_keep_alive", in, alt, out, null, new keep_alive(), false));

        // PROC_CFG_GET_USERS_META version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4107, "detail", true));
        out = new rpcdl_paramlist();
        // user meta list uses 10294, the dlUserMetaInfo array 0x2836.
        out.addParameter(new rpcdl_param(10294, "user meta list", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8373, version 2.
        procs.addElement(new rpcdl_procedure(8373, 2, "cfg_get_users_meta", in, alt, out, null, null, false));

        // PROC_CSPAL_FREE_CALC_CACHE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8374.
        procs.addElement(new rpcdl_procedure(8374, 1, "cspal_free_calc_cache", in, alt, out, null, null, false));

        // PROC_VERSION_INFO version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "product", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4102, "version obj", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8377, version 2; returns a 4102 version obj.
        procs.addElement(new rpcdl_procedure(8377, 2, "version_info", in, alt, out, null, null, false));

        // PROC_UPDATE_DETAILS version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "update index", true));
        in.addParameter(new rpcdl_param(4104, "product", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4102, "version obj", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8378, version 2.
        procs.addElement(new rpcdl_procedure(8378, 2, "update_details", in, alt, out, null, null, false));

        // PROC_MESSAGE version 1
        in = new rpcdl_paramlist();
        // The same source, reason and details inputs as client_term_notify, without type.
        in.addParameter(new rpcdl_param(4098, "source", true));
        in.addParameter(new rpcdl_param(4098, "reason", true));
        in.addParameter(new rpcdl_param(4104, "details", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Built with a new message handler, the last of the six handler-backed procedures.
        procs.addElement(new rpcdl_procedure(8379, 1, "message", in, alt, out, null, new message(), false));

        // PROC_GET_CLIENT_ADDRESS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "ip address", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8380.
        procs.addElement(new rpcdl_procedure(8380, 1, "get_client_address", in, alt, out, null, null, false));

        // PROC_MDLWRAP_OPEN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(4104, "name", true));
        out = new rpcdl_paramlist();
        // Returns the mdlwrap (8247) together with a view and its model.
        out.addParameter(new rpcdl_param(8247, "mdlwrap", true));
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8383.
        procs.addElement(new rpcdl_procedure(8383, 1, "mdlwrap_open", in, alt, out, null, null, false));

        // PROC_MDLWRAP_CLOSE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "mdlwrap uid", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8384.
        procs.addElement(new rpcdl_procedure(8384, 1, "mdlwrap_close", in, alt, out, null, null, false));

        // PROC_CSREP_POPULATE_FILTERSET version 1
        in = new rpcdl_paramlist();
        // filterset uses 8249, the FILTERSET code 0x2039.
        in.addParameter(new rpcdl_param(8249, "filterset", true));
        in.addParameter(new rpcdl_param(4098, "default mdlwrap uid", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(10298, "population", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8385; population uses 10298, the FILTERPOP array.
        procs.addElement(new rpcdl_procedure(8385, 1, "csrep_populate_filterset", in, alt, out, null, null, false));

        // PROC_CSREP_OPEN_COLSET version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "mdlwrap uid", true));
        in.addParameter(new rpcdl_param(8249, "filterset", true));
        in.addParameter(new rpcdl_param(4098, "filterset default mdlwrap uid", true));
        // colsetpar uses 8251, the COLSETPAR code 0x203b.
        in.addParameter(new rpcdl_param(8251, "colsetpar", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(10298, "population", true));
        out.addParameter(new rpcdl_param(8202, "colset", true));
        out.addParameter(new rpcdl_param(8196, "view override", true));
        out.addParameter(new rpcdl_param(8192, "model of view", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8386; its outputs add the population to the cs_open outputs minus aux sets.
        procs.addElement(new rpcdl_procedure(8386, 1, "csrep_open_colset", in, alt, out, null, null, false));

        // PROC_NUM_SQLSOURCES version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "num_sources", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8387.
        procs.addElement(new rpcdl_procedure(8387, 1, "num_sqlsources", in, alt, out, null, null, false));

        // PROC_SQLSOURCE_NAME version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "index", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "source_name", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8388.
        procs.addElement(new rpcdl_procedure(8388, 1, "sqlsource_name", in, alt, out, null, null, false));

        // PROC_SQLSOURCE_TYPE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "index", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "source_type", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8389.
        procs.addElement(new rpcdl_procedure(8389, 1, "sqlsource_type", in, alt, out, null, null, false));

        // PROC_SQLSOURCEFILE_OPEN version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8390, no parameters.
        procs.addElement(new rpcdl_procedure(8390, 1, "sqlsourcefile_open", in, alt, out, null, null, false));

        // PROC_CS_GET_COMPONENT_FILE_INFO version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        // freshness data uses 8277, the colset_freshness code 0x2055.
        out.addParameter(new rpcdl_param(8277, "freshness data", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8442.
        procs.addElement(new rpcdl_procedure(8442, 1, "cs_get_component_file_info", in, alt, out, null, null, false));

        // PROC_CS_TEST_COMPONENT_FILE_FRESHNESS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(8277, "freshness data", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4107, "is fresh", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8443.
        procs.addElement(new rpcdl_procedure(8443, 1, "cs_test_component_file_freshness", in, alt, out, null, null, false));

        // PROC_CFG_GET_ET_INFO version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4107, "enabled", true));
        out.addParameter(new rpcdl_param(4104, "source id", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8446.
        procs.addElement(new rpcdl_procedure(8446, 1, "cfg_get_et_info", in, alt, out, null, null, false));

        // PROC_CSREP_GET_STYLES version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4103, "ofile", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8448.
        procs.addElement(new rpcdl_procedure(8448, 1, "csrep_get_styles", in, alt, out, null, null, false));

        // PROC_DB_COL_TYPE_AVAIL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "col type", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4107, "available", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8452.
        procs.addElement(new rpcdl_procedure(8452, 1, "db_col_type_avail", in, alt, out, null, null, false));

        // PROC_AUTH_TIMEOUT_SECONDS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "timeout seconds", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8453.
        procs.addElement(new rpcdl_procedure(8453, 1, "auth_timeout_seconds", in, alt, out, null, null, false));

        // PROC_MDLWRAP_SET_TSQV_CBS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8457, no parameters.
        procs.addElement(new rpcdl_procedure(8457, 1, "mdlwrap_set_tsqv_cbs", in, alt, out, null, null, false));

        // PROC_REPORT_OPEN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        in.addParameter(new rpcdl_param(4104, "parent", true));
        in.addParameter(new rpcdl_param(4104, "log details", true));
        in.addParameter(new rpcdl_param(4097, "no search", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4103, "ofile", true));
        out.addParameter(new rpcdl_param(4104, "actual filename", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8458, with the same lists as marker_open.
        procs.addElement(new rpcdl_procedure(8458, 1, "report_open", in, alt, out, null, null, false));

        // PROC_REPORT_DONE_OPENING version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8459, no parameters.
        procs.addElement(new rpcdl_procedure(8459, 1, "report_done_opening", in, alt, out, null, null, false));

        // PROC_CS_TEST_COMPONENT_FILE_FRESHNESS_MULTI version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        // freshness data uses 10325, the colset_freshness array 0x2855; the reply is a single 4098
        // index.
        in.addParameter(new rpcdl_param(10325, "freshness data", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "fresh_index", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8460.
        procs.addElement(new rpcdl_procedure(8460, 1, "cs_test_component_file_freshness_multi", in, alt, out, null, null, false));

        // PROC_CS_OPEN_CONSOLIDATED_VIEW version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4102, "view object", true));
        // Adds an external filename to the cs_open_view_obj inputs.
        in.addParameter(new rpcdl_param(4104, "external filename", true));
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(8214, "attributes", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        out.addParameter(new rpcdl_param(4098, "existing viewid", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8462.
        procs.addElement(new rpcdl_procedure(8462, 1, "cs_open_consolidated_view", in, alt, out, null, null, false));

        // PROC_CS_REOPEN_VIEW version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "viewid", true));
        in.addParameter(new rpcdl_param(4098, "type", true));
        in.addParameter(new rpcdl_param(8214, "attributes", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8196, "view", true));
        out.addParameter(new rpcdl_param(8192, "model", true));
        // Unlike cs_open_view_obj, the outputs omit existing viewid.
        alt = new rpcdl_paramlist[0];
        // Procedure id 8466.
        procs.addElement(new rpcdl_procedure(8466, 1, "cs_reopen_view", in, alt, out, null, null, false));

        // PROC_MAP_GET_GEOCODE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "folder", true));
        in.addParameter(new rpcdl_param(4104, "layer", true));
        in.addParameter(new rpcdl_param(4104, "column name", true));
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        // geocode uses 8281, the graph_mapgeocode code 0x2059.
        out.addParameter(new rpcdl_param(8281, "geocode", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8467.
        procs.addElement(new rpcdl_procedure(8467, 1, "map_get_geocode", in, alt, out, null, null, false));

        // PROC_MAP_GET_ALL_DBS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // map envp uses 8286, the map_env_info code 0x205e.
        out.addParameter(new rpcdl_param(8286, "map envp", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8468.
        procs.addElement(new rpcdl_procedure(8468, 1, "map_get_all_dbs", in, alt, out, null, null, false));

        // PROC_GRP_HAS_MEMBERS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(4098, "group number", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4107, "has members", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8469.
        procs.addElement(new rpcdl_procedure(8469, 1, "grp_has_members", in, alt, out, null, null, false));

        // PROC_DATASOURCES_GET_TABLE version 3
        in = new rpcdl_paramlist();
        // Version 3 uses 4111 where version 2 uses 4104, and 6159 where version 2 uses 4106 and
        // 6152.
        in.addParameter(new rpcdl_param(4111, "source name", true));
        in.addParameter(new rpcdl_param(4111, "connect string", true));
        in.addParameter(new rpcdl_param(4111, "table", true));
        in.addParameter(new rpcdl_param(6159, "columns", true));
        in.addParameter(new rpcdl_param(4111, "query", true));
        in.addParameter(new rpcdl_param(4111, "where clause", true));
        out = new rpcdl_paramlist();
        // rows uses 4112 here, where versions 1 and 2 use 6154.
        out.addParameter(new rpcdl_param(4112, "rows", true));
        out.addParameter(new rpcdl_param(6159, "column names", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8473, version 3.
        procs.addElement(new rpcdl_procedure(8473, 3, "datasources_get_table", in, alt, out, null, null, false));

        // PROC_DATASOURCES_GET_TABLE version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "source name", true));
        in.addParameter(new rpcdl_param(4104, "connect string", true));
        in.addParameter(new rpcdl_param(4104, "table", true));
        // Version 2 adds columns, query and where clause to the version-1 inputs.
        in.addParameter(new rpcdl_param(4106, "columns", true));
        in.addParameter(new rpcdl_param(4104, "query", true));
        in.addParameter(new rpcdl_param(4104, "where clause", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6154, "rows", true));
        out.addParameter(new rpcdl_param(6152, "column names", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8473, version 2.
        procs.addElement(new rpcdl_procedure(8473, 2, "datasources_get_table", in, alt, out, null, null, false));

        // PROC_DATASOURCES_GET_TABLE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "source name", true));
        in.addParameter(new rpcdl_param(4104, "connect string", true));
        in.addParameter(new rpcdl_param(4104, "table", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6154, "rows", true));
        out.addParameter(new rpcdl_param(6152, "column names", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8473, version 1.
        procs.addElement(new rpcdl_procedure(8473, 1, "datasources_get_table", in, alt, out, null, null, false));

        // PROC_VIEW_CREATE_GROUP_FROM_GROUP version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "source view id", true));
        in.addParameter(new rpcdl_param(4098, "source kn", true));
        in.addParameter(new rpcdl_param(4098, "source ki", true));
        in.addParameter(new rpcdl_param(4098, "target view id", true));
        in.addParameter(new rpcdl_param(4098, "target kn", true));
        out = new rpcdl_paramlist();
        // The reply is the target ki.
        out.addParameter(new rpcdl_param(4098, "target ki", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8476.
        procs.addElement(new rpcdl_procedure(8476, 1, "view_create_group_from_group", in, alt, out, null, null, false));

        // PROC_AUTH_ONE_TIME_PASSWORD version 2
        in = new rpcdl_paramlist();
        // Version 2 adds for child session as 4107.
        in.addParameter(new rpcdl_param(4107, "for child session", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4109, "password", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8477, version 2.
        procs.addElement(new rpcdl_procedure(8477, 2, "auth_one_time_password", in, alt, out, null, null, false));

        // PROC_AUTH_ONE_TIME_PASSWORD version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4109, "password", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8477, version 1.
        procs.addElement(new rpcdl_procedure(8477, 1, "auth_one_time_password", in, alt, out, null, null, false));

        // PROC_SPECTRE_DIVE_REQUEST version 5
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "request", true));
        in.addParameter(new rpcdl_param(4111, "freshness token", true));
        // Version 5 takes 4111 strings and a wwt version; version 1 instead takes 4104 strings and
        // a base path.
        in.addParameter(new rpcdl_param(4098, "wwt version", true));
        out = new rpcdl_paramlist();
        // out is empty; alt holds two lists, the first empty and the second carrying freshness
        // token and timing info.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist(), new rpcdl_paramlist()};
        alt[1].addParameter(new rpcdl_param(4111, "freshness token", true));
        alt[1].addParameter(new rpcdl_param(4111, "timing info", true));
        // Procedure id 8479, version 5.
        procs.addElement(new rpcdl_procedure(8479, 5, "spectre_dive_request", in, alt, out, null, null, false));

        // PROC_SPECTRE_DIVE_REQUEST version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "request", true));
        in.addParameter(new rpcdl_param(4104, "base path", true));
        in.addParameter(new rpcdl_param(4104, "freshness token", true));
        out = new rpcdl_paramlist();
        // Version 1 also has two alt lists, but the second carries only a 4104 freshness token.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist(), new rpcdl_paramlist()};
        alt[1].addParameter(new rpcdl_param(4104, "freshness token", true));
        // Procedure id 8479, version 1.
        procs.addElement(new rpcdl_procedure(8479, 1, "spectre_dive_request", in, alt, out, null, null, false));

        // PROC_SPECTRE_DIVE_CHECK_FRESHNESS version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "freshness token", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "freshness", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8480, version 2, taking a 4111 token.
        procs.addElement(new rpcdl_procedure(8480, 2, "spectre_dive_check_freshness", in, alt, out, null, null, false));

        // PROC_SPECTRE_DIVE_CHECK_FRESHNESS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "freshness token", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "freshness", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8480, version 1, taking a 4104 token.
        procs.addElement(new rpcdl_procedure(8480, 1, "spectre_dive_check_freshness", in, alt, out, null, null, false));

        // PROC_DATASOURCES_EDIT_ROW version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "source name", true));
        in.addParameter(new rpcdl_param(4111, "connect string", true));
        in.addParameter(new rpcdl_param(4111, "table", true));
        // Version 2 uses 6159 for the four list inputs where version 1 uses 6152.
        in.addParameter(new rpcdl_param(6159, "key names", true));
        in.addParameter(new rpcdl_param(6159, "key values", true));
        in.addParameter(new rpcdl_param(6159, "column names", true));
        in.addParameter(new rpcdl_param(6159, "column values", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8481, version 2.
        procs.addElement(new rpcdl_procedure(8481, 2, "datasources_edit_row", in, alt, out, null, null, false));

        // PROC_DATASOURCES_EDIT_ROW version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "source name", true));
        in.addParameter(new rpcdl_param(4104, "connect string", true));
        in.addParameter(new rpcdl_param(4104, "table", true));
        in.addParameter(new rpcdl_param(6152, "key names", true));
        in.addParameter(new rpcdl_param(6152, "key values", true));
        in.addParameter(new rpcdl_param(6152, "column names", true));
        in.addParameter(new rpcdl_param(6152, "column values", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8481, version 1.
        procs.addElement(new rpcdl_procedure(8481, 1, "datasources_edit_row", in, alt, out, null, null, false));

        // PROC_DATASOURCES_ADD_ROW version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "source name", true));
        in.addParameter(new rpcdl_param(4111, "connect string", true));
        in.addParameter(new rpcdl_param(4111, "table", true));
        in.addParameter(new rpcdl_param(6159, "column names", true));
        in.addParameter(new rpcdl_param(6159, "column values", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8482, version 2.
        procs.addElement(new rpcdl_procedure(8482, 2, "datasources_add_row", in, alt, out, null, null, false));

        // PROC_DATASOURCES_ADD_ROW version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "source name", true));
        in.addParameter(new rpcdl_param(4104, "connect string", true));
        in.addParameter(new rpcdl_param(4104, "table", true));
        in.addParameter(new rpcdl_param(6152, "column names", true));
        in.addParameter(new rpcdl_param(6152, "column values", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8482, version 1.
        procs.addElement(new rpcdl_procedure(8482, 1, "datasources_add_row", in, alt, out, null, null, false));

        // PROC_DATASOURCES_DELETE_ROW version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "source name", true));
        in.addParameter(new rpcdl_param(4111, "connect string", true));
        in.addParameter(new rpcdl_param(4111, "table", true));
        in.addParameter(new rpcdl_param(6159, "key names", true));
        in.addParameter(new rpcdl_param(6159, "key values", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8483, version 2.
        procs.addElement(new rpcdl_procedure(8483, 2, "datasources_delete_row", in, alt, out, null, null, false));

        // PROC_DATASOURCES_DELETE_ROW version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "source name", true));
        in.addParameter(new rpcdl_param(4104, "connect string", true));
        in.addParameter(new rpcdl_param(4104, "table", true));
        in.addParameter(new rpcdl_param(6152, "key names", true));
        in.addParameter(new rpcdl_param(6152, "key values", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8483, version 1.
        procs.addElement(new rpcdl_procedure(8483, 1, "datasources_delete_row", in, alt, out, null, null, false));

        // PROC_DATASOURCES_LIST_SOURCES version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4106, "sources", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8485.
        procs.addElement(new rpcdl_procedure(8485, 1, "datasources_list_sources", in, alt, out, null, null, false));

        // PROC_DATASOURCES_DESCRIBE_SOURCE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "DSN", true));
        in.addParameter(new rpcdl_param(4104, "qualifier", true));
        in.addParameter(new rpcdl_param(4104, "connect string", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4106, "tables", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8486.
        procs.addElement(new rpcdl_procedure(8486, 1, "datasources_describe_source", in, alt, out, null, null, false));

        // PROC_AUTH_REQUEST_PASSWORD_RESET version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "URL", true));
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4104, "server string", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8489, no outputs.
        procs.addElement(new rpcdl_procedure(8489, 1, "auth_request_password_reset", in, alt, out, null, null, false));

        // PROC_OM_GET_TUNNEL_PARMS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "filename", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "names", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8490.
        procs.addElement(new rpcdl_procedure(8490, 1, "om_get_tunnel_parms", in, alt, out, null, null, false));

        // PROC_SPECTRE_QUICKVIEW_SET_REQUEST version 3
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "request", true));
        in.addParameter(new rpcdl_param(4098, "qvsr version", true));
        out = new rpcdl_paramlist();
        // Version 3 places freshness token and timing info in the second of two alt lists.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist(), new rpcdl_paramlist()};
        alt[1].addParameter(new rpcdl_param(4111, "freshness token", true));
        alt[1].addParameter(new rpcdl_param(4111, "timing info", true));
        // Procedure id 8492, version 3.
        procs.addElement(new rpcdl_procedure(8492, 3, "spectre_quickview_set_request", in, alt, out, null, null, false));

        // PROC_SPECTRE_QUICKVIEW_SET_REQUEST version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "request", true));
        in.addParameter(new rpcdl_param(4098, "qvsr version", true));
        out = new rpcdl_paramlist();
        // Version 2's second alt list holds only timing info.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist(), new rpcdl_paramlist()};
        alt[1].addParameter(new rpcdl_param(4111, "timing info", true));
        // Procedure id 8492, version 2.
        procs.addElement(new rpcdl_procedure(8492, 2, "spectre_quickview_set_request", in, alt, out, null, null, false));

        // PROC_PROJECT_LIST_PROJECTS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // projects uses 30720, a code not registered in createTypes.
        out.addParameter(new rpcdl_param(30720, "projects", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8495.
        procs.addElement(new rpcdl_procedure(8495, 1, "project_list_projects", in, alt, out, null, null, false));

        // PROC_DIVETAB_GET_DENIED_AREA_IDS version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4104, "divetab module url", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "denied area ids", true));
        // Version 2 adds access freshness to the version-1 output.
        out.addParameter(new rpcdl_param(4104, "access freshness", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8497, version 2.
        procs.addElement(new rpcdl_procedure(8497, 2, "divetab_get_denied_area_ids", in, alt, out, null, null, false));

        // PROC_DIVETAB_GET_DENIED_AREA_IDS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        in.addParameter(new rpcdl_param(4104, "divetab module url", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "denied area ids", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8497, version 1.
        procs.addElement(new rpcdl_procedure(8497, 1, "divetab_get_denied_area_ids", in, alt, out, null, null, false));

        // PROC_DIVETAB_GET_PROJECT_USERS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "project name", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6152, "usernames", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8498.
        procs.addElement(new rpcdl_procedure(8498, 1, "divetab_get_project_users", in, alt, out, null, null, false));

        // PROC_SPECTRE_GET_CBASE_INFO version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "url", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "warning count", true));
        out.addParameter(new rpcdl_param(4098, "error count", true));
        // Two counts and a 6159 diagnostics map.
        out.addParameter(new rpcdl_param(6159, "diagnostics map", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8500.
        procs.addElement(new rpcdl_procedure(8500, 1, "spectre_get_cbase_info", in, alt, out, null, null, false));

        // PROC_SPECTRE_ONE_SHOT_SEED version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(6159, "requests", true));
        in.addParameter(new rpcdl_param(4098, "wwt version", true));
        in.addParameter(new rpcdl_param(4107, "debug", true));
        out = new rpcdl_paramlist();
        // A single alt list carries five parameters, four 4098 counts and a 4111 error text, while
        // out stays empty.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist()};
        alt[0].addParameter(new rpcdl_param(4098, "request number", true));
        alt[0].addParameter(new rpcdl_param(4098, "num users", true));
        alt[0].addParameter(new rpcdl_param(4098, "num cache hits", true));
        alt[0].addParameter(new rpcdl_param(4098, "num errors", true));
        alt[0].addParameter(new rpcdl_param(4111, "error text", true));
        // Procedure id 8501.
        procs.addElement(new rpcdl_procedure(8501, 1, "spectre_one_shot_seed", in, alt, out, null, null, false));

        // PROC_CS_REFRESH version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        // Takes the same action list code as cs_open and returns the same four outputs.
        in.addParameter(new rpcdl_param(4102, "action list", true));
        in.addParameter(new rpcdl_param(4098, "subtotals needed", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8202, "colset", true));
        out.addParameter(new rpcdl_param(8196, "view override", true));
        out.addParameter(new rpcdl_param(8192, "model of view", true));
        out.addParameter(new rpcdl_param(10241, "aux sets", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8503.
        procs.addElement(new rpcdl_procedure(8503, 1, "cs_refresh", in, alt, out, null, null, false));

        // PROC_CS_GET_WINDOWTABLE_CELLS version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "start row", true));
        in.addParameter(new rpcdl_param(4098, "start col", true));
        in.addParameter(new rpcdl_param(4098, "num rows", true));
        in.addParameter(new rpcdl_param(4098, "num cols", true));
        // aux table is built with false; the reply gives num cols, numbers (6149) and strings.
        in.addParameter(new rpcdl_param(4098, "aux table", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "num cols", true));
        out.addParameter(new rpcdl_param(6149, "numbers", true));
        // Version 2 returns strings as 6159, version 1 as 6152.
        out.addParameter(new rpcdl_param(6159, "strings", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8504, version 2.
        procs.addElement(new rpcdl_procedure(8504, 2, "cs_get_windowtable_cells", in, alt, out, null, null, false));

        // PROC_CS_GET_WINDOWTABLE_CELLS version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "start row", true));
        in.addParameter(new rpcdl_param(4098, "start col", true));
        in.addParameter(new rpcdl_param(4098, "num rows", true));
        in.addParameter(new rpcdl_param(4098, "num cols", true));
        in.addParameter(new rpcdl_param(4098, "aux table", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "num cols", true));
        out.addParameter(new rpcdl_param(6149, "numbers", true));
        out.addParameter(new rpcdl_param(6152, "strings", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8504, version 1.
        procs.addElement(new rpcdl_procedure(8504, 1, "cs_get_windowtable_cells", in, alt, out, null, null, false));

        // PROC_NEUTER_GET_LICENSE version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // license info uses 8287, the LicenseInfo code 0x205f.
        out.addParameter(new rpcdl_param(8287, "license info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8505.
        procs.addElement(new rpcdl_procedure(8505, 1, "neuter_get_license", in, alt, out, null, null, false));

        // PROC_SPECTRE_CPLANINFO version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "url", true));
        out = new rpcdl_paramlist();
        // calc info uses 10337, the spectre_calc_info array 0x2861.
        out.addParameter(new rpcdl_param(10337, "calc info", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8506.
        procs.addElement(new rpcdl_procedure(8506, 1, "spectre_cplaninfo", in, alt, out, null, null, false));

        // PROC_SPECTRE_PERIOD_KVALUE_DATENUM version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "kn", true));
        in.addParameter(new rpcdl_param(4098, "ki", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "datenum", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8509.
        procs.addElement(new rpcdl_procedure(8509, 1, "spectre_period_kvalue_datenum", in, alt, out, null, null, false));

        // PROC_SPECTRE_DATENUM_TO_PERIOD_VALUE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "kn", true));
        in.addParameter(new rpcdl_param(4098, "datenum", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "period value", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8510.
        procs.addElement(new rpcdl_procedure(8510, 1, "spectre_datenum_to_period_value", in, alt, out, null, null, false));

        // PROC_SPECTRE_TS_RESOLVE_FROMTO version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        // fromto obj uses 8221 (0x201d) and ts obj 8218 (0x201a).
        in.addParameter(new rpcdl_param(8221, "fromto obj", true));
        in.addParameter(new rpcdl_param(8218, "ts obj", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "datenum", true));
        out.addParameter(new rpcdl_param(4104, "desc", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8511.
        procs.addElement(new rpcdl_procedure(8511, 1, "spectre_ts_resolve_fromto", in, alt, out, null, null, false));

        // PROC_SPECTRE_TS_RESOLVE_ANCHOR version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        // var obj uses 8219, the TSVarObject code 0x201b.
        in.addParameter(new rpcdl_param(8219, "var obj", true));
        in.addParameter(new rpcdl_param(8218, "ts obj", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4098, "datenum", true));
        out.addParameter(new rpcdl_param(4104, "desc", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8512.
        procs.addElement(new rpcdl_procedure(8512, 1, "spectre_ts_resolve_anchor", in, alt, out, null, null, false));

        // PROC_DB_KEY_POPULATE_SPECTRE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "model uid", true));
        in.addParameter(new rpcdl_param(4098, "key number", true));
        in.addParameter(new rpcdl_param(8208, "key column", true));
        out = new rpcdl_paramlist();
        // Same inputs as db_key_populate, but the values are returned as 6159 instead of an 8208
        // column.
        out.addParameter(new rpcdl_param(6159, "values", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8514.
        procs.addElement(new rpcdl_procedure(8514, 1, "db_key_populate_spectre", in, alt, out, null, null, false));

        // PROC_SPECTRE_NAMED_GROUP_VALUE_DISPLAY version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "view id", true));
        in.addParameter(new rpcdl_param(4098, "grp index", true));
        in.addParameter(new rpcdl_param(4098, "index", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4111, "value", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8515.
        procs.addElement(new rpcdl_procedure(8515, 1, "spectre_named_group_value_display", in, alt, out, null, null, false));

        // PROC_CS_SPECTRE_OVERALL_TOTAL version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "column", true));
        out = new rpcdl_paramlist();
        // Version 2 prepends a formatted output built with false before the 4101 total.
        out.addParameter(new rpcdl_param(4111, "formatted", false));
        out.addParameter(new rpcdl_param(4101, "total", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8516, version 2.
        procs.addElement(new rpcdl_procedure(8516, 2, "cs_spectre_overall_total", in, alt, out, null, null, false));

        // PROC_CS_SPECTRE_OVERALL_TOTAL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "column", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4101, "total", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8516, version 1.
        procs.addElement(new rpcdl_procedure(8516, 1, "cs_spectre_overall_total", in, alt, out, null, null, false));

        // PROC_SPECTRE_GET_CBASE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "file id", true));
        out = new rpcdl_paramlist();
        // out is empty and alt holds one empty list.
        alt = new rpcdl_paramlist[] {new rpcdl_paramlist()};
        // Procedure id 8520.
        procs.addElement(new rpcdl_procedure(8520, 1, "spectre_get_cbase", in, alt, out, null, null, false));

        // PROC_SPECTRE_GET_COLSET_INFO_VALUES version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        in.addParameter(new rpcdl_param(4098, "dimension", true));
        in.addParameter(new rpcdl_param(4098, "info", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(6159, "values", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8522.
        procs.addElement(new rpcdl_procedure(8522, 1, "spectre_get_colset_info_values", in, alt, out, null, null, false));

        // PROC_FILES_FIND_HOME_PROJECT_URL version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "target url", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4111, "home url", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8524.
        procs.addElement(new rpcdl_procedure(8524, 1, "files_find_home_project_url", in, alt, out, null, null, false));

        // PROC_AUTH_SETUP_OTP version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "token", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8525; the token is a 4098 value.
        procs.addElement(new rpcdl_procedure(8525, 1, "auth_setup_otp", in, alt, out, null, null, false));

        // PROC_DIDB_SET_DATA_FROM_JSON_STR version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "json string", true));
        // user id is built with false.
        in.addParameter(new rpcdl_param(4111, "user id", false));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8526.
        procs.addElement(new rpcdl_procedure(8526, 1, "didb_set_data_from_json_str", in, alt, out, null, null, false));

        // PROC_DIDB_GET_DATA_TO_JSON_STR version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "max json version", true));
        in.addParameter(new rpcdl_param(4104, "since timestamp", true));
        // user id is built with false here too.
        in.addParameter(new rpcdl_param(4111, "user id", false));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4111, "json string", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8527.
        procs.addElement(new rpcdl_procedure(8527, 1, "didb_get_data_to_json_str", in, alt, out, null, null, false));

        // PROC_AUTH_TOKEN_LOGIN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "id token type", true));
        in.addParameter(new rpcdl_param(4109, "id token", true));
        in.addParameter(new rpcdl_param(4107, "can setup otp", true));
        out = new rpcdl_paramlist();
        // Returns the same five outputs, in the same order, as auth_password_login version 9.
        out.addParameter(new rpcdl_param(4104, "username", true));
        out.addParameter(new rpcdl_param(8246, "info", true));
        out.addParameter(new rpcdl_param(8290, "last login", true));
        out.addParameter(new rpcdl_param(4111, "motd", true));
        out.addParameter(new rpcdl_param(8291, "auth state", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8528.
        procs.addElement(new rpcdl_procedure(8528, 1, "auth_token_login", in, alt, out, null, null, false));

        // PROC_AUTH_PREAUTHENTICATE version 2
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        // Version 2 adds provider.
        in.addParameter(new rpcdl_param(4104, "provider", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8291, "auth state", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8529, version 2.
        procs.addElement(new rpcdl_procedure(8529, 2, "auth_preauthenticate", in, alt, out, null, null, false));

        // PROC_AUTH_PREAUTHENTICATE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(8291, "auth state", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8529, version 1.
        procs.addElement(new rpcdl_procedure(8529, 1, "auth_preauthenticate", in, alt, out, null, null, false));

        // PROC_USER_GET_PROPERTIES version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4111, "properties", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8530.
        procs.addElement(new rpcdl_procedure(8530, 1, "user_get_properties", in, alt, out, null, null, false));

        // PROC_USER_GET_ACCESS_TOKENS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // tokens uses 10340, the access_token_info array 0x2864.
        out.addParameter(new rpcdl_param(10340, "tokens", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8531.
        procs.addElement(new rpcdl_procedure(8531, 1, "user_get_access_tokens", in, alt, out, null, null, false));

        // PROC_USER_ADD_ACCESS_TOKEN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "name", true));
        in.addParameter(new rpcdl_param(4111, "comment", true));
        in.addParameter(new rpcdl_param(4098, "expires", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4104, "token", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8532; returns the token as 4104.
        procs.addElement(new rpcdl_procedure(8532, 1, "user_add_access_token", in, alt, out, null, null, false));

        // PROC_USER_REMOVE_ACCESS_TOKEN version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4111, "name", true));
        out = new rpcdl_paramlist();
        alt = new rpcdl_paramlist[0];
        // Procedure id 8533.
        procs.addElement(new rpcdl_procedure(8533, 1, "user_remove_access_token", in, alt, out, null, null, false));

        // PROC_CFG_GET_PUBLISHED_TABLE_INFOS version 1
        in = new rpcdl_paramlist();
        out = new rpcdl_paramlist();
        // table infos uses 10341, the published_table_info array 0x2865.
        out.addParameter(new rpcdl_param(10341, "table infos", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8534.
        procs.addElement(new rpcdl_procedure(8534, 1, "cfg_get_published_table_infos", in, alt, out, null, null, false));

        // PROC_CS_GET_WINDOWTABLE_DIVE version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4098, "colset uid", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4111, "dive", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8538.
        procs.addElement(new rpcdl_procedure(8538, 1, "cs_get_windowtable_dive", in, alt, out, null, null, false));

        // PROC_USER_GET_CLIENT_ACCESSIBLE_PROPERTIES version 1
        in = new rpcdl_paramlist();
        in.addParameter(new rpcdl_param(4104, "username", true));
        out = new rpcdl_paramlist();
        out.addParameter(new rpcdl_param(4111, "properties", true));
        alt = new rpcdl_paramlist[0];
        // Procedure id 8541, the highest id registered here.
        procs.addElement(new rpcdl_procedure(8541, 1, "user_get_client_accessible_properties", in, alt, out, null, null, false));

        // Sized from procs.size(), so copyInto fills it exactly, in registration order.
        rpcdl_procedure[] lprocs = new rpcdl_procedure[procs.size()];
        procs.copyInto(lprocs);
        return lprocs;
    }

	// Builds a single deltas table (reference 0) mapping type codes to their encoding bytes.
	private rpcdl_encoding_deltas_table[] buildEncodingDeltas() {
		// Holds 23 entries; indices 0 to 22 are all assigned below, so adding an entry needs a
		// larger size, or the extra assignment throws ArrayIndexOutOfBoundsException.
		rpc_type_encoding_data[] idts_0_type_encoding_data = new rpc_type_encoding_data[23];
		// Each entry pairs a type code with a byte array; 8192 is 0x2000, the model datatype from
		// createTypes.
		idts_0_type_encoding_data[0] = new rpc_type_encoding_data(
			8192,
			new byte[] {2}
		);
		idts_0_type_encoding_data[1] = new rpc_type_encoding_data(
			8193,
			new byte[] {2}
		);
		// 8195 is the cs_param code 0x2003.
		idts_0_type_encoding_data[2] = new rpc_type_encoding_data(
			8195,
			new byte[] {3, 2}
		);
		// 8197 is 0x2005, the view sub datatype.
		idts_0_type_encoding_data[3] = new rpc_type_encoding_data(
			8197,
			new byte[] {5, 6, 7, 8, 9, 10}
		);
		// Entries are not in ascending code order: 8201 comes before 8198 and 8200.
		idts_0_type_encoding_data[4] = new rpc_type_encoding_data(
			8201,
			new byte[] {2, 3, 4}
		);
		idts_0_type_encoding_data[5] = new rpc_type_encoding_data(
			8198,
			new byte[] {4, 3, 2}
		);
		idts_0_type_encoding_data[6] = new rpc_type_encoding_data(
			8200,
			new byte[] {4, 3, 2}
		);
		// 8202 is the colset code 0x200a.
		idts_0_type_encoding_data[7] = new rpc_type_encoding_data(
			8202,
			new byte[] {6, 5, 4, 3, 2}
		);
		idts_0_type_encoding_data[8] = new rpc_type_encoding_data(
			8206,
			new byte[] {2}
		);
		idts_0_type_encoding_data[9] = new rpc_type_encoding_data(
			8207,
			new byte[] {2}
		);
		idts_0_type_encoding_data[10] = new rpc_type_encoding_data(
			8210,
			new byte[] {3, 2}
		);
		idts_0_type_encoding_data[11] = new rpc_type_encoding_data(
			8213,
			new byte[] {2}
		);
		// 8219 is 0x201b, the TSVarObject datatype.
		idts_0_type_encoding_data[12] = new rpc_type_encoding_data(
			8219,
			new byte[] {2, 3, 4, 5, 6}
		);
		idts_0_type_encoding_data[13] = new rpc_type_encoding_data(
			8221,
			new byte[] {2, 3}
		);
		// 8223 is 0x201f, the vcat_info datatype.
		idts_0_type_encoding_data[14] = new rpc_type_encoding_data(
			8223,
			new byte[] {5}
		);
		idts_0_type_encoding_data[15] = new rpc_type_encoding_data(
			8227,
			new byte[] {2}
		);
		idts_0_type_encoding_data[16] = new rpc_type_encoding_data(
			8243,
			new byte[] {2}
		);
		// 8246 is 0x2036, the user meta info datatype.
		idts_0_type_encoding_data[17] = new rpc_type_encoding_data(
			8246,
			new byte[] {2, 3, 4}
		);
		idts_0_type_encoding_data[18] = new rpc_type_encoding_data(
			8247,
			new byte[] {2}
		);
		idts_0_type_encoding_data[19] = new rpc_type_encoding_data(
			8248,
			new byte[] {2}
		);
		idts_0_type_encoding_data[20] = new rpc_type_encoding_data(
			8250,
			new byte[] {2}
		);
		idts_0_type_encoding_data[21] = new rpc_type_encoding_data(
			8251,
			new byte[] {2}
		);
		// 8287, the LicenseInfo code 0x205f, is the final entry.
		idts_0_type_encoding_data[22] = new rpc_type_encoding_data(
			8287,
			new byte[] {2}
		);

		// One table only; a second table would need a larger array and its own reference value.
		rpcdl_encoding_deltas_table[] idts = new rpcdl_encoding_deltas_table[1];
		idts[0] = new rpcdl_encoding_deltas_table();
		// The reference is set to 0 explicitly on the new table.
		idts[0].reference = 0;
		// The table holds the array itself, not a copy, so later changes to
		// idts_0_type_encoding_data would show through it.
		idts[0].entries = idts_0_type_encoding_data;

		// Returned to the constructor, which stores it in overrides.
		return idts;
	}
}
