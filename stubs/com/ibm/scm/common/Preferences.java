// Stand-in for the host program's preference file: the host is a client program that no
// registry serves. Only what the collectors reach.
package com.ibm.scm.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The preference file: <code>[stanza]</code> lines, each followed by its <code>key=value</code> lines.
 */
public class Preferences
{
    /** The stanzas in file order: stanza name to its keys and values in file order */
    private final LinkedHashMap stanzas = new LinkedHashMap();

    /**
     * Creates empty preferences.
     *
     * @param prefClass the class that makes the known items; the stand-in keeps every key it reads
     */
    public Preferences(final Class prefClass)
    {
    }

    /**
     * Reads the stanzas and keys of a file; lines that are neither are passed over.
     *
     * @param in the file's content
     * @throws IOException if it cannot be read
     */
    public void load(final InputStream in) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String stanza = "";

        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            line = line.trim();
            int equals = line.indexOf('=');

            if (line.startsWith("[") && line.endsWith("]"))
            {
                stanza = line.substring(1, line.length() - 1).trim();
                this.stanza(stanza);
            } else if (equals > 0)
            {
                this.stanza(stanza).put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
            }
        }
    }

    /**
     * Returns the value of an item.
     *
     * @param item the item
     * @return the value, or null when it is not set
     */
    public String get(final PrefItem item)
    {
        return (String) this.stanza(item.getStanza()).get(item.getKey());
    }

    /**
     * Sets the value of an item.
     *
     * @param item the item
     * @param value the new value
     */
    public void put(final PrefItem item, final String value)
    {
        this.stanza(item.getStanza()).put(item.getKey(), value);
    }

    /**
     * Writes every stanza and key.
     *
     * @param out where to write
     * @throws IOException if it cannot be written
     */
    public void store(final OutputStream out) throws IOException
    {
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));

        for (Iterator s = this.stanzas.entrySet().iterator(); s.hasNext();)
        {
            Map.Entry stanza = (Map.Entry) s.next();
            writer.println("[" + stanza.getKey() + "]");

            for (Iterator k = ((Map) stanza.getValue()).entrySet().iterator(); k.hasNext();)
            {
                Map.Entry key = (Map.Entry) k.next();
                writer.println(key.getKey() + "=" + key.getValue());
            }
        }

        writer.flush();

        if (writer.checkError())
        {
            throw new IOException("Cannot write the preferences.");
        }
    }

    /**
     * Returns the keys of a stanza, adding the stanza when it is new.
     *
     * @param name the stanza name
     * @return the keys and values of the stanza
     */
    private Map stanza(final String name)
    {
        Map keys = (Map) this.stanzas.get(name);

        if (keys == null)
        {
            keys = new LinkedHashMap();
            this.stanzas.put(name, keys);
        }

        return keys;
    }
}
