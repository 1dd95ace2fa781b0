/*
 * Empty class with no fields or methods; vc keeps a field of this type.
 */
package com.zallabex.libdcore;

public class time_format
{
}
