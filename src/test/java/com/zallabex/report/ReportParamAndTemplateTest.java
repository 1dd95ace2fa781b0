/*
 * Checks two things: Report_param styles survive unparse into an obj and parse back from its
 * "Report" attribute, and dlReportTemplate handles a template_info whose info_bls array was never
 * set, both when comparing and in toString.
 */
package com.zallabex.report;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.diveline.dlReportTemplate;
import com.zallabex.om.obj;
import org.junit.jupiter.api.Test;

/** A report window's saved parameters and the template chooser's comparison of report templates. */
class ReportParamAndTemplateTest
{
	@Test
	void aReportsStylesAreReadBackAsWritten()
	{
		Report_param param = new Report_param();
		// The default styles give a non-trivial array to round-trip.
		param.styles = Report_style.defaults();
		obj format = new obj();
		// unparse stores the parameters under the "Report" attribute of format, which the next
		// line reads.
		param.unparse(null, format);
		Report_param read = Report_param.parse(format.get_attr_obj_value("Report"), null);
		// The array contents are compared element by element, so every style entry must survive.
		assertArrayEquals(param.styles, read.styles);
	}

	@Test
	void aFileTemplateWithoutInfoBreaklevelsIsComparedAndShown()
	{
		// info_bls is left null here, as for a file that has Infos=1 but no array.
		template_info file = new template_info(); // a file with Infos=1 and no info_bls array
		file.num_infos = 1;
		template_info window = new template_info();
		window.report_category = file.report_category = 1; // tabular
		window.num_infos = 1;
		window.info_bls = new int[] { 0 };
		dlReportTemplate template = new dlReportTemplate(file);
		// The missing array must not stop the comparison, and the result is MOSTLY_COMPATIBLE.
		assertEquals(dlReportTemplate.Compatibility.MOSTLY_COMPATIBLE,
			template.testCompatibility(new dlReportTemplate(window)));
		// toString must also cope with the null array, giving 0 break levels while still listing 1
		// info.
		assertEquals("Tabular\n, 0 break levels\n, 0 summaries\n, 1 infos:", template.toString());
	}
}
