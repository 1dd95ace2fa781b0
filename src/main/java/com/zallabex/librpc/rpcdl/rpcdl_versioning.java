/*
 * Negotiates per-datatype encodings with the remote side and serves the results.
 * negotiate_encoders sends each override reference, with entries gathered from this level and
 * every parent, to remote procedure 4. From the returned candidates it keeps, per type, the
 * highest encoding both sides list, and stores that list in type_override_info of this level and
 * all parents. get_encoding_override reads the list back, and a returned charset is pushed into
 * the string encodings.
 */
package com.zallabex.librpc.rpcdl;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.protocols.rpccommon.types.rpccommon_string_encoding_v1;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.Vector;

public abstract class rpcdl_versioning extends rpcdl_base
{
    
    /* tries negotiation with remote to optimize encodings for datatypes */
    public void negotiate_encoders(rpc rpc) throws errobj_exception
    {
        rpc_result result = null;
        rpc_arglist arglist = null;
        rpc_type_encoding_data[] space = null;
        String charset = null;
        // Starts with handshake version 2. After a 100045 error the same reference is sent once more
        // with one version less; the check needs handshake_version > 1, so this happens only once.
        int handshake_version = 2;

        /* disabled */
        if (overrides == null || overrides.length == 0) return;
        
        for (int i = 0; i < overrides.length; i++)
        {
            try
            {
                // If a level lists overrides but none for this reference, collectEncodings throws,
                // and the reference is skipped without a remote call.
                space = collectEncodings(overrides[i].reference);
            }
            catch (errobj_exception e)
            {
                continue;
            }
            
            arglist = new rpc_arglist();
            arglist.addArgument(rpc_arg.wrap_int32("reference", overrides[i].reference));
            arglist.addArgument(rpc_arg.wrap_librpc_type_encoding_data_array("type encodings", space));
            
            result = rpc.remote_call(4, handshake_version, arglist);
            if (result.status == 0)
            {
                try
                {
                    space = result.returns.unwrap_librpc_type_encoding_data_array("type encodings");
                }
                catch (errobj_exception e) { space = null; }

                try
                {
                    charset = result.returns.unwrap_string("string charset");
                }
                catch (errobj_exception e) {}

                if (space != null)
                {
                    rpcdl_encoding_override override = buildEncodingOverrides(overrides[i].reference, space);
                    // Assign overrides to versioning source and all its parents
                    for (rpcdl_versioning v = this; v != null; v = v.parent)
                        v.type_override_info.add_encoding_override(null, override);
                }
                
                // Apply charset settings globally
                if (charset != null)
                    applyCharset(charset);                
                
                // The first reference that succeeds ends negotiation, so later references are
                // never sent.
                return;
            }

            /* retry the same reference once more with one version less */
            if (handshake_version > 1 && result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC))
            {
                handshake_version--;
                // Decrementing i makes the loop's increment revisit the same override entry at the
                // lower version.
                i--;
            }
            else if (result.error.getDetails().number() == errdefns.DIERR_RPC_HANDSHAKE_UNKNOWN_REFERENCE)
            {
            }
            else
            {
                // Any other error aborts negotiation. An unknown reference just moves on, and if
                // no reference succeeds, the method returns with nothing stored.
                throw result.error.getDetails();
            }
        }
    }

    // collect override entries for the reference from self up through all parents
    private rpc_type_encoding_data[] collectEncodings(int reference) throws errobj_exception
    {
        rpc_type_encoding_data[] space;
        Vector<rpc_type_encoding_data> result = new Vector<rpc_type_encoding_data>();

        // Entries are appended from this level first, then from each parent. At each level only
        // the first override with a matching reference contributes, and a null entries array adds
        // nothing.
        for (rpcdl_versioning source = this; source != null; source = source.parent)
        {
            if (source.overrides == null) continue;

            int i;

            for (i = 0; i < source.overrides.length; i++)
            {
                if (source.overrides[i].reference != reference) continue; // keep looking
                if (source.overrides[i].entries != null)
                {
                    for (int j = 0; j < source.overrides[i].entries.length; j++)
                        result.addElement(source.overrides[i].entries[j]);
                }
                break;
            }
            
            // After the search, i equals the array length only when no entry matched. For example,
            // three overrides with none matching give i == 3 and an exception, while an empty
            // array keeps i at 0 and is skipped.
            if (i > 0 && i == source.overrides.length)
                throw new errobj_exception(errdefns.DIERR_RPC_HANDSHAKE_UNKNOWN_REFERENCE);
        }

        space = new rpc_type_encoding_data[result.size()];
        result.copyInto(space);

        return space;
    }
    
    // reference: override table reference
    private rpcdl_encoding_override buildEncodingOverrides(int reference, rpc_type_encoding_data[] candidates) throws errobj_exception
    {
        int i;
        int j;
        int ved;
        rpcdl_datatype_encoding v;
        rpcdl_encoding_override list = null;
        rpcdl_encoding_override entry = null;
        rpcdl_encoding_deltas_table x;

        // Each candidate type returned by the remote is checked against the deltas table for the
        // reference, taken from the level that owns the type. Every matching table entry whose
        // common encoding exceeds 1 adds one override.
        for (i = 0; i < candidates.length; i++)
        {
            x = get_encoding_deltas_table(reference, candidates[i].type);

            if (x != null)
            {
                for (j = 0; j < x.entries.length; j++)
                {
                    if (candidates[i].type != x.entries[j].type) continue;
                    
                    ved = findCommonEncoding(candidates[i], x.entries[j]);
                    // A result of 0 means no shared encoding, and 1 is skipped as well.
                    if (ved <= 1) continue;
                    
                    /* lookup valid datatype - candidates[i].type */
                    v = findDatatypeEncoding(candidates[i].type, ved);
                    
                    // Each new override links to the previous one and becomes the head, so the
                    // returned list runs newest first, or is null when nothing qualified.
                    entry = new rpcdl_encoding_override(candidates[i].type, v, entry);
                    /* attach new encoding to head of list */
                    list = entry;
                }
            }
        }

        return list;
    }
    
    protected rpcdl_encoding_deltas_table get_encoding_deltas_table(int reference, short type) throws errobj_exception
    {
        rpcdl_encoding_deltas_table v;

        // The bits above the low 12 of the type are compared with protocol_uid. For example, type
        // 0x2005 shifted right by 12 gives 2, so levels whose uid is not 2 pass the lookup up the
        // parent chain.
        if (protocol_uid != (type >> 0xC))
        {
            // Delegate overrides to parent protocol that defines type
            if (parent != null)
                return parent.get_encoding_deltas_table(reference, type);
            else
                return null;
        }

        v = null;
        
        if (overrides != null)
        {
            for (int i = 0; i < overrides.length; i++)
            {
                if (overrides[i].reference == reference)
                {
                    v = overrides[i];
                    break;
                }
            }
        }
        
        if (v == null)
            throw new errobj_exception(errdefns.DIERR_RPC_HANDSHAKE_UNKNOWN_REFERENCE);
        
        return v;
    }

    /* search this level's datatypes first, then the parent's */
    private rpcdl_datatype_encoding findDatatypeEncoding(int datatype, int kind)
    {
        // Returns the first encoding of the given kind on a datatype with that id, searching this
        // level before the parent chain, and returns null if none is found.
        for (int i = 0; i < this.types.length; i++)
        {
            rpcdl_datatype v = this.types[i];
            if (v.id != datatype || v.encodings == null) continue;
            
            for (int j = 0; j < v.encodings.length; j++)
            {
                if (v.encodings[j].kind == kind)
                {
                    return v.encodings[j];
                }
            }
        }
        
        if (parent != null)
            return ((rpcdl_versioning) parent).findDatatypeEncoding(datatype, kind);
        return null;
    }

    private int findCommonEncoding(rpc_type_encoding_data source, rpc_type_encoding_data destination)
    {
        int i;
        int pmax;
        int curmax;
        
        pmax = 0;
        
        // Bytes are masked with 0xff to read them as 0 to 255. Each pass takes the largest source
        // value below the previous pass's value and returns it if the destination lists it. With
        // source {3,5,2} and destination {2,3}, 5 is absent and 3 is returned. Because curmax
        // falls on every pass, the loop ends, returning 0 when no source value is left.
        while (true)
        {
            curmax = 0;

            for (i = 0; i < source.encodings.length; i++)
            {
                if (pmax != 0)
                    if ((source.encodings[i] & 0xff) >= pmax) continue;
                
                curmax = Math.max(curmax, (source.encodings[i] & 0xff));
            }
            
            if (curmax == 0)
                return 0;

            for (i = 0; i < destination.encodings.length; i++)
            {
                if ((destination.encodings[i] & 0xff) == curmax)
                    return curmax;
            }
            
            /* First try at this level found no common ground - try one level down */
            pmax = curmax;
            curmax = 0;
        }
    }

    /* Returns the negotiated encoding override for a datatype, or null */
    public rpcdl_datatype_encoding get_encoding_override(int datatype)
    {
        // Returns the first entry for the datatype in the list stored under the null key. A level
        // whose own overrides array is null always returns null.
        if (this.overrides != null)
        {
            rpcdl_encoding_override_table t;
            t = this.type_override_info.get(null);
            if (t != null)
            {
                rpcdl_encoding_override entry = t.override;
                while (entry != null)
                {
                    if (entry.datatype == datatype)
                        return entry.encoding;
                    entry = entry.next;
                }
            }
        }
        return null;
    }
    
    // apply charset to all strings
    private void applyCharset(String charset)
    {
        rpccommon_string_encoding_v1 self;
        rpccommon_string_encoding_v1 classp;
        
        try
        {
            // Both lookups must succeed before any charset is changed, so a failure leaves the
            // string encodings and the default encoding as they were.
            self = (rpccommon_string_encoding_v1) findEncoding(0x1008, (boolean[])null);
            classp = (rpccommon_string_encoding_v1) findEncoding(0x100D, (boolean[])null);
        }
        catch (errobj_exception ex)
        {
            System.out.println("Cannot set charset.");
            ex.printStackTrace();
            return;
        }

        self.setCharset(charset);
        classp.setCharset(charset);
        obj.set_default_encoding(charset);
    }
    
}
