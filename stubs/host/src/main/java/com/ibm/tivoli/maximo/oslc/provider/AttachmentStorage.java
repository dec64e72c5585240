// Stand-in of the host framework: the file store of attachments. The file of a DOCLINKS record is the
// one its DOCINFO.URLNAME names.
package com.ibm.tivoli.maximo.oslc.provider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class AttachmentStorage
{
    public AttachmentStorage()
    {
    }

    public byte[] getAttachment(MboRemote doclinks) throws MXException, RemoteException
    {
        String urlName = doclinks.getString("DOCINFO.URLNAME");
        try
        {
            return Files.readAllBytes(Path.of(urlName));
        }
        catch (IOException e)
        {
            throw new MXApplicationException("oslc", "attachmentnotfound", new Object[] { urlName }, e);
        }
    }
}
