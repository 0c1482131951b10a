// Stand-in for the host program's part in running a collector: the host is a client program that
// no registry serves. It does that part and no more.
package com.ibm.jac;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs a collector as the host does: <code>CollectorRunner CLASS [NAME=value ...]</code>.
 */
public class CollectorRunner
{
    /**
     * Runs the collector and prints every returned message.
     *
     * @param args the collector's class name, then its parameter values as NAME=value
     * @throws Exception if the collector cannot be created
     */
    public static void main(final String[] args) throws Exception
    {
        Message[] messages = run(args[0], Arrays.copyOfRange(args, 1, args.length));

        for (int i = 0; i < messages.length; i++)
        {
            if (messages[i].getTableName() == null)
            {
                String id = messages[i].getMessageId();
                System.out.println("Error" + (id == null ? "" : " " + id) + ": " + messages[i].getText());
            } else
            {
                System.out.println("Table " + messages[i].getTableName());

                for (int j = 0; j < messages[i].getDataVector().size(); j++)
                {
                    System.out.println("  " + Arrays.toString((Object[]) messages[i].getDataVector().get(j)));
                }
            }
        }
    }

    /**
     * Creates the collector, hands it the parameter values and runs it.
     *
     * @param className the collector's class name
     * @param parameters the parameter values as NAME=value; a name given twice gets two values
     * @return the collector's messages
     * @throws Exception if the collector cannot be created
     */
    public static Message[] run(final String className, final String[] parameters) throws Exception
    {
        CollectorV2 collector = (CollectorV2) Class.forName(className).getDeclaredConstructor().newInstance();
        Hashtable values = new Hashtable();

        for (int i = 0; i < parameters.length; i++)
        {
            int equals = parameters[i].indexOf('=');
            String name = parameters[i].substring(0, equals);

            if (!values.containsKey(name))
            {
                values.put(name, new Vector());
            }

            ((Vector) values.get(name)).add(parameters[i].substring(equals + 1));
        }

        collector.setParameterValues(values);

        return collector.executeV2();
    }
}
