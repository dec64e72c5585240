// Stand-in of the host framework: a resolver holding the properties of a scheduler resource.
package com.ibm.tivoli.maximo.miniapps.scheduler.tooltips;

import java.util.Map;

import com.ibm.tivoli.maximo.skd.model.IMXGanttModel;
import com.ibm.tivoli.maximo.skd.model.IMXResource;

import psdi.security.UserInfo;

public class ResourceTextResolver extends GenericTextResolver
{
    @SuppressWarnings("unchecked")
    public ResourceTextResolver(IMXResource resource, IMXGanttModel model, UserInfo userInfo)
    {
        super(model, userInfo);
        if (resource instanceof Map)
            data.putAll((Map<String, Object>) resource);
    }
}
