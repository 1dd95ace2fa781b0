/*
 * Defines 16-bit numspace bases. The top four bits (mask 0xf000) pick one of up to 16 namespaces,
 * bits 8–11 carry flags and type, and the low byte numbers an item within the namespace.
 */
package com.zallabex.librpc.rpcdl.protocols;

public class ProtocolConstants {

	//
	// 16 bit integer numspaces
	//
	// 4 bits -> max 16 namespaces; mask = 0xf000
	// 4 bits -> flags + type
	// 8 bits -> item in namespace; mask = 0x00ff
	
	// reserved numspace for
	// internal use by rpcdl specifications.
	public static final short RPC_NUMSPACE_RESERVED		= (short)0x0000;
	
	// numspace for definitions related to rpcdl within rpcdl.
	public static final short RPC_NUMSPACE_RPCCOMMON	= (short)0x1000;
	
	// protocol specific
    public static final short   RPC_NUMSPACE_DIDP		= (short)0x2000;
    public static final short   RPC_NUMSPACE_SESSION	= (short)0x3000;
    public static final short   RPC_NUMSPACE_SCHEDULER	= (short)0x4000;
    public static final short   RPC_NUMSPACE_PRODUCTION	= (short)0x5000;
    /**
     * 0x6000 is left unassigned. Or-ing the 0x0800 array bit into 0x1008 gives 0x1808 (6152).
     */
    public static final short   RPC_NUMSPACE_WORKBENCH	= (short)0x7000;       
    
    // can be or'ed inside numspace to indicate stuff is an array
    public static final short   RPC_NUMSPACE_ARRAY_MASK   =(short)0x0000800;     	
	
}
