// Stand-in of the host framework: the MIME type of a file name by its extension (the JDK's file name map).
package com.ibm.tivoli.maximo.oslc;

import java.net.URLConnection;

public class FileExtensionCache
{
    private static final FileExtensionCache instance = new FileExtensionCache();

    public static FileExtensionCache getInstance()
    {
        return instance;
    }

    public String forFileName(String fileName)
    {
        return URLConnection.getFileNameMap().getContentTypeFor(fileName);
    }
}
