/*
 * Field logic for the related work order number on a related-record row. It ties the field to
 * WORKORDER by wonum, maps lookup results into the site, org, class and number attributes, and
 * narrows lookups and validation by work order class, task flag and history flag. action copies
 * the number into RELATEDRECKEY, runs the RelatedRecord checks, and fills a missing site, org or
 * class when exactly one work order matches. setValueFromLookup raises smartFillOn while the
 * superclass lookup fill runs, so that action leaves those attributes to the lookup.
 */
package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.app.common.TicketWOUtility;
import psdi.app.workorder.FldWonum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXFormat;

public class FldRelatedRecWonum extends FldWonum
{

    public FldRelatedRecWonum(MboValue mbv) throws MXException
    {
        super(mbv);
        
        // The relationship binds :<attribute name> to this field's own value, so lookups match
        // WORKORDER rows whose wonum equals the entered number.
        String thisAttr = (getMboValue()).getAttributeName();
        clearConditionalListWhere();
        setRelationship("WORKORDER", "wonum = :" + thisAttr);

        // Position i of target receives source column i from the chosen work order; for example,
        // relatedrecsiteid gets siteid.
        String[] target = new String[]
        { "relatedrecsiteid", "relatedrecorgid","relatedrecwoclass","relatedrecwonum" };
        String[] source = new String[]
        { "siteid", "orgid","woclass","wonum" };
        setLookupKeyMapInOrder(target, source);
    }

    /*
     * Initializes the work order number from RELATEDRECKEY when the
     * related record class is a work order class.
     */
    public void initValue() throws MXException, RemoteException
    {
        MboValue relatedRecWonum = getMboValue();
        MboRemote relatedRec = relatedRecWonum.getMbo();
        try
        {
            // Converts RELATEDRECCLASS to its internal WOCLASS value; when a value comes back, the
            // stored RELATEDRECKEY becomes the initial number. Any MXException here is ignored,
            // leaving the field without the copied key.
            String woClassMaxValue = getTranslator().toInternalString("WOCLASS", relatedRec.getString("relatedrecclass"));
            if (woClassMaxValue != null)
                relatedRecWonum.setValue(relatedRec.getString("relatedreckey"), 11L);
        }
        catch (MXException e) {}
        
    }
    
    /*
     * Override of validate method to exclude history work orders unless
     * they are allowed when Work Order ID is validated.
     */
    public void validate() throws MXException, RemoteException
    {
        ((RelatedRecord)getMboValue().getMbo()).canEdit();

        // History work orders are excluded unless mxe.app.workorder.allowHistoryWO parses to true.
        // A missing or empty property, or any exception while reading or parsing it, leaves them
        // excluded.
        boolean allowHistory = false;

        try
        {
            String allowHistoryStr = MXServer.getMXServer()
                    .getProperty("mxe.app.workorder.allowHistoryWO");

            if (allowHistoryStr != null && !allowHistoryStr.equals(""))
            {
                allowHistory = MXFormat.stringToBoolean(allowHistoryStr);
            }
        }
        catch (Exception ex)
        {
            allowHistory = false;
        }

        if (!allowHistory)
        {
            // The history criteria is set before the superclass validation runs, so it is in place
            // when that validation executes.
            setListCriteria("historyflag = :no");
        }

        super.validate();
    }

    /**
     * Getting the list of possible relWONum for this
     * @return list set of WOs with WOCLASS filter
     */
    public MboSetRemote getList() throws MXException, RemoteException
    {
        MboRemote relatedRec = getMboValue().getMbo();
        MboSetRemote woSet = super.getList();
        //check if we have to filter down the search in the workorder attribute
        if (!relatedRec.isNull("relatedrecwoclass"))
        {
            //extend the current relationship if it's defined, otherwise
            //filter by the work order class only.
            String where =  null;
            // When relatedrecwoclass has a value, the set's relationship R becomes R and woclass
            // =:1, or just woclass =:1 if there was none. The class is bound through SqlFormat as
            // a WORKORDER.WOCLASS value rather than joined into the text.
            String criteria = woSet.getRelationship();
            if (criteria != null && !criteria.equals(""))
            {                
                where = criteria + " and woclass =:1";
            }
            else
            {
                where = "woclass =:1";
            }
            SqlFormat sqf = new SqlFormat(getMboValue().getMbo().getUserInfo(), where);
            sqf.setObject(1, "WORKORDER", "WOCLASS", getMboValue("relatedrecwoclass").getString());          
            woSet.setRelationship(sqf.format());
        }
        // Tasks are excluded by a QBE on istask that uses the locale's display form of no; history
        // work orders are filtered the same way below, unless the property allows them.
        woSet.setQbe("istask", MXFormat.getDisplayNoValue(woSet.getUserInfo().getLocale()));
        boolean allowHistory = false;

        try
        {
            String allowHistoryStr = MXServer.getMXServer()
                    .getProperty("mxe.app.workorder.allowHistoryWO");

            if (allowHistoryStr != null && !allowHistoryStr.equals(""))
            {
                allowHistory = MXFormat.stringToBoolean(allowHistoryStr);
            }
        }
        catch (Exception ex)
        {
            allowHistory = false;
        }

        if (!allowHistory)
        {
            woSet.setQbe("historyflag", MXFormat.getDisplayNoValue(woSet.getUserInfo().getLocale()));
        }

        return woSet;
    }
    
    /**
     * Action method to verify whether RELATEDREC is valid or not
     */
    public void action() throws MXException, RemoteException
    {
        RelatedRecord relatedRec = (RelatedRecord)getMboValue().getMbo();
        String relatedrecWonum = relatedRec.getString("relatedrecwonum");
        // RELATEDRECKEY is set to the entered number before the three RelatedRecord checks run, in
        // this order, with the entered number, class and site.
        relatedRec.setValue("relatedreckey", relatedrecWonum, 11L);
        String recClass = relatedRec.getString("relatedrecwoclass");
        String recSite = relatedRec.getString("relatedrecsiteid");
        relatedRec.checkDuplicateRelatedRec(false, relatedrecWonum, recClass, recSite);
        relatedRec.checkOwnRelatedRec(relatedrecWonum, recClass, recSite);
         relatedRec.validateRelTkIdAndRelTkClass(false, relatedrecWonum, recClass, recSite);

        //Lookup fills things in via setValueFromLookup
        if (!smartFillOn)
        {
            MboSetRemote lookupSet = getMboSet();
            if (lookupSet.getMbo(0) != null && lookupSet.getMbo(1) == null)
            {
                //fill in the other three attributes when exactly one
                //work order matches the entered number
                MboRemote thisMbo = getMboValue().getMbo();
                // Only empty attributes are filled, so values already entered are kept; the fill
                // skips access checks.
                if (thisMbo.isNull("relatedrecsiteid"))
                    thisMbo.setValue("relatedrecsiteid", lookupSet.getMbo(0).getString("siteid"), NOACCESSCHECK);
    
                if (thisMbo.isNull("relatedrecorgid"))
                    thisMbo.setValue("relatedrecorgid", lookupSet.getMbo(0).getString("orgid"), NOACCESSCHECK);
    
                if (thisMbo.isNull("relatedrecwoclass"))
                    thisMbo.setValue("relatedrecwoclass", lookupSet.getMbo(0).getString("woclass"), NOACCESSCHECK);
            }
        }
    }

    /*
     * This method is overridden to return the application link appropriate to the 
     * value in RELATEDRECWOCLASS field.
     */
    public String[] getAppLink() throws MXException, RemoteException
    {
        // Both class lookups start from RELATEDRECCLASS, and a ticket class is tried before a work
        // order class; for example, a class mapped to CHANGE gives change. If relatedrecwoclass is
        // null or no mapping matches, all four work order apps are returned.
        Mbo mbo = getMboValue().getMbo();
        if (!mbo.isNull("relatedrecwoclass"))
        {
            String ticketClassMaxValue = TicketWOUtility.getInternalTicketClass(mbo, mbo.getString("relatedrecclass"));
            String workorderClassMaxValue = TicketWOUtility.getInternalWorkOrderClass(mbo,mbo.getString("relatedrecclass"));
            if (ticketClassMaxValue != null)
            {
                if (ticketClassMaxValue.equals("PROBLEM"))
                    return new String[]
                    { "problem" };
                else if (ticketClassMaxValue.equals("SR"))
                    return new String[]
                    { "sr" };
                else if (ticketClassMaxValue.equals("INCIDENT"))
                    return new String[]
                    { "incident" };
            }
            if(workorderClassMaxValue!=null)
            {
               if (workorderClassMaxValue.equals("WORKORDER"))
                return new String[]
                { "wotrack" }; 
               else if (workorderClassMaxValue.equals("CHANGE"))
                return new String[]
                { "change" };
               else if (workorderClassMaxValue.equals("RELEASE"))
                return new String[]
                { "release" };
               else if (workorderClassMaxValue.equals("ACTIVITY"))
                return new String[]
                { "activity" };
            }
        }
        return new String[]
        { "wotrack", "release", "change", "activity" };
    }
    
    /**
     * True only while setValueFromLookup runs the superclass fill; the finally block resets it
     * even if the fill throws.
     */
    boolean smartFillOn = false;

    public void setValueFromLookup(MboRemote sourceMbo) throws MXException,RemoteException
    {
        String objectName = sourceMbo.getName().toUpperCase();
        //for workorder Lookup
        if (sourceMbo.isBasedOn("WORKORDER") && !objectName.equalsIgnoreCase("WORKORDER"))
        { //this is for subclass of workorder - we want to do QBE for keys on the superclass
          // For a work order subclass, the key map is registered under the subclass's object name,
          // with the same four target and source attributes as the constructor.
          String[] target = new String[] { "relatedrecsiteid", "relatedrecorgid", "relatedrecwoclass","relatedrecwonum" };
            String[] source = new String[] { "siteid", "orgid", "woclass","wonum" };
            setKeyMap(objectName, target, source);
        }
        smartFillOn = true;
        try
        {
            super.setValueFromLookup(sourceMbo);
        }
        finally
        {
            smartFillOn = false;
        }
    }
}
