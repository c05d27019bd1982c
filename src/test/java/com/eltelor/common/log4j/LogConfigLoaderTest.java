/*
 * Tests LogConfigLoader and the AcFileAppender and AcRollFileApndr appenders using log4j
 * configuration files written into a temporary folder. Each test starts from a reset
 * configuration. The appender files lie in sub folders that do not exist yet, and messages are
 * logged through Categories and read back from those files. Other tests cover the fallback order
 * for a broken default file and a missing custom file.
 */
package com.eltelor.common.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;
import org.apache.log4j.PatternLayout;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogConfigLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void setUp() {
        // The reset keeps appenders added by an earlier test from writing into this test's files.
        BasicConfigurator.resetConfiguration();
        dir = tmp.getRoot();
    }

    /**
     * Both appenders log the eltelor category into folders a and b, which the appenders must
     * create themselves. MaxBackupIndex 2 limits the roll file to two backups.
     */
    private void writeConfig(String name, String maxFileSize) throws Exception {
        String layout = "<layout class=\"org.apache.log4j.PatternLayout\">"
            + "<param name=\"ConversionPattern\" value=\"%c %m%n\"/></layout>";
        write(name, "<?xml version=\"1.0\" ?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
            + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
            + "<appender name=\"app\" class=\"com.eltelor.common.log4j.AcFileAppender\">"
            + "<param name=\"File\" value=\"" + dir + "/a/app.log\"/>" + layout + "</appender>\n"
            + "<appender name=\"roll\" class=\"com.eltelor.common.log4j.AcRollFileApndr\">"
            + "<param name=\"File\" value=\"" + dir + "/b/roll.log\"/>"
            + "<param name=\"MaxFileSize\" value=\"" + maxFileSize + "\"/>"
            + "<param name=\"MaxBackupIndex\" value=\"2\"/>" + layout + "</appender>\n"
            + "<category name=\"eltelor\"><appender-ref ref=\"app\"/><appender-ref ref=\"roll\"/></category>\n"
            + "</log4j:configuration>\n");
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes());
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void loadsConfigurationIntoBothAppendersNewFolders() throws Exception {
        writeConfig("log4j.xml", "1MB");
        PrintStream err = System.err;
        ByteArrayOutputStream warnings = new ByteArrayOutputStream();
        System.setErr(new PrintStream(warnings, true));
        try {
            // The class passed in is where a fallback resource of the same name is looked for, as
            // the fallback test shows.
            new LogConfigLoader(dir.getPath(), "log4j.xml", LogConfigLoaderTest.class).loadDefault();
        } finally {
            System.setErr(err);
        }
        // Empty standard error means log4j accepted both appender classes and all their params.
        assertEquals("", warnings.toString());

        Categories.sql().info("select done");
        // The logger name eltelor.data.db lies below eltelor, so both files receive the message.
        assertTrue(read("a/app.log").contains("eltelor.data.db select done"));
        assertTrue(read("b/roll.log").contains("eltelor.data.db select done"));
    }

    @Test
    public void attributesSplitOverLinesStayApart() throws Exception {
        // A line break separates the name and class attributes, and both must still be read.
        write("log4j.xml", "<?xml version=\"1.0\" ?>\n<!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\">\n"
            + "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
            + "<appender name=\"split\"\nclass=\"org.apache.log4j.ConsoleAppender\">"
            + "<layout class=\"org.apache.log4j.PatternLayout\"/></appender>\n"
            + "<category name=\"eltelor\"><appender-ref ref=\"split\"/></category>\n"
            + "</log4j:configuration>\n");
        new LogConfigLoader(dir.getPath(), "log4j.xml", LogConfigLoaderTest.class).loadDefault();
        assertNotNull(Category.getInstance("eltelor").getAppender("split"));
    }

    @Test
    public void rollFileRollsAtItsSize() throws Exception {
        writeConfig("log4j.xml", "1KB");
        new LogConfigLoader(dir.getPath(), "log4j.xml", LogConfigLoaderTest.class).loadDefault();
        // A hundred lines of well over twenty bytes each pass 1KB more than twice, so both backups
        // exist and a third is never made.
        for (int i = 0; i < 100; i++) {
            Categories.app().info("message number " + i);
        }
        // The current file stays near the limit and holds the last message, which was written
        // after the last roll.
        assertTrue(new File(dir, "b/roll.log").length() <= 1100);
        assertTrue(new File(dir, "b/roll.log.2").exists());
        assertFalse(new File(dir, "b/roll.log.3").exists());
        assertTrue(read("b/roll.log").contains("message number 99"));
    }

    @Test
    public void appendersBuiltWithConstructorsCreateTheirFolders() throws Exception {
        // Even when built without a configuration file, each appender must create its missing
        // folder.
        AcFileAppender file = new AcFileAppender(new PatternLayout("%m%n"), dir + "/c/x.log");
        AcRollFileApndr roll = new AcRollFileApndr(new PatternLayout("%m%n"), dir + "/d/y.log", true);
        Categories.ui().addAppender(file);
        Categories.ui().addAppender(roll);
        // The message must reach both appenders that were added to ui.
        Categories.uiView().warn("drawn");
        // Closing the appenders flushes the files before they are read.
        file.close();
        roll.close();
        assertEquals("drawn", read("c/x.log").trim());
        assertEquals("drawn", read("d/y.log").trim());
    }

    @Test
    public void badDefaultFileFallsBackToJarResourceThenBasic() throws Exception {
        // The truncated default file cannot be parsed, so the loader falls back to a resource of
        // the same name beside the given class; that resource defines an appender named jarred.
        write("test-log4j.xml", "<log4j:configuration");
        new LogConfigLoader(dir.getPath(), "test-log4j.xml", LogConfigLoaderTest.class).loadDefault();
        assertNotNull(Category.getInstance("eltelor").getAppender("jarred"));

        BasicConfigurator.resetConfiguration();
        // No resource of that name beside String: the basic configuration is the last resort.
        new LogConfigLoader(dir.getPath(), "test-log4j.xml", String.class).loadDefault();
        assertTrue(Category.getRoot().getAllAppenders().hasMoreElements());
        // The basic configuration puts an appender on the root category only.
        assertFalse(Category.getInstance("eltelor").getAllAppenders().hasMoreElements());
    }

    @Test
    public void missingCustomFileLeavesConfigurationInPlace() throws Exception {
        writeConfig("log4j.xml", "1MB");
        LogConfigLoader loader = new LogConfigLoader(dir.getPath(), "log4j.xml", LogConfigLoaderTest.class);
        loader.loadDefault();
        // Loading a custom file that does not exist keeps the appenders already configured.
        loader.load("missing.xml");
        assertNotNull(Category.getInstance("eltelor").getAppender("app"));
        assertNotNull(Category.getInstance("eltelor").getAppender("roll"));
    }
}
