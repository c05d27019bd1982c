/*
 * Reads and writes Oracle CLOB text by calling the dbms_lob procedures through callable
 * statements, moving at most chunk characters per call. getCLOB first asks the server for the
 * length, then reads from successive 1-based offsets and appends each returned slice. The putCLOB
 * overloads write successive substrings the same way. Each method closes its statements in
 * finally, and on a SQLException it logs the loop counters before rethrowing.
 */
package com.eltelor.common.sql;

import com.eltelor.common.log4j.Categories;

/**
 * This is a set of utilities to access CLOBs using the ORACLE dbms_lob stored procedures.
 */
public class CLOBUtilities {
	/**
	 * Slice size for each read or write call; a 2500-character value takes calls of 1000, 1000 and
	 * 500 characters.
	 */
	public static final int chunk = 1000;

	 public static String getCLOB(java.sql.Connection c, java.sql.Clob clob) throws java.sql.SQLException {
		  long R=0, L=0, i=0;
		  java.sql.CallableStatement getLength = null, read = null;
		  try  {
			  getLength = c.prepareCall ("begin ? := dbms_lob.getLength (?); end;");
			  read = c.prepareCall ("begin dbms_lob.read(?, ?, ?, ?); end;");
				
			  getLength.registerOutParameter(1, java.sql.Types.NUMERIC);
			  getLength.setClob (2, clob);
			  getLength.execute ();
			  L = getLength.getLong(1);

			  i = 0;
			  StringBuffer ret = new StringBuffer((int) L);
			  while (i < L) {
				     if ((L-i) > chunk) R = chunk;
				     else R = L-i;
				     read.setClob (1, clob);
				     read.setLong (2, R);
				     // The amount is an IN OUT parameter, so the server's reported count replaces
				     // R and decides how far i advances.
				     read.registerOutParameter (2, java.sql.Types.NUMERIC);
				     // dbms_lob offsets start at 1, so position i maps to offset i+1.
				     read.setLong (3, i+1);
				     read.registerOutParameter (4, java.sql.Types.VARCHAR);
				     read.execute ();
				     R = read.getLong(2);
				     ret.append(read.getString(4));
				     i+=R;
			 }
			 return ret.toString();
		  } catch(java.sql.SQLException e){
		  	Categories.dataDb().error("getCLOB error",e);
		  	Categories.dataDb().error("L: " + L + " R: " + R + " i: " + i);
			throw e;
		} finally {
			if (getLength != null) getLength.close();
			if (read != null) read.close();
		}
	}

     public static void putCLOB(String value, java.sql.Connection c, java.sql.Clob clob) throws java.sql.SQLException {
    	  int R = 0, i = 0;
    	  java.sql.CallableStatement write = null;
    	  try  {
			  write = c.prepareCall ("begin dbms_lob.write (?, ?, ?, ?); end;");
    	
		      // An empty value makes no write call, because the loop condition fails at once.
		      for (i = 0; i < value.length(); i+=R) {
			 	if ((value.length()-i) < chunk) R = value.length()-i;
			 	else R = chunk;
		
			 	String subContent = value.substring(i ,(i+R));
				write.setClob (1, clob);
				write.setLong (2, R);
				write.setLong (3, i+1);
				write.setString (4, subContent);
				write.execute ();
			}
    	  } catch (java.sql.SQLException e) {
		  	Categories.dataDb().error("putCLOB error",e);
		  	Categories.dataDb().error("Clob: " + clob + " bytes: " + R + " offset: " + i);
    	  	throw e;
    	  } finally {
    	  	if (write != null) write.close();
    	  }
      }

     public static void putCLOB(String value, java.sql.Connection c, Object clob) throws java.sql.SQLException {
    	  int R = 0, i = 0;
    	  java.sql.CallableStatement write = null;
    	  try  {
			  write = c.prepareCall ("begin dbms_lob.write (?, ?, ?, ?); end;");
    	
		      for (i = 0; i < value.length(); i+=R) {
			 	if ((value.length()-i) < chunk) R = value.length()-i;
			 	else R = chunk;
		
			 	String subContent = value.substring(i ,(i+R));
				// setObject binds whatever LOB handle the caller passes, since this overload does
				// not require a java.sql.Clob.
				write.setObject (1, clob);
				write.setLong (2, R);
				write.setLong (3, i+1);
				write.setString (4, subContent);
				write.execute ();
			}
    	  } catch (java.sql.SQLException e) {
		  	Categories.dataDb().error("putCLOB error",e);
		  	Categories.dataDb().error("Clob: " + clob + " bytes: " + R + " offset: " + i);
    	  	throw e;
    	  } finally {
    	  	if (write != null) write.close();
    	  }
      }

}
