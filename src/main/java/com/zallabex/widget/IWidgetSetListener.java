/*
 * Callback that receives the changed dependency names together with their views.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;

import java.util.List;

public interface IWidgetSetListener
{
public void WidgetsChanged(List<String> dependencyList, List<view> viewList);
}
