package com.zallabex.librpc.transports;

/** abstract address for a message destination */
public interface rpc_dest {
}
