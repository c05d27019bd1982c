package com.eltelor.common;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 *  <code>
 *  <p>
 *  Title: NestingException         <br>
 *  <br>
 *  Description:  Wrapper for Exception system. Allows sub-classes to have a
 *  semi-traditional exception framework through use of super constructor to
 *  encapsilate existing protectected Exception system.<br>
 *  To modify the cause fron outside use the set cause method. Outside of alternative
 *  constructors, there isno other way to modify the cause that is meant available.<br>
 *  </p>
 *
 *  @see NullException       <br>
 *  </code>
 */
public class NestingException extends Exception {

	/**
	 *  Holds our constructor level exception.
	 *  Set by exception constructor; can be modifed by subclasses.
	 */
	protected Exception fCause;

	/**
	 *  Constructor, calls super(message) & stores cause of exceotion.
	 *  
	 */
	public NestingException(String message, Exception cause) {
		// The cause is kept in fCause, not in the chain Throwable keeps, so only cause() and this
		// class's print and message methods see it.
		super(message);
		setCause(cause);
	}

	/**
	 *  Protected for use with subclass creation that doesn't want to suppply cause level
	 *  @param String message - passed t0 super..</br>
	 */
	protected NestingException(String message) {
		super(message);
	}

	/**
	 *  protected constructor  for use with subclass creation that has uknown 
	 *  cause at creation time.
	 */
	protected NestingException() {
		super();
	}
	
    /**
     * Prints this <code>Exception</code> and its backtrace to the 
     * standard error stream, and the backtrace of the cause. 
     */
    public void printStackTrace() {
    	// Prints this trace, a blank line, then the cause's trace. With no cause, cause() supplies
    	// a NullException, which prints nothing, so only this trace and the blank line appear.
    	primaryPst();
		System.err.println();
		cause().printStackTrace();    	
    }
    
    /**
     * Internal method used to get super.printStackTrace();
     */
    protected void primaryPst() {
    	// printStackTrace is overridden here, so subclasses reach the plain trace without the
    	// cause only through this method.
    	super.printStackTrace();
    }
    
    /**
     * Prints this <code>Exception</code> and its backtrace to the 
     * standard error stream, and the backtrace of the cause. 
     */
    public void printStackTrace(PrintStream s) {
    	primaryPst(s);
    	s.println();
    	cause().printStackTrace(s);    	
    }

    /**
     * Internal method used to get super.printStackTrace(PrintStream s);
     */
    protected void primaryPst(PrintStream s) {
    	super.printStackTrace(s);
    }

    /**
     * Prints this <code>Exception</code>and its backtrace to the 
     * standard error stream, and the backtrace of the cause. 
     */
    public void printStackTrace(PrintWriter s) {
    	primaryPst(s);
    	s.println();
    	cause().printStackTrace(s);    	
    }
    
    /**
     * Internal method used to get super.printStackTrace(PrintWriter s);
     */
    public void primaryPst(PrintWriter s) {
    	super.printStackTrace(s);
    }
    
    /**
     * Get the error mesage for this <code>Exception</code>
     * and the error message of the cause, nested in that order. 
     */
    public String getMessage() {
		// Joins this message, a newline and the cause's message. The newline is added even when
		// the cause is the filler NullException.
		return new StringBuffer().append(primaryMessage())
								 .append("\n")
								 .append(cause().getMessage())
								 .toString();
    }

    /**
     * Gets this <code>Exception</code>'s error message.
     */
    public String primaryMessage() {
		return super.getMessage();
    }
    
    /**
     * Returns the cause level exception.
     * Cause is the Exception that was wrapped.
     * @return cause
     */
    public Exception cause() {
    	// A null cause is replaced the first time it is read, so callers never get null. After
    	// that fCause itself holds the NullException.
    	if(fCause == null) {
    		fCause = new NullException();
    	}
		return fCause;
    }

    /**
     * Sets the exception cause.
     * This can only be set by subclasses when subclass has an exception of its 
     * own to send here. If the super class wants to change the cause, then
     * it should create a new Exception and instantiate it with the cause
     * argument in constructor.
	 * @param the cause to set internal fCause to.
    */
    protected void setCause(Exception cause) {
    	// Null is accepted; cause() turns it into a NullException when the cause is read.
    	fCause=cause;
    }

}
