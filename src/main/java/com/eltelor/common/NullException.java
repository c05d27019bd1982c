package com.eltelor.common;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <code>
 * <p>
 * Title: NullException     <br>
 * <br>
 * Description: Exception that ends stack & doesn't print anything.<br>
 * NullException is for use as a filler Exception. Its basically an
 * Exception trap.<br>
 * It doesn't print its stack nor does it have a meaningful message.<br>
 * </p>
 * </code>
 */
public class NullException extends Exception {

	/**
	 * Constructor, passes a blank message to super constructor.
	 */
	public NullException() {
		// Ends a chain of nested exceptions. The empty message adds nothing after the newline in
		// NestingException.getMessage, and the three empty print methods stop the chained trace
		// here.
		super("");
	}

	/**
	 * Null op. Do not print anything.
	 */
	public void printStackTrace() {
	}

	/**
	 * Do not print anything.
	 */
	public void printStackTrace(PrintStream p) {
	}

	/**
	 * Do not print anything.
	 */
	public void printStackTrace(PrintWriter p) {
	}

}
