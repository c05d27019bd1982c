package com.eltelor.common.xml;

import com.eltelor.common.dom.ApelDOMParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class of static functions for common handling of XML.
 */
public class XML {
    /**
     * Shared counter for continuation ids. It starts at 0 and grows by one per addContinuation
     * call for the life of the class.
     */
    private static int cont_id = 0;
    public static final String XML_DECL = "<?xml version=\"1.0\" ?>";
    private static final String CDATA_START = "<![CDATA[";
    private static final String CDATA_END = "]]>";
    /**
     * Stands in for "]]>" inside wrapped values, because a literal "]]>" would close the CDATA
     * section early. unWrapCdata turns it back. Both markers are 3 characters long, so swapping
     * one for the other keeps every later index valid.
     */
    private static final String CDATA_ESCAPE = "[[<";
    /**
     * Static and shared: testDTD(String, boolean) sets it, and every later parse and parseStrictly
     * call uses it. One call therefore changes validation for all callers.
     */
    private static boolean parseValidate = true;

    public static synchronized String getDTD(Class resourceClass, String dtdName)
        throws IOException
    {
        return document(resourceClass, dtdName);
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab". Empty input gives "". The stream is
     * left open for the caller.
     */
    public static synchronized String document(InputStream in)
        throws IOException
    {
        BufferedReader rdr;
        rdr = new BufferedReader(new InputStreamReader(in));
        String line = "";
        String document = "";

        while ((line = rdr.readLine()) != null)
            document = document + line;

        return document;
    }

    public static synchronized String document(Class resourceClass, String name)
        throws IOException
    {
        // Class.getResource returns null for a name it cannot find, and openStream then throws
        // NullPointerException.
        InputStream in = resourceClass.getResource(name).openStream();

        String doc = XML.document(in);

        in.close();

        return doc;
    }

    public static synchronized void testDTD(String dtdString)
        throws Exception
    {
        String document = "";

	//Create internal prolog
        document = document + createProlog("init", dtdString, true);
        document = document + "<init>test the dtd</init>";
	
        try {
            // The DTD under test does not declare the root init, so the document is parsed without
            // validation: a mistake in the DTD's own markup makes the parse throw.
            ApelDOMParser parser = ApelDOMParser.getInstance(false);
            parser.parseStrictly(document);
        } catch(Exception e) {
            e.printStackTrace();
            throw new Exception("failed dtd test");
        }
    }

    public static synchronized void testDTD(String dtdString, boolean validate)
        throws Exception
    {
	// Set before the test runs, so the new mode sticks even when the test throws.
	parseValidate = validate;
        String document = "";

	//Create internal prolog
        document = document + createProlog("init", dtdString, true);
        document = document + "<init>test the dtd</init>";
	
        try {
            // Parsed as in testDTD(String); validate sets the mode of later parses only.
            ApelDOMParser parser = ApelDOMParser.getInstance(false);
            parser.parseStrictly(document);
        } catch(Exception e) {
            e.printStackTrace();
            throw new Exception("failed dtd test");
        }
    }

    /** Creates an XML prolog with an internal DTD subset or an external SYSTEM reference */
    public static String createProlog(String name, String uri, boolean isint)
    {
	String prolog;
	// With isint true, uri is DTD text used as the internal subset. For example, ("init",
	// "<!ELEMENT init (#PCDATA)>", true) gives <!DOCTYPE init [<!ELEMENT init (#PCDATA)>]>.
	// Otherwise uri is quoted as a SYSTEM identifier.
	if (isint) 
	    prolog = "<?xml version=\"1.0\" ?><!DOCTYPE "+name+" ["+uri+"]>";
	else
	    prolog = "<?xml version=\"1.0\" ?><!DOCTYPE "+name+" SYSTEM \""+uri+"\">";
	return prolog;
    }

    /** Appends an XML prolog to the given buffer */
    public static void createProlog(StringBuffer prolog, String name, String uri, boolean isint)
    {
	if (isint) 
	    prolog.append("<?xml version=\"1.0\" ?><!DOCTYPE "+name+" ["+uri+"]>");
	else
	    prolog.append("<?xml version=\"1.0\" ?><!DOCTYPE "+name+" SYSTEM \""+uri+"\">");
    }
    
    public static synchronized Document parse(String dtd, String xml)
        throws Exception
    {
        // Validation follows the shared parseValidate flag.
        ApelDOMParser parser = ApelDOMParser.getInstance(parseValidate);

        parser.parse(dtd, xml);

        return parser.getDocument();
    }

    public static synchronized Document parseStrictly(String dtd, String xml)
        throws Exception
    {
        ApelDOMParser parser = ApelDOMParser.getInstance(parseValidate);

        parser.parseStrictly(dtd, xml);

        return parser.getDocument();
    }

    public static synchronized Document parseStrictly(Class resourceClass, String dtdName,
                                                      InputStream in)
        throws IOException, Exception
    {
        // The whole stream is read into one string before parsing.
        return parseStrictly(resourceClass, dtdName, document(in));
    }

    public static synchronized Document parseStrictly(Class resourceClass, String dtdName,
                                                      String xml)
        throws IOException, Exception
    {
        // The DTD resource text, not its name, is passed as the dtd argument.
        return parseStrictly(document(resourceClass, dtdName), xml);
    }

    public static String[] createStringArray(Document doc)
        throws XMLException
    {
        Element elem = doc.getDocumentElement();

        // Tag names are matched case-insensitively by upper-casing.
        if (!elem.getTagName().toString().toUpperCase().equals("STRINGARRAY")) 
	    throw new XMLException("Expected a STRINGARRAY tag");

        NodeList nl = elem.getChildNodes();
        // One entry per child node. Every child must be an element, and whitespace text between
        // elements fails the cast.
        String[] objs = new String[nl.getLength()];

        for (int i = 0; i < objs.length; i++)
            objs[i] = createString((Element) nl.item(i));

        return objs;
    }

    public static String createString(Document doc)
        throws XMLException
    {
        Element elem = doc.getDocumentElement();

        return createString(elem);
    }

    protected static String createString(Element elem)
        throws XMLException
    {
        if (!elem.getTagName().toString().toUpperCase().equals("STRING"))
	    throw new XMLException("Expected a STRING tag");

        // This needs a child node, so an empty <string/> has no first child to read. A CDATA child
        // yields its content unwrapped.
        return elem.getFirstChild().getNodeValue();
    }

    public static int getGid(Document doc)
        throws XMLException
    {
        Element elem = doc.getDocumentElement();

        return getGid(elem);
    }

    public static int getGid(Element elem)
        throws XMLException
    {
        if (!elem.getTagName().toString().toUpperCase().equals("INSERTRETURNVALUE")) 
	    throw new XMLException("Expected a INSERTRETURNVALUE tag");

        NodeList nl = elem.getChildNodes();
        // Index 1 is the second child, matching the layout buildTrueIntResult writes: <boolean> at
        // 0, <id> at 1. A non-numeric id throws NumberFormatException.
        String sID = nl.item(1).getFirstChild().getNodeValue();

        return Integer.valueOf(sID).intValue();
    }

    public static boolean checkBooleanInt(Document doc)
        throws XMLException
    {
        Element elem = doc.getDocumentElement();

        return checkBooleanInt(elem);
    }

    public static boolean checkBooleanInt(Element elem)
        throws XMLException
    {
        if (!elem.getTagName().toString().toUpperCase().equals("INSERTRETURNVALUE")) 
	    throw new XMLException("Expected a INSERTRETURNVALUE tag");

        // Reads the tag name of the first grandchild. In
        // <insertReturnValue><boolean><true/></boolean>... that is "true". Any other name yields
        // false.
        String valStr = elem.getFirstChild().getFirstChild().getNodeName().toString()
            .toUpperCase();
        return Boolean.valueOf(valStr).booleanValue();
    }

    public static boolean createBoolean(Document doc)
        throws XMLException
    {
        Element elem = doc.getDocumentElement();

        return createBoolean(elem);
    }

    public static boolean createBoolean(Element elem)
        throws XMLException
    {	
        if (!elem.getTagName().toString().toUpperCase().equals("BOOLEAN")) 
	    throw new XMLException("Expected a BOOLEAN tag");

        // For <boolean><true/></boolean> the first child's name is "true". A leading text node
        // gives "#text" and so false.
        String valStr = elem.getFirstChild().getNodeName().toString()
            .toUpperCase();
        return Boolean.valueOf(valStr).booleanValue();
    }
	
    
    //\\//\\//\\//\\//\\//\\//\\//\\//\\//\\
    //\\ XML writing helper functions	\\
    //\\//\\//\\//\\//\\//\\//\\//\\//\\//\\	
	
    /** 
     * Format a tagname as a single XML start tag
     * @param name the name of the tag
     * @return the tag as <tag>
     */
    public static String asStartTag(String name)
    {
        return "<"+name+">";
    }
    
    /**
     * Format a tagname as a single XML end tag
     * @param name the name of the tag
     */
    public static String asEndTag(String name)
    {
        return "</"+name+">";
    }

    /** 
     * Format a tagname as a XML empty tag
     * @param name the name of the tag
     * @return the tag as <tag/>
     */
    public static String asEmptyTag(String name)
    {
        return "<"+name+"/>";
    }
    
    /**
     * Format a value as a tagged XML value (either in CDATA or standard)
     * @param tagName name of the tag
     * @param value the value to tag (may be null)
     * @return name/value pair string which is formated as <tag>value</tag> if <value> is not null
     *						 <tag></tag> if value is null.  If the value 
     *                                                  contains any of the XML reserved characters, (&,<,>) the value
     *                                                  will be wrapped in CDATA
     */
    public static String asTagValue(String tagName, String value)
    {
        String tag = asStartTag(tagName);
        if (value != null) {
            // Wraps only when a reserved character is present and the value holds no CDATA start
            // yet. "a&b" becomes <tag><![CDATA[a&b]]></tag>, while a value already holding
            // "<![CDATA[" passes unchanged.
            if ((value.indexOf('&') != -1 || value.indexOf('<') != -1
                 || value.indexOf('>') != -1)
                && value.indexOf(CDATA_START) == -1)
                value = CDATA_START + value + CDATA_END;
            tag += value;
        }
        tag += asEndTag(tagName);

        return tag;
    }
	
    /**
     * Wraps a value in CDATA if it contains any of the XML reserved
     * characters (&,<,>).
     * @param value xml data to be evaluated
     * @return empty string if value is null, otherwise the value, wrapped in CDATA if needed
     */
    public static String asValue(String value)
    {
        String tag = "";
        if (value != null) {
            // Unlike asTagValue, this wraps even when the value already contains a CDATA start.
            if (value.indexOf('&') != -1 || value.indexOf('<') != -1
                || value.indexOf('>') != -1)
                value = CDATA_START + value + CDATA_END;
				
            tag += value;
        }
        return tag;
    }
	
    /**
     * Convenience method for asTagValue(String tagName, String value).
     * Write a tagged name value pair to a StringBuffer
     * @param buffer the StringBuffer to store the contents
     * @param tagName name of the tag
     * @param value the value to tag (may be null)
     */
    public static void asTagValue(StringBuffer buffer, String tagName, String value)
    {
        buffer.append(asStartTag(tagName));
        if (value != null) {
            if ((value.indexOf('&') != -1 || value.indexOf('<') != -1
                 || value.indexOf('>') != -1)
                && value.indexOf(CDATA_START) == -1)
                value = CDATA_START + value + CDATA_END;
            buffer.append(value);
        }
        buffer.append(asEndTag(tagName));
    }
    
    /**
     * Convience method for asCdata(String value)
     * Write a cdata value to a StringBuffer
     * @param buffer the StringBuffer to store the contents
     * @param value the value to wrap (may be null)
     */
    public static void asCdata(StringBuffer buffer, String value)
    {
        String new_value = value;
        if (value != null) {
            // Each "]]>" becomes "[[<", so "x]]>y" is written as <![CDATA[x[[<y]]>. A null value
            // is concatenated as the text "null".
            while (new_value.indexOf(CDATA_END) != -1) {
                String subvalue = new_value;
                subvalue = subvalue.substring(0,subvalue.indexOf(CDATA_END));
                subvalue = subvalue + CDATA_ESCAPE;
                new_value = subvalue + new_value.substring(new_value.indexOf(CDATA_END)+CDATA_END.length());
            } 
        }
        buffer.append(CDATA_START + new_value + CDATA_END);
    }

    /**
     * Wrap a value in CDATA, escaping any nested CDATA end markers
     * @param value the value to wrap (may be null)
     * @return the value wrapped in CDATA
     */
    public static String asCdata(String value)
    {
        String new_value = value;
        if (value != null) {
            // Same escaping as the buffer form above.
            while (new_value.indexOf(CDATA_END) != -1) {
                String subvalue = new_value;
                subvalue = subvalue.substring(0,subvalue.indexOf(CDATA_END));
                subvalue = subvalue + CDATA_ESCAPE;
                new_value = subvalue + new_value.substring(new_value.indexOf(CDATA_END)+CDATA_END.length());
            } 
        }
        return CDATA_START + new_value + CDATA_END;
    }

    /**
     * Removes the outer layer of CDATA wrapping from a string that
     * already contains wrapped CDATA: unnested escape markers are
     * turned back into CDATA end markers.
     */
    public static String unWrapCdata(String unwrappedCdata) {
        String result = unwrappedCdata;
    
        // nest counts open CDATA sections, starting at 1 for the outer wrapper. Only escapes at
        // depth 1 belong to this layer.
        int nest = 1;
        int iterCdata = unwrappedCdata.indexOf(CDATA_START);
        // Input with no CDATA start is returned unchanged.
        while (iterCdata != -1) {
            int itrCdata = unwrappedCdata.indexOf(CDATA_START,iterCdata + 1);
            int itrEscape = unwrappedCdata.indexOf(CDATA_ESCAPE, iterCdata + 1);
            int itrEnd = unwrappedCdata.indexOf(CDATA_END, iterCdata + 1);
            if (itrCdata == -1 && itrEscape == -1 && itrEnd == -1) {
                iterCdata = -1; // break out of loop
                continue;
            }
            // advance to the nearest marker found
            int max = Math.max(itrCdata , (Math.max(itrEscape, itrEnd)));
            iterCdata = Math.min(itrCdata==-1 ? max : itrCdata ,
                                 (Math.min(itrEscape==-1 ? max : itrEscape,
                                           itrEnd==-1 ? max : itrEnd)));
	    
            if (iterCdata == itrCdata) {
                nest++;
            } else if (iterCdata == itrEscape) {
                if (nest == 1) {
                    // The replacement has the same length, so the positions of later markers stay
                    // valid for the next search.
                    result = unwrappedCdata.substring(0,iterCdata) + CDATA_END
                        + unwrappedCdata.substring(iterCdata + CDATA_ESCAPE.length());
                    unwrappedCdata = result;
                }
                // An escape inside a nested section closes it just as an end marker does; one at
                // this layer stands for an end marker in the text and leaves the depth as it is.
                if (nest > 1) nest--;
            } else if (iterCdata == itrEnd) {
                nest--;
            }
        }
        return result;
    }
	
    public static synchronized void addContinuation(StringBuffer sb, String value) 
    {
        sb.append(XML.asStartTag("continuation"));
        // Ids come from the shared counter in call order: 0, 1, 2...
        sb.append(XML.asTagValue("id", String.valueOf(cont_id++)));
        sb.append(XML.asEndTag("continuation"));
    }
	
    public static boolean tagNameEquals(Element e, String str) 
    {
        return e.getTagName().toString().equalsIgnoreCase(str);
    }
	
    // True if the root element of the document is the "null" tag.
    public static boolean isNullDocument(Document doc)
    {
        // Get the root element of the document.
        Element firstElement = doc.getDocumentElement();
        try {
            // Case-insensitive, so <NULL> also counts.
            assertTagName(firstElement, "null");
        } catch(XMLException e) {
            return false;
        }
        return true;
    }
	
    public static String getQueryType(Document doc)
    {
        // Get the root element of the document.
        Element	firstElement = doc.getDocumentElement();
        return firstElement.getTagName().toString();
    }

    public static void assertTagName(Element e, String str)
        throws XMLException
    {
        if (!tagNameEquals(e, str))
	    throw new XMLException("Expected a "+str+" tag");
    }
	
    public static int getIntValue(Element elem) 
    {
        int result = 0;
        // The number is the element's text. An element without text gives 0, and a non-numeric
        // text throws NumberFormatException.
        final String str = elem.getFirstChild() != null ? elem.getFirstChild().getNodeValue() : null;
        if (str!=null && str.length() != 0)
            result = Integer.valueOf(str).intValue();
        return result;
    }
	
	public static long getLongValue(Element elem) 
	{
		long result = 0;
		final String str = elem.getFirstChild() != null ? elem.getFirstChild().getNodeValue() : null;
		// Same rules as getIntValue, parsed as a long.
		if(str != null && str.length() != 0) result = Long.valueOf(str).longValue();
		return result;
	}

    public static String buildTrueResult(String ref)
    {
        // With ref "b.dtd" the result is <?xml version="1.0" ?><!DOCTYPE boolean SYSTEM
        // "b.dtd"><boolean><true/></boolean>, which createBoolean reads back as true.
        String eltMessage = XML.createProlog("boolean", ref, false);
        eltMessage = eltMessage + XML.asStartTag("boolean");
        eltMessage = eltMessage + XML.asEmptyTag("true");
        eltMessage = eltMessage + XML.asEndTag("boolean");

        return eltMessage;
    }

    public static String buildFalseResult(String ref)
    {
        String eltMessage = XML.createProlog("boolean", ref, false);
        eltMessage = eltMessage + XML.asStartTag("boolean");
        eltMessage = eltMessage + XML.asEmptyTag("false");
        eltMessage = eltMessage + XML.asEndTag("boolean");

        return eltMessage;
    }

    public static String buildTrueIntResult(int id, String ref)
    {
        // Child order matters: getGid reads the id as child 1, and checkBooleanInt reads the name
        // inside the first child.
        String eltMessage = XML.createProlog("insertReturnValue", ref, false);
        eltMessage = eltMessage + XML.asStartTag("insertReturnValue");
        eltMessage = eltMessage + XML.asStartTag("boolean");
        eltMessage = eltMessage + XML.asEmptyTag("true");
        eltMessage = eltMessage + XML.asEndTag("boolean");
        eltMessage = eltMessage + XML.asTagValue("id", String.valueOf(id));
        eltMessage = eltMessage + XML.asEndTag("insertReturnValue");

        return eltMessage;
    }

    public static String buildFalseIntResult(int id, String ref)
    {
        String eltMessage = XML.createProlog("insertReturnValue", ref, false);
        eltMessage = eltMessage + XML.asStartTag("insertReturnValue");
        eltMessage = eltMessage + XML.asStartTag("boolean");
        eltMessage = eltMessage + XML.asEmptyTag("false");
        eltMessage = eltMessage + XML.asEndTag("boolean");
        eltMessage = eltMessage + XML.asTagValue("id", String.valueOf(id));
        eltMessage = eltMessage + XML.asEndTag("insertReturnValue");

        return eltMessage;
    }

    public static void main(String[] args)
    {
        try {
            String dtd = XML.getDTD(DTD.class, DTD.TEST);
            XML.testDTD(dtd);

            StringBuffer mesg = new StringBuffer(1024);

            XML.createProlog(mesg, "test", dtd, true);
            mesg.append("<test>");
            mesg.append("In the beginning was the CONS!!!!");
            XML.asCdata(mesg, "foo");
            mesg.append("</test>");
            System.out.println(mesg);

            Document doc = XML.parse(dtd, mesg.toString());

            Element elem = doc.getDocumentElement();
            Node nval = elem.getFirstChild();

            System.out.println(nval.getNodeValue());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    public static void asStartTag(StringBuffer sb, String s) {
				
        sb.append(XML.asStartTag(s));
    }
	
    public static void asEndTag(StringBuffer sb, String s) {
        sb.append(XML.asEndTag(s));
    }
	
    public static void asEmptyTag(StringBuffer sb, String s) {
        sb.append(XML.asEmptyTag(s));
    }
	

    // Reads a DTD file into a single string, dropping line breaks.
    public static synchronized String getDTD(String fileName)
        throws IOException
    {
        BufferedReader rdr = null;

        rdr = new BufferedReader(new FileReader(fileName));

        String line = "";
        String document = "";

        // Line breaks are dropped, as in document(InputStream).
        while ((line = rdr.readLine()) != null)
            document = document + line;
        rdr.close();
			
        return document;
    }

    /**
     * Reads an XML file into a single string, dropping line breaks.
     * @param fileName filename for input file
     * @return String form of entire XML file
     */
    public static synchronized String getXML(String fileName)
        throws IOException
    {
        // Produces the same single-line text as getDTD, built in a buffer rather than by repeated
        // concatenation.
        StringBuffer sb = new StringBuffer();
        BufferedReader rdr = new BufferedReader(new FileReader(fileName));
        String line = rdr.readLine();
        while (line != null)
            {
                sb.append(line);
                line = rdr.readLine();
            }
        rdr.close();
        return sb.toString();
    }
}
