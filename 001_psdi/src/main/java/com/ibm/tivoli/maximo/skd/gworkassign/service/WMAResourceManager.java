/*
 * Loads the resources for a graphical work-assignment schedule into one JSONArray. Craft or
 * crew-type rows come first, then labor or crew rows, and ResourceBuilder turns each row into a
 * Resource. The SQL is built by string concatenation from the project's org and calendar, the
 * user's security where clause, user-defined where clauses from SKDRESQUERY and SKDLABORQUERY, and
 * the caller's activityWhere. After both queries the current week is marked loaded. A task on the
 * shared thread pool then fills each resource's work times week by week through the SCHEDULER
 * service, writing into the same array that was returned.
 */
package com.ibm.tivoli.maximo.skd.gworkassign.service;

import com.ibm.json.java.JSONArray;
import com.ibm.tivoli.maximo.skd.gworkassign.model.GWASchedule;
import com.ibm.tivoli.maximo.skd.gworkassign.model.Resource;
import com.ibm.tivoli.maximo.skd.gworkassign.model.ResourceBuilder;
import com.ibm.tivoli.maximo.skd.gworkassign.model.ResourceUtility;
import com.ibm.tivoli.maximo.skd.gworkassign.model.WeekUtility;
import com.ibm.tivoli.maximo.skd.service.AbstractResourceDataManager;
import com.ibm.tivoli.maximo.skd.service.SKDAppService;
import com.ibm.tivoli.maximo.skd.util.Log;
import com.ibm.tivoli.maximo.skd.util.SchedulerException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import psdi.app.common.DateUtility;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.DBManager;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;

public class WMAResourceManager extends AbstractResourceDataManager {

	private MXServer mxServer;
	/**
	 * Scheduler service looked up under the name SCHEDULER; it supplies the SQL logger and the
	 * per-week workday details used by the background task.
	 */
	private SKDAppService scheduler;
	/**
	 * loadResources reads its logger through getSqlLogger() into a local variable that shadows
	 * this field.
	 */
	protected MXLogger sqlLogger;

	/**
	 * One cached pool per manager; each loadResources call submits one week-loading task, and the
	 * pool reuses idle threads or creates new ones.
	 */
	ExecutorService executor = Executors.newCachedThreadPool();
	
	public WMAResourceManager(MXServer mxServer) {
		this.mxServer = mxServer;
		try {
			scheduler = (SKDAppService) MXServer.getMXServer().lookup("SCHEDULER");
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (MXException e) {
			e.printStackTrace();
		}
		
		sqlLogger = scheduler.getSqlLogger();
	
	}

	/**
	 * Returns type rows (ordered by craft or amcrewtype) followed by member rows (ordered by
	 * laborcode or amcrew); work times keep changing after return while the background task runs.
	 */
	@Override
	public JSONArray loadResources(GWASchedule schedule, String type, String activityWhere) throws MXException, RemoteException {

		long st = System.currentTimeMillis();

		JSONArray resources = new JSONArray();
		WeekUtility weekUtility = new WeekUtility();
		ResourceUtility resourceUtility = new ResourceUtility();
		weekUtility.init(schedule);
		ResourceBuilder resourceBuilder = new ResourceBuilder(mxServer, weekUtility, resourceUtility, true);

		MboRemote projectMbo = schedule.getProjectMbo();
		UserInfo userInfo = projectMbo.getUserInfo();

		DBManager dbManager = null;
		Connection connection = null;
		MXLogger sqlLogger = getSqlLogger();
		PreparedStatement stmt = null;
		PreparedStatement stmt2 = null;
		try {

			dbManager = mxServer.getDBManager();
			connection = dbManager.getConnection(userInfo.getConnectionKey());

			// projectId is only used when logging statement timings.
			String projectId = new java.lang.Long( projectMbo.getUniqueIDValue() ).toString();

			MboSetRemote msrResource;
			
			msrResource = mxServer.getMboSet(type, userInfo);

			// build SQL for user queries
			String allCraftsAccessWhere = msrResource.getCompleteWhere();

			// Find Orgid for the project
			String skdOrgid = projectMbo.getString("orgid");

			// Defaults to " 1=1" so the later " and ..." fragments always follow a predicate; an
			// org of A gives " orgid = 'A'".
			String craftOrgQuery = " 1=1";
			if( skdOrgid != null && skdOrgid.trim().length() > 0 ){

				// Quoted once here so it can be spliced in as a literal; with no project org,
				// "l.orgid" makes the labor query compare pc.orgid to the labor's own org.
				skdOrgid = "'" + SqlFormat.getSQLString( skdOrgid ) + "'";
				craftOrgQuery = " orgid = " + skdOrgid;
			}
			else{
				// No project org: the labor, its craft rate and its calendar in the labor's own org
				skdOrgid = "l.orgid";
			}
			// Find calendar
			String skdCalnum = projectMbo.getString("calnum");
			// The calendar is quoted whether or not the project has one.
			skdCalnum = "'" + SqlFormat.getSQLString( skdCalnum ) + "'";

			// Build query for user defined resource list
			StringBuffer tmpQueryBuf = new StringBuffer();

			// The QBE limits the user queries to the requested object name, and reset applies that
			// filter before the rows are read.
			MboSetRemote resQuerySet = projectMbo.getMboSet( "SKDRESQUERY" );
			resQuerySet.setQbe( "OBJECTNAME", type );
			resQuerySet.reset();
			ArrayList<String> resQueries = getQueryList( resQuerySet );
			int craftQueriesListSize = resQueries.size();

			// Each clause is parenthesised and joined with or, so clauses a and b give "(a) or
			// (b)"; with no rows the buffer stays empty.
			for( int i = 0; i < craftQueriesListSize; i++ ){
				if (i > 0 ){
					tmpQueryBuf.append( " or " );
				}
				tmpQueryBuf.append( "(" );
				tmpQueryBuf.append( resQueries.get(i) );
				tmpQueryBuf.append( ")" );
			}

			//
			// We will select all available crafts(amcrews) per user defined filters
			//

			StringBuffer queryBufCreate = new StringBuffer();

			// Any type other than CRAFT is treated as a crew type.
			if( type.equals( "CRAFT" )){
				queryBufCreate.append("select distinct craft, description, orgid, craftid from craft where ");
			}
			else{
				queryBufCreate.append("select distinct amcrewtype, description, orgid, amcrewtid from amcrewt where ");
			}

			StringBuffer resTypeQuery = new StringBuffer();

			if( craftOrgQuery != null )
				resTypeQuery.append( craftOrgQuery );


			// The security where clause is added only when it is not blank.
			if(allCraftsAccessWhere.trim().length() > 0 ) {
				resTypeQuery.append(" and (")
						.append(allCraftsAccessWhere)
						.append(") ");
			}

			// A craft is kept if an assignment matching activityWhere uses it, or if it matches
			// any user-defined craft clause.
			if( type.equals( "CRAFT" )){

				// Get user defined rules - if any
				if(tmpQueryBuf.toString() != null && !tmpQueryBuf.toString().equals("")){

					resTypeQuery.append(" and (craft in (select craft from wmassignment where " + activityWhere + ") or " +
							"(" + tmpQueryBuf + "))");
				}else{
					resTypeQuery.append(" and craft in (select craft from wmassignment where " +
							activityWhere + ")");
				}

				queryBufCreate.append(resTypeQuery);


				queryBufCreate.append( " order by craft " );
			}
			else{
				// Get user defined rules - if any
				if(tmpQueryBuf.toString() != null && !tmpQueryBuf.toString().equals("")){

					resTypeQuery.append(" and (amcrewtype in (select amcrewtype from wmassignment where "+ activityWhere + ") " +
							"or (" + tmpQueryBuf + "))");
				}else{
					resTypeQuery.append(" and amcrewtype in (select amcrewtype from wmassignment where " +
							activityWhere + ")");
				}

				queryBufCreate.append( resTypeQuery );


				queryBufCreate.append( " order by amcrewtype " );
			}

			// All values are already inlined in the text, so the statement runs without bound
			// parameters.
			SqlFormat sqlfmt = new SqlFormat(queryBufCreate.toString());
			stmt =
					connection.prepareStatement(sqlfmt.format());

			if( sqlLogger.isInfoEnabled() )
				sqlLogger.info( queryBufCreate.toString() );

			if (Log.isDebug())
				Log.debug("loadResources: SQL: {}", queryBufCreate.toString());


			// This timing covers only executeQuery; the second query's timing also includes
			// building its resources.
			long startTime = System.currentTimeMillis();
			ResultSet resultSet = stmt.executeQuery();
			long endTime = System.currentTimeMillis();
			long timeTaken = (endTime - startTime);

			SKDAppService.logDebugStatementForTime(sqlLogger, userInfo, connection, projectId, timeTaken, queryBufCreate.toString());

			// Each row becomes one Resource, in the query's order.
			while( resultSet.next() ){
				Resource resource = resourceBuilder.build( projectMbo, resultSet, type, schedule );
				resources.add( resource );
			}
			resultSet.close();
			stmt.close(); stmt = null ;

			//
			// We will select all available labors or amcrews per user defined filters
			//

			// Build query for user defined resource list
			StringBuffer tmpQueryBuf2 = new StringBuffer();

			// Member-level user queries are filtered to LABOR for crafts and AMCREW for crew
			// types.
			MboSetRemote resQuerySet2 = projectMbo.getMboSet("SKDLABORQUERY");


			String type2;
			if( type.equals( "CRAFT" )){
				type2 = "LABOR";
			}
			else{
				type2 = "AMCREW";
			}
			resQuerySet2.setQbe("OBJECTNAME", type2);
			resQuerySet2.reset();
			ArrayList<String> resQueries2 = getQueryList( resQuerySet2 );
			int craftQueriesListSize2 = resQueries2.size();

			for( int i = 0; i < craftQueriesListSize2; i++ ){
				if ( i > 0 ){
					tmpQueryBuf2.append(" or ");
				}
				tmpQueryBuf2.append("(");
				tmpQueryBuf2.append( resQueries2.get(i) );
				tmpQueryBuf2.append( ")" );
			}

			String populateLaborsWhere = tmpQueryBuf2.toString();

			// For crews these three columns lead the select list; a HashSet gives them no fixed
			// order among themselves.
			Set<String> objectColumns = new HashSet<String>();
			if( !type.equals( "CRAFT" )){
				objectColumns.add("AMCREW");
				objectColumns.add("AMCREWTYPE");
				objectColumns.add("CREWWORKGROUP");
			}

			StringBuilder sqlBuilder = new StringBuilder();
			sqlBuilder.append( "select " );

			for (String columnName : objectColumns) {
				sqlBuilder.append( columnName.toLowerCase() ).append(", ");
			}

			// Joins labor to its default craft rate, its person and that person's primary
			// calendar, keeping only persons on the project calendar whose shift is one of the
			// project's shifts.
			if( type2.equals( "LABOR" )){

				String resShiftsQuery 	= " pc.shiftnum in ( select shiftnum from skdprojectshifts where name='" + SqlFormat.getSQLString( projectMbo.getString("name") ) +"')";

				sqlBuilder.append(" l.orgid orgid, l.laborcode laborcode, p.displayname description, lc.craft craft,");

				sqlBuilder.append(" pc.calnum calnum, pc.shiftnum shiftnum, laborid, l.crewworkgroup");
				sqlBuilder.append(" from labor l, laborcraftrate lc, person p, personcal pc");

				sqlBuilder.append(" where l.orgid = " + skdOrgid);
				sqlBuilder.append(" and l.personid=p.personid and l.orgid = lc.orgid and l.laborcode=lc.laborcode and lc.defaultcraft=1");

				sqlBuilder.append(" and pc.calnum= " + skdCalnum );

				sqlBuilder.append(" and pc.orgid = " + skdOrgid + " and pc.personid=p.personid and pc.isprimary=1 ");

				sqlBuilder.append( " and " + resShiftsQuery );

				// Labor clauses are applied through a laborcode subquery on labor, so they are
				// written against labor columns.
				if( populateLaborsWhere != null  && !populateLaborsWhere.equals("")) {
					sqlBuilder.append( " and l.laborcode in (select laborcode from labor where " + populateLaborsWhere + ")" );
				}
			}
			else{
				// Crews are filtered by calendar and project shifts directly on amcrew.
				String resShiftsQuery 	= " calnum = " + skdCalnum + " and shiftnum in ( select shiftnum from skdprojectshifts where name='" + SqlFormat.getSQLString( projectMbo.getString("name") ) +"')";

				sqlBuilder.append(" description, orgid, amcrewid, crewworkgroup");
				sqlBuilder.append(" from amcrew where ");
				sqlBuilder.append( craftOrgQuery  );
				sqlBuilder.append( " and " + resShiftsQuery );

				// Crew clauses are appended directly to the amcrew where clause.
				if( populateLaborsWhere != null  && !populateLaborsWhere.equals("")) {
					sqlBuilder.append( " and " + populateLaborsWhere );
				}
			}


			// Get user defined rules - if any
			if( type2.equals("LABOR")){
				// Mirrors the craft-level rule, but the craft clauses from SKDRESQUERY are applied
				// through a subquery on craft, because this query selects from labor.
				if(tmpQueryBuf.toString() != null && !tmpQueryBuf.toString().equals("")){
					sqlBuilder.append(" and (lc.craft  in (select craft from wmassignment where " + activityWhere + ") or " +
							"( lc.craft  in (select craft from craft where " + tmpQueryBuf +")))");
				}else{
					sqlBuilder.append(" and lc.craft in (select craft from wmassignment where " +
							activityWhere + ")");
				}	

				sqlBuilder.append(" order by l.laborcode ");
			}
			else{
				// Get user defined rules - if any
				if(tmpQueryBuf.toString() != null && !tmpQueryBuf.toString().equals("")){

					// Crews follow the same rule, with the crew-type clauses checked through a
					// subquery on amcrewt.
					sqlBuilder.append(" and (amcrewtype in (select amcrewtype from wmassignment where "+ activityWhere + ") " +
							"or (amcrewtype in (select amcrewtype from amcrewt where " + tmpQueryBuf + ")))");
				}else{
					sqlBuilder.append(" and amcrewtype in (select amcrewtype from wmassignment where " +
							activityWhere + ")");
				}

				sqlBuilder.append( " order by amcrew " );
			}

			SqlFormat sqlfmt2 = new SqlFormat(sqlBuilder.toString());

			stmt2 = connection.prepareStatement(sqlfmt2.format());


			if( sqlLogger.isInfoEnabled() )
				sqlLogger.info( sqlBuilder.toString() );

			startTime = System.currentTimeMillis();

			if (Log.isDebug())
				Log.debug("loadResources: SQL: {}", sqlBuilder.toString());

			ResultSet resultSet2 = stmt2.executeQuery();

			while( resultSet2.next() ){
				Resource resource = resourceBuilder.build( projectMbo, resultSet2, type2, schedule );
				resources.add( resource );
			}

			endTime = System.currentTimeMillis();
			timeTaken = (endTime - startTime);

			SKDAppService.logDebugStatementForTime(sqlLogger, userInfo, connection, projectId, timeTaken, sqlBuilder.toString());

			resultSet2.close();
			stmt2.close(); stmt2 = null ;


			// Both queries only read, and the commit ends the transaction before the connection is
			// released.
			connection.commit();


			// Mark the current week as loaded and load the remaining weeks in the background
			int currentWeek = weekUtility.getWeekIndex(schedule.getSelectedFirstDayWeek());
			weekUtility.markAsLoaded(currentWeek);



			// Background loading starts on the first day of the week that contains the actual
			// project start.
			Date firstWeek = (Date) schedule.getActualProjectStartEnd().getStart();
			firstWeek = DateUtility.getFirstDayWeek(firstWeek);
			Runnable loadRemainingWeeks = createLoadWeekThread(schedule, resources, resourceBuilder,
					firstWeek, type, weekUtility);

			// The task is not awaited, so the caller gets the array while its work times are still
			// being filled.
			executor.submit(loadRemainingWeeks);



		} catch( Exception ex ){

			// Errors from the rollback are ignored, so the original exception is the one wrapped
			// as failedtopopulateresources.
			try { if (connection != null) connection.rollback(); } catch (Exception re) {}
			throw new SchedulerException( "failedtopopulateresources", ex );


		} finally {

			// Statements are nulled after a normal close, so only those left open by an exception
			// are closed here; the connection is released by its key.
			try { if (stmt != null ) stmt.close(); } catch (Exception re) {}
			try { if (stmt2 != null ) stmt2.close(); } catch (Exception re) {}
			if (connection != null) dbManager.freeConnection(
					userInfo.getConnectionKey());

		}

		long et = System.currentTimeMillis();
		Log.debug("** loadActivites() took {}ms", et - st);

		return resources;
	}

	/**
	 * Builds the task that loads work times for every week; it shares the resource array and the
	 * WeekUtility with loadResources.
	 */
	private Runnable createLoadWeekThread(final GWASchedule schedule, final JSONArray resources, final ResourceBuilder resourceBuilder, 
			final Date nextWeek, final String resourceType, final WeekUtility weekUtility) {

		Runnable loadRemainingWeeks = new Runnable() {

			@Override
			public void run() {
				// i counts from zero up to getTotalWeeks while currentWeek advances with it; if
				// nextWeek has index 0 and there are 4 weeks, weeks 0 to 3 load for dates nextWeek
				// plus 0 to 3 weeks, including the week already marked.
				for (int i = 0, currentWeek = weekUtility.getWeekIndex(nextWeek); i < weekUtility.getTotalWeeks(); i++, currentWeek++) {
					try {
						java.util.Calendar c = java.util.Calendar.getInstance();
						c.setTime(nextWeek);
						c.add(java.util.Calendar.WEEK_OF_YEAR, i);

						// The sections for this week and type are passed on to the scheduler along
						// with the week's date.
						List<java.util.Date[]> weekSections = weekUtility.getWeekSections(currentWeek, resourceType, resources);
						List<SchedulerLoadWorkDayWeek> workDays = scheduler.loadWorkDayDetailsForWeek(schedule, resources, c.getTime(), 
								nextWeek, resourceType, weekSections);

						// Entries are consumed in order, up to seven per resource: with 3
						// resources, 21 entries give each resource seven, while 10 entries give
						// the first seven, the second three and the third none.
						int size = workDays.size();
						int workdayCounter = 0;

						for (int j = 0; j < resources.size(); j++) {
							Resource r = (Resource) resources.get(j);
							JSONArray worktimes = r.getWorkTimes();

							for (int k = 0; k < 7; k++) {
								if (workdayCounter <  size) {
									SchedulerLoadWorkDayWeek wdd = workDays.get(workdayCounter);
									// The entry's dayOfWeek, not k, picks the slot; the slot is
									// cleared and refilled with bh1 to bh10 at positions 0 to 9.
									JSONArray workday = (JSONArray) worktimes.get(wdd.dayOfWeek);
									workday.clear();
									workday.add(0, wdd.jsresource.get("bh1"));
									workday.add(1, wdd.jsresource.get("bh2"));
									workday.add(2, wdd.jsresource.get("bh3"));
									workday.add(3, wdd.jsresource.get("bh4"));
									workday.add(4, wdd.jsresource.get("bh5"));
									workday.add(5, wdd.jsresource.get("bh6"));
									workday.add(6, wdd.jsresource.get("bh7"));
									workday.add(7, wdd.jsresource.get("bh8"));
									workday.add(8, wdd.jsresource.get("bh9"));
									workday.add(9, wdd.jsresource.get("bh10"));
									workdayCounter++;
								}
							}
						}

						// A week is marked loaded only after its fill; if it fails, the exception
						// is printed, the week stays unmarked and the loop moves on.
						weekUtility.markAsLoaded(currentWeek);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}

		};
		return loadRemainingWeeks;

	}


	/**
	 * Reads mbos by index until getMbo returns null and collects each whereclause; an empty set
	 * gives an empty list.
	 */
	protected ArrayList<String> getQueryList( MboSetRemote querySet ) throws MXException, RemoteException{

		ArrayList<String> queryList = new ArrayList<String>();
		int j = 0;
		while (true) {

			MboRemote actQuery = querySet.getMbo(j);
			if (actQuery == null) break;
			String whereClause = actQuery.getString( "whereclause" );
			queryList.add( whereClause );

			j++;
		}

		return queryList;
	}



}
