package com.eltelor.common.dom;

import com.eltelor.common.xml.XML;
import com.eltelor.common.xml.XmlUtilities;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class provides for writing of XML documents
 */
public class XMLWriter
{

    protected Document fDocument;
    /**
     * Caches the toString result. Once built, it does not reflect later document changes or a
     * change to the formatting flag.
     */
    protected String fXML;
    private boolean fFormattedOutput = false;
    private int indentlevel = 0;
    /**
     * Maps each element written with formatting on to its indent depth. It is never cleared, so
     * entries accumulate across calls.
     */
    private HashMap indentmap = new HashMap();
    private String indentstring = "     ";  //5 spaces

    public XMLWriter()
    {
    }

    public XMLWriter( Document document )
    {
        fDocument = document;

    }

    public void addIndent( StringBuffer buffer, Element element )
    {
        // The element must already be in indentmap, or unboxing the null lookup throws
        // NullPointerException. docToStringRecurse always puts it before calling.
        int indentLevel = ( (Integer) indentmap.get( element ) ).intValue();
        for ( int i = 0; i < indentLevel; i++ )
        {
            buffer.append( indentstring );

        }
    }// end addIndent

    protected String docToString()
    {
        StringBuffer buffer = new StringBuffer();
        // Output starts at the document element, so document-level nodes outside the root are not
        // written.
        docToStringRecurse( fDocument.getDocumentElement(), buffer );

        return buffer.toString();
    }// end docToString

    protected void docToStringRecurse( Node node, StringBuffer buffer )
    {

        if ( node instanceof Element )
        {
            Element element = (Element) node;
            if ( isFormattedOutput() )
            {
                // A child of an element already in the map is indented one step past its parent.
                // Example: root 0, its children 1, grandchildren 2. The root, or a start node
                // whose parent is unmapped, takes indentlevel instead.
                if ( !( element.getParentNode() instanceof Document ) )
                {
                    // check map for parent
                    // indent one past the parent.
                    // add to end of map
                    if ( indentmap.containsKey( element.getParentNode() ) )
                    {
                        int parentIndent = ( (Integer) indentmap.get( element.getParentNode() ) ).intValue();

                        indentmap.put( element, new Integer( ++parentIndent ) );
                    }
                    else
                    {
                        // Post-increment: this element gets the current level, and the next
                        // unmapped start node gets one more.
                        indentmap.put( element, new Integer( indentlevel++ ) );
                    }
                }
                else
                {
                    indentmap.put( element, new Integer( indentlevel++ ) );

                }
                addIndent( buffer, element );
            }
            // The start tag is left open here. It is closed by ">" before the first child written,
            // by ">" before the end tag when no child wrote anything, or by "/>".
            buffer.append( "<" + element.getTagName() );
            NamedNodeMap nnm = element.getAttributes();
            if ( nnm != null )
            {
                for ( int i = 0; i < nnm.getLength(); i++ )
                {
                    Node attr = nnm.item( i );
                    buffer.append( " " + attr.getNodeName() + "=" );
                    buffer.append( "\"" + XmlUtilities.escape( attr.getNodeValue() ) + "\"" );
                }
            }
            // Ensures ">" is emitted only once, before the first child written.
            boolean firstTimeThrough = true;
            boolean createEndTag = true;
            if ( element.hasChildNodes() )
            {
                NodeList nl = element.getChildNodes();
                for ( int i = 0; i < nl.getLength(); i++ )
                {
                    if ( nl.item( i ) instanceof Element )
                    {
                        //close that open tag
                        if ( firstTimeThrough )
                        //this is the first time we have seen a child element...so close it!
                        {
                            buffer.append( ">" );
                            if ( isFormattedOutput() )
                            {
                                buffer.append( "\n" );
                            }
                            firstTimeThrough = false;
                        }
                        docToStringRecurse( nl.item( i ), buffer );
                    }
                    else
                    {
                        if ( nl.item( i ) instanceof Text )
                        {

                            String nodeValue = XML.asValue( ( (Text) nl.item( i ) ).getNodeValue() );

                            // Whitespace-only text is dropped. Other text is escaped with
                            // XML.asValue and, when it is the first child written, follows ">".
                            if ( nodeValue.trim().length() != 0 )
                            {
                                if ( firstTimeThrough )
                                {
                                    buffer.append( ">" );
                                    firstTimeThrough = false;
                                }
                                buffer.append( nodeValue );

                            }

                        }
                    }
                }
            }
            else
            {
                // An element without children is written self-closed and gets no end tag.
                buffer.append( "/>" );
                if ( isFormattedOutput() )
                {
                    buffer.append( "\n" );
                }
                createEndTag = false;
            }
            if ( createEndTag )
            {
                if ( firstTimeThrough )
                {
                    buffer.append( ">" );
                }
                //add indentation for structure printing
                if ( isFormattedOutput() && !( ( element.getFirstChild() instanceof Text ) ) )
                {
                    addIndent( buffer, element );
                }
                buffer.append( XML.asEndTag( element.getTagName() ) );
                if ( isFormattedOutput() )
                {
                    buffer.append( "\n" );
                }
            }

        }
        else
        {

            // An Attr node is written as its value followed by ">". Every other non-element node
            // produces no output.
            if ( node instanceof Attr )
            {
                String nodeValue = ( (Attr) node ).getNodeValue();

                buffer.append( nodeValue + ">" );

            }
            //need to have else here if text..??
            //also processingInstruction, Entity, Comment, Document, etc.
        }
    }// end docToStringRecurse 

    /**
     * returns the internal structure of the sub node passed in 
     */
    public String getPartialXML( Node node )
    {
        StringBuffer buffer = new StringBuffer();
        docToStringRecurse( node, buffer );
        return buffer.toString();

    }

    /**
     * returns the internal structure of the sub node passed in 
     */
    public String getPartialXML( Node node, boolean format )
    {
        // The flag stays set on this writer and affects every later call. Each call indents
        // from the left margin again.
        setFormattedOutput( format );
        indentlevel = 0;
        StringBuffer buffer = new StringBuffer();
        docToStringRecurse( node, buffer );
        return buffer.toString();

    }

    /**
     * queries the flag indicating whether XML output is tabbed (pretty-printed) or not.
     */
    public boolean isFormattedOutput()
    {
        return fFormattedOutput;
    }

    /**
     * sets the flag indicating whether XML output should be tabbed (pretty-printed) or not.
     */
    public void setFormattedOutput( boolean formattedOutput )
    {
        fFormattedOutput = formattedOutput;
    }

    /**
     * returns externalized XML string
     */
    public String toString()
    {
        // The first call builds the string; later calls return the cached one.
        if ( fXML == null )
            fXML = docToString();

        return fXML;
    }

    /**
     * writes the externalized XML string to an OuputStream
     */
    public void write( OutputStream out )
        throws IOException
    {
        // getBytes() uses the platform default charset.
        out.write( toString().getBytes() );
        out.flush();
    }

    /**
     * writes the externalized XML string to a file
     */
    public void writeFile( String fileName )
        throws FileNotFoundException,
            IOException
    {

        FileOutputStream outStream = new FileOutputStream( fileName );
        try
        {
            write( outStream );
        }
        finally
        {
            outStream.close();
        }
    }

}
