/*
 * Attribute node of the parser's DOM tree, built by DocumentImpl.createAttribute from an attribute
 * name. getName and getValue defer to the node name and to the inherited value field, so both Attr
 * getters and Node getters give the same result.
 */
package com.eltelor.common.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

public class AttrImpl extends NodeImpl implements Attr{

	protected AttrImpl(DocumentImpl owner, String XMLName){
		super(owner, XMLName, null);
	}

	public String getName(){
		return getNodeName();
	}

	public short getNodeType(){
		return ATTRIBUTE_NODE;
	}

	public boolean isSupported(String feature, String version){
		//TODO implement isSupported
		return false;
	}

	public String getNodeValue(){
		return value;
	}

	/**
	 * The owner element is the inherited parent node cast to Element.
	 */
	public Element getOwnerElement(){
		return (Element)parentNode;
	}

	public boolean getSpecified(){
		//TODO implement getSpecified
		return false;
	}

	public String getValue(){
		return getNodeValue();
	}

	public TypeInfo getSchemaTypeInfo(){
		//TODO implement getSchemaTypeInfo
		return null;
	}

	public boolean isId(){
		//TODO implement isId
		return false;
	}

	public void setValue(String value)
		throws DOMException{
		//TODO implement setValue
	}
}
