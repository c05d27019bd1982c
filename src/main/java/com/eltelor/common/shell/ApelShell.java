package com.eltelor.common.shell;

import com.eltelor.common.xml.XMLPropertyHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Category;

/**
 * ApelShell.java
 * This class acts as a main shell
 *  which is used to invoke all the other commands.
 */

public class ApelShell {

	private TreeMap commandMap = new TreeMap();
	
	/**
	 * The class's name is the log4j category name.
	 */
	static Category cat = Category.getInstance(ApelShell.class.getName());
	
	/**
	 * Constructor populates the map of Commands
	 */
	public ApelShell() {
		populateCommandMap();
	}
	
	/**
	 * This creates a new instance based on the command name and returns.
	 *   
	 * @param commandName - String representing name of the command.
	 * @return the command instance, or null if the name is unknown
	 */
	
	public ApelCommand createApelCommand(String commandName) {
		
		// Map keys are stored upper-cased, so lookup ignores case. A null commandName throws
		// NullPointerException here.
		String className = (String)commandMap.get(commandName.toUpperCase());
		if( className != null ){
			return getApelCommand(className);
		}
		
		return null;
	}
	
	/**
	 * @param args - String[] of command passed for this shell invocation.
	 */
	public void execute(String[] args) {

		if( args.length == 0 ) {
			showHelp(null);
			return;
		}
		
		// Help is matched before the map lookup, so it works even when ApelShell.xml has no entry
		// for it.
		if( args[0].equalsIgnoreCase(ApelCommand.COMMAND_HELP) ) {			
			String command = null;
			if( args.length > 1 )
				command = args[1];
			showHelp(command);
			return;
		}
		
		try {
			ApelCommand ac = createApelCommand(args[0]);
			if( ac == null ) {
				System.out.println();
				System.out.println("Invalid command : " + args[0]);
				System.out.println();
				showHelp(null);
				return;
			}
			
			// The full args array is passed on, not just the arguments after the command name.
			ac.setCommandParams(args);
			if( !ac.hasValidParams() ) {
				System.out.println();
				System.out.println("Usage : ");
				ac.showUsage();
				return;
			}
			ac.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * This method creates an instance of the command based on the className 
	 * passed and returns the instance. 
	 *     
	 * @param className - String representing the Class name that needs to be instantiated.
	 * @return the command instance, or null if it cannot be created
	 */
	private ApelCommand getApelCommand(String className) {
		ApelCommand command = null;
		try {
			// A missing class, a failed instantiation or a class that is not an ApelCommand all
			// give null, which callers treat as an unknown command.
			Object o = Class.forName(className).newInstance();
			if( o instanceof ApelCommand) {
				command = (ApelCommand)o;
			}
		} catch (Exception e) {
			return null;
		}
		return command;		
	}

	public static void main(String[] args) {
		try{
	        BasicConfigurator.configure();
	        // This runs before the constructor, so the debug messages from populateCommandMap are
	        // not printed.
	        BasicConfigurator.disableAll();
			new ApelShell().execute(args);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	

	private void populateCommandMap() {
		String plistFile = "ApelShell.xml";
		cat.debug("Using properties file : " + plistFile);
		XMLPropertyHandler pHandler = new XMLPropertyHandler(plistFile);
		Hashtable p = pHandler.getProps();
		// If ApelShell.xml cannot be loaded, the map stays empty, every command is invalid and
		// help lists only Help.
		if(p==null) {
			return;
		}		
		cat.debug("Properties loaded for " +"ApelShell" + '.');
		
		Enumeration enKeys = p.keys();
		// keys() and elements() of the same unmodified Hashtable enumerate in matching order, so
		// each key pairs with its own value.
		Enumeration enVals = p.elements();
		
		while (enKeys.hasMoreElements()) {
			String key = (String)enKeys.nextElement();
			String value = (String)enVals.nextElement();
			// Keys that differ only by case collapse to one entry, and the last one enumerated
			// wins.
			commandMap.put(key.toUpperCase(), value);
		}
		
		cat.debug("Command Map populated");
		return;
	}
	
	public void showHelp(String commandName) {

		if( commandName != null ) {
			//specific command help
			ApelCommand ac = createApelCommand(commandName);
			if( ac != null ) {
				System.out.println();
				System.out.println(ac.getDescription());
				System.out.println();
				ac.showUsage();
				return;
			} else {
				System.out.println();
				System.out.println("Invalid Command : " + commandName);
			}
		}
		
		//general help
		System.out.println();
		System.out.println("Usage: ApelCommand command command-parameters");
		System.out.println();
		System.out.println("Where command includes:");
		System.out.println();
       	
		// TreeMap keeps the keys sorted, so commands are listed alphabetically by upper-cased key.
		// Each is instantiated for its name, and any that fail are skipped.
		Set cmdSet = commandMap.keySet();		
		Iterator iter = cmdSet.iterator();
		while(iter.hasNext()) {
			String commandStr = (String)iter.next();
			ApelCommand ac = createApelCommand(commandStr);
			if( ac != null ) {
				System.out.println("\t" + ac.getName() + "\t" + ac.getDescription());
			}
		}
				
		System.out.println("\tHelp\tShow this message.");
	}

}
