// Stand-in of the host framework: an event handed to the listeners of its topic.
package psdi.server.event;

public class EventMessage
{
    private final String eventName;
    private final Object eventObject;

    public EventMessage(String eventName, Object eventObject)
    {
        this.eventName = eventName;
        this.eventObject = eventObject;
    }

    /** For example maximo.anomalycatalog.update. */
    public String getEventName()
    {
        return eventName;
    }

    public Object getEventObject()
    {
        return eventObject;
    }
}
