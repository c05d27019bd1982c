/*
 * Keeps the parsed test cases in the order the handler adds them, and CompareResult reads them
 * back by index. toXML wraps each case's XML in a TestResult root element after an XML
 * declaration.
 */
package com.eltelor.common.test;

import java.util.Vector;

public class SaxTestResult {

    Vector testcases = new Vector();

    public SaxTestResult() {
    }

    public void addTestCase(SaxTestCase testcase) {
        testcases.addElement(testcase);
    }

    public SaxTestCase getTestCase(int n) {
        return (SaxTestCase)testcases.elementAt(n);
    }

    public int getSize() {
        return testcases.size();
    }

    public String toXML() {

        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\"?>\n");
        sb.append("<TestResult>\n\n");
        for (int i = 0; i < testcases.size(); i++) {
            sb.append(this.getTestCase(i).toXML());
            sb.append("\n");
        }
        sb.append("</TestResult>");

        return sb.toString();
    }
}
