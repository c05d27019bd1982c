/*
 * Holds the DTD resource name that XML.main resolves relative to this class's package.
 */
package com.eltelor.common.xml;

/**
 * DTD definitions
 *
 */
public class DTD {
	public static final String TEST = "test.dtd";
}
