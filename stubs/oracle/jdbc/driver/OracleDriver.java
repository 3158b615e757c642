/*
 * Stand-in for Oracle's thin JDBC driver: no Oracle server can run here. It takes
 * jdbc:oracle:thin:@host:port:sid and hands the work to the H2 database served by H2's TCP server
 * at jdbc:h2:tcp://host:port/sid, in Oracle mode. Result set metadata answers as
 * OracleResultSetMetaData and SDO_GEOMETRY values (H2 ROW values) come back as STRUCT.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.jdbc.OracleResultSetMetaData;
import oracle.sql.STRUCT;

public class OracleDriver implements Driver {

    public static final String PREFIX = "jdbc:oracle:thin:@";

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String[] parts = url.substring(PREFIX.length()).split(":");
        // Only the host:port:sid form is accepted; the @//host:port/service form that Oracle's
        // thin driver takes gets an SQLException here.
        if (parts.length != 3) {
            throw new SQLException("Expected " + PREFIX + "host:port:sid, got " + url);
        }
        String h2 = "jdbc:h2:tcp://" + parts[0] + ":" + parts[1] + "/" + parts[2] + ";MODE=Oracle";
        return (Connection) wrap(Connection.class, DriverManager.getConnection(h2, info));
    }

    /**
     * Accepts thin URLs only, whereas Oracle's driver also accepts jdbc:oracle:oci URLs.
     */
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        // A fixed 1, where Oracle's driver reports its own release.
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /** Wraps an H2 object so that what it hands out answers as Oracle's driver does. */
    static Object wrap(Class type, final Object target) {
        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class[] { type },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        Object result;
                        try {
                            result = m.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Class rt = m.getReturnType();
                        if (result instanceof ResultSet && "getObject".equals(m.getName())) {
                            return toStruct((ResultSet) result);
                        }
                        if (result instanceof ResultSetMetaData) {
                            return wrap(OracleResultSetMetaData.class, result);
                        }
                        if (result != null && (rt == Statement.class || rt == PreparedStatement.class
                                || rt == ResultSet.class)) {
                            return wrap(rt, result);
                        }
                        return result;
                    }
                });
    }

    /** Turns the one-row result set of an H2 ROW value into a STRUCT of its columns. */
    static STRUCT toStruct(ResultSet row) throws SQLException {
        row.next();
        Object[] attributes = new Object[row.getMetaData().getColumnCount()];
        for (int i = 0; i < attributes.length; i++) {
            Object value = row.getObject(i + 1);
            if (value instanceof ResultSet) {
                value = toStruct((ResultSet) value);
            } else if (value instanceof Array) {
                value = ((Array) value).getArray();
            }
            attributes[i] = value;
        }
        return new STRUCT(attributes);
    }
}
