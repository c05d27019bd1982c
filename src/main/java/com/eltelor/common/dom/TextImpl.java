/*
 * A DOM text node whose content lives in the inherited value field. The constructor sets it,
 * appendData extends it, and getData, getNodeValue and getLength read it. The other CharacterData
 * edits do nothing, and the Text methods returning text or a node return null.
 */
package com.eltelor.common.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * An implementation of the DOM Text interface for nodes that contain regular text.
 */
public class TextImpl
   extends NodeImpl
   implements org.w3c.dom.Text
{


   //////////////////////////////////////////////////////
   public boolean
   isSupported(String s1,String s2)
   {
      return false;
   }


   //////////////////////////////////////////////////////

   public void
   appendData( String arg )
   {
      // Builds a new string and stores it through setNodeValue; a null value concatenates as the
      // letters null.
      setNodeValue(value + arg);
   }


   public void
   deleteData( int offset, int count )
      throws DOMException
   {
   }


   /**
    * One shared, always empty list serves every text node, since text has no children.
    */
   static private transient NodeList singletonNodeList =
      new NodeList() {
         public Node item(int i){ return null; };
         public int  getLength(){ return 0; };
      };
   public NodeList
   getChildNodes()
   {
      return singletonNodeList;
   }


   public String
   getData()
   {
      return value;
   }

   public int
   getLength()
   {
      // Counts characters of the text rather than children, as NodeImpl's getLength does.
      return value.length();
   }

   public String
   getNodeName()
   {
      return "#text";
   }

   public short
   getNodeType()
   {
      return org.w3c.dom.Node.TEXT_NODE;
   }

   public String
   getNodeValue()
   {
      return value;
   }


   public void
   insertData(int i,String s)
      throws DOMException
   {
   }


   public void
   replaceData(int i,int j,String s)
      throws DOMException
   {
   }


   public void
   setData(String s)
      throws DOMException
   {
   }


   public Text
   splitText(int i)
      throws DOMException
   {
      return null;
   }

   public String
   substringData(int i, int j)
      throws DOMException
   {
      return null;
   }


   public String
   getWholeText()
   {
      return null;
   }

   public Text
   replaceWholeText(String content)
      throws DOMException
   {
      return null;
   }

   public boolean
   isElementContentWhitespace()
   {
      return false;
   }

   protected
   TextImpl(DocumentImpl d, String s)
   {
      // The name is passed as null; getNodeName supplies #text instead.
      super(d,null,s);
   }

}
