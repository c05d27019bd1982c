/*
 * Checks reading and writing of apelprops property files. XMLProps reads the top-level properties,
 * the query-server groups and each server's connection groups. XMLPropertyHandler saves a file, a
 * bean element or a Properties object as XML. setUp writes a sample with two top-level properties
 * and one query server "qs1" holding two connections. assertGroups checks that content and is run
 * on both the original file and a saved copy, so a save followed by a read must give the same
 * groups.
 */
package com.eltelor.common.xml;

import static org.junit.Assert.assertEquals;

import com.eltelor.common.dom.DocumentImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLPropertyHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File file;

    @Before
    public void setUp() throws Exception {
        // The file names apelprops.dtd, which is not beside it: the library's copy is used.
        file = new File(tmp.getRoot(), "props.xml");
        // The Java literal puts the characters a\\b\nc\wd\q into the file, which assertGroups
        // expects to read as a, backslash, b, new line, c, space, d.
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
        // Properties nested inside queryserver and connection do not count here, so only host and
        // path are top-level.
        assertEquals(2, top.size());
        assertEquals("localhost", top.getProperty("host"));
        // \\ is a backslash, \n a new line, \w a space; an unknown escape is dropped.
        assertEquals("a\\b\nc d", top.getProperty("path"));

        Properties[] servers = props.getQueryServerProps();
        assertEquals(1, servers.length);
        assertEquals("qs1", servers[0].getProperty("qs"));

        // Connections are found by the server's qs value; an unknown value gives an empty array.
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
    public void savedFileReadsBackTheSame() throws Exception {
        String saved = new File(tmp.getRoot(), "saved.xml").getPath();
        // The original file is read and written to a new path; reading that copy must give the
        // same groups.
        new XMLPropertyHandler(file.getPath()).saveProperties(saved, "Saved", null);
        assertGroups(saved);
    }

    /**
     * Appends a new element with an optional text child to parent and returns it, so that callers
     * can nest further elements.
     */
    private static Element child(Document doc, Element parent, String name, String text) {
        Element child = doc.createElement(name);
        if (text != null) child.appendChild(doc.createTextNode(text));
        parent.appendChild(child);
        return child;
    }

    @Test
    public void savesBeanPropertiesFromElement() throws Exception {
        Document doc = new DocumentImpl();
        Element bean = doc.createElement("bean");
        doc.appendChild(bean);
        String saved = new File(tmp.getRoot(), "bean.xml").getPath();
        // beanName gives the path that saveProperties writes to.
        bean.setAttribute("beanName", saved);
        Element property = child(doc, bean, "property", null);
        child(doc, property, "name", "say");
        // Quotes, an ampersand, angle brackets and a tab must all survive the save and the reload
        // unchanged.
        child(doc, property, "value", "\"hi\" & <bye>\tnow");
        assertEquals(XML.buildTrueResult("apelprops.dtd"), new XMLPropertyHandler().saveProperties(bean));
        XMLProps props = new XMLProps();
        props.setPropFile(saved);
        assertEquals("\"hi\" & <bye>\tnow", props.getXMLProps().getProperty("say"));

        Properties value = new Properties();
        value.put("k", "a\"&<b");
        // In the value attribute, a"&<b is written as a&quot;&amp;&lt;b.
        assertEquals("<property name=\"k\" value=\"a&quot;&amp;&lt;b\"></property>",
                     new XMLPropertyHandler().getPropsAsXMLString(value));

        // The parent directory does not exist, so the save fails; this is reported as a false
        // result, not an exception.
        bean.setAttribute("beanName", new File(tmp.getRoot(), "missing/bean.xml").getPath());
        assertEquals(XML.buildFalseResult("apelprops.dtd"), new XMLPropertyHandler().saveProperties(bean));
    }

    @Test
    public void queryServerWithoutPropertiesKeepsItsConnections() throws Exception {
        // A query server with a connection but no property of its own.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" ?><!DOCTYPE apelprops SYSTEM \"apelprops.dtd\">\n"
            + "<apelprops><queryserver>"
            + "<connection><property name=\"user\" value=\"alice\" /></connection>"
            + "</queryserver></apelprops>\n").getBytes());
        String saved = new File(tmp.getRoot(), "saved.xml").getPath();
        new XMLPropertyHandler(file.getPath()).saveProperties(saved, null, null);
        XMLProps props = new XMLProps();
        props.setPropFile(saved);
        assertEquals(0, props.getXMLProps().size());
        Properties[] servers = props.getQueryServerProps();
        assertEquals(1, servers.length);
        // The server group exists but is empty, so its qs is null, and looking up connections with
        // it finds none.
        assertEquals(0, servers[0].size());
        assertEquals(0, props.getConnectionProps(servers[0].getProperty("qs")).length);
        // getMultiProps still keeps the connection: its first entry is a List whose first element
        // holds alice's properties.
        List server = (List)new XMLPropertyHandler(saved).getMultiProps().get(0);
        assertEquals("alice", ((Properties)server.get(0)).getProperty("user"));
    }

    @Test
    public void readsFromStream() throws Exception {
        // The constructor reads the properties from the stream; try-with-resources closes the
        // stream afterwards.
        try (InputStream in = new FileInputStream(file)) {
            Properties props = new XMLPropertyHandler(in).getProps();
            assertEquals("localhost", props.getProperty("host"));
        }
    }
}
