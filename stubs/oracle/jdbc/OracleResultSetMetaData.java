/*
 * Stand-in for Oracle's JDBC result set metadata type, which only comes with Oracle's driver.
 * OracleDriver (stand-in) answers getMetaData() with this, over the H2 database's own metadata.
 */
package oracle.jdbc;

import java.sql.ResultSetMetaData;

public interface OracleResultSetMetaData extends ResultSetMetaData {
}
