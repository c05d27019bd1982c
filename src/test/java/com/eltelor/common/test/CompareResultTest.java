/*
 * Checks the tool that compares two XML test-result files. resultFile builds a file of identical
 * SaxTestCase entries in the temporary folder. One test reads such a file back through
 * SaxTestCaseConverter. The other runs CompareResult's main in a child JVM through compare and
 * checks the verdict it prints for equal results, differing results, unequal case counts and a
 * missing file. Each child must exit with code 0.
 */
package com.eltelor.common.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareResultTest {

    /**
     * Each test gets a new directory that is deleted afterwards, so the same file names can be
     * used again in other tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a result file of cases named "Math", with add(1 2)=3 and neg(5)=negResult. */
    private String resultFile(String name, int cases, String negResult) throws Exception {
        SaxTestResult result = new SaxTestResult();
        // Every case is built the same way, so cases=2 gives two equal cases; verdicts uses this
        // to make the case counts differ.
        for (int i = 0; i < cases; i++) {
            SaxTestCase testCase = new SaxTestCase();
            testCase.addCasename("Math");
            testCase.addTestmethod("add");
            // The raw Vector holds one method's arguments; parsesResultFile compares the parsed
            // element with a List, which works because Vector.equals accepts any List with equal
            // elements.
            testCase.addArgumentlist(new Vector(Arrays.asList(new String[] {"1", "2"})));
            testCase.addResults("3");
            testCase.addTestmethod("neg");
            testCase.addArgumentlist(new Vector(Arrays.asList(new String[] {"5"})));
            testCase.addResults(negResult);
            result.addTestCase(testCase);
        }
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), result.toXML().getBytes());
        // The returned path is what parseResult and the child JVM read.
        return file.getPath();
    }

    @Test
    public void parsesResultFile() throws Exception {
        SaxTestCaseConverter converter = new SaxTestCaseConverter();
        // The DTD is looked up by way of CompareResult's class.
        converter.parseResult(resultFile("r.xml", 1, "-5"), SaxTestCaseConverter.getDTD(CompareResult.class, "test_result.dtd"));
        SaxTestResult result = converter.getSaxTestResult();
        assertEquals(1, result.getSize());
        SaxTestCase testCase = result.getTestCase(0);
        assertEquals("Math", testCase.getCasename());
        assertEquals(Arrays.asList(new String[] {"add", "neg"}), testCase.getTestmethod());
        // argument_list keeps each method's arguments as a list, while getArgumentlist joins them
        // with a space after each one: ["1","2"] gives "1 2 ".
        assertEquals(Arrays.asList(new String[] {"1", "2"}), testCase.argument_list.elementAt(0));
        assertEquals("1 2 ", testCase.getArgumentlist(0));
        assertEquals("5 ", testCase.getArgumentlist(1));
        assertEquals("-5", testCase.getResult(1));

        // The same converter parses a second file, and getSaxTestResult then reports that file; an
        // empty neg result reads back as "".
        converter.parseResult(resultFile("empty.xml", 1, ""), SaxTestCaseConverter.getDTD(CompareResult.class, "test_result.dtd"));
        assertEquals("", converter.getSaxTestResult().getTestCase(0).getResult(1));
    }

    /** compare() ends the JVM, so it runs in a child one, with Enter piped in for each pause. */
    private String compare(String first, String second) throws Exception {
        // The child uses the same Java runtime and class path as the test, so it loads the same
        // classes.
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"), CompareResult.class.getName(), first, second);
        // Merging stderr into stdout gives one stream to check and one stream to drain.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        // Six Enter presses are sent; closing the stream afterwards lets any further read see end
        // of input instead of waiting.
        process.getOutputStream().write("\n\n\n\n\n\n".getBytes());
        process.getOutputStream().close();
        // All output is read before waitFor, so the child cannot stall on a full output pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        return output;
    }

    @Test
    public void verdicts() throws Exception {
        String one = resultFile("one.xml", 1, "-5");
        assertTrue(compare(one, resultFile("same.xml", 1, "-5"))
                   .endsWith("The two test results are the same.\n-----\nHit the ENTER to terminate.\n"));

        // Only neg differs (5 against -5), so add is reported as the same, neg is named as
        // different, and no overall "same" verdict appears.
        String differ = compare(one, resultFile("differ.xml", 1, "5"));
        assertTrue(differ.contains("add are the same.\n"));
        assertTrue(differ.contains("The results are different in method \"neg\"\n"));
        assertFalse(differ.contains("The two test results are the same."));

        // One case against two: the tool refuses to compare them.
        assertTrue(compare(one, resultFile("two.xml", 2, "-5"))
                   .contains("The numbers of test cases in the two results are not equal. They cannot be compared.\n"));

        String missing = new File(tmp.getRoot(), "missing.xml").getPath();
        // A missing file gives no "same" verdict, yet the child still exits with 0.
        assertFalse(compare(missing, missing).contains("The two test results are the same."));
    }
}
