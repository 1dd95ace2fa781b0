/*
 * Runs the DiveLine stub server once for the class, on a temporary three-row sales table and one
 * user, and drives the client API against it. Each test opens its own connection. The dive test
 * opens the model, dives on Region, exports text, flips the axes, and dives from a selected row.
 * It then round-trips report parameters and closes the connection at the end.
 */
package com.zallabex.diveline;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.libclient.client_ssl;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.dlserver.Main;
import stubs.dlserver.Store;

/** The DiveLine client API against the DiveLine stand-in: a login, a dive and a dive from a row. */
class DlConnectionTest {

    /**
     * This is static so the single server built in start can use it, and all tests share the same
     * files.
     */
    @TempDir
    static Path dir;
    static Main server;

    @BeforeAll
    static void start() throws Exception {
        Path table = Files.writeString(dir.resolve("sales.csv"),
                "Region,Product,Units\nEast,Apples,10\nWest,Apples,7\nEast,Pears,4\n");
        Store store = new Store();
        store.addUser("ann", "secret");
        store.addModel("/sales.mdl", table.toFile());
        // Port 0 lets the server take any free port, which connect reads back through getPort.
        server = new Main(store, 0, dir.resolve("key.p12").toFile()).start();
        client_ssl.setup(cert -> true, null); // the stand-in's self-signed key
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        // Resets the certificate check set in start, so later test classes do not inherit it.
        client_ssl.setup(null, null);
    }

    private static dlConnection connect(String password) throws dlException {
        return new dlConnection("127.0.0.1:" + server.getPort(), "ann", password, null, null, false, false,
                "DlConnectionTest", "1.0", null, null, "DlConnectionTest", null, null);
    }

    @Test
    void wrongPasswordIsAnAuthenticationError() {
        // The user ann exists, so the failure comes from the password alone.
        assertThrows(dlException_Authentication.class, () -> connect("wrong"));
    }

    @Test
    void aDiveOnADimensionAndADiveFromItsSecondRowSumTheirRecords() throws Exception {
        dlConnection conn = connect("secret");
        try {
            dlApplication app = new dlApplication(conn);
            dlView sales = app.openModel("/sales.mdl");
            dlDiveWindow byRegion = app.getDive(0).dive(sales, sales.parseKey("Region"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byRegion.toText(out, new dlTextParameters());
            // East sums 10 and 4 to 14, while West has only its 7.
            assertEquals("\"Region\",\"Units\"\n\"East\",14\n\"West\",7\n", out.toString());
            byRegion.flipAxes(); // flipped, the columns are exported as rows
            out.reset();
            byRegion.toText(out, new dlTextParameters());
            assertEquals("\"Region\",\"East\",\"West\"\n\"Units\",14,7\n", out.toString());
            byRegion.flipAxes();

            int west = byRegion.findRowByDimensionValue("West");
            // West follows East in the export above, so its row index is 1.
            assertEquals(1, west);
            byRegion.selectRow(west);
            out.reset();
            dlDiveWindow byProduct = byRegion.dive("Product");
            byProduct.toText(out, new dlTextParameters());
            // With West alone selected, only the Apples row with 7 units is left.
            assertEquals("\"Product\",\"Units\"\n\"Apples\",7\n", out.toString());

            // Selecting East as well closes the dive's colset; its values are read again.
            byRegion.selectRow(0);
            // With both regions selected, the dive sees all three rows, so both products appear.
            assertArrayEquals(new String[] { "Apples", "Pears" }, byProduct.getUniqueDimVals(0));

            // A report with subtotals on top keeps its totals at the bottom when read back.
            byRegion.getReportParameters().subtotals = dlReportParameters.TOP;
            byRegion.setReport();
            byRegion.cancelReportParameters();
            // Cancelling rereads the parameters the report was set with. The subtotal change must
            // not move the totals away from BOTTOM.
            assertEquals(dlReportParameters.BOTTOM, byRegion.getReportParameters().totals);
        } finally {
            conn.close();
        }
    }
}
