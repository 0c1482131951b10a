package any.any;

import any.common.ClientKillerThread;
import any.common.ClientPrefUpdater;
import any.common.CollectorException;
import any.common.CollectorParameter;
import any.common.Logger;
import any.common.ParameterParser;

import com.ibm.jac.CollectorTable;
import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The SCM messages compression collector.
 */
public class MessagesCompressionV1 extends CollectorV2
{
    /** Holds the key in the stanza */
    private static final String COMPRESS_MESSAGE_KEY = "compress.message";

    private static final String STANZA_QUEUE         = "queue";

    /** The common resources */
    private static final String MESSAGES_CATALOG = "com.ibm.jac.msg.CollectorMessages";

    /** The logger */
    private Logger logger = new Logger(this);

    /** The collector release number */
    private static final int RELEASE  = 1;

    /** The compatible OS for this collector */
    private static final String[] COMPATIBLE_OS = {"Windows", "LINUX", "SUNOS", "AIX", "HP-UX"};

    /** The collector description */
    private static final String DESCRIPTION = "Changes internal SCM flag determining whether messages sent back to the SCM "
        + "server should be compressed or not.";

    /** Parameter to specifiy whether the messages should be uncompressed (false) or not (true) */
    private static final String COMPRESSION_ENABLEMENT_PARAM = "COMPRESSION_ON";

    /** Parameter to specify whether the SCM client should be restarted after executing this collector. */
    private static final String SHOULD_RESTART_PARAM = "SHOULD_RESTART";

    /** Parameter to specify the timeout after which the client should be restarted (if requested). */
    private static final String RESTART_TIMEOUT_PARAM = "RESTART_TIMEOUT";

    /** The collector parameters */
    private static final String[] PARAMETERS = {COMPRESSION_ENABLEMENT_PARAM, SHOULD_RESTART_PARAM, RESTART_TIMEOUT_PARAM};

    /** The names of the CollectorTable */
    private static final String[] TABLENAMES = {"SCM_MESSAGES_COMPRESSION_V1"};

    /** The CollectorTable definition */
    private static final CollectorTable.Column[][] TABLE_DEFINITION =
    {
         {new CollectorTable.Column("PREVIOUS_VALUE", Types.VARCHAR, 255),
            new CollectorTable.Column("TIME",           Types.TIMESTAMP, 0, "not null") }
    };

    /**
     * Returns the collector release number.
     *
     * @return the collector release number
     */
    public int getReleaseNumber()
    {
        return RELEASE;
    }

    /**
     * Returns the OS compatible with this collector.
     *
     * @return the compatible OS
     */
    public String[] getCompatibleOS()
    {
        return COMPATIBLE_OS;
    }

    /**
     * Returns the collector's description.
     *
     * @return the collector description
     */
    public String getDescription()
    {
        return DESCRIPTION;
    }

    /**
     * Returns the <code>CollectorTable</code> for this collector.
     *
     * @return the <code>CollectorTable</code>s
     */
    public CollectorTable[] getTables()
    {
        // TABLE_DEFINITION is indexed in parallel with TABLENAMES, so both arrays must have the
        // same length.
        CollectorTable[] ct = new CollectorTable[TABLENAMES.length];

        for (int i = 0; i < TABLENAMES.length; i++)
        {
            ct[i] = new CollectorTable(TABLENAMES[i]);

            for (int j = 0; j < TABLE_DEFINITION[i].length; j++)
            {
                ct[i].addColumn(TABLE_DEFINITION[i][j]);
            }
        }

        return ct;
    }

    /**
     * Returns the <code>Vector</code> containing the parameters for this collector.
     *
     * @return the <code>Vector</code> of parameters
     */
    public Vector getParameters()
    {
        Vector v = new Vector(PARAMETERS.length);
        v.addAll(Arrays.asList(PARAMETERS));

        return v;
    }

    /**
     * Executes the collector and returns the array of <code>Message</code>s
     * to insert into the SCM database.
     *
     * @return the <code>Message</code>s to insert into the SCM database
     */
    public Message[] executeV2()
    {
        // print out directly to the stdout
        this.logger.setAppendToStdout(true);
        // Stdout output is switched on before the entry log so that it also reaches the console.
        this.logger.logCollectorEntryInformation();

        Message[] m = null;

        try
        {
            m = this.internalExecute();
        } catch (CollectorException ce)
        {
            // Any failure returns error messages in place of the result table. The preference file
            // may already have been rewritten before the failure.
            return ce.getErrorMessages(this);
        } catch (Exception ex)
        {
            return CollectorException.createErrorMessagesFromException(this, ex);
        }

        this.logger.logResultMessages(m);

        return m;
    }

    /**
     * Builds the result messages and updates the compression flag.
     *
     * @return the <code>Message</code> array containing the data
     * @throws CollectorException if any exception occurs
     */
    private Message[] internalExecute() throws CollectorException
    {
        CollectorTable[] ct = this.getTables();
        Vector[] columnVector = new Vector[MessagesCompressionV1.TABLENAMES.length];

        Message[] m = new Message[MessagesCompressionV1.TABLENAMES.length];

        // Each message starts with a row of column names, taken in TABLE_DEFINITION order. Data
        // rows must list their values in that same order.
        for (int i = 0; i < MessagesCompressionV1.TABLENAMES.length; i++)
        {
            // Create message for each table
            m[i] = new Message(MessagesCompressionV1.TABLENAMES[i]);
            columnVector[i] = ct[i].getColumns();

            String[] columns = new String[columnVector[i].size()];

            for (int j = 0; j < columnVector[i].size(); j++)
            {
                columns[j] = ((CollectorTable.Column) (columnVector[i].elementAt(j))).getName();
            }

            // Add column names into the DataVector
            m[i].getDataVector().addElement(columns);
        }

        // Only one table is defined, so m[0] is that table's message, and its data vector already
        // holds the column-name row. updateCompressionFlag appends exactly one data row after it.
        this.updateCompressionFlag(m[0].getDataVector());

        return m;
    }

    private void updateCompressionFlag(Vector data) throws CollectorException
    {
        this.logger.debug("Parsing collector parameters.");

        // Parse the mandatory/optional collector parameters to check
        ParameterParser parser = new ParameterParser(this);

        CollectorParameter p1 = new CollectorParameter(COMPRESSION_ENABLEMENT_PARAM, this, 1, 1, CollectorParameter.TYPE_BOOLEAN, null);

        CollectorParameter p2 = new CollectorParameter(SHOULD_RESTART_PARAM, this, 0, 1, CollectorParameter.TYPE_BOOLEAN, null);

        CollectorParameter p3 = new CollectorParameter(RESTART_TIMEOUT_PARAM, this, 0, 1, CollectorParameter.TYPE_INTEGER, null);

        Hashtable h = parser.parseParameters(new CollectorParameter[]
        {
           p1, p2, p3
        });

        Vector v = (Vector) h.get(COMPRESSION_ENABLEMENT_PARAM);

        // If the mandatory parameter has not been specified - report the exception
        if (v.size() <= 0)
        {
            this.logMessage("HCVHC0008E", MESSAGES_CATALOG, "Required parameter {0} is missing.",
                new Object[]
                {COMPRESSION_ENABLEMENT_PARAM});

            throw new CollectorException("HCVHC0008E", MESSAGES_CATALOG, "Required parameter {0} is missing.",
                new Object[]
                {COMPRESSION_ENABLEMENT_PARAM});
        }

        // Getting the compression flag from the parameter value
        Boolean compressionFlag = (Boolean) v.get(0);
        this.logger.debug("Compression enablement parameter value: " + compressionFlag);

        // The preference is written before any restart is scheduled. The returned old value
        // becomes PREVIOUS_VALUE and is null when the key held no value.
        String oldValue = ClientPrefUpdater.updatePrefItem(STANZA_QUEUE, COMPRESS_MESSAGE_KEY, compressionFlag.toString(), this);

        // The element order PREVIOUS_VALUE, TIME matches the column row. TIME is declared not null
        // and always gets the current time.
        data.add(new Object[]{oldValue, new Timestamp(System.currentTimeMillis()), });

        // This is reached only if the preference update did not throw, so a failed update never
        // schedules a shutdown.
        this.shutdownClient(h);
    }

    private void shutdownClient(final Hashtable h)
    {
        boolean shouldRestart = false;

        // Will we restart the client?
        Vector v = (Vector) h.get(SHOULD_RESTART_PARAM);

        // If SHOULD_RESTART is absent, the client is not restarted.
        if (v.size() > 0)
        {
            shouldRestart = ((Boolean) v.get(0)).booleanValue();
        }

        if (shouldRestart)
        {
            logger.info("Will shutdown client as requested.");

            // If RESTART_TIMEOUT is absent, the timeout is 0 and the shutdown file is created as
            // soon as the thread runs.
            int timeout = 0;

            v = (Vector) h.get(RESTART_TIMEOUT_PARAM);

            if (v.size() > 0)
            {
                timeout = ((Integer) v.get(0)).intValue();
            }

            // The thread runs asynchronously, so executeV2 returns its result while the thread is
            // still sleeping.
            Thread t = new ClientKillerThread(this, timeout);
            t.start();
        } else
        {
            logger.debug("The client will not be shutted down.");
        }
    }
}
