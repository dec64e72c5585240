// Stand-in of the host's OSLC layer: the oslc.where and oslc.searchTerms of a request, parsed. A where clause
// is terms joined by "and", each `name op value` (op =, !=, <, >, <=, >=) or `name in [v1,v2]`; search terms
// are comma-separated, quoted or not.
package com.ibm.tivoli.oslc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.oslc.query.parser.symbols.IOslcTerm;

public class OslcQuery
{
    private static final Pattern COMPARISON = Pattern.compile("\\s*([^\\s=!<>]+)\\s*(!=|<=|>=|=|<|>)\\s*(.+?)\\s*");
    private static final Pattern IN = Pattern.compile("\\s*(\\S+)\\s+in\\s+\\[(.*)\\]\\s*");

    private final List<IOslcTerm> where = new ArrayList<>();
    private final List<String> searchTerms = new ArrayList<>();

    public OslcQuery(String oslcWhere, String oslcSearchTerms)
    {
        if (oslcWhere != null && !oslcWhere.isBlank())
            for (String term : split(oslcWhere, " and "))
                where.add(parseTerm(term));
        if (oslcSearchTerms != null)
            for (String term : split(oslcSearchTerms, ","))
                if (!term.isBlank())
                    searchTerms.add(term.trim().replaceAll("^\"|\"$", ""));
    }

    public List<IOslcTerm> getOslcWhere()
    {
        return where;
    }

    public List<String> getOslcSearchTerm()
    {
        return searchTerms;
    }

    private static IOslcTerm parseTerm(String term)
    {
        Matcher in = IN.matcher(term);
        if (in.matches())
        {
            List<String> values = new ArrayList<>();
            for (String value : split(in.group(2), ","))
                values.add(value.trim());
            return new Term(in.group(1), " in ", null, values);
        }
        Matcher cmp = COMPARISON.matcher(term);
        if (!cmp.matches())
            throw new IllegalArgumentException("oslc.where: not a term: " + term);
        return new Term(cmp.group(1), cmp.group(2), cmp.group(3), null);
    }

    /** The parts of text between separators that stand outside quotes and brackets. */
    private static List<String> split(String text, String separator)
    {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '"')
                quoted = !quoted;
            else if (!quoted && c == '[')
                depth++;
            else if (!quoted && c == ']')
                depth--;
            else if (!quoted && depth == 0 && text.startsWith(separator, i))
            {
                parts.add(text.substring(start, i));
                start = i + separator.length();
                i = start - 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    private static class Term implements IOslcTerm
    {
        private final String identifier;
        private final String operator;
        private final String value;
        private final List<String> inValues;

        Term(String identifier, String operator, String value, List<String> inValues)
        {
            this.identifier = identifier;
            this.operator = operator;
            this.value = value;
            this.inValues = inValues;
        }

        public String getIdentifierWildcard()
        {
            return identifier;
        }

        public String getComparisonOperator()
        {
            return operator;
        }

        public String getValue()
        {
            return value;
        }

        public List<String> getInValues()
        {
            return inValues;
        }
    }
}
