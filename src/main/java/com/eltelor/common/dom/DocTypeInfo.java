package com.eltelor.common.dom;

import com.eltelor.common.xml.XML;

import java.util.StringTokenizer;

/**
 * Splits the prolog from XML text by tokenizing on '<', '!' and '>'. Parts are then split on
 * spaces, but the quoted literals of the DOCTYPE stay whole.
 */
public class DocTypeInfo
{
	
	private String fXMLInfo;
	private String fDocType;
	private String fExternalID;
	private String fExternalReference;
	private final String DOC_TYPE = "DOCTYPE";
	private String fNoPrologXML;	
	private boolean stopparse = false;
	public DocTypeInfo(String xml)
	{
		parseForDocType(xml);	
	}
	public String getDocType() { return fDocType; }
	public String getExternalID() { return fExternalID; }
	public String getExternalReference() { return fExternalReference; }
	public String getNoPrologXML() { return fNoPrologXML; }
	
	/**
	 * Reconstructs the prolog leaving off the internal subset. DOM
	 * doesnt provide this information. 
	 */
	public String getProlog() {
		// Uses a default declaration when none was parsed, and never reproduces an internal
		// subset. Example: name "a", id "SYSTEM", reference "\"a.dtd\"" gives "<?xml
		// version=\"1.0\"?><!DOCTYPE a SYSTEM \"a.dtd\">".
		String nl = "";
		String doctype = "";
		String id = "";
		String ref = "";
		String internal = "";
		String xmlInfo = getXMLInfo() == null ? "<?xml version=\"1.0\"?>" : getXMLInfo();
		
		if(getDocType() != null) {
			doctype = "<!DOCTYPE " + getDocType();
		}
		if(getExternalID() != null) {
			id = getExternalID();
		}
		if(getExternalReference() != null) {
			ref = getExternalReference();
		}
		
		String prolog = xmlInfo + doctype + nl + " " + id + nl + " " + ref;
		if(getDocType() != null) {
			prolog = prolog + ">";
		} 
		return prolog;
	}
	
	public String getXMLInfo() { return fXMLInfo; }

	public static void main(String[] args)
	{
		String xml = null;
		try
		{
		xml = XML.getXML("D:\\temp\\axe2.xml");
			DocTypeInfo doctype = new DocTypeInfo(xml);
			System.out.println(doctype.getNoPrologXML());
			System.out.println(doctype.getProlog());
		} catch(Exception e) { e.printStackTrace(); }
	}
	private void parseForDocType(String xml)
	{
		int state = 0; // 0 - xmlInfo  1 - doctype
		String s = "";
		StringTokenizer st = new StringTokenizer(xml,"<!>");
		while(st.hasMoreTokens() && ! stopparse)
		{
			s = st.nextToken().trim();
			// Only the first "?xml" token containing "version" after its first character is taken.
			// For example, "?xml version=\"1.0\"?" is stored wrapped in "<" and ">".
			if(state == 0 && s.startsWith("?xml") && s.indexOf("version") > 0){
				// xml version info
				setXMLInfo("<" + s + ">");
				state = 1;
			} else 	{
				parseForStruct(s);
			}
		}
		// The body starts after the first ">" that follows the latest prolog piece found, past an
		// internal subset. If that piece is not found verbatim, fNoPrologXML stays null.
		if(	getExternalReference() != null )
		{
			int pos1 = xml.indexOf(getExternalReference());
			if(pos1 > -1) { // found
				setNoPrologXML(xml.substring(docTypeEnd(xml, pos1)+1));
			}
			
		} else if(getDocType() != null) {
			int pos1 = xml.indexOf(getDocType());
			if(pos1 > -1) { // found
				setNoPrologXML(xml.substring(docTypeEnd(xml, pos1)+1));
			}			
		} else if(getXMLInfo() != null) {
			int pos1 = xml.indexOf(getXMLInfo());
			if(pos1 > -1) { // found
				setNoPrologXML(xml.substring(xml.indexOf(">",pos1)+1));
			}			
		} else {
		setNoPrologXML(xml);
		}
	}
	private void parseForStruct(String s)
	{
		String tok = "";
		StringTokenizer st = new StringTokenizer(s," ");
		if(!st.hasMoreTokens()) return;
		 tok = st.nextToken().trim();
		if(tok.equalsIgnoreCase(DOC_TYPE))
		{
			if(st.hasMoreTokens())	setDocType(st.nextToken().trim());
			// The rest up to an internal subset is the id, then its quoted literals, which may
			// hold spaces.
			String rest = st.hasMoreTokens() ? st.nextToken("").trim() : "";
			if(rest.indexOf('[') > -1) rest = rest.substring(0, rest.indexOf('[')).trim();
			st = new StringTokenizer(rest," ");
			if(st.hasMoreTokens())  setExternalID(st.nextToken().trim());
			if(st.hasMoreTokens()) setExternalReference(st.nextToken("").trim());
			// Stops at the first DOCTYPE, so markup after it is never examined.
			stopparse = true;
		}
	}
	/**
	 * The index of the ">" that ends the DOCTYPE at or after pos, past its internal subset.
	 */
	private int docTypeEnd(String xml, int pos)
	{
		int end = xml.indexOf(">",pos);
		int subset = xml.indexOf("[",pos);
		if(subset > -1 && subset < end) end = xml.indexOf(">",xml.indexOf("]",subset));
		return end;
	}
	/**
	 * @param string
	 */
	public void setDocType(String string)
	{
		fDocType = string;
	}

	/**
	 * @param string
	 */
	public void setExternalID(String string)
	{
		fExternalID = string;
	}

	/**
	 * @param string
	 */
	public void setExternalReference(String string)
	{
		fExternalReference = string;
	}

	/**
	 * @param string
	 */
	public void setNoPrologXML(String string)
	{
		fNoPrologXML = string;
	}

	/**
	 * @param string
	 */
	public void setXMLInfo(String string)
	{
		fXMLInfo = string;
	}

}
