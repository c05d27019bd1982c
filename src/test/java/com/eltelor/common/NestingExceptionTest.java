/*
 * Checks how NestingException joins messages and stack traces along a cause chain, and that a null
 * cause is replaced by a NullException that prints nothing.
 */
package com.eltelor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class NestingExceptionTest {

    /**
     * Captures the printStackTrace output as text so the assertions can search it.
     */
    private static String trace(Exception e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        return text.toString();
    }

    @Test
    public void messagesAndTracesNest() {
        NestingException inner = new NestingException("inner", new IllegalStateException("root cause"));
        NestingException outer = new NestingException("outer", inner);
        assertEquals("outer\ninner\nroot cause", outer.getMessage());

        String trace = trace(outer);
        // Each trace is headed by its own message, the nested ones included.
        int innerAt = trace.indexOf("\ncom.eltelor.common.NestingException: inner\nroot cause\n");
        int rootAt = trace.indexOf("\njava.lang.IllegalStateException: root cause\n");
        assertTrue(trace.startsWith("com.eltelor.common.NestingException: outer\ninner\nroot cause\n"));
        // The inner exception's trace must come after the outer one's and before the root cause's.
        assertTrue(0 < innerAt && innerAt < rootAt);
    }

    @Test
    public void missingCauseIsTheSilentFiller() {
        // With a null cause, the message keeps its joining newline and the trace ends in a blank
        // line, because the filler prints nothing.
        NestingException e = new NestingException("alone", null);
        assertTrue(e.cause() instanceof NullException);
        assertEquals("alone\n", e.getMessage());
        String trace = trace(e);
        assertTrue(trace.startsWith("com.eltelor.common.NestingException: alone\n"));
        assertTrue(trace.indexOf("NullException") == -1 && trace.endsWith(")\n\n"));
        // A NullException printed on its own gives an empty trace.
        assertEquals("", trace(new NullException()));
    }
}
