/*
 * Server side of a modal file chooser shown in the browser. Setters store labels, filters, file
 * system, project and template info, and once the chooser is sent they push just the changed
 * values to the client. create builds the first view from the project list, current path and
 * directory listing; send then attaches the event callbacks and shows the modal overlay. Client
 * events come back through fireEvent, which either moves between directories or projects and
 * refreshes through update, or reports open, delete and cancel to the listener.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.diveline.dlException;
import com.zallabex.diveline.dlReportTemplate;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.webui.WebUIFileChooser;
import com.zallabex.webui.exception.WebUIWarning;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;
import com.zallabex.webui.util.WebUIMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HtmlUIFileChooser extends HtmlUIBase implements WebUIFileChooser
{
    /**
     * Request parameter names the client sends back with events: an index into the path list, a
     * file name relative to the current directory, and a project name.
     */
    protected static final String PARAM_PATH_INDEX = "p";
    protected static final String PARAM_FILE = "f";
    protected static final String PARAM_PROJECT = "pr";

    protected dienv _envp;
    protected boolean _visible;
    protected WebUIFileChooser.Listener _listener;
    protected String _title;
    protected String _pathLabel;
    protected String _fileNameLabel;
    protected String _fileTypeLabel;
    protected String _thisDiveLabel;
    protected String _selectedReportLabel;
    protected String _projectLabel;
    protected String _noneLabel;
    protected String _actionLabel;
    protected String _cancelLabel;
    /**
     * Directory shown now; makePathList walks its parents to build the path the client displays.
     */
    protected WebUIFile _directory;
    /**
     * Parallel lists: extensions at index i belong with the description at index i, and the
     * project filter lists pair up the same way.
     */
    protected List<String[]> _filterExtensions;
    protected List<String> _filterDescriptions;
    protected List<String[]> _projectFilterExtensions;
    protected List<String> _projectFilterDescriptions;
    /**
     * Index of the selected filter; zero or below is treated as unset and replaced by a default in
     * create.
     */
    protected int _filterSelectionIndex;
    /**
     * Project names offered on the client; when the space outside any project has content, slot 0
     * holds the none label instead of a real project.
     */
    protected String[] _projects;
    /**
     * An empty string means no project is selected.
     */
    protected String _project;
    protected WebUIFile _homedir;
    protected String _homeProject;
    protected WebUIFileSystem _fileSystem;
    protected String _server;
    protected WebUIMessages _messages;
    protected boolean _reportTemplate;
    protected String _templateInfo;
    protected dlReportTemplate _reportInfo;
    protected boolean _save;
    /**
     * Set in create when isDirectoryNonEmpty reports content for the empty project name at "/".
     */
    protected boolean _hasDiveLineNamespace;

    /**
     * Labels are read from the message source once, here, so an existing chooser keeps them unless
     * a setter replaces them.
     */
    public HtmlUIFileChooser(HtmlUI ui, WebUIMessages messages, dienv envp)
    {
        super(ui);
        _envp = envp;
        _filterExtensions = new ArrayList<String[]>();
        _filterDescriptions = new ArrayList<String>();
        _projectFilterExtensions = new ArrayList<String[]>();
        _projectFilterDescriptions = new ArrayList<String>();
        _filterSelectionIndex = 0;
        _project = "";
        _messages = messages;
        _title = messages.getMessage("open_file");
        _pathLabel = messages.getMessage("look_in");
        _fileNameLabel = messages.getMessage("file_dialog_file_name");
        _fileTypeLabel = messages.getMessage("files_of_type");
        _thisDiveLabel = messages.getMessage("dialog.file.this_dive");
        _selectedReportLabel = messages.getMessage("dialog.file.selected_report");
        _projectLabel = messages.getMessage("dialog.file.project");
        _noneLabel = messages.getMessage("dialog.file.none");
        _actionLabel = messages.getMessage("open");
        _cancelLabel = messages.getMessage("cancel");
    }

    @Override
    public void send(String parentId)
    {
        // super.send runs create and adds the element first, which also assigns _id; the callbacks
        // below need that id. Each event function names the event that is routed to fireEvent and
        // the parameters the client sends with it.
        super.send(parentId);
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("onpathchange", HtmlUIClientBase.htmlui_event_function("onpathchange", _id,
                new String[] { PARAM_PATH_INDEX }));
        args.put("homedir", _homedir != null);
        args.put("home_project", _homeProject);
        args.put("report_template", _reportTemplate);
        args.put("template_info", _templateInfo);
        args.put("report_info", _reportInfo == null ? "" : _reportInfo.toString());
        args.put("onhome", HtmlUIClientBase.htmlui_event_function("onhome", _id, new String[] {}));
        args.put("onproject",
                HtmlUIClientBase.htmlui_event_function("onproject", _id, new String[] { PARAM_PROJECT }));
        args.put("onopen", HtmlUIClientBase.htmlui_event_function("onopen", _id, new String[] { PARAM_FILE }));
        args.put("oncancel", HtmlUIClientBase.htmlui_event_function("oncancel", _id, new String[] {}));
        args.put("ondelete", HtmlUIClientBase.htmlui_event_function("ondelete", _id, new String[] { PARAM_FILE }));
        args.put("onselecttemplate",
                HtmlUIClientBase.htmlui_event_function("onselecttemplate", _id, new String[] { PARAM_FILE }));
        _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), args);
        // Opening shows the modal overlay; unsend hides it again.
        _client.htmlui_show_modal_div(true);
    }

    @Override
    public void unsend(boolean removeElement)
    {
        super.unsend(removeElement);
        _client.htmlui_show_modal_div(false);
    }

    /**
     * Builds the chain from the root down to _directory, because each parent is inserted at index
     * 0. For directory b inside a inside the root, the list is [root, a, b]. It is empty when
     * _directory is null.
     */
    protected List<WebUIFile> makePathList()
    {
        List<WebUIFile> list = new ArrayList<WebUIFile>();
        for (WebUIFile dir = _directory; dir != null; dir = dir.getParentFile())
        {
            list.add(0, dir);
        }
        return list;
    }

    /**
     * Builds the client dialog. Besides filling args, it recomputes _projects and may change
     * _project and _directory, so the file system must already be set through setFileSystem.
     */
    @Override
    protected HtmlUIClientBase.Javascript create()
    {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("title", _title);
        args.put("path_label", _pathLabel);
        args.put("file_name_label", _fileNameLabel);
        args.put("file_type_label", _fileTypeLabel);
        args.put("this_dive_label", _thisDiveLabel);
        args.put("selected_report_label", _selectedReportLabel);
        args.put("project_label", _projectLabel);
        args.put("action_label", _actionLabel);
        args.put("cancel_label", _cancelLabel);
        args.put("save", _save);

        boolean diveFilter = false;

        // Without a home project the list comes from the file system; with one, the project is
        // fixed and no list is offered.
        if (_homeProject == null)
        {
            String[] realProjects = _fileSystem.getProjects();
            _hasDiveLineNamespace = _fileSystem.isDirectoryNonEmpty("", "/");
            // If the namespace has content, real projects shift one slot right to leave slot 0 for
            // the none label. Projects {A, B} give {none, A, B}; without the namespace they give
            // {A, B}, and A becomes the current project.
            _projects = new String[realProjects.length + (_hasDiveLineNamespace ? 1 : 0)];
            System.arraycopy(realProjects, 0, _projects, _hasDiveLineNamespace ? 1 : 0,
                    realProjects.length);
            if (_hasDiveLineNamespace)
            {
                _projects[0] = _noneLabel;
            }
            else if (_projects.length > 0)
            {
                _project = _projects[0];
            }
        }
        else
        {
            _projects = new String[0];
        }
        args.put("projects", _projects);
        // Listing the root checks that the selected project is usable. On dlException the chooser
        // falls back to the empty project if the namespace exists, or else to the first project,
        // and opens that project's remembered directory. If setProject refuses, _project is left
        // unchanged.
        if (!_project.isEmpty())
        {
            try
            {
                _fileSystem.createFileObject("/").listFiles();
            }
            catch (dlException e)
            {
                String project = _hasDiveLineNamespace ? "" : (_projects.length > 0 ? _projects[0] : null);
                if (project != null && _fileSystem.setProject(project))
                {
                    _project = project;
                    _directory = _fileSystem.createFileObject(_ui.getCurrentDir(_project));
                    _ui.setCurrentProject(project);
                }
            }
        }
        args.put("project", _project);
        List<WebUIFile> list = makePathList();
        Object[] path = new Object[list.size()];
        // Slot 0 shows the server name, or "/", instead of the root's own name; the later slots
        // are directory names.
        path[0] = _server != null ? _server : "/";
        for (int i = 1; i < list.size(); ++i)
        {
            path[i] = list.get(i).getName();
        }
        args.put("path", path);
        WebUIFile[] files = null;
        try
        {
            // A listing failure shows an empty directory instead of failing the dialog.
            files = _directory.listFiles();
        }
        catch (dlException e)
        {
            files = new WebUIFile[0];
        }
        // Each entry sent is a map holding only the name and whether it is a directory.
        Object[] arrayFiles = new Object[files.length];
        for (int i = 0; i < files.length; ++i)
        {
            Map<String, Object> file = new HashMap<String, Object>();
            file.put("name", files[i].getName());
            file.put("isdir", files[i].isDirectory());
            arrayFiles[i] = file;
        }
        args.put("files", arrayFiles);

        // Each filter becomes a map of description and extensions, in the order the filters were
        // added.
        Object[] arrayTypes = new Object[_filterExtensions.size()];
        for (int i = 0; i < _filterExtensions.size(); ++i)
        {
            String description = _filterDescriptions.get(i);
            String[] extensions = _filterExtensions.get(i);
            Map<String, Object> type = new HashMap<String, Object>();
            type.put("description", description);
            type.put("extensions", extensions);
            arrayTypes[i] = type;
        }
        args.put("types", arrayTypes);

        Object[] projectTypes = new Object[_projectFilterExtensions.size()];
        for (int i = 0; i < _projectFilterExtensions.size(); ++i)
        {
            String description = _projectFilterDescriptions.get(i);
            String[] extensions = _projectFilterExtensions.get(i);
            Map<String, Object> type = new HashMap<String, Object>();
            type.put("description", description);
            type.put("extensions", extensions);
            projectTypes[i] = type;
        }
        args.put("project_types", projectTypes);

        // With the index unset, the default type is 1 when there are at least two filters,
        // otherwise 0. For three filters, min(1, 2) gives 1; for a single filter, min(1, 0) gives
        // 0.
        if (_filterSelectionIndex > 0)
        {
            args.put("type", _filterSelectionIndex);
        }
        else
        {
            if (!diveFilter)
            {
                args.put("type", Math.min(1, _filterDescriptions.size() - 1));
            }
            else
            {
                args.put("type", Math.min(1, _projectFilterDescriptions.size() - 1));
            }
        }
        return HtmlUIClient.filechooser_create(args);
    }

    /**
     * Resends what changes during navigation: the path, the listing, the template fields and the
     * project. The labels and filter lists keep what create sent. Setters call it only once the
     * chooser is sent.
     */
    protected void update()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        List<WebUIFile> list = makePathList();
        Object[] path = new Object[list.size()];
        path[0] = _server != null ? _server : "/";
        for (int i = 1; i < list.size(); ++i)
        {
            path[i] = list.get(i).getName();
        }
        params.put("path", path);
        WebUIFile[] files = null;
        try
        {
            files = _directory.listFiles();
        }
        catch (dlException e)
        {
            files = new WebUIFile[0];
        }
        Object[] arrayFiles = new Object[files.length];
        for (int i = 0; i < files.length; ++i)
        {
            Map<String, Object> file = new HashMap<String, Object>();
            file.put("name", files[i].getName());
            file.put("isdir", files[i].isDirectory());
            arrayFiles[i] = file;
        }
        params.put("files", arrayFiles);
        params.put("report_template", _reportTemplate);
        params.put("template_info", _templateInfo);
        params.put("report_info", _reportInfo == null ? "" : _reportInfo.toString());
        params.put("project", _project);
        _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), params);
    }

    /**
     * Sends only the template text through a separate client call, leaving the listing untouched.
     */
    protected void updateTemplateInfo()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("template_info", _templateInfo);
        _client.filechooser_update_template_info(HtmlUIClientBase.htmlui_get_element(_id), params);
    }

    @Override
    public void setTitle(String title)
    {
        // An equal non-null value skips the client round trip; a null current title is never
        // treated as unchanged.
        if (_title != null && _title.equals(title))
            return;
        _title = title;
        if (_sent)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("title", _title);
            _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setActionLabel(String actionLabel)
    {
        // Same change check as setTitle.
        if (_actionLabel != null && _actionLabel.equals(actionLabel))
            return;
        _actionLabel = actionLabel;
        if (_sent)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action_label", _actionLabel);
            _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setSave(boolean save)
    {
        if (_save == save)
            return;
        _save = save;
        if (_sent)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("save", _save);
            _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    /**
     * Without a directory, the chooser opens at the directory the UI remembers for the project.
     * With one, that directory is shown and also stored as the project's remembered directory.
     * Either way the project becomes the UI's current project, and create reads these fields, so
     * this must come before send.
     */
    @Override
    public void setFileSystem(WebUIFileSystem system, String projectName, WebUIFile dir)
    {
        _fileSystem = system;
        _project = projectName;
        if (dir == null)
        {
            _directory = _fileSystem.createFileObject(_ui.getCurrentDir(projectName));
            _ui.setCurrentProject(projectName);
        }
        else
        {
            _directory = dir;
            _ui.setCurrentProject(projectName);
            _ui.setCurrentDir(projectName, dir.getPath());
        }
    }

    /**
     * Filters are read only by create, so filters added after sending reach the client only when
     * it is sent again.
     */
    @Override
    public void addFileFilter(String[] extensions, String description)
    {
        _filterExtensions.add(extensions);
        _filterDescriptions.add(description);
    }

    @Override
    public void addProjectFileFilter(String[] extensions, String description)
    {
        _projectFilterExtensions.add(extensions);
        _projectFilterDescriptions.add(description);
    }

    /**
     * Read only by create; values of 0 or below fall back to its default.
     */
    @Override
    public void setFileFilter(int selectionIndex)
    {
        _filterSelectionIndex = selectionIndex;
    }

    @Override
    public void setListener(WebUIFileChooser.Listener listener)
    {
        _listener = listener;
    }

    /**
     * Showing twice in a row throws from send, because the chooser is already sent.
     */
    @Override
    public void setVisible(boolean visible)
    {
        // Showing sends it to the "float" parent. Hiding removes the element and the overlay.
        _visible = visible;
        if (_visible)
        {
            send("float");
        }
        else
        {
            unsend(true);
        }
    }

    @Override
    public boolean isVisible()
    {
        return _visible;
    }

    /**
     * The client is told only whether a home directory exists; the path itself is used by the
     * onhome event.
     */
    @Override
    public void setHomedir(WebUIFile dir)
    {
        _homedir = dir;
        if (_sent)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("homedir", _homedir != null);
            _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    @Override
    public void setHomeProject(String project)
    {
        _homeProject = project;
        if (_sent)
        {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("home_project", _homeProject);
            _client.filechooser_update(HtmlUIClientBase.htmlui_get_element(_id), params);
        }
    }

    /**
     * The server name becomes the first path entry, so the whole view is refreshed.
     */
    @Override
    public void setServer(String server)
    {
        _server = server;
        if (_sent)
        {
            update();
        }
    }

    @Override
    public void refresh()
    {
        if (_sent)
        {
            update();
        }
    }

    @Override
    public void setReportTemplate(boolean reportTemplate)
    {
        _reportTemplate = reportTemplate;
        if (_sent)
        {
            update();
        }
    }

    @Override
    public void setTemplateInfo(String info)
    {
        // Template info has its own lighter client update instead of a full refresh.
        _templateInfo = info;
        if (_sent)
        {
            updateTemplateInfo();
        }
    }

    @Override
    public void setReportInfo(dlReportTemplate template)
    {
        // onselecttemplate tests each chosen template against this one.
        _reportInfo = template;
        if (_sent)
        {
            update();
        }
    }

    /**
     * Dispatches client events by name, and each branch returns, so one event runs one branch.
     * Names that match no branch are ignored.
     */
    @Override
    protected void fireEvent(String name, HtmlUIRequest request)
    {
        if (name.equals("onpathchange"))
        {
            // The index refers to the path list as last sent; for path [root, a, b], index 1 moves
            // the view to a.
            int[] params = getIntParameters(request, new String[] { PARAM_PATH_INDEX });
            if (params != null)
            {
                List<WebUIFile> list = makePathList();
                _directory = list.get(params[0]);
                update();
            }
            return;
        }
        if (name.equals("onopen"))
        {
            String[] params = request.getParameterValues(PARAM_FILE);
            if (params != null && params.length == 1)
            {
                String path = params[0];
                try
                {
                    // The name is resolved against the current directory. A directory is entered
                    // and shown; a file is reported to the listener together with the current
                    // project and the file's path.
                    WebUIFile file = _fileSystem.createFileObject(_directory, path);
                    if (file.isDirectory())
                    {
                        _directory = file;
                        update();
                    }
                    else
                    {
                        if (_listener != null)
                        {
                            String diveLine = file.getPath();
                            _listener.onOk(_project, diveLine);
                            // After onOk, the UI's current project remembers the file's parent
                            // path, including the trailing slash. "/r/x.dl" gives "/r/", and a
                            // path with no slash gives "/". This happens only when a listener is
                            // set.
                            int index = diveLine.lastIndexOf("/");
                            if (index < 0)
                            {
                                _ui.setCurrentDir(_ui.getCurrentProject(), "/");
                            }
                            else
                            {
                                _ui.setCurrentDir(_ui.getCurrentProject(),
                                        diveLine.substring(0, index + 1));
                            }
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, path, e));
                }
            }
            return;
        }
        if (name.equals("oncancel"))
        {
            if (_listener != null)
            {
                _listener.onCancel();
            }
            return;
        }
        if (name.equals("onhome"))
        {
            // The home project is used only if the file system accepts it. The home directory is
            // then used if it is still a directory; otherwise the view opens at the remembered
            // directory of whatever project is now current.
            if (_homeProject != null)
            {
                if (_fileSystem.setProject(_homeProject))
                {
                    _project = _homeProject;
                    _ui.setCurrentProject(_homeProject);
                }
            }
            if (_homedir != null && _homedir.isDirectory())
            {
                _directory = _homedir;
            }
            else
            {
                _directory = _fileSystem.createFileObject(_ui.getCurrentDir(_project));
            }
            update();
            return;
        }
        if (name.equals("ondelete"))
        {
            // Only plain files are passed to the listener for deletion. This method removes
            // nothing itself and doesn't refresh the listing.
            String[] params = request.getParameterValues(PARAM_FILE);
            if (params != null && params.length == 1)
            {
                String path = params[0];
                try
                {
                    WebUIFile file = _fileSystem.createFileObject(_directory, path);
                    if (!file.isDirectory())
                    {
                        if (_listener != null)
                        {
                            String diveLine = file.getPath();
                            _listener.onDelete(diveLine);
                        }
                    }
                }
                catch (NumberFormatException e)
                {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, path, e));
                }
            }
            return;
        }
        if (name.equals("onproject"))
        {
            String[] params = request.getParameterValues(PARAM_PROJECT);
            if (params != null && params.length == 1)
            {
                String project = params[0];
                // A project the file system rejects leaves the view unchanged; an accepted one
                // opens at its remembered directory.
                if (_fileSystem.setProject(project))
                {
                    _project = project;
                    _directory = _fileSystem.createFileObject(_ui.getCurrentDir(project));
                    _ui.setCurrentProject(project);
                    update();
                }
            }
            return;
        }
        if (name.equals("onselecttemplate"))
        {
            // The chosen template is loaded from its path and tested against _reportInfo. The
            // template text plus a compatibility line go to the client through setTemplateInfo. If
            // loading fails, the info already shown stays as it was.
            String[] params = request.getParameterValues(PARAM_FILE);
            if (params != null && params.length == 1)
            {
                String path = params[0];
                WebUIFile file = _fileSystem.createFileObject(_directory, path);
                try
                {
                    dlReportTemplate template = new dlReportTemplate(_envp, file.getPath());
                    dlReportTemplate.Compatibility compat = template.testCompatibility(_reportInfo);
                    this.setTemplateInfo(template.toString() + "\n"
                            + dlReportTemplate.compatibilityString(compat));
                }
                catch (errobj_exception e)
                {
                    // do nothing
                }
            }
        }
    }
}
