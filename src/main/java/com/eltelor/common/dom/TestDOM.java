package com.eltelor.common.dom;

import com.eltelor.common.xml.XML;

import java.io.FileWriter;
import java.io.PrintWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  ** TO RUN PROGRAM **<br>
 *  <br>
 *  1. Set the cmd line arguments<br>
 *  2. com.eltelor.common.dom.TestDOM <XML> <DTD> <OutPut FileName><br>
 *  <br>
 *  Where :- <br>
 *  com.eltelor.common.dom.TestDOM is the current class <br>
 *  &lt;XML&gt; is the XML or FIS that we wish to read&lt;br&gt;
 *  DTD is the document type declaration
 *  &lt;OutPut FileName&gt; is the file to be loaded with the reult of the parse
 *  e.g. tabular representation
 *
 */

public class TestDOM
{

    private static PrintWriter out;

    /**
     * Prints the tree depth-first, both to stdout and to the output file. A node's value is
     * printed (preceded by its name, unless it is "#text") only when the value is non-null and
     * does not begin with a space. Elements also print their attributes and then recurse into
     * their children.
     */
    public static void getChildren( Node node )
    {
        String tag=node.getNodeValue();
        if (tag != null && !tag.startsWith(" ")) {
            String tagname=node.getNodeName();
            if (! tagname.equalsIgnoreCase("#text")) {
                System.out.print(tagname+" ");
                out.print(tagname+" ");
            }
            System.out.println(tag);
            out.println(tag);
            
        }

        NamedNodeMap attr = null;
        if ( node instanceof Element )
        {
            attr = node.getAttributes();
            if ( attr != null && attr.getLength() != 0 )
            {
             System.out.print(node.getNodeName()+" ");
             out.print(node.getNodeName()+" ");
             
		    	  for (int i=0; i<attr.getLength(); i++)
	    	  		{
	               		String attrName = attr.item(i).getNodeName();
	        	        String value = attr.item(i).getNodeValue();
	        	        System.out.print(attrName+"  "+value+"  ");
	        	        out.print(attrName+"  "+value+"  ");
	        		}
			   }
				// Ends the element's line, even when the element has no attributes.
				System.out.println("");
				out.println("");
			   NodeList location = node.getChildNodes();			    
			   if (location != null)
			       {
				   // Recursion happens only from Element nodes, so text children are printed but
				   // never descended into.
				   for (int i = 0; i < location.getLength(); i++)
				       getChildren(location.item(i) );
			       }
			    
			   else
			       return;
		    }
	}
	
	public static void
	    main(String arg[])
	{
			
	    try {
		// Arguments: arg[0] is the XML, arg[1] the DTD, arg[2] the output file. Fewer than three
		// arguments throws ArrayIndexOutOfBoundsException, which the catch prints. Auto-flush
		// writes each println through to the file.
		out = new PrintWriter( new FileWriter(arg[2]), true );
		// Both are read relative to the ApelDOMParser class. XML.parse takes the DTD text first,
		// then the XML text.
		String dtd = XML.getDTD(ApelDOMParser.class,arg[1]);				
		Document doc = XML.parse(dtd,XML.getDTD(ApelDOMParser.class,arg[0]));
		getChildren(doc.getDocumentElement() );
	    }
	    catch (Exception e) {
		e.printStackTrace (System.err);
	    }
	}
}
