/*
 * Lets other code read and replace a set's package-private filter array.
 */
package com.zallabex.libcolset;

public class FILTERSET_accessor_v1 {

	public static FILTERPAR[] get_filters(FILTERSET filterset){
		return filterset.filters;
	}
	public static void set_filters(FILTERSET filterset, FILTERPAR[] filters){
		filterset.filters = filters;
	}

}
