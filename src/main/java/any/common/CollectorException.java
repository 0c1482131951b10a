package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.text.MessageFormat;

/**
 * An exception that a collector reports to the framework as error messages in place of its result.
 */
public class CollectorException extends Exception
{
    /** The common resources */
    private static final String MESSAGES_CATALOG = "com.ibm.jac.msg.CollectorMessages";

    /** The message id, null when the exception has none */
    private String messageId;

    /** The catalog that holds the message id */
    private String catalog;

    /**
     * Creates the exception for a catalog message.
     *
     * @param messageId the message id
     * @param catalog the catalog that holds the message id
     * @param text the default text, a <code>java.text.MessageFormat</code> pattern
     * @param args the arguments of the text
     */
    public CollectorException(final String messageId, final String catalog, final String text, final Object[] args)
    {
        this(messageId, catalog, text, args, null);
    }

    /**
     * Creates the exception for a catalog message, with its cause.
     *
     * @param messageId the message id
     * @param catalog the catalog that holds the message id
     * @param text the default text, a <code>java.text.MessageFormat</code> pattern
     * @param args the arguments of the text
     * @param cause the cause
     */
    public CollectorException(final String messageId, final String catalog, final String text, final Object[] args,
        final Throwable cause)
    {
        super(MessageFormat.format(text, args), cause);

        this.messageId = messageId;
        this.catalog = catalog;
    }

    /**
     * Creates the exception for a message of the common catalog.
     *
     * @param messageId the message id
     * @param text the default text, a <code>java.text.MessageFormat</code> pattern
     * @param args the arguments of the text
     */
    public CollectorException(final String messageId, final String text, final Object[] args)
    {
        this(messageId, MESSAGES_CATALOG, text, args);
    }

    /**
     * Creates the exception with no message id; the cause, if any, is named in the message.
     *
     * @param message the message
     * @param cause the cause, or null
     */
    public CollectorException(final String message, final Throwable cause)
    {
        super(cause == null ? message : message + ": " + cause, cause);
    }

    /**
     * Returns the error messages that the collector returns in place of its result.
     *
     * @param collector the collector
     * @return the error messages
     */
    public Message[] getErrorMessages(final CollectorV2 collector)
    {
        return new Message[] {new Message(this.messageId, this.catalog, this.getMessage())};
    }

    /**
     * Returns the error messages that the collector returns in place of its result for any exception.
     *
     * @param collector the collector
     * @param ex the exception
     * @return the error messages
     */
    public static Message[] createErrorMessagesFromException(final CollectorV2 collector, final Exception ex)
    {
        return new CollectorException("Unexpected exception", ex).getErrorMessages(collector);
    }
}
