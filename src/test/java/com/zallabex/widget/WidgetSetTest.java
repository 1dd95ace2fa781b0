/*
 * Saves and reads back widget parameters through obj attributes. A FreeEntryWidgetParam keeps its
 * text width of 240 after its WidgetSetParam is written into an obj and rebuilt from that obj's
 * Widget_Set attribute. A list widget built from an obj with no values, whose Load_Data asks for
 * the First value, still takes East as its selection through Frob.
 */
package com.zallabex.widget;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.om.obj;

import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class WidgetSetTest {

    @Test
    void aFreeEntryWidgetKeepsItsTextWidthWhenItsSetIsSavedAndReadBack() throws Exception {
        FreeEntryWidgetParam note = new FreeEntryWidgetParam("Note");
        note.SetTextWidth(240);
        WidgetSetParam set = new WidgetSetParam();
        set.SetParams(new Vector<WidgetParam>(List.of(note)));
        obj saved = new obj();
        set.Write(saved, null);
        // The set is written under the Widget_Set attribute, and the reading constructor takes
        // that inner obj.
        WidgetSetParam read = new WidgetSetParam(saved.get_attr_obj_value("Widget_Set"));
        assertEquals(240, ((FreeEntryWidgetParam) read.GetParams().get(0)).GetTextWidth());
    }

    @Test
    void anEmptyListWidgetThatLoadsItsFirstValueCanBeSetToAValue() throws Exception {
        obj load = new obj();
        load.set_attr_value("Load_Type", "First");
        obj list = new obj();
        list.set_attr_value("Name", "Region");
        list.set_attr_value("Source_Type", "List");
        list.set_attr_value("Load_Data", load);
        WidgetSet set = new WidgetSet(null);
        set.AddWidget(new ListWidgetParam(list), true);
        Widget region = (Widget) set.GetWidgets().get(0);
        // The list obj gives no values at all, so East is set without being one of the loaded
        // values.
        region.Frob(new String[] { "East" });
        assertEquals(Set.of("East"), region.GetSelectedStrings());
    }
}
