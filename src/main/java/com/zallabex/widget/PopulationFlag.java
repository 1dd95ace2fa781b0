/*
 * Lists the three population states a widget can report: Required, IsPopulating and Done.
 */
package com.zallabex.widget;

public enum PopulationFlag
{
Required, IsPopulating, Done }
