/*
 * Keeps an element's attributes in a Vector and serves them by count and by position, which is how
 * attribute-walking code reads them. The element constructor fills the list from a map's values,
 * in that map's iteration order. The name lookups, setters, removers and cloneMap return null. A
 * private binary search over node names assumes the list is ordered by String.compareTo of those
 * names.
 */
package com.eltelor.common.dom;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class NamedNodeMapImpl implements NamedNodeMap
{
    protected Vector v_props;
    protected Document ownerDocument;
    protected ElementImpl element;
    
    protected NamedNodeMapImpl(Document document)
    {
        v_props = new Vector();
        ownerDocument = document;
    }
    
    public NamedNodeMapImpl cloneMap()
    {
        return null;
    }
    
    // Binary search by node name; returns the index if found, otherwise -1 - insertion point.
    private int findNamePoint(String name, int start)
    {
        int mid = 0;
        if (v_props != null)
        {
            int low = start;
            int high = v_props.size() - 1;
            
            while (low <= high)
            {
                mid = (low + high) / 2;
                // Orders by String.compareTo against each node's getNodeName, so matching is
                // case-sensitive.
                int cmp = name.compareTo(((Node)v_props.elementAt(mid)).getNodeName());
                if (cmp == 0)
                {
                    return mid;
                }
                
                if (cmp < 0)
                    high = mid - 1;
                else
                    low = mid + 1;
            }
            if (low > mid)
                mid = low;
        }
        // Example with names [a, c] and name b: mid 0 moves low to 1, mid 1 moves high to 0, the
        // loop ends with mid 1, and -2 is returned.
        return -1 - mid;
    }
    
    public int getLength() 
    {
        return v_props != null? v_props.size(): 0;
    }
    
    public Node getNamedItem(String name)
    {
        return null;
    }
    
    public Node getNamedItemNS(String namespaceURI, String localName)
    {
        return null;
    }
    
    public Node item(int index)
    {
        Node node = null;
        // An index at or past the size gives null, while a negative index reaches elementAt, which
        // throws.
        if (v_props != null && index < v_props.size())
        {
            node = (Node) v_props.elementAt(index);
        }
        return node;
    }
    
    public Node removeNamedItem(String name) throws DOMException
    {
        return null;
    }
    
    public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException
    {
        return null;
    }
    
    public Node setNamedItem(Node node) throws DOMException
    {
        return null;
    }
    
    public Node setNamedItemNS(Node node) throws DOMException
    {
        return null;
    }
    
    protected NamedNodeMapImpl(ElementImpl elementImpl, HashMap attributes)
    {
        this(elementImpl.getOwnerDocument());
        element = elementImpl;
        
        Iterator iterator = attributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            // Each map value must be an AttrImpl or this cast throws ClassCastException.
            AttrImpl attr = (AttrImpl) entry.getValue();
            v_props.addElement(attr);
        }
    }
}
