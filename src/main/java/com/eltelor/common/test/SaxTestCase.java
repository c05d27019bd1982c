/*
 * Holds one parsed test case: a name plus three parallel vectors, where index n of test_method,
 * argument_list and results all describe the same method. The SAX handler fills it through the add
 * methods while parsing, and the getters and toXML read it back by index. An index past the end of
 * a vector makes elementAt throw ArrayIndexOutOfBoundsException.
 */
package com.eltelor.common.test;

import java.util.Vector;

public class SaxTestCase {

    /**
     * Stays null until addCasename runs; toXML then writes "null" as the name.
     */
    String casename = null;
    Vector test_method = new Vector();
    /**
     * Each element is itself a Vector of argument strings for one method.
     */
    Vector argument_list = new Vector();
    Vector results = new Vector();

    public String getCasename() {
        return casename;
    }

    public Vector getTestmethod() {
        return test_method;
    }

    /**
     * Joins method n's arguments with a space after each one, so ["a","b"] gives "a b " and an
     * empty list gives "".
     */
    public String getArgumentlist(int n) {
        Vector arguments = null;
        String text = "";

        arguments = (Vector)argument_list.elementAt(n);
        for (int i = 0; i < arguments.size(); i++) {
            text = text+arguments.elementAt(i)+" ";
        }
        return text;
    }

    public String getResult(int n) {
        return (String)results.elementAt(n);
    }

    /**
     * Replaces any earlier name rather than adding to it.
     */
    public void addCasename(String cname) {
        casename = cname;
    }

    public void addTestmethod(String method) {
        test_method.addElement(method);
    }

    public void addArgumentlist(Vector arglist) {
        argument_list.addElement(arglist);
    }

    public void addResults(String result) {
        results.addElement(result);
    }

    /**
     * Writes the same elements the handler reads, one TestMethod block per test_method entry,
     * pairing it with the arguments and result at the same index.
     */
    public String toXML() {

        StringBuffer sb = new StringBuffer();

        sb.append("<XmlTestCase>\n");
        sb.append("\t<CaseName>" + casename + "</CaseName>\n");
        for (int i = 0; i < test_method.size(); i++) {
            sb.append("\t<TestMethod>\n");
            sb.append("\t\t<Name>" + test_method.elementAt(i) + "</Name>\n");
            sb.append("\t\t<Argument_List>");
            // An empty argument vector yields an empty Argument_List element.
            if (((Vector)argument_list.elementAt(i)).size() != 0) {
                for (int j = 0; j < ((Vector)argument_list.elementAt(i)).size(); j++) {
                    sb.append(((Vector)argument_list.elementAt(i)).elementAt(j)+" ");
                }
                sb.append("</Argument_List>\n");
            } else {
                sb.append("</Argument_List>\n");
            }
            sb.append("\t\t<Results>");
            sb.append(results.elementAt(i));
            sb.append("</Results>\n");
            sb.append("\t</TestMethod>\n");
        }
        sb.append("</XmlTestCase>\n");

        return sb.toString();
    }
}
