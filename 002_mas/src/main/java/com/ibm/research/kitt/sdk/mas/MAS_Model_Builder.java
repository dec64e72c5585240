package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Map;

import lombok.NonNull;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds MAS model entries on top of the KITT builder. Types are concepts given a MAS classifier
 * with c(). Instances are typed with a(). References between types use creference and references
 * between instances use ireference. Every method returns this builder so calls can be chained.
 */
public class MAS_Model_Builder extends KITT_Model_Builder<MAS_Model_Builder> {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright Example Corp. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    private static final Logger logger = LoggerFactory.getLogger(MAS_Model_Builder.class);

    /**
	 * Constructor for MAS Model Builder
	 * 
	 * @param mas_core - a MAS_Core instance
	 */
    public MAS_Model_Builder(MAS_Core mas_core) {
        super(mas_core);
    }
    
    public MAS_Core getAPI() {
        // The only constructor passes a MAS_Core to super, so api holds a MAS_Core for the cast.
        return (MAS_Core) api;
    }

    public MAS_Model_Builder load_MAS_Core() {
        return super.load("MAS_Core", ModelFormat.yaml);
    }
    
    public MAS_Model_Builder load_MAM_Model() {
        return super.load("MAM_Model", ModelFormat.yaml);
    }
    
    
    /**
	 * Define a MAS Asset Type
	 * 
	 * @param id - Unique ID of the Asset type
	 * @return    this builder
	 */
    public MAS_Model_Builder asset_type(@NonNull final String id) {
        return concept(id).c(MAS_Entry_Type.Asset.mas_type());
    }
    
    public MAS_Model_Builder asset_type_del(@NonNull final String id) {
        return asset_type(id).delete();
    }
    
    public MAS_Model_Builder asset(@NonNull final String id, @Nullable final String entryType) {
        // A non-null entryType replaces the default Asset type, so an asset can be typed with an
        // id defined through asset_type.
        return instance(id).a(entryType != null ? entryType : MAS_Entry_Type.Asset.mas_type());
    }
    
    public MAS_Model_Builder asset_del(@NonNull final String id) {
        // Deletion re-addresses the entry by id with the default Asset type, not with any
        // entryType it was created with.
        return asset(id, null).delete();
    }
    
    
    /**
	 * Define a MAS Location Type
	 * 
	 * @param id - Unique ID of the Location type
	 * @return    this builder
	 */
    public MAS_Model_Builder location_type(@NonNull final String id) {
        return concept(id).c(MAS_Entry_Type.Location.mas_type());
    }
    
    public MAS_Model_Builder location_type_del(@NonNull final String id) {
        return location_type(id).delete();
    }
    
    /**
	 * Define a MAS Workorder Type
	 * 
	 * @param id - Unique ID of the Workorder type
	 * @return    this builder
	 */
    public MAS_Model_Builder workorder_type(@NonNull final String id) {
        return concept(id).c(MAS_Entry_Type.Workorder.mas_type());
    }
    
    public MAS_Model_Builder workorder_type_del(@NonNull final String id) {
        return workorder_type(id).delete();
    }
    
    
    
    public MAS_Model_Builder mas_unit_of_measure(@NonNull final String unitOfMeasureKey, @NonNull final String measureUnitID) {
    	// The key becomes the concept id and measureUnitID is stored as its name.
    	return concept(unitOfMeasureKey).c(MAS_Entry_Type.UnitOfMeasure.mas_type()).name(measureUnitID);
    }
    
    public MAS_Model_Builder mas_unit_of_measure_del(@NonNull final String unitOfMeasureKey) {
    	// Unlike the other type deletions, no MAS classifier is attached before delete.
    	return concept(unitOfMeasureKey).delete();
    }
    
    
    
    public MAS_Model_Builder location(@NonNull final String id, @Nullable final String entryType) {
        return instance(id).a(entryType != null ? entryType : MAS_Entry_Type.Location.mas_type());
    }
    
    public MAS_Model_Builder location_del(@NonNull final String id) {
        return location(id, null).delete();
    }
    
    /**
	 * Define a MAS Device Type
	 * 
	 * @param id - Unique ID of the Device type
	 * @return    this builder
	 */
    public MAS_Model_Builder device_type(@NonNull final String id) {
        return concept(id).c(MAS_Entry_Type.Device.mas_type());
    }
    
    public MAS_Model_Builder device_type_del(@NonNull final String id) {
        return device_type(id).delete();
    }
    
    public MAS_Model_Builder device(@NonNull final String id, @Nullable final String entryType) {
        return instance(id).a(entryType != null ? entryType : MAS_Entry_Type.Device.mas_type());
    }
    
    public MAS_Model_Builder device_del(@NonNull final String id) {
        return device(id, null).delete();
    }
    
    public MAS_Model_Builder organization(@NonNull final String id) {
        return instance(id).a(MAS_Entry_Type.Organization.mas_type());
    }
    
    public MAS_Model_Builder organization_del(@NonNull final String id) {
        return organization(id).delete();
    }
    
    public MAS_Model_Builder site(@NonNull final String id) {
        return instance(id).a(MAS_Entry_Type.Site.mas_type());
    }
    
    public MAS_Model_Builder site_del(@NonNull final String id) {
        return site(id).delete();
    }
    
    public MAS_Model_Builder location_system(@NonNull final String id) {
        return instance(id).a(MAS_Entry_Type.Location_System.mas_type());
    }
    
    public MAS_Model_Builder location_system_del(@NonNull final String id) {
        return location_system(id).delete();
    }
    
    
    
    public MAS_Model_Builder data_type(@NonNull final String id, final @Nullable String dataType) {
        // A non-null dataType replaces the default Data classifier, so a metric type can be
        // narrowed to a specific data kind.
        return concept(id).c(dataType != null ? dataType : MAS_Entry_Type.Data.mas_type());
    }
    
    public MAS_Model_Builder data_type_del(@NonNull final String id) {
        return data_type(id, null).delete();
    }
    
    
    public MAS_Model_Builder data(@NonNull final String id, final @Nullable String entryType) {
        return instance(id).a(entryType != null ? entryType : MAS_Entry_Type.Data.mas_type());
    }
    
    public MAS_Model_Builder data_del(@NonNull final String id) {
        return data(id, null).delete();
    }
    
    
    
    public MAS_Model_Builder alert_type(@NonNull final String id) {
        return concept(id).c(MAS_Entry_Type.Alert.mas_type());
    }
    
    public MAS_Model_Builder alert_type_del(@NonNull final String id) {
        return alert_type(id).delete();
    }
    
    
    public MAS_Model_Builder alert(@NonNull final String id, @Nullable final String entryType) {
        return instance(id).a(entryType != null ? entryType : MAS_Entry_Type.Alert.mas_type());
    }
    
    public MAS_Model_Builder alert_del(@NonNull final String id) {
        return alert(id, null).delete();
    }
    
    
    
    public MAS_Model_Builder workorder(@NonNull final String id, @Nullable final String entryType) {
        return instance(id).a(entryType != null ? entryType : MAS_Entry_Type.Workorder.mas_type());
    }
    
    public MAS_Model_Builder workorder_del(@NonNull final String id) {
        return workorder(id, null).delete();
    }
    
    
    
    public MAS_Model_Builder ticket(@NonNull final String id) {
        return instance(id).a(MAS_Entry_Type.Ticket.mas_type());
    }
    
    public MAS_Model_Builder ticket_del(@NonNull final String id) {
        return ticket(id).delete();
    }
    
    
    
    public MAS_Model_Builder dashboard(@NonNull final String id) {
        return instance(id).a(MAS_Entry_Type.Dashboard.mas_type());
    }
    
    public MAS_Model_Builder dashboard_del(@NonNull final String id) {
        return dashboard(id).a(MAS_Entry_Type.Dashboard.mas_type()).delete();
    }
    
    
    
    public MAS_Model_Builder hasDataType(@NonNull final String src, @NonNull final String tgt) {
        return creference(src, MAS_Reference_Type.hasDataType.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasDataType() {
        return creference(MAS_Reference_Type.hasDataType.mas_type());
    }
    
    public MAS_Model_Builder hasAlertType(@NonNull final String src, @NonNull final String tgt) {
        return creference(src, MAS_Reference_Type.hasAlertType.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasAlertType() {
        return creference(MAS_Reference_Type.hasAlertType.mas_type());
    }
    
    public MAS_Model_Builder relates(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.relates.mas_type(), tgt);
    }
    
    public MAS_Model_Builder relates() {
        return ireference(MAS_Reference_Type.relates.mas_type());
    }
    
    public MAS_Model_Builder hasPart(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.hasPart.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasPart() {
        return ireference(MAS_Reference_Type.hasPart.mas_type());
    }
    
    public MAS_Model_Builder hasData(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.hasData.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasData() {
        return ireference(MAS_Reference_Type.hasData.mas_type());
    }
    
    public MAS_Model_Builder uses(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.uses.mas_type(), tgt);
    }
    
    public MAS_Model_Builder uses() {
        return ireference(MAS_Reference_Type.uses.mas_type());
    }
    
    public MAS_Model_Builder hasAsset(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.hasAsset.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasAsset() {
        return ireference(MAS_Reference_Type.hasAsset.mas_type());
    }
    
    public MAS_Model_Builder hasLocation(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.hasLocation.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasAlert() {
        return ireference(MAS_Reference_Type.hasAlert.mas_type());
    }
    
    public MAS_Model_Builder hasAlert(@NonNull final String src, @NonNull final String tgt) {
        return ireference(src, MAS_Reference_Type.hasAlert.mas_type(), tgt);
    }
    
    public MAS_Model_Builder hasLocation() {
        return ireference(MAS_Reference_Type.hasLocation.mas_type());
    }
    
    
    /**
	 * Add Asset Type
	 * 
	 * @param assetTypeKey - Unique key of the Asset type
	 * @param name - The human readable Asset Type Name 
	 * @return           this builder
	 */
    public MAS_Model_Builder mas_asset_type(@NonNull final String assetTypeKey, @Nullable final String name) {
        return asset_type(assetTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_asset_type_del(@NonNull final String assetTypeKey) {
        return asset_type_del(assetTypeKey);
    }
    
    
    /**
	 * Add Location Type
	 * 
	 * @param locTypeKey - The key of the Location Type
	 * @param name - The human readable name of the location type
	 * @return     this builder
	 */
    public MAS_Model_Builder mas_location_type(@NonNull final String locTypeKey, @Nullable final String name) {
        return location_type(locTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_location_type_del(@NonNull final String locTypeKey) {
        return location_type_del(locTypeKey);
    }
    
    /**
	 * Add Alert Type
	 * 
	 * @return this builder
	 * 
	 * @param parentTypeKey - Parent Type (i.e. Asset or Location Type)
	 * @param alertTypeKey - The key of the Alert Type
	 * @param name - The human readable name of the alert type
	 */
    public MAS_Model_Builder mas_alert_type(@Nullable final String parentTypeKey, @NonNull final String alertTypeKey, @Nullable final String name) {
        
        // A null parent only defines the alert type. Otherwise the parent type also gets a
        // hasAlertType reference to it.
        if(parentTypeKey != null) {
            this.hasAlertType(parentTypeKey, alertTypeKey);
        }
        // The alert type entry is defined last, so name() acts on it and not on the reference.
        return alert_type(alertTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_alert_type_del(@NonNull final String alertTypeKey) {
        return alert_type_del(alertTypeKey);
    }
    
    
    
    public MAS_Model_Builder mas_workorder_type(@NonNull final String workorderKey, @Nullable final String name) {
        return workorder_type(workorderKey).name(name);
    }
    
    public MAS_Model_Builder mas_workorder_type_del(@NonNull final String workorderKey) {
        return workorder_type_del(workorderKey);
    }
    

    
    /**
	 * Add Asset Meter Type 
	 * 
	 * @return this builder
	 * 
	 * @param meterTypeKey
	 * @param name - The human readable name of the meter type
	 * @param meterTypeUID
	 */
    public MAS_Model_Builder mas_meter_type(@NonNull final String meterTypeKey, @Nullable final String name, @Nullable String meterTypeUID) {
        if(meterTypeUID != null) {
            // The Maximo key joins a fixed prefix with the UID, e.g. UID "42" gives
            // "mxapimeter~meterid~42". Without a UID no Maximo key is set.
            return data_type(meterTypeKey, null).maximo_key("mxapimeter~meterid~"+meterTypeUID, true).name(name);
        }
        return data_type(meterTypeKey, null).name(name);
    }
    
    
    public MAS_Model_Builder mas_meter_type_del(@NonNull final String meterTypeKey) {
        return data_type_del(meterTypeKey);
    }
    
    
    /**
	 * Add Metric Type
	 * 
	 * @return this builder
	 * 
	 * @param parentTypeKey
	 * @param metricTypeKey
	 * @param datatype
	 * @param name - The human readable name of the metric type
	 */
    public MAS_Model_Builder mas_metric_type(@Nullable final String parentTypeKey, @NonNull final String metricTypeKey, @Nullable final String datatype, @Nullable final String name) {
        // A null parent only defines the metric type. Otherwise the parent type gets a hasDataType
        // reference to it.
        if(parentTypeKey != null) {
            this.hasDataType(parentTypeKey, metricTypeKey);
        }
        return data_type(metricTypeKey, datatype).name(name);
    }
    
  /**
	 * Add Metric Type to Existing Entity
	 * 
	 * @return this builder
	 * 
	 * @param parentTypeKey - entity type id
	 * @param parentTypeName - human readable entity type name
	 * @param metricTypeKey
	 * @param datatype
	 * @param name - The human readable name of the metric type
	 * @param dataItem - the properties set on the metric type
	 * @param series_key_template - the template for the series key
	 * */ 
    public MAS_Model_Builder add_metric_type_to_existing_entity_type(@Nullable final String parentTypeKey, @Nullable final String parentTypeName, 
    		@NonNull final String metricTypeKey, 
    		@Nullable final MAS_Entry_Type datatype,
    		@Nullable final String name, 
    		@NonNull final JsonObject dataItem, 
    		@NonNull final String series_key_template) {
    	// The metric type is defined and dataItem is set on it before any instances are created. A
    	// null datatype falls back to the default Data classifier.
    	this.mas_metric_type(parentTypeKey, metricTypeKey, datatype == null ? null : datatype.mas_type(), name).set_p(dataItem);
    	
		boolean CREATE_DATA_WITH_REASONER = false;
    	if(CREATE_DATA_WITH_REASONER) {
    		((MAS_Reasoning_Builder) api.reasoner()).search().I(parentTypeKey).hasData().create().I(metricTypeKey).create().build().count();
    	} else { 
    		// one metric per existing instance of the parent type
    		JsonArray qr = api.query().instance().a(parentTypeKey).rtrn().id().name().build().list();
        	for(Object dev: qr.getList()) {
        		// List entries can come back as raw Maps. Wrapping them lets both shapes go
        		// through the JsonObject branch, and any other entry is skipped.
        		if(dev instanceof Map) {
        			dev = new JsonObject((Map)dev);
        		}
        		if(dev instanceof JsonObject) {
        			JsonObject devobj = (JsonObject) dev;
            		String dd_device_ins_id = devobj.getString("id");
        			// When an instance has no name, its id is used, so the series key below always
        			// gets a value.
        			String mam_deviceid = devobj.getString("name", dd_device_ins_id); // default to device id if name not defined
            		
        			String metricKey = MAS_Entry_Type.compute_metric_key(datatype, name, dd_device_ins_id);
        			
            		// Links the instance to the new metric with hasData and types the metric with
            		// metricTypeKey.
            		mas_metric(dd_device_ins_id, metricKey, metricTypeKey, name);
            		
            		// The series key is only written when a parent type name is given. Every
            		// "<INSTANCEID>" in the template is replaced with the instance name, e.g.
            		// "dev/<INSTANCEID>/temp" with name "Pump3" gives "dev/Pump3/temp".
            		if(parentTypeName != null) {
            			// Placed right after mas_metric, whose last step is data(metricKey, ...),
            			// so the series key goes with this instance's metric entry.
            			series_key(series_key_template.replace("<INSTANCEID>", mam_deviceid), true);
            		}
            		
            		// Flushed once per instance, so each instance's metric and series key are
            		// written before the next instance is processed.
            		flush();
        		}
        	}
    	}
		return this;
	}
    
    
    public MAS_Model_Builder mas_metric_type_del(@NonNull final String metricTypeKey) {
        return data_type_del(metricTypeKey);
    }
    
    
    /**
	 * Add Organization
	 * 
	 * @return    this builder
	 * 
	 * @param orgKey
	 * @param name - The human readable name of the organization
	 * @param orgUID - The Maximo organization id, or null for no REST binding
	 */
    public MAS_Model_Builder mas_organization(@NonNull final String orgKey, @Nullable final String name, @Nullable String orgUID) {
        if(orgUID != null) {
            // The organization key in Maximo is prefix plus UID, e.g. "ORG1" gives
            // "mxapiorganization~organizationid~ORG1".
            return organization(orgKey).maximo_key("mxapiorganization~organizationid~"+orgUID, true).name(name);
        }
        return organization(orgKey).name(name);
    }
    
    public MAS_Model_Builder mas_organization_del(@NonNull final String orgKey) {
        return organization_del(orgKey);
    }
    
    
    /**
	 * Add Site
	 * 
	 * @return    this builder
	 * 
	 * @param siteKey
	 * @param orgKey
	 * @param name - The human readable name of the site
	 * @param siteUID - The Maximo site id, or null for no REST binding
	 */
    public MAS_Model_Builder mas_site(@NonNull final String siteKey, @NonNull final String orgKey, @Nullable final String name, @Nullable String siteUID) {
        // The organization gets a hasPart reference to the site. The site entry is defined after
        // it, so maximo_key() and name() act on the site.
        this.hasPart(orgKey, siteKey);
        
        if(siteUID != null) {
            return site(siteKey).maximo_key("sitedetails~siteuid~"+siteUID, true).name(name);
        }
        return site(siteKey).name(name);
    }

    
    public MAS_Model_Builder mas_site_del(@NonNull final String siteKey) {
        return site_del(siteKey);
    }
    
    
    /**
	 * Add Asset
	 * 
	 * @return    this builder
	 * 
	 * @param assetKey
	 * @param siteKey
	 * @param assetTypeKey
	 * @param name - The human readable name of the asset
	 * @param assetUID - The Maximo asset id, or null for no REST binding
	 */
    public MAS_Model_Builder mas_asset(@NonNull final String assetKey, @NonNull final String siteKey, 
            @Nullable final String assetTypeKey, @Nullable final String name, 
            @Nullable String assetUID) {
        
        // The parent-to-child direction is site hasPart asset. A null assetTypeKey gives the
        // default Asset type.
        this.hasPart(siteKey, assetKey);
        
        if(assetUID != null) {
            return asset(assetKey, assetTypeKey).maximo_key("mxapiasset~assetuid~"+assetUID, true).name(name);
        }
        return asset(assetKey, assetTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_asset_del(@NonNull final String assetKey) {
        return asset_del(assetKey);
    }
    
    /**
	 * Add Location System
	 * 
	 * @return    this builder
	 * 
	 * @param locSystemKey
	 * @param siteKey
	 * @param name - The human readable name of the location system
	 * @param locsystemUID - The Maximo locsystem id, or null for no REST binding
	 */    
    public MAS_Model_Builder mas_location_system(final @NonNull String locSystemKey, final @NonNull String siteKey, 
            final @Nullable String name, final @Nullable String locsystemUID) {
        // The site gets a hasPart reference to the location system before the location system
        // entry is defined.
        this.hasPart(siteKey, locSystemKey);
        
        if(locsystemUID != null) {
            return location_system(locSystemKey).maximo_key("mxapilocsystem~locsystemid~"+locsystemUID, true).name(name);
        }
        return location_system(locSystemKey).name(name);
    }
        
    
    public MAS_Model_Builder mas_location_system_del(final @NonNull String locSystemKey) {
        return location_system_del(locSystemKey);
    }
    
    
    /**
	 * Add Location
	 * 
	 * @return    this builder
	 * 
	 * @param locationKey
	 * @param siteKey
	 * @param locTypeKey
	 * @param locSystemKey
	 * @param locationUID - The Maximo location id, or null for no REST binding
	 */
    public MAS_Model_Builder mas_location(@NonNull final String locationKey, final @NonNull String siteKey,
            final @NonNull String locTypeKey, 
            final @NonNull String locSystemKey, final @Nullable String name, final @Nullable String locationUID) {
        // The location system is linked to the location, and that reference is tagged with the
        // system key as a property with an empty value. The overload below then adds the site link
        // and the location entry.
        this.hasPart(locSystemKey, locationKey).p(locSystemKey, "");
        return mas_location(locationKey, siteKey, locTypeKey, name, locationUID);
    }
    
    public MAS_Model_Builder mas_location(@NonNull final String locationKey, final @NonNull String siteKey,
            final @NonNull String locTypeKey,
            final @Nullable String name, final @Nullable String locationUID) {
        
        // The site gets a hasPart reference to the location. locTypeKey is passed on as the
        // location's type, and null falls back to the default Location type.
        this.hasPart(siteKey, locationKey);
        if(locationUID != null) {
            return location(locationKey, locTypeKey).maximo_key("mxapioperloc~locationsid~"+locationUID, true).name(name);
        }
        return location(locationKey, locTypeKey).name(name);
    }
        
    
    public MAS_Model_Builder mas_location_del(final @NonNull String locationKey) {
        return location_del(locationKey);
    }
    
    
    /**
	 * Add Alert
	 * 
	 * @return    this builder
	 * 
	 * @param parentKey
	 * @param alertKey
	 * @param alertTypeKey
	 * @param name - The human readable name of the alert
	 */
    public MAS_Model_Builder mas_alert(@Nullable final String parentKey, @NonNull final String alertKey, 
            @Nullable final String alertTypeKey, @Nullable final String name) {
        
        if(parentKey != null) {
            // A null parent leaves the alert unattached. Otherwise the parent gets a hasAlert
            // reference to it.
            this.hasAlert(parentKey, alertKey);
        }
        
        // A null alertTypeKey gives the default Alert type.
        return alert(alertKey, alertTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_alert_del(final @NonNull String alertKey) {
        return alert_del(alertKey);
    }
    
    
    /**
	 * Add Asset Meter
	 * 
	 * @return    this builder
	 * 
	 * @param assetMeterKey
	 * @param assetKey
	 * @param meterTypeKey
	 * @param name - The human readable name of the asset meter
	 * @param assetmeterUID - The Maximo asset meter id, or null for no REST binding
	 */
    public MAS_Model_Builder mas_asset_meter(@NonNull final String assetMeterKey, @NonNull final String assetKey, 
            @NonNull final String meterTypeKey, final @Nullable String name, final @Nullable String assetmeterUID) {
        
        // The asset gets a hasData reference to the meter. The meter is a data instance typed with
        // meterTypeKey.
        this.hasData(assetKey, assetMeterKey);
        
        if(assetmeterUID != null) {
            return data(assetMeterKey, meterTypeKey).maximo_key("mxapiassetmeter~assetmeterid~"+assetmeterUID, true).name(name);
        }
        return data(assetMeterKey, meterTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_asset_meter_del(final @NonNull String assetMeterKey) {
        return data_del(assetMeterKey);
    }
    
    
    public MAS_Model_Builder mas_metric(final @Nullable String parentKey, final @NonNull String metricKey, 
            final @NonNull String metricTypeKey, final @Nullable String name) {
        
        // Same message lombok's @NonNull check produces. parentKey may be null, and then the
        // metric is created without a hasData link.
        if(metricKey == null) {
            throw new NullPointerException("metricKey is marked non-null but is null");
        }

        if(metricTypeKey == null) {
            throw new NullPointerException("metricTypeKey is marked non-null but is null");
        }
        
        if(parentKey != null) {
            this.hasData(parentKey, metricKey);
        }
        
        // The metric entry is defined last, so chained calls such as series_key act on it.
        return data(metricKey, metricTypeKey).name(name);
    }
    
    public MAS_Model_Builder add_single_metric_to_entity(final @NonNull String parentKey, 
    		@Nullable final String parentName,
    		@Nullable final String parentTypeName,
            final @NonNull String metricKey, 
            final @NonNull String singleMetricTypeKey, 
            final @Nullable String datatype, 
            final @Nullable String name,
            @NonNull final JsonObject dataItem, 
            @NonNull String series_key) {
    	// The single-use metric type and its dataItem properties are set first. mas_metric then
    	// creates the instance and the parent's hasData link.
    	this.data_type(singleMetricTypeKey, datatype).name(name).set_p(dataItem);
        this.mas_metric(parentKey, metricKey, singleMetricTypeKey, name);

        // The series key is written only when both parent type name and parent name are given. It
        // is used as passed and no template substitution is done.
        if((parentTypeName != null) && (parentName != null)) {
            this.series_key(series_key, true);
        }
    	return this;
    }

    public MAS_Model_Builder mas_metric_del(final @NonNull String metricKey) {
        return data_del(metricKey);
    }
    
    
    
    /**
	 * Add Location Meter
	 * 
	 * @return    this builder
	 * 
	 * @param locationMeterKey
	 * @param locationKey
	 * @param meterTypeKey
	 * @param name - The human readable name of the location meter
	 * @param locationmeterUID - The Maximo location meter id, or null for no REST binding
	 */
    public MAS_Model_Builder mas_location_meter(@NonNull final String locationMeterKey, @NonNull final String locationKey, 
            @NonNull final String meterTypeKey, final @Nullable String name,
            final @Nullable String locationmeterUID) {
        
        // The location gets a hasData reference to the meter. With a UID, the meter is also bound
        // to its Maximo key.
        this.hasData(locationKey, locationMeterKey);
        
        if(locationmeterUID != null) {
            return data(locationMeterKey, meterTypeKey).maximo_key("mxapilocationmeter~locationmeterid~"+locationmeterUID, true).name(name);
        }
        
        return data(locationMeterKey, meterTypeKey).name(name);
    }
    
    
    public MAS_Model_Builder mas_location_meter_del(final @NonNull String locationMeterKey) {
        return data_del(locationMeterKey);
    }
    
    /* REFERENCES */
    
    
    public MAS_Model_Builder mas_locationHasLocation(@NonNull final String locKey1, @NonNull final String locKey2) {
    	// Without a location system this is a plain hasPart between the two locations.
    	return mas_locationHasLocation(locKey1, locKey2, null);
    }
    
    public MAS_Model_Builder mas_orgHasSite(@NonNull final String orgKey, @NonNull final String siteKey) {
        return this.hasPart(orgKey, siteKey);
    }

    
    public MAS_Model_Builder mas_siteHasAsset(@NonNull final String siteKey, @NonNull final String assetKey) {
        return this.hasPart(siteKey, assetKey);
    }
    
    
    public MAS_Model_Builder mas_siteHasLocation(@NonNull final String siteKey, @NonNull final String locationKey) {
        return this.hasPart(siteKey, locationKey);
    }
    
    
    public MAS_Model_Builder mas_siteHasLocationSystem(@NonNull final String siteKey, @NonNull final String locSystemKey) {
        return this.hasPart(siteKey, locSystemKey);
    }
    
    
    public MAS_Model_Builder mas_assetHasMeter(@NonNull final String assetKey, @NonNull final String assetMeterKey) {
        return this.hasData(assetKey,  assetMeterKey);
    }

    
    public MAS_Model_Builder mas_locationHasMeter(@NonNull final String locationKey, @NonNull final String locationMeterKey) {
        return this.hasData(locationKey,  locationMeterKey);
    }    
    
    
    public MAS_Model_Builder mas_locationHasAsset(@NonNull final String locationKey, @NonNull final String assetKey) {
        return this.hasPart(locationKey,  assetKey);
    }
    
    
    public MAS_Model_Builder mas_assetHasAsset(@NonNull final String assetKey1, @NonNull final String assetKey2) {
        return this.hasPart(assetKey1,  assetKey2);
    }
    
    
    /**
     * With a null system, only the parent-child hasPart is added. With a system, each location is
     * first linked from the system, and the location-to-location reference carries the system key
     * as a property.
     */
    public MAS_Model_Builder mas_locationHasLocation(@NonNull final String locationKey1, @NonNull final String locationKey2, @Nullable final String locSystemKey) {
        if(locSystemKey == null) {
            return this.hasPart(locationKey1,  locationKey2);
        } else {
            this.hasPart(locSystemKey, locationKey1).p(locSystemKey, "");
            this.hasPart(locSystemKey, locationKey2).p(locSystemKey, "");
            // Three references are written: system to location1, system to location2, and
            // location1 to location2. Each is tagged with the system key.
            return this.hasPart(locationKey1,  locationKey2).p(locSystemKey, "");
        }
    }
    

    public MAS_Model_Builder mas_systemHasLocation(@NonNull final String locSystemKey, @NonNull final String locationKey) {
        // The empty-value property named after the system marks this reference as belonging to
        // that system.
        return this.hasPart(locSystemKey,  locationKey).p(locSystemKey, "");
    }
    
    
    /**
	 * Add a child location to a parent location, optionally qualified with a location system.
	 * 
	 * @return    this builder
	 * 
	 * @param parentKey
	 * @param childKey
	 * @param locSystemKey - optional system, or null to omit
	 */    
    public MAS_Model_Builder mas_locationHasPart(final @NonNull String parentKey, final @NonNull String childKey, @Nullable final String locSystemKey) {
        // Only references made with a system carry the system-key property. Without one, the
        // hasPart is left untagged.
        if(locSystemKey != null) {
            return this.hasPart(parentKey,  childKey).p(locSystemKey, "");
        } else {
        return this.hasPart(parentKey,  childKey);
        }
    }
    

    public MAS_Model_Builder mas_removeSystemFromLocRef(@NonNull final String locationKey1, @NonNull final String locationKey2, @NonNull final String locSystemKey) {
        // Re-addresses the same hasPart reference and sets the system property to null. The
        // tagging methods use an empty string for it instead.
        return this.hasPart(locationKey1,  locationKey2).p(locSystemKey, null);
    }
    
    
    
}
