package psdi.app.po;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.CombineWhereClauses;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * A Budget Analysis Axis Number (AAN) record of a budget.
 * 
 * The AAN specifies one of the analysis axes that the budget will have.
 * Deleting an AAN deletes all the Budget Line records of the owner budget.
 *
 */
@SuppressWarnings("serial")
public class BudgetAnalysisAxisNumber extends Mbo implements BudgetAnalysisAxisNumberRemote
{
	/**
	 * Constructor.
	 */
	public BudgetAnalysisAxisNumber(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Initialize.
	 * 
	 * psdi.mbo.Mbo#init()
	 */
	public void init() throws MXException
	{
		super.init();
		try
		{
			BudgetRemote owner = (BudgetRemote) this.getOwner();
			
			// READONLY (7L) includes bit 4, so the order matters. A non-draft budget gets all three bits, and
			// then the next call decides bit 4 on its own. For a budget that is neither draft nor
			// closed, only the values 1 and 2 remain set.
			this.setFlag(READONLY, !owner.isDraft());
			
			// Restrict the record if the owner has a closed BudgetStatus.
			final long closedFlags = 4L;
			// If the owner cannot be reached, the flags keep the values super.init left.
			this.setFlag(closedFlags, owner.isClosed());
		}
		catch (RemoteException e)
		{
			// ignored
		}
	}

	/**
	 * Cannot Delete Budget Analysis Axis Number if Budget Status is "Waiting for Approval" or "Closed".
	 * 
	 * psdi.mbo.Mbo#canDelete()
	 */
	public void canDelete() throws MXException, RemoteException
	{
		super.canDelete();
		
		// Get the parent Budget.
		BudgetRemote owner = (BudgetRemote)this.getOwner();
		
		// Cannot delete Budget Analysis Axis Number from the "Waiting for Approval" or "Closed" Budget.
		if ( owner.isWaitingForApproval() || owner.isClosed())
		{
			// Cannot Delete Budget Analysis Axis Number if Budget Status is "Waiting for Approval" or "Closed".
			throw new MXApplicationException("budget", "cannotDeleteAxisNumber");
		}
	}
	
    /**
     * Initialize the default values before the addition.
     * 
     * psdi.mbo.Mbo#add()
     */
    @Override
	public void add() throws MXException, RemoteException
    {
        super.add();
       
        BudgetRemote owner = (BudgetRemote) this.getOwner();
        // Key fields are copied from the owner budget, so this record must be added under a
        // budget.
        this.setValue("BUDGETNUM", owner.getBudgetNum());
		this.setValue("ORGID", owner.getOrgID());
		this.setValue("SITEID", owner.getSiteID());

		BudgetAnalysisAxisNumberSetRemote set = (BudgetAnalysisAxisNumberSetRemote) this.getThisMboSet();
		// The sequence is one past the set's current maximum, e.g. a maximum of 3 gives 4.
		this.setValue("SEQUENCE", 1 + set.getSequenceMax());
    }

	/**
	 * Delete all the Budget Line records of the owner budget.
	 * 
	 * psdi.mbo.Mbo#delete(long)
	 */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		super.delete(accessModifier);
		// Every line of the owner budget is removed, not only the lines that use this axis.
		BudgetRemote owner = (BudgetRemote)this.getOwner();
		// Delete the line entries for this parent tab
		owner.getLines().deleteAll(accessModifier);
	}
	
    /**
     * Get SEQUENCE.
     * 
     * @return the sequence number or an attribute name of this MBO instance
     * @throws RemoteException
     * @throws MXException
     */
    @Override
	public int getSequence() throws RemoteException, MXException
    {
        return this.getInt("SEQUENCE");
    }
    
    /**
     * Get BUDGETANALYSISAXISNUM.
     * 
     * @return the budgetanalysisaxisnum or an attribute name of this MBO instance
     */
	public String getBudgetAnalysisAxisNum() throws RemoteException, MXException
    {
        return this.getString("BUDGETANALYSISAXISNUM");
    }
    
	/**
	 * Get the Budget analysis budget number for this Budget Analysis Axis Number.
	 */
	public String getBudgetNum() throws RemoteException, MXException
    {
		return this.getString("BUDGETNUM");
    }
    
	/**
	 * Get the OrgID name for this Budget Analysis Axis Number.
	 * 
	 * @return The OrgID name for this Budget Analysis Axis Number
	 */
	public String getOrgID() throws RemoteException, MXException
    {
		return this.getString("ORGID");
    }
    
	/**
	 * Get the SiteID name for this Budget Analysis Axis Number.
	 * 
	 * @return The SiteID name for this Budget Analysis Axis Number
	 */
	public String getSiteID() throws RemoteException, MXException
    {
		return this.getString("SITEID");
    }
    
	public BudgetAnalysisAxisRemote getBudgetAnalysisAxis() throws RemoteException, MXException
    {
        // First record of the BUDGETANALYSISAXIS relationship. getBudgetCodes reads the object
        // name and attribute names from it.
        return (BudgetAnalysisAxisRemote) this.getMboSet("BUDGETANALYSISAXIS").getMbo(0);
    }

    /**
     * Get CONDITION.
     * 
     * @return the condition or an attribute name of this MBO instance
     */
	public String getCondition() throws RemoteException, MXException
    {
        return this.getString("CONDITION");
    }
    
    /**
     * Gets all the codes for the Budget Analysis Axis Number specified by <b>BUDGETANALYSISAXIS</b>.
     * The map returned by this method has (code, description) key-value pairs for the codes of the axis
     * that are not yet used by a budget line of the owner budget.
     * The object name, attribute name and desc. attribute name are read from the
     * Budget Analysis Axis Object; the condition of this record is added to the where clause.
     * 
     * @param orgId the organization of the codes
     * @param siteId the site of the codes, may be null
     * @return Map, contains the code description key value pairs
     * @throws RemoteException
     * @throws MXException
     */
    public Map<String, String> getBudgetCodes(String orgId, String siteId) throws RemoteException, MXException
    {
    	// Get the BudgetAnalysisAxis Object for this Owner Budget Analysis Axis Number Mbo.
    	BudgetAnalysisAxisRemote axis = this.getBudgetAnalysisAxis();
        
        // Get an MboSet by calling the MboServer from axis' object name.
   		MboSetRemote analysisAxisObjects = this.getMboServer().getMboSet(axis.getObjectName(), this.getUserInfo());
   		
		analysisAxisObjects.setFlag(32L, true);
		
        Map<String, String> results = new HashMap<String, String>();
        String attributeName = axis.getAttributeName();
        String descAttributeName = axis.getDescriptionAttributeName();
        
        // Only use the siteId to generate a where clause substring if it was passed and if it exists.
        boolean useSiteId = (siteId != null) && (analysisAxisObjects.getMboSetInfo().getAttribute("SITEID") != null); 
        
        // Search the columns of the MboSet to see if it has OrgId and SiteId columns.
        boolean orgExists = false;
        // The column scan below stops as soon as both ORGID and SITEID have been seen.
        boolean siteExists = false;
        // Get all the columns for this object.
	    for (final Iterator<?> itr = analysisAxisObjects.getMboSetInfo().getEntity().getColumns(axis.getObjectName()); itr.hasNext() && !(orgExists && siteExists);)
        {
            // Get the column name.
            final String columnName = (String) itr.next();

            // Note that the table has an OrgId column.
            if ( !orgExists && columnName.toString().equalsIgnoreCase("ORGID") )
            {
            	orgExists = true;
                continue;
            }
            
            // Note that the table has a SiteId column.
            if ( !siteExists && columnName.toString().equalsIgnoreCase("SITEID") )
            {
            	siteExists = true;
                continue;
            }
        }
        
	    // The branch follows the columns found: ORGID and SITEID with a siteId given, ORGID alone,
	    // or neither. A table with SITEID but no ORGID falls to the last branch. A table with both
	    // columns falls to the org-only branch when siteId is null.
	    String whereClause = "";
	    SqlFormat sqf;
	    
	    // Tests to determine how the where clause will be generated.
		if ( orgExists && siteExists && useSiteId )
		{
		    // Create a subselect format that fetches the codes from a certain axis that
		    // is not associated with any budget.  This format is for the procedure used with axes
		    // whose codes tables contain Orgid and Siteid columns.
			whereClause =
				" orgid = :1 AND siteid = :3 AND " +
				"not exists (SELECT * FROM budget INNER JOIN budgetline ON budget.budgetnum = budgetline.budgetnum AND budget.orgid = budgetline.orgid AND budget.siteid = budgetline.siteid " +
				            "WHERE budget.budgetnum = :2 AND budget.orgid = " + axis.getObjectName() + ".orgid AND budget.siteid = " + axis.getObjectName() + ".siteid AND budgetline.budgetcode = " + 
				            axis.getObjectName() + "." + attributeName + ")";
			// The object name is spliced in as a table qualifier, which ties the subquery to each
			// outer code row. :1 and :3 are bound here and :2 after the branches.
			sqf = new SqlFormat(this.getUserInfo(), whereClause);
			sqf.setObject(1, axis.getObjectName(), "ORGID", orgId);
			sqf.setObject(3, axis.getObjectName(), "SITEID", siteId);
		}
		else if ( orgExists )
		{
		    // Create a subselect format that fetches the codes from a certain axis that
		    // is not associated with any budget.  This format is for the procedure used with axes
		    // whose codes tables contain an Orgid column.
        	whereClause = 
        		"orgid = " + 
        		":1 " + 
        		"AND                 " + 
        		"not exists (SELECT * FROM budget INNER JOIN budgetline ON budget.budgetnum = budgetline.budgetnum AND budget.orgid = budgetline.orgid                                       " +
        		                                  "WHERE budget.budgetnum = :2 AND budget.orgid = " +
        		                                  axis.getObjectName() + 
        		                                  ".orgid                                                    " +
        		                                  "AND budgetline.budgetcode = " +
                                                  axis.getObjectName() + "." + attributeName + ")";
        	sqf = new SqlFormat(this.getUserInfo(), whereClause);
        	sqf.setObject(1, axis.getObjectName(), "ORGID", orgId);
		}
		else
		{
			// Create a subselect format that fetches the codes from a certain axis that
			// is not associated with any budget.  This format is for the procedure used with axes
			// whose codes tables do not contain an Orgid column.
			whereClause = 
				" not exists (SELECT * FROM budget INNER JOIN budgetline ON budget.budgetnum = budgetline.budgetnum AND budget.orgid = budgetline.orgid                                       " +
							"WHERE budget.budgetnum = :2                                                    " +
							"AND budgetline.budgetcode = " +
							axis.getObjectName() + "." + attributeName + ")";
			// Budgets are matched here by number only, with no org or site filter.
			sqf = new SqlFormat(this.getUserInfo(), whereClause);
		}
		
		// All the above cases bind the budget number of the owner budget to :2.
		sqf.setObject(2, "BUDGETLINE", "BUDGETNUM", ((BudgetRemote)this.getOwner()).getBudgetNum());

		// Only append the condition from the axis where clause if there is one.
		CombineWhereClauses complexWhere = new CombineWhereClauses(sqf.format());
		if ( this.getCondition() != null && this.getCondition().length() > 0 )
		{					
			complexWhere.addWhere(this.getCondition());
		}
		
		// Create a where clause that will find all the codes in the analysis axis have not been assigned to
		// a budgetLine. If for each budget line between the budget specified in the subselect, there is
		// no budgetLine with the same code, the code in question should be returned. If, however,
		// there is even one budgetLine with the same code in the axis where clause, this procedure 
		// will not fetch this code.
       	analysisAxisObjects.setFlag(32L, true);

       	// reset() makes the set requery with the new where clause before getMbo reads it.
       	analysisAxisObjects.setWhere(complexWhere.getWhereClause());
        analysisAxisObjects.reset();
		
		MboRemote object;
		// getMbo returns null past the last row, which ends the loop. If a code appears twice, the
		// description of the later row is kept.
		for (int i = 0; (object = analysisAxisObjects.getMbo(i)) != null; i++)
		{
			results.put(object.getString(attributeName), object.getString(descAttributeName));
		}

        return results;
    }
}
