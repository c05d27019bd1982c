package com.eltelor.common.dom;

import java.util.ArrayList;

/**
 * A data class that describes an DTD Element, allows the isolation of DTD from DOM tree, so when a
 * client creates an XML document and a new DTD is required a new DOM tree can be generated.
 */
public class DTDElement implements Cloneable {

	/**
	 * Holds a name and a list of attribute names. getAttributes turns the list into a String
	 * array, so a non-String entry throws ArrayStoreException there.
	 */
	private String fName;

	private ArrayList fAttributes = new ArrayList();

	/**
	 * Constructor describes an DTD Element
	 * 
	 * @param tagName
	 *            - desrcibe the element
	 * @param attributes -
	 *            the attributes allowed for the element.
	 */
	public DTDElement(String tagName, ArrayList attributes) {
		fName = tagName;
		// Copies the given list, so the caller's later changes do not reach this element. A null
		// list throws NullPointerException.
		fAttributes.addAll(attributes);
	}
	/**
	 * Return a copy of this element with its own attribute list.
	 */
	public Object clone() {
		// The constructor copies the list. Names are shared Strings. The result is always a plain
		// DTDElement, even for a subclass.
		return new DTDElement(fName,fAttributes);
	}
	/**
	 * Return the element tagName/name.
	 */
	public String getName() {
		return fName;
	}

	/**
	 * Return the attributes as array.
	 */
	public String[] getAttributes() {
		return (String[]) fAttributes.toArray(new String[] {});
	}

	/**
	 * Add an attribute to the nodes list of attrbibutes. <BR>
	 * 
	 * @param name
	 */
	public void addAttribute(String name) {
		fAttributes.add(name);
	}

	/**
	 * Add a list of attributes to the nodes list of attributes
	 * 
	 * @param attributes
	 *            - an ArrayList of String
	 */
	public void addAttributes(ArrayList attributes) {
		fAttributes.addAll(attributes);
	}

	/**
	 * String description of object.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Returns the number attributes I am aware of. This number doesnt necessarially physically
	 * reflect the number of atributes for the element. Many DTD parsers read data for several
	 * elements, allthough the data may be similar to data in other elements.
	 */
	public int getAttributeCount() {
		// Counts list entries, so a name added twice counts twice.
		return fAttributes.size();
	}

	/**
	 * Tester
	 */
	public static void main(String[] args) {
		ArrayList a = new ArrayList();
		a.add("Arrtrib1");
		a.add("Arrtrib2");
		a.add("Arrtrib3");
		a.add("Arrtrib4");
		DTDElement ele = new DTDElement("Test", a);

		System.out.println(ele);
		String[] b = ele.getAttributes();
		for (int i = 0; i < b.length; i++)
			System.out.println(b[i]);
	}
}
