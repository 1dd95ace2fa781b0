/*
 * Writes one row per log call, holding a timestamp, the node ID and one value per configured
 * metric, into daily files under logs/metrics, and reads them back unfiltered. The metric names
 * given to the constructor fix both the column headers and the order in which values are looked
 * up.
 */
package com.zallabex.forma2.log;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.time.DateUtils;

public class ApplicationMetricLog extends LogBase implements MetricLog
{
  private static final String METRICS_DIR = "logs/metrics";
  private static final String METRICS_PREFIX = "metrics_";

  private static final String COL_TIMESTAMP = "Timestamp";
  private static final String COL_NODE_ID = "Node ID";

  private String[] metricNames;

  /**
   * Builds the header as Timestamp, Node ID, then the metric names in the given order; for example
   * {"cpu","heap"} gives four columns.
   */
  private static final String[] writeRecord(String[] metricNames)
  {
    return ArrayUtils.addAll(new String[]{COL_TIMESTAMP, COL_NODE_ID}, metricNames);
  }

  private File directory;
  private String nodeId;
  private long fileExpiry;

  public ApplicationMetricLog(File dir, String nodeId, String[] metricNames)
  {
    super(writeRecord(metricNames));
    this.metricNames = metricNames;
    directory = dir;
    this.nodeId = nodeId;
  }

  private void rotateFile()
  {
    long now = System.currentTimeMillis();
    if (fileExpiry == 0L || now > fileExpiry) {
      fileExpiry = DateUtils.addDays(DateUtils.truncate(new Date(),Calendar.DAY_OF_MONTH),1).getTime();
      setFile(new File(directory,METRICS_DIR + "/" + formatFilenameMonth(now) + "/" + METRICS_PREFIX + formatFilenameDay(now) + "_" + nodeId + ".log"));
    }
  }

  /**
   * Accepts every entry, so only the time range and paging limit the result.
   */
  public List<String[]> getEntries(Long start,Long end,Integer page,Integer lastPage)
  {
    EntryFilter ef = new EntryFilter()
    {
      @Override
      public boolean accept(String[] entry)
      {
        return true;
      }
    };
    return getEntries(new File(directory,METRICS_DIR),METRICS_PREFIX,0,start,end,page,lastPage,ef);
  }

  /**
   * Looks up each configured name in values. A missing or null value leaves that cell null, and
   * keys not in metricNames are ignored. Example: names {"a","b"} with values {b=3} give the row
   * [time, node, null, "3"]. With no directory the row is discarded.
   */
  @Override
  public void log(Map<String, Number> values)
  {
    String[] entry = new String[metricNames.length+2];
    entry[0] = formatDateFull(System.currentTimeMillis());
    entry[1] = nodeId;

    for (int i = 0; i < metricNames.length; i++) {
      Number val = values.get(metricNames[i]);
      if (val != null) {
        entry[i+2] = val.toString();
      }
    }

    synchronized (this) {
      if (directory != null) {
        rotateFile();
        append(entry);
      }
    }
  }
}
