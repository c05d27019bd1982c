/*
 * Signals malformed XML; constructors given an element store its partial XML text in fMessage, and
 * primaryMessage appends that text as a new line after the inherited message.
 */
package com.eltelor.common.xml;

import com.eltelor.common.NestingException;
import com.eltelor.common.dom.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Used to indicate that an XML object is malformed
 */
public class XMLException extends NestingException {
    protected String fMessage;

    public XMLException(String entity) {super ( entity);}

    public XMLException(Element element, Exception ex) {
	setCause(ex);
	final XMLWriter writer = new XMLWriter();
	setMessage("The following Element is invalid. \n"+
		   writer.getPartialXML(element, true));
    }

    public XMLException(String entity, Element element) {
	final XMLWriter writer = new XMLWriter();
	setMessage(entity + " The following Element is invalid. \n"+
		   writer.getPartialXML(element, true));
    }

    public XMLException(String entity, Document document) {
	// Reports on the document's root element.
	this(entity, document.getDocumentElement());
    }

    public XMLException(String entity, Exception ex) { super(entity, ex); }

    public String primaryMessage() {
	// Constructors without an element leave fMessage null; it is made empty so the appended line
	// is blank instead of reading null.
	if (fMessage == null) {
	    fMessage = "";
	}
	return super.primaryMessage()+"\n"+fMessage;
    }

    protected void setMessage(String message) {
	fMessage = message;
    }
}
