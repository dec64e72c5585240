// Stand-in of the host framework: the event topics. A save of a business object fires
// maximo.<object>.add|update|delete; the listeners are the classes that EVENTLISTENER registers on the
// topic (maximo.<object>) or on the event itself. The stand-in commits each write at once, so it calls
// postCommitEventAction right after the write.
package psdi.server.event;

import java.util.Map;

import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class EventTopicTree
{
    public static void postCommit(String eventName, Object eventObject) throws MXException
    {
        EventMessage em = new EventMessage(eventName, eventObject);
        for (Map<String, Object> row : MXServer.getMXServer().query(
                "select classname from eventlistener where ? = topic or ? like topic || '.%'", eventName, eventName))
        {
            try
            {
                ((EventListener) Class.forName((String) row.get("CLASSNAME")).getConstructor().newInstance()).postCommitEventAction(em);
            }
            catch (ReflectiveOperationException e)
            {
                throw new MXSystemException("system", "classnotfound", new Object[] { row.get("CLASSNAME") }, e);
            }
        }
    }
}
