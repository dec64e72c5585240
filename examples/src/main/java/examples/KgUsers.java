package examples;

import com.ibm.research.kitt.sdk.mas.KITT;

/**
 * Users and groups: adds a group and a user in it, logs in as that user, then deletes both.
 * Usage: <url> <admin user> <admin password> <group> <access level> <user> <api key>
 */
public class KgUsers {
    public static void main(String[] args) {
        KITT k = new KITT(args[0]).login_usr(args[1], args[2]);
        String group = args[3], user = args[5], key = args[6];
        System.out.println("user_group_add " + group + " (" + args[4] + "): " + k.user_group_add(group, args[4]));
        System.out.println("user_group_has " + group + ": " + k.user_group_has(group));
        System.out.println("user_add " + user + ": " + k.user_add(user, group, key));
        System.out.println("user_has " + user + ": " + k.user_has(user));
        System.out.println("login as " + user + ": " + (new KITT(args[0]).login_usr(user, key) != null));
        System.out.println("user_del " + user + ": " + k.user_del(user) + ", user_has: " + k.user_has(user));
        System.out.println("login as " + user + " after delete: " + (new KITT(args[0]).login_usr(user, key) != null));
        System.out.println("user_group_del " + group + ": " + k.user_group_del(group) + ", user_group_has: " + k.user_group_has(group));
    }
}
