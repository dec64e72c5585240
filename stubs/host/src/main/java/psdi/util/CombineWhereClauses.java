// Stand-in of the host framework: joins where clauses with "and", each kept in parentheses.
package psdi.util;

public class CombineWhereClauses
{
    private final StringBuilder where = new StringBuilder();

    public CombineWhereClauses(String where)
    {
        addWhere(where);
    }

    public void addWhere(String clause)
    {
        if (clause != null && !clause.isBlank())
            where.append(where.length() == 0 ? "(" : " and (").append(clause).append(')');
    }

    public String getWhereClause()
    {
        return where.toString();
    }
}
