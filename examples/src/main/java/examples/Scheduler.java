/*
 * Loads a scheduling project by exact name, builds a GRSchedule over it for the given date and
 * runs one of three jobs: listing resources with their daily work times, describing the
 * available-hours tree-grid layout, or rendering a day's tooltips. The resources and tooltip jobs
 * both load resources from a type and a where clause. The tooltip job builds a group row's tooltip
 * itself by summing its members' hours and collecting their shifts. The program ends with
 * System.exit(0), which stops the JVM even while work started in the background may still be
 * running.
 */
package examples;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.miniapps.scheduler.BaseTreeGridMiniAppBean;
import com.ibm.tivoli.maximo.miniapps.scheduler.UIOptions;
import com.ibm.tivoli.maximo.miniapps.scheduler.gresource.GResourceHoursViewUIHelper;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.DynamicTooltip;
import com.ibm.tivoli.maximo.miniapps.treegrid.DataRow;
import com.ibm.tivoli.maximo.skd.gresource.model.GRSchedule;
import com.ibm.tivoli.maximo.skd.gworkassign.model.Resource;
import com.ibm.tivoli.maximo.skd.gworkassign.model.WeekUtility;
import com.ibm.tivoli.maximo.skd.model.SKDUIInfo;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.webclient.system.session.WebClientSession;

/**
 * Scheduler resources and their available hours on the records of -Dmxe.db.data (e.g. examples/data/scheduler.sql).
 * args: JOB PROJECT DATE (yyyy-MM-dd, the selected day) and
 * resources CRAFT|AMCREWT WHERE: the resources of the assignments the where clause selects, with their work times;
 * layout week|month: the available-hours view's tree-grid layout;
 * tooltip CRAFT|AMCREWT WHERE ID...: the day's tooltip of each resource (of its group row for a craft or crew type).
 */
public class Scheduler {

    public static void main(String[] args) throws Exception {
        MXServer server = MXServer.getMXServer();
        UserInfo user = server.getSystemUserInfo();
        MboSetRemote projects = server.getMboSet("SKDPROJECT", user);
        projects.setQbeExactMatch(true);
        projects.setQbe("NAME", args[1]);
        MboRemote project = projects.getMbo(0);
        if (project == null)
            throw new IllegalArgumentException("no project " + args[1]);
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(args[2]);
        // Mode 1 is chosen only when the fourth argument is "month"; "week", a resource type such
        // as CRAFT, or no fourth argument at all gives 2, and the length check prevents an index
        // error for three arguments.
        GRSchedule schedule = new GRSchedule(project, date, "month".equals(args.length > 3 ? args[3] : "") ? 1 : 2);
        // One bean serves both the layout job and the tooltip job.
        BaseTreeGridMiniAppBean bean = new BaseTreeGridMiniAppBean(new WebClientSession(user));
        switch (args[0]) {
            case "resources":
                JSONArray resources = schedule.loadResources(args[3], args[4]);
                WeekUtility weeks = schedule.getWeekUtility();
                // the work times are loaded in the background, week by week and resource by resource; wait (up to
                // 10 s a week) until the last resource's last day is written, the load's last write
                JSONArray last = resources.isEmpty() ? new JSONArray() : ((Resource) resources.get(resources.size() - 1)).getWorkTimes();
                // Each pass sleeps 10 ms and there are at most 1000 passes a week; for 5 weeks
                // that is 5000 passes, up to 50 s. The wait ends early once the last day's array
                // holds 10 entries or the last resource has no work times.
                for (int t = 0; t < 1000 * weeks.getTotalWeeks() && !last.isEmpty() && ((JSONArray) last.get(last.size() - 1)).size() < 10; t++)
                    Thread.sleep(10);
                for (Object o : resources) {
                    Resource r = (Resource) o;
                    System.out.println(r.get("TYPE") + " " + r.get("id") + " " + r.get("name") + " craft=" + r.get("CRAFT")
                            + " crewtype=" + r.get("AMCREWTYPE") + " shift=" + r.get("SHIFTNUM"));
                    // Work times are indexed by a flat day number, so day / 7 is the week and day
                    // % 7 the day within it; day 9 is week 1, day 2.
                    for (int day = 0; day < r.getWorkTimes().size(); day++) {
                        JSONArray times = (JSONArray) r.getWorkTimes().get(day);
                        // Days with no times, or a null first entry, are not printed.
                        if (!times.isEmpty() && times.get(0) != null)
                            System.out.println("  " + new SimpleDateFormat("EEE yyyy-MM-dd").format(weeks.getDay(day / 7, day % 7)) + " " + times);
                    }
                }
                break;
            case "layout":
                JSONObject layout = GResourceHoursViewUIHelper.getLayoutUI(new WebClientSession(user), bean, new UIOptions(),
                        new SKDUIInfo(), schedule);
                StringBuilder cols = new StringBuilder("columns:");
                for (Object col : (JSONArray) layout.get("Cols"))
                    cols.append(' ').append(((JSONObject) col).get("Name")).append(Boolean.FALSE.equals(((JSONObject) col).get("Visible")) ? "(hidden)" : "");
                System.out.println(cols);
                System.out.println("header: " + layout.get("Header"));
                System.out.println("zoom: " + layout.get("Zoom"));
                System.out.println("gantt: " + ((JSONArray) layout.get("RightCols")).get(0));
                StringBuilder defs = new StringBuilder("defs:");
                for (Object def : (JSONArray) layout.get("Def"))
                    defs.append(' ').append(((JSONObject) def).get("Name"));
                System.out.println(defs);
                System.out.println("filter row: " + ((JSONArray) layout.get("Head")).get(0));
                System.out.println("cfg: " + layout.get("Cfg"));
                break;
            case "tooltip":
                // The resources must be loaded before getResourceForId can find them, and the full
                // list is kept to find a group's members.
                JSONArray all = schedule.loadResources(args[3], args[4]);
                for (int i = 5; i < args.length; i++) {
                    Resource r = (Resource) schedule.getResourceForId(args[i]);
                    DynamicTooltip tip;
                    // Individual resources, which carry CALNUM, and ids the schedule does not know
                    // get the helper's own tooltip.
                    if (r == null || r.get("CALNUM") != null) {
                        tip = GResourceHoursViewUIHelper.getTooltip(bean, schedule, args[i], date);
                    } else {
                        // the group row of a craft or crew type: its members' hours and shifts of the day
                        String key = r.get("CRAFT") != null ? "CRAFT" : "AMCREWTYPE";
                        // Builds the key "<week>_DAY<day>", so a date in week 2 on day 3 reads the
                        // member attribute WEEK2_DAY3.
                        String day = schedule.getWeekUtility().getWeekIndex(date) + "_DAY" + schedule.getWeekUtility().getDayIndex(date);
                        DataRow row = new DataRow();
                        row.put("RESOURCENAME", r.get("name"));
                        double hours = 0;
                        // The linked set drops shift objects that are equal and keeps them in the
                        // order members were first seen.
                        Set<JSONObject> shifts = new LinkedHashSet<>();
                        for (Object o : all) {
                            Resource member = (Resource) o;
                            // A member counts only if it is an individual resource, with CALNUM
                            // set, and its craft or crew type equals the group row's.
                            if (member.get("CALNUM") != null && r.get(key).equals(member.get(key))) {
                                hours += member.getDouble("WEEK" + day);
                                if (member.get("STATICSHIFTINFO" + schedule.getWeekUtility().getDayIndex(date)) != null)
                                    shifts.add((JSONObject) member.get("STATICSHIFTINFO" + schedule.getWeekUtility().getDayIndex(date)));
                            }
                        }
                        // The group row carries the day's summed hours under DAY, alongside the
                        // name set above.
                        row.put("DAY", hours);
                        tip = GResourceHoursViewUIHelper.getParentTooltip(bean, schedule, row, shifts);
                    }
                    // A null tooltip prints as "none".
                    System.out.println("tooltip " + args[i] + " " + args[2] + ":\n" + (tip == null ? "none" : tip.htmlTip));
                }
                break;
            default:
                throw new IllegalArgumentException("unknown job " + args[0]);
        }
        System.exit(0);
    }
}
