/*
 * Checks the XML helper class. The tests cover its self-test output, building boolean and integer
 * results and reading them back, DTD checks, reading string arrays, errors raised for the wrong
 * root tag, and the helpers that wrap text in CDATA or escape it. Documents are parsed with
 * XML.parse against the DTD text given inline in each test.
 */
package com.eltelor.common.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLTest {

    /**
     * BOOLEAN_DTD fits boolean results; INT_DTD fits an insertReturnValue holding a boolean
     * followed by an id.
     */
    private static final String BOOLEAN_DTD = "<!ELEMENT boolean (true|false)><!ELEMENT true EMPTY><!ELEMENT false EMPTY>";
    private static final String INT_DTD = "<!ELEMENT insertReturnValue (boolean, id)><!ELEMENT boolean (true|false)>"
        + "<!ELEMENT true EMPTY><!ELEMENT false EMPTY><!ELEMENT id (#PCDATA)>";

    @Test
    public void selfTestParsesCdataJoinedWithText() {
        // main prints to System.out; the output is captured and System.out is restored in finally,
        // so a failure cannot leave it redirected.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            XML.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The first printed line is the serialized document, and the second is its text with the
        // CDATA content joined to the text before it.
        String[] lines = printed.toString().split("\n");
        assertEquals("<?xml version=\"1.0\" ?><!DOCTYPE test [<!ELEMENT test (#PCDATA)>]>"
            + "<test>In the beginning was the CONS!!!!<![CDATA[foo]]></test>", lines[0]);
        assertEquals("In the beginning was the CONS!!!!foo", lines[1]);
    }

    @Test
    public void booleanResultsReadBack() throws Exception {
        assertTrue(XML.createBoolean(XML.parse(BOOLEAN_DTD, XML.buildTrueResult("boolean.dtd"))));
        assertFalse(XML.createBoolean(XML.parse(BOOLEAN_DTD, XML.buildFalseResult("boolean.dtd"))));

        Document trueInt = XML.parse(INT_DTD, XML.buildTrueIntResult(42, "int.dtd"));
        // getGid reads the id and checkBooleanInt reads the boolean, so the id is kept whether the
        // result is true or false.
        assertEquals(42, XML.getGid(trueInt));
        assertTrue(XML.checkBooleanInt(trueInt));
        Document falseInt = XML.parse(INT_DTD, XML.buildFalseIntResult(7, "int.dtd"));
        assertEquals(7, XML.getGid(falseInt));
        assertFalse(XML.checkBooleanInt(falseInt));
        // The id element is the last child of the root; both getters read the number from its
        // text.
        Element id = (Element)trueInt.getDocumentElement().getLastChild();
        assertEquals(42, XML.getIntValue(id));
        assertEquals(42L, XML.getLongValue(id));
    }

    @Test
    public void dtdTestFailsOnBadDtd() throws Exception {
        // The missing ")" makes this DTD malformed.
        String bad = "<!ELEMENT init (#PCDATA>";
        try {
            XML.testDTD(bad);
            fail();
        } catch (Exception e) {
            assertEquals("failed dtd test", e.getMessage());
        }
        try {
            XML.testDTD(bad, true);
            fail();
        } catch (Exception e) {
            assertEquals("failed dtd test", e.getMessage());
        }
        // A well-formed DTD passes the check without an exception.
        XML.testDTD("<!ELEMENT other EMPTY>", true);
    }

    @Test
    public void stringArrayReadsEscapedAndCdataText() throws Exception {
        String xml = "<!DOCTYPE stringArray SYSTEM \"s.dtd\"><stringArray><string>a &amp; b</string>"
            + "<string><![CDATA[<c>]]></string></stringArray>";
        Document doc = XML.parse("<!ELEMENT stringArray (string*)><!ELEMENT string (#PCDATA)>", xml);
        // The entity is decoded and the CDATA content is taken as it stands.
        assertArrayEquals(new String[] {"a & b", "<c>"}, XML.createStringArray(doc));
    }

    @Test
    public void wrongTagsThrowXMLException() throws Exception {
        // A boolean document is given where other root tags are expected; each error message
        // starts with the expected tag name in upper case.
        Document doc = XML.parse(BOOLEAN_DTD, XML.buildTrueResult("boolean.dtd"));
        try {
            XML.createStringArray(doc);
            fail();
        } catch (XMLException e) {
            assertTrue(e.getMessage().startsWith("Expected a STRINGARRAY tag"));
        }
        try {
            XML.getGid(doc);
            fail();
        } catch (XMLException e) {
            assertTrue(e.getMessage().startsWith("Expected a INSERTRETURNVALUE tag"));
        }
        try {
            XML.createBoolean(XML.parse(INT_DTD, XML.buildTrueIntResult(1, "int.dtd")));
            fail();
        } catch (XMLException e) {
            assertTrue(e.getMessage().startsWith("Expected a BOOLEAN tag"));
        }
    }

    @Test
    public void textHelpersWrapOnlyWhatNeedsIt() {
        // Plain text is left unwrapped, "&" leads to CDATA wrapping, a value already in CDATA is
        // not wrapped again, and null gives an empty element.
        assertEquals("<v>plain</v>", XML.asTagValue("v", "plain"));
        assertEquals("<v><![CDATA[a&b]]></v>", XML.asTagValue("v", "a&b"));
        assertEquals("<v><![CDATA[<x>]]></v>", XML.asTagValue("v", "<![CDATA[<x>]]>"));
        assertEquals("<v></v>", XML.asTagValue("v", null));
        assertEquals("<![CDATA[a>b]]>", XML.asValue("a>b"));
        assertEquals("", XML.asValue(null));
        // escape replaces <, ", > and & with entities.
        assertEquals("a &lt;&quot;b&quot;&gt; &amp;", XmlUtilities.escape("a <\"b\"> &"));
    }

    @Test
    public void nestedCdataEndIsEscapedAndUnwrapped() {
        // A "]]>" inside the content is written as "[[<" so the section does not close early:
        // "x]]>y" becomes "<![CDATA[x[[<y]]>", and unWrapCdata turns "[[<" back into "]]>" while
        // keeping the wrapper.
        String wrapped = XML.asCdata("x]]>y");
        assertEquals("<![CDATA[x[[<y]]>", wrapped);
        assertEquals("<![CDATA[x]]>y]]>", XML.unWrapCdata(wrapped));
        // Each occurrence is restored, two in this case.
        assertEquals("<![CDATA[a]]>b]]>c]]>", XML.unWrapCdata(XML.asCdata("a]]>b]]>c")));
        // An escape inside a nested section belongs to that section and stays.
        String nested = XML.asCdata(XML.asCdata("in]]>"));
        // The inner wrap turns "in]]>" into "in[[<" and closes the section with "]]>"; the outer
        // wrap escapes that closing "]]>" to "[[<". Unwrapping restores only the outer escape.
        assertEquals("<![CDATA[<![CDATA[in[[<[[<]]>", nested);
        assertEquals("<![CDATA[<![CDATA[in[[<]]>]]>", XML.unWrapCdata(nested));
    }
}
