/*
 * Answers questions about selectable parameter number pid, such as its dimension, name, selected
 * values and reference string, taking a colset's filterset first when one exists and otherwise the
 * widgets held in the dienv's WidgetSet. With a colset, pid goes through csetp.widget to a widget
 * id; without one, it is an index into the widget list. routine dispatches on the PARAM_ selector
 * constants, array_routine wraps it for multi-valued results, and find searches parameter names.
 * The PARAM_REPORT_ variants build display text from widget values' toString, while the others
 * mostly use calculation values.
 */
package com.zallabex.libutil;

import com.zallabex.i18n.Messages;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;
import com.zallabex.widget.IWidget;
import com.zallabex.widget.IWidgetValue;
import com.zallabex.widget.WidgetSet;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import com.zallabex.om.errdefns;

/**
 * A bunch of functions that operate on the selectable parameters.
 */
public class param {
    /*
     * Enumerate the various types of things we will pull out of the parameter
     * table. These don't mean much unless they pair up with the routines that
     * actually pull the data out (routine).
     */
    public static final int PARAM_DIMENSION = 0; // String
    /**
     * Selector codes passed to routine and array_routine; each picks which helper below produces
     * the string.
     */
    public static final int PARAM_VALUE = 1; // String
    public static final int PARAM_NAME = 2; // String
    public static final int PARAM_DIMVAL = 3; // String
    public static final int PARAM_REFSTRING = 4; // String
    public static final int PARAM_ALLSELECTED = 5; // String
    public static final int PARAM_ENGLISH_NAME = 6; // String

    // Report output functions.
    public static final int PARAM_REPORT_DIMENSION = 100; // String
    public static final int PARAM_REPORT_VALUE = 101; // String
    public static final int PARAM_REPORT_NAME = 102; // String
    public static final int PARAM_REPORT_DIMVAL = 103; // String
    public static final int PARAM_REPORT_REFSTRING = 104; // String
    public static final int PARAM_REPORT_ALLSELECTED = 105; // String

    public static void set_callbacks(dienv pmenvp, WidgetSet wsetp) {
        if (pmenvp == null)
            return;
        // Attaches the widget set that all widget lookups in this class read; until it is set they
        // find nothing.
        pmenvp.wsetp = wsetp;
    }

    public static int num_params(dienv pmenvp, colset csetp) {
        // The filterset count takes precedence, then the colset's own widget count, then every
        // widget in the set; with no environment or widget set the count is 0.
        if (csetp != null && csetp.filterset != null)
            return (csetp.filterset.NumFilters());
        if ((pmenvp == null) || (pmenvp.wsetp == null))
            return (0);

        if (csetp != null)
            return (csetp.num_widgets());
        else
            return (pmenvp.wsetp.GetWidgets().size());
    }

    public static String routine(dienv pmenvp, colset csetp, int which,
            int pid) throws errobj_exception {
        switch (which) {
        case PARAM_DIMENSION:
        // DIMENSION and REPORT_DIMENSION share one helper, as do NAME and REPORT_NAME; a selector
        // with no case falls through to a bad-argument exception.
        case PARAM_REPORT_DIMENSION:
            return (dimension(pmenvp, csetp, pid));
        case PARAM_VALUE:
            return (value(pmenvp, csetp, pid));
        case PARAM_NAME:
        case PARAM_REPORT_NAME:
            return (name(pmenvp, csetp, pid));
        case PARAM_DIMVAL:
            return (dimval(pmenvp, csetp, pid));
        case PARAM_REFSTRING:
            return (refstring(pmenvp, csetp, pid));
        case PARAM_ALLSELECTED:
            return (allselected(pmenvp, csetp, pid));
        case PARAM_ENGLISH_NAME:
            return (englishName(pmenvp, csetp, pid));
        case PARAM_REPORT_VALUE:
            return (report_value(pmenvp, csetp, pid));
        case PARAM_REPORT_DIMVAL:
            return (report_dimval(pmenvp, csetp, pid));
        case PARAM_REPORT_REFSTRING:
            return (report_refstring(pmenvp, csetp, pid));
        case PARAM_REPORT_ALLSELECTED:
            return (report_allselected(pmenvp, csetp, pid));
        }
        throw new errobj_exception(errdefns.DIERR_BAD_ARG);
    }

    public static String[] array_routine(dienv pmenvp, colset csetp, int which,
            int pid) throws errobj_exception {
        switch (which) {
        case PARAM_VALUE:
            return (values(pmenvp, csetp, pid));
        default:
            // Only PARAM_VALUE can return several entries; every other selector,
            // PARAM_REPORT_VALUE included, is wrapped as a one-element array.
            String[] result = new String[1];
            result[0] = routine(pmenvp, csetp, which, pid);
            return result;
        }
    }

    private static IWidget findWidget(dienv pmenvp, colset csetp, int pid) {
        if (pmenvp == null || pmenvp.wsetp == null) {
            return null;
        }

        IWidget wp;
        WidgetSet wsetp = pmenvp.wsetp;

        /* Find the specified widget. */
        if (csetp == null) {
            // Without a colset, pid indexes the widget list directly, and List.get throws for an
            // index outside it.
            wp = wsetp.GetWidgets().get(pid);
        } else {
            wp = wsetp.FindWidget(csetp.widget(pid));
        }

        return wp;
    }

    public static String dimension(dienv pmenvp, colset csetp, int pid) {
        // A filterset answers with its filter dimension and the widgets are not consulted.
        if (csetp != null && csetp.filterset != null)
            return (csetp.filterset.FilterDim(pid));

        IWidget wp = findWidget(pmenvp, csetp, pid);

        if (wp == null)
            return (null);

        return (wp.GetDimension());
    }

    public static String value(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        IWidget wp;

        if (csetp != null && csetp.filterset != null) {
            // With a filterset, no selections gives an empty string and otherwise the filterset's
            // selection text.
            if (csetp.filterset.NumFilterSelections(pid) < 1)
                return ("");
            return (csetp.filterset.FilterSelectionText(pid));
        }

        wp = findWidget(pmenvp, csetp, pid);

        if (wp == null) {
            return (null);
        }
        Set calCValues = wp.GetActivatedValues();
        if (calCValues == null)
            return ("");

        Iterator i = calCValues.iterator();
        // More than one activated value collapses to the localized group title instead of a single
        // value.
        if (calCValues.size() > 1)
            return (Messages.getString("group_row_title"));
        // When every value is selected and the population has two entries, entry 1 is returned;
        // entry 0 stands for "all", as noted in dimval.
        if (wp.AllValuesSelected() && wp.GetPopulation().size() == 2) {
            return wp.GetPopulation().get(1).GetCalcValue();
        } else {
            while (i.hasNext()) {
                // There should be only one...
                IWidgetValue wvp = (IWidgetValue) i.next();
                // Null entries are skipped and the first non-null value's calculation value is
                // returned.
                if (wvp != null)
                    return (wvp.GetCalcValue());
            }
        }
        return ("");
    }

    public static String report_value(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        IWidget wp;

        if (csetp != null && csetp.filterset != null) {
            if (csetp.filterset.NumFilterSelections(pid) < 1)
                return ("");
            return (csetp.filterset.FilterSelectionText(pid));
        }

        wp = findWidget(pmenvp, csetp, pid);

        if (wp == null)
            return (null);

        // Unlike value, the all-selected check comes before the multi-value check, toString is
        // used instead of GetCalcValue, and a null first entry gives "" instead of being skipped.
        if (wp.AllValuesSelected() && wp.GetPopulation().size() == 2) {
            return wp.GetPopulation().get(1).toString();
        }

        Set wvlp = wp.GetActivatedValues();

        if (wvlp != null && wvlp.size() > 1)
            return (Messages.getString("group_row_title"));

        if (wvlp != null) {
            Iterator i = wvlp.iterator();
            while (i.hasNext()) {
                IWidgetValue wvp = (IWidgetValue) i.next();
                if (wvp != null) {
                    return (wvp.toString());
                }
                return ("");
            }
        }
        return ("");
    }

    public static String[] values(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        String[] retval = null;
        IWidget wp = null;
        Set wvlp;

        if (csetp != null) {
            // pid is range-checked here before lookup, so an out-of-range pid returns null.
            if (pid < 0 || pid >= csetp.num_widgets())
                wp = null;
            else
                wp = pmenvp.wsetp.FindWidget(csetp.widget(pid));
        } else {
            List widgets;

            widgets = pmenvp.wsetp.GetWidgets();

            if (pid < 0 || pid >= widgets.size())
                wp = null;
            else
                wp = (IWidget) widgets.get(pid);
        }

        IWidgetValue wvp;
        wvp = null;

        if (wp == null) {
            return (null);
        }

        // Collect widget values.
        wvlp = null;

        // Uses the selected values, whereas value and dimval use the activated values.
        wvlp = wp.GetSelectedValues();

        if (wvlp == null || wvlp.size() <= 1)
            retval = new String[1];
        else
            retval = new String[wvlp.size()];

        // Two or more selected values become an array of calculation values in the set's iteration
        // order; otherwise the single entry comes from value, which also honours a filterset.
        if (wvlp != null && wvlp.size() > 1) {
            List values = new Vector();

            Iterator i = wvlp.iterator();
            while (i.hasNext()) {
                wvp = (IWidgetValue) i.next();

                values.add(wvp.GetCalcValue());

            }
            retval = (String[]) values.toArray(new String[0]);
        } else {
            retval[0] = (param.value(pmenvp, csetp, pid));
        }
        return (retval);
    }

    public static String[] report_values(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        String[] retval;
        IWidget wp = null;

        if (csetp != null) {
            if (pid < 0 || pid >= csetp.num_widgets())
                wp = null;
            else
                wp = pmenvp.wsetp.FindWidget(csetp.widget(pid));
        } else {
            List widgets;

            widgets = pmenvp.wsetp.GetWidgets();

            if (pid < 0 || pid >= widgets.size())
                wp = null;
            else
                wp = (IWidget) widgets.get(pid);
        }

        /* NULL return for no widget found. */
        if (wp == null)
            return (null);

        Set wvlp = wp.GetActivatedValues();

        // Activated values are converted with toString; the array is returned only when it has
        // more than one entry, otherwise a single entry from report_value replaces it.
        retval = new String[wvlp == null ? 0 : wvlp.size()];
        int n = 0;
        if (wvlp != null)
            for (Object o : wvlp)
                retval[n++] = ((IWidgetValue) o).toString();
        if (retval.length > 1)
            return (retval);
        else
            retval = new String[1];

        retval[0] = (param.report_value(pmenvp, csetp, pid));
        return (retval);
    }

    public static String name(dienv pmenvp, colset csetp, int pid) {
        // With a filterset, the name is the filter dimension, as in dimension and englishName.
        if (csetp != null && csetp.filterset != null)
            return (csetp.filterset.FilterDim(pid));

        IWidget wp = findWidget(pmenvp, csetp, pid);

        /* Unable to find the specified widget. */
        if (wp == null)
            return (null);

        return (wp.GetName());
    }

    public static String dimval(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        if (csetp != null && csetp.filterset != null) {
            // With a filterset the result is "dimension: value" from the two helpers above.
            return (dimension(pmenvp, csetp, pid) + ": " + value(pmenvp, csetp,
                    pid));
        }

        IWidget wp = findWidget(pmenvp, csetp, pid);

        /* If there is no widget, return null. */
        if (wp == null) {
            return (null);
        }

        Iterator i = null;

        Set calCValues = wp.GetActivatedValues();
        String v;

        if (calCValues == null)
            v = "";
        else if (calCValues.size() > 1) {
            // More than five activated values become a localized "x of y" count against the
            // widget's real values; two to five are listed, so A, B and C give the group title
            // followed by "(A, B, C)".
            if (calCValues.size() > 5) {
                v = Messages.formatString("group_x_of_y",
                        Integer.toString(calCValues.size()),
                        Integer.toString(wp.GetNumRealValues()));
            } else {
                v = Messages.getString("group_row_title") + " (";
                i = calCValues.iterator();

                v += ((IWidgetValue) i.next()).toString();
                while (i.hasNext()) {
                    v += ", " + ((IWidgetValue) i.next()).toString();
                }
                v += ")";
            }
        } else if (wp.AllValuesSelected() && wp.GetPopulation().size() == 2) {
            // 0 is all
            v = wp.GetPopulation().get(1).toString();

        } else {
            // A single activated value, or none, gives that value's text or an empty string.
            i = calCValues.iterator();

            if (!i.hasNext())
                v = "";
            else {
                IWidgetValue wvp = (IWidgetValue) i.next();
                if (wvp == null) {
                    v = "";
                } else
                    v = wvp.toString();

            }
        }

        // Every widget result is prefixed with the dimension and ": ".
        return (wp.GetDimension() + ": " + v);
    }

    public static String report_dimval(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        if (csetp != null && csetp.filterset != null) {
            // Filter selections are listed by looking up each selection's offset into the filter
            // values when there are fewer than six; six or more become a localized count against
            // the total number of filter values.
            int nsel = csetp.filterset.NumFilterSelections(pid);

            if (nsel < 1)
                return ("");
            String calcVal = dimension(pmenvp, csetp, pid) + ": ";
            if (nsel < 6) {
                for (int i = 0; i < nsel; i++) {
                    int ofs = csetp.filterset.FilterSelection(pid, i);
                    if (i > 0)
                        calcVal += ", ";
                    calcVal += csetp.filterset.FilterValue(pid, ofs);
                }
            } else
                calcVal += Messages.formatString(
                        "dm_group_parent_info",
                        new String[] { Integer.toString(nsel),
                                Integer.toString(csetp.filterset
                                        .NumFilterValues(pid)) });

            return calcVal;
        }

        IWidget wp = findWidget(pmenvp, csetp, pid);

        /* If there is no widget, return null. */
        if (wp == null) {
            return (null);
        }
        Set wvlp = wp.GetActivatedValues();
        String v;

        int c = 0;
        if (wvlp == null)
            v = "";
        else if (wvlp.size() > 1) {
            v = Messages.getString("group_row_title") + " (";
            // The same five-item limit applies to activated widget values; beyond it the count
            // text goes inside the parentheses.
            if (wvlp.size() < 6)
                for (IWidgetValue wvp : (Set<IWidgetValue>) wvlp) {
                    if (c > 0)
                        v += ", ";
                    v += wvp.toString();
                    c++;
                }
            else
                v += Messages.formatString(
                        "dm_group_parent_info",
                        new String[] { Integer.toString(wvlp.size()),
                                Integer.toString(wp.GetNumRealValues())

                        });
            v += ")";
        } else {
            try {
                // A single value or none takes the widget's active string as is.
                v = wp.GetActiveString();
            } catch (errobj_exception e) {
                throw e;
            }
        }

        return (wp.GetDimension() + ": " + v);
    }

    public static String refstring(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        IWidget wp = findWidget(pmenvp, csetp, pid);

        /* If there is no widget, return null. */
        if (wp == null) {
            return (null);
        }

        // All-selected widgets contribute an empty string, with no dimension either.
        if (wp.AllValuesSelected()) {
            return ("");
        }

        Set wvlp = wp.GetSelectedValues();
        StringBuffer result = new StringBuffer("");
        Iterator i;
        IWidgetValue wvp;

        if (wvlp != null) {
            i = wvlp.iterator();
            while (i.hasNext()) {
                wvp = (IWidgetValue) i.next();

                // Calculation values are quoted and joined with commas, and braced when there are
                // several: Region={"East","West"}, Region="East", or Region= when nothing is
                // selected.
                result.append("\"" + wvp.GetCalcValue() + "\"");

                if (i.hasNext()) {
                    result.append(",");
                }
            }
            if (wvlp.size() > 1) {
                result.insert(0, "{");
                result.append("}");
            }
        }

        return (wp.GetDimension() + "=" + result);
    }

    public static String report_refstring(dienv pmenvp, colset csetp, int pid)
            throws errobj_exception {
        IWidget wp = findWidget(pmenvp, csetp, pid);

        /* If there is no widget, return null. */
        if (wp == null)
            return (null);

        if (wp.AllValuesSelected()) {
            return ("");
        }
        String s;

        try {
            s = wp.GetActiveString();

            // The localized blank-value text is emptied, so a blank selection gives dimension="".
            if ((Messages.getString("widget_blank_value")).equals(s)) {
                s = "";
            }
        } catch (errobj_exception e) {
            throw e;
        }

        return (wp.GetDimension() + "=\"" + s + "\"");
    }

    public static String allselected(dienv pmenvp, colset csetp, int pid) {
        IWidget wp;
        // Answers the strings "TRUE" or "FALSE"; with no widget found this version returns ""
        // while report_allselected returns null.
        if (csetp != null && csetp.filterset != null) {
            if (csetp.filterset.FilterAllSelected(pid)) {
                return ("TRUE");
            }
            return ("FALSE");
        }
        wp = findWidget(pmenvp, csetp, pid);

        if (wp == null)
            return ("");

        if (wp.AllValuesSelected()) {
            return ("TRUE");
        }
        return ("FALSE");
    }

    public static String report_allselected(dienv pmenvp, colset csetp, int pid) {
        IWidget wp;
        if (csetp != null && csetp.filterset != null) {
            if (csetp.filterset.FilterAllSelected(pid)) {
                return ("TRUE");
            }
            return ("FALSE");
        }
        wp = findWidget(pmenvp, csetp, pid);

        if (wp == null)
            return (null);

        if (wp.AllValuesSelected()) {
            return ("TRUE");
        }
        return ("FALSE");
    }

    public static String englishName(dienv pmenvp, colset csetp, int pid) {
        if (csetp != null && csetp.filterset != null)
            return (csetp.filterset.FilterDim(pid));

        IWidget wp = findWidget(pmenvp, csetp, pid);

        /* Unable to find the specified widget. */
        if (wp == null)
            return (null);

        return (wp.GetEnglishName());
    }

    /**
     * Compares names case-insensitively in widget-list order, with no colset; all display names
     * are checked before any English name, a null tok matches a parameter with a null name, and -1
     * means no match.
     */
    public static int find(dienv pmenvp, String tok) throws errobj_exception {
        int np = 0;
        String pname = null;

        np = num_params(pmenvp, null);

        for (int i = 0; i < np; i++) {
            pname = routine(pmenvp, null, PARAM_NAME, i);
            if (pname == null && tok == null)
                return (i);
            if (pname != null && pname.equalsIgnoreCase(tok))
                return (i);
        }

        for (int i = 0; i < np; i++) {
            pname = routine(pmenvp, null, PARAM_ENGLISH_NAME, i);
            if (pname == null && tok == null)
                return (i);
            if (pname != null && pname.equalsIgnoreCase(tok))
                return (i);
        }

        return (-1);
    }

}
