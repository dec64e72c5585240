// Stand-in of the host framework: the settings every scheduler tree-grid/Gantt layout shares.
package com.ibm.tivoli.maximo.miniapps.scheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.miniapps.treegrid.UIBuilder;
import com.ibm.tivoli.maximo.skd.model.IMXGanttModel;
import com.ibm.tivoli.maximo.skd.model.ISKDUIInfo;
import com.ibm.tivoli.maximo.util.Range;

import psdi.security.UserInfo;
import psdi.util.MXFormat;
import psdi.webclient.system.session.WebClientSession;

public class GanttUtil
{
    /** The zoom levels a Gantt offers: name, units and the width of a unit. */
    private static final String[][] ZOOMS = { { "days", "d", "d", "40" }, { "weeks2", "d", "w", "18" },
            { "weeks5", "w", "M", "60" }, { "months", "M", "y", "80" } };

    public static void addCommonActions(UIBuilder builder, UIOptions options)
    {
        builder.Actions().put("OnClickCell", "Focus AND StartEdit");
        builder.Actions().put("OnDblClickCell", "Focus");
    }

    public static void addCommonCFG(WebClientSession sess, JSONObject cfg, UIOptions options, AbstractTreeGridMiniAppBean bean)
    {
        cfg.put("id", bean.getClass().getSimpleName());
        cfg.put("MaxHeight", 1);
        cfg.put("NoFormatEscape", 1);
    }

    public static void addCommonLangCFG(UIBuilder builder, UserInfo userInfo, ISKDUIInfo uiInfo)
    {
        builder.Cfg().put("Language", userInfo.getLangCode());
    }

    public static void setCommonPrintExportMenuOptions(UIBuilder builder, UserInfo userInfo)
    {
        builder.Cfg().put("ExportType", "Expanded,Outline");
        builder.Cfg().put("PrintPageBreaks", 0);
    }

    /** The def of a group row of the tree. */
    public static void addTreeDef(JSONArray defs)
    {
        JSONObject def = new JSONObject();
        def.put("Name", "Group");
        def.put("Expanded", 1);
        def.put("Calculated", 1);
        defs.add(def);
    }

    public static void createAndAddToolbar(UIBuilder builder, UIOptions options)
    {
        JSONObject toolbar = new JSONObject();
        toolbar.put("Cells", "Reload,Print,Export,ZoomIn,ZoomOut");
        builder.setValue("Toolbar", toolbar);
    }

    public static void setLeftPanelOptions(JSONObject panel, UIOptions options)
    {
        panel.put("Visible", 0);
    }

    public static JSONObject ColMoveInSectionOnly(JSONObject col)
    {
        col.put("CanMove", 1);
        return col;
    }

    /** A date as the tree-grid reads it, in the zone given. */
    public static String toTreeGridDate(Date date, TimeZone timeZone)
    {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    public static void addCommonGantt(JSONObject gantt, UIOptions options)
    {
        gantt.put("GanttBackground", "d#1/1/2000~1/1/2000 0:01");
        gantt.put("GanttCheck", 0);
    }

    /** The chart's first and last dates: the model's project start and end. */
    public static void addCommonGanttStartEnd(JSONObject gantt, IMXGanttModel model, TimeZone timeZone, boolean exact)
    {
        Range<Date> dates = model.getProjectStartEnd();
        gantt.put("GanttChartMinStart", toTreeGridDate(dates.getStart(), timeZone));
        gantt.put("GanttChartMaxEnd", toTreeGridDate(dates.getEnd(), timeZone));
    }

    public static void addGanttZooms(UIBuilder builder, ISKDUIInfo uiInfo, UIOptions options, AbstractTreeGridMiniAppBean bean,
            JSONObject gantt)
    {
        for (String[] z : ZOOMS)
        {
            JSONObject zoom = new JSONObject();
            zoom.put("Name", z[0]);
            zoom.put("GanttUnits", z[1]);
            zoom.put("GanttHeader1", z[2]);
            zoom.put("GanttWidth", Integer.valueOf(z[3]));
            builder.Zoom().add(zoom);
        }
    }

    public static void updateFormatForLocale(JSONObject format, UserInfo userInfo, ISKDUIInfo uiInfo)
    {
        format.put("ShortDateFormat", MXFormat.getDatePattern(userInfo.getLocale()));
        format.put("TimeFormat", MXFormat.getDisplayTimePattern(userInfo.getLocale()));
    }
}
