// Stand-in of the host framework: a tooltip computed when asked for, as HTML.
package com.ibm.tivoli.maximo.miniapps.scheduler.tooltips;

public class DynamicTooltip
{
    public String htmlTip;
}
