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
import com.zallabex.libutil.AttributeInfo;
import com.zallabex.libutil.AttributeList;
import com.zallabex.widget.TSQVType;

import java.util.Vector;

/**
 * DiveLine protocol definition. It registers scalar datatypes with ids in the 0x20xx range, each
 * paired with an array datatype at the same id plus 0x800, and names workbench as its parent
 * protocol.
 */
public class didp extends rpcdl {

    /**
     * Sets the descriptive fields inherited from rpcdl first, then builds the type table,
     * procedures and encoding deltas, and attaches the parent last.
     */
    public didp() {
        rpcdl_version = 1.0;
        protocol_version = 1;
        date_code = "22 February 2004";
        name = "didp";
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
        // Collects every scalar and array datatype in the order added, and that order carries over
        // to the returned array. Each scalar type is followed directly by its array type.
        Vector types = new Vector();
        // e is given a fresh array for every scalar and array type, so writing e[0] for a new type
        // never touches an array already passed to an earlier rpcdl_datatype.
        rpcdl_datatype_encoding[] e = null;

        // DIDP_MODEL
        e = new rpcdl_datatype_encoding[2];
        // Each encoding gets the protocol and a version number, and in this method that number
        // always matches the class suffix. Position in e does not give the version: view_sub
        // starts at 5 and cs_param is listed as 3, 1, 2.
        e[0] = new didp_model_encoding_v1(this, 1);
        e[1] = new didp_model_encoding_v2(this, 2);
        // The scalar type is added before its array type, which refers back to it by the id
        // 0x2000.
        types.addElement(new rpcdl_datatype(0x2000, "Model metadata", true, e));
        // The array type names its element by id (0x2000 here) rather than by object, and its own
        // id is that id plus 0x800. Every pair in this method keeps that offset, for example
        // 0x2065 and 0x2865. Array encodings are always version 1, however many versions the
        // element type has.
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2000) {

                @Override
                public Object[] createArray(int size) {
                    // Allocating model[] rather than Object[] gives the array the runtime
                    // component type model, so it can be cast to model[]; an Object[] of the same
                    // size could not be. A size of zero yields an empty array, and a negative size
                    // throws NegativeArraySizeException. Since the anonymous class is created in
                    // an instance method, it also holds a reference to this didp.
                    return new model[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2800, "Array of: Model metadata", true, e));

        // DIDP_DBSET
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_dbset_encoding_v1(this, 1);
        e[1] = new didp_dbset_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2001, "A set of records", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2001) {

                @Override
                public Object[] createArray(int size) {
                    return new dbset[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2801, "Array of: A set of records", true, e));

        // DIDP_FIELD_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_field_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2002, "Description of a field in a model", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2002) {

                @Override
                public Object[] createArray(int size) {
                    return new c_fldinfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2802,
                "Array of: Description of a field in a model", true, e));

        // DIDP_CS_PARAM
        e = new rpcdl_datatype_encoding[3];
        // This array is ordered v3, v1, v2, unlike the plain ascending or descending order used
        // for the other types. Each constructor's second argument still matches its class suffix.
        e[0] = new didp_cs_param_encoding_v3(this, 3);
        e[1] = new didp_cs_param_encoding_v1(this, 1);
        e[2] = new didp_cs_param_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2003, "Description of a field in a model", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2003) {

                @Override
                public Object[] createArray(int size) {
                    return new cs_param[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2803,
                "Array of: Description of a field in a model", true, e));

        // DIDP_VIEW
        e = new rpcdl_datatype_encoding[1];
        // didp_view_encoding_v1 comes from the types package rather than types.auto, as do the
        // column, typed_data, ts_list, palette and graph_map_dbobj encodings.
        e[0] = new didp_view_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2004, "The parsed view", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2004) {

                @Override
                public Object[] createArray(int size) {
                    return new view[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2804,
                "Array of: The parsed view", true, e));

        // DIDP_VIEW_SUB
        e = new rpcdl_datatype_encoding[6];
        // Versions for this type start at 5, and numbers 1 to 4 have no encoding here, so e[0]
        // holds version 5.
        e[0] = new didp_view_sub_encoding_v5(this, 5);
        e[1] = new didp_view_sub_encoding_v6(this, 6);
        e[2] = new didp_view_sub_encoding_v7(this, 7);
        e[3] = new didp_view_sub_encoding_v8(this, 8);
        e[4] = new didp_view_sub_encoding_v9(this, 9);
        e[5] = new didp_view_sub_encoding_v10(this, 10);
        types.addElement(new rpcdl_datatype(0x2005,
                "The parsed view -- just the raw struct elements", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2005) {

                @Override
                public Object[] createArray(int size) {
                    // This array builds view[] exactly as the array of 0x2004 does, so two type
                    // ids map to the same Java class and differ only in their element encodings.
                    return new view[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2805,
                "Array of: The parsed view -- just the raw struct elements", true, e));

        // DIDP_COLUMN_DEFINITION
        e = new rpcdl_datatype_encoding[4];
        e[0] = new didp_column_definition_encoding_v1(this, 1);
        e[1] = new didp_column_definition_encoding_v2(this, 2);
        e[2] = new didp_column_definition_encoding_v3(this, 3);
        e[3] = new didp_column_definition_encoding_v4(this, 4);
        types.addElement(new rpcdl_datatype(0x2009, "Column definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2009) {

                @Override
                public Object[] createArray(int size) {
                    return new col_defn[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2809,
                "Array of: Column definition", true, e));

        // DIDP_VIEWCOL
        e = new rpcdl_datatype_encoding[4];
        // Listed newest first, as are calc_defn, colset, number_format and wcol; most other types
        // here list oldest first.
        e[0] = new didp_viewcol_encoding_v4(this, 4);
        e[1] = new didp_viewcol_encoding_v3(this, 3);
        e[2] = new didp_viewcol_encoding_v2(this, 2);
        e[3] = new didp_viewcol_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2006, "View column", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2006) {

                @Override
                public Object[] createArray(int size) {
                    return new vc[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2806,
                "Array of: View column", true, e));

        // DIDP_TD_LIST
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_td_list_encoding_v1(this, 1);
        // This type and its array are registered with an empty description, so the array's
        // description is just the "Array of: " prefix.
        types.addElement(new rpcdl_datatype(0x2007, "", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2007) {

                @Override
                public Object[] createArray(int size) {
                    return new td_list[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2807,
                "Array of: ", true, e));


        // DIDP_CALC_DEFN
        e = new rpcdl_datatype_encoding[4];
        e[0] = new didp_calc_defn_encoding_v4(this, 4);
        e[1] = new didp_calc_defn_encoding_v3(this, 3);
        e[2] = new didp_calc_defn_encoding_v2(this, 2);
        e[3] = new didp_calc_defn_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2008,
                "Calculated field definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2008) {

                @Override
                public Object[] createArray(int size) {
                    return new calc_defn[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2808,
                "Array of: Calculated field definition", true, e));

        // DIDP_COLSET
        e = new rpcdl_datatype_encoding[6];
        e[0] = new didp_colset_encoding_v6(this, 6);
        e[1] = new didp_colset_encoding_v5(this, 5);
        e[2] = new didp_colset_encoding_v4(this, 4);
        e[3] = new didp_colset_encoding_v3(this, 3);
        e[4] = new didp_colset_encoding_v2(this, 2);
        e[5] = new didp_colset_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x200a,
                "Colset metadata (no columns or levels)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200a) {

                @Override
                public Object[] createArray(int size) {
                    // Arrays of the colset type are built as csclient[]; the element class name
                    // does not follow the DIDP_COLSET label.
                    return new csclient[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280a,
                "Array of: Colset metadata (no columns or levels)", true, e));

        // DIDP_PALETTE
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_palette_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x200b, "Report palette data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200b) {

                @Override
                public Object[] createArray(int size) {
                    return new palette[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280b, "Array of: Report palette data", true, e));

        // DIDP_PALETTE_CELL_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_palette_cell_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x200c, "Definition of a cell in a palette", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200c) {

                @Override
                public Object[] createArray(int size) {
                    return new palinfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280c,
                "Array of: Definition of a cell in a palette", true,
                e));

        // DIDP_PALETTE_CELL_RESULT
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_palette_cell_result_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x200d,
                "The evaluated result to use for a cell", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200d) {

                @Override
                public Object[] createArray(int size) {
                    return new palresult[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280d,
                "Array of: The evaluated result to use for a cell", true, e));

        // DIDP_NUMBER_FORMAT
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_number_format_encoding_v2(this, 2);
        e[1] = new didp_number_format_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x200e, "How to format a number", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200e) {

                @Override
                public Object[] createArray(int size) {
                    return new numformat[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280e,
                "Array of: How to format a number", true, e));

        // DIDP_WCDEF
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_wcdef_encoding_v1(this, 1);
        e[1] = new didp_wcdef_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x200f, "Window column definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x200f) {

                @Override
                public Object[] createArray(int size) {
                    return new wcdef[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x280f,
                "Array of: Window column definition", true, e));

        // DIDP_COLUMN
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_column_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2010, "A column of data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2010) {

                @Override
                public Object[] createArray(int size) {
                    return new col[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2810,
                "Array of: A column of data", true, e));

        // DIDP_TYPED_DATA
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_typed_data_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2011, "Tuple of a datatype and piece of data", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2011) {

                @Override
                public Object[] createArray(int size) {
                    return new typed_data[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2811,
                "Array of: Tuple of a datatype and piece of data", true, e));

        // DIDP_WCOL
        e = new rpcdl_datatype_encoding[3];
        e[0] = new didp_wcol_encoding_v3(this, 3);
        e[1] = new didp_wcol_encoding_v2(this, 2);
        e[2] = new didp_wcol_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2012, "Window column", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2012) {

                @Override
                public Object[] createArray(int size) {
                    return new wcol[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2812,
                "Array of: Window column", true, e));

        // DIDP_FILE_NAME_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_file_name_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2013, "File name and statistics", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2013) {

                @Override
                public Object[] createArray(int size) {
                    return new file_name_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2813,
                "Array of: File name and statistics", true, e));

        // DIDP_WCOL_NUM_DATA_PAIR
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_wcol_num_data_pair_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2014, "A column number and WCOL data. For partial colset updates.", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2014) {

                @Override
                public Object[] createArray(int size) {
                    return new wcol_num_data_pair[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2814,
                "Array of: A column number and WCOL data. For partial colset updates.", true, e));

        // DIDP_NAME_GRP
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_name_grp_encoding_v1(this, 1);
        e[1] = new didp_name_grp_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2015, "Named group", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2015) {

                @Override
                public Object[] createArray(int size) {
                    return new name_grp[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2815,
                "Array of: Named group", true, e));

        // DIDP_ATTRLIST
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_attrlist_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2016,
                "An attribute list for reference link stuff", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2016) {

                @Override
                public Object[] createArray(int size) {
                    return new AttributeList[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2816,
                "Array of: An attribute list for reference link stuff", true, e));

        // DIDP_ATTRINFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_attrinfo_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2017,
                "Attribute info for reference link stuff", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2017) {

                @Override
                public Object[] createArray(int size) {
                    return new AttributeInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2817,
                "Array of: Attribute info for reference link stuff", true, e));

        // DIDP_TS_LIST
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_ts_list_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2018,
                "Complete Timeseries description", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2018) {

                @Override
                public Object[] createArray(int size) {
                    return new TSList[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2818,
                "Array of: Complete Timeseries description", true, e));

        // DIDP_TS_LIST_SUB
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_ts_list_sub_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2019,
                "Complete Timeseries description", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2019) {

                @Override
                public Object[] createArray(int size) {
                    // Like 0x2018, this type's array builds TSList[], so both ids share one Java
                    // class and differ only in the element encoding.
                    return new TSList[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2819,
                "Array of: Complete Timeseries description", true, e));

        // DIDP_TS_OBJ
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_ts_obj_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x201a, "Timeseries object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201a) {

                @Override
                public Object[] createArray(int size) {
                    return new TSObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281a,
                "Array of: Timeseries object", true, e));

        // DIDP_TS_VAR_OBJ
        e = new rpcdl_datatype_encoding[6];
        e[0] = new didp_ts_var_obj_encoding_v1(this, 1);
        e[1] = new didp_ts_var_obj_encoding_v2(this, 2);
        e[2] = new didp_ts_var_obj_encoding_v3(this, 3);
        e[3] = new didp_ts_var_obj_encoding_v4(this, 4);
        e[4] = new didp_ts_var_obj_encoding_v5(this, 5);
        e[5] = new didp_ts_var_obj_encoding_v6(this, 6);
        types.addElement(new rpcdl_datatype(0x201b, "Timeseries 'var' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201b) {

                @Override
                public Object[] createArray(int size) {
                    return new TSVarObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281b,
                "Array of: Timeseries 'var' object", true, e));

        // DIDP_TS_PER_OBJ
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_ts_per_obj_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x201c, "Timeseries 'per' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201c) {

                @Override
                public Object[] createArray(int size) {
                    return new TSPeriodObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281c,
                "Array of: Timeseries 'per' object", true, e));

        // DIDP_TS_FROMTO_OBJ
        e = new rpcdl_datatype_encoding[3];
        e[0] = new didp_ts_fromto_obj_encoding_v1(this, 1);
        e[1] = new didp_ts_fromto_obj_encoding_v2(this, 2);
        e[2] = new didp_ts_fromto_obj_encoding_v3(this, 3);
        types.addElement(new rpcdl_datatype(0x201d, "Timeseries 'fromto' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201d) {

                @Override
                public Object[] createArray(int size) {
                    return new TSFromToObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281d,
                "Array of: Timeseries 'fromto' object", true, e));

        // DIDP_TS_VCOL_OBJ
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_ts_vcol_obj_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x201e, "Timeseries 'vcol' object", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201e) {

                @Override
                public Object[] createArray(int size) {
                    return new TSViewedColumnObject[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281e,
                "Array of: Timeseries 'vcol' object", true, e));

        // DIDP_VCAT_INFO
        e = new rpcdl_datatype_encoding[1];
        // Only version 5 is registered for this type, at e[0]; no lower version is listed.
        e[0] = new didp_vcat_info_encoding_v5(this, 5);
        types.addElement(new rpcdl_datatype(0x201f, "View Category description", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x201f) {

                @Override
                public Object[] createArray(int size) {
                    return new vcat_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x281f,
                "Array of: View Category description", true, e));

        // DIDP_COLGROUP
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_colgroup_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2020, "Column Group definition", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2020) {

                @Override
                public Object[] createArray(int size) {
                    return new colgroup[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2820,
                "Array of: Column Group definition", true, e));

        // DIDP_DETAIL_FIELD_MAP
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_detail_field_map_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2021,
                "Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2021) {

                @Override
                public Object[] createArray(int size) {
                    return new DetailFieldMap[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2821,
                "Array of: Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));

        // DIDP_DETAIL_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_detail_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2022,
                "Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2022) {

                @Override
                public Object[] createArray(int size) {
                    return new DetailInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2822,
                "Array of: Mappings between detail field numbers in parent model and field \t  numbers in resulting detail models.",
                true, e));

        // DIDP_VMERGE
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_vmerge_encoding_v1(this, 1);
        e[1] = new didp_vmerge_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2023,
                "Description of a single model in a multimodel", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2023) {

                @Override
                public Object[] createArray(int size) {
                    return new vmerge[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2823,
                "Array of: Description of a single model in a multimodel", true, e));

        // DIDP_LOOKUP
        e = new rpcdl_datatype_encoding[1];
        // Id 0x2024 is not assigned in this list, so ids go straight from 0x2023 to 0x2025.
        e[0] = new didp_lookup_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2025, "Description of a lookup in a view", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2025) {

                @Override
                public Object[] createArray(int size) {
                    return new lookup[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2825, "Array of: Description of a lookup in a view",
                true, e));


        // DIDP_DIVEBOOK
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_divebook_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2026,
                "A divebook (without header or topic data)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2026) {

                @Override
                public Object[] createArray(int size) {
                    // Arrays of the divebook type are built as bluebook[]; the element class name
                    // does not follow the DIDP_DIVEBOOK label.
                    return new bluebook[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2826,
                "Array of: A divebook (without header or topic data)", true, e));

        // DIDP_DIVEBOOK_AREA
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_divebook_area_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2027, "A divebook area", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2027) {

                @Override
                public Object[] createArray(int size) {
                    return new divebook_area[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2827, "Array of: A divebook area", true, e));

        // DIDP_DIVEBOOK_TOPIC
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_divebook_topic_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2028, "A divebook topic, minus topic data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2028) {

                @Override
                public Object[] createArray(int size) {
                    return new divebook_topic[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2828,
                "Array of: A divebook topic, minus topic data", true, e));

        // DIDP_DIVEBOOK_METADATA
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_divebook_metadata_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2029,
                "Some sort of meta information about divebook changes", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2029) {

                @Override
                public Object[] createArray(int size) {
                    // Arrays of the divebook metadata type are built as meta_bluebook[], and the
                    // area and topic metadata types below use meta_area and meta_topic.
                    return new meta_bluebook[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2829,
                "Array of: Some sort of meta information about divebook changes", true, e));

        // DIDP_DIVEBOOK_AREA_META
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_divebook_meta_area_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x202a,
                "Some sort of meta information about divebook changes", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202a) {

                @Override
                public Object[] createArray(int size) {
                    return new meta_area[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282a,
                "Array of: Some sort of meta information about divebook changes", true, e));

        // DIDP_DIVEBOOK_TOPIC_META
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_divebook_meta_topic_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x202b,
                "Some sort of meta information about divebook changes", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202b) {

                @Override
                public Object[] createArray(int size) {
                    return new meta_topic[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282b,
                "Array of: Some sort of meta information about divebook changes", true, e));


        // DIDP_DIVELINE_USER_INFO
        e = new rpcdl_datatype_encoding[1];
        // Id 0x202c is not assigned in this list; the ids jump from 0x202b to 0x202d.
        e[0] = new didp_diveline_user_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x202d, "Description of a diveline user", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202d) {

                @Override
                public Object[] createArray(int size) {
                    return new diveline_user_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282d,
                "Array of: Description of a diveline user", true, e));

        // DIDP_DIVELINE_GROUP_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_diveline_group_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x202e, "Description of a diveline group", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202e) {

                @Override
                public Object[] createArray(int size) {
                    return new diveline_group_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282e,
                "Array of: Description of a diveline group", true, e));

        // DIDP_CALENDAR
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_calendar_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x202f, "Calendar used in Date Rollup requests", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x202f) {

                @Override
                public Object[] createArray(int size) {
                    return new calendar[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x282f,
                "Array of: Calendar used in Date Rollup requests", true, e));

        // DIDP_ROLLUP_REQUEST
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_rollup_request_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2030,
                "A Date Rollup request: All of the information needed to convert a key value of one type into another",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2030) {

                @Override
                public Object[] createArray(int size) {
                    return new rollup_request[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2830,
                "Array of: A Date Rollup request: All of the information needed to convert a key value of one type into another",
                true, e));

        // FROMTO DATA
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_fromto_data_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2031,
                "Legacy decription of period comparison. Needed until 6.0 correctly translates this data into the new timeseries stuff.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2031) {

                @Override
                public Object[] createArray(int size) {
                    return new fromto_data[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2831,
                "Array of: Legacy decription of period comparison. Needed until 6.0 correctly translates this data into the new timeseries stuff.",
                true, e));


        // DIDP_PROBE_PARAM
        e = new rpcdl_datatype_encoding[2];
        // Id 0x2032 is not assigned in this list; the ids jump from 0x2031 to 0x2033.
        e[0] = new didp_probe_param_encoding_v1(this, 1);
        e[1] = new didp_probe_param_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2033,
                "DiveLine's view of a widget -- a parameter", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2033) {

                @Override
                public Object[] createArray(int size) {
                    return new probe_param[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2833,
                "Array of: DiveLine's view of a widget -- a parameter", true, e));

        // DIDP_TSQVTYPE
        e = new rpcdl_datatype_encoding[1];
        // Id 0x2034 is not assigned in this list; the ids jump from 0x2033 to 0x2035.
        e[0] = new didp_tsqvtype_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2035, "Description of a Timeseries Quickview", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2035) {

                @Override
                public Object[] createArray(int size) {
                    // The element class here is TSQVType from the widget package, not a libclient
                    // or libdcore class.
                    return new TSQVType[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2835,
                "Array of: Description of a Timeseries Quickview", true, e));

        // DIDP_DIVELINE_USER_META_INFO
        e = new rpcdl_datatype_encoding[4];
        e[0] = new didp_diveline_user_meta_info_encoding_v1(this, 1);
        e[1] = new didp_diveline_user_meta_info_encoding_v2(this, 2);
        e[2] = new didp_diveline_user_meta_info_encoding_v3(this, 3);
        e[3] = new didp_diveline_user_meta_info_encoding_v4(this, 4);
        types.addElement(new rpcdl_datatype(0x2036, "Meta-information about a user", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2036) {

                @Override
                public Object[] createArray(int size) {
                    return new dlUserMetaInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2836,
                "Array of: Meta-information about a user", true, e));

        // DIDP_MDLWRAP
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_mdlwrap_encoding_v1(this, 1);
        e[1] = new didp_mdlwrap_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2037, "Mdlwrap", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2037) {

                @Override
                public Object[] createArray(int size) {
                    return new MDLWRAP[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2837,
                "Array of: Mdlwrap", true, e));


        // DIDP_FILTERPAR
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_filterpar_encoding_v1(this, 1);
        e[1] = new didp_filterpar_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x2038, "Filter parameter", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2038) {

                @Override
                public Object[] createArray(int size) {
                    return new FILTERPAR[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2838,
                "Array of: Filter parameter", true, e));

        // DIDP_FILTERSET
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_filterset_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2039, "Filterset", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2039) {

                @Override
                public Object[] createArray(int size) {
                    return new FILTERSET[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2839,
                "Array of: Filterset", true, e));

        // DIDP_FILTERPOP
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_filterpop_encoding_v1(this, 1);
        e[1] = new didp_filterpop_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x203a, "Filter population", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203a) {

                @Override
                public Object[] createArray(int size) {
                    return new FILTERPOP[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283a,
                "Array of: Filter population", true, e));

        // DIDP_COLSETPAR
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_colsetpar_encoding_v1(this, 1);
        e[1] = new didp_colsetpar_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x203b, "Colset parameters", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203b) {

                @Override
                public Object[] createArray(int size) {
                    return new COLSETPAR[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283b,
                "Array of: Colset parameters", true, e));

        // DIDP_FLATADATA_COL
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_flatcol_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x203c, "Flatdata Column", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203c) {

                @Override
                public Object[] createArray(int size) {
                    return new flatcol[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283c,
                "Array of: Flatdata Column", true, e));

        // DIDP_FLATADATA
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_flatdata_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x203d, "Flatadata", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x203d) {

                @Override
                public Object[] createArray(int size) {
                    return new flatdata[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x283d,
                "Array of: Flatadata", true, e));


        // DIDP_USERDIM_PAIR
        e = new rpcdl_datatype_encoding[1];
        // Ids 0x203e through 0x2052 are not assigned in this list, so the ids jump from 0x203d to
        // 0x2053.
        e[0] = new didp_userdim_pair_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2053,
                "Value Pair for User Defined Dimensions", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2053) {

                @Override
                public Object[] createArray(int size) {
                    return new userdim_pair[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2853,
                "Array of: Value Pair for User Defined Dimensions", true, e));

        // DIDP_USERDIM
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_userdim_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2054, "User Defined Dimension", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2054) {

                @Override
                public Object[] createArray(int size) {
                    return new userdim_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2854,
                "Array of: User Defined Dimension", true, e));

        // DIDP_COLSET_FRESHNESS
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_colset_freshness_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2055,
                "Data for checking freshness of cached colsets", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2055) {

                @Override
                public Object[] createArray(int size) {
                    return new colset_freshness[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2855,
                "Array of: Data for checking freshness of cached colsets", true, e));

        // DIDP_TSQVREQ
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_tsqvreq_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2056, "Timeseries Quickview Request", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2056) {

                @Override
                public Object[] createArray(int size) {
                    return new TSQVREQ[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2856,
                "Array of: Timeseries Quickview Request", true, e));

        // DIDP_FPOINT
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_fpoint_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2057,
                "Floating point x, y coordinates for map data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2057) {

                @Override
                public Object[] createArray(int size) {
                    return new fPOINT[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2857,
                "Array of: Floating point x, y coordinates for map data", true, e));

        // DIDP_GEOINDEX
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_geoindex_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2058,
                "Geocoding information for one object (e.g. zip code)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2058) {

                @Override
                public Object[] createArray(int size) {
                    return new geoindex[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2858,
                "Array of: Geocoding information for one object (e.g. zip code)", true, e));

        // DIDP_GRAPH_MAP_GEOCODE
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_graph_mapgeocode_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2059,
                "Geocoding data for a paticular map folder (e.g. US) and layer (e.g. zip)", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2059) {

                @Override
                public Object[] createArray(int size) {
                    return new graph_mapgeocode[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2859,
                "Array of: Geocoding data for a paticular map folder (e.g. US) and layer (e.g. zip)",
                true, e));

        // DIDP_FRECT
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_frect_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x205a,
                "Floating point bounding rectangle for map data", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205a) {

                @Override
                public Object[] createArray(int size) {
                    return new fRECT[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285a,
                "Array of: Floating point bounding rectangle for map data", true, e));

        // DIDP_GRAPH_MAP_DBOBJ
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_graph_map_dbobj_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x205b,
                "Map graph DB object: data for one object in a layer (e.g. zip=02445)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205b) {

                @Override
                public Object[] createArray(int size) {
                    return new graph_map_dbobj[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285b,
                "Array of: Map graph DB object: data for one object in a layer (e.g. zip=02445)",
                true, e));

        // DIDP_GRAPH_MAP_LAYER
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_graph_map_layer_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x205c, "Map data for a single layer (e.g. zip)", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205c) {

                @Override
                public Object[] createArray(int size) {
                    return new graph_map_layer[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285c,
                "Array of: Map data for a single layer (e.g. zip)", true, e));

        // DIDP_GRAPH_MAP_DB
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_graph_map_db_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x205d, "Map data for a whole folder (e.g. US)", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205d) {

                @Override
                public Object[] createArray(int size) {
                    return new graph_map_db[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285d,
                "Array of: Map data for a whole folder (e.g. US)", true, e));

        // DIDP_MAP_ENV_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_map_env_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x205e, "Map data for all folders", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205e) {

                @Override
                public Object[] createArray(int size) {
                    return new map_env_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285e,
                "Array of: Map data for all folders", true, e));

        // DIDP_LICENSE_INFO
        e = new rpcdl_datatype_encoding[2];
        e[0] = new didp_license_info_encoding_v1(this, 1);
        e[1] = new didp_license_info_encoding_v2(this, 2);
        types.addElement(new rpcdl_datatype(0x205f, "Information about the active license state",
                true, e));

        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x205f) {

                @Override
                public Object[] createArray(int size) {
                    return new LicenseInfo[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x285f,
                "Array of: Information about the active license state", true, e));

        // DIDP_SPECTRE_PROPERTY
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_spectre_property_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2060, "A property (of a calc, for instance)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2060) {

                @Override
                public Object[] createArray(int size) {
                    return new spectre_property[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2860,
                "Array of: A property (of a calc, for instance)", true, e));

        // DIDP_SPECTRE_CALC_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_spectre_calc_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2061, "Information about a spectre calc", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2061) {

                @Override
                public Object[] createArray(int size) {
                    return new spectre_calc_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2861,
                "Array of: Information about a spectre calc", true, e));

        // DIDP_LAST_LOGIN_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_last_login_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2062, "Last login info for user", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2062) {

                @Override
                public Object[] createArray(int size) {
                    return new last_login_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2862,
                "Array of: Last login info for user", true, e));

        // DIDP_AUTH_STATE
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_auth_state_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2063,
                "The current auth state, which indicates if authentication is complete, or if additional steps are required (change password, setup otp, provide otp code, perform oidc challenge, etc.)", true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2063) {

                @Override
                public Object[] createArray(int size) {
                    return new auth_state[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2863,
                "Array of: The current auth state, which indicates if authentication is complete, or if additional steps are required (change password, setup otp, provide otp code, perform oidc challenge, etc.)", true, e));

        // DIDP_ACCESS_TOKEN_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_access_token_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2064, "Information about a user access token", true,
                e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2064) {

                @Override
                public Object[] createArray(int size) {
                    return new access_token_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2864,
                "Array of: Information about a user access token", true, e));

        // DIDP_PUBLISHED_TABLE_INFO
        e = new rpcdl_datatype_encoding[1];
        e[0] = new didp_published_table_info_encoding_v1(this, 1);
        types.addElement(new rpcdl_datatype(0x2065, "An entry in the published data registry.",
                true, e));
        e = new rpcdl_datatype_encoding[]{
            (new rpcdl_array_datatype_encoding(this, 1, 0x2065) {

                @Override
                public Object[] createArray(int size) {
                    return new published_table_info[size];
                }
            })};
        types.addElement(new rpcdl_datatype(0x2865,
                "Array of: An entry in the published data registry.", true, e));


        // ** Add new datatypes here **

        // build the array and return it
        rpcdl_datatype[] ltypes = new rpcdl_datatype[types.size()];
        // ltypes was sized to types.size(), so after copyInto it holds exactly the registered
        // types, in the order they were added, with no trailing nulls. The Vector is local to this
        // method and does not change between the two calls, so copyInto cannot run out of room.
        types.copyInto(ltypes);
        return ltypes;
    }

}
