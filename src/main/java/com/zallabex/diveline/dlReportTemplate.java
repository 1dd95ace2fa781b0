/*
 * Wraps a report template's info, taken either from a given template_info or read from a file
 * through reptemplate. It compares two templates for compatibility, translating the report
 * library's TemplateCompatibility values to and from the nested Compatibility enum.
 */
package com.zallabex.diveline;

import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.report.TemplateCompatibility;
import com.zallabex.report.reptemplate;
import com.zallabex.report.template_info;

public class dlReportTemplate {

    public static enum Compatibility {
        COMPATIBLE,
        NOT_COMPATIBLE,
        MOSTLY_COMPATIBLE,
        PARTIALLY_COMPATIBLE
    }

    template_info templateInfo;

    public dlReportTemplate(template_info ti) {
        templateInfo = ti;
    }

    public dlReportTemplate(dienv de, String fname) throws errobj_exception {
        templateInfo = reptemplate.get_file_template_info(de, fname);
    }

    /**
     * The argument is the starting template and this one is the candidate; they are passed to
     * reptemplate in that order. Any result not listed maps to NOT_COMPATIBLE.
     */
    public Compatibility testCompatibility(dlReportTemplate startingTI) {
        TemplateCompatibility rv = reptemplate.testCompatibility(startingTI.templateInfo, templateInfo);
        switch (rv) {
        case COMPATIBLE:
            return Compatibility.COMPATIBLE;
        case MOSTLY_COMPATIBLE:
            return Compatibility.MOSTLY_COMPATIBLE;
        case PARTIALLY_COMPATIBLE:
            return Compatibility.PARTIALLY_COMPATIBLE;
        case NOT_COMPATIBLE:
        default:
            return Compatibility.NOT_COMPATIBLE;
        }
    }

    @Override
    public String toString() {
        return templateInfo.toString();
    }

    /**
     * Maps back to the library enum's text, so these strings match what TemplateCompatibility
     * prints; a null argument throws NullPointerException in the switch.
     */
    public static String compatibilityString(Compatibility comp) {
        String retval = null;

        switch (comp) {
        case COMPATIBLE:
            retval = TemplateCompatibility.COMPATIBLE.toString();
            break;
        case NOT_COMPATIBLE:
            retval = TemplateCompatibility.NOT_COMPATIBLE.toString();
            break;
        case MOSTLY_COMPATIBLE:
            retval = TemplateCompatibility.MOSTLY_COMPATIBLE.toString();
            break;
        case PARTIALLY_COMPATIBLE:
            retval = TemplateCompatibility.PARTIALLY_COMPATIBLE.toString();
            break;
        }

        return retval;
    }
}
