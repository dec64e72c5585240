// Stand-in of the host framework: the tree-grid mini-app bean a scheduler view starts from.
package com.ibm.tivoli.maximo.miniapps.scheduler;

import psdi.webclient.system.session.WebClientSession;

public class BaseTreeGridMiniAppBean extends AbstractTreeGridMiniAppBean
{
    public BaseTreeGridMiniAppBean(WebClientSession session)
    {
        super(session);
    }
}
