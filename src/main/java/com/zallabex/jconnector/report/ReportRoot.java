/*
 * Keeps reports as subdirectories of a root path, named by report id, with a separate cache
 * directory beside it. Lookup, creation, listing and removal pass this root to Report's static
 * methods. shareReport uploads a report and moves it onto a shared source and the server's view
 * id. unshareReport deletes the server copy and, where it can, points the report back at its
 * local-only source. Both methods depend on the report's shared, owned and saved flags and keep
 * them in step with the source root.
 */
package com.zallabex.jconnector.report;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.sharing.Sharing;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceResourceShared;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ReportRoot
{
  private JavaConnector _conn = null;
  private Path _path = null;
  private Path _cachePath = null;

  /**
   * Both directories are created before they are stored, so later resolve and list calls find
   * them; if creation fails the IOException leaves no ReportRoot.
   */
  public ReportRoot(JavaConnector conn, Path path, Path cachePath) 
    throws IOException
  {
    _conn = conn;
    Files.createDirectories(path);
    _path = path;

    Files.createDirectories(cachePath);
    _cachePath = cachePath;
  }

  public Path getPath() { return _path; }
  public Path getCachePath() { return _cachePath; }

  // check if local report exist
  public boolean hasReportById(String id)
  {
    // localId is last reportId bit
    Path path = _path.resolve(id);
    return Report.exists(path);
  }

  // return report identified by id or null if not in report-root
  public Report getReportById(String id)
    throws DiError, IOException
  {
    // localId is last reportId bit
    Path path = _path.resolve(id);
    // A missing directory gives null rather than an exception, but errors while loading an
    // existing report still propagate.
    return !Report.exists(path) ?
      null : Report.load(this, path);
  }

  public Report createReport(SourceId sourceId) 
    throws DiError, IOException
  {
    return Report.create(this, sourceId);
  }

  public List<Report> getReports() throws IOException
  {
    ArrayList<Report> reports = new ArrayList<Report>();

    // Only directories count as reports, and any whose name starts with "_" is skipped. The stream
    // is closed by try-with-resources.
    try (Stream<Path> stream = Files.list(_path))
    {
      final List<Path> dirs = stream
        .filter((Path file) -> 
          (file.toFile().isDirectory()
            && !file.getFileName().toString().startsWith("_")))
        .toList();

      for (final Path dir : dirs)
      {
        // A report that fails to load is logged through the connector and skipped, so one broken
        // directory never empties the list; the result can hold fewer entries than there are
        // directories.
        try
        {
          reports.add(Report.load(this, dir));
        }
        catch (Throwable t)
        {
          _conn.logInternalError(new DiError(
            "Error loading report " + dir.getFileName().toString(), t));
        }
      }
    }

    return reports;
  }

  public void removeReport(String id) throws IOException
  {
    Report.remove(this, id);
  }

  public void removeReportsWithSource(SourceId sourceId)
    throws IOException
  {
    // The loop runs over a freshly loaded list, so removing reports from disk does not disturb the
    // iteration.
    for (Report report : getReports())
    {
      if (report.getSourceId().equals(sourceId))
      {
        removeReport(report.getId());
      }
    }
  }

  /**
   * Returns the first other, non-shared report whose name matches, or null. Shared reports and the
   * report with the given id are skipped. The name is passed to String.matches, so it is treated
   * as a regular expression against the whole report name.
   */
  public Report checkNameInUse(String id, String name)
    throws DiError, IOException
  {
    for (Report report : getReports())
    {
      // if name used by a non-shared view, ok to use on this one
      if (report.getShared()) continue;

      // also ok if used on current report with same the identifier
      if (report.getId().equals(id)) continue;

      // if name matches another (private) view, we have a problem
      if (report.getName().matches(name)) return report;
    }

    return null;
  }

  public Source shareReport(Report report,
    AnalysisTableGrammar.AnalysisTableFile tableFile, ReportSharing sharing,
    UserSession usess) throws DiError, IOException, InterruptedException
  {
    // The id is kept because a first share replaces it with the server's view id, and the old
    // directory must be removed afterwards.
    String oldId = report.getId();
    AnalysisTableGrammar.AnalysisTableFile fileTableInfo =
      tableFile != null ? tableFile : report.getTableFile();

    // get source-resource
    Source localSource = usess.getSourceRoot().getSourceById(usess,
      report.getSourceId());

    // save sourceId, before refresh possibly replaces it
    SourceId localSourceId = localSource.getId();

    // snapshot flags before they're altered during update
    boolean origShared = report.getShared();
    // Snapshotted because setShared and save change these values before the final cleanup
    // decision.
    boolean origSaved = report.wasSaved();

    // resource is a shared source ?
    boolean isResourceShared = (localSource.getResource() 
      instanceof SourceResourceShared);

    // a resourceCache is a local cbase file
    Path resourceCache = null;

    // refresh source before sharing
    localSource.refresh(_conn, usess);

    // unless remote source, we'll need a cbase cache
    if (!localSource.isRemote())
    {
      // reuse existing resource-cache if shared
      if (isResourceShared)
      {
        // An existing shared resource's cbase file is reused in place and is never deleted in the
        // finally block.
        resourceCache = ((SourceResourceShared)(
          localSource.getResource())).getInternalPath();
      }
      // otherwise create fresh resource-cache
      else
      {
        // A temporary cbase is built only for a non-remote source that is not already shared; the
        // finally block deletes it whether or not the upload succeeds.
        resourceCache = localSource.buildCbase(usess.getDiveAssist());
      }
    }

    Source remoteSource = null;
    String serverViewId;

    try
    {
      // wrap report into zip
      byte[] reportZip = Sharing.wrapReport(_conn, localSource,
        resourceCache, report, fileTableInfo);
      // upload report
      serverViewId =
        Sharing.uploadReport(usess, _conn, reportZip, localSource, report);

      // set options
      if (sharing != null)
      {
        Sharing.setReportOptions(usess, _conn, serverViewId, sharing);
      }

      // setup sourceId returned on server
      SourceId remoteSourceId = SourceId.fromJson(localSourceId
        .toJson().copy().put("id", serverViewId));

      // reuse shared localSource unless it differs from remote version
      if (!isResourceShared || 
        (!localSourceId.equals(remoteSourceId)))
      {
        // create sharable client-side resource
        remoteSource = usess.getSourceRoot().createSharedSource(
          usess, remoteSourceId, resourceCache, localSource);
  
        // ensure codings are synchronized
        remoteSource.refresh(_conn, usess, true);
  
        // record usage
        remoteSource.setUsageInfo(usess.getUsageSession());
        remoteSource.save();
      }
      else
      {
        remoteSource = localSource;
      }
    }
    finally
    {
      // remove report cache - we cache under shared source instead
      if (!isResourceShared && (resourceCache != null))
      {
        Files.delete(resourceCache);
      }
    }

    // keep existing viewId if already shared
    if (!origShared)
    { report.setId(serverViewId); }

    // update sourceId
    report.setSourceId(remoteSource.getId());

    // remote view
    report.setShared(true);
    report.setOwned(true);
    report.noteModified();
    report.noteUsage();
    report.save();

    // update view-table source meta
    if (!remoteSource.isRemote())
    {
      // For a non-remote source, the table file's source path is pointed at the shared source's
      // table file.
      fileTableInfo.getSource()
        .setPath(remoteSource.getSourceTableFilePath().toString());
    }

    report.setTableFile(fileTableInfo);

    // if old view has been replaced, remove it
    if (!origShared && origSaved)
    { removeReport(oldId); }

    return remoteSource;
  }

  /**
   * When report is null it is looked up by viewId. If no local record exists, only the server copy
   * is deleted and null is returned.
   */
  public Source unshareReport(String viewId, Report report, 
    AnalysisTableGrammar.AnalysisTableFile tableFile, UserSession usess)
    throws IOException, InterruptedException, DiError
  {
    // use given view if we have it
    Report localView = report != null ? report : getReportById(viewId);

    // delete report on server if we no longer have a record of it
    if (localView == null)
    {
      Sharing.removeReport(usess, _conn, viewId);
      return null;
    }

    // Unsaved or unowned reports are rejected with SafeBugError before anything is changed on the
    // server.
    if (!localView.wasSaved())
      throw new SafeBugError("report not saved");

    if (!localView.getOwned())
      throw new SafeBugError("report not owned");

    // get report's resource
    final Source localSource =
      usess.getSourceRoot().getSourceById(usess, localView.getSourceId());

    // bail if not shared
    if (!localView.getShared()) return localSource;

    // remove report from server
    Sharing.removeReport(usess, _conn, localView.getId());

    // update local report
    localView.setShared(false);
    localView.setOwned(false);
    localView.noteModified();
    localView.save();

    // now 'unshare' source if not a local-app source
    if ((localSource != null) && localSource.getShared())
    {
      SourceId localSourceId = localSource.getLocalSourceId();
      // The report moves back to the local-only source only when the shared source names one and
      // the source root still resolves it; otherwise the shared source is kept and returned.
      Source localOnlySource = (localSourceId != null) ?
        usess.getSourceRoot().getSourceById(usess, localSourceId) : null;

      if (localOnlySource != null)
      {
        localView.setSourceId(localSourceId);
        localView.save();

        // also update chrom-file path in tab-file sourceId, if any
        AnalysisTableGrammar.AnalysisTableFile fileTableInfo = (tableFile != null) ?
          tableFile : localView.getTableFile();
        // The table file comes from the argument, or else from the report, and its path is
        // switched to the local-only source's table file.
        fileTableInfo.getSource()
          .setPath(localOnlySource.getSourceTableFilePath().toString());
        localView.setTableFile(fileTableInfo);

        // return local source if it's still around
        return localOnlySource;
      }
    }

    return localSource;
  }
}
