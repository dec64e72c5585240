package psdi.app.workorder;

import com.ibm.tivoli.maximo.skd.SchedulerLicenses;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;

import psdi.mbo.DBShortcut;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.mbo.Translate;
import psdi.server.MXServer;
import psdi.util.CommonUtil;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

public class FldWOParent extends MAXTableDomain
{
	/**
	 * Constructor
	 */
	public FldWOParent(MboValue mbv) throws MXException
	{
		super(mbv);
		// The parent value is matched against WORKORDER.wonum by this relationship.
		setRelationship("WORKORDER", "wonum = :parent");

		String parentCrit = "";
		// A zombie record offers only work orders that are an ancestor at a hierarchy level above
		// zero. Otherwise the list keeps the same site and non-history rows, and drops any work
		// order that has this one as ancestor, so a descendant can never be picked as parent.
		if (mbv.getMbo().isZombie())
			parentCrit = "wonum  in (select ancestor from woancestor where hierarchylevels>0)";
		else
			parentCrit = "siteid=:siteid and historyflag=:no and wonum not in (select wonum from WOAncestor where ancestor = :wonum and siteid = :siteid)";

		setListCriteria(parentCrit);

		setErrorMessage("workorder", "NotValidParentWo");
	}

	/**
	 * When the domained value is updated, generate a task id for the work 
	 * order if it is a task.
	 */
	public void action() throws MXException, RemoteException
	{
		MboValue parentField = getMboValue();
		MboValue mbTaskId = getMboValue("TaskId");

		if (parentField.isNull())
		{// if the parent has been removed, reset the taskid
			mbTaskId.setValueNull(NOACCESSCHECK);
			mbTaskId.setRequired(false);
			mbTaskId.setReadOnly(true);
			getMboValue("IsTask").setValue(false, NOACCESSCHECK);
		}
		else
		{
			String parentWO = parentField.getString();
			WO wo = (WO) parentField.getMbo();

			// This branch is empty on purpose: a new work order keeps its task id when moved to
			// another parent.
			if (wo.toBeAdded() && !mbTaskId.isNull())
			{// if the work order is new and a taskid has been set,
				// don't change - you should be able to change to another parent and keep the existing taskid
			}
			else if (wo.getBoolean("IsTask"))
			{// if the work order is a task, generate a task id
				SqlFormat sqf = new SqlFormat(wo.getUserInfo(), "parent = :1");
				sqf.setObject(1, "WORKORDER", "wonum", parentWO);
				MboSetRemote siblings = wo.getMboSet("$Siblings", "WORKORDER", sqf.format());
				
				// The next id comes from the highest TaskID among work orders with this parent,
				// stepped by the TASKSEED/TASKINTERVAL settings. The double is truncated to int
				// before that.
				int maxTask = (int) siblings.max("TaskID");
				maxTask = CommonUtil.getNextTaskID(maxTask, "TASKSEED", "TASKINTERVAL", wo.getOrgSiteForMaxvar("TASKSEED"));
				mbTaskId.setValue(maxTask, 11L); 
				mbTaskId.setRequired(true);
				mbTaskId.setReadOnly(false);
			}
			 //the parent now has a child, so it can no longer be a task...
			MboRemote parentwo = null;
			// An owning work order is used first, so an in-memory parent is updated. Otherwise the
			// first record of getParents() is used, which may be null.
			MboRemote owningMbo = wo.getOwner(); 
			if (owningMbo != null
					&& (owningMbo instanceof WORemote || owningMbo.isBasedOn("WORKORDER")))
				parentwo = owningMbo;
			else
				parentwo = (WO) wo.getParents().getMbo(0);
			
			// A work order that now has a child cannot stay a task.
			if (parentwo != null 
					&& parentwo.getBoolean("IsTask"))
				parentwo.setValue("IsTask", false, MboConstants.NOACCESSCHECK); //... therefore parent is not a task			
		} 
	}

	/**
	 * getAppLink
	 */
	public String[] getAppLink() throws MXException, RemoteException
	{
		
		MboValue value = getMboValue();
		if( !value.isNull() )
		{ 
			MboRemote mbo = value.getMbo();

			if(mbo != null && !mbo.isNull("PARENT"))
			{
				SqlFormat sqlf = new SqlFormat(mbo, "select woclass, istask from workorder where wonum = :1 and siteid = :2");
				sqlf.setObject(1, "WORKORDER", "wonum", mbo.getString("parent") );
				sqlf.setObject(2, "WORKORDER", "siteid", mbo.getString("siteid") );
				
				DBShortcut dbShortcut= new DBShortcut();
				dbShortcut.connect(mbo.getUserInfo().getConnectionKey());
				
				ResultSet rs = null;
				
				try
				{
					rs = dbShortcut.executeQuery(sqlf.format());
					if (rs.next())
					{
						// The class is turned into its internal value so that synonym values still
						// match the literals below.
						String woClass = this.getTranslator().toInternalString("WOCLASS", rs.getString(1));

						String app = mbo.getThisMboSet().getApp(); 
						// If this set has no app, the owner's set app is used. An empty string
						// keeps the equalsIgnoreCase call below from seeing null.
						if (app == null && mbo.getThisMboSet().getOwner() != null)
							app = mbo.getThisMboSet().getOwner().getThisMboSet().getApp();
						if (app == null)
							app="";

						if (woClass.equals("RELEASE"))
							return new String[]{ "release" };
						else if (woClass.equals("CHANGE"))
							return new String[]{ "change" };
						else if (woClass.equals("WORKORDER") || (woClass.equals("ACTIVITY") && rs.getBoolean(2)) || app.equalsIgnoreCase("WOTRACK"))
							return new String[]{ "wotrack" };
						else if (woClass.equals("ACTIVITY") && !rs.getBoolean(2))
							return new String[]{ "activity" };

						// Reached only for a class not tested above.
						return super.getAppLink();						
					}
				}
				catch(Exception ex)
				{
				}
				finally
				{
					try 
					{
						if(dbShortcut!= null)
							dbShortcut.close();
						
	        			if (rs != null)
	        				rs.close();
					} 
					catch (SQLException e) 
					{
						e.printStackTrace();
					}
				}

			}
		}
		// Returned when there is no parent, no matching row, or the query failed: every app the
		// parent could open in.
		return new String[]{ "release" , "change" , "wotrack", "activity" };
	}

	/**
	 * Override base getList method to limit the list to non-task work orders of the same class.
	 */
	public MboSetRemote getList() throws MXException, RemoteException
	{
		MboValue parentField = getMboValue();
		Mbo mbo = parentField.getMbo();
		
		String listCriteria = getListCriteria();
		// On record hover the list also includes history work orders. The original criteria are
		// restored after super.getList() so that later lists use them again.
		if (parentField.isRecordHover() && !mbo.isZombie())
		{// on record hover, the list is not limited to non-history work orders
			setListCriteria("siteid=:siteid and wonum not in (select wonum from WOAncestor where ancestor = :wonum and siteid = :siteid)");
		}

		MboSetRemote mboSet = super.getList();

		// match the work order class of this record
		Translate t = MXServer.getMXServer().getMaximoDD().getTranslator();
		// The specific class interfaces are tested before WORemote, so WORemote applies only as
		// the last case.
		if (mbo instanceof psdi.app.workorder.WOChangeRemote)
			mboSet.setQbe("woclass", t.toExternalDefaultValue("WOCLASS","CHANGE", mbo));
		else if (mbo instanceof psdi.app.workorder.WOReleaseRemote)
			mboSet.setQbe("woclass", t.toExternalDefaultValue("WOCLASS","RELEASE", mbo));
		else if (mbo instanceof psdi.app.workorder.WOActivityRemote)
			mboSet.setQbe("woclass", t.toExternalDefaultValue("WOCLASS","ACTIVITY", mbo));
		else if (mbo instanceof psdi.app.workorder.WORemote)
			mboSet.setQbe("woclass", t.toExternalDefaultValue("WOCLASS","WORKORDER", mbo));
		// Only work orders that are not tasks are offered.
		mboSet.setQbe("istask", MXFormat.getDisplayNoValue(mboSet.getUserInfo().getLocale()));

		setListCriteria(listCriteria);
		
		
		return mboSet;
	}
    
    /**
     * Override to reject a task as parent in the scheduler application
     */
    public void validate() throws MXException, RemoteException
    {
        // In the scheduler app with the scheduler enabled, the base domain check is skipped and
        // only task parents are rejected. A wonum with no row in this site passes.
        if ( SchedulerLicenses.get().isSchedulerEnabled() && getMboSet().getApp() != null && getMboSet().getApp().equalsIgnoreCase("SCHEDDM") )
        {
            MboValue value = getMboValue();
            if( !value.isNull() )
            {
                MboRemote thisMbo = value.getMbo();

                String parentWO = value.getString();
                SqlFormat sqf = new SqlFormat("wonum = :1 and siteid = :2");
                sqf.setObject(1, "WORKORDER", "wonum", parentWO);
                sqf.setObject(2, "WORKORDER", "siteid", thisMbo.getString("siteid"));

                MboSetRemote woSet = MXServer.getMXServer().getMboSet("WORKORDER", getMboValue().getMbo().getUserInfo());
                try
                {
                    woSet.setWhere(sqf.format());

                    MboRemote wo = woSet.getMbo(0);
                    // Error if target is a task
                    if (wo != null && wo.getBoolean("ISTASK"))
                    {
                        throw new MXApplicationException("workorder", "NotValidParentWo");
                    }
                }
                finally
                {
                    woSet.close();
                }
            }
        }
        else
        {
                super.validate();
        }
    }    
}
