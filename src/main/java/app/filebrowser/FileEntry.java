/*
 * Holds a file's name and its storage document details.
 */
package app.filebrowser;

import app.storage.StorageDocument;

public class FileEntry {
    public String name;
    public StorageDocument details;
}
