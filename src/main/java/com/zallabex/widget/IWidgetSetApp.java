package com.zallabex.widget;

import com.zallabex.libclient.dbset;
import com.zallabex.libdcore.view;
import com.zallabex.mdl.divebook;
import com.zallabex.om.errobj_exception;

import java.util.List;

/*
                    Widget App interface
                    ...................

  Services the application provides to widgets, such as opening models
  and divebooks and reading list files.

*/

public interface IWidgetSetApp
{
/**
 * Services a widget set needs from its host application.
 */
public view OpenModel(String name);
public dbset WindowSet(String wname);
/**
 * Failures surface as errobj_exception; ListWidget catches them and falls back to its fixed
 * values.
 */
public List<String> GetListFileValues(String filename) throws errobj_exception;
public divebook OpenDivebook(String filename);
public void OpenDivebookTopic(int areaIndex, int topicIndex);
public void WidgetsActivate(List<String> dependencies, List<view> dependencyViews);
public void SetAllParams();
public void CloseView(view viewp);
}
