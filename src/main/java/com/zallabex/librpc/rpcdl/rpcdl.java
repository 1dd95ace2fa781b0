package com.zallabex.librpc.rpcdl;

/**
 * The rpcdl.
 *
 */

public abstract class rpcdl extends rpcdl_versioning
{

}
