package com.eltelor.common.shell;

/**
 * ApelCommand.java
 * This interface needs to be implemented by all the classes
 * that need to be executable as a part of the Apel Shell.
 *
 */

public interface ApelCommand {
	
	//list of command names
	public static final String COMMAND_TDE_EXPORT = "TDEExport";
	public static final String COMMAND_TDE_CLASSIFY = "TDEClassify";
	public static final String COMMAND_TDE_EXPORT_WFM = "TDEExportWFM";
	public static final String COMMAND_TDE_IMPORT = "TDEImport";
	public static final String COMMAND_WFM_EXPORT = "WFMExport";
	public static final String COMMAND_WFM_IMPORT = "WFMImport";
	public static final String COMMAND_SM_SCHEMA = "SMSchemaAdmin";
	public static final String COMMAND_SM_USER = "SMUserAdmin";
	public static final String COMMAND_HELP = "Help";
	public static final String COMMAND_TDE_IMPORT_CLASSIFY = "TDEImportClassify";

	/**
	 * The shell calls this after setCommandParams and only calls start when it returns true;
	 * otherwise it prints the usage.
	 */
	public boolean hasValidParams();
	/**
	 * Receives the whole shell argument array, so element 0 is the command name itself.
	 */
	public void setCommandParams(String[] commandParams);
	public void start();
	public void showUsage();
	public String getDescription();
	public String getName();
	
	
}
