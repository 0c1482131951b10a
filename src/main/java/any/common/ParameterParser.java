package any.common;

import com.ibm.jac.CollectorV2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Turns the parameter values that the host handed the collector into values of the parameters' types.
 */
public class ParameterParser
{
    /** The collector whose parameter values are parsed */
    private CollectorV2 collector;

    /**
     * Creates the parser.
     *
     * @param collector the collector whose parameter values are parsed
     */
    public ParameterParser(final CollectorV2 collector)
    {
        this.collector = collector;
    }

    /**
     * Parses the values of the parameters.
     *
     * @param parameters the parameters
     * @return the parameter name to a <code>Vector</code> of its typed values, empty when it has none
     * @throws CollectorException if a parameter has more values than it takes or a value not of its type
     */
    public Hashtable parseParameters(final CollectorParameter[] parameters) throws CollectorException
    {
        Hashtable parsed = new Hashtable();

        for (int i = 0; i < parameters.length; i++)
        {
            String name = parameters[i].getName();
            Vector values = (Vector) this.collector.getParameterValues().get(name);
            Vector typed = new Vector();

            // An absent parameter has no values
            if (values == null)
            {
                values = new Vector();
            }

            if (values.size() > parameters[i].getMax())
            {
                throw new CollectorException("Parameter " + name + " takes at most " + parameters[i].getMax()
                    + " value(s), not " + values.size() + ".", null);
            }

            for (int j = 0; j < values.size(); j++)
            {
                typed.add(this.parseValue(parameters[i], (String) values.get(j)));
            }

            parsed.put(name, typed);
        }

        return parsed;
    }

    /**
     * Parses one value of a parameter.
     *
     * @param parameter the parameter
     * @param value the value as the host handed it
     * @return the value of the parameter's type; other types keep the <code>String</code>
     * @throws CollectorException if the value is not of the parameter's type
     */
    private Object parseValue(final CollectorParameter parameter, final String value) throws CollectorException
    {
        if (parameter.getType() == CollectorParameter.TYPE_BOOLEAN)
        {
            if (!"true".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value))
            {
                throw new CollectorException("Parameter " + parameter.getName() + " takes true or false, not '" + value
                    + "'.", null);
            }

            return Boolean.valueOf(value);
        }

        if (parameter.getType() == CollectorParameter.TYPE_INTEGER)
        {
            try
            {
                return Integer.valueOf(value);
            } catch (NumberFormatException e)
            {
                throw new CollectorException("Parameter " + parameter.getName() + " takes a whole number, not '" + value
                    + "'.", null);
            }
        }

        return value;
    }
}
