package com.eltelor.common.dom;

import com.eltelor.common.log4j.Categories;

import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX handler that builds a tree of this package's DOM classes. Instances are cached per
 * validating flag in parseTable. Each keeps per-parse state in fields, so one cached instance
 * serves one parse at a time.
 */
public class ApelDOMParser extends HandlerBase {
	private Document fDocument;
	private Parser parser;
	private String dtd_name;
	private String current_str;
	private Node fCurrentElementNode;
	private Stack to_parse = new Stack();
	private StringBuffer b_string = new StringBuffer(128);
	public static PrintWriter out;
	private static ApelDOMParser instance;
	private static Hashtable parseTable = new Hashtable();
	private ArrayList fParseExceptions = new ArrayList();

	private ApelDOMParser() {
		parser = getParser();
	}
	private ApelDOMParser(boolean validating) {
		parser = getParser(validating);
	}

	/**
	 * <!-- getInstance docs --> Singleton pattern. Returns the cached validating parser,
	 * creating it on first use.<br>
	 */
	public static synchronized ApelDOMParser getInstance() {
		// Shares the "true" key with getInstance(true), because the no-argument constructor builds
		// a validating parser. The second lookup inside the lock ensures only one instance is
		// created per key.
		instance = (ApelDOMParser) parseTable.get("true");
		if (instance == null) {
			synchronized (ApelDOMParser.class) {
				instance = (ApelDOMParser) parseTable.get("true");
				if (instance == null) {
					instance = new ApelDOMParser();
					parseTable.put("true", instance);
				}
			}
		}
		return instance;
	}

	/**
	 * Factory method. Gets instance of DOM parser that is set to validate according to argument.<br>
	 * @param isValidating
	 *            if true parser is validating parser
	 * @return ApelDOMParser singleton instance.
	 */
	public static synchronized ApelDOMParser getInstance(boolean isValidating) {

		// The key is "true" or "false", matching the table entry getInstance() uses.
		String key = new Boolean(isValidating).toString();
		instance = (ApelDOMParser) parseTable.get(key);
		if (instance == null) {
			synchronized (ApelDOMParser.class) {
				instance = (ApelDOMParser) parseTable.get(key);
				if (instance == null) {
					instance = new ApelDOMParser(isValidating);
					parseTable.put(key, instance);
				}
			}
		}
		return instance;
	}

	/**
	 * <!-- ApelDOMParser docs -->
	 * 
	 * @param xml -
	 *            document to parse
	 */
	public ApelDOMParser(String xml) {
		// Parses at once. The parser field is still null here, so parse() builds a validating
		// parser first.
		parse(xml);
	}
	
	/**
	 * <!-- characters docs -->
	 * Accumulates the character data of the current element.
	 * 
	 * @param text @see org.xml.sax.DocumentHandler#characters(char[],int,int)
	 */
	public void characters(char[] text, int start, int length) throws SAXException {
		// SAX may split one element's text over several calls, so the pieces are collected until
		// endElement.
		current_str = new String(text, start, length);
		b_string.append(current_str);
	}

	/**
	 * Adds the accumulated text to the current element and moves back up to its parent.
	 */
	public void endElement(String name) throws SAXException {
		if (name == null) {
			return;
		}
		// Whitespace-only text adds no text node.
		current_str = b_string.toString();
		if (current_str.trim().length() != 0) {
			fCurrentElementNode.appendChild(fCurrentElementNode.getOwnerDocument().createTextNode(current_str));
		}
		b_string = new StringBuffer(128);
		// Pops the name pushed in startElement. The node moves up to its parent only when the
		// popped name matches, ignoring case.
		if (fCurrentElementNode.getNodeName().equalsIgnoreCase((String) to_parse.pop())) {
			fCurrentElementNode = fCurrentElementNode.getParentNode();
		}
	}

	/**
	 * Writes the element tree to the dataXml debug log, recursing into child elements.
	 */
	public static void getChildren(ElementImpl element) {

		Categories.dataXml().debug(new StringBuffer().append(element.getNodeName()).append(" ").toString());

		NamedNodeMap nnm = element.getAttributes();

		String key, value;
		if (nnm != null) {
			for (int i = 0; i < nnm.getLength(); i++) {
				key = nnm.item(i).getNodeName();
				value = nnm.item(i).getNodeValue();
				Categories.dataXml().debug(
								new StringBuffer().append(key).append("  ").append(value).append("  ").toString());

			}
		}

		Categories.dataXml().debug("");
		Node node;
		String nodeType;

		for (int i = 0; i < element.getChildNodes().getLength(); i++) {
			node = element.getChildNodes().item(i);

			if (node instanceof AttrImpl) {
				nodeType = node.getNodeValue();
				if (nodeType != null && !nodeType.startsWith(" "))
					Categories.dataXml().debug(nodeType);
			}
			if (node instanceof ElementImpl)
				getChildren((ElementImpl) node);
		}

	}

	public Document getDocument() {
		return fDocument;
	}

	/**
	 * Builds a validating SAX parser with this object as document and error handler.
	 */
	private Parser getParser() {
		// Any failure is logged and null is returned. parse() and parseStrictly() try again the
		// next time they run.
		try {	    
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(true);
			// external general entities are not resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			SAXParser psr = spf.newSAXParser();
			// Stored in the field as well as returned.
			parser = psr.getParser();
			parser.setDocumentHandler(this);
			parser.setErrorHandler(this);
			Categories.dataXml().debug("build parser and it is validating " + psr.isValidating());
			return parser;
		} catch (Exception e) {
			Categories.dataXml().error("Parser ApelDOMParser.getParser()", e);
			return null;
		}
	}

	/**
	 * Builds a SAX parser, validating as requested, with this object as document and error handler.
	 */
	private Parser getParser(boolean isValidating) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(isValidating);
			// external general entities are not resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			SAXParser psr = spf.newSAXParser();
			parser = psr.getParser();
			parser.setDocumentHandler(this);
			parser.setErrorHandler(this);
			Categories.dataXml().debug("build parser and it is validating " + psr.isValidating());
			return parser;
		} catch (Exception e) {
			Categories.dataXml().error("Parser ApelDOMParser.getParser(boolean isValidating)", e);
			return null;
		}
	}

	/**
	 * <code>
	 * <!-- parse docs -->
	 * Parses the XML string; errors are collected in the parse exception list.
	 * </code>
	 */
	public void parse(String xml) {
		// Covers both the constructor that takes a string and a failed earlier build.
		if (parser == null) parser = getParser();
		
		try {
			// Clears the list, so it holds only this parse's problems. Parser Errors are wrapped
			// as Exceptions and added, not rethrown.
			fParseExceptions.clear();
			
			parser.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			addParseException(e);
			Categories.dataXml().error(e);
		} catch (java.lang.Error er) {
			addParseException(new Exception("Parser Error: " + er.getMessage()));
		}
	}
	/**
	 * Exceptions thrown by the SAX parser propagate. Problems collected through error() during
	 * this parse are rethrown afterwards, the first one only.
	 */
	public void parseStrictly(String xml) throws Exception {
		if (parser == null) parser = getParser();
		fParseExceptions.clear();
		parser.parse(new InputSource(new StringReader(xml)));
		if(!getParseException().isEmpty()) {
			throw (Exception)getParseException().get(0);
		}
	}
	public void parseStrictly(String xml,String dtd) throws Exception{
			parseStrictly(dtdXmlComboStr(xml,dtd));
	}
	public void parse(String xml,String dtd) {
		parse(dtdXmlComboStr(xml,dtd));
	}
	/**
	* Stores the DTD name.
	*/
	public void setDTD(String dtd_name) {
		this.dtd_name = dtd_name;
	}

	/**
	 * Recoverable errors are recorded rather than thrown, so parsing goes on and all of them are
	 * gathered.
	 */
	public void error(SAXParseException e) throws SAXException {

		addParseException(e);
		Categories.dataXml().error("void ApelDOMParser.error(SAXParseException e)",e);

	}

	/**
	 * The document node is the tree root, and its name is pushed so the stack stays balanced with
	 * the element pops.
	 */
	public void startDocument() {
		fDocument = new DocumentImpl();
		fCurrentElementNode = fDocument;
		to_parse.push(fCurrentElementNode.getNodeName());
	}

	public void startElement(String name, AttributeList attributes) throws SAXException {

		// A fresh buffer, so the new element collects only text read after its start tag.
		b_string = new StringBuffer();
		to_parse.push(name);
		//create the element
		Element el = fDocument.createElement(name);
		//add attributes
		for (int i = 0; i < attributes.getLength(); i++) {
			el.setAttribute(attributes.getName(i), attributes.getValue(i));
		}
		fCurrentElementNode.appendChild(el);
		fCurrentElementNode = el;

	}

	/**
	 * <!-- addParseException docs -->
	 * @param parseError
	 *            error to add.<br>
	 */
	public void addParseException(Exception parseError) {
		fParseExceptions.add(parseError);
	}

	/**
	 * <!-- getParseException docs -->
	 * @return  <code> ArrayList<br> of Exceptions. </code>
	 */
	public ArrayList getParseException() {
		return fParseExceptions;
	}

	/**
	 * If the second string has an external (SYSTEM) reference, that reference is replaced
	 * by an internal subset made of the first string without its processing instruction.
	 * Otherwise the second string is returned unchanged.
	 */
	public String dtdXmlComboStr(String xml,String dtd){
		// test for external reference
		int posExternalReference = dtd.indexOf("SYSTEM");
		// strip the processing instruction
		xml = remProcessInst(xml);		
		// The second argument is the document and the first the declarations. "SYSTEM" at index 0
		// counts as absent. Example: "<!ELEMENT a EMPTY>" with "<!DOCTYPE a SYSTEM \"a.dtd\"><a/>"
		// gives "<!DOCTYPE a  [<!ELEMENT a EMPTY>]><a/>".
		if(posExternalReference > 0) {
			StringBuffer result = new StringBuffer();
			result.append(dtd.substring(0,posExternalReference));
			// append internal subset
			result.append(" [");
			result.append(xml);
			result.append("]>");
			// append after >
			result.append(dtd.substring(dtd.indexOf(">",posExternalReference)+1));
			return result.toString();
		} else {
			return dtd;
		}
	}
	/**
	 * Removes processing instructions from strings. ex: <? ...version...> 
	 */
	protected String remProcessInst(String xml){
		int start,end;
		// Only the first "<?" and the first "?>" are used. Example: "<?xml
		// version=\"1.0\"?><!ELEMENT a EMPTY>" becomes "<!ELEMENT a EMPTY>".
		start = xml.indexOf("<?"); 
		end = xml.indexOf("?>");

		if(start >= 0 && end >= 0) {
			String bit1 = xml.substring(0,start);
			if(xml.length() > end+2) { // two for ?> pattern
				String bit2 = xml.substring(end+2);
				return bit1 + bit2;
			}
			return bit1;			
		} 
		return xml;
	}

}
