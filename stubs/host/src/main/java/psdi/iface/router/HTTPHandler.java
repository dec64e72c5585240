// Stand-in of the host framework: the HTTP handler of an integration endpoint. It calls the URL (the call's
// metadata, else the endpoint's URL property) with the method HTTPMETHOD (default POST) and the headers
// of HEADERS ("name:value, name:value"), sends the data as the body and gives back the response body. A
// status outside 2xx is an error.
package psdi.iface.router;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import psdi.iface.mic.MaxEndPointInfo;
import psdi.iface.mic.MaxEndPointPropInfo;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class HTTPHandler implements RouterHandler
{
    private MaxEndPointInfo endPointInfo;

    public void setEndPointInfo(MaxEndPointInfo info)
    {
        endPointInfo = info;
    }

    private String property(Map<String, ?> metaData, String name, String defaultValue)
    {
        if (metaData != null && metaData.get(name) != null)
            return metaData.get(name).toString();
        MaxEndPointPropInfo prop = endPointInfo == null ? null : endPointInfo.getProperties().get(name);
        return prop == null || prop.getValue() == null ? defaultValue : prop.getValue();
    }

    public byte[] invoke(Map<String, ?> metaData, byte[] data) throws MXException
    {
        String url = property(metaData, "URL", null);
        String method = property(metaData, "HTTPMETHOD", "POST").toUpperCase();
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).method(method,
                data == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(data));
        for (String header : property(metaData, "HEADERS", "").split(","))
        {
            int colon = header.indexOf(':');
            if (colon > 0)
                request.header(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
        try
        {
            HttpResponse<byte[]> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() / 100 != 2)
                throw new MXApplicationException("iface", "httperror", new Object[] { url, response.statusCode(), new String(response.body()) });
            return response.body();
        }
        catch (IOException | InterruptedException e)
        {
            throw new MXSystemException("iface", "httperror", new Object[] { url, e.getMessage(), "" }, e);
        }
    }
}
