/*
 * Round-trips dates through the dates helpers: a number for a day turned into text with a parsed
 * format and read back, a date past 2100, the effect of modify_date_format on output, and the
 * error code for a bad format string.
 */
package com.zallabex.libutil;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.libdcore.date_format;
import com.zallabex.om.errobj_exception;
import org.junit.jupiter.api.Test;

class DateFormatTest {

    @Test
    void formattedDateReadsBackToTheSameNumber() throws Exception {
        // 29 February 2024 is a real leap day, so any slip in leap-year handling shows here.
        int day = dates.date_to_datenum(2024, 2, 29);
        date_format fmt = dates.parse_date_format("DD.MM.YYYY");

        String text = dates.unparse_number_date(day, fmt);

        assertEquals("29.02.2024", text);
        // Parsing with the same pattern must give exactly the day number that was formatted.
        assertEquals(day, dates.parse_date_string_by_format(text, "DD.MM.YYYY"));
    }

    @Test
    void dateAfterTheCenturyWithoutLeapDayReadsBackToTheSameDay() throws Exception {
        // 2100 has no leap day, so a wrong leap rule would shift 1 January 2101 by a day.
        // get_date_string prints it as YYYY/MM/DD.
        assertEquals("2101/01/01", dates.get_date_string(dates.date_to_datenum(2101, 1, 1)));
    }

    @Test
    void coarserPrecisionDropsTheDayAndItsSeparator() throws Exception {
        date_format fmt = dates.parse_date_format("DD/MM/YYYY");
        // At precision 2, the day field and the slash after it are dropped, so 15 March 2024
        // prints as 03/2024.
        fmt.modify_date_format(2);
        assertEquals("03/2024", dates.unparse_number_date(dates.date_to_datenum(2024, 3, 15), fmt));
    }

    @Test
    void formatEndingInAnEscapeIsRejected() {
        // A trailing backslash escapes nothing and must fail while the format is parsed, not
        // later.
        errobj_exception e = assertThrows(errobj_exception.class, () -> dates.parse_date_format("YYYY\\"));
        assertEquals(1169, e.number());
    }
}
