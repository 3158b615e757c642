/*
 * Stand-in for Oracle's STRUCT, an object-type value such as SDO_GEOMETRY, which cannot be made
 * without an Oracle server. OracleDriver (stand-in) builds one from each H2 ROW value.
 */
package oracle.sql;

public class STRUCT {

    protected Object[] attributes;

    public STRUCT(Object[] attributes) {
        this.attributes = attributes;
    }

    /** The attribute values in declaration order; nested rows are STRUCTs, arrays Object[]. */
    public Object[] getAttributes() {
        return attributes;
    }
}
