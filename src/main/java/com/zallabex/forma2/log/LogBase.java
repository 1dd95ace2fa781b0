package com.zallabex.forma2.log;

import com.zallabex.forma2.FormaException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 * Base functionality for writing and reading text based log files that will be
 * used for all application logging.
 *
 * The log file has tab separated list of fields and each entry on line. Tab,
 * carriage return, new line and backslash are escaped inside value with a
 * backslash. Header with column names is the first line of the file (fields are
 * also split with a tab). Encoding is UTF-8.
 */
public abstract class LogBase {

    /**
     * Base log directory. Below it there will be separate directories for each
     * kind of log.
     */
    protected static final String LOGS_DIR = "logs";

    /**
     * All log files have this suffix.
     */
    protected static final String LOGS_SUFFIX = ".log";

    /**
     * Defines columns for log entry.
     */
    private String[] columns;

    /**
     * Columns of currently opened file.
     */
    private String[] fileColumns;

    /**
     * Writer that is writing to currently set file. Writer is opened when a
     * file is set and closed by close(). Writer is rotated to move to different
     * file each day.
     */
    private PrintWriter writer;

    // to speed up the process we'll converting date and time to string ourselves
    private static DateFormat FULL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    // date and time formatted for filename
    private static DateFormat FILENAME_TIME_FORMAT = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);

    // date formatted for filename
    private static DateFormat FILENAME_DAY_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    // year and month formatted for filename
    private static DateFormat FILENAME_MONTH_FORMAT = new SimpleDateFormat("yyyyMM", Locale.ENGLISH);

    /**
     * Constructs new instance of log.
     *
     * @param columns Columns to use for writer.
     */
    protected LogBase(String[] columns) {
        // The array order is the order entries are written in and returned in.
        this.columns = columns;
    }

    /**
     * List of columns that will be used to write logs to file.
     *
     * @return List of column names.
     */
    public String[] getColumns() {
        // A copy is returned, so callers cannot change the columns this log writes by.
        return this.columns.clone();
    }

    /**
     * Finds all relevant log files in subdirectories.
     *
     * @param dir Root directory. Sub-directories are found by month.
     * @param filePrefix Name prefix of log file (time is guessed by removing
     * prefix).
     * @param from Start of time period as milliseconds from unix epoch.
     * @param to End of time period as milliseconds from unix epoch.
     * @return List of matching log files.
     */
    List<File> listLogFiles(File dir, String filePrefix, Long from, Long to) {
        List<File> result = new ArrayList<File>();
        File[] monthDirs = dir.listFiles();
        if (monthDirs == null) {
            return result;
        }
        // Sorting by name puts yyyyMM directories in chronological order. That lets the loop stop
        // at the first month that starts after to.
        Arrays.sort(monthDirs);
        for (File monthDir : monthDirs) {
            if (!monthDir.isDirectory()) {
                continue;
            }
            long monthTime;
            try {
                // Anything not named as a month directory is skipped.
                monthTime = unformatFilenameMonth(monthDir.getName());
            } catch (ParseException e) {
                continue;
            }

            // check month first time
            if (from != null || to != null) {
                if (to != null && monthTime > to) {
                    // Months ascend, so once one starts after to, every later one does too.
                    break;
                }
                if (from != null) {
                    // A month is skipped only when from lies after the start of the following
                    // month.
                    long nextMonthStart = DateUtils.addMonths(new Date(monthTime), 1).getTime();
                    if (from > nextMonthStart) {
                        continue;
                    }
                }
            }

            File[] dayFiles = monthDir.listFiles();
            Arrays.sort(dayFiles);
            for (File dayFile : dayFiles) {
                if (!dayFile.getName().startsWith(filePrefix) || !dayFile.getName().endsWith(LOGS_SUFFIX)) {
                    continue;
                }
                // The date is the text between the prefix and the first underscore:
                // usage_yyyyMMdd_node.log gives yyyyMMdd.
                String dayString = dayFile.getName().substring(filePrefix.length());
                int index = dayString.indexOf('_');
                if (index < 0) {
                    continue;
                }
                long dayTime;
                try {
                    dayTime = unformatFilenameDay(dayString.substring(0, index));
                } catch (ParseException e) {
                    continue;
                }

                // check day time
                if (from != null || to != null) {
                    if (to != null && dayTime > to) {
                        // This is continue rather than break because one day can have several
                        // files, one per node, in the same directory.
                        continue;
                    }
                    if (from != null) {
                        // A day is kept unless from is after the start of the next day. The exact
                        // cut is made per entry in getEntries.
                        long nextDayStart = DateUtils.addDays(new Date(dayTime), 1).getTime();
                        if (from > nextDayStart) {
                            continue;
                        }
                    }
                }

                result.add(dayFile);
            }
        }
        return result;
    }

    /**
     * Gets column names for fields in each entry.
     *
     * @return Entry column names.
     */
    public String[] getEntryHeaders() {
        return ArrayUtils.clone(columns);
    }

    /**
     * Gets log entries.
     *
     * @param dir Log root directory to search files from.
     * @param filePrefix Log file prefix (time in names begins after this
     * prefix).
     * @param timeColumn Time column index (in columns).
     * @param from Return entries which occurred at or after this time. Pass
     * null to include all older entries.
     * @param to Return entries which occurred at or before this time. Pass null
     * to include all later entries.
     * @param head Return only this many first entries you find. Pass null to
     * include all matching entries (possibly limited with tail below).
     * @param tail Return only this many last entries you find. Pass null to
     * include all matching entries (possibly limited with head above). if both
     * head and tail are present, then only head is used.
     * @param filter Entry filter selecting column entries. Calling filter is
     * responsible for case insensitive search.
     * @return List of log entries. Entries are always ordered from oldest to
     * newest.
     */
    protected List<String[]> getEntries(File dir, String filePrefix, int timeColumn, Long from, Long to, Integer head, Integer tail, EntryFilter filter) {
        // head takes precedence over tail. With only tail set, files are read newest first and
        // each file's matches are put in front of those already collected.
        List<String[]> result = new ArrayList<String[]>();

        // find all candidates
        List<File> files = listLogFiles(dir, filePrefix, from, to);

        // reverse files for tail
        if (head == null && tail != null) {
            Collections.reverse(files);
        }

        for (File file : files) {
            // Once enough entries are collected, no further file is opened.
            if (head != null && result.size() >= head || head == null && tail != null && result.size() >= tail) {
                break;
            }

            List<String[]> fileEntries = new ArrayList<String[]>();
            try {
                // open file
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                    // read headers
                    String[] headers = readEntry(reader);
                    // A file with no header line yields no entries.
                    if (headers == null) {
                        continue;
                    }

                    // read all entries
                    while (true) {
                        if (head != null && result.size() + fileEntries.size() >= head) {
                            // we have enough entries
                            break;
                        }

                        String[] entry = readEntry(reader);
                        if (entry == null) {
                            break;
                        }
                        try {
                            // convert to current columns
                            entry = convertEntry(entry, headers, columns);

                            // check log entry date
                            if (from != null || to != null) {
                                // An unparsable timestamp throws, and the catch below skips that
                                // entry.
                                long entryTime = unformatDateFull(entry[timeColumn]);
                                if (from != null && entryTime < from) {
                                    continue;
                                }
                                if (to != null && entryTime > to) {
                                    // Reading stops at the first entry after to, relying on
                                    // entries within a file being in time order.
                                    break;
                                }
                            }

                            // add entry if accepted
                            if (filter.accept(entry)) {
                                fileEntries.add(entry);
                            }
                        } catch (Exception ex) {
                            // invalid entries are ignored
                        }
                    }
                }
            } catch (IOException e) {
                // unreadable rest of the file is ignored
            }

            // Files are read in ascending order here, so appending keeps the result ordered from
            // oldest to newest.
            if (head != null || tail == null) {
                // insert file entries after previous ones
                result.addAll(fileEntries);
            } else {
                // interesting twist if we do result assembly backwards
                result.addAll(0, fileEntries);

                // check if we've got enough
                if (result.size() >= tail) {
                    // now first few might be useless
                    while (result.size() > tail) {
                        // The oldest entries are removed from the front until tail remain. For
                        // example, tail 100 with 150 collected removes 50.
                        result.remove(0);
                    }
                    // Every file still unread is older, so the rest is skipped.
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Creates writer for certain log entry file.
     *
     * @param file File to write to.
     */
    protected void setFile(File file) {
        // close previous file (if any)
        close();

        try {
            // make sure log file path exists
            boolean isNewFile;
            // The month directory is created on first use. Failure becomes an unchecked error.
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                throw new IOException("Cannot create log directory " + file.getParentFile());
            }

            // file doesn't exist create it and write file
            isNewFile = file.createNewFile();
            // An existing file keeps its own header. fileColumns records it so new entries are
            // written in that file's column order.
            if (!isNewFile) {
                // file already exists, see if it has proper headers
                BufferedReader fileReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
                fileColumns = LogBase.readEntry(fileReader);
                fileReader.close();
                // An existing but empty file gets a header written, just like a new file.
                if (fileColumns == null) {
                    // no headers in file
                    isNewFile = true;
                }
            }
            // open stream in append mode
            writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8"), 4096), false);

            // The header is written only for new or empty files, and it is flushed at once so
            // readers see it.
            if (isNewFile) {
                this.fileColumns = this.columns;

                // write headers
                writeRecord(this.columns);
                writer.flush();
            }
        } catch (UnsupportedEncodingException e) {
            throw FormaException.wrapUnhandled(e);
        } catch (IOException e) {
            throw FormaException.wrapUnhandled(e);
        }
    }

    /**
     * Writes single record.
     *
     * @param entry Entry fields.
     */
    private void writeRecord(String[] entry) {
        // Every record must have exactly as many fields as the file header.
        if (entry.length != this.fileColumns.length) {
            throw new FormaException.InternalError("invalid entry");
        }

        boolean first = true;
        for (String field : entry) {
            if (!first) {
                writer.print('\t');
            }
            // A null field is written empty and reads back as an empty string, not null.
            if (field != null) {
                writer.print(escapeField(field));
            }
            first = false;
        }

        writer.println();
    }

    /**
     * Aligns entry to be in same order columns as the current file.
     *
     * @param entry Entry to align. Order of fields is relative to default
     * columns.
     * @return Entry in order of current file columns.
     */
    private String[] alignToFileColumns(String[] entry) {
        // no need to align if ok
        if (Arrays.equals(this.columns, this.fileColumns)) {
            // Arrays.equals compares content, so a matching header skips the remapping.
            return entry;
        }

        // Remapping is by column name. Current columns missing from the file header are dropped,
        // and file columns unknown here are written empty.
        return convertEntry(entry, this.columns, this.fileColumns);
    }

    /**
     * Appends new entry to currently open file.
     *
     * @param entry Collection of fields to append. This should include values
     * for all fields (use nulls or empty strings if needed).
     */
    protected synchronized void append(String[] entry) {
        // make sure we have a writer
        if (writer == null) {
            // Appending after close fails loudly rather than losing the entry.
            throw new FormaException.InternalError("log is closed");
        }

        // write row
        writeRecord(alignToFileColumns(entry));

        // make sure line is on disk and visible to other readers
        writer.flush();
    }

    /**
     * Closes log file.
     */
    public synchronized void close() {
        if (writer != null) {
            // Resetting to null makes a later append fail and lets close be called repeatedly.
            writer.close();
            writer = null;
        }
    }

    /**
     * Converts entry from one column set to another.
     *
     * @param entry Entry to convert.
     * @param fromColumns List of columns currently entry has.
     * @param toColumns List of new entry columns.
     *
     * @return New instance of converted entry.
     */
    protected static String[] convertEntry(String[] entry, String[] fromColumns, String[] toColumns) {
        // A line whose field count differs from its header throws here. getEntries catches this
        // and skips the line.
        if (entry.length != fromColumns.length) {
            throw new FormaException.InternalError("invalid entry");
        }

        String[] result = new String[toColumns.length];
        for (int j = 0; j < toColumns.length; j++) {
            String name = toColumns[j];
            int i = 0;
            // Lookup is by exact name and the first match wins. A target column with no source
            // stays null.
            while (i < fromColumns.length && !fromColumns[i].equals(name)) {
                i++;
            }
            if (i < fromColumns.length) {
                result[j] = entry[i];
            }
        }

        return result;
    }

    /**
     * Reads single record from reader and unescapes fields.
     *
     * @param reader Reader to read single row.
     * @return Entry fields.
     * @throws IOException in case of read error.
     */
    protected static String[] readEntry(BufferedReader reader) throws IOException {
        // Read row.
        String line = reader.readLine();
        if (line == null) {
            return null;
        }

        // Empty fields are preserved, so "a<TAB><TAB>b" gives three fields and positions stay
        // aligned with the header.
        String[] result = StringUtils.splitPreserveAllTokens(line, '\t');

        // Unescape fields.
        for (int i = 0; i < result.length; i++) {
            // This reverses escapeField, turning \\, \t, \r and \n back into their characters.
            result[i] = unescapeField(result[i]);
        }

        return result;
    }

    /**
     * Escapes separators and other special characters in text field.
     *
     * @param value Field value.
     * @return Escaped field value.
     */
    private static final String escapeField(String value) {
        // Backslashes must be escaped first; otherwise the backslashes added for tab, CR and LF
        // would be doubled too. A tab inside a value is written as a backslash followed by t.
        return StringUtils.defaultString(value).replace("\\", "\\\\")
                .replace("\t", "\\t")
                .replace("\r", "\\r")
                .replace("\n", "\\n");
    }

    /**
     * Removes escaping from text field.
     *
     * @param value Field value.
     * @return Unescaped field value.
     */
    private static final String unescapeField(String value) {
        return StringEscapeUtils.unescapeJava(StringUtils.defaultString(value));
    }

    /**
     * Formats date and time as string in usual format.
     *
     * @param date Date and time to format.
     * @return Date and time.
     */
    protected static String formatDateFull(long date) {
        // SimpleDateFormat is not thread safe, so each shared formatter is used only under its own
        // lock. All formats use the default time zone.
        synchronized (FULL_DATE_FORMAT) {
            return FULL_DATE_FORMAT.format(date);
        }
    }

    /**
     * Parses date string in usual format.
     *
     * @param str String containing date in usual format.
     * @throws ParseException if format parsing failed.
     * @return Unix timestamp of the parsed date and time.
     */
    protected static long unformatDateFull(String str) throws ParseException {
        synchronized (FULL_DATE_FORMAT) {
            // Parsing uses the same format and default time zone as formatDateFull, so written
            // timestamps read back to the same second.
            return FULL_DATE_FORMAT.parse(str).getTime();
        }
    }

    /**
     * Formats date and time as a string that can be used in filenames.
     *
     * @param date Date to format.
     * @return Date and time (YYYYMMDD_HHMMSS).
     */
    protected static String formatFilenameTime(long date) {
        synchronized (FILENAME_TIME_FORMAT) {
            return FILENAME_TIME_FORMAT.format(date);
        }
    }

    /**
     * Formats date as a string that can be used in filenames.
     *
     * @param date Date to format.
     * @return Date with periods and minus signs striped from it (YYYYMMDD). .
     */
    protected static String formatFilenameDay(long date) {
        synchronized (FILENAME_DAY_FORMAT) {
            return FILENAME_DAY_FORMAT.format(date);
        }
    }

    /**
     * Parses date string in standard log format.
     *
     * @param str String containing date in filename format.
     * @throws ParseException if format parsing failed.
     * @return Unix timestamp for beginning of day.
     */
    protected static long unformatFilenameDay(String str) throws ParseException {
        synchronized (FILENAME_DAY_FORMAT) {
            // The result is local midnight at the start of that day.
            return FILENAME_DAY_FORMAT.parse(str).getTime();
        }
    }

    /**
     * Formats date, leaving only year and month (as a string that can be used
     * in filenames).
     *
     * @param date Date to format.
     * @return Year and month (YYYYMM).
     */
    protected static String formatFilenameMonth(long date) {
        synchronized (FILENAME_MONTH_FORMAT) {
            return FILENAME_MONTH_FORMAT.format(date);
        }
    }

    /**
     * Parses date string in standard log format.
     *
     * @param str String containing date in filename format.
     * @throws ParseException if format parsing failed.
     * @return Unix timestamp for beginning of month.
     */
    protected static long unformatFilenameMonth(String str) throws ParseException {
        synchronized (FILENAME_MONTH_FORMAT) {
            // The result is local midnight on the first day of that month.
            return FILENAME_MONTH_FORMAT.parse(str).getTime();
        }
    }

    /**
     * Defines entry filter.
     */
    protected interface EntryFilter {

        /**
         * Checks whether entry should be included into results. Entries are
         * filtered before some are removed by <code>head</code> and
         * <code>tail</code>.
         *
         * @param entry Entry columns.
         * @return true if entry is to be included, false otherwise.
         */
        boolean accept(String[] entry);
    }

}
