/*
 * Tests MessagesCompressionV1 by running it through CollectorRunner in the working folder, each
 * test starting from a fresh two-stanza client.pref and no shutdown file. They check how the
 * collector describes itself, the row it returns and the file it rewrites, the delayed shutdown
 * file, the single error message it returns in place of its result on bad input or file failures,
 * and the updater it shares with other collectors.
 */
package any.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import any.common.ClientPrefUpdater;
import any.common.CollectorException;

import com.ibm.jac.CollectorRunner;
import com.ibm.jac.CollectorTable;
import com.ibm.jac.Message;
import com.ibm.scm.client.ClientPref;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The collector's jobs, run as the host runs it, in the working folder that holds client.pref.
 */
public class MessagesCompressionV1Test
{
    /** The client preferences in the working folder */
    private static final Path PREF = Paths.get(ClientPrefUpdater.CLIENT_PREF);

    /** The shutdown file in the working folder */
    private static final File SHUTDOWN = new File("shutdown");

    /**
     * Writes a client.pref holding two stanzas, and removes the shutdown file.
     *
     * @throws Exception if the folder cannot be written
     */
    @Before
    public void writePref() throws Exception
    {
        // Deleting first removes a symbolic link left at PREF by
        // reportsFailuresInPlaceOfTheResult, so the write below makes a plain file instead of
        // writing through the link.
        Files.deleteIfExists(PREF);
        Files.write(PREF, "[server]\naddress=localhost\n[queue]\ncompress.message=false\n".getBytes());
        // The result of delete is not checked; the file is usually absent, and the shutdown checks
        // need it gone before they start.
        SHUTDOWN.delete();
    }

    /**
     * Runs the collector with the given NAME=value parameters.
     */
    private static Message[] run(final String... parameters) throws Exception
    {
        // CollectorRunner splits each entry at its first '=', and a name given twice becomes two
        // values of that parameter.
        return CollectorRunner.run(MessagesCompressionV1.class.getName(), parameters);
    }

    /**
     * Returns the single error message's id and text, e.g. "HCVHC0008E Required parameter ...".
     */
    private static String error(final Message[] messages)
    {
        // Message marks an error by a null table name, so exactly one such message is expected.
        assertEquals(1, messages.length);
        assertNull(messages[0].getTableName());
        return messages[0].getMessageId() + " " + messages[0].getText();
    }

    @Test
    public void describesItself()
    {
        MessagesCompressionV1 collector = new MessagesCompressionV1();
        assertEquals(1, collector.getReleaseNumber());
        assertEquals(Arrays.asList("COMPRESSION_ON", "SHOULD_RESTART", "RESTART_TIMEOUT"), collector.getParameters());

        CollectorTable[] tables = collector.getTables();
        assertEquals(1, tables.length);
        assertEquals("SCM_MESSAGES_COMPRESSION_V1", tables[0].getName());
        // Each column prints as name, java.sql.Types code, length and constraint: 12 is VARCHAR
        // and 93 is TIMESTAMP.
        assertEquals("[PREVIOUS_VALUE 12 255, TIME 93 0 not null]", tables[0].getColumns().toString());
    }

    @Test
    public void switchesCompressionAndKeepsTheOtherKeys() throws Exception
    {
        Message[] messages = run("COMPRESSION_ON=true");

        assertEquals(1, messages.length);
        assertEquals("SCM_MESSAGES_COMPRESSION_V1", messages[0].getTableName());
        assertEquals(2, messages[0].getDataVector().size());
        // The first row holds the column names; the data row follows it.
        assertArrayEquals(new String[] {"PREVIOUS_VALUE", "TIME"}, (Object[]) messages[0].getDataVector().get(0));
        Object[] row = (Object[]) messages[0].getDataVector().get(1);
        // The previous value is the one written in writePref, not the new one.
        assertEquals("false", row[0]);
        assertTrue(row[1] instanceof Timestamp);
        // Only the one value changes; Preferences keeps stanzas and keys in file order, so the
        // rest is rewritten unchanged.
        assertEquals("[server]\naddress=localhost\n[queue]\ncompress.message=true\n", Files.readString(PREF));
    }

    @Test
    public void writesTheShutdownFileOnlyWhenAskedAfterTheTimeout() throws Exception
    {
        run("COMPRESSION_ON=true", "SHOULD_RESTART=false");
        // Gives a wrongly scheduled restart time to write the file before its absence is checked.
        Thread.sleep(300);
        assertFalse(SHUTDOWN.exists());

        run("COMPRESSION_ON=true", "SHOULD_RESTART=true", "RESTART_TIMEOUT=1");
        // With a one-second timeout the file must not exist yet; the loop then polls up to 50 ×
        // 100 ms, about five seconds.
        assertFalse(SHUTDOWN.exists());
        for (int i = 0; i < 50 && !SHUTDOWN.exists(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(SHUTDOWN.exists());
    }

    @Test
    public void reportsFailuresInPlaceOfTheResult() throws Exception
    {
        String before = Files.readString(PREF);
        assertEquals("HCVHC0008E Required parameter COMPRESSION_ON is missing.", error(run("SHOULD_RESTART=false")));
        assertTrue(error(run("COMPRESSION_ON=maybe")).contains("COMPRESSION_ON"));
        assertTrue(error(run("COMPRESSION_ON=true", "RESTART_TIMEOUT=soon")).contains("RESTART_TIMEOUT"));
        // The repeated name becomes two values, more than COMPRESSION_ON takes.
        assertTrue(error(run("COMPRESSION_ON=true", "COMPRESSION_ON=false")).contains("COMPRESSION_ON"));
        // None of the rejected runs may touch the file.
        assertEquals(before, Files.readString(PREF));

        Files.delete(PREF);
        assertEquals("HCVHC0023W An error occurred reading the file client.pref.", error(run("COMPRESSION_ON=true")));

        // Even root cannot open this file for writing.
        Path readOnly = Paths.get("/sys/devices/system/cpu/online");
        // Skips the rest where this path is not readable, such as on systems without /sys.
        Assume.assumeTrue(Files.isReadable(readOnly));
        // Through the link the file reads but cannot be opened for writing, so the open error is
        // expected rather than the read error.
        Files.createSymbolicLink(PREF, readOnly);
        assertEquals("HCVHC0001E An error occurred opening the file client.pref.", error(run("COMPRESSION_ON=true")));
    }

    @Test
    public void updatesAnyKnownPreferenceForCollectors() throws Exception
    {
        MessagesCompressionV1 collector = new MessagesCompressionV1();
        // updatePrefItem returns the value it replaced.
        assertEquals("localhost", ClientPrefUpdater.updatePrefItem(ClientPref.SERVER_ADDRESS, "otherhost", collector));
        assertTrue(Files.readString(PREF).contains("address=otherhost\n"));

        try
        {
            ClientPrefUpdater.updatePrefItem("queue", "nope", "x", collector);
            // Thrown after the call so that a missing exception fails the test; an AssertionError
            // is not a CollectorException, so the catch below does not swallow it.
            throw new AssertionError("an unknown key was updated");
        } catch (CollectorException e)
        {
            assertEquals("HCVHC0008E Required parameter [queue] nope is missing.", error(e.getErrorMessages(collector)));
        }
    }

    @Test
    public void givesNullForAKeyTheFileLacksAndAddsIt() throws Exception
    {
        Files.write(PREF, "[server]\naddress=localhost\n".getBytes());
        Object[] row = (Object[]) run("COMPRESSION_ON=false")[0].getDataVector().get(1);
        // No compress.message key was read, so the previous value is null, and the new stanza is
        // appended after the existing one.
        assertNull(row[0]);
        assertEquals("[server]\naddress=localhost\n[queue]\ncompress.message=false\n", Files.readString(PREF));
    }
}
