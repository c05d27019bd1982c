/*
 * Tests that CLOBUtilities.putCLOB and getCLOB round-trip text through a CLOB of the
 * DbmsLobConnection test connection, and that failed calls come back as SQLException.
 */
package com.eltelor.common.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dbmslob.DbmsLobConnection;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class CLOBUtilitiesTest {

    /**
     * The text cycles through the alphabet, so a piece lost, repeated or reordered changes the
     * result.
     */
    private static String text(int length) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < length; i++) {
            text.append((char)('a' + i % 26));
        }
        return text.toString();
    }

    @Test
    public void writesAndReadsBackInChunks() throws Exception {
        Connection connection = DbmsLobConnection.open();
        // These lengths cover empty, short and long text.
        int[] lengths = {0, 10, 2500};
        for (int i = 0; i < lengths.length; i++) {
            String value = text(lengths[i]);
            Clob clob = connection.createClob();
            CLOBUtilities.putCLOB(value, connection, clob);
            assertEquals(value, CLOBUtilities.getCLOB(connection, clob));

            // putCLOB's third parameter accepts an Object, so the CLOB is also passed without its
            // static type.
            Object bound = connection.createClob();
            CLOBUtilities.putCLOB(value, connection, bound);
            assertEquals(value, CLOBUtilities.getCLOB(connection, (Clob)bound));
        }
    }

    @Test
    public void failedCallsComeBackAsSQLException() throws Exception {
        Connection connection = DbmsLobConnection.open();
        // A CLOB made by a different connection is unknown to this one.
        Clob unknown = DbmsLobConnection.open().createClob();
        try {
            CLOBUtilities.putCLOB("text", connection, unknown);
            fail();
        } catch (SQLException e) {
            assertEquals("Unknown CLOB", e.getMessage());
        }
        Clob clob = connection.createClob();
        // Reading after the connection is closed must fail with a message that mentions closed.
        connection.close();
        try {
            CLOBUtilities.getCLOB(connection, clob);
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage().contains("closed"));
        }
    }
}
