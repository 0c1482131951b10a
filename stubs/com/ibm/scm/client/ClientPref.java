// Stand-in for the host program's client preferences: the host is a client program that no
// registry serves. Only what the collectors reach.
package com.ibm.scm.client;

import com.ibm.scm.common.PrefItem;

/**
 * The client preference items that the client knows, made when the class is initialized.
 */
public class ClientPref
{
    /** Whether the messages sent to the server are compressed */
    public static final PrefItem COMPRESS_MESSAGE = new PrefItem("queue", "compress.message");

    /** The address of the server */
    public static final PrefItem SERVER_ADDRESS = new PrefItem("server", "address");
}
