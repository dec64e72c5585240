// Stand-in of the host framework: constants of the upgrade scripts (the database platforms of dbIn).
package psdi.configure;

public interface UpgConstants
{
    int DBORACLE = 1;
    int DBSQLSERVER = 2;
    int DBDB2 = 3;
}
