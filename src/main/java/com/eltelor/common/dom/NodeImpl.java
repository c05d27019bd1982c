package com.eltelor.common.dom;

import org.w3c.dom.Document;

/**
 * <p>The <code>NodeImpl</code> is the base class for all derived classes in the DOM.</p>
 * <p>This class extends org.w3c.dom.Node</p>
 */
public abstract class NodeImpl implements org.w3c.dom.Node, org.w3c.dom.NodeList
{

    //####################################################
    // data members

    /** Parent node. */
    protected NodeImpl parentNode;

    /** Previous and next sibling nodes. */
    NodeImpl previousSibling;
    /**
     * The sibling links are package-private so NodeContainer can relink them directly.
     */
    NodeImpl nextSibling;
    protected String name;
    protected String value;

    protected Document ownerDocument;

    //####################################################
    // Constructors
    /** Constructor */
    protected NodeImpl()
    {
    }

    /** Constructor.  */
    protected NodeImpl( DocumentImpl ownerDocument, String name, String value )
    {
        this.ownerDocument = ownerDocument;
        this.name = name;
        this.value = value;
    }

    /** Returns true if there are child elements */
    public boolean hasChildNodes()
    {
        return false;
    }

    //####################################################
    //  methods
    /**
     * Not supported on a plain node; see <code>NodeContainer</code>.
     *
     *@return    Always <code>null</code>.
     */
    public org.w3c.dom.Node appendChild( org.w3c.dom.Node newChild )
    {
        return null;
    }

    /**
     * Cloning is not supported.
     *
     *@param deep  Ignored.
     *@return      Always <code>null</code>.
     */
    public org.w3c.dom.Node cloneNode( boolean deep )
    {
        return null;
    }

    /**
     * A <code>NamedNodeMap</code> containing the attributes of this node (if it is an <code>Element</code>)
     * or <code>null</code> otherwise.
     *
     *@return    The <code>NamedNodeMap</code> containing the attributes.
     */
    public org.w3c.dom.NamedNodeMap getAttributes()
    {
        return null;
    }

    // getChildren in NodeContainer
    /**
     * A <code>NodeList</code> that contains all children of this node. This node serves as its own list.
     *
     *@return    The <code>NodeList</code> of children nodes to return
     */
    public org.w3c.dom.NodeList getChildNodes()
    {
        // A plain node serves as its own empty child list, since getLength is 0 and item returns
        // null.
        return this;
    }

    /**
     * The first child of this node. If there is no such node, this returns <code>null</code>.
     *
     *@return    The first child of this node.
     */
    public org.w3c.dom.Node getFirstChild()
    {
        return null;
    }

    /**
     * The last child of this node. If there is no such node, this returns <code>null</code>.
     *
     *@return    The last child.
     */
    public org.w3c.dom.Node getLastChild()
    {
        return null;
    }

    /** A plain node has no children. */
    public int getLength()
    {
        return 0;
    }

    /**
     * Returns the local part of the qualified name of this node.
     *
     *@return    Always <code>null</code>.
     */
    public String getLocalName()
    {
        return null;
    }

    /**
     * The namespace URI of this node; namespaces are not supported.
     *
     *@return    An empty string.
     */
    public String getNamespaceURI()
    {
        return "";
    }

    /**
     * The node immediately following this node. If there is no such node, this returns <code>null</code>.
     *
     *@return    the node immediately following this node.
     */
    public org.w3c.dom.Node getNextSibling()
    {
        return nextSibling;
    } // getNextSibling():Node

    /**
     * The name of this node, depending on its type.
     *
     *@return    The node name
     */
    public String getNodeName()
    {
        return this.name;
    }

    /**
     * A code representing the type of the underlying object.
     *
     *@return    The node Type, value may vary depending on the type
     */
    public abstract short getNodeType();

    /**
     * The value of this node, depending on its type.
     *
     *@return                         The Value
     */
    public String getNodeValue()
    {
        return null;
    }

    /**
     * The <code>Document</code> object associated with this node.
     *
     *@return    The associated <code>Document</code> or <code>null</code>.
     */
    public org.w3c.dom.Document getOwnerDocument()
    {
        return ownerDocument;
    }

    /**
     * The parent of this node, or <code>null</code> if it has not been added to the tree.
     *
     *@return    The parent node.
     */
    public org.w3c.dom.Node getParentNode()
    {
        return parentNode;
    }

    /**
     * The namespace prefix of this node; namespaces are not supported.
     *
     *@return    An empty string.
     */
    public String getPrefix()
    {
        return "";
    }

    /**
     * The node immediately preceding this node. If there is no such node, this returns <code>null</code>.
     *
     *@return    The preceding sibling node.
     */
    public org.w3c.dom.Node getPreviousSibling()
    {
        return previousSibling;
    }

    /**
     * Not supported on a plain node; see <code>NodeContainer</code>.
     *
     *@param newChild             The node to insert.
     *@param refChild             The reference node, i.e., the node before which the new node must be inserted.
     *@return                    Always <code>null</code>.
     */
    public org.w3c.dom.Node insertBefore( org.w3c.dom.Node newChild, org.w3c.dom.Node refChild )
    {
        // Implemented in NodeContainer.
        
        return null;
    }

    /** A plain node has no children; always returns <code>null</code>. */
    public org.w3c.dom.Node item( int index )
    {
        return null;
    }

    /**
     * Does nothing.
     */
    public void normalize()
    {

    } // normalize()

    /**
     * Removes the child node indicated by <code>oldChild</code> from the list of children, and returns it.
     *
     *@param oldChild      The node being removed.                 
     *@return              The node removed.
     */
    public org.w3c.dom.Node removeChild( org.w3c.dom.Node oldChild )
    {
        // Removal has two parts. First oldChild leaves the child list and the count drops by one.
        // Then the sibling chain is unlinked in one of four cases: only child, first child, last
        // child or middle child. oldChild is assumed to be a child of this node.
        if ( this instanceof NodeContainer )
        {
            (( NodeContainer )this).getChildren().remove(oldChild);
        }

        if ( this instanceof NodeContainer )
        {
            (( NodeContainer )this).nodeListLength--;
        }

        // Only child: with no siblings the container becomes empty. On a non-container this falls
        // through to the cases below.
        if ( oldChild.getPreviousSibling() == null && oldChild.getNextSibling() == null )
        {
            if ( this instanceof NodeContainer )
            {
                (( NodeContainer )this ).firstChild = null;
                (( NodeContainer )this ).lastChild = null;
                return oldChild;
            }
        }

        NodeImpl old = (NodeImpl)oldChild;

        // First child: its next sibling becomes firstChild. nextSibling is non-null here for a
        // container, because the only-child case has already returned.
        if ( old.getPreviousSibling() == null )
        {
            if ( this instanceof NodeContainer )
            {
                // test if Next not null ?
                (( NodeContainer )this).firstChild = old.nextSibling;
                old.nextSibling.previousSibling = null;
                return oldChild;
            }
        }

        // Last child: the previous sibling becomes lastChild. The cast is unconditional, so this
        // case throws ClassCastException when called on a non-container.
        if ( old.getNextSibling() == null )
        {
            NodeContainer parent = (( NodeContainer )this);

            if ( old.previousSibling != null )
            {
                old.previousSibling.nextSibling = null;
                parent.lastChild = old.previousSibling;
            }
            else
            {
                parent.firstChild = null;
                parent.lastChild = null;
            }
            return oldChild;
        }

        // something like
        // e.f.g
        // removeChild(f)
        // links e and g directly
        old.previousSibling.nextSibling = old.nextSibling;
        // Middle child: both neighbours are non-null here, because each null case has already
        // returned.
        old.nextSibling.previousSibling = old.previousSibling;

        return oldChild;
    }

    /**
     * Replaces the child node <code>oldChild</code> with <code>newChild</code> in the list of children, and returns
     * the <code>oldChild</code> node.
     *
     *@param newChild              The new node to put in the child list.
     *@param oldChild              The node being replaced in the list.
     *@return    The node replaced.
     */
    public org.w3c.dom.Node replaceChild( org.w3c.dom.Node newChild, org.w3c.dom.Node oldChild )
    {
        // Insert first, then remove. newChild needs oldChild as its position reference, so
        // removing oldChild first would lose the spot. On a non-container nothing changes and
        // oldChild is still returned.
        if ( this instanceof NodeContainer )
        {
            insertBefore( newChild, oldChild );
            removeChild( oldChild );
        }

        return oldChild;
    }

    /**
     * Sets the value of this node.
     *
     *@param nodeValue             The new value.
     */
    public void setNodeValue( String nodeValue )
    {
        // Stores the value; getNodeValue here returns null, so only subclasses that override it,
        // such as TextImpl, expose it.
        this.value = nodeValue;
    }

    /**
     * Does nothing; namespaces are not supported.
     *
     *@param prefix                The new prefix.
     */
    public void setPrefix( String prefix )
    {
    }

    /**
     * Tests whether a specific feature is supported by this node.
     *
     *@param feature  The package name of the feature to test.
     *@param version  The version number of the feature to test.
     *@return         Always <code>true</code>.
     */
    public boolean supports( String feature, String version )
    {
        return true;
    }

    /**
     * Not supported; always <code>false</code>.
     */
    public boolean isSupported( String feature, String version )
    {
        return false;
    }

    /**
     * True when <code>getAttributes</code> gives a map that holds an attribute.
     */
    public boolean hasAttributes()
    {
        return getAttributes() != null && getAttributes().getLength() != 0;
    }

    //
    // DOM Level 3 members. Not supported but for isSameNode: they return null, false or 0, and the
    // setters do nothing.
    //

    public String getBaseURI()
    {
        return null;
    }

    public short compareDocumentPosition( org.w3c.dom.Node other )
    {
        return 0;
    }

    public String getTextContent()
    {
        return null;
    }

    public void setTextContent( String textContent )
    {
    }

    /** True only for this very node. */
    public boolean isSameNode( org.w3c.dom.Node other )
    {
        return this == other;
    }

    public String lookupPrefix( String namespaceURI )
    {
        return null;
    }

    public boolean isDefaultNamespace( String namespaceURI )
    {
        return false;
    }

    public String lookupNamespaceURI( String prefix )
    {
        return null;
    }

    public boolean isEqualNode( org.w3c.dom.Node arg )
    {
        return false;
    }

    public Object getFeature( String feature, String version )
    {
        return null;
    }

    public Object setUserData( String key, Object data, org.w3c.dom.UserDataHandler handler )
    {
        return null;
    }

    public Object getUserData( String key )
    {
        return null;
    }

    // 
    // Java methods
    //

    /**
     * This method returns a string well suited for use in debug output
     * messages. It gives a terse, one-line representation of the node.
     */
    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        // A node named "a" with a null value prints as "[a: null]".
        buff.append( "[" ).append( getNodeName() ).append( ": " ).append( getNodeValue() ).append( "]" );
        return buff.toString();
    }

} // class NodeImpl
