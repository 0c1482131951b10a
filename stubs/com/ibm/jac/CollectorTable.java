// Stand-in for the host program's table definition: the host is a client program that no
// registry serves. Only the members that the collectors call.
package com.ibm.jac;

import java.util.Vector;

/**
 * The definition of a table that a collector's messages fill.
 */
public class CollectorTable
{
    /** The table name */
    private String name;

    /** The columns, in order */
    private Vector columns = new Vector();

    /**
     * Creates an empty table definition.
     *
     * @param name the table name
     */
    public CollectorTable(final String name)
    {
        this.name = name;
    }

    /**
     * Adds a column after the others.
     *
     * @param column the column
     */
    public void addColumn(final Column column)
    {
        this.columns.addElement(column);
    }

    /**
     * Returns the table name.
     *
     * @return the table name
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the columns, in order.
     *
     * @return the <code>Vector</code> of <code>Column</code>s
     */
    public Vector getColumns()
    {
        return this.columns;
    }

    /**
     * A column of the table.
     */
    public static class Column
    {
        /** The column name */
        private String name;

        /** The <code>java.sql.Types</code> type */
        private int sqlType;

        /** The length, 0 where the type has none */
        private int length;

        /** The constraint, e.g. "not null", or null */
        private String constraint;

        /**
         * Creates a column with no constraint.
         *
         * @param name the column name
         * @param sqlType the <code>java.sql.Types</code> type
         * @param length the length
         */
        public Column(final String name, final int sqlType, final int length)
        {
            this(name, sqlType, length, null);
        }

        /**
         * Creates a column.
         *
         * @param name the column name
         * @param sqlType the <code>java.sql.Types</code> type
         * @param length the length
         * @param constraint the constraint
         */
        public Column(final String name, final int sqlType, final int length, final String constraint)
        {
            this.name = name;
            this.sqlType = sqlType;
            this.length = length;
            this.constraint = constraint;
        }

        /**
         * Returns the column name.
         *
         * @return the name
         */
        public String getName()
        {
            return this.name;
        }

        /**
         * Returns the column as the host would declare it, e.g. "TIME 93 0 not null".
         *
         * @return the declaration
         */
        public String toString()
        {
            return this.name + " " + this.sqlType + " " + this.length + (this.constraint == null ? "" : " " + this.constraint);
        }
    }
}
