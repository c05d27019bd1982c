/*
 * Reads an XML property file with a validating SAX parser and keeps its property elements as
 * Properties objects grouped by where they sit: directly under apelprops, under a queryserver, or
 * under a connection inside a queryserver. Parsing runs in the constructors. startElement records
 * each element's NAME and VALUE attributes and sets the section flags. endElement files the
 * finished property into the matching Properties and, at each closing section tag, appends a
 * snapshot to multiProps. The resulting layout is one Vector per queryserver, holding its
 * connections in order with the server's own Properties last, followed by the top-level
 * Properties. saveProperties and the getters read this same layout back.
 */
package com.eltelor.common.xml;

import com.eltelor.common.log4j.Categories;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.AttributeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

public class XMLPropertyHandler extends HandlerBase {
    public final static String APELPROPS_ELM = "apelprops";
    public final static String QUERYSERVER_ELM = "queryserver";
    public final static String CONNECTION_ELM = "connection";
    /**
     * Top-level properties. endElement also appends this same object, not a copy, to multiProps
     * when apelprops closes.
     */
    private Properties props;
    /**
     * Attributes of the element being read, held from startElement until endElement files them and
     * resets both to null.
     */
    private String prop_name, prop_value;
    /**
     * Created on first parse and reused by later parse_xml calls on the same handler.
     */
    private Parser parser;
    private String dtd_name;

    /**
     * Outer list described in the overview; every entry except the last is a Vector of Properties.
     */
    private Vector multiProps;
    /**
     * Connections collected so far for the queryserver currently open.
     */
    private Vector qsElements;
    private Properties qsProps;
    private Properties connProps;
    /**
     * Set by the opening section tags and cleared by their closing tags. They decide which
     * Properties a property goes into.
     */
    private boolean isQueryServerStart;
    private boolean isConnectionStart;
    /**
     * The parsing constructors call this first, because the parse callbacks write into every one
     * of these containers.
     */
    private void initProperties() {
        props = new Properties();
        connProps = new Properties();
        qsProps = new Properties();
        multiProps = new Vector();
        qsElements = new Vector();
    }



    /** Constructor - Parses the InputStream with a SAX parser.
     * @param s Input stream
     */
    public XMLPropertyHandler(InputStream s, boolean query) {
	// The boolean is not read, so this builds exactly what the one-argument form builds.
	this(s);
    }

    /**
     * Parsing finishes before the constructor returns. A failure is only logged, so the containers
     * can be empty or partly filled.
     */
    public XMLPropertyHandler (InputStream s) {
	initProperties();
	parse_xml(s);
    }

 public XMLPropertyHandler (String s, boolean query) {
     this(s);
 }

     public XMLPropertyHandler (String s) {
 	initProperties();
 	parse_xml(s);
     }

 

    private Parser createParser(){
        try{
            SAXParserFactory spf=SAXParserFactory.newInstance();
            // With a validating parser, HandlerBase's default error() does nothing, so validity
            // errors are not fatal; only fatalError throws.
            spf.setValidating(true);
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser newSaxParser=spf.newSAXParser();
            // Uses the SAX1 Parser view so that this HandlerBase receives the startElement and
            // endElement callbacks with AttributeList.
            parser=newSaxParser.getParser();
            parser.setDocumentHandler(this);
            parser.setErrorHandler(this);
            Categories.dataXml().info("build parser and "+
            	  "it is validating "+newSaxParser.isValidating());
        return parser;
        }catch(Exception e){
            Categories.dataXml().error("couldn't create parser",e);
            // Any failure, such as an unsupported feature, yields null, and the parse_xml callers
            // then log and return without parsing.
            return null;
        }
    }

    public XMLPropertyHandler () {
	props = new Properties();
    }



    /** Sets a properties field for this object
     * @param p Properties
     */
    public void setProperties (Properties p){
	props = p;
    }

    /** Starts parsing the XML input
     * @param file Input stream
     */

    public void parse_xml (InputStream file) {
        if(parser==null){
            parser=createParser();
            if(parser==null){
                Categories.dataXml().error("couldn't get or create parser");
                return;
            }
        }
        
	try {
	    parser.setEntityResolver(new EntityResolver() {
				       public InputSource resolveEntity(String publicId, String systemId) {
					   Categories.dataXml().debug(publicId+" !! "+systemId);
					   //return an InputSource of the dtd if systemId is a dtd
					   try {
					       if(systemId.toUpperCase().endsWith(".DTD")) {
						   String dtdName = systemId;
						   URL url =XMLPropertyHandler.class.getResource(dtdName.substring(dtdName.lastIndexOf('/') + 1));
						   if(url != null)
						       return new InputSource(url.openStream());
						   else {
						       if(dtdName.indexOf("file:///") != -1) {
							   dtdName = dtdName.substring(8);
						       }
						       Categories.dataXml().debug("DTD filepath : "+dtdName);
						       return new InputSource(new FileReader(dtdName));
						   }
					       }
					       else
						   return new InputSource(new FileReader(systemId));
					   } catch(Exception e) {
					       Categories.dataXml().error("couldn't find file or otherwise resolve entity",e);
					   }
					   // Returning null lets the parser open the system id itself, as SAX defines
					   // for a resolver that declines.
					   return null;
				       }
				   });
	    // Parses from the stream. Every exception, including the SAXException from an invalid tag,
	    // ends here as a log entry.
	    InputSource is = new InputSource (file);
	    is.setSystemId ("eltelor");
	    parser.parse(is);
	}catch(Exception e) {
	    Categories.dataXml().error("parsing failed",e);
	}
    }

    /**
     * Same flow as the stream version, except the parser opens the name itself, as a system id.
     */
    public void parse_xml (String filename) {
        if(parser==null){
            parser=createParser();
            if(parser==null){
                Categories.dataXml().error("couldn't get or create parser");
                return;
            }
        }

	parser.setEntityResolver(new EntityResolver() {
				       public InputSource resolveEntity(String publicId, String systemId) {
					   Categories.dataXml().debug(publicId+" !! "+systemId);
					   //return an InputSource of the dtd if systemId is a dtd
					   try {
					       if(systemId.toUpperCase().endsWith(".DTD")) {
						   String dtdName = systemId;
						   URL url =XMLPropertyHandler.class.getResource(dtdName.substring(dtdName.lastIndexOf('/') + 1));
						   if(url != null)
						       return new InputSource(url.openStream());
						   else {
							   if(dtdName.indexOf("file:///") != -1) {
								   dtdName = dtdName.substring(8);
							   }
							   Categories.dataXml().debug("DTD filepath : "+dtdName);
						       return new InputSource(new FileReader(dtdName));
						   }
					       }
					       else
						   return new InputSource(new FileReader(systemId));
					   } catch(Exception e) {
					       Categories.dataXml().error("couldn't read file or otherwise resolve entity",e);
					   }
					   return null;
				       }
				   });

	try {
	    // Parses the named input; exceptions are caught and logged, not passed to the caller.
	    parser.parse (filename);
	}catch(Exception e) {
	    Categories.dataXml().error("parsing failed",e);
	}
    }

    /** Get an array of all the proerties values as strings
     * @return Strings-strings representing all the property values as
     * strings oin the form  [prop_name, prop_value, prop_name, prop_value ..]
     */

    public String[] getPropsAsStrings() {
	// Walks keys() and elements() of the same unchanged table side by side, so each key sits just
	// before its value. For example, {a=1} gives ["a","1"]. An empty table gives an empty array,
	// and a non-String entry throws ClassCastException.
	if(props == null)
	    return null;
	Enumeration keys = props.keys();
	Enumeration elements = props.elements();
	int i = 0;
        String[] strings = new String[2*props.size()];
	while(elements.hasMoreElements()) {
	    strings[i++] = (String)keys.nextElement();
	    strings[i++] = (String)elements.nextElement();
        Categories.dataXml().debug("prop is "+strings[i-2]+"  "+
			      strings[i-1]);
	}
    return strings;
    }

    /**
     * Same pairing as above, for a caller-supplied table.
     */
    public String[] getPropsAsStrings(Properties newProps) {
	if(newProps == null)
	    return null;
	Enumeration keys = newProps.keys();
	Enumeration elements = newProps.elements();
	int i = 0;
        String[] strings = new String[2*newProps.size()];
	while(elements.hasMoreElements()) {
	    strings[i++] = (String)keys.nextElement();
	    strings[i++] = (String)elements.nextElement();
        Categories.dataXml().debug("prop is "+strings[i-2]+"  "+
			      strings[i-1]);
	}
    return strings;
    }


    /** Get a string  represenation of the prperties
     *  where the string is of the form
     * <property name="prop1" value="property1"></property>
     * <property name="xxx" value="yyy"></property>
     * @return String
     */


    public String getPropsAsXMLString() {
	// Concatenates one property element per entry, with no enclosing root; an empty table gives
	// "". In values, ", & and < become entities, while tab, backslash, CR and LF become backslash
	// sequences that unescape turns back. For example, a"b plus a newline becomes a&quot;b\n. Keys
	// are written as they are.
	if(props == null) return null;
	int i=0;
	String prop="";
	Enumeration keys = props.keys();
	Enumeration elements = props.elements();
	while(elements.hasMoreElements()) {
	    prop += "<property name=\"";
	    prop += keys.nextElement();
	    prop += "\" value=\"";
	    String value = (String)elements.nextElement();
            for ( i =0; i< value.length(); i++){
                char ch = value.charAt(i);
                switch(ch){
                case '"':  prop = prop+"&quot;";
                           break;
                case '&':  prop = prop+"&amp;";
                           break;
                case '<':  prop = prop+"&lt;";
                           break;
                case '\t': prop = prop+'\\';
                           prop = prop+'t';
                           break;
                case '\\': prop = prop+'\\';
                           prop = prop+'\\';
                           break;
                case '\r': prop = prop+'\\';
                           prop = prop+'r';
                           break;
                case '\n': prop = prop+'\\';
                           prop = prop+'n';
                           break;
                default:   prop=prop+ch;

            	}
            }
	    prop += "\"></property>";
	}
	return prop;
    }
    /**
     * Same output as the no-argument form, built from the given table.
     */
    public String getPropsAsXMLString(Properties newProps) {
	if(newProps == null) return null;
	int i=0;
	String prop="";
	Enumeration keys = newProps.keys();
	Enumeration elements = newProps.elements();
	while(elements.hasMoreElements()) {
	    prop += "<property name=\"";
	    prop += keys.nextElement();
	    prop += "\" value=\"";
	    String value = (String)elements.nextElement();
            for ( i =0; i< value.length(); i++){
                char ch = value.charAt(i);
                switch(ch){
                case '"':  prop = prop+"&quot;";
                           break;
                case '&':  prop = prop+"&amp;";
                           break;
                case '<':  prop = prop+"&lt;";
                           break;
                case '\t': prop = prop+'\\';
                           prop = prop+'t';
                           break;
                case '\\': prop = prop+'\\';
                           prop = prop+'\\';
                           break;
                case '\r': prop = prop+'\\';
                           prop = prop+'r';
                           break;
                case '\n': prop = prop+'\\';
                           prop = prop+'n';
                           break;
                default:   prop=prop+ch;

            	}
            }
	    prop += "\"></property>";
	}
	return prop;
    }

    /** Unescapes backslash sequences; unknown escapes are dropped,
     * a trailing backslash is kept.
     */
    private String unescape (String str) {
	Categories.dataXml().debug("CALLING!!!!!!!!!!!!!!!!!!!!PARSE  "+str);
	StringBuffer sb = new StringBuffer(str.length());
	char x;
    // Copies characters one by one, handling a backslash together with the character after it. For
    // example, "a\tb" yields a, TAB, b, and "\w" yields a single space.
    for (int i=0; i<str.length(); i++) {
	switch (x = str.charAt(i)) {
	case '\\':
	    if (i < (str.length()-1)) {
		// The pre-increment consumes the escaped character, so the loop does not copy it a second
		// time.
		switch(x = str.charAt(++i)) {
		case 'n':
		    sb.append('\n');
		    break;
		case 'r':
		    sb.append('\r');
		    break;
                case 'w':
                    sb.append(' ');
                    break;
		case 't':
		    sb.append('\t');
		    break;
		case '"':
		    sb.append('"');
		    break;
		case '\\':
		    sb.append('\\');
		    break;
		}
	    }
	    else
		sb.append(x);
	    break;

	default:
	    sb.append(x);
	}
    }
    return sb.toString();
    }


    /** Start element handler
     */

    public void startElement (String tag, AttributeList attributes) throws SAXException {
	//checks properties
        if (!"property".equalsIgnoreCase(tag)) {
	    // property and apelprops pass without a flag. Any other tag throws, which stops the parse,
	    // and parse_xml logs the failure.
	    if (QUERYSERVER_ELM.equalsIgnoreCase(tag))
		isQueryServerStart=true;
	    else if (CONNECTION_ELM.equalsIgnoreCase(tag))
		isConnectionStart=true;
	    else if (!APELPROPS_ELM.equalsIgnoreCase(tag))
		throw new SAXException ("invalid property entry  "+tag);
	}

	// Attributes are read on every accepted element, not only property. Names match
	// case-insensitively.
	for (int i=0; i<attributes.getLength (); i++) {
	    String attr_name = attributes.getName (i);
	    String attr_value = attributes.getValue (i);
	    if (attr_name.equalsIgnoreCase ("VALUE")) {
		// Only the value is unescaped; the name is stored raw.
		prop_value = unescape (attr_value);
	    }
	    else if (attr_name.equalsIgnoreCase ("NAME")) {
		prop_name = attr_value;
	    }
	}
    }

    /** End element handler
     */
    public void endElement (String tag) throws SAXException {
	if(tag == null) return;
	if(tag.equalsIgnoreCase ("PROPERTY")) {
	    // A property missing either attribute is not stored.
	    if (prop_name == null || prop_value == null) return;
            	// Connection wins over queryserver, and anything outside both goes to the top
            	// level. A repeated name replaces the earlier value in that Properties.
            	if(isConnectionStart)
                    connProps.put(prop_name,prop_value);
            	else if((!isConnectionStart)&&(isQueryServerStart))
                    qsProps.put(prop_name,prop_value);
                else
                    props.put(prop_name,prop_value); //apelprops
            prop_value = null;
            prop_name = null;
	}
	else if(tag.equalsIgnoreCase ("CONNECTION")) {
	        // A clone is stored because connProps is cleared and reused for the next connection.
	        qsElements.addElement(connProps.clone());
	        connProps.clear();
	        isConnectionStart=false;
	}else if(tag.equalsIgnoreCase ("QUERYSERVER")) {
        // The server's properties come last, even when there are none.
        qsElements.addElement(qsProps.clone());
        qsProps.clear();

	    // Clones the connection list because qsElements is cleared for the next queryserver; the
	    // server's own Properties were added just before as its last entry.
	    multiProps.addElement(qsElements.clone());
	    qsElements.clear();
	    isQueryServerStart=false;
	}else if(tag.equalsIgnoreCase ("APELPROPS")){
	    // Appended when the root closes, which puts the top-level Properties after every
	    // queryserver Vector.
	    multiProps.addElement(props);
	}
    }
    /**
     * Returns the live Vector, so callers see and can alter the handler's own data.
     */
    public List getMultiProps() {
    	return multiProps;
    }
    public Properties getProps() {
	return props;
    }

    /** Get properties as a <code>String</code>.
     * @param root configuration info as a DOM element
     * @return The properties as an XML <code>String</code> with the prolog.
     */

    public String getProperties (Element root) {
	// Parses a file found under user.dir at com/eltelor/properties/dtd/ followed by the beanName
	// attribute, into this handler's existing props. It then wraps the top-level properties in
	// apelprops after a prolog naming dtd_name, which is set through setDTD.
	Categories.dataXml().info("XMLPropertyHanlder: getProperties "+root.toString());
       String result="";
		String beanName = root.getAttribute ("beanName").toString ();
		if(beanName != null) {
                    String path = System.getProperties ().getProperty ("user.dir").replace ('\\', '/');
		    parse_xml (path+"/com/eltelor/properties/dtd/"+beanName);
                    result += XML.createProlog("apelprops", dtd_name,false);
                    result+="<apelprops>";
                    result+=getPropsAsXMLString();
                    result+="</apelprops>";
		}
        return result;
    }

    /** Sets up the DTD name.
     */
    public void setDTD (String dtd) {
	this.dtd_name = dtd;
    }

    /** Run from command line only with a file to parse. */
    public static void main (String args[]) {
	try {
	    XMLPropertyHandler x = new XMLPropertyHandler (args[0]);
	    // Parses the named file and writes it back to the same path in the layout saveProperties
	    // produces.
	    x.saveProperties(args[0],null,null);
	}catch(Exception e) {
	    e.printStackTrace (System.err);
	}
    }
    /**
     * Writes to filePath when given, else to stream. The output is a prolog, a timestamp comment,
     * the header comment (default ApelProps), and then the tree rebuilt from multiProps. For
     * example, [[c1,c2,s1], top] is written as top's properties, then one queryserver with s1's
     * properties followed by connections c1 and c2. An empty multiProps makes elementAt(-1) throw.
     */
    public void saveProperties(String filePath, String headerComment, OutputStream stream) throws IOException {
	BufferedWriter br = null;
	try {
	    if(filePath != null)
		br = new BufferedWriter (new FileWriter (filePath));
	    else if(stream != null)
		br = new BufferedWriter (new PrintWriter (stream));
	    // The DTD named here is always apelprops.dtd, whatever setDTD stored.
	    String prolog =XML.createProlog ("apelprops", "apelprops.dtd", false);
	    br.write (prolog,0,prolog.length ());
	    br.newLine ();
	    String oneRecord = "<!-- Last save: "+new Date ().toString ()+" -->";
	    br.write (oneRecord,0,oneRecord.length ());
	    br.newLine ();
	    String comment = headerComment ;
	    if(comment == null)
		comment = "ApelProps";
	    oneRecord = "<!-- "+comment+"-->";
	    br.write (oneRecord,0,oneRecord.length ());
	    br.newLine ();
	    br.newLine ();

	    writeTag("<apelprops>",br);
	    int size= multiProps.size ();
	    Properties prop=null;
	    Properties serverProp=null;
	    prop=(Properties)multiProps.elementAt(size-1);//the last one is apelprops
	    writeOneProp(prop, br);
	    // Every entry before the last is a queryserver Vector.
	    for(int m=0;m<(size-1);m++){//apelprops is the last one, others are before
		Vector qsVector=(Vector)multiProps.elementAt(m);
		writeTag("<queryserver>",br);
		int connSize=qsVector.size ();
		// The server's own properties are written before its connections, even though they are
		// stored after them.
		serverProp=(Properties)qsVector.elementAt(connSize-1);//the last one
		writeOneProp(serverProp, br);//qs properties
		for(int n=0;n<(connSize-1);n++){
                    writeTag("<connection>",br);
		prop=(Properties)qsVector.elementAt(n);
		writeOneProp(prop, br);//connection properties
	    writeTag("</connection>",br);
		}
		writeTag("</queryserver>",br);
	    }
	writeTag("</apelprops>",br);
	}finally {
	    // Closing also flushes the buffered output, and runs even when a write fails.
	    if(br != null) br.close ();
	}
    }
    /**
     * One tag per line.
     */
    private void writeTag(String toWrite,BufferedWriter out) throws IOException{
            out.write (toWrite,0,toWrite.length ());
            out.newLine ();
        }
    /**
     * Applies the same escaping as getPropsAsXMLString but writes an indented, self-closing
     * element per line, pairing keys() and elements() in table order.
     */
    private void writeOneProp(Properties prop,BufferedWriter out)throws IOException{
    int i=0;
       Enumeration keys = prop.keys();
       Enumeration elements = prop.elements();
                while (elements.hasMoreElements ()) {
    Object nextKey = keys.nextElement ();
    Object nextElement = elements.nextElement ();
       StringBuffer sb = new StringBuffer ("  <property name=\"");
       sb.append (nextKey);
       sb.append ("\" value=\"");
       String value = (String)nextElement;
           for ( i =0; i< value.length (); i++){
                        char ch = value.charAt (i);
                        switch(ch){
                                case '"':  sb.append ("&quot;");
                                        break;
                                case '&':  sb.append ("&amp;");
                                        break;
                                case '<':  sb.append ("&lt;");
                                        break;
                                case '\t': sb.append ('\\');
                                        sb.append ('t');
                                        break;
                                case '\\': sb.append ('\\');
                                        sb.append ('\\');
                                        break;
                                case '\r': sb.append ('\\');
                                        sb.append ('r');
                                        break;
                                case '\n': sb.append ('\\');
                                        sb.append ('n');
                                        break;
                                default:   sb.append (ch);
                                }//switch
                        }
    sb.append ("\" />");
    for ( i =0; i< sb.length (); i++)
        out.write (sb.charAt (i));
        out.newLine ();
    }
    }
    public String saveProperties(Element root) {
	// Replaces the top-level properties with the property children of the given DOM element.
	props = new Properties();

	String beanName = root.getAttribute ("beanName").toString ();
	NodeList child = root.getChildNodes();
	for(int j=0; j<child.getLength(); j++) {
	    if (child.item (j).getNodeName().equals("property")) {
		// Takes the name from the text of the property's first child node and the value from its
		// second child. Whitespace text nodes in between would change which nodes are read.
		String name = child.item(j).getChildNodes().item(0).getFirstChild().getNodeValue();
		String value = child.item(j).getChildNodes().item(1).getFirstChild().getNodeValue();
		props.put(name, value);
	    }
	}
	// The bean's properties are all that is saved.
	multiProps = new Vector();
	// A one-entry list makes props the last and only entry, matching the layout saveProperties
	// reads, so the file holds no queryserver sections.
	multiProps.addElement(props);
	try {
	    // The beanName attribute is used directly as the output file path.
	    saveProperties(beanName,null,null);
	}catch(IOException e) {
	    Categories.dataXml().error("saving failed",e);
	    return XML.buildFalseResult("apelprops.dtd");
	}
	return XML.buildTrueResult("apelprops.dtd");
    }

    /**
     *Get profile properties.
     *@param elementName <apelprops>,<queryServer>, or <connection>
     *@param qsName needed only when query  is <connection> 
     */
    public Object getProperties(String elementName,Object qsName) {
	// Names match exactly, with case. An unknown name gives null, and a non-String qsName causes a
	// ClassCastException for connection.
	if(elementName.equals("apelprops")){
	    return getApelProps();
	}
	else if(elementName.equals("queryserver")){
	    return getQueryServerProps();
	}
	else if (elementName.equals("connection")) {
	    return getConnectionProps((String)qsName);
	}
	return null;
    }
    /**
     * The last entry of multiProps; null when nothing was parsed.
     */
    private Properties getApelProps(){
	List allVectors=getMultiProps();
	Properties apelProps=null;
	if((allVectors!=null)&&(allVectors.size ()!=0)){
	    apelProps=(Properties) allVectors.get(allVectors.size ()-1);
	}
	return apelProps;
    }

    /**
     * One entry per queryserver Vector, taken from its last element. A list holding only the
     * top-level Properties gives an empty array.
     */
    private Properties[] getQueryServerProps(){
	List allVectors=getMultiProps();
	if((allVectors!=null)&&(allVectors.size ()!=0)){
	    int size=allVectors.size ();
	    Properties[] qsProps=new Properties[size-1];
	    for(int i=0;i<(size-1);i++){
		List innerVector=(List)allVectors.get(i);
		qsProps[i]=(Properties)innerVector.get(innerVector.size ()-1);//last one is qs props
	    }
	return qsProps;
	}
	return null;
    }
    /**
     * Returns the connections, in document order, of the first queryserver whose qs property
     * equals qsName. It gives null when none matches or the list is empty, and a queryserver with
     * no qs property never matches.
     */
    private Properties[] getConnectionProps(String qsName){
	List allVectors=getMultiProps();
	if((allVectors!=null)&&(allVectors.size ()!=0)){
	    int size=allVectors.size ();
	    List innerVector;
	    Properties[] connProps=null;
	    for(int i=0;i<(size-1);i++){
		innerVector=(List)allVectors.get(i);
		int connSize=innerVector.size ();
		Properties qsProps=(Properties)innerVector.get(connSize-1);
		String thisQsName=qsProps.getProperty("qs");
		if((thisQsName!=null)&&(thisQsName.equals(qsName))){
		    connProps=new Properties[connSize-1];
		    for(int j=0;j<(connSize-1);j++){
			connProps[j]=(Properties)innerVector.get(j);
		    }
		    break;
		}
	    }
	    return connProps;
	}


	    return null;
    }
}
