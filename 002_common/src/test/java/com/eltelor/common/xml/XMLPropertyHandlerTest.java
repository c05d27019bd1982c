package com.eltelor.common.xml;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLPropertyHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File file;

    @Before
    public void setUp() throws Exception {
        // The file names apelprops.dtd, which is not beside it: the library's copy is used.
        file = new File(tmp.getRoot(), "props.xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\" ?><!DOCTYPE apelprops SYSTEM \"apelprops.dtd\">\n"
            + "<apelprops>\n"
            + "  <property name=\"host\" value=\"localhost\" />\n"
            + "  <property name=\"path\" value=\"a\\\\b\\nc\\wd\\q\" />\n"
            + "  <queryserver>\n"
            + "    <property name=\"qs\" value=\"qs1\" />\n"
            + "    <connection><property name=\"user\" value=\"alice\" /></connection>\n"
            + "    <connection><property name=\"user\" value=\"bob\" /></connection>\n"
            + "  </queryserver>\n"
            + "</apelprops>\n").getBytes());
    }

    private void assertGroups(String path) {
        XMLProps props = new XMLProps();
        props.setPropFile(path);
        Properties top = props.getXMLProps();
        assertEquals(2, top.size());
        assertEquals("localhost", top.getProperty("host"));
        // \\ is a backslash, \n a new line, \w a space; an unknown escape is dropped.
        assertEquals("a\\b\nc d", top.getProperty("path"));

        Properties[] servers = props.getQueryServerProps();
        assertEquals(1, servers.length);
        assertEquals("qs1", servers[0].getProperty("qs"));

        Properties[] connections = props.getConnectionProps("qs1");
        assertEquals(2, connections.length);
        assertEquals("alice", connections[0].getProperty("user"));
        assertEquals("bob", connections[1].getProperty("user"));
        assertEquals(0, props.getConnectionProps("other").length);
    }

    @Test
    public void readsAllPropertyGroups() {
        assertGroups(file.getPath());
    }

    @Test
    public void savedFileReadsBackTheSame() {
        String saved = new File(tmp.getRoot(), "saved.xml").getPath();
        new XMLPropertyHandler(file.getPath()).saveProperties(saved, "Saved", null);
        assertGroups(saved);
    }

    @Test
    public void readsFromStream() throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            Properties props = new XMLPropertyHandler(in).getProps();
            assertEquals("localhost", props.getProperty("host"));
        }
    }
}
