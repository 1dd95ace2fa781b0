/*
 * Converts a view object to and from a tagged binary stream, one field at a time in a fixed order.
 * encode writes the type id 0x27, then for each field a 16-bit tag and, only when the tag is not
 * zero, the field's payload through the inherited dispatchEncode. decode reads the same sequence
 * back, checks the type id and every tag, and fills a new view through the view_accessor_v9
 * setters. No field names go on the wire, so both methods must list the fields in exactly the same
 * order with the same tags. Any change to one method has to be made in the other too.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libdcore.DetailInfo;
import com.zallabex.libdcore.TSList;
import com.zallabex.libdcore.calc_defn;
import com.zallabex.libdcore.calendar;
import com.zallabex.libdcore.colgroup;
import com.zallabex.libdcore.lookup;
import com.zallabex.libdcore.name_grp;
import com.zallabex.libdcore.td_list;
import com.zallabex.libdcore.userdim_info;
import com.zallabex.libdcore.vc;
import com.zallabex.libdcore.vcat_info;
import com.zallabex.libdcore.view;
import com.zallabex.libdcore.view_accessor_v9;
import com.zallabex.libdcore.vmerge;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.ofile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Keeps no fields of its own. Each nested payload is passed to the inherited dispatchEncode or
 * dispatchDecode with its tag, so the bytes for a given tag come from whatever those methods pick
 * for it.
 */
public class didp_view_sub_encoding_v9 extends rpcdl_datatype_encoding {
    /**
     * Passes both arguments straight to the base class without changing them.
     */
    public didp_view_sub_encoding_v9(rpcdl rpcDl, int parentCrid) {
        super(rpcDl, parentCrid);
    }

    @Override
    public void encode(DataOutputStream os, Object obj) throws IOException, errobj_exception {
        // If obj is not a view, the cast throws ClassCastException before any byte is written to
        // os.
        view val = (view) obj;
        // The leading type id is the first thing decode reads and checks, so it must stay ahead of
        // every field tag.
        os.writeShort(0x27);

        // Each field follows the same pattern. The value is fetched, the tag becomes 0 when the
        // value is null, the tag is always written, and the payload follows only for a non-null
        // value. For example, a null viewid leaves just the two bytes 0x00 0x00, while a value of
        // 5 writes 0x10 0x02 and then whatever dispatchEncode emits for 5.
        var vIval = view_accessor_v9.get_viewid(val);
        // Tag 0x1002 goes with the fields that decode casts to Integer.
        int vItag = vIval == null ? 0 : 0x1002;
        os.writeShort(vItag);
        if (vItag != 0 ) {
            dispatchEncode(os, vItag, vIval);
        }
        // Tag 0x1008 marks the string fields, and decode casts these payloads to String.
        var pSval = view_accessor_v9.get_name(val);
        int pStag = pSval == null ? 0 : 0x1008;
        os.writeShort(pStag);
        if (pStag != 0 ) {
            dispatchEncode(os, pStag, pSval);
        }
        // Like viewid, this field must carry its 0x1002 tag when it is read back; decode accepts
        // no zero tag here.
        var oIval = view_accessor_v9.get_ext_dive_bool(val);
        int oItag = oIval == null ? 0 : 0x1002;
        os.writeShort(oItag);
        if (oItag != 0 ) {
            dispatchEncode(os, oItag, oIval);
        }
        var pNval = view_accessor_v9.get_db_name(val);
        int pNtag = pNval == null ? 0 : 0x1008;
        os.writeShort(pNtag);
        if (pNtag != 0 ) {
            dispatchEncode(os, pNtag, pNval);
        }
        var lNval = view_accessor_v9.get_local_db_name(val);
        int lNtag = lNval == null ? 0 : 0x1008;
        os.writeShort(lNtag);
        if (lNtag != 0 ) {
            dispatchEncode(os, lNtag, lNval);
        }
        var lVval = view_accessor_v9.get_logical_name(val);
        int lVtag = lVval == null ? 0 : 0x1008;
        os.writeShort(lVtag);
        if (lVtag != 0 ) {
            dispatchEncode(os, lVtag, lVval);
        }
        // info_calcs uses 0x1001, the only field with this tag, and decode casts its payload to
        // Short.
        var iQval = view_accessor_v9.get_info_calcs(val);
        int iQtag = iQval == null ? 0 : 0x1001;
        os.writeShort(iQtag);
        if (iQtag != 0 ) {
            dispatchEncode(os, iQtag, iQval);
        }
        var cEval = view_accessor_v9.get_col_header_height(val);
        int cEtag = cEval == null ? 0 : 0x1002;
        os.writeShort(cEtag);
        if (cEtag != 0 ) {
            dispatchEncode(os, cEtag, cEval);
        }
        var nCval = view_accessor_v9.get_num_calcs(val);
        int nCtag = nCval == null ? 0 : 0x1002;
        os.writeShort(nCtag);
        if (nCtag != 0 ) {
            dispatchEncode(os, nCtag, nCval);
        }
        var nMval = view_accessor_v9.get_num_calcs_avail(val);
        int nMtag = nMval == null ? 0 : 0x1002;
        os.writeShort(nMtag);
        if (nMtag != 0 ) {
            dispatchEncode(os, nMtag, nMval);
        }
        // num_cols is the last of the run of required 0x1002 fields; the array fields after it may
        // be absent.
        var nGval = view_accessor_v9.get_num_cols(val);
        int nGtag = nGval == null ? 0 : 0x1002;
        os.writeShort(nGtag);
        if (nGtag != 0 ) {
            dispatchEncode(os, nGtag, nGval);
        }
        // Only null yields a zero tag. An empty vc array is non-null, so it still gets 0x2806 and
        // its payload, and decode returns an empty array rather than null.
        var vIaval = view_accessor_v9.get_view_col_arr(val);
        int vIatag = vIaval == null ? 0 : 0x2806;
        os.writeShort(vIatag);
        if (vIatag != 0 ) {
            dispatchEncode(os, vIatag, vIaval);
        }
        // The three int[] fields (available, selected and key column ids) all use 0x1802. Only
        // their position in the stream tells them apart, so reordering them would silently mix up
        // the values.
        var aValval = view_accessor_v9.get_avail_vc_colids(val);
        int aVatag = aValval == null ? 0 : 0x1802;
        os.writeShort(aVatag);
        if (aVatag != 0 ) {
            dispatchEncode(os, aVatag, aValval);
        }
        var sIaval = view_accessor_v9.get_selected_colids(val);
        int sIatag = sIaval == null ? 0 : 0x1802;
        os.writeShort(sIatag);
        if (sIatag != 0 ) {
            dispatchEncode(os, sIatag, sIaval);
        }
        var kIaval = view_accessor_v9.get_key_colids(val);
        int kIatag = kIaval == null ? 0 : 0x1802;
        os.writeShort(kIatag);
        if (kIatag != 0 ) {
            dispatchEncode(os, kIatag, kIaval);
        }
        // td_list, calc_defn and name_grp arrays each have their own tag, and decode checks those
        // tags against the matching casts.
        var tLaval = view_accessor_v9.get_td_lists(val);
        int tLatag = tLaval == null ? 0 : 0x2807;
        os.writeShort(tLatag);
        if (tLatag != 0 ) {
            dispatchEncode(os, tLatag, tLaval);
        }
        var cAaval = view_accessor_v9.get_calcs(val);
        int cAatag = cAaval == null ? 0 : 0x2808;
        os.writeShort(cAatag);
        if (cAatag != 0 ) {
            dispatchEncode(os, cAatag, cAaval);
        }
        var nGaval = view_accessor_v9.get_name_grps(val);
        int nGatag = nGaval == null ? 0 : 0x2815;
        os.writeShort(nGatag);
        if (nGatag != 0 ) {
            dispatchEncode(os, nGatag, nGaval);
        }
        // The time-series list is a single object, not an array, and uses tag 0x2018.
        var tSval = view_accessor_v9.get_ts_list(val);
        int tStag = tSval == null ? 0 : 0x2018;
        os.writeShort(tStag);
        if (tStag != 0 ) {
            dispatchEncode(os, tStag, tSval);
        }
        // The ofile sub-object uses 0x1007, which decode casts back to ofile.
        var sOval = view_accessor_v9.get_subobj_ofile(val);
        int sOtag = sOval == null ? 0 : 0x1007;
        os.writeShort(sOtag);
        if (sOtag != 0 ) {
            dispatchEncode(os, sOtag, sOval);
        }
        var vCaval = view_accessor_v9.get_vcats(val);
        int vCatag = vCaval == null ? 0 : 0x281f;
        os.writeShort(vCatag);
        if (vCatag != 0 ) {
            dispatchEncode(os, vCatag, vCaval);
        }
        // This required integer sits between two optional arrays. decode rejects the stream if its
        // tag is missing here, even though the fields on either side may be zero-tagged.
        var cMval = view_accessor_v9.get_cats_maintain_model_order(val);
        int cMtag = cMval == null ? 0 : 0x1002;
        os.writeShort(cMtag);
        if (cMtag != 0 ) {
            dispatchEncode(os, cMtag, cMval);
        }
        var cVaval = view_accessor_v9.get_colgroups(val);
        int cVatag = cVaval == null ? 0 : 0x2820;
        os.writeShort(cVatag);
        if (cVatag != 0 ) {
            dispatchEncode(os, cVatag, cVaval);
        }
        var dEval = view_accessor_v9.get_detail_bool(val);
        int dEtag = dEval == null ? 0 : 0x1002;
        os.writeShort(dEtag);
        if (dEtag != 0 ) {
            dispatchEncode(os, dEtag, dEval);
        }
        // Both info_dim_strs and tunnel_parms are read back as String[], but they use different
        // tags, 0x100a here and 0x1808 later. Their tags must not be swapped.
        var iDaval = view_accessor_v9.get_info_dim_strs(val);
        int iDatag = iDaval == null ? 0 : 0x100a;
        os.writeShort(iDatag);
        if (iDatag != 0 ) {
            dispatchEncode(os, iDatag, iDaval);
        }
        // info_dims is read back as int[], with the same 0x1802 tag as the column-id arrays.
        var iDval = view_accessor_v9.get_info_dims(val);
        int iDtag = iDval == null ? 0 : 0x1802;
        os.writeShort(iDtag);
        if (iDtag != 0 ) {
            dispatchEncode(os, iDtag, iDval);
        }
        var dIval = view_accessor_v9.get_detail_info(val);
        int dItag = dIval == null ? 0 : 0x2022;
        os.writeShort(dItag);
        if (dItag != 0 ) {
            dispatchEncode(os, dItag, dIval);
        }
        // merge_type and ignore_missing use 0x1000, and decode requires both and casts each to
        // Byte.
        var mTval = view_accessor_v9.get_merge_type(val);
        int mTtag = mTval == null ? 0 : 0x1000;
        os.writeShort(mTtag);
        if (mTtag != 0 ) {
            dispatchEncode(os, mTtag, mTval);
        }
        var iMval = view_accessor_v9.get_ignore_missing(val);
        int iMtag = iMval == null ? 0 : 0x1000;
        os.writeShort(iMtag);
        if (iMtag != 0 ) {
            dispatchEncode(os, iMtag, iMval);
        }
        // The vmerge array and the two merge strings after it are optional, each with a zero tag
        // when null.
        var mDaval = view_accessor_v9.get_merge_dbs(val);
        int mDatag = mDaval == null ? 0 : 0x2823;
        os.writeShort(mDatag);
        if (mDatag != 0 ) {
            dispatchEncode(os, mDatag, mDaval);
        }
        var mAval = view_accessor_v9.get_merge_area(val);
        int mAtag = mAval == null ? 0 : 0x1008;
        os.writeShort(mAtag);
        if (mAtag != 0 ) {
            dispatchEncode(os, mAtag, mAval);
        }
        var mSval = view_accessor_v9.get_merge_sign(val);
        int mStag = mSval == null ? 0 : 0x1008;
        os.writeShort(mStag);
        if (mStag != 0 ) {
            dispatchEncode(os, mStag, mSval);
        }
        // skip_constant_columns is the last required field in the stream.
        var sCval = view_accessor_v9.get_skip_constant_columns(val);
        int sCtag = sCval == null ? 0 : 0x1002;
        os.writeShort(sCtag);
        if (sCtag != 0 ) {
            dispatchEncode(os, sCtag, sCval);
        }
        // lookups and namegrp_lookups share tag 0x2825. As with the int[] fields, only their order
        // separates them.
        var lAaval = view_accessor_v9.get_lookups(val);
        int lAatag = lAaval == null ? 0 : 0x2825;
        os.writeShort(lAatag);
        if (lAatag != 0 ) {
            dispatchEncode(os, lAatag, lAaval);
        }
        var uDaval = view_accessor_v9.get_userdims(val);
        int uDatag = uDaval == null ? 0 : 0x2854;
        os.writeShort(uDatag);
        if (uDatag != 0 ) {
            dispatchEncode(os, uDatag, uDaval);
        }
        // The calendar array is written between userdims and namegrp_lookups, and decode reads it
        // back at that same spot.
        var cArval = view_accessor_v9.get_calendars(val);
        int cArtag = cArval == null ? 0 : 0x282f;
        os.writeShort(cArtag);
        if (cArtag != 0 ) {
            dispatchEncode(os, cArtag, cArval);
        }
        var nLaval = view_accessor_v9.get_namegrp_lookups(val);
        int nLatag = nLaval == null ? 0 : 0x2825;
        os.writeShort(nLatag);
        if (nLatag != 0 ) {
            dispatchEncode(os, nLatag, nLaval);
        }
        // tunnel_parms is the second String[] field, tagged 0x1808 rather than the 0x100a used for
        // info_dim_strs.
        var tUaval = view_accessor_v9.get_tunnel_parms(val);
        int tUatag = tUaval == null ? 0 : 0x1808;
        os.writeShort(tUatag);
        if (tUatag != 0 ) {
            dispatchEncode(os, tUatag, tUaval);
        }
        // The last field is another view, tagged 0x2004. Nothing is written after it, so decode
        // returns as soon as this field has been read.
        var pRval = view_accessor_v9.get_prospective_viewp(val);
        int pRtag = pRval == null ? 0 : 0x2004;
        os.writeShort(pRtag);
        if (pRtag != 0 ) {
            dispatchEncode(os, pRtag, pRval);
        }
    }

    @Override
    public Object decode(DataInputStream is) throws IOException, errobj_exception {
        // Starts from an empty view and sets each field as soon as it is read. If any check
        // throws, the partly filled view is never returned.
        view v = new view();

        // Masking with 0xffff reads the id as unsigned, so it can be compared directly with 0x27.
        // Any other id means the stream does not hold a view in this layout.
        int dtId = (int)is.readShort() & 0xffff;
        if (dtId != 0x27) {
            // Every layout mismatch in this method raises error 100056. The code does not say
            // which field failed, and the stream is left just past the bad tag.
            throw new errobj_exception(100056);
        }
        // Field tags are compared as signed shorts. Every tag in this class is below 0x8000, so
        // each keeps its positive value; for example, 0x10 0x02 reads back as 4098, which equals
        // 0x1002.
        short vItagR = is.readShort();
        // A required field accepts only its exact tag. A zero tag, meaning a null value, is
        // rejected here.
        if (vItagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (vItagR == 0) {
            throw new errobj_exception(100056);
        }
        // The payload is cast to Integer. If dispatchDecode returns some other type, the error is
        // a ClassCastException, not errobj_exception.
        var vIval = (Integer) (dispatchDecode(is, vItagR));
        view_accessor_v9.set_viewid(v,vIval);
        short pStagR = is.readShort();
        // An optional field accepts either its expected tag or 0, and any other value fails.
        if (pStagR != 0x1008 && pStagR != 0) {
            throw new errobj_exception(100056);
        }
        // The payload is read only when the tag is not zero, mirroring encode. With a zero tag no
        // bytes are used and the setter receives null.
        Object pSval1 = pStagR == 0 ? null : dispatchDecode(is, pStagR);
        String pSval = (String) pSval1;
        view_accessor_v9.set_name(v,pSval);
        short oItagR = is.readShort();
        if (oItagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (oItagR == 0) {
            throw new errobj_exception(100056);
        }
        // ext_dive_bool is read back as an Integer, as in encode, and is required like viewid.
        var oIval = (Integer) (dispatchDecode(is, oItagR));
        view_accessor_v9.set_ext_dive_bool(v,oIval);
        short pNtagR = is.readShort();
        if (pNtagR != 0x1008 && pNtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object pNval1 = pNtagR == 0 ? null : dispatchDecode(is, pNtagR);
        String pNval = (String) pNval1;
        view_accessor_v9.set_db_name(v,pNval);
        short lNtagR = is.readShort();
        if (lNtagR != 0x1008 && lNtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object lNval1 = lNtagR == 0 ? null : dispatchDecode(is, lNtagR);
        String lNval = (String) lNval1;
        view_accessor_v9.set_local_db_name(v,lNval);
        short lVtagR = is.readShort();
        if (lVtagR != 0x1008 && lVtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object lVval1 = lVtagR == 0 ? null : dispatchDecode(is, lVtagR);
        String lVval = (String) lVval1;
        view_accessor_v9.set_logical_name(v,lVval);
        short iQtagR = is.readShort();
        if (iQtagR != 0x1001) {
            throw new errobj_exception(100056);
        }
        if (iQtagR == 0) {
            throw new errobj_exception(100056);
        }
        // The cast to Short matches tag 0x1001. This is the only field in the stream decoded as
        // Short.
        var iQval = (Short) (dispatchDecode(is, iQtagR));
        view_accessor_v9.set_info_calcs(v,iQval);
        short cEtagR = is.readShort();
        if (cEtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (cEtagR == 0) {
            throw new errobj_exception(100056);
        }
        var cEval = (Integer) (dispatchDecode(is, cEtagR));
        view_accessor_v9.set_col_header_height(v,cEval);
        short nCtagR = is.readShort();
        if (nCtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (nCtagR == 0) {
            throw new errobj_exception(100056);
        }
        var nCval = (Integer) (dispatchDecode(is, nCtagR));
        view_accessor_v9.set_num_calcs(v,nCval);
        short nMtagR = is.readShort();
        if (nMtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (nMtagR == 0) {
            throw new errobj_exception(100056);
        }
        var nMval = (Integer) (dispatchDecode(is, nMtagR));
        view_accessor_v9.set_num_calcs_avail(v,nMval);
        short nGtagR = is.readShort();
        if (nGtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (nGtagR == 0) {
            throw new errobj_exception(100056);
        }
        var nGval = (Integer) (dispatchDecode(is, nGtagR));
        view_accessor_v9.set_num_cols(v,nGval);
        // This starts the run of optional arrays. A zero tag here leaves view_col_arr null rather
        // than empty.
        short vIatagR = is.readShort();
        if (vIatagR != 0x2806 && vIatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object vIaval1 = vIatagR == 0 ? null : dispatchDecode(is, vIatagR);
        vc[] vIaval = (vc[]) vIaval1;
        view_accessor_v9.set_view_col_arr(v,vIaval);
        // The three 0x1802 fields are read back in the order encode wrote them: available,
        // selected, then key column ids.
        short aVatagR = is.readShort();
        if (aVatagR != 0x1802 && aVatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object aValval1 = aVatagR == 0 ? null : dispatchDecode(is, aVatagR);
        int[] aValval = (int[]) aValval1;
        view_accessor_v9.set_avail_vc_colids(v,aValval);
        short sIatagR = is.readShort();
        if (sIatagR != 0x1802 && sIatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object sIaval1 = sIatagR == 0 ? null : dispatchDecode(is, sIatagR);
        int[] sIaval = (int[]) sIaval1;
        view_accessor_v9.set_selected_colids(v,sIaval);
        short kIatagR = is.readShort();
        if (kIatagR != 0x1802 && kIatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object kIaval1 = kIatagR == 0 ? null : dispatchDecode(is, kIatagR);
        int[] kIaval = (int[]) kIaval1;
        view_accessor_v9.set_key_colids(v,kIaval);
        short tLatagR = is.readShort();
        if (tLatagR != 0x2807 && tLatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object tLaval1 = tLatagR == 0 ? null : dispatchDecode(is, tLatagR);
        td_list[] tLaval = (td_list[]) tLaval1;
        view_accessor_v9.set_td_lists(v,tLaval);
        short cAatagR = is.readShort();
        if (cAatagR != 0x2808 && cAatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object cAaval1 = cAatagR == 0 ? null : dispatchDecode(is, cAatagR);
        calc_defn[] cAaval = (calc_defn[]) cAaval1;
        view_accessor_v9.set_calcs(v,cAaval);
        short nGatagR = is.readShort();
        if (nGatagR != 0x2815 && nGatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object nGaval1 = nGatagR == 0 ? null : dispatchDecode(is, nGatagR);
        name_grp[] nGaval = (name_grp[]) nGaval1;
        view_accessor_v9.set_name_grps(v,nGaval);
        // The time-series list is checked against 0x2018 and then cast to TSList.
        short tStagR = is.readShort();
        if (tStagR != 0x2018 && tStagR != 0) {
            throw new errobj_exception(100056);
        }
        Object tSval1 = tStagR == 0 ? null : dispatchDecode(is, tStagR);
        TSList tSval = (TSList) tSval1;
        view_accessor_v9.set_ts_list(v,tSval);
        // The ofile sub-object may be absent, in which case it is set to null.
        short sOtagR = is.readShort();
        if (sOtagR != 0x1007 && sOtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object sOval1 = sOtagR == 0 ? null : dispatchDecode(is, sOtagR);
        ofile sOval = (ofile) sOval1;
        view_accessor_v9.set_subobj_ofile(v,sOval);
        short vCatagR = is.readShort();
        if (vCatagR != 0x281f && vCatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object vCaval1 = vCatagR == 0 ? null : dispatchDecode(is, vCatagR);
        vcat_info[] vCaval = (vcat_info[]) vCaval1;
        view_accessor_v9.set_vcats(v,vCaval);
        // The model-order flag is required between two optional arrays, matching its place in
        // encode.
        short cMtagR = is.readShort();
        if (cMtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (cMtagR == 0) {
            throw new errobj_exception(100056);
        }
        var cMval = (Integer) (dispatchDecode(is, cMtagR));
        view_accessor_v9.set_cats_maintain_model_order(v,cMval);
        short cVatagR = is.readShort();
        if (cVatagR != 0x2820 && cVatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object cVaval1 = cVatagR == 0 ? null : dispatchDecode(is, cVatagR);
        colgroup[] cVaval = (colgroup[]) cVaval1;
        view_accessor_v9.set_colgroups(v,cVaval);
        // detail_bool is required, while the info_dim_strs and info_dims after it may be absent.
        short dEtagR = is.readShort();
        if (dEtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (dEtagR == 0) {
            throw new errobj_exception(100056);
        }
        var dEval = (Integer) (dispatchDecode(is, dEtagR));
        view_accessor_v9.set_detail_bool(v,dEval);
        short iDatagR = is.readShort();
        if (iDatagR != 0x100a && iDatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object iDaval1 = iDatagR == 0 ? null : dispatchDecode(is, iDatagR);
        String[] iDaval = (String[]) iDaval1;
        view_accessor_v9.set_info_dim_strs(v,iDaval);
        short iDtagR = is.readShort();
        if (iDtagR != 0x1802 && iDtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object iDval1 = iDtagR == 0 ? null : dispatchDecode(is, iDtagR);
        int[] iDval = (int[]) iDval1;
        view_accessor_v9.set_info_dims(v,iDval);
        // The DetailInfo object is optional, tagged 0x2022.
        short dItagR = is.readShort();
        if (dItagR != 0x2022 && dItagR != 0) {
            throw new errobj_exception(100056);
        }
        Object dIval1 = dItagR == 0 ? null : dispatchDecode(is, dItagR);
        DetailInfo dIval = (DetailInfo) dIval1;
        view_accessor_v9.set_detail_info(v,dIval);
        // merge_type must carry 0x1000, and its payload is cast to Byte.
        short mTtagR = is.readShort();
        if (mTtagR != 0x1000) {
            throw new errobj_exception(100056);
        }
        if (mTtagR == 0) {
            throw new errobj_exception(100056);
        }
        var mTval = (Byte) (dispatchDecode(is, mTtagR));
        view_accessor_v9.set_merge_type(v,mTval);
        // ignore_missing follows merge_type with the same required tag and Byte cast.
        short iMtagR = is.readShort();
        if (iMtagR != 0x1000) {
            throw new errobj_exception(100056);
        }
        if (iMtagR == 0) {
            throw new errobj_exception(100056);
        }
        var iMval = (Byte) (dispatchDecode(is, iMtagR));
        view_accessor_v9.set_ignore_missing(v,iMval);
        short mDatagR = is.readShort();
        if (mDatagR != 0x2823 && mDatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object mDaval1 = mDatagR == 0 ? null : dispatchDecode(is, mDatagR);
        vmerge[] mDaval = (vmerge[]) mDaval1;
        view_accessor_v9.set_merge_dbs(v,mDaval);
        short mAtagR = is.readShort();
        if (mAtagR != 0x1008 && mAtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object mAval1 = mAtagR == 0 ? null : dispatchDecode(is, mAtagR);
        String mAval = (String) mAval1;
        view_accessor_v9.set_merge_area(v,mAval);
        short mStagR = is.readShort();
        if (mStagR != 0x1008 && mStagR != 0) {
            throw new errobj_exception(100056);
        }
        Object mSval1 = mStagR == 0 ? null : dispatchDecode(is, mStagR);
        String mSval = (String) mSval1;
        view_accessor_v9.set_merge_sign(v,mSval);
        // skip_constant_columns is the last required field. Everything read after it may be null.
        short sCtagR = is.readShort();
        if (sCtagR != 0x1002) {
            throw new errobj_exception(100056);
        }
        if (sCtagR == 0) {
            throw new errobj_exception(100056);
        }
        var sCval = (Integer) (dispatchDecode(is, sCtagR));
        view_accessor_v9.set_skip_constant_columns(v,sCval);
        // This first 0x2825 array is set as lookups. The second one, read further down, becomes
        // namegrp_lookups.
        short lAatagR = is.readShort();
        if (lAatagR != 0x2825 && lAatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object lAaval1 = lAatagR == 0 ? null : dispatchDecode(is, lAatagR);
        lookup[] lAaval = (lookup[]) lAaval1;
        view_accessor_v9.set_lookups(v,lAaval);
        short uDatagR = is.readShort();
        if (uDatagR != 0x2854 && uDatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object uDaval1 = uDatagR == 0 ? null : dispatchDecode(is, uDatagR);
        userdim_info[] uDaval = (userdim_info[]) uDaval1;
        view_accessor_v9.set_userdims(v,uDaval);
        // The calendar array is read between userdims and namegrp_lookups, in the same spot encode
        // wrote it.
        short cArtagR = is.readShort();
        if (cArtagR != 0x282f && cArtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object cArval1 = cArtagR == 0 ? null : dispatchDecode(is, cArtagR);
        calendar[] cArval = (calendar[]) cArval1;
        view_accessor_v9.set_calendars(v,cArval);
        short nLatagR = is.readShort();
        if (nLatagR != 0x2825 && nLatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object nLaval1 = nLatagR == 0 ? null : dispatchDecode(is, nLatagR);
        lookup[] nLaval = (lookup[]) nLaval1;
        view_accessor_v9.set_namegrp_lookups(v,nLaval);
        // Read as String[] under 0x1808. This must not be confused with the 0x100a tag checked for
        // info_dim_strs.
        short tUatagR = is.readShort();
        if (tUatagR != 0x1808 && tUatagR != 0) {
            throw new errobj_exception(100056);
        }
        Object tUaval1 = tUatagR == 0 ? null : dispatchDecode(is, tUatagR);
        String[] tUaval = (String[]) tUaval1;
        view_accessor_v9.set_tunnel_parms(v,tUaval);
        // The nested view is decoded through dispatchDecode with tag 0x2004 and may be null.
        short pRtagR = is.readShort();
        if (pRtagR != 0x2004 && pRtagR != 0) {
            throw new errobj_exception(100056);
        }
        Object pRval1 = pRtagR == 0 ? null : dispatchDecode(is, pRtagR);
        view pRval = (view) pRval1;
        view_accessor_v9.set_prospective_viewp(v,pRval);
        // The stream is left just after the last field, so a caller can read whatever follows it.
        return v;
    }
}
