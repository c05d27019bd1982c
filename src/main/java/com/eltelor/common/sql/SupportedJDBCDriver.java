package com.eltelor.common.sql;

/**
 * Class to store information about an SQL driver and how it is used in
 * connecting to a database.
 */
public class SupportedJDBCDriver
{
    private String  m_stDisplayName = null;  
    private String  m_stDbType      = null;
    private String  m_stJDBCDriver  = null;
    private String  m_stURLTemplate = null;

    /**
     * The fields are set only here and have no setters, so they never change after construction.
     */
    public SupportedJDBCDriver(String stDisplayName, String stDbType, String stJDBCDriver, String stURLTemplate)
    {
        m_stDisplayName = stDisplayName;
        m_stDbType      = stDbType;
        m_stJDBCDriver  = stJDBCDriver;
        m_stURLTemplate = stURLTemplate;
    }

    /**
     * This method returns the name that should be displayed to the user
     */
    public String getDisplayName()
    {
        return m_stDisplayName;
    }

    /**
     * Returns database type that this driver/url refers to
     */
    public String getDbType()
    {
        return m_stDbType;
    }
    
    /**
     * Returns the fully qualified class name of the driver
     */    
    public String getJDBCDriver()
    {
        return m_stJDBCDriver;
    }

    /**
     * The template for building a URL that is used to connect to the database.
     */    
    public String getURLTemplate()
    {
        // The template is returned as stored. No values are filled in by this class.
        return m_stURLTemplate;
    }

    /**
     * Creates a string from the values stored in this object.
     */
    public String toString()
    {
        // A null field prints as "null".
        String outval;
        outval  = "DisplayName: " + m_stDisplayName;
        outval += " Dbtype: " + m_stDbType;
        outval += " JDBCDriver: " + m_stJDBCDriver;
        outval += " URLTemplate: " + m_stURLTemplate;
        return outval;
    }
}
