/*
 * Runs TestDOM.main on a document and a DTD from the class path and checks that the tree it prints
 * goes both to standard output and to the named file.
 */
package com.eltelor.common.dom;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestDOMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printsTreeOfClassPathDocument() throws Exception {
        File output = new File(tmp.getRoot(), "out.txt");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is restored in finally, so a failing run does not leave it redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            TestDOM.main(new String[] {"/book.xml", "/book.dtd", output.getPath()});
        } finally {
            System.setOut(out);
        }
        // The same dump is expected in both places.
        String tree = "book id  b1  \n\nDragon Book\n\nAho\n\nUllman\n";
        assertEquals(tree, printed.toString());
        assertEquals(tree, new String(Files.readAllBytes(output.toPath())));
    }
}
