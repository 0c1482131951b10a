// Stand-in for the host program's preference item: the host is a client program that no
// registry serves. Only what the collectors reach.
package com.ibm.scm.common;

import java.util.Hashtable;

/**
 * A preference item that the client knows: a key in a stanza of the preference file.
 */
public class PrefItem
{
    /** The known items, by "[stanza] key" */
    private static final Hashtable ITEMS = new Hashtable();

    /** The stanza name */
    private final String stanza;

    /** The key in the stanza */
    private final String key;

    /**
     * Creates a known item.
     *
     * @param stanza the stanza name
     * @param key the key in the stanza
     */
    public PrefItem(final String stanza, final String key)
    {
        this.stanza = stanza;
        this.key = key;
        ITEMS.put("[" + stanza + "] " + key, this);
    }

    /**
     * Returns the known item.
     *
     * @param stanza the stanza name
     * @param key the key in the stanza
     * @return the item, or null when the client does not know it
     */
    public static PrefItem getInstance(final String stanza, final String key)
    {
        return (PrefItem) ITEMS.get("[" + stanza + "] " + key);
    }

    /**
     * Returns the stanza name.
     *
     * @return the stanza
     */
    public String getStanza()
    {
        return this.stanza;
    }

    /**
     * Returns the key in the stanza.
     *
     * @return the key
     */
    public String getKey()
    {
        return this.key;
    }
}
