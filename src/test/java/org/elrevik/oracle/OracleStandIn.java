package org.elrevik.oracle;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.rules.ExternalResource;

/**
 * A class rule that serves the stand-in's sample data with H2's TCP server on port 1521 of this
 * machine, as the README's command does.
 */
public class OracleStandIn extends ExternalResource {

    private Server server;

    protected void before() throws Exception {
        String dir = new File("target/oracle-test").getAbsolutePath();
        RunScript.execute("jdbc:h2:" + dir + "/TEACHING", "myname", "secret", "stubs/sample.sql", StandardCharsets.UTF_8, false);
        server = Server.createTcpServer("-tcpPort", "1521", "-baseDir", dir).start();
    }

    protected void after() {
        server.stop();
    }

    /** Points a loader at the sample table, as Data > Set connection and Load data do. */
    public static OracleDataLoader loader() {
        OracleDataLoader odl = new OracleDataLoader();
        odl.setCstring("jdbc:oracle:thin:@localhost:1521:TEACHING");
        odl.setUsername("myname");
        odl.setPassword("secret");
        odl.setTablename("FEATURES");
        odl.setGeometryfield("GEOM");
        odl.setIdfield("ID");
        odl.setLayerid("Town");
        return odl;
    }
}
