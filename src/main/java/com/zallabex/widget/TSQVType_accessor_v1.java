/*
 * Static get/set pairs over the public fields of a TSQVType that box the int fields to Integer;
 * passing a null Integer to set_type or set_ft_id throws NullPointerException on unboxing.
 */
package com.zallabex.widget;

public class TSQVType_accessor_v1 {
	
	static public Integer get_type(TSQVType data) {
		return data.type;
	}
	static public void set_type(TSQVType data, Integer value) {
		data.type = value;
	}
	static public String get_ts_name(TSQVType data) {
		return data.ts_name;
	}
	static public void set_ts_name(TSQVType data, String value) {
		data.ts_name = value;
	}
	static public String get_period_name(TSQVType data) {
		return data.period_name;
	}
	static public void set_period_name(TSQVType data, String value) {
		data.period_name = value;
	}
	static public Integer get_ft_id(TSQVType data) {
		return data.ft_id;
	}
	static public void set_ft_id(TSQVType data, Integer value) {
		data.ft_id = value;
	}
}
