package com.eltelor.common.test;

import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.SAXException;

/**
 * A case starts at CaseName, not at XmlTestCase, so CaseName must come before the other children
 * of each case.
 */
public class SaxTestCaseHandler extends HandlerBase{

    private SaxTestResult results = new SaxTestResult();
    private SaxTestCase t_case = null;               // A single test case br.elem.
    private String currentElement = null;            // Current input br.elem.
    private Vector arguments = new Vector();
    //
    // Receive character data inside an element.
    //

    public void characters (char ch[], int start, int len) {
        String intext = new String(ch, start, len);
        // Whitespace-only text adds nothing; endElement adds the result of an empty Results
        // element.
        if (intext.trim().equals("") == false){
            if (currentElement.equalsIgnoreCase("CASENAME")) {
                t_case.addCasename(intext);
            } else if (currentElement.equalsIgnoreCase("NAME")) {
                t_case.addTestmethod(intext);
            } else if (currentElement.equalsIgnoreCase("ARGUMENT_LIST")) {
                // Split the space-separated text into arguments; the last
                // character of the original text (trailing space) is dropped.
                int end = intext.length()-1;
                // The text must end with one space. For "a b ", end=3, so "a" is taken, the rest
                // becomes "b" and end=1; then "b" is taken and end=-1.
                while (end > 0) {
                    int next = intext.indexOf(" ");
                    if (next != -1) {
                        arguments.addElement(intext.substring(0, next));
                    } else {
                        arguments.addElement(intext.substring(0, end));
                        next = end;
                    }
                    if ((next+1) < end) {
                        intext = intext.substring((next+1), end);
                    }
                    end = end - next - 1;
                }
            } else if (currentElement.equalsIgnoreCase("RESULTS")) {
                t_case.addResults(intext);
            }
        }
    }

    //
    // debug  display
    //
    public void debugDisplay (String s) {
    }

    //
    // End document event
    //
    public void endDocument() throws SAXException {
        debugDisplay("end doc");
    }

    //
    // End element event
    //
    public void endElement (String name) {
        debugDisplay("</" + name +">");
        if (name.equalsIgnoreCase("XMLTESTCASE")) {
            results.addTestCase(t_case);
            t_case = null;
        }
        // A vector is added even for an empty list, which keeps argument_list aligned with
        // test_method. arguments is then replaced so that cases never share it.
        if (name.equalsIgnoreCase("ARGUMENT_LIST")) {
            t_case.addArgumentlist(arguments);
            arguments = new Vector();
        }
        // An empty Results element adds an empty result, which keeps results aligned with
        // test_method.
        if (name.equalsIgnoreCase("RESULTS") && t_case.results.size() < t_case.test_method.size()) {
            t_case.addResults("");
        }
    }

    public SaxTestResult getSaxTestResult() {
        return results;
    }

    //
    // Start document event
    //
    public void startDocument() throws SAXException {
        debugDisplay("start doc");
    }

    //
    // Start element event
    //
    public void startElement(String name, AttributeList attributes) {
        debugDisplay("<start elem:" + name + ">");
        // Tag names are matched ignoring case.
        if (name.equalsIgnoreCase("CASENAME")) {
            t_case = new SaxTestCase();
            currentElement = "CASENAME";
        } else if (name.equalsIgnoreCase("NAME")) {
            currentElement = "NAME";
        } else if (name.equalsIgnoreCase("ARGUMENT_LIST")) {
            currentElement = "ARGUMENT_LIST";
        } else if (name.equalsIgnoreCase("RESULTS")) {
            currentElement = "RESULTS";
        }
    }
}
