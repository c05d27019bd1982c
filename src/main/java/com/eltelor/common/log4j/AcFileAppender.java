package com.eltelor.common.log4j;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;

/**
 * Writes messages to a file. Adds auto-creation of directories in path.  Overloads
 * {@link AcFileAppender#setFile} and {@link AcFileAppender#setFile} to use
 * auto-creation path.
 */

public class AcFileAppender extends FileAppender{
/**
 *   Initializes a newly created {@code AcFileAppender} object to
 *   publish messages in {@code String} format.
 */
    public AcFileAppender() {
        super();
    }

/**
 *   Initializes a newly created {@code AcFileAppender} object to write
 *   to the {@code fileName} file.
 *   @param newLayout {@code String} object used to format a
 *   {@code LoggingEvent} object into a printable {@code String}
 *   object.
 *   @param fileName The file to which to write.
 *   @param append {@code boolean} indication of whether write
 *   activity should be appended to the end of file contents or only
 *   to the file contents.
 *   @exception IOException Thrown if the file could not be written
 *   to for any reason.
 */
    public AcFileAppender(Layout newLayout, String fileName, boolean append) throws IOException {
        super(newLayout, fileName, append);
    }

/**
 *   Initializes a newly created {@code AcFileAppender} object to write
 *   to the {@code fileName} file.
 *   @param newLayout The {@code String} object used to format a
 *   {@code LoggingEvent} object into a printable {@code String}
 *   object.
 *   @param fileName The file to which to write.
 *   @exception IOException Thrown if the file could not be written
 *   to for any reason.
 */
    public AcFileAppender(Layout newLayout, String fileName) throws IOException {
        super(newLayout, fileName);
    }

/**
 *   Create directory {@code fileName} if it does not exits.
 *   @param fileName Destination file name to find directory.
 */
    public static boolean autoCreate(String fileName) {
        // Verify path
        File fi = new File(fileName);
        // setFile passes an absolute path, so a parent directory exists to test. A bare name would
        // give a null parent here.
        if ( !fi.getParentFile().exists() ) {
            // A false result means the file is not opened at all.
            if (!fi.getParentFile().mkdirs()) {
                return false;
            }
        }
        return true;
    }

/**
 *   Returns the absolute path of {@code fileName}, resolving relative
 *   names against the user's working directory.
 *   @param fileName The file name to resolve.
 */
    public static String absolutePath(String fileName)
    {
        File fi = new File(fileName);
        if (fi.isAbsolute()) {
            return fileName;
        } else {
            // For example, "logs/app.log" with user.dir "/srv" gives "/srv/logs/app.log".
            fi = new File(System.getProperty("user.dir"), fi.getPath());
            return fi.getAbsolutePath();
        }
    }
        
        
/**
 * Sets a new file and auto-creates a path if necessary.
 * Closes the old file and resets the count of bytes written.
 * @param fileName The name of the new file.
 * @param append Append to current file.
 */
    public synchronized void setFile(String fileName, boolean append)throws IOException {
        // reset() closes the previous writer before anything else. If directory creation fails,
        // the appender is left with no writer.
        reset();
        String absPath = absolutePath(fileName);
        if ( !autoCreate(absPath) ) {
            return;
        }
        setQWForFiles(new FileWriter(absPath, append));
        // The name is stored as given, not as the resolved absolute path.
        this.fileName=fileName;
        this.fileAppend=append;
    }
}
