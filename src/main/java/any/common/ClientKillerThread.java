package any.common;

import com.ibm.jac.CollectorV2;

import java.io.File;
import java.io.IOException;

/**
 * A thread that kills the SCM client gracefully.
 */
public class ClientKillerThread extends Thread
{
    /** The name of the shutdown file */
    public static final String SHUTDOWN_FILE_NAME = "shutdown";

    /** The timeout after which to shutdown the client */
    private int timeout;

    /** The collector that instantiated the new timeout (for logging purposes) */
    private CollectorV2 parentCollector;

    /** The <code>ClientKillerThread</code> logger */
    private Logger logger;

    /**
     * Constructor taking the timeout as the parameter.
     *
     * @param parentCollector the collector that requested the shutdown
     * @param timeout the timeout after which to shut the client
     */
    public ClientKillerThread(final CollectorV2 parentCollector, final int timeout)
    {
        // The thread name carries the timeout, e.g. "any.common.ClientKillerThread-30".
        super(ClientKillerThread.class.getName() + "-" + timeout);

        this.parentCollector = parentCollector;
        this.timeout = timeout;

        this.logger = new Logger(parentCollector);
        this.logger.setAppendToStdout(true);
    }

    /**
     * Run method of the <code>ClientKillerThread</code>.
     */
    public void run()
    {
        // Wait for the timeout
        try
        {
            this.logger.info("Sleeping for " + this.timeout + " seconds.");
            // The timeout is in seconds and is converted to milliseconds, e.g. 30 becomes 30000.
            Thread.sleep(this.timeout * 1000);
        } catch (InterruptedException e)
        {
            // An interrupt only cuts the wait short; the shutdown still goes ahead.
            this.logger.warn(e);
        }

        this.logger.warn("Shutting the client down NOW!");

        // Create the shutdown file, let the client do the rest
        try
        {
            File f = new File(SHUTDOWN_FILE_NAME);
            // The path is relative to the process's working directory. If the file already exists,
            // createNewFile returns false, and that result is ignored.
            f.createNewFile();
        } catch (IOException e)
        {
            this.logger.error("Cannot shutdown, reason: " + e);
        }
    }

    /**
     * Gets the timeout after which the <code>ClientKillerThread</code> will try to kill the SCM client.
     *
     * @return the timeout
     */
    public int getTimeout()
    {
        return this.timeout;
    }

    /**
     * Sets the timeout after which the <code>ClientKillerThread</code> will try to kill the SCM client.
     *
     * @param timeout the timeout to set
     */
    public void setTimeout(final int timeout)
    {
        // run reads the fields after start, so they can only be changed before the thread is
        // started.
        if (this.isAlive())
        {
            throw new IllegalStateException("Cannot set timeout on the live thread.");
        }

        this.timeout = timeout;
    }

    /**
     * Returns the parent collector that asked the timeout.
     *
     * @return the parentCollector
     */
    public CollectorV2 getParentCollector()
    {
        return this.parentCollector;
    }

    /**
     * Sets the parent collector that asked the timeout.
     *
     * @param parentCollector the parentCollector to set
     */
    public void setParentCollector(final CollectorV2 parentCollector)
    {
        if (this.isAlive())
        {
            throw new IllegalStateException("Cannot set the parent collector on the live thread.");
        }

        this.parentCollector = parentCollector;
    }
}
