package examples;

import psdi.mbo.MboRemote;

/** What the examples print of a record: its object name and ATTR=value for each attribute named. */
final class Records {

    private Records() {
    }

    static void print(MboRemote mbo, String... attrs) throws Exception {
        StringBuilder out = new StringBuilder(mbo.getName());
        for (String attr : attrs)
            out.append(' ').append(attr).append('=').append(mbo.getString(attr));
        System.out.println(out);
    }
}
