/*
 * Immutable description of a file or directory entry, created only within its package. It stores
 * the parent path and the name separately and joins them on demand.
 */
package com.zallabex.diveline2;

public final class FileInfo {

    private String parent;
    private String name;
    private boolean directory;
    private int sizeInKilobytes;
    private long modifiedTime;

    FileInfo(String parent, String name, boolean directory, int sizeInKilobytes, long modifiedTime) {
        this.parent = parent;
        this.name = name;
        this.directory = directory;
        this.sizeInKilobytes = sizeInKilobytes;
        this.modifiedTime = modifiedTime;
    }

    public String getPath() {
        // The path is joined with combinePaths on each call, so an empty parent yields the bare
        // name, a root parent yields "/name", and an absolute name overrides the parent.
        return DiveLineUtil.combinePaths(parent, name);
    }

    public String getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public boolean isDirectory() {
        return directory;
    }

    public int getSizeInKilobytes() {
        return sizeInKilobytes;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    @Override
    public String toString() {
        return FileInfo.class.getSimpleName() + "[" + getPath() + "]";
    }

}
