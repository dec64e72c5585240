// Stand-in of the host framework: base of the host's checked exceptions, text from MAXMESSAGES.
package psdi.util;

import psdi.server.MXServer;

public class MXException extends Exception
{
    private final String group;
    private final String key;
    private final Object[] params;
    private String errorAttr;
    private String errorObjectName;

    public MXException(String group, String key, Object[] params, Throwable cause)
    {
        super(group + "#" + key, cause);
        this.group = group;
        this.key = key;
        this.params = params;
    }

    public String getErrorGroup()
    {
        return group;
    }

    public String getErrorKey()
    {
        return key;
    }

    public Object[] getParameters()
    {
        return params;
    }

    public void setErrorAttr(String attr)
    {
        errorAttr = attr;
    }

    public String getErrorAttr()
    {
        return errorAttr;
    }

    public void setErrorObjectName(String name)
    {
        errorObjectName = name;
    }

    public String getErrorObjectName()
    {
        return errorObjectName;
    }

    public String getMessage()
    {
        return MXServer.getMessageText(group, key, params);
    }

    /** The text in the language of the set's user. */
    public String getMessage(psdi.mbo.MboSetRemote set)
    {
        // The set is ignored in this stub, so the text is that of getMessage() whatever the
        // language of the set's user.
        return getMessage();
    }

    public boolean hasDetail()
    {
        return getCause() instanceof MXException;
    }

    public Throwable getDetail()
    {
        return getCause();
    }
}
