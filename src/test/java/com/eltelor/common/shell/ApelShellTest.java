/*
 * Tests ApelShell's command dispatch and help output. The test registers EchoCommand in an
 * ApelShell.xml in the working directory and captures what execute prints. The command is picked
 * by the first argument, and the whole argument array, name included, is passed to it, which is
 * why EchoCommand takes its text from the second element.
 */
package com.eltelor.common.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApelShellTest {

    /** A command registered in the ApelShell.xml that the test writes. */
    public static class EchoCommand implements ApelCommand {
        private String[] params;
        /**
         * Valid only when text follows the command name.
         */
        public boolean hasValidParams() { return params.length > 1; }
        public void setCommandParams(String[] commandParams) { params = commandParams; }
        public void start() { System.out.println("echo " + params[1]); }
        public void showUsage() { System.out.println("Echo text"); }
        public String getDescription() { return "Prints its text."; }
        public String getName() { return "Echo"; }
    }

    @BeforeClass
    public static void writeShellFile() throws Exception {
        // The shell reads ApelShell.xml from the working directory: the build's test-run folder.
        File dir = new File(System.getProperty("user.dir"));
        dir.mkdirs();
        // The property maps the command name to the class the shell creates.
        Files.write(new File(dir, "ApelShell.xml").toPath(),
                    ("<?xml version=\"1.0\" ?><!DOCTYPE apelprops SYSTEM \"apelprops.dtd\">\n<apelprops>\n"
                     + "<property name=\"Echo\" value=\"" + EchoCommand.class.getName() + "\" />\n"
                     + "</apelprops>\n").getBytes());
    }

    private String run(String[] args) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new ApelShell().execute(args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void dispatchesRegisteredCommand() {
        // The lower-case name still selects Echo.
        assertEquals("echo hello\n", run(new String[] {"echo", "hello"}));
    }

    @Test
    public void helpListsCommandsAndShowsOne() {
        // With no arguments, the shell lists each command with its description, and Help alone
        // gives the same listing.
        String all = run(new String[0]);
        assertTrue(all.contains("\tEcho\tPrints its text.\n"));
        assertTrue(all.contains("\tHelp\tShow this message.\n"));
        assertEquals(all, run(new String[] {"Help"}));
        // Help with a command name prints that command's description and then its usage.
        assertEquals("\nPrints its text.\n\nEcho text\n", run(new String[] {"Help", "Echo"}));
    }

    @Test
    public void missingArgumentsShowUsageAndUnknownNamesAreInvalid() {
        // Without text, hasValidParams fails, so the usage is shown instead of calling start.
        assertEquals("\nUsage : \nEcho text\n", run(new String[] {"Echo"}));
        String unknown = run(new String[] {"Nope"});
        // An unknown name is reported and followed by the command listing.
        assertTrue(unknown.startsWith("\nInvalid command : Nope\n"));
        assertTrue(unknown.contains("\tEcho\tPrints its text.\n"));
    }
}
