/*
 * Holds a File for a Loader subclass; the constructor only stores it.
 */
package app.storage;

import java.io.File;

public final class FileLoader extends Loader {
    public final File file;

    public FileLoader(File file) {
        this.file = file;
    }
}
