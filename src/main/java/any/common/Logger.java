package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.util.Arrays;
import java.util.logging.Level;

/**
 * Logs the entries of a collector to its <code>java.util.logging</code> log and, on request, to the standard output.
 */
public class Logger
{
    /** The collector whose entries are logged */
    private CollectorV2 collector;

    /** The log, named after the collector's class */
    private java.util.logging.Logger log;

    /** Whether the entries are printed to the standard output too */
    private boolean appendToStdout;

    /**
     * Creates the logger of a collector.
     *
     * @param collector the collector
     */
    public Logger(final CollectorV2 collector)
    {
        this.collector = collector;
        this.log = java.util.logging.Logger.getLogger(collector.getClass().getName());
    }

    /**
     * Sets whether the entries are printed to the standard output too.
     *
     * @param appendToStdout true to print them
     */
    public void setAppendToStdout(final boolean appendToStdout)
    {
        this.appendToStdout = appendToStdout;
    }

    /**
     * Logs that the collector was entered, with the parameter values it was handed.
     */
    public void logCollectorEntryInformation()
    {
        this.info("Entering collector " + this.collector.getClass().getName() + " release "
            + this.collector.getReleaseNumber() + " with parameters " + this.collector.getParameterValues());
    }

    /**
     * Logs the table name and the rows of each message.
     *
     * @param messages the messages
     */
    public void logResultMessages(final Message[] messages)
    {
        for (int i = 0; i < messages.length; i++)
        {
            this.info("Result message for table " + messages[i].getTableName());

            for (int j = 0; j < messages[i].getDataVector().size(); j++)
            {
                this.info("  " + Arrays.toString((Object[]) messages[i].getDataVector().get(j)));
            }
        }
    }

    /**
     * Logs a debug entry.
     *
     * @param message the entry
     */
    public void debug(final String message)
    {
        this.log(Level.FINE, "DEBUG", message, null);
    }

    /**
     * Logs an information entry.
     *
     * @param message the entry
     */
    public void info(final String message)
    {
        this.log(Level.INFO, "INFO", message, null);
    }

    /**
     * Logs a warning entry.
     *
     * @param message the entry
     */
    public void warn(final String message)
    {
        this.log(Level.WARNING, "WARN", message, null);
    }

    /**
     * Logs an exception as a warning entry.
     *
     * @param thrown the exception
     */
    public void warn(final Throwable thrown)
    {
        this.log(Level.WARNING, "WARN", thrown.toString(), thrown);
    }

    /**
     * Logs an error entry.
     *
     * @param message the entry
     */
    public void error(final String message)
    {
        this.log(Level.SEVERE, "ERROR", message, null);
    }

    /**
     * Logs an entry to the log and, if requested, to the standard output.
     *
     * @param level the level in the log
     * @param label the level on the standard output
     * @param message the entry
     * @param thrown the exception of the entry, or null
     */
    private void log(final Level level, final String label, final String message, final Throwable thrown)
    {
        this.log.log(level, message, thrown);

        if (this.appendToStdout)
        {
            System.out.println(label + " " + message);
        }
    }
}
