package com.eltelor.common.log4j;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.xml.DOMConfigurator;
import org.xml.sax.InputSource;

/**
* The LogConfigLoader class loads up the appropriated log4j xml configuration file.
*/

public class LogConfigLoader {
    /**
     * Always ends with File.separator; setParentDir enforces this.
     */
    protected String fParentDir;
    protected String fDefaultFileName;
    protected Class fResourceClass;


/**
* Instantiates a LogConfigLoader with the given parentDir,
* default filename and resourceDir.
* @param newParentDir The server working directory even if it's on the client.
* @param newDefaultFileName The default name of the xml log4j configuration file.
* @param newResourceClass The class that will access the jarred configuration file.
*/
    public LogConfigLoader(String newParentDir, String newDefaultFileName, Class newResourceClass) {
        setParentDir(newParentDir);
        setDefaultFileName(newDefaultFileName);
        setResourceClass(newResourceClass);
    }


/**
* Instantiates a LogConfigLoader with the given default filename and resourceDir.
* @param newDefaultFileName The default name of the xml log4j configuration file.
* @param newResourceClass The class that will access the jarred configuration file.
*/
    public LogConfigLoader(String newDefaultFileName, Class newResourceClass) {
        // "." makes the default file relative to the current working directory.
        setParentDir(".");
        setDefaultFileName(newDefaultFileName);
        setResourceClass(newResourceClass);
    }


/**
* Loads the default configuration of for the system.
*/
    public void loadDefault() {
        File defConfig = new File(defaultAbsPath());

        // Fallback chain: the file in parentDir, then the resource in the jar, then the basic
        // configuration.
        if (defConfig.exists()) {
            // Parsing first turns malformed XML into an exception here, which triggers the
            // fallback instead of a partial configuration.
            try {
                // throws exception if bad xml
                validate(defConfig);

                // configure contents of file
                DOMConfigurator.configure(defaultAbsPath());
                Categories.systemLogging().info("Default Logging Loaded from a file.");
            } catch (Exception except) {
                // The fallback runs before the error is logged, so the error goes out through the
                // configuration that replaced this one.
                loadJarredDef();
                Categories.systemLogging().error(except);
            }
        } else {
            loadJarredDef();
        }
    }

/**
* Loads the default configuration for the system from the jar.
* Falls back to the basic configuration if it cannot be loaded.
*/

    public void loadJarredDef() {
        // Jar File
        URL logFileURL = resourceClass().getResource(defaultFileName());
        if (logFileURL != null) {
            try {
                // throws exception if bad xml
                validate(logFileURL);

                //  load log4j file
                DOMConfigurator.configure(logFileURL);
                Categories.systemLogging().info("Default Logging Loaded from a Jar.");
            } catch (Exception except) {
                loadBasic();
                Categories.systemLogging().error("Caught Exception", except);
            }
        } else {
            loadBasic();
            // logFileURL is always null in this branch, so the message shows "null".
            String message = "Unable to find jarred logfile: " + logFileURL + ". defaultFileName == ";
            message = message + defaultFileName();
            Categories.systemLogging().error(message);
        }
    }

/**
* Loads a custom configuration for the system.  Does nothing if
* no configuration file is given.
* @param configFile The custom configuration file to load.
*/
    public void load(String configFile) {

        // If configFile exists, attempt to load it
        if (configFile != null) {
            // A null name leaves the current configuration untouched.
            loadCustom(configFile);
        }
    }

/**
* Sets the basic configuration.
*/

    protected static void loadBasic() {
        // Last resort: it needs no file, so a missing or bad configuration cannot stop logging
        // here.
        BasicConfigurator.configure();
        Categories.systemLogging().info("Basic Logging Loaded.");
    }

/**
* Validates general xml.
* @param xmlUrl The xmlfile to validate.
* @exception Throws Exception if anything goes wrong.
*/
public static void validate(URL xmlUrl) throws Exception{
        // openStream() also reads resources packed inside a jar, which a File cannot.
        InputStream input = xmlUrl.openStream();
        try {
            validate(new InputStreamReader(input));
        } finally {
            input.close();
        }
    }

/**
* Validates general xml.
* @param xmlFile The xmlfile to validate.
* @exception Throws Exception if anything goes wrong.
*/
    protected static void validate(File xmlFile) throws Exception{
        FileReader fileReader = new FileReader(xmlFile);
        try {
            validate(fileReader);
        } finally {
            fileReader.close();
        }
    }

/**
* Validates general xml.
* @param inputReader The inputReader to validate.
* @exception Throws Exception if anything goes wrong.
*/
    protected static void validate(InputStreamReader inputReader) throws Exception{

        BufferedReader reader = new BufferedReader(inputReader);
        String xmlText = "";
        String curLine = "";

        // readLine() strips line terminators, so each line gets a new line back; attributes split
        // over lines stay apart. This text is used only for the check; configuration re-reads the
        // original source.
        do {
            curLine = reader.readLine();
            if (curLine != null) {
                xmlText += curLine + "\n";
            }
        }while (curLine != null);

        validate(xmlText);
    }

/**
* Validates general xml.
* @param xmlText The xmlText to validate.
* @exception Throws Exception if anything goes wrong.
*/
    protected static void validate(String xmlText) throws Exception{

        // A factory from newInstance() does not validate by default, so this checks
        // well-formedness, not conformance to the DTD.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        // A DOCTYPE naming log4j.dtd is served from the log4j jar instead of being looked up by
        // its system id.
        builder.setEntityResolver(new ApelEntityResolver());

        StringReader sr = new StringReader(xmlText);
        InputSource is = new InputSource(sr);
        // Text read from a string has no location of its own. This system id gives relative entity
        // references a base before the resolver is asked.
        is.setSystemId("http://localhost");
        //throws exception if not valid
        builder.parse(is);
    }

/**
* Attempts to load any custom configuration that was passed in.
* If the custom configuration cannot be loaded, it loads the default;
* if it is not found, an error is logged.
* @param configFile the Configuration file.
*/
    protected void loadCustom(String configFile) {

        File localConfig = new File(absolutePath(configFile));
        if (localConfig.exists()) {
            // All existing appenders and levels are dropped first. If loading fails, loadDefault()
            // rebuilds a configuration.
            BasicConfigurator.resetConfiguration();
            try {
                // throws exception if bad xml
                validate(localConfig);

                // configure contents of file
                DOMConfigurator.configure(absolutePath(configFile));
                Categories.systemLogging().info("Custom Logging Loaded.");
            } catch (Exception except) {
                loadDefault();
                Categories.systemLogging().error(except);
            }
        } else {
            // A missing custom file leaves the current configuration in place.
            Categories.systemLogging().error("Unable to find logfile: " + absolutePath(configFile));
        }
    }

/**
* The absolute path of the file name by appending the parentDir
* @param fileName The fileName to be appended to the parent directory.
* @return abs The absolute path fileName relative to the parentDir.
*/

    protected String absolutePath(String fileName) {
        // For example, parentDir "/srv/" and "log4j.xml" give "/srv//log4j.xml", which File
        // resolves to the same file as "/srv/log4j.xml".
        return parentDir() + File.separator + fileName;
    }

/**
* Method to get the default absolute path of the configuration files.
* @return defaultPath The absolute path to the default configuration file.
*/
    protected String defaultAbsPath() {
        return absolutePath(defaultFileName());
    }

/*
* @return fParentDir The working Directory.
* @see LogConfigLoader.setParentDir
*/
    protected String parentDir() {
        return fParentDir;
    }

/**
* Sets the local parent dir.
* The parentDir always ends with a file separator.
* @param newParentDir String the new parent dir to be used.
* @see LogConfigLoader.parentDir
*/
    protected void setParentDir(String newParentDir) {
        // A null argument throws NullPointerException. For example, "logs" becomes "logs/" where
        // the separator is "/".
        if (!newParentDir.endsWith(File.separator)) {
            newParentDir += File.separator;
        }
        fParentDir = newParentDir;
    }

/**
* This method gets the full name and path of the default configuration file.
* @return Returns the default File name + path.
*/
    protected String defaultFileName() {
        return fDefaultFileName;
    }


/**
* Sets the default full name and path of the default configuration file.
* @param newDefaultFileName The default file name to use.
*/
    protected void setDefaultFileName(String newDefaultFileName) {
        fDefaultFileName = newDefaultFileName;
    }


/**
* This method gets The Class object that provides the resource of the classpath in the jar file.
*/
    protected Class resourceClass() {
        return fResourceClass;
    }


/**
* Sets the Class object that provides the resource of the classpath in the jar file.
* @param newResourceClass The new Class Object that provides the class path resources to the program.
*/
    protected void setResourceClass(Class newResourceClass) {
        fResourceClass = newResourceClass;
    }
}
