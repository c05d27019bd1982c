package com.eltelor.common.dom;

import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Children are held twice: as a linked chain (firstChild, lastChild, sibling fields) and in the
 * fChildren list. nodeListLength holds the count. insertBefore and NodeImpl.removeChild update all
 * three together; item() reads the list and getLength the counter, so they must stay in step.
 */
public abstract class NodeContainer extends NodeImpl
   implements NodeList {

   // 
   // Data
   //
   /** First child. */
   NodeImpl firstChild;

   /** Last child. */
   NodeImpl lastChild;

   // NodeList support
   /** NodeList length */
   transient int nodeListLength = 0;
   /** The current node in the NodeList */
   protected transient NodeImpl nodeListNode;
   // Index of current node in NodeList
   protected transient int nodeListIndex = -1;

   private ArrayList fChildren = new ArrayList();

   //
   // Constructors
   //

   /** Default constructor. */
   public NodeContainer() {
   }

   /** Constructor for node supporting children. */
   protected NodeContainer(DocumentImpl ownerDocument, String name, String value) {
      super(ownerDocument, name, value);
   }

   //
   // Node methods
   //
   public Node appendChild(Node newChild) throws DOMException
   {
      // A null reference child makes insertBefore append at the end.
      return insertBefore(newChild, null);
   }

   public NodeList getChildNodes()
   {
      return this;
   }

   protected ArrayList getChildren()
   {
      return fChildren;
   }

   public Node getFirstChild()
   {
      return firstChild;
   }

   public Node getLastChild()
   {
      return lastChild;
   }

   public int getLength()
   {
      return nodeListLength;
   }

   public boolean hasChildNodes()
   {
      return firstChild != null;
   }

   public Node insertBefore(Node newChild, Node refChild)
      throws DOMException
   {
      // A node that is already in a tree leaves it first, so no list holds it twice.
      if (newChild.getParentNode() != null)
         newChild.getParentNode().removeChild(newChild);
      // The index is looked up before the list changes. If refChild is not a child, indexOf gives
      // -1 and add(-1, ...) throws IndexOutOfBoundsException.
      int child = getChildren().indexOf(refChild);
      if (refChild == null)
         getChildren().add(newChild);
      else
         getChildren().add(child, newChild);
      // Wrong-document check; no error is raised here.
      if (newChild instanceof NodeImpl
         && newChild.getOwnerDocument() != ownerDocument
         && getNodeType() == Node.DOCUMENT_NODE
         && newChild.getOwnerDocument() != ((Document)this)) {

      }

      // newChild must be a NodeImpl; its link fields are set directly.
      NodeImpl node = (NodeImpl)newChild;
      // The new node takes refChild's current previous sibling, or lastChild when appending, so it
      // lands just before refChild or at the end.
      NodeImpl previousSibling =
         refChild == null ? lastChild : ((NodeImpl)refChild).previousSibling;

      node.parentNode = this;
      node.previousSibling = previousSibling;
      if (previousSibling == null) {
         firstChild = node;
      }
      else {
         previousSibling.nextSibling = node;
      }
      node.nextSibling = ((NodeImpl)refChild);
      if (refChild == null) {
         lastChild = node;
      }
      else {
         ((NodeImpl)refChild).previousSibling = node;
      }

      // Keeps getLength equal to the number of children inserted.
      nodeListLength++;
      nodeListNode = node;
      nodeListIndex++;

      return node;

   } // insertBefore(Node,Node):Node

   /**
    * Removes the child as NodeImpl.removeChild does, then clears its parent and sibling links, so
    * the removed node is no longer in the tree.
    */
   public Node removeChild(Node oldChild)
      throws DOMException
   {
      super.removeChild(oldChild);
      NodeImpl old = (NodeImpl)oldChild;
      old.parentNode = null;
      old.previousSibling = null;
      old.nextSibling = null;
      return oldChild;
   }

   /**
    * On a non-empty list, an out-of-range index throws IndexOutOfBoundsException from ArrayList.
    * On an empty list it returns null.
    */
   public Node item(int index)
   {
      if (getChildren().size() > 0)
         return (Node)getChildren().get(index);
      else
         return null;
   } // item(int):Node


} // class NodeContainer
