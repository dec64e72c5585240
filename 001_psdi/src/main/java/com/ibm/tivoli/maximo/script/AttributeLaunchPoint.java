/*
 * Connects one Mbo attribute to automation scripts. Each hook (init value, init access, validate,
 * action, list) first checks the cached launch point flag for its event. It then builds a context
 * map with the attribute value, its initial and previous values and the owning Mbo, runs the
 * script through the driver factory, and reads named keys back from the same map. setImplicts runs
 * after every script, so the key mappings and domain settings a script returns stay in fields and
 * shape later validate and setValueFromLookup calls. When no script applies, validate and getList
 * fall back to the adapter's own behaviour through BaseAttributeLP.
 */
package com.ibm.tivoli.maximo.script;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MaxType;

public class AttributeLaunchPoint {
    
    /**
     * The attribute whose events are scripted; it supplies the Mbo, the app and the current,
     * initial and previous values placed in every context.
     */
    private MboValue mboValue = null;
    /**
     * Adapter that owns this launch point; the super calls cast it to BaseAttributeLP, and domain
     * settings cast it to MAXTableDomain.
     */
    private MboValueAdapter mva = null;
    /**
     * Lowercased once here and used as the context key that carries the current value.
     */
    private String attrName;
    
    /**
     * Parallel arrays paired by index: src[i] on the lookup Mbo feeds tgt[i] on this Mbo. Both are
     * set only when a script returns srcKeys and targetKeys together, and they persist across
     * later script runs.
     */
    private String src[];
    private String tgt[];
    /**
     * Becomes true once a script sets a domain id or a relationship, and nothing here resets it;
     * it enables the domain fallback in validate.
     */
    private boolean allowSuperValidate = false;
    
    AttributeLaunchPoint(String scriptName, String launchPointName, MboValue mboValue, MboValueAdapter mva) {
        this.mboValue = mboValue;
        this.mva = mva;
        // Lowercasing keeps the context key consistent with the _initial and _previous keys built
        // in invokeScript.
        this.attrName = mboValue.getAttributeName().toLowerCase();
    }

    AttributeLaunchPoint(MboValue mboValue, MboValueAdapter mva) {
        this.mboValue = mboValue;
        this.mva = mva;
        this.attrName = mboValue.getAttributeName().toLowerCase();
    }
    
    /**
     * Domain settings returned by scripts are applied only when the adapter is a MAXTableDomain.
     */
    boolean isDomainEnabled() {
        return ( (Object)mva instanceof MAXTableDomain);
    }
    
    MboValue getMboValue() {
        return mboValue;
    }
    
    
    
    /**
     * Runs the init script and applies the value and lookup name it returns.
     * 
     * @throws MXException
     */
    public void initValue(String scriptName, String launchPointName)  throws MXException, RemoteException  {
        
        // A null script name skips the hook entirely, and the script runs only when its launch
        // point is flagged for init value.
        if(scriptName != null && ScriptCache.getInstance().getScriptInfo(scriptName).getLaunchPoint(launchPointName).isALPInit()) {
            Map<String, Object> context = this.invokeScript(null, scriptName, launchPointName);
            this.setImplicts(context);
            
            // The value is read only if the script put the key in the map, so a script that leaves
            // thisvalue out keeps the current value.
            if(context.containsKey("thisvalue")) {
                Object value = context.get("thisvalue");
                ScriptUtil.setValueForMaxType(value, mboValue, 11L);
            }
            
            if(context.containsKey("lookupname")) {
                String lookupName = (String)context.get("lookupname");
                
                // A null or empty lookup name leaves the attribute's existing lookup in place.
                if(lookupName!=null && !lookupName.isEmpty()) {
                    mboValue.setCustomLookupName(lookupName);
                }
            }
            
            context.clear();
        }
    }
    
    
    /**
     * Runs the init access script and applies the required, read-only
     * and hidden flags it returns.
     * 
     * @throws MXException
     */
    public void init(String scriptName, String launchPointName)  throws MXException, RemoteException {
        
        // Runs only for launch points flagged for init access (required, read-only, hidden).
        if(scriptName != null && ScriptCache.getInstance().getScriptInfo(scriptName).getLaunchPoint(launchPointName).isALPInitAR()) {
            Map<String, Object> context = this.invokeScript(null, scriptName, launchPointName);
            this.setImplicts(context);
            
            if(context.containsKey("thisvalue_required")) {
                Object value = context.get("thisvalue_required");
                // Any non-Boolean result is ignored, so a script must return a true boolean for
                // the flag to change.
                if(value instanceof Boolean) {
                    this.mboValue.setRequired((boolean)value);
                }
            }
            if(context.containsKey("thisvalue_readonly")) {
                Object value = context.get("thisvalue_readonly");
                if(value instanceof Boolean) {
                    this.mboValue.setReadOnly((boolean)value);
                }
            }
            if(context.containsKey("thisvalue_hidden")) {
                Object value = context.get("thisvalue_hidden");
                if(value instanceof Boolean) {
                    this.mboValue.setHidden((boolean)value);
                }
            }
            context.clear();
       }
    }
    
    
    /**
     * Runs the validation script; without one, falls back to the domain
     * validation once a domain or relationship has been set.
     * 
     * @throws MXException
     */
    public void validate(String scriptName, String launchPointName) throws MXException, RemoteException {
        
        // A validation script takes priority over the domain check, which then does not run.
        if(scriptName!= null && ScriptCache.getInstance().getScriptInfo(scriptName).getLaunchPoint(launchPointName).isALPValidate()) {
            Map<String, Object> context = this.invokeScript(null, scriptName, launchPointName);
            this.setImplicts(context);
            
            context.clear();
       }
        else if(allowSuperValidate) {
            this.superValidate();
        }
    }
    
    /**
     * Runs the action script of a value change.
     * 
     * @throws MXException
     */
    public void action(String scriptName, String launchPointName) throws MXException, RemoteException {
        // Only the script's side effects and the implicit settings matter here, because nothing
        // else is read from the context.
        if(scriptName != null && ScriptCache.getInstance().getScriptInfo(scriptName).getLaunchPoint(launchPointName).isALPAction()) {
            Map<String, Object> context = this.invokeScript(null, scriptName, launchPointName);
            this.setImplicts(context);
            
            context.clear();
       }
    }
    
    
    /**
     * Call super on getList()
     * @throws MXException
     */
    public MboSetRemote superGetList() throws MXException, RemoteException {
        // Throws ClassCastException unless the adapter is a BaseAttributeLP.
        return ((BaseAttributeLP)mva).superGetList();
    }
    
    
    /**
     * Call super on validate()
     * @throws MXException
     */
    public void superValidate() throws MXException, RemoteException {
        ((BaseAttributeLP)mva).superValidate();
    }
    
    /**
     * This returns the Lookup MBO Set
     * 
     * @throws MXException
     */
    public MboSetRemote getList(String scriptName, String launchPointName) throws MXException, RemoteException {
        
        if(scriptName!=null && ScriptCache.getInstance().getScriptInfo(scriptName).getLaunchPoint(launchPointName).isALPList()) {
            // The lookup name and app link are seeded before invokeScript adds the standard keys,
            // so the script can read them.
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("lookupname", mboValue.getLookupName());
            context.put("applink", mboValue.getAppLink());
            context = this.invokeScript(context, scriptName, launchPointName);
            this.setImplicts(context);
            
            // A script that supplies its own set replaces the default list, which is returned
            // unchanged.
            if(context.containsKey("listMboSet")) {
                return (MboSetRemote)context.get("listMboSet");
            }
            
            context.clear();
            // A list script that returns no set still gets the adapter's default list, after any
            // domain settings it returned have been applied.
            return this.superGetList();
            
        } else {
           return this.superGetList();
        }
        
        
    }
    
    
    /**
     * Copies the source key attributes of the selected lookup Mbo into the
     * mapped target attributes.
     */
    public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
        // Nothing is copied until a script has set both key arrays.
        if(src!=null && tgt!=null) {
            int i = 0;
            for(String sAttr :src) {
                // Pairs stop at the shorter array; for example src [a,b,c] and tgt [x,y] copy a
                // into x and b into y and skip c.
                if(i >= tgt.length) {
                    break;
                }
                // The source Mbo must be an Mbo instance for the cast, and the raw MaxType is
                // copied, not a converted Java value.
                this.getMboValue().getMbo().setValue(tgt[i], ((Mbo)sourceMbo).getMboValue(sAttr).getMaxType(), 2L);
                i++;
            }
            
        }
    }
    

    /**
     * Reads the implicit keys a script may leave in the context and stores or applies them; every
     * hook calls it after its script runs.
     */
    void setImplicts(Map<String,Object> context) {
        
        if(context.containsKey("srcKeys") && context.containsKey("targetKeys")) {
            
            Object tempArray = context.get("srcKeys");
            
            // A List (as scripting languages often return) is converted element by element with
            // toString, while anything else is cast directly to String[].
            if(tempArray instanceof List) {
                src = new String[((List)tempArray).size()];
                int i = 0;
                for(Object o  : (List)tempArray) {
                    src[i] = o.toString();
                    i++;
                }
                
            } else {
                src = (String[])context.get("srcKeys"); 
            }
            
            
            tempArray = context.get("targetKeys");
            if(tempArray instanceof List) {
                tgt = new String[((List)tempArray).size()];
                int i = 0;
                for(Object o  : (List)tempArray) {
                    tgt[i] = o.toString();
                    i++;
                }
                
            } else {
                tgt = (String[])context.get("targetKeys"); 
            }
            
        }
        
        // All of the following settings are skipped when the adapter is not a MAXTableDomain.
        if(isDomainEnabled()) {
            //apply the domain settings returned by the script
            if(context.containsKey("domainid")) {
                ((MAXTableDomain)mva).setDomainId((String)context.get("domainid"));
                
                //it has domain set
                this.allowSuperValidate = true;
                
            }
            
            // Target keys are passed first; the arrays may come from an earlier script run,
            // because the fields persist.
            if(src!=null && tgt!=null) {
                
                ((MAXTableDomain)mva).setLookupKeyMapInOrder(tgt, src);
                
                
            }
            
            // The object and where clause must both be present, and either one alone is ignored.
            if(context.containsKey("relationObject") && context.containsKey("relationWhere")){
                ((MAXTableDomain)mva).setRelationship((String)context.get("relationObject"), (String)context.get("relationWhere"));
                
                //it has domain set
                this.allowSuperValidate = true;
            }
            
            // The list criteria and order keys are applied independently of each other.
            if(context.containsKey("listWhere")) {
                ((MAXTableDomain)mva).setListCriteria((String)context.get("listWhere"));
            }
            
            if(context.containsKey("listOrder")) {
                ((MAXTableDomain)mva).setListOrderBy((String)context.get("listOrder"));
            }
            
            // The error group and key are applied only as a pair.
            if(context.containsKey("listErrorGroup") && context.containsKey("listErrorKey")) {
                ((MAXTableDomain)mva).setErrorMessage((String)context.get("listErrorGroup"), (String)context.get("listErrorKey"));
            }
            
            
        }
        
    }
    
    
    /**
     * Adds <attr>_initial and <attr>_previous to the map before the shared keys; a null context
     * gets a fresh map.
     */
    Map<String,Object> invokeScript(Map<String,Object>context,  String scriptName, String launchPointName) throws MXException, RemoteException {
        
        if(context==null) {
            context = new HashMap<String,Object>();
        }
        
        Object initalValue  = this.getInitialValue();
        Object prevValue = this.getPreviousValue();
        
        context.put(this.getMboValue().getAttributeName().toLowerCase()+"_initial", initalValue);
        context.put(this.getMboValue().getAttributeName().toLowerCase()+"_previous", prevValue);
        return this.invokeScriptInternal(context, scriptName, launchPointName);
    }
    /**
     * The script reads and writes this same map, so the returned map is what the hooks inspect;
     * keys such as mbo or mboattr overwrite any caller-seeded entries of the same name.
     */
    Map<String,Object> invokeScriptInternal(Map<String,Object>context,  String scriptName, String launchPointName) throws MXException, RemoteException {
        
        if(context==null) {
            context = new HashMap<String,Object>();
        }
        
        context.put("mbovalue",this.getMboValue());
        context.put("mbo", this.getMboValue().getMbo());
        context.put("app",this.getMboValue().getMbo().getThisMboSet().getApp());
        context.put("mboattr", this.attrName);
        context.put("scriptName", scriptName);
        context.put("launchPoint", launchPointName);
        context.put("mboname", this.getMboValue().getMbo().getName());
        
        // A null attribute is passed as null rather than as a converted MaxType value.
        if(getMboValue().isNull()) {
            context.put(this.attrName, null);
           
        } else {
            context.put(this.attrName, ScriptUtil.getValueFromMaxType(this.getMboValue().getMaxType()));
            
        }
        
        // The driver is chosen by script name and runs synchronously, so results are in the map
        // when this returns.
        ScriptDriverFactory.getInstance().getScriptDriver(scriptName).runScript(scriptName, context);
        return context;
    }
    
    
    
    /**
     * The dictionary default is looked up before the null check, even when no initial value
     * exists.
     */
    Object getInitialValue() throws MXException, RemoteException  {
        //the current initial value
        MaxType maxType = this.getMboValue().getInitialValue();
        
        String defaultValue = MXServer.getMXServer().getMaximoDD().getMboSetInfo(this.getMboValue().getMbo().getName()).getAttribute(this.attrName).getDefaultValue();
        
        
        if(maxType == null) {
            return (Object)null;
        }
        
        //a boolean attribute without a value falls back to the dictionary default
        if(maxType.getType() == 12 && maxType.isNull()) {
            // The default string is parsed with the user's locale into a Boolean.
            return (Boolean)MXFormat.stringToBoolean(defaultValue, this.getMboValue().getMbo().getUserInfo().getLocale());
        }
        
        return ScriptUtil.getValueFromMaxType(maxType);
   }
    
    /**
     * Unlike getInitialValue, this returns null before looking up the dictionary default.
     */
    Object getPreviousValue() throws MXException, RemoteException  {
        //the previous value
        MaxType maxType = this.getMboValue().getPreviousValue();
        
        if(maxType == null) {
            return (Object)null;
        }
        
        String defaultValue = MXServer.getMXServer().getMaximoDD().getMboSetInfo(this.getMboValue().getMbo().getName()).getAttribute(this.attrName).getDefaultValue();
              
        //a boolean attribute without a value falls back to the dictionary default
        if(maxType.getType() == 12 && maxType.isNull()) {
            // The previous value falls back to the dictionary default in the same way.
            return (Boolean)MXFormat.stringToBoolean(defaultValue, this.getMboValue().getMbo().getUserInfo().getLocale());
        }
        
        return ScriptUtil.getValueFromMaxType(maxType);
   }
    
}
