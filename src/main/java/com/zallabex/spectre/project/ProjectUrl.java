package com.zallabex.spectre.project;

import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.SpectreInternalError;

public class ProjectUrl implements Comparable<ProjectUrl> {
    
    private static final String PROJECT_PREFIX = "project://";
    
    private String _projectName;
    
    private ProjectPath _projectPath;
    
    
    public ProjectUrl(String projectName, ProjectPath elpath) {
        _projectName = projectName;
        _projectPath = elpath;
        // A relative path is accepted only when it carries context paths.
        if (!elpath.isAbsolute() && !elpath.hasContextPaths())
            throw new SpectreError("Paths in Project URLs must be absolute");
    }
    
    
    public ProjectUrl(String projectName, String elpathstr) {
        this(projectName, new ProjectPath(elpathstr));
    }
    
    
    public ProjectUrl(String urlstr) {
        
        // format must be "project://Name/path/element"
        if (urlstr == null)
            throw new SpectreInternalError("null url");
        
        if (!urlstr.startsWith(PROJECT_PREFIX))
            throw new SpectreError("missing 'project://' at start of url");
        
        int ix = urlstr.indexOf(ProjectPath.ROOT.toString(), PROJECT_PREFIX.length());
        if (ix < 0)
            throw new SpectreError("missing '" + ProjectPath.ROOT.toString() + "' after project name in url");
        
        String projectName = urlstr.substring(PROJECT_PREFIX.length(), ix);
        // The path text always starts with "/", so it is absolute or an extended "/:[...]" path,
        // and the absolute check in the other constructor is not needed here.
        String elpathstr = urlstr.substring(ix);
        
        _projectName = projectName;
        _projectPath = new ProjectPath(elpathstr);
    }
    
    
    public static boolean testString(String urlstr) {
        return (urlstr != null && urlstr.startsWith(PROJECT_PREFIX));
    }
    
    
    /**
     * Get the name of the project being referenced.
     * 
     * @return The name of the project being referenced
     */
    public String getProjectName() {
        return _projectName;
    }
    
    
    /**
     * Get the path within the referenced project.
     * 
     * @return The path of the referenced element within the project.
     */
    public ProjectPath getProjectPath() {
        return _projectPath;
    }
    
    
    /**
     * Join this url with a path. Creates a new ProjectUrl object which combines this one's path
     * with another path. This url is unchanged.
     * 
     * @param newPath
     *            The path to join to this one.
     * @return A new ProjectUrl joining this and newPath
     */
    public ProjectUrl join(ProjectPath newPath) {
        // The joined path must still be absolute or carry contexts, otherwise the constructor
        // throws.
        return new ProjectUrl(_projectName, _projectPath.join(newPath));
    }
    
    
    /**
     * Join this project url with another path.
     * 
     * @param newPathStr
     *            A string describing a new path to join with this one.
     * @return A new ProjectUrl joining this and newPath
     * @see ProjectPath#join(ProjectPath)
     */
    public ProjectUrl join(String newPathStr) {
        return this.join(new ProjectPath(newPathStr));
    }
    
    
    /**
     * Return the new {@link ProjectUrl} pointing to the the parent of this resource.
     * 
     * @return this's parent.
     */
    public ProjectUrl getParent() {
        // For a URL whose path is the root, ProjectPath.getParent throws.
        return new ProjectUrl(_projectName, _projectPath.getParent());
    }
    
    
    public ProjectUrl addReferenceTo(String newPathStr) {
        return new ProjectUrl(_projectName, _projectPath.addReferenceTo(newPathStr));
    }
    
    
    /**
     * Return the string description of this ProjectUrl. An ProjectUrl is expressed in the format
     * "project://Name/path/element".
     */
    @Override
    public String toString() {
        // The output has the same form that the string constructor parses.
        return PROJECT_PREFIX + _projectName + _projectPath.toString();
    }
    
    
    /**
     * Comparison for proper collation.
     * 
     * Urls are ordered by project name (case-insensitive) and, in the case of a tie, by path.
     * 
     * @param other
     *            The ProjectUrl object to compare with this one.
     */
    @Override
    public int compareTo(ProjectUrl other) {
        if (this == other)
            return 0;
        
        // sort by case-insensitive project name
        int projectComp = this._projectName.compareToIgnoreCase(other._projectName);
        if (projectComp != 0)
            return projectComp;
        
        // Path comparison ignores context paths, so URLs differing only there compare as 0.
        return this._projectPath.compareTo(other._projectPath);
    }
    
    
    /**
     * Tests two ProjectUrls for equality: project names are compared case-insensitively and paths
     * with {@link ProjectPath#equals(Object)}.
     * 
     * @param object
     *            The ProjectUrl to test.
     * @return true iff this and object are the same path in the same projects.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ProjectUrl))
            return false;
        ProjectUrl that = (ProjectUrl)object;
        return this._projectName.equalsIgnoreCase(that._projectName) && this._projectPath.equals(that._projectPath);
    }
    
    
    @Override
    public int hashCode() {
        // Both parts are case-folded in the same way as in equals, so equal URLs hash alike.
        return _projectName.toLowerCase().hashCode() + _projectPath.hashCode();
    }
    
}
