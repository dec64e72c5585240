/*
 * Creates a tenant and defines a device type with two literal dimensions, deviceid and site, plus
 * one number metric per name given. Each "device@timestamp" argument yields a device row with site
 * S1, a device key, and an alert tied to that key. The first alert is added alone and the rest as
 * one batch. Alerts are then read, counted from the last device's timestamp, and counted again
 * after the first alert is deleted. A vibration metric is added to the first device and its data
 * counts are printed, after which the tenant is deleted. At least one device argument is required,
 * because alerts.get(0) and args[4] are read.
 */
package examples;

import com.ibm.research.kitt.sdk.mas.MAM_API;
import com.ibm.research.kitt.sdk.mas.MAS_Entry_Type;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitoring: a device type with the given metrics, its devices, one alert per device and an
 * extra metric on the first device.
 * Args: url tenant deviceType metric,metric,... device@timestamp... (e.g. d1@2024-01-01T10:00:00Z)
 */
public class Monitoring {
    public static void main(String[] args) {
        MAM_API api = MAM_API.tenant_add_new(args[0], "admin", "admin", args[1], null);
        String type = args[2];
        JsonArray items = new JsonArray().add(new JsonObject().put("name", "deviceid").put("type", "DIMENSION").put("columnType", "LITERAL"))
                .add(new JsonObject().put("name", "site").put("type", "DIMENSION").put("columnType", "LITERAL").put("columnName", "SITE"));
        for (String m : args[3].split(","))
            items.add(new JsonObject().put("name", m).put("type", "METRIC").put("columnType", "NUMBER").put("columnName", m.toUpperCase()));
        api.device_type(new JsonObject().put("name", type).put("description", "devices of " + type).put("dataItemDto", items), null).send();

        JsonArray devices = new JsonArray();
        List<String> keys = new ArrayList<>();
        List<JsonObject> alerts = new ArrayList<>();
        for (int i = 4; i < args.length; i++) {
            // Each device argument must contain '@', because dt[1] holds the alert's timestamp.
            String[] dt = args[i].split("@");
            devices.add(new JsonObject().put("deviceid", dt[0]).put("site", "S1"));
            keys.add(MAS_Entry_Type.compute_device_key(type, dt[0]));
            alerts.add(new JsonObject().put("id", "alert_" + dt[0]).put("name", "overheat " + dt[0]).put("p", new JsonObject()
                    .put("resourceDDId", keys.get(keys.size() - 1)).put("timestamp", dt[1]).put("deviceDto", new JsonObject().put("name", dt[0]))));
        }
        System.out.println("devices created: " + api.create_device_instances(type, type + "-uuid", devices));
        System.out.println("entity type: " + api.entity_type_get(type, MAM_API.EntityType.Device));

        api.alert_add(alerts.get(0).getString("id"), alerts.get(0).getString("name"), alerts.get(0).getJsonObject("p"));
        // With only one device, this sublist is empty and the batch call gets no alerts.
        api.alerts_add(alerts.subList(1, alerts.size()));
        System.out.println("alerts: " + api.getAlerts(keys, null, null, null, null));
        // The count below starts from the timestamp of the last device argument.
        String since = args[args.length - 1].split("@")[1];
        System.out.println("alerts since " + since + ": " + api.getAlertCount(keys, since, null));
        api.alert_del(alerts.get(0).getString("id"));
        System.out.println("alerts after alert_del: " + api.getAlertCount(keys, null, null));

        // The extra metric goes to the first device, whose key is keys.get(0) in the data count
        // below.
        String dev = args[4].split("@")[0];
        api.add_single_metric_to_entity("vibration", "NUMBER", dev, null, type, MAM_API.EntityType.Device,
                new JsonObject().put("name", "vibration").put("type", "METRIC").put("columnType", "NUMBER"), "vib/" + dev);
        System.out.println("data per metric type of " + dev + ": " + api.query_count_data_per_entity(keys.get(0), null, false));
        api.tenant_del(args[1]);
    }
}
