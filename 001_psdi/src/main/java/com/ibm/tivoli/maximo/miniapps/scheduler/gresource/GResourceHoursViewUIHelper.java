/*
 * Builds the TreeGrid layout JSON for a read-only resource-hours Gantt and the HTML tooltips shown
 * over its cells. The getLayoutUI overloads narrow down to the full version. It fills a UIBuilder
 * with config, left columns taken from the Gantt config, hidden run columns and row defs. It then
 * calls configureGantt and keeps only two zoom levels, renamed to month and week. getTooltip and
 * getParentTooltip each load an HTML template and fill its placeholders through a
 * GenericTextResolver subclass. They then swap a placeholder div for concatenated per-shift or
 * modified-availability fragments, built by getShiftsForTooltip or getModAvailsForTooltip.
 */
package com.ibm.tivoli.maximo.miniapps.scheduler.gresource;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.tivoli.maximo.miniapps.scheduler.AbstractTreeGridMiniAppBean;
import com.ibm.tivoli.maximo.miniapps.scheduler.BaseTreeGridMiniAppBean;
import com.ibm.tivoli.maximo.miniapps.scheduler.GanttUtil;
import com.ibm.tivoli.maximo.miniapps.scheduler.UIHelper;
import com.ibm.tivoli.maximo.miniapps.scheduler.UIOptions;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.DynamicTooltip;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.FormatUtil;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.GanttTextResolver;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.GenericTextResolver;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.ResourceTextResolver;
import com.ibm.tivoli.maximo.miniapps.scheduler.tooltips.gworkassign.ShiftTextResolver;
import com.ibm.tivoli.maximo.miniapps.treegrid.DataRow;
import com.ibm.tivoli.maximo.miniapps.treegrid.TreeGridColumn;
import com.ibm.tivoli.maximo.miniapps.treegrid.UIBuilder;
import com.ibm.tivoli.maximo.skd.gresource.model.GRSchedule;
import com.ibm.tivoli.maximo.skd.model.IGanttConfigInfo;
import com.ibm.tivoli.maximo.skd.model.IMXGanttModel;
import com.ibm.tivoli.maximo.skd.model.IMXGanttPropertyInfo;
import com.ibm.tivoli.maximo.skd.model.IMXResource;
import com.ibm.tivoli.maximo.skd.model.ISKDUIInfo;
import com.ibm.tivoli.maximo.skd.model.IWeekGanttModel;
import com.ibm.tivoli.maximo.skd.model.MXPropertyUtil;
import com.ibm.tivoli.maximo.skd.model.SKDUIInfo;
import com.ibm.tivoli.maximo.skd.util.Log;
import com.ibm.tivoli.maximo.util.Range;
import com.ibm.tivoli.maximo.util.TextReplacement;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.webclient.system.session.WebClientSession;

public class GResourceHoursViewUIHelper
{

	/**
	 * Column keys. COL_RESOURCE and COL_DESCRIPTION also name row defs and prefix the filter-row
	 * attributes, and COL_DESCRIPTION is set as the main column.
	 */
	public static final String COL_ID = "id";
	public static final String COL_RESOURCE = "CRAFT";
	public static final String COL_DESCRIPTION = "name";
	/**
	 * Zoom definitions whose Name is in this list are the only ones kept by getLayoutUI; they are
	 * then renamed to month and week.
	 */
	private static final List<String> ZOOM_LEVELS  = Arrays.asList("weeks2", "weeks5");

	/**
	 * Blocks on the future until the model is available, then delegates. An exception thrown while
	 * loading surfaces here as ExecutionException, and a value that is not an IMXGanttModel fails
	 * the cast.
	 */
	public static JSONObject getLayoutUI(WebClientSession sess, BaseTreeGridMiniAppBean bean, UIOptions uiOptions, SKDUIInfo skdUIInfo, Future modelFuture) throws Exception
	{
		return GResourceHoursViewUIHelper.getLayoutUI(sess, bean, uiOptions, skdUIInfo, (IMXGanttModel)modelFuture.get());
	}

	/**
	 * Uses the model's own project start/end as the date range for the Gantt.
	 */
	public static JSONObject getLayoutUI(WebClientSession sess, BaseTreeGridMiniAppBean bean, UIOptions uiOptions, SKDUIInfo skdUIInfo, IMXGanttModel model) throws Exception
	{
		return getLayoutUI(sess, bean, uiOptions, skdUIInfo, model, model.getProjectStartEnd());
	}

	/**
	 * Builds the whole layout in a fixed order: common actions and config, then columns, Gantt,
	 * row defs and filter row, then zoom filtering. The zoom loop works on whatever builder.Zoom()
	 * holds after configureGantt has run. The model must also be a GRSchedule, because it is cast
	 * further down.
	 */
	public static JSONObject getLayoutUI(WebClientSession sess, AbstractTreeGridMiniAppBean bean, UIOptions uiOptions, SKDUIInfo skdUIInfo, IMXGanttModel model, Range<Date> projectDates) throws Exception
	{
		UIBuilder builder = new UIBuilder();
		GanttUtil.addCommonActions(builder, uiOptions);
		// replace the cell click action from common actions, also de-selecting the current gantt run
		builder.Actions().put("OnClickCell", "Focus AND StartEdit + DeselectGanttRunAll");
		GanttUtil.addCommonCFG(sess, builder.Cfg(), uiOptions, bean);
		GanttUtil.addCommonLangCFG(builder, sess.getUserInfo(), skdUIInfo);
		GanttUtil.setCommonPrintExportMenuOptions(builder, sess.getUserInfo());

		GanttUtil.addTreeDef(builder.Def());

		//Cfg
		builder.Cfg().put("AutoUpdate", 1);
		// Together with Editing, Copying and Deleting set to 0 below, these flags shape a grid
		// whose rows cannot be changed from the UI.
		builder.Cfg().put("AutoUpdateLap", 1);
		builder.Cfg().put("CenterMessage", 1);
		builder.Cfg().put("Editing", 0);
		builder.Cfg().put("Copying", 0);
		builder.Cfg().put("Deleting", 0);
		builder.Cfg().put("GroupTree", 1);

		//MainColumn
		builder.Cfg().put("MainCol", COL_DESCRIPTION);

		GanttUtil.createAndAddToolbar(builder, uiOptions);

		GanttUtil.setLeftPanelOptions(builder.Panel(), uiOptions);

		// add additional locked columns
		if(uiOptions.additionalLockedColumns.size()>0)
		{
			// Each extra locked column goes into the left section with its full column model
			// copied in. A header label is written, keyed by the column id, only when the column
			// has a label.
			for(TreeGridColumn c : uiOptions.additionalLockedColumns)
			{
				JSONObject Col = builder.addLeftCol();
				Col.putAll(c.getColumnModel());

				if(c.getLabel()!=null)
				{
					builder.Header().put(c.getId(), c.getLabel());
				}
			}
		}

		// One variable is reused for each column as it is configured in turn.
		JSONObject col = null;

		// standard columns
		col =GanttUtil.ColMoveInSectionOnly(hide(builder.addCol(COL_ID, "ID")));
			// The id column is hidden twice, once by hide() and once here. It is also excluded
			// from export, printing, sorting and filtering, and the user cannot unhide it.
			col.put("Visible", false);
			col.put("Hidden", true);
			col.put("CanExport", false);
			col.put("CanHide", false);
			col.put("CanPrint", false);
			col.put("CanSort", false);
			col.put("CanFilter", false);
			
		// Each column below is added only when the Gantt config returns property info for its key,
		// and its header title comes from that info. SKILLLEVEL and CREWWORKGROUP are looked up as
		// activity properties; the others are looked up as resource properties.
		IGanttConfigInfo ganttConfig = model.getGanttConfigInfo();
		IMXGanttPropertyInfo propertyInfo = null;

		// configured columns, with custom labels
		propertyInfo = ganttConfig.getResourcePropertyInfo(COL_RESOURCE);
		if(propertyInfo != null){
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol(COL_RESOURCE,propertyInfo.getTitle())); 
			col.put("CaseSensitive", false);
			col.put("Visible", false);
			col.put("Hidden", true);
		}
		
		propertyInfo = ganttConfig.getResourcePropertyInfo(COL_DESCRIPTION);
		if(propertyInfo != null){
			// Description is the one configured column left shown (Hidden false); the rest start
			// hidden and can be revealed by the user.
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol(COL_DESCRIPTION, propertyInfo.getTitle()));
			col.put("RelWidthType", 5);
			col.put("CaseSensitive", false);
			col.put("Hidden", false);
		}  
		
 		// SKILLLEVEL comes from the activity property set, unlike the resource-property lookups
 		// around it.
 		propertyInfo = ganttConfig.getActivityPropertyInfo("SKILLLEVEL"); 
		if(propertyInfo != null){
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol("SKILLLEVEL", propertyInfo.getTitle()));
			col.put("RelWidthType", 5);
			col.put("CaseSensitive", false);
			col.put("Visible", false);
			col.put("Hidden", true);
		}

		propertyInfo = ganttConfig.getResourcePropertyInfo("SHIFTNUM");
		if(propertyInfo != null){
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol("SHIFTNUM", propertyInfo.getTitle()));
			col.put("RelWidthType", 5);
			col.put("CaseSensitive", false);
			col.put("Visible", false);
			col.put("Hidden", true);
		}  
		
		propertyInfo = ganttConfig.getActivityPropertyInfo("CREWWORKGROUP");
		if(propertyInfo != null){
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol("CREWWORKGROUP", propertyInfo.getTitle()));
			col.put("RelWidthType", 5);
			col.put("CaseSensitive", false);
			col.put("Visible", false);
			col.put("Hidden", true);
		}  

		// add work location column
		propertyInfo = ganttConfig.getResourcePropertyInfo("WORKLOCATION");
		if(propertyInfo != null){
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol("WORKLOCATION", propertyInfo.getTitle()));
			col.put("RelWidthType", 5);
			col.put("CaseSensitive", false);
			col.put("Visible", false);
			col.put("Hidden", true);
		}  

		// Crew Assignment
		propertyInfo = ganttConfig.getResourcePropertyInfo("CREWASSIGNMENT");
		if(propertyInfo != null){
			// Crew assignment is the only configured column typed Bool; the others keep the
			// builder's default type.
			col = GanttUtil.ColMoveInSectionOnly(builder.addCol("CREWASSIGNMENT", propertyInfo.getTitle()));
			col.put("RelWidthType", 5);
			col.put("CaseSensitive", false);
			col.put("Visible", false);
			col.put("Hidden", true);
			col.put("Type", "Bool");

		}   
		
		// Adds the hidden columns that the Run and RunData defs below read through their column
		// names (START, END, DUR, RUN, TEXT and so on).
		addInternalColumns( builder);
		UIHelper.setAutoExpand(builder.Cols(), builder.Header());

		//Gantt
		JSONObject Gantt = builder.addGantt();
		Gantt.put("GanttPaging", true);
		Gantt.put("GanttPagingFixed", 6);
		Gantt.put("GanttHeaderPaging1", 1);
		Gantt.put("GanttHeaderPaging2", 1);
		Gantt.put("GanttHeaderPaging3", 1);
		Gantt.put("GanttHeaderPaging4", 1);
		Gantt.put("GanttMenu", "");

		// Called before the right columns are auto-expanded and before the zoom list is filtered,
		// since both later steps read what configureGantt leaves in the builder.
		configureGantt(bean, model, projectDates, Gantt, builder, uiOptions, skdUIInfo);
		UIHelper.setAutoExpand(builder.RightCols(), builder.Header(), "_gresizer");

		// increase right splitter width
		JSONObject gresizer = (JSONObject) builder.RightCols().get(builder.RightCols().size()-1);
		gresizer.put("RelWidthType", 9);

		//Def
		//Run
		JSONObject RunDef = builder.addDef();
		RunDef.put("CDef", "Run");
		RunDef.put("CalcOrder", "RUN,START,END,DUR");
		RunDef.put("Calculated", 1);
		RunDef.put("DURCanEdit", "0");
		RunDef.put("DURFormula", "ganttrunduration()");
		RunDef.put("DURNoUpload", "1");
		RunDef.put("DURUndo", 0);
		RunDef.put("ENDCanEdit", 1);
		RunDef.put("ENDFormula", "ganttrunend()");
		RunDef.put("GGanttDuration", "");
		RunDef.put("GGanttEnd", "");
		RunDef.put("GGanttRun", "RUN");
		RunDef.put("GGanttRunAdjust", "Error,NoRound");
		RunDef.put("GGanttRunDuration", "DUR");
		RunDef.put("GGanttRunEnd", "END");
		RunDef.put("GGanttRunMoveRight", "Move");
		RunDef.put("GGanttRunStart", "START");
		RunDef.put("GGanttRunSummary", "0");
		RunDef.put("GGanttStart", "");
		RunDef.put("GGanttSummary", "0");
		RunDef.put("GGanttSummaryCDef", "RunData");
		RunDef.put("GGanttSummaryCols", "START,END,,TYPE,TEXT,CLASS,TIP,id,,STATE,TOP,HEIGHT");
		RunDef.put("Name", "Run");
		RunDef.put("RUNFormula", "ganttrunsum()");
		RunDef.put("RUNUndo", 0);
		RunDef.put("STARTCanEdit", 0);
		RunDef.put("STARTFormula", "ganttrunstart()");

		//RunData
		JSONObject RunDataDef = builder.addDef();
		RunDataDef.put("CanFilter", 0);
		RunDataDef.put("Hidden", 1);
		RunDataDef.put("Name", "RunData");
		RunDataDef.put("Visible", 0);

		//Data
		JSONObject AvailCell = builder.addDef();
		AvailCell.put("CLASS", "AvailCell");
		AvailCell.put("HEIGHT", "44");
		AvailCell.put("Name", "Data");
		AvailCell.put("TYPE", "SOLID");
		AvailCell.put("Visible", "0");
		AvailCell.put("WIDTH", "64");

		//BlockedData
		JSONObject BlockedData = builder.addDef();
		BlockedData.put("CLASS", "BlockedCell");
		BlockedData.put("Def", "Data");
		BlockedData.put("Name", "BlockedData");
		BlockedData.put("Visible", "0");

		//FullyBookedData
		JSONObject FullyBookedData = builder.addDef();
		FullyBookedData.put("CLASS", "FullyBookedCell");
		FullyBookedData.put("Def", "Data");
		FullyBookedData.put("Name", "FullyBookedData");
		FullyBookedData.put("Visible", "0");

		// Craft def
		JSONObject CraftDef = builder.addDef();
		CraftDef.put("Name", COL_RESOURCE);
		CraftDef.put("nameIcon", "miniapps/scheduler/tr_craft.gif");
		CraftDef.put("nameIconWidth", 30);


		//Head
		JSONObject Filter1 = new JSONObject();
		builder.Head().add(Filter1);
		Filter1.put("Kind", "Filter");

		Filter1.put("Visible", uiOptions.filterVisible);
		
		Filter1.put(COL_RESOURCE + "MenuItems", UIHelper.getTGFilterMenuForTypeAsString(1) );
		Filter1.put(COL_RESOURCE + "Range", 1);
		Filter1.put(COL_RESOURCE + "Button", "Defaults");
		Filter1.put(COL_RESOURCE + "Defaults", "|*FilterOff|*RowsVisible");

		Filter1.put(COL_DESCRIPTION + "MenuItems", UIHelper.getTGFilterMenuForTypeAsString(0) );
		Filter1.put(COL_DESCRIPTION + "Range", 1);
		Filter1.put(COL_DESCRIPTION + "Button", "Defaults");
		Filter1.put(COL_DESCRIPTION + "Defaults", "|*FilterOff|*RowsVisible");
		
		Filter1.put( "SHIFTNUMMenuItems", UIHelper.getTGFilterMenuForTypeAsString(1));
		Filter1.put("SHIFTNUMRange", 1);
		Filter1.put("SHIFTNUMButton", "Defaults");
		Filter1.put("SHIFTNUMDefaults", "|*FilterOff|*RowsVisible");

		// Additional configuration
		builder.Cfg().put("VisibleLap", 0);
		// These Lap flags and ClearSelected are written near the end, after the common setup
		// calls, so any key repeated here takes the value given here.
		builder.Cfg().put("ExpandedLap", 0);
		builder.Cfg().put("ColsLap", 0);
		builder.Cfg().put("ColsPosLap", 0);
		builder.Cfg().put("WidthLap", 0);
		builder.Cfg().put("GanttLap", 0);
		builder.Cfg().put("AutoSortLap", 1);
		builder.Cfg().put("GroupLap", 1);
		builder.Cfg().put("GroupedLap", 1);
		builder.Cfg().put("HoverLap", 1);
		builder.Cfg().put("ScrollLeftLap", 1);
		builder.Cfg().put("SectionWidthLap", 0);
		builder.Cfg().put("PrintLap", 1);
		builder.Cfg().put("ResizingMainLap", 0);
		builder.Cfg().put("ScrollTopLap", 1);
		builder.Cfg().put("SearchLap", 1);
		builder.Cfg().put("SearchedLap", 1);
		builder.Cfg().put("ShowDragLap", 1);
		builder.Cfg().put("SortLap", 0);
		builder.Cfg().put("SortIconsLap", 1);
		builder.Cfg().put("SortedLap", 1);
		builder.Cfg().put("StyleLap", 1);
		builder.Cfg().put("CheckIntervalLap", 1);
		builder.Cfg().put("ClearSelected", 6);
		builder.Cfg().put("FilteredLap", 1);
		builder.Cfg().put("FilterLap", 0);
		builder.Cfg().put("FilterHideParents", 0);

		// Every getLayoutUI path ends here, so a model that is not a GRSchedule throws
		// ClassCastException.
		GRSchedule schedule = (GRSchedule) model;

		// Range 1 picks the month zoom and 2 the week zoom, the names the kept zooms get below.
		// Any other value leaves GanttZoom as the earlier setup left it.
		if (schedule.getSelectedDateRange() == 1){
			Gantt.put("GanttZoom", "month");
		} else if(schedule.getSelectedDateRange() == 2){
			Gantt.put("GanttZoom", "week");
		}

		Gantt.put("GanttTask", "Box");
		Gantt.put("GanttStart", "START");
		Gantt.put("GanttEnd", "END");
		Gantt.put("GanttRun", "RUN");

		//Add timezone for first day of month and format the first day to treegrid date
		TimeZone timeZone = bean.getTimeZone();
		// Overwrites the raw offset of the zone returned by the bean with the JVM default zone's
		// offset before the month's first day is converted.
		timeZone.setRawOffset(TimeZone.getDefault().getRawOffset());

		Gantt.put("GanttZoomDate",  GanttUtil.toTreeGridDate(schedule.getFirstDayMonth(),timeZone));

		//Remove gantt menu
		Gantt.remove("GanttMenu");

		// get weeks5,weeks2 zoom levels definitions
		JSONArray selectedZoomLevels = new JSONArray();

		// A matching zoom is added to the kept list before it is renamed. Because the same
		// JSONObject is held in both places, the kept entry carries the new name. For example,
		// weeks5 is kept and ends as Name month, GanttSize M, while weeks2 ends as week, w0. Any
		// other zoom keeps its name and is dropped.
		for (int i = 0; i < builder.Zoom().size(); i++) {
			JSONObject zoom = (JSONObject) builder.Zoom().get(i);

			if (ZOOM_LEVELS.contains(zoom.get("Name"))) {
				selectedZoomLevels.add(zoom);
			}

			if (zoom.get("Name").equals("weeks5" )) {
				zoom.put("Name", "month");
				zoom.put("GanttSize", "M");
			} else if (zoom.get("Name").equals("weeks2")) {
				zoom.put("Name", "week");
				zoom.put("GanttSize", "w0");
			}
		}

		// Replaces the zoom list with only the renamed entries, in the order they appeared in
		// builder.Zoom().
		builder.setValue("Zoom", selectedZoomLevels);

		// Fit to view
		Gantt.put("GanttSizeFit", 2);
		// GanttSizeFit and GanttSmoothZoom are both set to 2 so the chart sizes to fit the view,
		// as the comment above it notes.
		Gantt.put("GanttSmoothZoom", 2);

		// Units like weeks
		Gantt.put("GanttUnits", "w");
		// Chart units and data units are both weeks ("w"), matching the week and month zoom levels
		// kept above.
		Gantt.put("GanttDataUnits", "w");

		// The zoom date, the first day of the selected month, is aligned to the left edge of the
		// chart.
		Gantt.put("GanttZoomDateAlign", "Left");
		// UIBuilder is returned directly as the layout JSONObject.
		return builder;
	}


	/**
	 * Adds the hidden columns behind Gantt runs and summaries, all excluded from export, printing,
	 * sorting, filtering and user unhiding. START and END are dates, DUR, TOP and HEIGHT are
	 * floats, and DUR is the only one allowed to be empty. TEXT is spanned and centred.
	 */
	private static void addInternalColumns( UIBuilder builder)
	{

		JSONObject col = null;

		col = builder.addCol("TEXT");
		col.put("Spanned", 1);
		col.put("Type", "Text");
		col.put("Align", "Center");
		col.put("VAlign", "middle");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("START");
		col.put("Type", "Date");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("END");
		col.put("Type", "Date");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("DUR");
		col.put("Type", "Float");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanEmpty", "1");
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("TIP");
		col.put("Type", "Text");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("CLASS");
		col.put("Type", "Text");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("TYPE");
		col.put("Type", "Text");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("STATE");
		col.put("Type", "Text");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		
		col = builder.addCol("TOP");
		col.put("Type", "Float");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

		col = builder.addCol("HEIGHT");
		col.put("Type", "Float");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);
		
		col = builder.addCol("RUN");
		col.put("Type", "Text");
		col.put("Visible", false);
		col.put("Hidden", true);
		col.put("CanExport", false);
		col.put("CanHide", false);
		col.put("CanPrint", false);
		col.put("CanSort", false);
		col.put("CanFilter", false);

	}

	/**
	 * Marks the column invisible and returns the same object so the call can be nested inside
	 * another call.
	 */
	public static JSONObject hide(JSONObject col) { col.put("Visible",false); return col; }


	/**
	 * Overload that uses the model's project start/end instead of an explicit range.
	 */
	public static void configureGantt(BaseTreeGridMiniAppBean bean, IMXGanttModel model, JSONObject Gantt,UIBuilder builder,UIOptions options, ISKDUIInfo uiInfo) throws MXException, IOException
	{
		configureGantt(bean, model, model.getProjectStartEnd(), Gantt, builder, options, uiInfo);
	}

	/**
	 * Applies the common Gantt settings, then start/end dates in the adjusted zone, then the zoom
	 * definitions, then locale-specific formats, in that order.
	 */
	public static void configureGantt(AbstractTreeGridMiniAppBean bean, IMXGanttModel model, Range<Date> projectDates,
			JSONObject Gantt, UIBuilder builder, UIOptions options, ISKDUIInfo uiInfo) throws MXException, IOException
	{
		GanttUtil.addCommonGantt(Gantt, options);

		//add timezone for GanttStart and GanttEnd date formats
		TimeZone timeZone = bean.getTimeZone();
		// Same offset overwrite as in getLayoutUI, done before the start and end dates are
		// formatted.
		timeZone.setRawOffset(TimeZone.getDefault().getRawOffset());

		GanttUtil.addCommonGanttStartEnd(Gantt, model, timeZone, false);

		GanttUtil.addGanttZooms(builder, uiInfo, options, bean, Gantt);

		GanttUtil.updateFormatForLocale(builder.Format(), bean.getUserInfo(), uiInfo);
	}

	/**
	 * Returns null when the resource id is unknown, when the template cannot be loaded, or when an
	 * IOException occurs. Other checked exceptions propagate to the caller.
	 */
	public static DynamicTooltip getTooltip(AbstractTreeGridMiniAppBean bean, IWeekGanttModel model, String id, Date date)
			throws MXException, RemoteException, InterruptedException, ExecutionException
	{
		try
		{
			IMXResource res = model.getResourceForId(id);
			if(res != null)
			{
				// Per-day values are read from properties keyed by week and day. For example, week
				// 2 and day 3 give "WEEK2_DAY3", "WEEK2_MODAVAILINFO3" and "WEEK2_ERRVAL3".
				int weekIndex = model.getWeekUtility().getWeekIndex(date);
				int selectedDay = model.getWeekUtility().getDayIndex(date);

				String preffix = "WEEK" + weekIndex + "_";

				double avail = res.getDouble(preffix + "DAY" +selectedDay);

				// Static shift info is keyed by day index only, without the week prefix, so the
				// same day index in any week reads the same entry.
				JSONObject shiftInfo = (JSONObject)res.getProperty("STATICSHIFTINFO" + selectedDay);

				JSONArray modAvails = (JSONArray)res.getProperty(preffix + "MODAVAILINFO" + selectedDay);

				DynamicTooltip tt = new DynamicTooltip();

				String tip = bean.loadTooltip("laborcrew_load_and_avail_tooltip_template");
				if(tip == null)
				{
					Log.warn("Failed to load tooltip {}", tip );
					return null;
				}


				// resolve tries a "name:value" token as a function call, then the whole token as a
				// function name, then an activity property formatted by its data type, then the
				// listed time properties, and finally generic formatting. A missing or failing
				// function returns the token unchanged.
				GenericTextResolver  resv = new GenericTextResolver(model, bean.getUserInfo())
				{
					// Tokens in this list are formatted with MXFormat.timeToString when they have
					// a value, and they must then hold a Date for the cast to succeed.
					List<String> timeProperties = Arrays.asList("shift_start", "shift_end",
							"modavail_start", "modavail_end");

					// Every formatting call in this resolver passes true here, so dates are
					// formatted as UTC.
					protected boolean formatDateAsUTC()
					{
						return true;
					}

					@Override
					public String resolve(String in) {
						if(in == null){
							return "";
						}

						int pos = in.indexOf(":");

						if(pos != -1){
							try{
								String fname = in.substring(0, pos);

								String fvalue = in.substring(pos + 1);

								GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(fname);

								if( func != null){
									return func.apply(fname, fvalue, this);
								} else {
									Log.warn("Missing Function: {}", fname);
									return in;
								}
							} catch(Throwable t ){
								Log.warn("Failed to evaulate function: {}", in, t );
								return in;
							}

						} else {
							// Without a colon, the whole token is tried as a function name; if
							// none matches, it falls through to the property lookups below.
							GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(in);
							if( func != null){
								return func.apply(in, in, this);
							}
						}

						String val;
						IMXGanttPropertyInfo info = null;

						// Property info exists only when the model and its Gantt config are
						// present and the token names a configured activity property.
						info = ((this.model != null && this.model.getGanttConfigInfo() != null) ? this.model.getGanttConfigInfo().getActivityPropertyInfo(in) : null);

						if(info != null)
						{
							return FormatUtil.formatObject(getProperty((Map)data, in), info.getDataType(), this.userInfo, formatDateAsUTC());
						}
						else if(timeProperties.contains(in) && getProperty((Map)data, in) != null)
						{
							val = MXFormat.timeToString((Date)getProperty((Map)data, in));
							return val;
						}
						else
						{
							val = FormatUtil.formatObject(getProperty((Map)data, in), this.userInfo, formatDateAsUTC());

							// When the resolved property formats to nothing, the raw value stored
							// under the same key in the data map is formatted instead. If that
							// value is also absent, the result may be null.
							if(val == null || val.isEmpty())
							{
								Object v = ((Map)data).get(in);
								if (v != null) {
									val = FormatUtil.formatObject(v, this.userInfo, formatDateAsUTC());
								}
							}
						}

						return val;
					}
				};
				// The availability placeholder gets the day's value as duration text. Shift and
				// resource data are then added so their fields resolve through the same template.
				resv.put("avail",formatHHmm(avail));
				resv.addResolverData(new ShiftTextResolver(shiftInfo, null, model, bean.getUserInfo()));
				resv.addResolverData(new ResourceTextResolver(res, model, bean.getUserInfo()));
				// ERRVAL drives three flags. For example, a value of 20 sets hasErrors,
				// hasErrScheduleWindow (bit 16) and hasErrCraftSkill (bit 4), while a value of 1
				// sets only hasErrors.
				resv.put("hasErrors", res.getLong(preffix + "ERRVAL" + selectedDay) != 0 );
				resv.put("hasErrScheduleWindow", MXPropertyUtil.isBitSet(res, preffix + "ERRVAL" + selectedDay , 16L));
				resv.put("hasErrCraftSkill", MXPropertyUtil.isBitSet(res, preffix + "ERRVAL" + selectedDay , 4L));

				// Fills the template's placeholders by calling resolve on resv for each one.
				TextReplacement repl = TextReplacement.newPrefixDollarTextReplacement(resv);
				String tooltip = repl.doReplacements(tip);

				// The placeholder div is swapped by exact string match. If the template lacks that
				// exact text, or the mod-avail template fails to load, the tooltip keeps its
				// content unchanged.
				if(modAvails != null)
				{
					String modAvailTooltips = getModAvailsForTooltip(bean, model, modAvails);
					if(modAvailTooltips != null)
					{
						tooltip = tooltip.replace("<div id=\"multipleModAvails\"></div>", modAvailTooltips);
					}
				}

				tt.htmlTip = tooltip;
				Log.debug("TEMPLATE {}", tt.htmlTip);

				return tt;
			}
			else
			{
				// An unknown id is logged only at debug level, and the method falls through to
				// return null.
				Log.debug("Failed to find resourse {} in model {}", id,model.getProjectId());
			}

		}
		catch (IOException e)
		{
			Log.error("Failed to create Tooltip", e);
		}

		return null;
	}

	/**
	 * Builds the tooltip for a parent row from its DAY total and a set of shifts. DAY is unboxed
	 * from a Double, so it must be present and typed Double. Null is returned for a null parent, a
	 * missing template or an IOException.
	 */
	public static DynamicTooltip getParentTooltip(AbstractTreeGridMiniAppBean bean, IWeekGanttModel model, DataRow parent, Set<JSONObject> shifts)
			throws MXException, RemoteException, InterruptedException, ExecutionException
	{
		try
		{
			if(parent != null)
			{
				double avail = (Double)parent.get("DAY");
				DynamicTooltip tt = new DynamicTooltip();

				String tip = bean.loadTooltip("laborcrew_load_and_avail_tooltip_template");
				if(tip == null)
				{
					Log.warn("Failed to load tooltip {}", tip );
					return null;
				}


				GenericTextResolver  resv = new GenericTextResolver(model, bean.getUserInfo())
				{
					// Unlike the resource tooltip, only shift start and end are treated as times
					// here.
					List<String> timeProperties = Arrays.asList("shift_start", "shift_end");

					protected boolean formatDateAsUTC()
					{
						return true;
					}

					@Override
					public String resolve(String in) {
						if(in == null){
							return "";
						}

						int pos = in.indexOf(":");

						if(pos != -1){
							try{
								String fname = in.substring(0, pos);

								String fvalue = in.substring(pos + 1);

								GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(fname);

								if( func != null){
									return func.apply(fname, fvalue, this);
								} else {
									Log.warn("Missing Function: {}", fname);
									return in;
								}
							} catch(Throwable t ){
								Log.warn("Failed to evaulate function: {}", in, t );
								return in;
							}

						} else {
							GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(in);
							if( func != null){
								return func.apply(in, in, this);
							}
						}

						String val;
						IMXGanttPropertyInfo info = null;

						info = ((this.model != null && this.model.getGanttConfigInfo() != null) ? this.model.getGanttConfigInfo().getActivityPropertyInfo(in) : null);

						if(info != null)
						{
							return FormatUtil.formatObject(getProperty((Map)data, in), info.getDataType(), this.userInfo, formatDateAsUTC());
						}
						else if(timeProperties.contains(in) && getProperty((Map)data, in) != null)
						{
							val = MXFormat.timeToString((Date)getProperty((Map)data, in));
							return val;
						}
						else
						{
							val = FormatUtil.formatObject(getProperty((Map)data, in), this.userInfo, formatDateAsUTC());

							if(val == null || val.isEmpty())
							{
								Object v = ((Map)data).get(in);
								if (v != null) {
									val = FormatUtil.formatObject(v, this.userInfo, formatDateAsUTC());
								}
							}
						}

						return val;
					}
				};
				// The parent's RESOURCENAME fills the name placeholder, and its DAY total fills
				// the avail placeholder.
				resv.put("name", parent.get("RESOURCENAME"));
				resv.put("avail",formatHHmm(avail));

				TextReplacement repl = TextReplacement.newPrefixDollarTextReplacement(resv);
				String tooltip = repl.doReplacements(tip);

				// An empty shift set yields an empty string, so the placeholder div is replaced
				// with nothing. Null comes back only when the shift template fails to load, and
				// the div is then left in place.
				String shiftsTooltips = getShiftsForTooltip(bean, model, shifts);
				if(shiftsTooltips != null)
				{
					tooltip = tooltip.replace("<div id=\"multipleShifts\"></div>", shiftsTooltips);
				}

				tt.htmlTip = tooltip;
				Log.debug("TEMPLATE {}", tt.htmlTip);

				return tt;
			}
			else
			{
				Log.debug("Failed to find resourse {} in model {}", parent,model.getProjectId());
			}

		}
		catch (IOException e)
		{
			Log.error("Failed to create Tooltip", e);
		}

		return null;
	}

	/**
	 * Loads the shift template once and fills one copy per shift with a fresh resolver. The copies
	 * are concatenated in the set's iteration order.
	 */
	private static String getShiftsForTooltip(AbstractTreeGridMiniAppBean bean, IWeekGanttModel model, Set<JSONObject> shifts) throws IOException, MXException
	{
		StringBuilder shiftsTooltips = new StringBuilder();
		String tip = bean.loadTooltip("gww_shift_tooltip_template");
		if(tip == null)
		{
			Log.warn("Failed to load tooltip {}", tip );
			return null;
		}

		for(JSONObject shift : shifts)
		{

			GenericTextResolver  resv = new GenericTextResolver(model, bean.getUserInfo())
			{
				List<String> timeProperties = Arrays.asList("shift_start", "shift_end");

				protected boolean formatDateAsUTC()
				{
					return true;
				}

				@Override
				public String resolve(String in) {
					if(in == null){
						return "";
					}

					int pos = in.indexOf(":");

					if(pos != -1){
						try{
							String fname = in.substring(0, pos);

							String fvalue = in.substring(pos + 1);

							GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(fname);

							if( func != null){
								return func.apply(fname, fvalue, this);
							} else {
								Log.warn("Missing Function: {}", fname);
								return in;
							}
						} catch(Throwable t ){
							Log.warn("Failed to evaulate function: {}", in, t );
							return in;
						}

					} else {
						GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(in);
						if( func != null){
							return func.apply(in, in, this);
						}
					}

					String val;
					IMXGanttPropertyInfo info = null;

					info = ((this.model != null && this.model.getGanttConfigInfo() != null) ? this.model.getGanttConfigInfo().getActivityPropertyInfo(in) : null);

					if(info != null)
					{
						return FormatUtil.formatObject(getProperty((Map)data, in), info.getDataType(), this.userInfo, formatDateAsUTC());
					}
					else if(timeProperties.contains(in) && getProperty((Map)data, in) != null)
					{
						val = MXFormat.timeToString((Date)getProperty((Map)data, in));
						return val;
					}
					else
					{
						val = FormatUtil.formatObject(getProperty((Map)data, in), this.userInfo, formatDateAsUTC());

						if(val == null || val.isEmpty())
						{
							Object v = ((Map)data).get(in);
							if (v != null) {
								val = FormatUtil.formatObject(v, this.userInfo, formatDateAsUTC());
							}
						}
					}

					return val;
				}
			};
			// Shift data goes in the first argument and the mod-avail slot is null, the reverse of
			// getModAvailsForTooltip.
			resv.addResolverData(new ShiftTextResolver(shift, null, model, bean.getUserInfo()));

			TextReplacement repl = TextReplacement.newPrefixDollarTextReplacement(resv);
			shiftsTooltips.append(repl.doReplacements(tip));
		}

		return shiftsTooltips.toString();
	}

	/**
	 * Fills one copy of the mod-avail template per array entry, in array order, and concatenates
	 * them. An empty array gives "", and a failed template load gives null.
	 */
	private static String getModAvailsForTooltip(AbstractTreeGridMiniAppBean bean, IWeekGanttModel model, JSONArray modAvails) throws IOException, MXException
	{
		StringBuilder modAvailsTooltips = new StringBuilder();
		String tip = bean.loadTooltip("gww_modavail_tooltip_template");
		if(tip == null)
		{
			Log.warn("Failed to load tooltip {}", tip );
			return null;
		}

		for(int i = 0; i < modAvails.size(); i++)
		{
			JSONObject modAvail = (JSONObject) modAvails.get(i);

			// This resolver has no time-property branch, so start and end values resolve only
			// through functions, configured property types or generic formatting.
			GenericTextResolver  resv = new GenericTextResolver(model, bean.getUserInfo())
			{
				protected boolean formatDateAsUTC()
				{
					return true;
				}

				@Override
				public String resolve(String in) {
					if(in == null){
						return "";
					}

					int pos = in.indexOf(":");

					if(pos != -1){
						try{
							String fname = in.substring(0, pos);

							String fvalue = in.substring(pos + 1);

							GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(fname);

							if( func != null){
								return func.apply(fname, fvalue, this);
							} else {
								Log.warn("Missing Function: {}", fname);
								return in;
							}
						} catch(Throwable t ){
							Log.warn("Failed to evaulate function: {}", in, t );
							return in;
						}

					} else {
						GanttTextResolver.TextFunction func = (GanttTextResolver.TextFunction) functions.get(in);
						if( func != null){
							return func.apply(in, in, this);
						}
					}

					String val;
					IMXGanttPropertyInfo info = null;

					info = ((this.model != null && this.model.getGanttConfigInfo() != null) ? this.model.getGanttConfigInfo().getActivityPropertyInfo(in) : null);

					if(info != null)
					{
						return FormatUtil.formatObject(getProperty((Map)data, in), info.getDataType(), this.userInfo, formatDateAsUTC());
					}
					else
					{
						val = FormatUtil.formatObject(getProperty((Map)data, in), this.userInfo, formatDateAsUTC());

						if(val == null || val.isEmpty())
						{
							Object v = ((Map)data).get(in);
							if (v != null) {
								val = FormatUtil.formatObject(v, this.userInfo, formatDateAsUTC());
							}
						}
					}

					return val;
				}
			};
			// The mod-avail entry goes in the second argument with no shift data, so only its
			// fields resolve.
			resv.addResolverData(new ShiftTextResolver(null, modAvail, model, bean.getUserInfo()));

			TextReplacement repl = TextReplacement.newPrefixDollarTextReplacement(resv);
			modAvailsTooltips.append(repl.doReplacements(tip));
		}

		return modAvailsTooltips.toString();
	}
	
	/**
	 * Turns the availability number into duration text through MXFormat.doubleToDuration for the
	 * avail placeholder.
	 */
	private static String formatHHmm(double value){
		return MXFormat.doubleToDuration(value);
	}

}
