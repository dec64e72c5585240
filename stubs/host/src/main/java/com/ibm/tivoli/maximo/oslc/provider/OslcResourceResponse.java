// Stand-in of the host framework's REST layer: the JSON a resource request answers with.
package com.ibm.tivoli.maximo.oslc.provider;

public class OslcResourceResponse
{
    private final Object jsonData;

    OslcResourceResponse(Object jsonData)
    {
        this.jsonData = jsonData;
    }

    public Object getJSONData()
    {
        return jsonData;
    }
}
