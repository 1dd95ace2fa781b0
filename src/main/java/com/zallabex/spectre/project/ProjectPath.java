package com.zallabex.spectre.project;

import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path to a file or directory within a project.
 * 
 * A {@link ProjectPath} is a file or directory path within a project. The root is represented
 * by "/". Paths contain a filename and zero or more parent directories. A path may also carry a
 * list of context paths, written as "/:[...]" in front of the path itself.
 */
public class ProjectPath implements Comparable<ProjectPath> {
    
    /**
     * Root and separator are the same "/"; an absolute path is recognised only by this leading
     * character.
     */
    private static final String PATH_ROOT = "/";
    
    private static final String PATH_SEPS = "/";
    
    private static final char PATH_SEPC = '/';
    
    private static final String PATH_NOP = ".";
    
    private static final String PATH_PARENT = "..";
    
    /**
     * The separator is illegal inside a single component. Backslashes are illegal as well, but
     * normalize converts them to "/" before any component is checked. ':' is illegal too, so the
     * "/:[...]" prefix must be removed before a string reaches normalize.
     */
    private static final String ILLEGAL_PATH_CHARS = PATH_SEPS + "\\?*:|\"<>";
    
    
    /**
     * Split a path into its component names.
     * 
     * @param elemstring
     *            The path to split. It is assumed that is has already been normalized, so only
     *            slashes are used as separators.
     */
    private static List<String> elements(String elemstring) {
        if (elemstring.length() == 0)
            return new ArrayList<String>();
        // String.split drops trailing empty strings, so "a/b/" yields [a, b]. Interior empties
        // remain: "a//b" yields [a, "", b], and normalize removes them.
        return Arrays.asList(elemstring.split(PATH_SEPS));
    }
    
    
    // reserved Windows device names
    private static List<String> reserved = Arrays.asList("CON", "PRN", "AUX", "CLOCK$", "NUL", "COM1", "COM2", "COM3",
            "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7",
            "LPT8", "LPT9");
    
    
    /**
     * Check that a single element in the path (filename or directory name) is valid. May be called
     * repeatedly during normalization as parent directories are resolved.
     */
    private static void validateComponent(String name) {
        
        // check for illegal characters
        for (int i = 0; i < name.length(); i++)
            if (ILLEGAL_PATH_CHARS.indexOf(name.charAt(i)) >= 0)
                throw new SpectreError("invalid character " + name.charAt(i));
        
        // check for empty filename
        if (name.length() == 0)
            throw new SpectreError("invalid filename '" + name + "'");
        
        // trim extension
        int extIx = name.indexOf('.');
        // Only the part before the first dot is checked, so "con.txt" and "Con.tar.gz" are both
        // rejected as "CON".
        String namenoext = extIx >= 0 ? name.substring(0, extIx) : name;
        
        namenoext = namenoext.toUpperCase();
        if (reserved.indexOf(namenoext) >= 0)
            throw new SpectreError("invalid filename '" + name + "'");
    }
    
    
    /**
     * Check that a file name is a valid name, and not "." or "..", which are not valid names but
     * which are resolved to current or parent directory during normalization.
     */
    public static void validateFilename(String name) {
        validateComponent(name);
        // "." and ".." pass validateComponent because normalize must let them through. A bare file
        // name gets this extra check.
        if (name.equals(PATH_NOP) || name.equals(PATH_PARENT))
            throw new SpectreError("invalid filename '" + name + "'");
    }
    
    
    /**
     * Normalize a file path.
     * 
     * This resolves "./", "../", and trailing slashes, and rejects illegal path names. It does
     * its own processing and never touches the filesystem or OS.
     * 
     * Both slashes and backslashes are interpreted as directory separators.
     * 
     * @param filePath
     *            A file path string to be normalize.
     * @return The normalized file path
     */
    private static String normalize(String filePath) {
        
        if (filePath.length() == 0) {
            throw new SpectreError("path is empty");
        }
        
        // The path is converted to forward slashes first, so every later step only needs to split
        // on "/".
        String path = filePath.replace('\\', '/');
        
        // strip off the root if we have one
        boolean root = path.startsWith(PATH_ROOT);
        if (root)
            path = path.substring(PATH_ROOT.length());
        
        // split it up
        List<String> elements = new ArrayList<String>(elements(path));
        
        // iterate over elements
        int pos = 0;
        while (pos < elements.size()) {
            
            String elem = elements.get(pos);
            
            // drop any occurrences of . and empty elements after the first
            if (elem.equals(PATH_NOP) || (elem.length() == 0 && pos != 0)) {
                elements.remove(pos);
                continue;
            }
            
            // if we have .. drop this and the previous element
            if (elem.equals(PATH_PARENT)) {
                // A ".." at position 0, or one after another "..", stays in the list and goes on
                // to validateComponent, which accepts it.
                if (pos != 0) {
                    // If the previous one is a .. then we leave this structure
                    // in the path. A rooted path is rejected later.
                    if (!elements.get(pos - 1).equals(PATH_PARENT)) {
                        elements.remove(pos - 1);
                        elements.remove(pos - 1);
                        // After both removals, the element that followed ".." sits at pos - 1.
                        // Example: [a, b, .., c] at pos 2 becomes [a, c] with pos 1, so "c" is
                        // checked next.
                        pos--;
                        continue;
                    }
                }
            }
            
            try {
                validateComponent(elem);
            } catch (SpectreError se) {
                throw new SpectreError(se.getMessage() + " in path " + filePath, se);
            }
            
            pos++;
            
        } // end of while loop
          
        // if we're a root we cannot have leading .. elements
        if (root) {
            // Interior ".." elements were removed together with their predecessor, so only leading
            // ones can remain here. Example: "/a/../.." leaves [..] and throws.
            if (elements.size() > 0 && elements.get(0).equals(PATH_PARENT))
                throw new SpectreError("path tries to reach parent of root: " + filePath);
        }
        // if a relative path, we cannot have an empty string. Assume "."
        
        else {
            if (elements.size() == 0) {
                // A relative path that cancels out completely, such as "a/..", becomes ".".
                elements.add(".");
            }
        }
        
        // rebuild path
        StringBuffer rpath = new StringBuffer();
        if (root)
            rpath.append(PATH_ROOT);
        
        for (int ix = 0; ix < elements.size(); ix++) {
            if (ix != 0)
                rpath.append(PATH_SEPS);
            rpath.append(elements.get(ix));
        }
        
        return rpath.toString();
    }
    
    
    private String _path;
    
    /**
     * Context paths describe the context in which a path is relevant. They are listed outermost
     * first.
     */
    private List<String> _contextPaths;
    
    /**
     * A display string combining the _contextPaths and the _path.
     */
    private String _contextsPlusPath;
    
    
    /**
     * Create a new root path.
     */
    public ProjectPath() {
        // A root path has no context paths, so _contextPaths stays null here.
        _path = PATH_ROOT;
    }
    
    /**
     * Create a new path from a string form. The specified string is normalized - trailing slashes
     * are elided, redundant slashes are coalesced and "/." and "/../" are resolved.
     * 
     * A path string may be an extended path starting with "/:" and a bracketed list of quoted
     * strings describing context paths.
     */
    public ProjectPath(String path) {
        // The context list must be removed before normalize, because normalize would reject the
        // ':' in "/:[". Example: "/:[\"/x\"]/b" gives context list ["/x"] and path "/b".
        if (path.startsWith("/:[")) {
            // look for an annotated list of context strings
            String[] holder = new String[] { path };
            _contextPaths = StringCollectionSerialization.decodeList(holder, "/:".length());
            // decodeList has replaced holder[0] with the text after the closing ']'.
            _path = normalize(holder[0]);
            updateContextsPlusPathDisplayString();
        }
        
        else {
            _path = normalize(path);
        }
    }
    
    
    /**
     * The root path.
     */
    public final static ProjectPath ROOT = new ProjectPath();
    
    
    /**
     * Return the file/directory name at the end of a path.
     * 
     * @return The final segment of the path (without slashes)
     */
    public String getFilename() {
        // the root returns "/"
        if (_path.equals(PATH_ROOT))
            return PATH_ROOT;
        int lastSlash = _path.lastIndexOf(PATH_SEPC);
        // For a relative path without a slash, lastIndexOf returns -1, so the whole path is
        // returned.
        return _path.substring(lastSlash + 1);
    }
    
    
    /**
     * Join this path with another. If the specified path is an absolute path (and this path has no
     * context paths) or the specified path has context paths, it is returned as the new path.
     * Otherwise this path is joined to the location specified by the argument.
     * 
     * @param path
     *            The path to join to this path
     * @return A new path which is this path joined to a path specified as an argument.
     */
    public ProjectPath join(ProjectPath path) {

        // simple cases
        if (((path.isAbsolute() && !hasContextPaths())) || path.hasContextPaths())
            return path;
        if (hasContextPaths()) {
            String fullPath;
            if (path.isAbsolute()) {
                fullPath = path._path;
            }
            else {
                // The context paths are not part of fullPath. They are copied into the result
                // below, so the new path keeps this path's contexts without sharing the list
                // object.
                fullPath = (_path.equals(PATH_ROOT) ? "" : _path) + PATH_SEPC + path._path;
            }
            ProjectPath joinedPath = new ProjectPath(fullPath);
            joinedPath._contextPaths = new ArrayList<String>(_contextPaths);
            joinedPath.updateContextsPlusPathDisplayString();
            return joinedPath;
        }
        
        // This case is handled separately so that "/" plus "/" plus "a" does not produce "//a",
        // which normalize rejects.
        if (_path.equals(PATH_ROOT))
            return new ProjectPath(PATH_ROOT + path.toString());
        
        // Neither path has contexts here, so toString() is the plain path. Example: "/a" joined
        // with "../b" gives "/a/../b", which normalizes to "/b".
        return new ProjectPath(this.toString() + PATH_SEPC + path.toString());
    }
    
    
    /**
     * Join this path with a string representation of a path. See the documentation for the
     * join(ProjectPath) method.
     * 
     * @param path
     *            The string representation of a ProjectPath to join to this one.
     * @return A new ProjectPath joining this path to the path specifid as an argument.
     * @see ProjectPath#join(ProjectPath)
     */
    public ProjectPath join(String path) {
        return join(new ProjectPath(path));
    }
    
    
    /**
     * Get the parent path of this path. It is equivalant to path.join("..").
     * 
     * @return A new ProjectPath to the parent of this path.
     */
    public ProjectPath parent() {
        // For the root this builds "/..", which throws. For a relative "a" it yields ".", and for
        // "." it yields "..".
        return join("..");
    }
    
    
    /**
     * Update the display string (_contextsPlusPath) for a path.
     */
    private void updateContextsPlusPathDisplayString() {
        _contextsPlusPath = "/:" + StringCollectionSerialization.encodeList(_contextPaths) + _path;
    }
    
    
    public ProjectPath dropContextPaths() {
        return new ProjectPath(_path);
    }
    
    public boolean hasContextPaths() {
        return _contextPaths != null && !_contextPaths.isEmpty();
    }
    
    
    /**
     * Builds a path whose context list is this path's contexts, then this path, then the new
     * path's own contexts, outermost first. Example: "/a" with reference "/c" gives
     * "/:[\"/a\"]/c".
     */
    public ProjectPath addReferenceTo(String path) {
        if (!isAbsolute() && !hasContextPaths()) {
            throw new IllegalArgumentException("Path not absolute and has no contexts: " + this.toString());
        }
        // The argument may itself carry contexts, which are appended after this path's.
        ProjectPath newPath = new ProjectPath(path);
        List<String> paths = new ArrayList<String>();
        if (hasContextPaths())
            paths.addAll(_contextPaths);
        paths.add(_path);
        if (newPath.hasContextPaths())
            paths.addAll(newPath._contextPaths);
        newPath._contextPaths = paths;
        newPath.updateContextsPlusPathDisplayString();
        return newPath;
    }
    
    
    /**
     * Return the new {@link ProjectPath} pointing to the the parent of this resource.
     * 
     * @return This's parent.
     */
    public ProjectPath getParent() {
        return join("..");
    }
    
    
    /**
     * Test if a path is absolute within a project, i.e. starts with "/".
     * 
     * @return true if a this path is absolute.
     */
    public boolean isAbsolute() {
        return _path.startsWith("/");
    }
    
    
    /**
     * Test if this path is a descendant of a specific parent path. This returns true if this
     * path points to the parent or is below that path. Names are compared case-insensitively.
     * 
     * @param parentPath
     *            The parentPath to test against.
     * @return true if this path is a descendant of parentPath
     */
    public boolean isDescendantOf(ProjectPath parentPath) {
        
        if (!isAbsolute()) {
            throw new SpectreInternalError("not absolute: " + this.toString());
        }
        if (!parentPath.isAbsolute()) {
            throw new SpectreInternalError("not absolute: " + parentPath.toString());
        }
        
        // Context lists must match exactly, and List.equals compares them case-sensitively, unlike
        // the path itself.
        if (hasContextPaths() != parentPath.hasContextPaths()) {
            return false;
        }
        
        if (hasContextPaths()) {
            if (!_contextPaths.equals(parentPath._contextPaths)) {
                return false;
            }
        }
        
        String ppath = parentPath._path;
        
        // simple notion of descendant, that we'll refine
        if (!_path.regionMatches(true, 0, ppath, 0, ppath.length())) {
            // regionMatches returns false when _path is shorter than ppath, so a shorter path is
            // never a descendant.
            return false;
        }
        
        // if the path matches and _path is the same length then we're the parent
        if (_path.length() == ppath.length())
            return true;
        
        // make sure the prefix ends at a component boundary, so that "/build/java" does not
        // count as a parent of "/build/java2". The root "/" is a parent of everything.
        return ppath.equals("/") || _path.charAt(ppath.length()) == '/';
    }
    
    
    /**
     * Find a relative path that leads from this path to another path.
     * 
     * @param rpath
     *            The absolute target path.
     * @return The relative path from this path to rpath, or "." if they are the same.
     */
    public ProjectPath relativePathTo(ProjectPath rpath) {
        
        if (!this.isAbsolute())
            throw new SpectreInternalError("not absolute: " + this.toString());
        if (!rpath.isAbsolute())
            throw new SpectreInternalError("not absolute: " + rpath.toString());
        
        // Only the presence of contexts is checked, not their contents, and the result carries no
        // contexts.
        if (hasContextPaths() != rpath.hasContextPaths())
            throw new SpectreInternalError("Mismatched contexts: " + this.toString() + " and " + rpath.toString());
        
        // split off the the subpath from the root
        List<String> thisList = elements(this._path.substring(PATH_ROOT.length()));
        // For the root, substring gives "", which elements() turns into an empty list.
        List<String> rpathList = elements(rpath._path.substring(PATH_ROOT.length()));
        
        // work forward so long as the paths are the same
        int ix;
        for (ix = 0; ix < thisList.size() && ix < rpathList.size(); ix++) {
            // Elements are compared case-insensitively, matching isDescendantOf and equals.
            if (!thisList.get(ix).equalsIgnoreCase(rpathList.get(ix)))
                break;
        }
        
        // this is the index of the first differing element
        int commonr = ix;
        
        List<String> resultList = new ArrayList<String>();
        
        // .. back up from here to the common element
        for (; ix < thisList.size(); ix++)
            resultList.add(PATH_PARENT);
        
        // Now forwared from the common element to the target
        for (ix = commonr; ix < rpathList.size(); ix++)
            resultList.add(rpathList.get(ix));
        
        // empty means the current path
        if (resultList.size() == 0)
            return new ProjectPath(PATH_NOP);
        
        // rebuild path
        StringBuffer rpath2 = new StringBuffer();
        for (ix = 0; ix < resultList.size(); ix++) {
            if (ix != 0)
                rpath2.append(PATH_SEPS);
            rpath2.append(resultList.get(ix));
        }
        
        // Example: from "/a/b/c" to "/a/d" the common prefix is one element, giving "../../d".
        return new ProjectPath(rpath2.toString());
    }
    
    
    /**
     * The string representation of a path is the normalized path within a project. Context
     * paths are listed in [] prior to the path itself, following a "/:" prefix.
     */
    @Override
    public String toString() {
        // _contextsPlusPath is set whenever contexts are present. A "/:[]" prefix leaves an empty
        // list, so the plain path is printed.
        if (hasContextPaths())
            return _contextsPlusPath;
        else
            return _path;
    }
    
    
    /**
     * Compare performs a case-independent sorting comparison for paths. Context paths are not
     * considered.
     */
    @Override
    public int compareTo(ProjectPath other) {
        // Can return 0 for paths that equals() treats as different, when they differ only in their
        // context paths.
        return _path.compareToIgnoreCase(other._path);
    }
    
    
    /**
     * Tests two ProjectPaths for equality by comparing their string forms, including any context
     * paths, case-insensitively.
     * 
     * @param object
     *            The ProjectPath to test.
     * @return true iff this and object are the same path.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ProjectPath))
            return false;
        ProjectPath that = (ProjectPath)object;
        return this.toString().equalsIgnoreCase(that.toString());
    }
    
    
    /**
     * Hashcode for proper use in hash tables
     */
    @Override
    public int hashCode() {
        // Lower-cased so that paths equal under equalsIgnoreCase produce the same hash.
        return this.toString().toLowerCase().hashCode();
    }
    
}
