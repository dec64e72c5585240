// Stand-in of the OSLC query parser: one comparison of an oslc.where clause.
package com.ibm.oslc.query.parser.symbols;

import java.util.List;

public interface IOslcTerm
{
    /** The property named, as written (a prefixed name or a wildcard). */
    String getIdentifierWildcard();

    /** The operator: =, !=, <, >, <=, >= or " in ". */
    String getComparisonOperator();

    /** The value as written (quoted for a string); null for an in-term. */
    String getValue();

    /** The values of an in-term as written, else null. */
    List<String> getInValues();
}
