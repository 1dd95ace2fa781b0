/*
 * Kinds of widget value reported by each value's GetValueType.
 */
package com.zallabex.widget;

public enum WidgetValueType
{
	AllValues,
    Standard,
    Temp,
    Error,
    Prompt,
    DateNum,
    PeriodNum
}
