/*
 * Element node of the parser's DOM tree, keeping attributes in a hash map from name to attribute
 * node while child nodes are handled by NodeContainer. ApelDOMParser.startElement creates each
 * element through DocumentImpl.createElement and copies every SAX attribute in with setAttribute;
 * ApelDOMParser.getChildren reads them back through getAttributes and walks the child list.
 */
package com.eltelor.common.dom;

import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class ElementImpl extends NodeContainer implements Element{

    /**
     * Keyed by attribute name and filled only by setAttribute with nodes from createAttribute, so
     * lookups can cast values to AttrImpl.
     */
    private HashMap attrs = new HashMap();
    private String value;
    private NamedNodeMap n_attrs;

    /**
     * Leaves owner and name unset; createElement uses the public constructor instead.
     */
    protected ElementImpl(){
    }

    public ElementImpl(DocumentImpl owner, String name){
        super(owner, name, null);
    }

    public String getAttribute(String name){
        // Gives null, not an empty string, when no attribute of that name was set or it has since
        // been removed.
        AttrImpl attr = (AttrImpl) attrs.get(name);
        if(attr != null){
        	return attr.getNodeValue();
        }
        else{
            return null;
        }
    }

    public Attr getAttributeNode(String name){
      //TODO implement getAttributeNode
      return null;
    }

    public Attr getAttributeNodeNS (String namespaceURI, String localName){
      //TODO implement getAttributeNodeNS
      return null;
    }

    public String getAttributeNS (String namespaceURI, String localName){
      //TODO implement getAttributeNS
      return null;
    }

    public boolean hasAttribute(String name){
      //TODO implement hasAttribute
      return false;
    }

    public boolean hasAttributeNS (String namespaceURI, String localName){
      //TODO implement hasAttributeNS
      return false;
    }

    public NamedNodeMap getAttributes(){
        // An element without attributes gives an empty map.
        return new NamedNodeMapImpl(this, attrs);
    }

    public NodeList getElementsByTagName(String name){
      //TODO implement getElementsByTagName
      return null;
    }

    public NodeList getElementsByTagNameNS (String namespaceURI,
                                            String localName){
      //TODO implement getElementsByTagNameNS
      return null;
    }

    public Node getFirstChild(){
        return firstChild;
    }

    public short getNodeType(){
        return ELEMENT_NODE;
    }

    /**
     * The tag name is the name handed to the constructor by createElement.
     */
    public String getTagName(){
        return name;
    }

    /**
    * Does nothing for now; default attributes from the DTD are not populated.
    */
    protected void setupDefaultAttributes(){
    }

    public void setAttribute(String name, String value){
        // Each call builds a fresh attribute node through the owner document; putting it under an
        // existing name replaces the earlier node, so setting "id" to "a" and then "b" leaves one
        // attribute, and later reads go through the newer node.
        Attr newAttr = ownerDocument.createAttribute(name);
        newAttr.setNodeValue(value);
        attrs.put(name, newAttr);
    }

    public Attr setAttributeNode(Attr newAttr)
        throws DOMException{
      //TODO implement setAttributeNode
      return null;
    }

    public Attr setAttributeNodeNS(Attr newAttr)
        throws DOMException{
      //TODO implement setAttributeNodeNS
      return null;
    }

    public void setAttributeNS (String namespaceURI,
                                String qualifiedName,
                                String value){
        //TODO implement setAttributeNS
    }

    public void removeAttribute (String name){
        // Removing a name that was never set changes nothing.
        attrs.remove(name);
    }

    public Attr removeAttributeNode(Attr oldAttr)
        throws DOMException{
      //TODO implement removeAttributeNode
      return null;
    }

    public void removeAttributeNS (String namespaceURI, String localName){
      //TODO implement removeAttributeNS
    }

    public TypeInfo getSchemaTypeInfo(){
      //TODO implement getSchemaTypeInfo
      return null;
    }

    public void setIdAttribute(String name, boolean isId){
      //TODO implement setIdAttribute
    }

    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId){
      //TODO implement setIdAttributeNS
    }

    public void setIdAttributeNode(Attr idAttr, boolean isId){
      //TODO implement setIdAttributeNode
    }

	public void setReadOnly(boolean readOnly, boolean deep){
 	}
}
