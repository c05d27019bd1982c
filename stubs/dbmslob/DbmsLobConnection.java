package dbmslob;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * STAND-IN for an Oracle database connection, written for the tests of
 * com.eltelor.common.sql.CLOBUtilities. It is no database: it answers only the three dbms_lob
 * blocks that CLOBUtilities prepares with prepareCall (getLength, read and write) and the members
 * that CLOBUtilities calls on the statements, working on the text of CLOBs that createClob() made.
 * Any other call, a call on a closed connection, and a CLOB it did not make throw SQLException.
 */
public class DbmsLobConnection implements InvocationHandler {

    /** Text of each CLOB made by createClob(), keyed by the CLOB itself. */
    private Map texts = new IdentityHashMap();
    private boolean closed = false;

    /**
     * Opens a new stand-in connection with no CLOB.
     */
    public static Connection open() {
        return (Connection)proxy(Connection.class, new DbmsLobConnection());
    }

    private static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(DbmsLobConnection.class.getClassLoader(), new Class[] {type}, handler);
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("close")) {
            closed = true;
            return null;
        }
        if (closed) throw new SQLException("Connection is closed");
        if (name.equals("createClob")) {
            Clob clob = (Clob)proxy(Clob.class, new ClobHandle(texts.size() + 1));
            texts.put(clob, new StringBuffer());
            return clob;
        }
        if (name.equals("prepareCall")) {
            return proxy(CallableStatement.class, new Call((String)args[0]));
        }
        throw new SQLFeatureNotSupportedException(name);
    }

    /**
     * A CLOB of this connection: an opaque handle whose text the connection holds.
     */
    private static class ClobHandle implements InvocationHandler {
        private int number;

        ClobHandle(int number) {
            this.number = number;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getName().equals("equals")) return Boolean.valueOf(proxy == args[0]);
            if (method.getName().equals("hashCode")) return Integer.valueOf(number);
            if (method.getName().equals("toString")) return "CLOB " + number;
            throw new SQLFeatureNotSupportedException(method.getName());
        }
    }

    /**
     * One prepared dbms_lob block. Parameters are kept by index; execute() runs the block and
     * puts the OUT values back under their indexes.
     */
    private class Call implements InvocationHandler {
        private String sql;
        private Map params = new HashMap();

        Call(String sql) {
            this.sql = sql;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (name.equals("close") || name.equals("registerOutParameter")) return null;
            if (closed) throw new SQLException("Connection is closed");
            if (name.startsWith("set") && args.length == 2) {
                params.put(args[0], args[1]);
                return null;
            }
            if (name.equals("getLong")) return Long.valueOf(((Number)params.get(args[0])).longValue());
            if (name.equals("getString")) return params.get(args[0]);
            if (name.equals("execute")) {
                execute();
                return Boolean.FALSE;
            }
            throw new SQLFeatureNotSupportedException(name);
        }

        private void execute() throws SQLException {
            if (sql.indexOf("dbms_lob.getLength") != -1) {
                params.put(Integer.valueOf(1), Long.valueOf(text(2).length()));
            } else if (sql.indexOf("dbms_lob.read") != -1) {
                // IN OUT amount: the amount asked for, then the amount read from the 1-based offset.
                StringBuffer text = text(1);
                int offset = (int)number(3) - 1;
                int end = Math.min(text.length(), offset + (int)number(2));
                if (offset < 0 || offset >= end) throw new SQLException("Offset past the end of the CLOB");
                params.put(Integer.valueOf(2), Long.valueOf(end - offset));
                params.put(Integer.valueOf(4), text.substring(offset, end));
            } else if (sql.indexOf("dbms_lob.write") != -1) {
                StringBuffer text = text(1);
                int offset = (int)number(3) - 1;
                String value = ((String)params.get(Integer.valueOf(4))).substring(0, (int)number(2));
                if (offset < 0 || offset > text.length()) throw new SQLException("Offset past the end of the CLOB");
                text.replace(offset, Math.min(text.length(), offset + value.length()), value);
            } else {
                throw new SQLException("Unsupported call: " + sql);
            }
        }

        private StringBuffer text(int index) throws SQLException {
            StringBuffer text = (StringBuffer)texts.get(params.get(Integer.valueOf(index)));
            if (text == null) throw new SQLException("Unknown CLOB");
            return text;
        }

        private long number(int index) {
            return ((Number)params.get(Integer.valueOf(index))).longValue();
        }
    }
}
