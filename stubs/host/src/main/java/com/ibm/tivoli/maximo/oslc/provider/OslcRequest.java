// Stand-in of the host framework's REST layer: one request on a resource path, with its query parameters
// (oslc.where and oslc.searchTerms parsed by getOslcQuery).
package com.ibm.tivoli.maximo.oslc.provider;

import java.util.List;
import java.util.Map;

import com.ibm.tivoli.oslc.OslcQuery;

import psdi.security.UserInfo;

public class OslcRequest
{
    private final Map<String, List<String>> headers;
    private final Map<String, String[]> params;
    private final String method;
    private final List<String> path;
    private UserInfo processUserInfo;

    /** The body, servlet request and response of a request over HTTP are not used by the stand-in. */
    public OslcRequest(Map<String, List<String>> headers, Map<String, String[]> params, String method, Object body,
            Object servletRequest, List<String> path, Object servletResponse)
    {
        this.headers = headers;
        this.params = params;
        this.method = method;
        this.path = path;
    }

    public Map<String, List<String>> getHeaders()
    {
        return headers;
    }

    public String getMethod()
    {
        return method;
    }

    public List<String> getPath()
    {
        return path;
    }

    /** The first value of a query parameter, or null. */
    public String getQueryParam(String name)
    {
        String[] values = params.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    public UserInfo getProcessUserInfo()
    {
        return processUserInfo;
    }

    public void setProcessUserInfo(UserInfo userInfo)
    {
        processUserInfo = userInfo;
    }

    public OslcQuery getOslcQuery()
    {
        return new OslcQuery(getQueryParam("oslc.where"), getQueryParam("oslc.searchTerms"));
    }
}
