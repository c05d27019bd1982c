/*
 * Gathers version strings as public static constants, read through the class name.
 */
package com.eltelor.common.version;

/**
 * All the versions go here.
 */
public abstract class Version
{
	/**
	 * Each field is a compile-time constant, so javac copies its value into every class that reads
	 * it; after changing one, recompile those classes too or they keep the old value.
	 */
	public final static String ONTYLOG_EDITOR_VER = "2.3.0.14";
	public final static String TDE_DATAMANAGER_VER = "2.3.0.14";
	public final static String WFP_DATAMANAGER_VER = "WF 2.1";
	public final static String CWF_DATAMANAGER_VER = "2.2.0";
	public final static String TED_DATAMANAGER_VER = "2.4.0";  
	public final static String TDE_SCHEMAMANAGER_VER = "2.3.0.14";
	public final static String CWF_SCHEMAMANAGER_VER = "2.2.0";
	public final static String FAO_VER	= "1.0.2";
	public final static String TDESCHEMA_VER  = "2.3.0";
	public final static String WFSCHEMA_VER	= "2.2.0";
	public final static String PARTICIPANT_VER = "2.0";
	public final static String WORKMANAGER_VER = "2.2.0.8";
	public final static String KB_EDITOR_VER = "1.1.0.11";
	public final static String ONTYLOG_DTS_VER = "2.4.0";
	public final static String ONTYLOG_TERM_EDITOR_VER = "2.4.0";
	public final static String MATCH_DTS_VER = "1.0.0.1";
	public final static String INDEX_DTS_VER = "1.0.0.1";
	
}
