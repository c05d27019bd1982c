/*
 * Parses one result XML file into a SaxTestResult with a SAX1 parser created by class name. Every
 * external entity, such as the DTD reference, is answered with DTD text that the caller supplies.
 * getDTD reads that text from a class-path resource. parseResult must run before getSaxTestResult,
 * which reads from the handler of the latest parse. A failure during parsing is printed and
 * rethrown as an IOException.
 */
package com.eltelor.common.test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

public class SaxTestCaseConverter {

    /**
     * Handed to ParserFactory.makeParser, which loads the parser class by this name. The class
     * must implement the SAX1 org.xml.sax.Parser; XMLReaderAdapter runs the JDK's SAX2 parser as one.
     */
    private String parserClassName = "org.xml.sax.helpers.XMLReaderAdapter";
    private Parser parser;
    private SaxTestCaseHandler handler;

    /**
     * Class.getResource resolves resname relative to clazz's package; the lines are joined with no
     * separators, so the returned DTD text has no newlines.
     */
    public static String getDTD(Class clazz, String resname) throws IOException{
	    System.out.println("retrieving dtd");
		URL dtd_url = clazz.getResource(resname);
		BufferedReader in = new BufferedReader(new InputStreamReader(dtd_url.openStream()));
		String dtd = "";
		String dtdline = in.readLine();
		while (dtdline!=null) {
			dtd += dtdline;
			dtdline = in.readLine();
		}
		in.close();
		return dtd;
	}

    public void parseResult(String path, final String dtd_file) throws IOException {
        try {
            // A fresh handler per call keeps one file's cases from being added to an earlier
            // file's result.
            handler = new SaxTestCaseHandler();

            parser = getParser(parserClassName);
            parser.setDocumentHandler(handler);
            parser.setErrorHandler(handler);
			 // publicId and systemId are ignored; every entity request gets a new reader over the
			 // same DTD text.
			 parser.setEntityResolver(new EntityResolver() {
				 public InputSource resolveEntity(String publicId, String systemId) {
					 try {
						 return new InputSource(new StringReader(dtd_file));
					 } catch (Exception e) {e.printStackTrace();return null;}
				 }
			 });

            // path is passed to the parser as the document's system identifier.
            parser.parse(path);
            // Prints the parsed result rebuilt as XML, showing what was read.
            System.out.println(this.getSaxTestResult().toXML());
        } catch (Throwable t) {
            System.out.println(t);
            t.printStackTrace();
            // A result that was not read must not be compared.
            throw new IOException("Cannot read the result " + path, t);
        }
    }

    /**
     * ParserFactory creates the named class by reflection; its failures are caught in parseResult.
     */
    Parser getParser(String parserClassName) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return ParserFactory.makeParser(parserClassName);
    }

    /**
     * Before the first parseResult call the handler is still unset.
     */
    public SaxTestResult getSaxTestResult() {
        return handler.getSaxTestResult();
    }
}
