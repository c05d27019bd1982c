/*
 * Tests this package's DOM classes. ApelDOMParser is checked for putting a DTD into a document and
 * for collecting or throwing validation errors. DocumentImpl and ElementImpl are checked for child
 * and attribute edits, along with XMLWriter output, XMLException's message, and DocTypeInfo's
 * split of the prolog from the body. The tree tests build documents by hand and, after every edit,
 * compare each parent's child list with its first, last and sibling links, so the list and the
 * links must stay in step.
 */
package com.eltelor.common.dom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltelor.common.xml.XMLException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;

public class DomTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The DTD text starts with an XML declaration, and that declaration is dropped when the DTD's
     * declarations are put into the DOCTYPE.
     */
    private static final String DTD = "<?xml version=\"1.0\"?><!ELEMENT a (b)><!ELEMENT b (#PCDATA)>";
    /**
     * This document is valid except that a holds an undeclared c instead of b, which gives the two
     * errors counted below.
     */
    private static final String INVALID = "<?xml version=\"1.0\"?><!DOCTYPE a SYSTEM \"a.dtd\"><a><c/></a>";

    @Test
    public void dtdReplacesSystemReference() {
        // The SYSTEM reference is replaced by the DTD's declarations as an internal subset, while
        // XML with no DOCTYPE is returned unchanged.
        assertEquals("<!DOCTYPE a  [<!ELEMENT a (b)><!ELEMENT b (#PCDATA)>]><a/>",
                     ApelDOMParser.getInstance().dtdXmlComboStr(DTD, "<!DOCTYPE a SYSTEM \"a.dtd\"><a/>"));
        assertEquals("<a/>", ApelDOMParser.getInstance().dtdXmlComboStr(DTD, "<a/>"));
    }

    @Test
    public void parsesIntoThisPackagesDom() {
        // true asks for validation; the lenient instance made with false below reports nothing.
        ApelDOMParser parser = ApelDOMParser.getInstance(true);
        parser.parse(DTD, "<!DOCTYPE a SYSTEM \"a.dtd\"><a><b>text</b></a>");
        assertTrue(parser.getParseException().isEmpty());
        Element root = parser.getDocument().getDocumentElement();
        // The parser must build this package's ElementImpl nodes.
        assertTrue(root instanceof ElementImpl);
        assertEquals("text", root.getFirstChild().getFirstChild().getNodeValue());
    }

    @Test
    public void validationErrorsAreCollectedOrThrown() throws Exception {
        ApelDOMParser parser = ApelDOMParser.getInstance(true);
        parser.parse(DTD, INVALID);
        // parse collects the errors instead of throwing them, and it still builds the tree,
        // invalid child included.
        assertEquals(2, parser.getParseException().size());
        assertEquals("c", parser.getDocument().getDocumentElement().getFirstChild().getNodeName());
        try {
            // parseStrictly throws the very first collected error object.
            parser.parseStrictly(DTD, INVALID);
            fail();
        } catch (SAXParseException e) {
            assertSame(parser.getParseException().get(0), e);
        }
        // The errors of the parse before are not thrown again.
        parser.parseStrictly(DTD, "<!DOCTYPE a SYSTEM \"a.dtd\"><a><b>t</b></a>");
        assertTrue(parser.getParseException().isEmpty());

        // Without validation, the same invalid text gives no errors at all.
        ApelDOMParser lenient = ApelDOMParser.getInstance(false);
        lenient.parseStrictly(DTD, INVALID);
        assertTrue(lenient.getParseException().isEmpty());

        // The root is never closed, and this well-formedness error is also collected as a
        // SAXParseException rather than thrown.
        parser.parse(DTD, "<!DOCTYPE a SYSTEM \"a.dtd\"><a>");
        assertTrue(parser.getParseException().get(0) instanceof SAXParseException);
    }

    /**
     * Checks the child list against the expected order and checks every sibling, first and last
     * link, so any mismatch between the list and the links fails.
     */
    private static void assertChildren(Element parent, Node[] children) {
        assertEquals(children.length, parent.getChildNodes().getLength());
        Node previous = null;
        for (int i = 0; i < children.length; i++) {
            assertSame(children[i], parent.getChildNodes().item(i));
            assertSame(previous, children[i].getPreviousSibling());
            if (previous != null) assertSame(children[i], previous.getNextSibling());
            previous = children[i];
        }
        assertSame(children.length == 0 ? null : children[0], parent.getFirstChild());
        assertSame(previous, parent.getLastChild());
        if (previous != null) assertNull(previous.getNextSibling());
    }

    @Test
    public void childEditsKeepListAndLinksInStep() {
        Document doc = new DocumentImpl();
        Element root = doc.createElement("r");
        doc.appendChild(root);
        assertSame(root, doc.getDocumentElement());
        Node a = root.appendChild(doc.createElement("a"));
        Node b = root.appendChild(doc.createElement("b"));
        Node c = root.appendChild(doc.createElement("c"));
        // Inserts in the middle first, then before the first child, which is the case that must
        // move firstChild.
        Node x = root.insertBefore(doc.createElement("x"), b);
        assertChildren(root, new Node[] {a, x, b, c});
        Node first = root.insertBefore(doc.createElement("f"), a);
        assertChildren(root, new Node[] {first, a, x, b, c});

        // Removes from the middle, the head and the tail in turn; each of these touches different
        // links.
        root.removeChild(x);
        assertChildren(root, new Node[] {first, a, b, c});
        root.removeChild(first);
        assertChildren(root, new Node[] {a, b, c});
        root.removeChild(c);
        assertChildren(root, new Node[] {a, b});
        Node y = doc.createElement("y");
        // replaceChild returns the old node and puts the new one in its place.
        assertSame(a, root.replaceChild(y, a));
        assertChildren(root, new Node[] {y, b});
        // A node already in a tree leaves its place before it is added again.
        root.appendChild(y);
        assertChildren(root, new Node[] {b, y});
        // Appending b to another parent must take it out of root first.
        Element other = doc.createElement("o");
        other.appendChild(b);
        assertChildren(root, new Node[] {y});
        assertChildren(other, new Node[] {b});
        root.removeChild(y);
        // A removed node's parent is cleared.
        assertNull(y.getParentNode());
        other.appendChild(y);
        assertChildren(root, new Node[0]);
        assertChildren(other, new Node[] {b, y});
    }

    @Test
    public void attributesAreSetAndRead() {
        Element e = new DocumentImpl().createElement("e");
        assertEquals(0, e.getAttributes().getLength());
        e.setAttribute("id", "1");
        // The debug dump walks each attribute once.
        ApelDOMParser.getChildren((ElementImpl)e);
        // Setting an existing name replaces its value, so the map holds two attributes, not three.
        e.setAttribute("id", "2");
        e.setAttribute("name", "n");
        assertEquals("2", e.getAttribute("id"));
        assertNull(e.getAttribute("missing"));
        NamedNodeMap map = e.getAttributes();
        assertEquals(2, map.getLength());
        // Only the presence of both values is checked, not the map's order.
        String values = map.item(0).getNodeValue() + map.item(1).getNodeValue();
        assertTrue(values.equals("2n") || values.equals("n2"));
        // An index past the end gives null.
        assertNull(map.item(2));
    }

    /**
     * Builds r with an attribute, an empty child, and a child whose text holds a less-than sign.
     */
    private static Element sampleTree() {
        Document doc = new DocumentImpl();
        Element root = doc.createElement("r");
        doc.appendChild(root);
        root.setAttribute("a", "1");
        root.appendChild(doc.createElement("e"));
        Element t = doc.createElement("t");
        t.appendChild(doc.createTextNode("x<y"));
        root.appendChild(t);
        return root;
    }

    @Test
    public void writerPrintsPlainAndFormattedXml() throws Exception {
        Element root = sampleTree();
        XMLWriter writer = new XMLWriter((Document)root.getParentNode());
        // The text holding '<' is written as a CDATA section, and the empty element is written in
        // short form.
        String plain = "<r a=\"1\"><e/><t><![CDATA[x<y]]></t></r>";
        assertEquals(plain, writer.toString());
        // Formatted output indents each child by five spaces and puts every element on its own
        // line, while a text-only element stays on one line.
        assertEquals("<r a=\"1\">\n     <e/>\n     <t><![CDATA[x<y]]></t>\n</r>\n",
                     new XMLWriter().getPartialXML(root, true));

        File file = new File(tmp.getRoot(), "out.xml");
        // writeFile must write the same plain form that toString gives.
        writer.writeFile(file.getPath());
        assertEquals(plain, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void writerClosesEachStartTagOnceAndEscapesAttributes() {
        Document doc = new DocumentImpl();
        Element root = doc.createElement("r");
        doc.appendChild(root);
        root.setAttribute("q", "a\"&<b");
        root.appendChild(doc.createTextNode("x"));
        root.appendChild(doc.createElement("e"));
        root.appendChild(doc.createTextNode("y"));
        Element blank = doc.createElement("w");
        blank.appendChild(doc.createTextNode("  "));
        root.appendChild(blank);
        // Mixed text and elements must not close the start tag twice. Quote, ampersand and
        // less-than are escaped in attribute values. Whitespace-only text is dropped, leaving
        // separate start and end tags instead of the short form.
        assertEquals("<r q=\"a&quot;&amp;&lt;b\">x<e/>y<w></w></r>", new XMLWriter(doc).toString());
    }

    @Test
    public void xmlExceptionShowsElementAndCause() {
        Element t = (Element)sampleTree().getLastChild();
        XMLException e = new XMLException(t, new Exception("bad value"));
        // The message ends with the element written as XML, followed by the cause's message.
        assertTrue(e.getMessage().endsWith("\nThe following Element is invalid. \n<t><![CDATA[x<y]]></t>\n\nbad value"));
    }

    @Test
    public void docTypeInfoSplitsPrologFromXml() {
        // With a DOCTYPE, the prolog runs through the end of the DOCTYPE and the rest is the body.
        DocTypeInfo info = new DocTypeInfo("<?xml version=\"1.0\"?><!DOCTYPE book SYSTEM \"book.dtd\"><book/>");
        assertEquals("<?xml version=\"1.0\"?><!DOCTYPE book SYSTEM \"book.dtd\">", info.getProlog());
        assertEquals("<book/>", info.getNoPrologXML());

        // Without a DOCTYPE, getDocType is null and the prolog holds just the declaration; trim
        // allows for spacing around it.
        info = new DocTypeInfo("<?xml version=\"1.0\"?><a>x</a>");
        assertNull(info.getDocType());
        assertEquals("<?xml version=\"1.0\"?>", info.getProlog().trim());
        assertEquals("<a>x</a>", info.getNoPrologXML());

        // A version attribute on the root element is not taken for an XML declaration.
        info = new DocTypeInfo("<a version=\"2\"><b/></a>");
        assertNull(info.getXMLInfo());
        assertEquals("<a version=\"2\"><b/></a>", info.getNoPrologXML());

        // When there is no declaration, a version 1.0 declaration is put in front of the prolog.
        info = new DocTypeInfo("<!DOCTYPE html PUBLIC \"-//A//DTD X 1.0//EN\" \"x.dtd\"><html/>");
        assertEquals("<?xml version=\"1.0\"?><!DOCTYPE html PUBLIC \"-//A//DTD X 1.0//EN\" \"x.dtd\">", info.getProlog());
        assertEquals("<html/>", info.getNoPrologXML());

        // The internal subset is left out of both parts.
        info = new DocTypeInfo("<?xml version=\"1.0\"?><!DOCTYPE a SYSTEM \"a.dtd\" [<!ELEMENT a EMPTY>]><a/>");
        assertEquals("<?xml version=\"1.0\"?><!DOCTYPE a SYSTEM \"a.dtd\">", info.getProlog());
        assertEquals("<a/>", info.getNoPrologXML());
    }
}
