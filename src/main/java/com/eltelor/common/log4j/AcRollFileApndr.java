package com.eltelor.common.log4j;

import java.io.IOException;

import org.apache.log4j.Layout;
import org.apache.log4j.RollingFileAppender;

/**
* Writes messages to a rolling file appender. Adds auto-creation of directories in path.  Overloads
* {@link RollingFileAppender#setFile} and {@link RollingFileAppender#setFile} to use
* auto-creation path.
*/

public class AcRollFileApndr extends RollingFileAppender {

/**
*   Initializes a newly created {@code AcRollFileApndr} object to write
* {@code String} messages to a file.
*/
        public AcRollFileApndr() {}

/**
* Creates and opens the file for logging
* and uses the layout provided.
* @param newLayout The layout format to use.
* @param newFileName The file name to use.
* @exception IOException Thrown if the file could not be written to
* for any reason.
*/
        public AcRollFileApndr(Layout newLayout, String newFileName) throws IOException {
            super(newLayout, newFileName);
        }

/**
* Creates and opens the file for logging
* and uses the layout provided.
* @param newLayout The layout format to use.
* @param newFileName The file name to use.
* @param newAppend Wether or not to append.
* @exception IOException Thrown if the file could not be written to
* for any reason.
*/
        public AcRollFileApndr(Layout newLayout, String newFileName, boolean newAppend)
        throws IOException {
            super(newLayout, newFileName, newAppend);
        }

/**
*   Creates the directories of the file and records its name; activateOptions opens it.
*   @param fileName The file name to use.
*/
        public synchronized void setFile(String fileName) {
            // A relative name is resolved against user.dir before its directories are created.
            String absPath = AcFileAppender.absolutePath(fileName);
            if ( !AcFileAppender.autoCreate(absPath) ) {
                // Closes any open writer, so output stops instead of going to the old file.
                reset();
                return;
            }

            super.setFile(absPath );
        }

/**
*   Creates the directories of the file, then opens it.
*   @param fileName The file name to use.
*   @param append Append to current file.
*/
        public synchronized void setFile(String fileName, boolean append) throws IOException {
            String absPath = AcFileAppender.absolutePath(fileName);
            if ( !AcFileAppender.autoCreate(absPath) ) {
                reset();
                return;
            }

            // In append mode RollingFileAppender starts the byte count at the existing file
            // length. Rollover then counts earlier contents: with a 900 KB file and a 1 MB limit,
            // it rolls after about 100 KB more.
            super.setFile(absPath, append);
        }
}
