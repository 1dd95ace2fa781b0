package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.obj;

import java.util.List;

/*
                     Interface WidgetParams
                     ......................

   A class implementing IWidgetParam holds the configuration attributes
 needed to construct a particular kind of widget.

*/

public interface IWidgetParam
{
/**
 * Implementations are turned into live widgets through GetWidget.
 */
public String GetName();
public WidgetSourceType GetSourceType();
public WidgetActivationType GetActivationType();
public List<String> GetWidgetDependencies();
public WidgetLoadInfo GetLoadInfo();

public WidgetDisplayType GetDisplayType();

/**
 * Writes the param's attributes under parent; the full view list is passed as well.
 */
public void Write(obj parent, List<view> all_views);

public IWidget GetWidget();


}
