package any.common;

import com.ibm.jac.CollectorV2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Updates the SCM client preferences from within the V2 collector.
 * <p>
 * The client preference classes are accessed by the means of <code>java.lang.reflect.Method</code>.
 * </p>
 */
public class ClientPrefUpdater
{
    /** The common resources */
    private static final String MESSAGES_CATALOG = "com.ibm.jac.msg.CollectorMessages";

    /** The client preferences file */
    public static final String CLIENT_PREF = "client.pref";

    /**
     * Updates the preference item with the given new value identified by stanza and key pair. This is a convenient method to
     * avoid creation of the <code>PrefItem</code> object.
     * <p>
     * <b>Warning</b>: if the stanza/key combination is not found in the existing SCM client preferences, they
     * will be added automatically to the client preference file when it is dumped.
     * </p>
     *
     * @param stanza the stanza name
     * @param key the key in the stanza
     * @param newValue the new value
     * @param parent the calling collector
     * @return the old value of the <code>PrefItem</code>
     * @throws CollectorException if any exception occurs - reported to the framework directly
     */
    public static String updatePrefItem(final String stanza, final String key, final String newValue, final CollectorV2 parent)
        throws CollectorException
    {
        Object pi = null;
        try
        {
            // This loads ClientPref with initialization, which runs its static initializers,
            // through the class loader of ClientPrefUpdater before PrefItem is looked up.
            Class.forName("com.ibm.scm.client.ClientPref", true,
                ClientPrefUpdater.class.getClassLoader());

            final Class piClass = Class.forName("com.ibm.scm.common.PrefItem");

            // getInstance(String, String) is called on the class, and Method.invoke ignores the
            // receiver for static methods.
            final Method getInstanceMethod = piClass.getMethod("getInstance", String.class, String.class);
            pi = getInstanceMethod.invoke(piClass, stanza, key);

            Method getKeyMethod = piClass.getMethod("getKey", new Class[] {});

            // If the requested key-value does not exist in the stanza
            if (pi == null)
            {
                ClientPrefUpdater.reportUnsupportedPreference(stanza, key, parent);
            } else
            {
                Object o = getKeyMethod.invoke(pi, new Object[0]);

                // Error is reported if the preference item does not match the requested one
                if ((o == null) || (key.equals(o.toString()) == false))
                {
                    ClientPrefUpdater.reportUnsupportedPreference(stanza, key, parent);
                }
            }
        } catch (ClassNotFoundException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (SecurityException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (NoSuchMethodException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (IllegalArgumentException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (IllegalAccessException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (InvocationTargetException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        }

        // From here the file is loaded, updated and saved by the overload that takes the PrefItem.
        return updatePrefItem(pi, newValue, parent);
    }

    /**
     * Logs an error message first, and then throws the exception with the same message.
     *
     * @param stanza the requested stanza
     * @param key the requested key
     * @param parent the calling collector
     * @throws CollectorException always throws
     */
    private static void reportUnsupportedPreference(final String stanza, final String key, final CollectorV2 parent)
        throws CollectorException
    {
        Logger logger = new Logger(parent);
        logger.setAppendToStdout(true);

        logger.error("Cannot find the preference key " + "'" + key + "' " + "(stanza " + "'" + stanza + "') "
            + "in the client.pref file.");

        // This reuses the missing-parameter message id, with "[stanza] key" as its argument, e.g.
        // "[queue] compress.message".
        throw new CollectorException("HCVHC0008E", "Required parameter {0} is missing.", new Object[]
        {"[" + stanza + "] " + key});
    }

    /**
     * Updates the <code>com.ibm.scm.common.PrefItem</code> client preference with the new value. The <code>PrefItem</code>
     * object is being passed in the Method to set the new value.
     *
     * @param pref the preference object (with the set key)
     * @param newValue the new value to set
     * @param parentCollector the calling collector
     * @return the old value of the preference item provided
     * @throws CollectorException if any exception occurs, e.g. the file cannot be read, etc. - reported to the framework
     *         directly
     */
    public static String updatePrefItem(final Object pref, final String newValue, final CollectorV2 parentCollector)
        throws CollectorException
    {
        // Reads the whole client.pref, replaces one item, and then writes the whole file back. If
        // reading fails, nothing is written.
        String oldValue = null;
        Logger logger = new Logger(parentCollector);
        logger.setAppendToStdout(true);

        Method loadMethod = null;
        Method getMethod = null;
        Method putMethod = null;
        Method storeMethod = null;

        FileInputStream fis = null;
        FileOutputStream fos = null;

        Object prefs = null;
        try
        {
            Class piClass = Class.forName("com.ibm.scm.common.PrefItem");
            Class cpClass = Class.forName("com.ibm.scm.client.ClientPref", true,
                ClientPrefUpdater.class.getClassLoader());

            Class preferencesClass = Class.forName("com.ibm.scm.common.Preferences");

            // Preferences is bound to the ClientPref class, the same one loaded through this
            // class's loader above.
            prefs = preferencesClass.getConstructor(Class.class).newInstance(cpClass);

            loadMethod = preferencesClass.getMethod("load", InputStream.class);
            getMethod = preferencesClass.getMethod("get", piClass);
            putMethod = preferencesClass.getMethod("put", piClass, String.class);
            storeMethod = preferencesClass.getMethod("store", OutputStream.class);
        } catch (ClassNotFoundException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (SecurityException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (NoSuchMethodException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (IllegalArgumentException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (InstantiationException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (IllegalAccessException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (InvocationTargetException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        }

        try
        {
            logger.debug("Loading the '" + CLIENT_PREF + "' file.");
            fis = new FileInputStream(CLIENT_PREF);
            loadMethod.invoke(prefs, new Object[]
            {fis});

            Object o = getMethod.invoke(prefs, new Object[]
            {pref});

            // oldValue stays null when the item had no value in the file.
            if (o != null)
            {
                oldValue = o.toString();
            }

            // The new value is only set in memory here; it reaches the file in the store step
            // below.
            putMethod.invoke(prefs, new Object[]
            {pref, newValue});

            logger.debug("Loaded the '" + CLIENT_PREF + "' file.");
            logger.info("Previous value of the preference: " + oldValue);
        } catch (IOException e)
        {
            logger.debug("Cannot open the '" + CLIENT_PREF + "' file for reading, cause: " + e);
            throw new CollectorException("HCVHC0023W", MESSAGES_CATALOG, "An error occurred reading the file {0}.",
                new Object[]
                {CLIENT_PREF}, e);
        } catch (IllegalArgumentException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (IllegalAccessException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (InvocationTargetException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } finally
        {
            // fis is null if the file could not be opened, and close errors of any kind, including
            // that case, are ignored.
            try
            {
                fis.close();
            } catch (Exception e)
            {
                //nop
            }
        }

        try
        {
            logger.debug("Saving the '" + CLIENT_PREF + "' file.");
            // Opening truncates client.pref, so its new content is entirely what prefs holds after
            // the put above.
            fos = new FileOutputStream(CLIENT_PREF);
            storeMethod.invoke(prefs, new Object[]
            {fos});

            logger.debug("The '" + CLIENT_PREF + "' file saved.");
        } catch (IOException e)
        {
            logger.debug("Cannot save the '" + CLIENT_PREF + "' file, cause: " + e);
            throw new CollectorException("HCVHC0001E", MESSAGES_CATALOG, "An error occurred opening the file {0}.",
                new Object[]
                {CLIENT_PREF}, e);
        } catch (IllegalArgumentException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (IllegalAccessException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } catch (InvocationTargetException e)
        {
            throw new CollectorException("Unexpected fatal exception", e);
        } finally
        {
            try
            {
                // As with the input stream, fos may be null, and any close error is ignored.
                fos.close();
            } catch (Exception e)
            {
                //nop
            }
        }

        return oldValue;
    }
}
