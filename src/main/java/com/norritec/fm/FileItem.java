package com.norritec.fm;

/**
 * One entry of a folder listing: a sub-folder with its entry count, or a file with its size.
 */
public class FileItem {
    public String name;
    public boolean isDirectory;
    public long lastModified;
    public int itemCount;
    public long length;

    public void setDirectory(String name, long lastModified, int itemCount) {
        this.name = name;
        this.isDirectory = true;
        this.lastModified = lastModified;
        this.itemCount = itemCount;
    }

    public void setFile(String name, long lastModified, long length) {
        this.name = name;
        this.isDirectory = false;
        this.lastModified = lastModified;
        this.length = length;
    }
}
