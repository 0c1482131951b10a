// Stand-in for the host program's message class: the host is a client program that no registry
// serves. Only the members that the collectors and the runner call.
package com.ibm.jac;

import java.util.Vector;

/**
 * A message that the host sends to its server: rows for a table, or an error.
 */
public class Message
{
    /** The table name, null for an error */
    private String tableName;

    /** The rows: the column-name row first, then the data rows */
    private Vector dataVector = new Vector();

    /** The error's message id */
    private String messageId;

    /** The error's text */
    private String text;

    /**
     * Creates a message for the rows of a table.
     *
     * @param tableName the table name
     */
    public Message(final String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * Creates an error message.
     *
     * @param messageId the message id, null when the error has none
     * @param catalog the message catalog, where the real host looks the id up; the stand-in shows the text
     * @param text the error's text
     */
    public Message(final String messageId, final String catalog, final String text)
    {
        this.messageId = messageId;
        this.text = text;
    }

    /**
     * Returns the table name.
     *
     * @return the table name, null for an error
     */
    public String getTableName()
    {
        return this.tableName;
    }

    /**
     * Returns the rows.
     *
     * @return the <code>Vector</code> of rows
     */
    public Vector getDataVector()
    {
        return this.dataVector;
    }

    /**
     * Returns the error's message id.
     *
     * @return the message id
     */
    public String getMessageId()
    {
        return this.messageId;
    }

    /**
     * Returns the error's text.
     *
     * @return the text
     */
    public String getText()
    {
        return this.text;
    }
}
