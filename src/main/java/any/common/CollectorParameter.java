package any.common;

import com.ibm.jac.CollectorV2;

/**
 * A collector parameter: its name, how many values it takes and their type.
 */
public class CollectorParameter
{
    /** The type of <code>Integer</code> values */
    public static final int TYPE_INTEGER = 2;

    /** The type of <code>Boolean</code> values */
    public static final int TYPE_BOOLEAN = 11;

    /** The parameter name */
    private String name;

    /** The most number of values */
    private int max;

    /** The type of the values */
    private int type;

    /**
     * Creates the parameter.
     *
     * @param name the parameter name
     * @param collector the collector that takes the parameter
     * @param min the least number of values; the collector checks a missing value itself
     * @param max the most number of values
     * @param type the type of the values, <code>TYPE_INTEGER</code> or <code>TYPE_BOOLEAN</code>
     * @param reserved not used, null at every call
     */
    public CollectorParameter(final String name, final CollectorV2 collector, final int min, final int max, final int type,
        final Object reserved)
    {
        this.name = name;
        this.max = max;
        this.type = type;
    }

    /**
     * Returns the parameter name.
     *
     * @return the name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the most number of values.
     *
     * @return the most number of values
     */
    public int getMax()
    {
        return this.max;
    }

    /**
     * Returns the type of the values.
     *
     * @return the type
     */
    public int getType()
    {
        return this.type;
    }
}
