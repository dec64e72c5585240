// Stand-in of the host framework: a listener on an event topic.
package psdi.server.event;

import psdi.util.MXException;

public interface EventListener
{
    boolean eventValidate(EventMessage em) throws MXException;

    void preSaveEventAction(EventMessage em) throws MXException;

    void eventAction(EventMessage em) throws MXException;

    void postCommitEventAction(EventMessage em) throws MXException;
}
