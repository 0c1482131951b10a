// Stand-in for the host program's collector base class: the host is a client program that no
// registry serves. Only the members that the collectors and the runner call.
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The base class of the collectors that the host loads, describes, hands parameters to and runs.
 */
public abstract class CollectorV2
{
    /** The parameter values handed in by the host: name to a <code>Vector</code> of <code>String</code>s */
    private Hashtable parameterValues = new Hashtable();

    /**
     * Returns the collector release number.
     *
     * @return the release number
     */
    public abstract int getReleaseNumber();

    /**
     * Returns the OS the collector runs on.
     *
     * @return the compatible OS
     */
    public abstract String[] getCompatibleOS();

    /**
     * Returns the collector's description.
     *
     * @return the description
     */
    public abstract String getDescription();

    /**
     * Returns the tables that the collector's messages fill.
     *
     * @return the tables
     */
    public abstract CollectorTable[] getTables();

    /**
     * Returns the names of the collector's parameters.
     *
     * @return the <code>Vector</code> of parameter names
     */
    public abstract Vector getParameters();

    /**
     * Runs the collector.
     *
     * @return the messages to send to the server
     */
    public abstract Message[] executeV2();

    /**
     * Logs a catalog message in the host's log, here standard output, with its default text.
     *
     * @param id the message id
     * @param catalog the message catalog
     * @param text the default text
     * @param args the arguments of the text
     */
    public void logMessage(final String id, final String catalog, final String text, final Object[] args)
    {
        System.out.println(id + " " + MessageFormat.format(text, args));
    }

    /**
     * Returns the parameter values handed in by the host.
     *
     * @return the parameter name to a <code>Vector</code> of its <code>String</code> values
     */
    public Hashtable getParameterValues()
    {
        return this.parameterValues;
    }

    /**
     * Hands in the parameter values.
     *
     * @param parameterValues the parameter name to a <code>Vector</code> of its <code>String</code> values
     */
    public void setParameterValues(final Hashtable parameterValues)
    {
        this.parameterValues = parameterValues;
    }
}
