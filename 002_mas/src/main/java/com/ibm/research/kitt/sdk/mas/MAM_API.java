package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.yaml.snakeyaml.serializer.SerializerException;

/**
 * This class implements the basic capabilities required for the MAM API.
 */
public class MAM_API extends MAS_Core {

    public static final String COPYRIGHT =
            "\n\n"
            + "Licensed Materials - Property of Example Corp\n"
            + "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
            + "(C) Copyright Example Corp. 2021 All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public enum EntityType {
        Device,
        Asset,
        Location
    }

    /**
     * The logger is named after MAS_Core, so this class logs under that category.
     */
    private static final Logger logger = LoggerFactory.getLogger(MAS_Core.class);
    final static HashMap<String,MAS_Core> tenants = new HashMap<>();
    private static final String IOS_PREFIX = "iot_";
    private static final String STATUS = "p/status";
    /**
     * Controls whether data item attributes are copied into metric concepts and whether instance
     * dimension values are written.
     */
    public boolean add_attributes = true;

    /**
     * Default constructor
     *
     * @param url The server URL string
     */
    public MAM_API(@NonNull String url) {
        super(url);
    }

    /**
     * Constructor
     *
     * @param url The server URL string
     * @param debug Debug level
     */
    public MAM_API(@NonNull String url, int debug) {
        super(url, debug);
    }

    /**
     * Create a MAS connector for the MAS server located at URL
     *
     * @param url Server API URL
     * @return A connector to the server
     */
    public static MAM_API init(@NonNull @NotNull String url) {
        // Connectors from init always start with debug level 0.
        return new MAM_API(url, 0);
    }
    public static MAM_API tenant_connect(@NonNull @NotNull String url, @NonNull @NotNull String usr, @NonNull @NotNull String pwd,
                                         @NonNull @NotNull String tenant_id) {
        return MAM_API.tenant_connect(init(url), usr, pwd, tenant_id);
    }

    public static MAM_API tenant_connect(@NonNull @NotNull String url, @NonNull @NotNull String usr, @NonNull @NotNull String pwd,
                              @NonNull @NotNull String tenant_id, @Nullable String graphID) {
        return (MAM_API) MAM_API.tenant_connect(init(url), usr, pwd, tenant_id, graphID);
    }

    public static MAM_API tenant_connect(@NonNull @NotNull MAM_API api, @NonNull @NotNull String usr, @NonNull @NotNull String pwd,
                                         @NonNull @NotNull String tenant_id) {
        return (MAM_API) MAS_Core.tenant_connect(api, usr, pwd, tenant_id, null);
    }

    public static MAM_API tenant_add_new(@NonNull @NotNull String url, @NonNull @NotNull String usr, @NonNull @NotNull String pwd,
                                         @NonNull @NotNull  String tenant_id, @Nullable List<String> templates) {
        // Without explicit templates the tenant gets the MAS_Core and MAM_Model templates.
        if (templates == null)
            templates = new JsonArray().add("MAS_Core").add("MAM_Model").getList();
        MAS_Core api = MAS_Core.tenant_add_new(init(url), usr, pwd, tenant_id, templates);
        if (api == null)
            return null;
        // Alerts live in their own persistent graph. A failure here returns null rather than a
        // connector without that graph.
        if (!api.graph_add("MAS_Monitor_Alerts")
                || !api.graph_option("PERSISTENCE", true)) {
            logger.warn("tenant_add_new(): Could not create MAS_Monitor_Alerts");
            return null;
        }
        // The Alert concept must exist in the alerts graph before alert_add or alerts_add can
        // create instances there.
        if (!api.builder()
                .concept(MAS_Entry_Type.Alert.mas_type())
                .send())
            return null;
        // Leaves MAS_Core as the current graph, the one every non-alert method of this class
        // expects.
        api.graph_set("MAS_Core");
        return (MAM_API) api;
    }

    /**
     * Generate a Model Builder to create an Entity Type
     *
     * @param entity_type_definition The Entity Type definition
     * @param mb An existing Model Builder
     * @return The Model Builder for this Entity Type
     */
    public MAS_Model_Builder device_type(@NonNull @NotNull JsonObject entity_type_definition, @Nullable MAS_Model_Builder mb) {
        if (mb==null)
            mb = builder();

        // get entity name and create entityTypeId
        String deviceTypeName = entity_type_definition.getString("name");

        // All metrics below are linked to this key, and the type concept itself is declared under
        // it at 203.
        String deviceTypeDDID = MAS_Entry_Type.compute_device_type_key(deviceTypeName);

        // get all data items
        JsonArray dataItems = entity_type_definition.getJsonArray("dataItemDto");

        // create description
        JsonObject p = new JsonObject();

        // The definition is stored without its data items. entity_type_get rebuilds dataItemDto
        // from the dimensions and metric concepts, and works on a copy so the caller's object is
        // left alone.
        JsonObject def = entity_type_definition.copy();
        def.remove("dataItemDto");
        p.put("MAM_DEFINITION", def);

        if (dataItems!=null) {
            for (Object dim : dataItems.getList()) {
                // Null entries are skipped. Maps, which vertx may keep inside a JsonArray, are
                // wrapped so both forms are read the same way.
                if (dim == null)
                    continue;
                if (dim instanceof Map)
                    dim = new JsonObject((Map)dim);
                if (!(dim instanceof JsonObject))
                    throw new SerializerException("'dataItemDto' not an array of objects");
                JsonObject dataItem = (JsonObject) dim;
                String dataName = dataItem.getString("name");
                String dataColumnType = dataItem.getString("columnType");
                // Locale.ROOT keeps the upper-casing independent of the JVM locale, so "metric"
                // matches in every locale.
                String dataType = dataItem.getString("type").toUpperCase(Locale.ROOT);
                switch (dataType) {
                    case "DIMENSION":
                        // Dimensions without a column type are not stored. The id columns are not
                        // stored either, because create_device_instances_sub reads them as the
                        // instance identity.
                        if ((dataColumnType == null) || dataName.equalsIgnoreCase("deviceid") || dataName.equalsIgnoreCase("entity_id"))
                            break;
                        String dataColumnName = dataItem.getString("columnName");
                        JsonObject dimtype;
                        if ("NUMBER".equals(dataColumnType))
                            dimtype = new JsonObject().put("type", "number").put("description", dataColumnName);
                        else if ("LITERAL".equals(dataColumnType))
                            dimtype = new JsonObject().put("type", "string").put("description", dataColumnName);
                        else if ("TIMESTAMP".equals(dataColumnType))
                            dimtype = new JsonObject().put("type", "string").put("format", "date-time").put("description", dataColumnName);
                        else if ("BOOLEAN".equals(dataColumnType))
                            dimtype = new JsonObject().put("type", "boolean").put("description", dataColumnName);
                        else {
                            throw new SerializerException("entity_type(): Unknown 'columnType': " + dataColumnType);
                        }
                        if (dataItem.containsKey("defaultValue"))
                            dimtype.put("default", dataItem.getValue("defaultValue"));
                        // Dimension specs are stored on the type under "^mam_<name>". Instances
                        // store the values under "mam_<name>", and get_data_item_from_attribute
                        // reads both prefixes back.
                        p.put("^mam_" + dataName, dimtype);
                        break;
                    case "METRIC":
                    case "DERIVED_METRIC":
                        // create metric
                        MAS_Entry_Type datatype = MAS_Entry_Type.Data;
                        // A metric without a column type stays the generic Data type.
                        // del_metric_type_from_entity_type falls back to the same type, so the
                        // keys match.
                        if (dataColumnType==null) {
                            // keep the generic data type
                        }
                        else if ("NUMBER".equals(dataColumnType))
                            datatype = MAS_Entry_Type.Data_Numeric;
                        else if ("LITERAL".equals(dataColumnType))
                            datatype = MAS_Entry_Type.Data_Categoric;
                        else if ("TIMESTAMP".equals(dataColumnType))
                            datatype = MAS_Entry_Type.Data_Temporal;
                        else if ("BOOLEAN".equals(dataColumnType))
                            datatype = MAS_Entry_Type.Data_Logical;
                        else {
                            throw new SerializerException("entity_type(): Unknown 'columnType': " + dataColumnType);
                        }
                        String entityTypeMetricKey = MAS_Entry_Type.compute_metric_type_key(deviceTypeName, dataName, datatype);
                        mb.concept(entityTypeMetricKey)
                                .name(dataName)
                                .c(datatype.mas_type());
                        // With add_attributes, the whole data item becomes the metric concept's
                        // properties. create_device_instances_sub later reads name, columnType,
                        // type and sourceTableName from there, and entity_type_get returns them as
                        // data items.
                        if (add_attributes)
                            mb.set_p(dataItem);
                        mb.creference(deviceTypeDDID, MAS_Reference_Type.hasDataType.mas_type(), entityTypeMetricKey);
                        break;
                    default:
                        throw new SerializerException("entity_type(): 'dataItemDto' 'type' " + dataType + " not supported");
                }
            }
        }

        // Metric concepts and references are queued before the type itself. The builder is flushed
        // but not sent, so the caller must send it, possibly together with
        // create_device_instances_sub.
        mb.device_type(deviceTypeDDID);
        mb.set_p(p)
                .name(deviceTypeName)
                .flush();

        return mb;
    }

    /**
     * Update a metadata label of an existing Device Type
     *
     * @param entityTypeKey The Device Tyype id
     * @param dimension The metadata label
     * @param dimensionColumnType The metadata type
     * @param value The default value
     * @param replace Whether to set even if the label already has a value
     * @return TRUE if successful
     */
    public boolean entity_type_update_dimension(@NonNull @NotNull String entityTypeKey, @NonNull @NotNull String dimension, String dimensionColumnType, @Nullable String value, boolean replace) {
        JsonObject val;

        // A null value writes a null spec for the dimension whatever the column type. An unknown
        // column type with a value throws before anything is sent.
        if (value == null)
            val = null;
        else if ("NUMBER".equals(dimensionColumnType))
            val = new JsonObject().put("type", "number").put("description", dimension).put("default", value);
        else if ("LITERAL".equals(dimensionColumnType))
            val = new JsonObject().put("type", "string").put("description", dimension).put("default", value);
        else if ("TIMESTAMP".equals(dimensionColumnType))
            val = new JsonObject().put("type", "string").put("format", "date-time").put("description", dimension)
                    .put("default", value);
        else if ("BOOLEAN".equals(dimensionColumnType))
            val = new JsonObject().put("type", "boolean").put("description", dimension).put("default", value);
        else {
            throw new SerializerException("entity_type_update_dimension(): Unknown 'dimensionColumnType': " + dimensionColumnType);
        }

        boolean succ = builder()
                .concept(entityTypeKey)
                .p("^mam_" + dimension, val)
                .send();
        if (!succ)
            return false;

        KITT_Reasoning_Builder r;
        // With replace, every instance of the type gets the value. Otherwise only instances
        // lacking the "mam_" property get it, so existing values survive.
        if (replace)
            r = reasoner().search()
                    .I(entityTypeKey)
                    .v("a").build()
                    .set("a", "p/" + "mam_" + dimension, value).build();
        else
            r = reasoner().search()
                    .I(entityTypeKey)
                    .v("a").filter_not_exist("p/" + "mam_" + dimension).build()
                    .set("a", "p/" + "mam_" + dimension, value).build();
        // The update runs as a side effect of list(). Its result is not checked, so true only
        // reflects the type update.
        r.list();

        return true;
    }

    /**
     * Update the status metadata label of an existing Device Type
     *
     * @param entityTypeKey The Device Tyype id
     * @param newStatus The new status
     * @return TRUE if successful
     */
    public boolean device_type_update_status(@NonNull @NotNull String entityTypeKey, @NonNull @NotNull String newStatus) {

        // The type keeps its status inside MAM_DEFINITION, while instances keep it under p/status.
        // That instance field is the one the counting and hierarchy queries filter on for
        // "ACTIVE".
        boolean succ = builder()
                .concept(entityTypeKey)
                .p("MAM_DEFINITION/status", newStatus)
                .send();
        if (!succ)
            return false;

        KITT_Reasoning_Builder r = reasoner().search()
                .I(entityTypeKey)
                .v("a").build()
                .set("a", STATUS, newStatus).build();
        r.list();

        return true;
    }

    /**
     * Delete an entity type
     *
     * @param entityTypeName The Device Tyype Name
     * @param entityType The entity type
     * @param delete_data Whether to delete the associated data
     * @return TRUE if successful
     */
    public boolean entity_type_del(@NonNull @NotNull String entityTypeName, @NonNull @NotNull EntityType entityType, boolean delete_data) {
        MAS_Model_Builder mb = builder();

        String entityTypeKey = null;

        if (entityType.equals(EntityType.Device)) {
            entityTypeKey = MAS_Entry_Type.compute_device_type_key(entityTypeName);
        }else if (entityType.equals(EntityType.Asset)) {
            entityTypeKey = MAS_Entry_Type.compute_asset_type_key(entityTypeName);
        }else if (entityType.equals(EntityType.Location)){
            entityTypeKey = MAS_Entry_Type.compute_location_type_key(entityTypeName);
        }

        // delete metrics
        if (delete_data) {
            List<String> tgts = query()
                    .hasDataType()
                    .src(entityTypeKey)
                    .build()
                    .list_k("tgt");
            for (String tgt : tgts)
                mb.data_type(tgt, null).delete();
        }

        // delete the entity type
        mb.concept(entityTypeKey).delete();

        return mb.send();
    }

    /**
     * Get data items associated with an Entity Type
     *
     * @param prop The Entity Type container
     * @return The data items associated with the type
     */
    public JsonArray get_data_item_from_attribute(JsonObject prop) {
        JsonArray dataItems = new JsonArray();

        // create all dimensions
        for (Map.Entry<String, Object> kv : prop.getMap().entrySet()) {
            // Only keys with the "mam_" or "^mam_" prefix are dimensions. Values that are not
            // objects, such as plain instance values, are skipped.
            if (!kv.getKey().startsWith("^mam_") && !kv.getKey().startsWith("mam_"))
                continue;
            Object val = kv.getValue();
            if (val instanceof Map)
                val = new JsonObject((Map) val);
            if (!(val instanceof JsonObject))
                continue;
            JsonObject v = (JsonObject) val;
            JsonObject dp = new JsonObject();
            // "mam_" is 4 characters and "^mam_" is 5. For example "^mam_color" yields the name
            // "color".
            if (kv.getKey().startsWith("mam_"))
                dp.put("name", kv.getKey().substring(4));
            else
                dp.put("name", kv.getKey().substring(5));
            dp.put("type", "DIMENSION");
            dp.put("columnName", v.getString("description"));
            String jstype = v.getString("type");
            // Maps the stored schema type back to the column type used in device_type. A type
            // outside these four still yields an item, but without columnType.
            if ("number".equals(jstype))
                dp.put("columnType", "NUMBER");
            else if ("string".equals(jstype) && "date-time".equals(v.getString("format")))
                dp.put("columnType", "TIMESTAMP");
            else if ("string".equals(jstype))
                dp.put("columnType", "LITERAL");
            else if ("boolean".equals(jstype))
                dp.put("columnType", "BOOLEAN");
            dataItems.add(dp);
        }
        return dataItems;
    }

    /**
     * Get an Entity Type
     *
     * @param entityTypeName The Entity Tyype Name
     * @param entityType The entity type
     * @return The Entity Type
     */
    public JsonObject entity_type_get(@NonNull @NotNull String entityTypeName, @NonNull @NotNull EntityType entityType) {
        String entityTypeKey = null;

        if (entityType.equals(EntityType.Device)) {
            entityTypeKey = MAS_Entry_Type.compute_device_type_key(entityTypeName);
        }else if (entityType.equals(EntityType.Asset)) {
            entityTypeKey = MAS_Entry_Type.compute_asset_type_key(entityTypeName);
        }else if (entityType.equals(EntityType.Location)){
            entityTypeKey = MAS_Entry_Type.compute_location_type_key(entityTypeName);
        }

        // query the entity type
        JsonObject atype = query()
                .concept()
                .id(entityTypeKey)
                .build()
                .get();
        // An unknown type gives null. A type without MAM_DEFINITION also gives null, even when it
        // has data items.
        if (atype==null)
            return null;
        JsonObject prop = atype.getJsonObject("p", null);
        JsonObject def = (prop != null)?prop.getJsonObject("MAM_DEFINITION", null):null;
        JsonArray dataItems = new JsonArray();
        if (debug>0) {
            if (prop == null)
                logger.debug("entity_type_get(): p is missing");
            if (def == null)
                logger.debug("entity_type_get(): MAM_DEFINITION is missing");
        }

        if (prop != null) {
            dataItems = get_data_item_from_attribute(prop);

            // get all metrics
            JsonArray data = query()
                    .hasDataType()
                    .src(entityTypeKey)
                    .rtrn().tgt().p()
                    .build()
                    .list();
            for (Object dat : data.getList()) {
                if (dat instanceof Map)
                    dat = new JsonObject((Map) dat);
                JsonObject datO = (JsonObject) dat;
                // Rows without a target are skipped, and so are targets without properties. Each
                // remaining metric concept's properties become one data item.
                if (!datO.containsKey("tgt"))
                    continue;
                JsonObject tgt_dat = query()
                        .concept()
                        .id(datO.getString("tgt"))
                        .build()
                        .get();
                if (tgt_dat == null || tgt_dat.getValue("p", null) == null)
                    continue;

                dataItems.add(tgt_dat.containsKey("p") ? tgt_dat.getJsonObject("p") : new JsonObject());
            }
        }

        if (def != null)
            def.put("dataItemDto", dataItems);
        return def;
    }

    /**
     * Add a metric to an Asset instance
     *
     * @param newMetricTypeName The metric type
     * @param newMetricDatatype The metric datatype
     * @param entityInstanceName The Asset instance name
     * @param siteId The site id of the Asset
     * @param entityTypeName The metric entity type name
     * @param entityType The metric entity type
     * @param dataItem The parameter of the metric
     * @param series_key The unique forward topic of the metric
     * @return TRUE if successful
     */
    public boolean add_single_metric_to_entity(@Nullable String newMetricTypeName,  @NonNull @NotNull String newMetricDatatype, @NonNull @NotNull String entityInstanceName,
                                               @Nullable String siteId, @NonNull @NotNull String entityTypeName, @NonNull @NotNull EntityType entityType,
                                               @NonNull @NotNull JsonObject dataItem,  @NonNull @NotNull String series_key) {
        MAS_Model_Builder mb = builder();

        String entityInstanceKey = null;
        // Device instance keys depend on the type name, while asset and location keys depend on
        // the site id.
        if (entityType.equals(EntityType.Device)) {
            entityInstanceKey = MAS_Entry_Type.compute_device_key(entityTypeName, entityInstanceName);
        }else if (entityType.equals(EntityType.Asset)) {
            entityInstanceKey = MAS_Entry_Type.compute_asset_key(entityInstanceName, siteId);
        }else if (entityType.equals(EntityType.Location)) {
            entityInstanceKey = MAS_Entry_Type.compute_location_key(entityInstanceName, siteId);
        }

        // An unknown datatype throws before anything is queued, so nothing is sent.
        MAS_Entry_Type datatype;
        if ("NUMBER".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Numeric;
        else if ("LITERAL".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Categoric;
        else if ("TIMESTAMP".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Temporal;
        else if ("BOOLEAN".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Logical;
        else {
            throw new SerializerException("add_single_metric_to_entity(): Unknown 'new_metric_datatype': " + newMetricDatatype);
        }
        // The same datatype, name and instance key must be used in
        // del_single_metric_type_from_entity to find this metric again.
        String data_ins_id = MAS_Entry_Type.compute_metric_key(datatype, newMetricTypeName, entityInstanceKey);
        String entityTypeMetricKey = MAS_Entry_Type.compute_single_metric_type_key(datatype, newMetricTypeName, entityInstanceKey);

        mb.add_single_metric_to_entity(entityInstanceKey, entityInstanceName, entityTypeName, data_ins_id,
                entityTypeMetricKey, datatype.mas_type(), newMetricTypeName, dataItem, series_key);

        return mb.send();
    }

    /**
     * Add a metric to an Entity Type
     *
     * @param newMetricTypeName The metric type
     * @param newMetricDatatype The metric datatype
     * @param entityTypeName The metric entity type name
     * @param entityType The metric entity type
     * @param dataItem The parameter of the metric
     * @param series_key_template The template for the unique forward topic of the metric instances
     * @return TRUE if successful
     */
    public boolean add_metric_type_to_existing_entity_type(@Nullable String newMetricTypeName,  @NonNull @NotNull String newMetricDatatype, @NonNull @NotNull String entityTypeName,
                                                           @NonNull @NotNull EntityType entityType, @NonNull @NotNull JsonObject dataItem,  @NonNull @NotNull String series_key_template) {
        MAS_Model_Builder mb = builder();

        String entityTypeKey = null;
        if (entityType.equals(EntityType.Device))
            entityTypeKey = MAS_Entry_Type.compute_device_type_key(entityTypeName);
        else if (entityType.equals(EntityType.Asset))
            entityTypeKey = MAS_Entry_Type.compute_asset_type_key(entityTypeName);
        else if (entityType.equals(EntityType.Location))
            entityTypeKey = MAS_Entry_Type.compute_location_type_key(entityTypeName);

        MAS_Entry_Type datatype;
        if ("NUMBER".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Numeric;
        else if ("LITERAL".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Categoric;
        else if ("TIMESTAMP".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Temporal;
        else if ("BOOLEAN".equals(newMetricDatatype))
            datatype = MAS_Entry_Type.Data_Logical;
        else {
            throw new SerializerException("add_metric_type_to_existing_entity_type(): Unknown 'new_metric_datatype': " + newMetricDatatype);
        }
        String entityTypeMetricKey = MAS_Entry_Type.compute_metric_type_key(entityTypeName, newMetricTypeName, datatype);
        return mb.add_metric_type_to_existing_entity_type(entityTypeKey, entityTypeName, entityTypeMetricKey, datatype,
            newMetricTypeName, dataItem, series_key_template).send();
    }

    /**
     * Count data points of an entity instance
     *
     * @param entityInstanceKey The instance key
     * @param systemId The system of part links to follow
     * @param hierarchical Whether to count for children nodes too
     * @return A map with key/values the metric type and counts of data points
     */
    public Map<String,Integer> query_count_data_per_entity(@NonNull @NotNull String entityInstanceKey, @Nullable String systemId, boolean hierarchical) {
        Map<String,Integer> cnt;
        JsonArray res;
        KITT_Reasoning_Builder r = reasoner().search().node()
            .id(entityInstanceKey)
            .filter_equal(STATUS, "ACTIVE")
            .hasData()
            .data()
                .v("d")
        .build();
        // Each row returns the data type with a count of data ids per type. Keys come back in
        // brackets, for example "[T]", and are stripped before summing.
        r.query.put("return", new JsonArray()
            .add("d.a")
            .add("$d.a~$d.a/$COUNT/$d.id/id=d.id"));
        res = r.list();
        cnt = new HashMap<>();
        if ((res!=null) && !res.isEmpty()) {
            for (Object o : res.getList()) {
                if (o instanceof Map)
                    o = new JsonObject((Map) o);
                if (!(o instanceof JsonObject))
                    continue;
                JsonObject oj = (JsonObject) o;
                for (String k : oj.fieldNames())
                    cnt.merge(k.replace("[", "").replace("]", ""), oj.getJsonObject(k).getInteger("$COUNT",0), (a, b) -> a + b);
            }
        }

        // Adds data of active parts 1 to DEFAULT_DEPTH links below the instance.
        if (hierarchical) {
            MAS_Reasoning_Builder_Search r0 = reasoner().search().node()
                .id(entityInstanceKey)
                .filter_equal(STATUS, "ACTIVE")
                .hasPart()
                .multi(1, DEFAULT_DEPTH);
            // With a system id, the part chain is restricted by that system's property and one
            // more part link follows it. This query therefore reaches only parts at least two
            // links down.
            if (systemId!=null)
                r0.filter_exist("p/" + systemId).node()
                .hasPart();
            r = r0.node()
                .filter_equal(STATUS, "ACTIVE")
                .hasData()
                .data()
                    .v("d")
                    .build();
            r.query.put("return", new JsonArray()
                .add("d.a")
                .add("$d.a~$d.a/$COUNT/$d.id/id=d.id"));
            res = r.list();
            if ((res!=null) && !res.isEmpty()) {
                for (Object o : res.getList()) {
                    if (o instanceof Map)
                        o = new JsonObject((Map) o);
                    if (!(o instanceof JsonObject))
                        continue;
                    JsonObject oj = (JsonObject) o;
                    for (String k : oj.fieldNames())
                        cnt.merge(k.replace("[", "").replace("]", ""), oj.getJsonObject(k).getInteger("$COUNT",0), (a, b) -> a + b);
                }
            }
        }

        // With a system id, this third query adds the data of direct parts, which the query above
        // no longer reaches.
        if (hierarchical && (systemId!=null)) {
            MAS_Reasoning_Builder_Search r0 = reasoner().search().node()
                .id(entityInstanceKey)
                .filter_equal(STATUS, "ACTIVE")
                .hasPart();
            r = r0.node()
                .filter_equal(STATUS, "ACTIVE")
                .hasData()
                .data()
                    .v("d")
                    .build();
            r.query.put("return", new JsonArray()
                .add("d.a")
                .add("$d.a~$d.a/$COUNT/$d.id/id=d.id"));
            res = r.list();
            if ((res!=null) && !res.isEmpty()) {
                for (Object o : res.getList()) {
                    if (o instanceof Map)
                        o = new JsonObject((Map) o);
                    if (!(o instanceof JsonObject))
                        continue;
                    JsonObject oj = (JsonObject) o;
                    for (String k : oj.fieldNames())
                        cnt.merge(k.replace("[", "").replace("]", ""), oj.getJsonObject(k).getInteger("$COUNT",0), (a, b) -> a + b);
                }
            }
        }

        return cnt;
    }
    @Deprecated
    public Map<String,Integer> query_count_data_per_entity_alt(@NonNull @NotNull String entityInstanceKey) {
        Map<String,Integer> cnt;
        JsonArray res;
        KITT_Reasoning_Builder r = reasoner().search().node()
            .v("_n")
            .id(entityInstanceKey)
            .hasPart()
            .multi(0, DEFAULT_DEPTH)
                .node()
            .hasData()
            .multi(0, DEFAULT_DEPTH)
                .data()
                    .v("d0")
                    .go("_n")
                .hasData()
                .multi(0, DEFAULT_DEPTH)
                    .data()
                        .v("d1")
        .build();
        r.query.put("return", new JsonArray()
            .add("d0.a")
            .add("$d0.a~$d0.a/$COUNT/$d0.id/id=d0.id")
            .add("d1.a")
            .add("$d1.a~$d1.a/$COUNT/$d1.id/id=d1.id"));
        res = r.list();
        cnt = new HashMap<>();
        if ((res!=null) && !res.isEmpty()) {
            for (Object o : res.getList()) {
                if (o instanceof Map)
                    o = new JsonObject((Map) o);
                if (!(o instanceof JsonObject))
                    continue;
                JsonObject oj = (JsonObject) o;
                // Unlike the main method, a repeated key keeps the last count rather than the sum.
                for (String k : oj.fieldNames())
                    cnt.put(k.replace("[", "").replace("]", ""), oj.getJsonObject(k).getInteger("$COUNT",0));
            }
        }
        return cnt;
    }

    /**
     * Count data points of an entity instance
     *
     * @param entityInstanceName The instance name
     * @param siteId The site id of the Asset
     * @param systemId The system of part links to follow
     * @param entityTypeName The metric entity type name
     * @param entityType The metric entity type
     * @return A map with key/values the metric type and counts of data points
     */
    public Map<String,Integer> query_count_data_per_entity(@NonNull @NotNull String entityInstanceName, @Nullable String siteId, @Nullable String systemId, @NonNull @NotNull String entityTypeName, @NonNull @NotNull EntityType entityType) {

        // Devices count only their own data. Assets and locations also count their parts, so they
        // need the site id to build their key.
        switch (entityType) {
            case Device:
                String eid = MAS_Entry_Type.compute_device_key(entityTypeName, entityInstanceName);
                return query_count_data_per_entity(eid, systemId, false);
            case Asset:
                if (siteId==null)
                    throw new SerializerException("query_count_data_per_entity(): Site id not defined");
                eid = MAS_Entry_Type.compute_asset_key(entityInstanceName, siteId);
                return query_count_data_per_entity(eid, systemId, true);
            case Location:
                if (siteId==null)
                    throw new SerializerException("query_count_data_per_entity(): Site id not defined");
                eid = MAS_Entry_Type.compute_location_key(entityInstanceName, siteId);
                return query_count_data_per_entity(eid, systemId, true);
        }
        // Every current EntityType value returns above.
        return null;
    }

    /**
     * Delete a metric type from an Entity Type
     *
     * @param metricTypeName The metric type
     * @param metricDatatype The metric datatype
     * @param entityTypeName The metric entity type name
     * @param entityType The metric entity type
     * @return TRUE if successful
     */
    public boolean del_metric_type_from_entity_type(@NonNull @NotNull String metricTypeName,  @NonNull @NotNull String metricDatatype, @NonNull @NotNull String entityTypeName,
                                                    @NonNull @NotNull EntityType entityType) {
        String metric_type_id;
        // An unrecognised datatype falls back to the generic Data type instead of throwing.
        if ("NUMBER".equals(metricDatatype))
            metric_type_id = MAS_Entry_Type.compute_metric_type_key(entityTypeName, metricTypeName, MAS_Entry_Type.Data_Numeric);
        else if ("LITERAL".equals(metricDatatype))
            metric_type_id = MAS_Entry_Type.compute_metric_type_key(entityTypeName, metricTypeName, MAS_Entry_Type.Data_Categoric);
        else if ("TIMESTAMP".equals(metricDatatype))
            metric_type_id = MAS_Entry_Type.compute_metric_type_key(entityTypeName, metricTypeName, MAS_Entry_Type.Data_Temporal);
        else if ("BOOLEAN".equals(metricDatatype))
            metric_type_id = MAS_Entry_Type.compute_metric_type_key(entityTypeName, metricTypeName, MAS_Entry_Type.Data_Logical);
        else
            metric_type_id = MAS_Entry_Type.compute_metric_type_key(entityTypeName, metricTypeName, MAS_Entry_Type.Data);

        return builder().C(metric_type_id)
            .delete()
            .send();
    }

    /**
     * Delete a metric from an Asset instance
     *
     * @param metricTypeName The metric type
     * @param metricDatatype The metric datatype
     * @param entityInstanceKey The metric entity instance
     * @return TRUE if successful
     */
    public boolean del_single_metric_type_from_entity(@NonNull @NotNull String metricTypeName,  @NonNull @NotNull String metricDatatype, @NonNull @NotNull String entityInstanceKey) {
        MAS_Entry_Type datatype;
        if ("NUMBER".equals(metricDatatype))
            datatype = MAS_Entry_Type.Data_Numeric;
        else if ("LITERAL".equals(metricDatatype))
            datatype = MAS_Entry_Type.Data_Categoric;
        else if ("TIMESTAMP".equals(metricDatatype))
            datatype = MAS_Entry_Type.Data_Temporal;
        else if ("BOOLEAN".equals(metricDatatype))
            datatype = MAS_Entry_Type.Data_Logical;
        else {
            throw new SerializerException("Unknown 'del_single_metric_type_from_entity': " + metricDatatype);
        }

        // This must match the key built in add_single_metric_to_entity for the same datatype, name
        // and instance.
        String entityTypeMetricKey = MAS_Entry_Type.compute_single_metric_type_key(datatype, metricTypeName, entityInstanceKey);
        return  builder().C(entityTypeMetricKey)
            .delete()
            .send();
    }

    /**
     * Create a list of Entity Instances for a device type
     *
     * @param deviceTypeName The device type id
     * @param deviceTypeUUID The device type UUID
     * @param device_list_metadata A list of Entity Instance specification, which would hold for example:
     * ```json
     * [
     *   {
     *     "deviceid": "device65",
     *     "COOLERILEVEL": 20.000000,
     *     "ENGINEOILPERCENT": 33.000000,
     *     "CHARGINGSYSTEMVOLTS": 66.000000
     *   },
     *   {
     *     "deviceid": "device66",
     *     "COOLERILEVEL": 30.000000,
     *     "ENGINEOILPERCENT": 11.000000,
     *     "CHARGINGSYSTEMVOLTS": 22.000000
     *   }
     * ]
     * ```
     * For each item it would create a Device instance
     * @return True if successful
     */
    public boolean create_device_instances(@NonNull @NotNull String deviceTypeName, @NonNull @NotNull String deviceTypeUUID, @NonNull @NotNull JsonArray device_list_metadata) {
        return create_device_instances_sub(builder(),  deviceTypeName, deviceTypeUUID, device_list_metadata).send();
    }

    /**
     * Create a list of Entity Instances for a device type
     *
     * @param mb The Model Builder
     * @param deviceTypeName The device type id
     * @param deviceTypeUUID The device type UUID
     * @param device_list_metadata A list of Entity Instance specification, which would hold for example:
     * ```json
     * [
     *   {
     *     "deviceid": "device65",
     *     "COOLERILEVEL": 20.000000,
     *     "ENGINEOILPERCENT": 33.000000,
     *     "CHARGINGSYSTEMVOLTS": 66.000000
     *   },
     *   {
     *     "deviceid": "device66",
     *     "COOLERILEVEL": 30.000000,
     *     "ENGINEOILPERCENT": 11.000000,
     *     "CHARGINGSYSTEMVOLTS": 22.000000
     *   }
     * ]
     * ```
     * For each item it would create a Device instance
     * @return The modified Model Builder
     */
    public MAS_Model_Builder create_device_instances_sub(MAS_Model_Builder mb,
                                                         @NonNull @NotNull String deviceTypeName, @NonNull @NotNull String deviceTypeUUID,
                                                         JsonArray device_list_metadata) {
        String entityTypeKey = MAS_Entry_Type.compute_device_type_key(deviceTypeName);
        JsonArray data_tgts = new JsonArray();
        JsonObject entityConcept = null;
        // The type is first looked for in this builder's unsent model, so a type queued by
        // device_type in the same batch can be used before it is sent. Its metric targets are then
        // taken from the queued hasDataType references, with properties from the queued metric concepts.
        for (Object c : mb.model.getJsonArray("concepts")) {
            if (((JsonObject)c).getString("id").equals(entityTypeKey))
                entityConcept = (JsonObject) c;
        }
        if (entityConcept!=null) {
            for (Object r : mb.model.getJsonArray("creferences")) {
                JsonObject ref = (JsonObject) r;
                if (ref.getString("src").equals(entityTypeKey) && ref.getString("a").equals(MAS_Reference_Type.hasDataType.mas_type())) {
                    JsonObject tgtP = null;
                    for (Object c : mb.model.getJsonArray("concepts"))
                        if (ref.getString("tgt").equals(((JsonObject)c).getString("id")))
                            tgtP = ((JsonObject)c).getJsonObject("p");
                    data_tgts.add(new JsonObject().put("id", ref.getString("tgt")).put("p", tgtP));
                }
            }
        }
        if (entityConcept==null) {
            entityConcept = query()
                    .concept()
                    .id(entityTypeKey)
                    .rtrn().id().cc().p()
                    .build()
                    .get();
            if (entityConcept == null)
                throw new SerializerException("create_entity_instances_sub(): Data type " + entityTypeKey + " not defined");
            // The super concepts come as chains separated by ";" and ">". For example "A>B;C"
            // yields {A, B, C}. The type must descend from Device, Asset or Location.
            String supconceptsStr = entityConcept.getString("cc");
            if (supconceptsStr == null)
                throw new SerializerException("create_entity_instances_sub(): Data has no super concepts");
            HashSet<String> supconcepts = new HashSet<>();
            for (String supc : supconceptsStr.split(";")) {
                Collections.addAll(supconcepts, supc.split(">"));
            }
            if (!supconcepts.contains(MAS_Entry_Type.Device.mas_type()) && !supconcepts.contains(MAS_Entry_Type.Asset.mas_type()) && !supconcepts.contains(MAS_Entry_Type.Location.mas_type()))
                throw new SerializerException("create_entity_instances_sub(): Not an entity type");

            data_tgts = query()
                    .data_type()
                    .ref_in(MAS_Reference_Type.hasDataType.mas_type(), entityTypeKey)
                    .rtrn().id().p().name()
                    .build()
                    .list();
        }
        // Dimension specs come from the type's properties. A type without them gets an empty
        // object, so no dimension values are kept.
        JsonObject p = entityConcept.getJsonObject("p", new JsonObject());

        // now create the entity instances for each device
        for (int i = 0; i < device_list_metadata.size(); i++) {
            JsonObject dimensionObject = device_list_metadata.getJsonObject(i);
            // The instance id comes from "deviceid", then "entity_id", then "ENTITY_ID".
            String deviceid = dimensionObject.getString("deviceid");
            String entityid = dimensionObject.getString("entity_id");
            if (entityid==null)
                entityid = dimensionObject.getString("ENTITY_ID");
            if (deviceid == null)
                deviceid = entityid;
            JsonObject dev_p = new JsonObject();

            if (add_attributes && (p!=null)) {
                // get the dimensions
                for (Map.Entry<String, Object> kv : dimensionObject.getMap().entrySet()) {
                    if (kv.getKey().equals("deviceid") || kv.getKey().equalsIgnoreCase("entity_id"))
                        continue;

                    // create property as specified in the metadata class
                    String k = kv.getKey();
                    Object v = kv.getValue();
                    // The spec is looked for under "^mam_<key>" first, then under the bare key.
                    // Keys without a spec are logged and dropped.
                    Object jsonspec = p.getValue("^mam_" + k);
                    if (!(jsonspec instanceof JsonObject))
                        jsonspec = p.getValue(k);
                    if (jsonspec instanceof JsonObject) {
                        JsonObject spec = (JsonObject) jsonspec;
                        String jstype = spec.getString("type");
                        // Numeric and boolean strings are converted, for example "20.5" becomes
                        // 20.5 and "true" becomes true. Temporal and literal values are stored as
                        // text. A spec of any other type drops the value silently.
                        if ("number".equals(jstype))
                            dev_p.put("mam_" + k, (v instanceof String) ? Double.valueOf(v.toString()) : v);
                        else if ("string".equals(jstype) && "date-time".equals(spec.getString("format")))
                            dev_p.put("mam_" + k, v.toString());
                        else if ("string".equals(jstype))
                            dev_p.put("mam_" + k, v.toString());
                        else if ("boolean".equals(jstype))
                            dev_p.put("mam_" + k, (v instanceof String) ? Boolean.valueOf(v.toString()) : v);
                    }
                    else {
                        logger.warn("create_entity_instances_sub(): Data type for property " + k + " not defined");
                        continue;
                    }
                }
            }

            // create new device instance
            String device_ins_id = MAS_Entry_Type.compute_device_key(deviceTypeName, deviceid);
            // entity_instance_get takes the device id back as the last "~" segment of this key.
            // For example "mam-DT~U1~dev7" gives "dev7", so a device id containing "~" does not
            // round-trip.
            dev_p.put("monitor_key", "mam-DT~" + deviceTypeUUID + "~" + deviceid);

            // device type
            mb.device(device_ins_id, entityTypeKey)
                    .name(deviceid)
                    .set_p(dev_p.copy().put("status", "ACTIVE"))
                    .flush();

            // for all the data types of the entity, add its
            for (Object tgto : data_tgts.getList()) {
                if (tgto instanceof Map)
                    tgto = new JsonObject((Map) tgto);
                JsonObject devtype = (JsonObject) tgto;
                String data_type_id = devtype.getString("id");
                JsonObject devtypeP = devtype.getJsonObject("p");
                String metric_name = devtypeP.getString("name");
                String tableName = devtypeP.getString("sourceTableName", IOS_PREFIX+deviceTypeName);
                String coltype = devtypeP.getString("columnType");
                MAS_Entry_Type datatype;
                // An unknown column type or data point type throws partway through the loop.
                // Instances queued earlier stay in the builder.
                if ("NUMBER".equals(coltype))
                    datatype = MAS_Entry_Type.Data_Numeric;
                else if ("LITERAL".equals(coltype))
                    datatype = MAS_Entry_Type.Data_Categoric;
                else if ("TIMESTAMP".equals(coltype))
                    datatype = MAS_Entry_Type.Data_Temporal;
                else if ("BOOLEAN".equals(coltype))
                    datatype = MAS_Entry_Type.Data_Logical;
                else {
                    throw new SerializerException("entity_type(): Unknown 'coltype': " + coltype);
                }
                String dptype = devtypeP.getString("type").toUpperCase(Locale.ROOT);
                boolean isRaw;
                // METRIC marks raw data and DERIVED_METRIC marks computed data, which feeds into
                // the series key.
                if ("METRIC".equals(dptype))
                    isRaw = true;
                else if ("DERIVED_METRIC".equals(dptype))
                    isRaw = false;
                else {
                    throw new SerializerException("entity_type(): Unknown 'dptype': " + dptype);
                }

                String data_ins_id = MAS_Entry_Type.compute_metric_key(datatype, metric_name, device_ins_id);
                String series_key = MAS_Entry_Type.compute_device_instance_series_key(deviceTypeUUID, deviceid, metric_name, isRaw, datatype);
                // Each metric of the type gets one data node per instance, linked to it with
                // hasData.
                mb.data(data_ins_id, data_type_id)
                        .name(deviceid)
                        .series_key(series_key, true)
                        .hasData(device_ins_id, data_ins_id)
                .flush();
            }
        }

        return mb;
    }

    /**
     * Delete a list of entity instances
     *
     * @param entity_ids The list of entity instance ids
     * @param delete_data Whether to delete all their associated data too
     * @return TRUE if successful
     */
    public boolean entity_instances_del(@NonNull @NotNull List<String> entity_ids, boolean delete_data) {
        MAS_Model_Builder mb = builder();
        for (String entity_id : entity_ids) {
            // Each instance's data is queued for deletion before the instance. One send covers the
            // whole list.
            if (delete_data) {
                List<String> tgts = query()
                        .hasData()
                        .src(entity_id)
                        .rtrn().tgt()
                        .build()
                        .list_k("tgt");
                for (String tgt : tgts)
                    mb.data(tgt, null).delete();
            }
            mb.instance(entity_id).delete();
        }
        return mb.send();
    }

    /**
     * Get all instances of an entity type
     *
     * @param entity_type_name The Entity Type
     * @param entityType The type of the entity
     * @return The list of instances of the type
     */
    public JsonArray entity_instance_get(@NonNull @NotNull String entity_type_name, @NonNull @NotNull EntityType entityType) {
        String data_dict_id = null;
        if (entityType.equals(EntityType.Device)) {
            data_dict_id = MAS_Entry_Type.compute_device_type_key(entity_type_name);
        }else if (entityType.equals(EntityType.Asset)) {
            data_dict_id = MAS_Entry_Type.compute_asset_type_key(entity_type_name);
        }else if (entityType.equals(EntityType.Location)){
            data_dict_id = MAS_Entry_Type.compute_location_type_key(entity_type_name);
        }

        JsonArray res = new JsonArray();

        JsonArray entities = query()
                .instance()
                .a(data_dict_id)
                .rtrn()
                    .id()
                    .p()
                    .add("p/monitor_key")
                .build()
                .list();
        // A null result throws. An empty result is returned as an empty array.
        if (entities==null)
            throw new SerializerException("entity_instance_get(): Data type " + data_dict_id + " not defined");

        for (int i = 0; i < entities.size(); i++) {
            JsonObject dimO = entities.getJsonObject(i);
            JsonObject p = dimO.getJsonObject("p");
            String [] tmp = p.getJsonObject("monitor_key").getString("id").split("~");
            String deviceid = tmp[tmp.length-1];
            JsonObject resP = new JsonObject();
            for (Map.Entry<String, Object> kv : p.getMap().entrySet()) {
                // Both prefixes are stripped, so the caller sees plain dimension names. Keys
                // without a prefix are not returned.
                if (kv.getKey().startsWith("^mam_"))
                    resP.put(kv.getKey().substring(5), kv.getValue());
                else if (kv.getKey().startsWith("mam_"))
                    resP.put(kv.getKey().substring(4), kv.getValue());
            }
            resP.put("deviceid", deviceid);
            res.add(resP);
        }
        return res;
    }

    /**
     * Get the hierarchy of instances of an entity
     *
     * @param id The instance id
     * @param entryType The type of the node
     * @param status The instance status
     * @param locSystem The system of locations
     * @return The hierarchy (graph) of the instances
     */
    public MAM_HierarchyIds getHierarchyIDs(@Nullable String id, @Nullable MAS_Entry_Type entryType, @Nullable String status, @Nullable String locSystem) {
        return getHierarchyIDs(id, entryType, status, locSystem, null);
    }

    /**
     * Get the hierarchy of instances of an entity
     *
     * @param id The instance id
     * @param entryType The input node type
     * @param status The hierarchy should have the same status
     * @param locSystem The system of locations
     * @param depth The traversal depth of the graph
     * @return The connected graph of nodes
     */
    @SneakyThrows
    public MAM_HierarchyIds getHierarchyIDs(@Nullable String id, @Nullable MAS_Entry_Type entryType, @Nullable String status, @Nullable String locSystem, @Nullable Integer depth) {
        MAM_HierarchyIds h = new MAM_HierarchyIds();
        MAS_Reasoning_Builder_Search search = null;
        if (status == null) {
            status = "ACTIVE";
        }
        if (depth == null) {
            depth = DEFAULT_DEPTH;
        }
        // A bare id cannot be typed. @SneakyThrows lets this checked Exception leave the method
        // without a throws clause.
        if ((id != null) && (null == entryType)) {
            throw new Exception("getHierarchyIDs(): entryType cannot be null when id is provided");
        }
        // With neither an id nor a type, the walk starts at the top, so every active organization
        // and everything under it is collected.
        if ((id == null) && (entryType == null)) {
            entryType = MAS_Entry_Type.Organization;
        }

        // The page size is raised so that list() returns the whole hierarchy in one call. The old
        // value is restored at the end and before each exception thrown below.
        int old_download_pagination = download_pagination;
        download_pagination_set(100000);

        // The cases fall through on purpose. Starting at the given level, each case chains one
        // more hasPart level (0 or 1 links deep) down to locations, so one query returns the
        // organization, site, system and location ids together under the variables "o", "s", "ls"
        // and "l". Asset and Device start their own query only when nothing has been built above
        // them.
        switch (entryType) {
            case Organization:
                search = (id != null) ? reasoner().search().organization().id(id).filter_equal(STATUS, status).v("o")
                        : reasoner().search().organization().filter_equal(STATUS, status).v("o");
                // The id only filters the first level built. Clearing it stops the later cases
                // from applying the same id to a different node kind further down the chain.
                id = null;  // avoid re-filling later with the id
                // FALLTHROUGH
            case Site:
                if (search != null) {
                    search = search.hasPart().multi(0,1).site().filter_equal(STATUS, status).v("s");
                }
                else {
                    search = reasoner().search().site().filter_equal(STATUS, status).v("s");
                }
                if (id != null) {
                    search = search.id(id);
                    id = null;  // avoid re-filling later with the id
                }
                // FALLTHROUGH
            case Location_System:
                if (search != null) {
                    search = search.hasPart().multi(0,1).location_system().filter_equal(STATUS, status)
                        .v("ls");
                }
                else {
                    search = reasoner().search().location_system().filter_equal(STATUS, status).v("ls");
                }
                if (id != null) {
                    search = search.id(id);
                    id = null;  // avoid re-filling later with the id
                }
                // FALLTHROUGH
            case Location:
                // A location system id is accepted only when the walk starts at Location. The
                // location query then hangs under that system node instead of matching locations
                // of every system.
                if (locSystem != null) {
                    if (search != null) {
                        download_pagination_set(old_download_pagination);
                        throw new SerializerException("getHierarchyIDs(): Acceptable entryType when locSystem is provided: [Location]");
                    }
                    search = reasoner().search().location_system().id(locSystem).filter_equal(STATUS, status);
                }
                if (search != null) {
                    search = search.hasPart().multi(0,1).location().filter_equal(STATUS, status).v("l");
                }
                else {
                    search = reasoner().search().location().filter_equal(STATUS, status).v("l");
                }
                if (id != null) {
                    search = search.id(id);
                    id = null;  // avoid re-filling later with the id
                }
                // FALLTHROUGH
            case Asset:
                // Coming from a higher level, the chain stops at locations. Assets under them are
                // added by the location expansion below, not by this query.
                if (search == null) {
                    search = reasoner().search().asset().filter_equal(STATUS, status).v("a");
                    if (id != null) {
                        search = search.id(id);
                        id = null;  // avoid re-filling later with the id
                    }
                }
                break;
            case Device:
                break;
            default:
                download_pagination_set(old_download_pagination);
                throw new SerializerException("getHierarchyIDs(): Acceptable entryTypes: [Organization, Site, Location_System, Location, Asset, Device]");
        }

        // Only entryType Device reaches here with no query built. The id, if any, filters the
        // device itself.
        if (search == null) {
            search = reasoner().search().device().filter_equal(STATUS, status).v("d");
            if (id != null) {
                search = search.id(id);
            }
        }

        JsonArray result = search.build().list();

        HashSet<String> orgs = new HashSet<>();
        HashSet<String> sites = new HashSet<>();
        HashSet<String> systems = new HashSet<>();
        HashSet<String> locations = new HashSet<>();
        HashSet<String> assets = new HashSet<>();
        // Devices are kept in a list here. When locations or assets are found, this list is
        // replaced at 1247 by a de-duplicated one.
        List<String> devices = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            JsonObject entry = result.getJsonObject(i);
            if (entry.containsKey("o"))
                orgs.add(entry.getJsonObject("o").getString("id"));
            if (entry.containsKey("s"))
                sites.add(entry.getJsonObject("s").getString("id"));
            if (entry.containsKey("ls"))
                systems.add(entry.getJsonObject("ls").getString("id"));
            if (entry.containsKey("l"))
                locations.add(entry.getJsonObject("l").getString("id"));
            if (entry.containsKey("a"))
                assets.add(entry.getJsonObject("a").getString("id"));
            if (entry.containsKey("d"))
                devices.add(entry.getJsonObject("d").getString("id"));
        }
        if (!devices.isEmpty())
            h.setDevices(devices);
        // Expands each location found to its child locations, 1 to depth links down. With a
        // location system, only part links carrying that system's property are followed.
        if (!locations.isEmpty())
        {
            // locations
            // look deeper using child locations
            List<String> tmp_loc = new ArrayList<>(locations), loc_ids;
            if (locSystem != null) {
                loc_ids = reasoner().search().location()
                    .filter_in("id", tmp_loc)
                    .hasPart()
                    .filter_exist("p/" + locSystem)
                    .multi(1, depth)
                        .location()
                        .filter_equal(STATUS, status)
                            .v("l")
                                .build()
                                .list_ids("l");
            }
            else {
                loc_ids = reasoner().search().location()
                    .filter_in("id", tmp_loc)
                    .hasPart()
                    .multi(1, depth)
                        .location()
                        .filter_equal(STATUS, status)
                            .v("l")
                                .build()
                                .list_ids("l");
            }
            if (!loc_ids.isEmpty())
                locations.addAll(loc_ids);
            if (!locations.isEmpty())
                h.setLocations(new ArrayList<>(locations));
            // assets
            List<String> asset_ids = reasoner().search()
                .location()
                .filter_in("id", h.getLocations())
                .hasPart()
                .asset()
                .filter_equal(STATUS, status)
                    .v("a")
                        .build()
                        .list_ids("a");
            if (!asset_ids.isEmpty())
                assets.addAll(asset_ids);
        }
        // Assets from the first query and from the locations are expanded the same way through
        // child asset links.
        if (!assets.isEmpty())
        {
            // assets
            // look deeper using child asset links
            List<String> asset_ids = reasoner().search().asset()
                .filter_in("id", new ArrayList<>(assets))
                .hasPart()
                .multi(1, depth)
                    .asset()
                    .filter_equal(STATUS, status)
                        .v("a")
                            .build()
                            .list_ids("a");
            if (!asset_ids.isEmpty())
                assets.addAll(asset_ids);
            if (!assets.isEmpty())
                h.setAssets(new ArrayList<>(assets));
        }
        // devices
        List<String> ids = null;
        // Devices are searched directly under every collected location and asset. This result
        // replaces the devices from the first query.
        if (!h.getLocations().isEmpty() && !h.getAssets().isEmpty()) {
            ids = new ArrayList<>(h.getLocations());
            ids.addAll(h.getAssets());
        }
        else if (!h.getLocations().isEmpty()) {
            ids = h.getLocations();
        }
        else if (!h.getAssets().isEmpty()) {
            ids = h.getAssets();
        }
        if (ids != null) {
            List<String> device_ids = reasoner().search()
                .node()
                .filter_in("id", ids)
                .hasPart()
                .device()
                .filter_equal(STATUS, status)
                    .v("d")
                        .rtrn()
                        .build()
                        .list_ids("d");
            if (!device_ids.isEmpty())
                h.setDevices(new ArrayList<>(new HashSet<>(device_ids)));
        }
        if (!orgs.isEmpty())
            h.setOrganizations(new ArrayList<>(orgs));
        if (!sites.isEmpty())
            h.setSites(new ArrayList<>(sites));
        if (!systems.isEmpty())
            h.setSystems(new ArrayList<>(systems));

        // Restores the caller's page size on the normal path.
        download_pagination_set(old_download_pagination);

        return h;
    }

    /**
     * Add an alert to the DB
     *
     * @param id The alert id
     * @param name The alert name
     * @param p The alert parameters
     * @return TRUE if successful
     */
    public boolean alert_add(@NonNull @NotNull String id, @Nullable String name, @Nullable JsonObject p) {
        // Alert methods switch the connector to the alerts graph and always switch back to
        // MAS_Core afterwards, not to whatever graph was current before.
        graph_set("MAS_Monitor_Alerts");
        MAS_Model_Builder mb = builder()
            .alert(id, null);
        if (name!=null)
            mb.name(name);
        if (p!=null)
            mb.set_p(p);
        boolean suc = mb.send();
        graph_set("MAS_Core");
        return suc;
    }

    /**
     * Add multiple alerts to the DB
     *
     * @param alerts The list of alerts
     * @return TRUE if successful
     */
    public boolean alerts_add(@NonNull @NotNull List<JsonObject> alerts) {
        graph_set("MAS_Monitor_Alerts");
        MAS_Model_Builder mb = builder();
        for (JsonObject alert : alerts) {
            // Each alert's name and properties apply to the alert just queued, so they must follow
            // its alert call.
            mb.alert(alert.getString("id"), null);
            if (alert.containsKey("name"))
                mb.name(alert.getString("name"));
            if (alert.containsKey("p"))
                mb.set_p(alert.getJsonObject("p"));
        }
        boolean suc = mb.send();
        graph_set("MAS_Core");
        return suc;
    }

    /**
     * Get an alert from the DB
     *
     * @param id The alert id
     * @return Alert or NULL
     */
    public JsonObject alert_get(@NotNull String id) {
        graph_set("MAS_Monitor_Alerts");
        JsonObject alert = query()
            .alert()
                .id(id)
                .rtrn()
                    .id()
                    .p()
                .build()
                .get();
        graph_set("MAS_Core");
        return alert;
    }

    /**
     * Delete an alert from the DB
     *
     * @param id The alert id
     * @return TRUE if successful
     */
    public boolean alert_del(@NonNull @NotNull String id) {
        // A single id goes through the list variant, so one send is used.
        return alerts_del(Collections.singletonList(id));
    }

    /**
     * Delete a list of alerts from the DB
     *
     * @param ids The alert ids to delete
     * @return TRUE if successful
     */
    public boolean alerts_del(@NonNull @NotNull List<String> ids) {
        graph_set("MAS_Monitor_Alerts");
        MAS_Model_Builder mb = builder();
        for (String id : ids)
            mb.alert_del(id);
        boolean suc = mb.send();
        graph_set("MAS_Core");
        return suc;
    }

    /**
     * Count the alerts for a list of nodes
     *
     * @param ids The node ids
     * @param tsBegin Count from the date-time
     * @param tsEnd Count up to the date-time
     * @return count of the alerts
     */
    public int getAlertCount(@NonNull @NotNull List<String> ids, @Nullable String tsBegin, @Nullable String tsEnd) {
        graph_set("MAS_Monitor_Alerts");
        // Alerts are matched to nodes through their p/resourceDDId property. The timestamp bounds
        // are inclusive and compared as given.
        KITT_Query_Builder_Search qb = query()
                .instance()
                .filter_in("p/resourceDDId", ids);
        if (tsBegin != null)
            qb = qb.filter_greater_equal("p/timestamp", tsBegin);
        if (tsEnd != null)
            qb = qb.filter_lower_equal("p/timestamp", tsEnd);
        int count = qb
                .build()
                .count();
        graph_set("MAS_Core");
        return count;
    }

    /**
     * Count the alerts for a list of Devices
     *
     * @param ids The device ids
     * @param tsBegin Count from the date-time
     * @param tsEnd Count up to the date-time
     * @return count of the alerts
     */
    public int getDevicesAlertCount(@NonNull @NotNull List<String> ids, @Nullable String tsBegin, @Nullable String tsEnd) {
        JsonArray res = query()
            .device()
            .filter_in("id", ids)
            .rtrn().name().a()
            .build()
            .list();
        HashSet<String> names = new HashSet<>(), dtypes = new HashSet<>();
        for (Object ob : res) {
            names.add(((JsonObject) ob).getJsonObject("p").getString("name"));
            // The first type of each device is used. Types and names filter independently, so an
            // alert matches any pair taken from the two sets.
            dtypes.add(((JsonObject) ob).getJsonArray("a").getString(0));
        }
        res.clear();
        graph_set("MAS_Monitor_Alerts");
        KITT_Query_Builder_Search qb = query()
            .instance()
            .filter_in("p/resourceDDId", new ArrayList<>(dtypes))
            .filter_in("p/deviceDto/name", new ArrayList<>(names));
        if (tsBegin!=null)
            qb = qb.filter_greater_equal("p/timestamp", tsBegin);
        if (tsEnd!=null)
            qb = qb.filter_lower_equal("p/timestamp", tsEnd);
        int count = qb.build().count();
        graph_set("MAS_Core");
        return count;
    }

    /**
     * Get the alerts for a list of nodes
     *
     * @param ids The node ids
     * @param tsBegin Count from the date-time
     * @param tsEnd Count up to the date-time
     * @param limit Retrieve at most this amount
     * @param page Retrieve the page
     * @return a page of the alerts
     */
    public JsonObject getAlerts(@Nullable List<String> ids, @Nullable String tsBegin, @Nullable String tsEnd, @Nullable Integer limit, @Nullable Integer page) {
        graph_set("MAS_Monitor_Alerts");
        KITT_Query_Builder_Search qb = query()
            .instance();
        // Null or empty ids apply no node filter, so all alerts in the time range are paged.
        if ((ids!=null) && !ids.isEmpty())
            qb.filter_in("p/resourceDDId", ids);
        if (tsBegin != null)
            qb = qb.filter_greater_equal("p/timestamp", tsBegin);
        if (tsEnd != null)
            qb = qb.filter_lower_equal("p/timestamp", tsEnd);
        JsonObject res;
        // Both limit and page must be set. Otherwise the first page of download_pagination size is
        // returned.
        if ((limit!=null) && (page!=null))
            res = qb.rtrn()
                .p()
                .build()
                .page(limit, page);
        else
            res = qb.rtrn()
                .p()
                .build()
                .page(download_pagination, 0);
        graph_set("MAS_Core");
        return res;
    }

    /**
     * Get the alerts for a list of devices
     *
     * @param ids The device ids
     * @param tsBegin Count from the date-time
     * @param tsEnd Count up to the date-time
     * @param limit Retrieve at most this amount
     * @param page Retrieve the page
     * @return a page of the alerts
     */
    public JsonObject getDevicesAlerts(@NonNull @NotNull List<String> ids, @Nullable String tsBegin, @Nullable String tsEnd, @Nullable Integer limit, @Nullable Integer page) {
        JsonArray res = query()
            .device()
            .filter_in("id", ids)
            .rtrn()
                .name()
                .a()
            .build()
            .list();
        HashSet<String> names = new HashSet<>(), dtypes = new HashSet<>();
        for (Object ob : res) {
            names.add(((JsonObject) ob).getJsonObject("p").getString("name"));
            dtypes.add(((JsonObject) ob).getJsonArray("a").getString(0));
        }
        res.clear();
        graph_set("MAS_Monitor_Alerts");
        KITT_Query_Builder_Search qb = query()
            .instance()
            .filter_in("p/resourceDDId", new ArrayList<>(dtypes))
            .filter_in("p/deviceDto/name", new ArrayList<>(names));
        if (tsBegin != null)
            qb = qb.filter_greater_equal("p/timestamp", tsBegin);
        if (tsEnd != null)
            qb = qb.filter_lower_equal("p/timestamp", tsEnd);
        JsonObject fres;
        if ((limit!=null) && (page!=null))
            fres = qb.rtrn()
                .id()
                .p()
                .build()
                .page(limit, page);
        else
            fres = qb.rtrn()
                .id()
                .p()
                .build()
                .page(download_pagination, 0);
        graph_set("MAS_Core");
        return fres;
    }

    /**
     * Set the METRICS API for a tenant graph
     *
     * @param mb The model builder
     * @param monitor_api_url The monitor URL
     * @param monitor_api_key The monitor API key
     * @param monitor_api_token The monitor API token
     * @param monitor_tenant The monitor tenant id
     * @return The model builder
     */
    public MAS_Model_Builder setTenantMonitorAPI(MAS_Model_Builder mb, String monitor_api_url, String monitor_api_key, String monitor_api_token, String monitor_tenant){
        // Creates the model's property object when it is missing. series_config is replaced as a
        // whole each call.
        mb.model.getMap().computeIfAbsent("p", p -> new JsonObject());

        mb.model.getJsonObject("p").put("series_config", new JsonObject()
            .put("STORE_TYPE", "mam")
            .put("MAM_HOST", monitor_api_url)
            .put("MAM_APIKEY", monitor_api_key)
            .put("MAM_TOKEN", monitor_api_token)
            .put("MAM_TENANT", monitor_tenant));

        return mb;
    }

}
