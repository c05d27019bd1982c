package com.eltelor.common.sql;

import java.sql.Connection;

/** 
 * Stores needed parameters for a JDBC connection.
 */
public class ConnectionParams
{
	private String type;
	private String userName;
	private String password;
	private String hostName;
	/**
	 * These defaults apply only to the no-argument constructor. The others overwrite them, even
	 * with null.
	 */
	private String port = "1521"; //default Oracle port
	private String instance = "ORCL";
	/**
	 * Stays 0 unless set through the eight-argument constructor or setMaxConns. The array
	 * constructor never sets it.
	 */
	private int maxConns;
	private String jdbcDriver;
	/**
	 * No constructor sets this, so it is null until setConnection is called.
	 */
	private Connection connection;
	/**
	 * Only the array constructor or setUrlTemplate sets this.
	 */
	private String urlTemplate;
	public ConnectionParams ()
	{
	}

	/** 
	   *  Constructor 
	   *
	   * @param type the database type
	   * @param userName the username
	   * @param password the password
	   * @param hostName the hostname
	   * @param port the port
	   * @param instance the instance
	   * @param maxConns the maximum number of connections
	   * @param jdbcDriver the JDBC drive that is being used.
	   */
		public ConnectionParams ( String type, 
									String userName, 
									String password, 
									String hostName, 
									String port,
									String instance, 
									int maxConns, 
									String jdbcDriver) 
		{
			this.type = type;
			this.userName = userName;
			this.password = password;
			this.hostName = hostName;
			this.port = port;
			this.instance = instance;
			this.maxConns = maxConns;
			this.jdbcDriver = jdbcDriver;
		}
		
	/**
	 * Constructor for taking connection parameters from the command line.
	 * @param args Array that should have the following elements in order: userName, 
	 * 					password, hostName, port, instance, type, jdbcDriver, urlTemplate
	 */
	public ConnectionParams (String[] args) {
		// Type is taken from index 5, not 0. The array needs at least 8 elements, or this throws
		// ArrayIndexOutOfBoundsException.
		this.type = args[5];
		this.userName = args[0];
		this.password = args[1];
		this.hostName = args[2];
		this.port = args[3];
		this.instance = args[4];
		this.jdbcDriver = args[6];
		this.urlTemplate = args[7];
		}
	
	public String getType() {
		return this.type;
	}
	public String getUserName() {
		return this.userName;
	}
	public String getPassword() {
		return this.password;
	}
	public String getHostName() {
		return this.hostName;
	}
	public String getPort() {
		return this.port;
	}
	public String getInstance() {
		return this.instance;
	}
	public int getMaxConns() {
		return this.maxConns;
	}
	public String getJDBCDriver() {
		return this.jdbcDriver;
	}
	public Connection getConnection() {
		return this.connection;
	}
	public String getUrlTemplate() {
		return this.urlTemplate;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setPassword( String password) {
		this.password = password;
	}
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public void setPort( String port) {
		this.port = port;
	}
	public void setInstance(String instance) {
		this.instance = instance;
	}
	public void setMaxConns(int maxConns) {
		this.maxConns = maxConns;
	}
	public void setJDBCDriver( String jdbcDriver) {
		this.jdbcDriver = jdbcDriver; 
	}
	public void setConnection(Connection connection) {
		this.connection = connection; 
	}
	public void setUrlTemplate(String urlTemplate) {
		this.urlTemplate = urlTemplate; 
	}

	
	
	/**
	 * @return String representing the connection parameters in the format : type:hostname:username:port:instance
	 */
	public String toString() {
		// The password, driver, maxConns and URL template are left out of this string.
		return this.type+":"+this.hostName+":"+this.userName+":"+this.port+":"+this.instance;
	}
	
}
