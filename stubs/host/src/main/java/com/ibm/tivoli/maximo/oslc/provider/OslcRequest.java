// Stand-in of the host's OSLC layer: a request to a resource, by its query parameters (oslc.where,
// oslc.searchTerms).
package com.ibm.tivoli.maximo.oslc.provider;

import java.util.Map;

import com.ibm.tivoli.oslc.OslcQuery;

public class OslcRequest
{
    private final Map<String, String> params;

    public OslcRequest(Map<String, String> params)
    {
        this.params = params;
    }

    public OslcQuery getOslcQuery()
    {
        return new OslcQuery(params.get("oslc.where"), params.get("oslc.searchTerms"));
    }
}
