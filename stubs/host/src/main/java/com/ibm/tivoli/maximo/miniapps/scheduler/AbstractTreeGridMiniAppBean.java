// Stand-in of the host framework: a tree-grid mini-app bean of a user's session; it loads the tooltip
// templates shipped under miniapps/scheduler/tooltips/<name>.html on the classpath.
package com.ibm.tivoli.maximo.miniapps.scheduler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import psdi.security.UserInfo;
import psdi.webclient.system.session.WebClientSession;

public abstract class AbstractTreeGridMiniAppBean
{
    private final WebClientSession session;

    protected AbstractTreeGridMiniAppBean(WebClientSession session)
    {
        this.session = session;
    }

    public UserInfo getUserInfo()
    {
        return session.getUserInfo();
    }

    /** A copy of the user's time zone. */
    public TimeZone getTimeZone()
    {
        return (TimeZone) getUserInfo().getTimeZone().clone();
    }

    /** The template's text, or null when there is none. */
    public String loadTooltip(String name) throws IOException
    {
        try (InputStream in = getClass().getResourceAsStream("/miniapps/scheduler/tooltips/" + name + ".html"))
        {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
