package examples;

import com.ibm.research.kitt.sdk.mas.KITT;

/**
 * Session with the knowledge-graph server: login by user, by config file or by environment.
 * Usage: usr <url> <user> <password> [space] | cfg <kittcfg.json> | env  (KITT_URL, KITT_USR, KITT_PWD, KITT_SPACE, KITT_GRAPH)
 */
public class KgSession {
    public static void main(String[] args) {
        KITT k;
        switch (args[0]) {
            case "cfg":
                k = new KITT().login_cfg_file(args[1]);
                break;
            case "env":
                k = new KITT().login_env();
                break;
            default:
                KITT wrong = new KITT(args[1]).login_usr(args[2], args[3] + "-wrong");
                System.out.println("wrong password refused: " + (wrong == null));
                k = new KITT(args[1]);
                if (args.length > 4) k.space_set(args[4]);
                k = k.login_usr(args[2], args[3]);
        }
        if (k == null) {
            System.out.println("login refused");
            return;
        }
        System.out.println("logged in, space " + k.getSpaceID() + ", graph " + k.getGraphID() + ", connected: " + k.connected());
        System.out.println("spaces on the server: " + k.space_list().size());
        if (args[0].equals("usr") && k.getSpaceID() != null) {
            // a second client of the same user and space takes the token from the token cache
            KITT again = new KITT(args[1]).space_set(args[4]).login_usr(args[2], args[3]);
            System.out.println("second client asked the server to log in: " + (again.getLastResponse() != null));
            System.out.println("second client connected: " + again.connected());
        }
    }
}
