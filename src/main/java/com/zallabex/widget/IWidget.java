/*
 * Declares what every widget offers the rest of the program: identity and configuration getters,
 * building its value population, selecting by index, string or value set, activating the
 * selection, and writing itself back as attributes or a parameter.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

import java.util.List;
import java.util.Set;

public interface IWidget {

public String GetName();
public String GetEnglishName();
public WidgetSourceType GetSourceType();
public List<String> GetWidgetDependencies();
public WidgetActivationType GetActivationType();
public WidgetLoadInfo  GetLoadInfo();
public boolean NeedsPromptDialog();
public WidgetDisplayType GetDisplayType();
public String GetDimension();
public String ExternalModel();
public boolean AutoAssociate(view targetView);

public boolean GetRightJustify();
public int GetFixedWidth();
public String GetDateFormat();
public void Write(obj parent, List<view> views);
public WidgetParam MakeParam();
public void Close();

public void Frob(int[] selectedIndexes) throws errobj_exception;
public void Frob(String[] selectedValues) throws errobj_exception;
public void Frob(Set<IWidgetValue> selectedValues) throws errobj_exception;
public void FrobToAllValues() throws errobj_exception;
public void Activate() throws errobj_exception;

public String GetLabel();
public void Populate() throws errobj_exception;
public void Populate(boolean readNow) throws errobj_exception;
public List<IWidgetValue> GetPopulation();
public boolean AllValuesSelected();
/**
 * ListWidget reports its list entries and OneModelWidget its dimension rows here, without the
 * all-values, prompt or group entries.
 */
public int GetNumRealValues();

/**
 * In RegularPopulationWidget these are the live selection, while GetActivatedValues is the
 * snapshot taken at the last Activate, and Changed compares the two.
 */
public Set<IWidgetValue> GetSelectedValues();

public Set<Integer> GetSelectedIndexes();
public String GetSelectedString() throws errobj_exception;
public Set<IWidgetValue> GetActivatedValues();
public String GetActiveString() throws errobj_exception;
public boolean Changed() throws errobj_exception;
public boolean HasAllValues();

public List<String> GetFailedLoadValues();

public Set<String> GetSelectedStrings();
public void SetNeedsPopulation();
public int GetKnum(view viewp)  throws errobj_exception;
public int GetKidx(view viewp)  throws errobj_exception;
/**
 * OneModelWidget returns true for its own view and passes any other view to its base class.
 */
public boolean CloseView(view viewp);
public Set<view> GetViews();
public String GetPromptHeader();
public String GetPromptText();

/**
 * Built fresh on each call; OneModelWidget builds it without applying the dependency subset.
 */
public List<IWidgetValue> GetUnfilteredValueList() throws errobj_exception;
}
