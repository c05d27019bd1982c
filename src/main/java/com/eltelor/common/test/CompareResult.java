/*
 * Compares two XML test-result files after each is parsed by SaxTestCaseConverter into a
 * SaxTestResult. Cases and their methods are walked in parallel by index. Case names, method
 * counts, method names and argument lists must match ignoring case, or a message is printed and
 * exit ends the program. A differing result is reported and the walk goes on. compare pauses for
 * ENTER after every method and ends through exit unless an exception is thrown.
 */
package com.eltelor.common.test;

import java.io.IOException;
import java.util.Vector;

public class CompareResult {

    private String result1_xml;
    private String result2_xml;
    private SaxTestResult result1;
    private SaxTestResult result2;

    /**
     * args[0] and args[1] are the two result paths; with no arguments the two fixed paths below
     * are used.
     */
    public CompareResult(String args[]) {
        if (args.length == 0) {
            result1_xml = "c:/vendor199910/dts/dtsTest/result.xml";
            result2_xml = "c:/vendor199910/dts/dtsTest/result2.xml";
        } else {
            result1_xml = args[0];
            result2_xml = args[1];
        }
    }

    public void compare() throws IOException {

        // One converter serves both parses, and getSaxTestResult returns the latest parse, so
        // result1 must be taken before the second parse runs.
        SaxTestCaseConverter sax = new SaxTestCaseConverter();
        // The DTD text is read once and handed to both parses.
        String test_result_dtd = SaxTestCaseConverter.getDTD(this.getClass(),"test_result.dtd");

        sax.parseResult(result1_xml, test_result_dtd);
        result1 = sax.getSaxTestResult();

        sax.parseResult(result2_xml, test_result_dtd);
        result2 = sax.getSaxTestResult();

        boolean same = true;
        // Cases are paired by position, not by name, so different counts stop the run.
        if (result1.getSize() != result2.getSize()) {
            System.out.println("The numbers of test cases in the two results are not equal. They cannot be compared.");
            this.exit();
        }
        for (int i = 0; i < result1.getSize(); i++) {
            SaxTestCase result1_case = result1.getTestCase(i);
            SaxTestCase result2_case = result2.getTestCase(i);

            if (!((result1_case.getCasename()).equalsIgnoreCase(result2_case.getCasename()))) {
                System.out.println("The names of test case are not the same.");
                this.exit();
            }
            if (result1_case.getTestmethod().size() != result2_case.getTestmethod().size()) {
                System.out.println("The numbers of test methods in the test cases are not equal. They cannot be compared.");
                this.exit();
            }
            for (int j = 0; j < result1_case.getTestmethod().size(); j++) {
                // These are the same live vectors on every pass; only index j changes.
                Vector result1_name = result1_case.getTestmethod();
                Vector result2_name = result2_case.getTestmethod();

                if (!((String)result1_name.elementAt(j)).equalsIgnoreCase((String)result2_name.elementAt(j))) {
                    System.out.println("The names of the test methods are not the same.");
                    this.exit();
                }
                // getArgumentlist ends each argument with a space, so argument vectors with the
                // same items, ignoring case, give equal strings.
                if (!result1_case.getArgumentlist(j).equalsIgnoreCase(result2_case.getArgumentlist(j))) {
                    System.out.println("The argument lists of the test methods are not the same.");
                    this.exit();
                }
                // A differing result only clears same; for example, if method 2 of 5 differs,
                // methods 3 to 5 are still compared and the summary reports not the same.
                if (!result1_case.getResult(j).equalsIgnoreCase(result2_case.getResult(j))) {
                    System.out.println("The two test results are not the same.");
                    System.out.println("The results are different in method \""+result1_name.elementAt(j)+"\"");
                    same = false;
                    System.out.println("Hit the ENTER to continue.");
                    // System.in.read returns after one byte of input, so ENTER moves on to the
                    // next method.
                    System.in.read();
                } else {
                    System.out.println(result1_name.elementAt(j) + " are the same.");
                    System.out.println("Hit the ENTER to continue.");
                    System.in.read();
                }
            }
        }
        System.out.println(same ? "The two test results are the same." : "The two test results are not the same.");
        this.exit();
    }

    public static void main(String args[]) {
        CompareResult result = new CompareResult(args);
            try {
                result.compare();
            } catch (IOException ex) {
        }
    }

    /**
     * Ends the JVM with status 0 on every path, whether the results matched or not, after waiting
     * for one byte of input.
     */
    private void exit() {
        System.out.println("-----");
        System.out.println("Hit the ENTER to terminate.");
        try {
            System.in.read();
        } catch (IOException ex1) {
        }
        System.exit(0);
    }
}
