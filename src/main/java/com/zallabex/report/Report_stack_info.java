/*
 * Pairs a resource name with an integer stack code.
 */
package com.zallabex.report;

public class Report_stack_info
{
public String resource_name;
public int stack_code;

public Report_stack_info(String res, int code)
{
resource_name = res;
stack_code = code;
}
}
