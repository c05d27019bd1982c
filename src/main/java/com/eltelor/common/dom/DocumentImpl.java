/*
 * Root node of the small DOM tree that ApelDOMParser builds. startDocument creates it, and
 * elements, attributes and text nodes come from its factory methods, each taking this document as
 * owner. It tracks its document element by watching element children passed to insertBefore, while
 * child storage comes from NodeContainer. isXMLName is a standalone check of whether a string is a
 * legal XML name.
 */
package com.eltelor.common.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

public class DocumentImpl extends NodeContainer implements Document{

    protected ElementImpl docElement;

    /**
     * The superclass gets null owner, name and value because a document owns itself; the owner
     * field is then pointed at this instance.
     */
    public DocumentImpl(){
        super(null, null, null);
        this.ownerDocument = this;
    }

    public Attr createAttribute(String name) throws DOMException{
        // AttrImpl's constructor is protected, so attributes come from this factory;
        // ElementImpl.setAttribute calls it once per attribute.
        return new AttrImpl(this, name);
    }

    public Attr createAttributeNS (String namespaceURI, String qualifiedName){
      //TODO implement createAttributeNS
      return null;
    }

    public CDATASection createCDATASection(String data){
        //TODO implement createCDATASection
        return null;
    }

    public Comment createComment(String data){
      //TODO implement createComment
      return null;
    }

    public DocumentFragment createDocumentFragment(){
      //TODO implement createDocumentFragment
      return null;
    }

    public Element createElement(String tagName) throws DOMException{
      // Each call returns a new, detached element owned by this document, which
      // ApelDOMParser.startElement then appends to the current node.
      return new ElementImpl(this, tagName);
    }

    public boolean isSupported(String feature, String version){
      //TODO implement isSupported
      return false;
    }

    public Element createElementNS (String namespaceURI, String qualifiedName){
      //TODO implement createElementNS
      return null;
    }

    public EntityReference createEntityReference(String name){
      //TODO implement createEntityReference
      return null;
    }

    public ProcessingInstruction createProcessingInstruction(String target,
                                                             String data){
      //TODO implement createProcessingInstruction
      return null;
    }

    public Text createTextNode(String data){
    	return new TextImpl(this, data);
    }

    public DocumentType getDoctype(){
      //TODO implement getDoctype
      return null;
    }

    public Element getDocumentElement(){
      // Null until an element child has gone through insertBefore; after that it is the most
      // recently inserted element.
      return docElement;
    }

    public Element getElementById(String elementId){
      //TODO implement getElementById
      return null;
    }

    public NodeList getElementsByTagName(String tagname){
      //TODO implement getElementsByTagName
      return null;
    }

    public NodeList getElementsByTagNameNS (String namespaceURI,
                                            String localName){
      //TODO implement getElementsByTagNameNS
      return null;
    }

    public DOMImplementation getImplementation(){
      //TODO implement getImplementation
      return null;
    }

    public String getNodeName(){
      // A fixed name rather than the null given to the constructor; ApelDOMParser.startDocument
      // pushes this value as the bottom entry of its element-name stack.
      return "#document";
    }

    public short getNodeType(){
        return DOCUMENT_NODE;
    }

    /**
     * A document has no node value in DOM, so reads give null and setNodeValue below ignores its
     * argument.
     */
    public String getNodeValue(){
        return null;
    }

    public final Document getOwnerDocument(){
      //TODO implement getOwnerDocument
      return null;
    }

    public Node importNode(Node importedNode, boolean deep){
      //TODO implement importNode
      return null;
    }

    public String getInputEncoding(){
      //TODO implement getInputEncoding
      return null;
    }

    public String getXmlEncoding(){
      //TODO implement getXmlEncoding
      return null;
    }

    public boolean getXmlStandalone(){
      //TODO implement getXmlStandalone
      return false;
    }

    public void setXmlStandalone(boolean xmlStandalone){
      //TODO implement setXmlStandalone
    }

    public String getXmlVersion(){
      //TODO implement getXmlVersion
      return null;
    }

    public void setXmlVersion(String xmlVersion){
      //TODO implement setXmlVersion
    }

    public boolean getStrictErrorChecking(){
      //TODO implement getStrictErrorChecking
      return false;
    }

    public void setStrictErrorChecking(boolean strictErrorChecking){
      //TODO implement setStrictErrorChecking
    }

    public String getDocumentURI(){
      //TODO implement getDocumentURI
      return null;
    }

    public void setDocumentURI(String documentURI){
      //TODO implement setDocumentURI
    }

    public Node adoptNode(Node source){
      //TODO implement adoptNode
      return null;
    }

    public DOMConfiguration getDomConfig(){
      //TODO implement getDomConfig
      return null;
    }

    public void normalizeDocument(){
      //TODO implement normalizeDocument
    }

    public Node renameNode(Node n, String namespaceURI, String qualifiedName){
      //TODO implement renameNode
      return null;
    }

    public void setNodeValue(String nodeValue){}

    public Node insertBefore(Node newChild, Node refChild)
        throws DOMException{
        // The type is read before insertion; once super.insertBefore has placed the child, an
        // element child becomes the document element, replacing any earlier one, so with two
        // element children the later insertion wins. The cast requires element children to be
        // ElementImpl.
        short newType = newChild.getNodeType();
        super.insertBefore(newChild, refChild);
        if(newType == ELEMENT_NODE){
            docElement = (ElementImpl)newChild;
        }
        return newChild;
    }
	public static boolean isXMLName(String name)
	{
		// Null or empty input is not a name; otherwise the first character must be a letter, ':'
		// or '_'.
		if(name == null || name.length() == 0) return false;
		char data[] = new char[name.length()];
		name.getChars(0, name.length(), data, 0);

		if(!Character.isLetter(data[0]) && ":_".indexOf(data[0]) == -1)
			return false;
		// Each later character passes if it is a letter or digit, one of '.', '-', '_', ':', a
		// combining mark outside the listed ranges, a modifier letter outside its listed ranges,
		// or one of the two characters named last. For example, "a-b" passes, "1a" fails on its
		// first character, and "a b" fails because a space matches none of these.
		for(int i = 1; i < name.length(); i++)
		{
			char c = data[i];
			int type = Character.getType(c);
			if(!Character.isLetterOrDigit(c) && ".-_:".indexOf(c) == -1 && (
			(type < Character.NON_SPACING_MARK || type > Character.COMBINING_SPACING_MARK)
			|| c >= '\u06DD' && c <= '\u06DE' || c >= '\u20DD' && c <= '\u20E0' || c >= '\u309B')
			&& (type != Character.MODIFIER_LETTER ||
			c >= '\u02D0' && c <= '\u0559' || c >= '\u06E5' && c <= '\u06E6'
			|| c >= '\u309B' && c <= '\u309C') && c != '\u00B7' && c !=
			'\u0387')
				return false;
		}

		return true;
	}


}
