package examples;

import com.ibm.research.kitt.sdk.mas.MAS_Core;
import com.ibm.research.kitt.sdk.mas.MAS_Model_Builder;

/**
 * Asset graph: a tenant with one organization, one site, a room and the assets given (each with a
 * meter and a sensor device), then its statistics and hierarchies.
 * Args: url tenant org site asset[/parent]... (an asset without parent sits in the site's room)
 */
public class AssetGraph {
    public static void main(String[] args) {
        String org = args[2], site = args[3], room = site + "_room";
        MAS_Core api = MAS_Core.tenant_add_new(args[0], "admin", "admin", args[1], null);
        System.out.println("tenant_connect returns the cached api: " + (api == MAS_Core.tenant_connect(args[0], "admin", "admin", args[1])));
        MAS_Model_Builder b = api.builder().mas_organization(org, org, null).mas_site(site, org, site, null)
                .mas_location_type("Room", "room").mas_location(room, site, "Room", "room of " + site, null)
                .mas_asset_type("Pump", "pump").mas_meter_type("Runtime", "runtime hours", null);
        for (int i = 4; i < args.length; i++) {
            String[] ap = args[i].split("/");
            b.mas_asset(ap[0], site, "Pump", "asset " + ap[0], null);
            if (ap.length > 1) b.mas_assetHasAsset(ap[1], ap[0]);
            else b.mas_locationHasAsset(room, ap[0]);
            b.mas_asset_meter(ap[0] + "_rt", ap[0], "Runtime", "runtime of " + ap[0], null);
            b.device(ap[0] + "_dev", null).hasPart(ap[0], ap[0] + "_dev");
        }
        b.send();

        System.out.println("tenants: " + api.tenant_list());
        System.out.println("stats: " + api.tenant_stats());
        api.hierarchy_root_declare("mas:Organization");
        System.out.println("declared roots: " + api.hierarchy_root_declared_list());
        System.out.println("roots: " + api.hierarchy_root_list());
        System.out.println("hierarchy of " + org + ":\n" + api.hierarchy_print("mas:Organization", org, null));
        System.out.println("sites of " + org + ": " + api.get_org_sites(org));
        String top = args[4].split("/")[0];
        System.out.println("asset hierarchy of " + top + ": " + api.get_asset_hierarchy(top, null));
        api.tenant_del(args[1]);
        System.out.println("tenants after tenant_del: " + api.tenant_list());
    }
}
