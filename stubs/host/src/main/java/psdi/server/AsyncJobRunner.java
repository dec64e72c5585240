// Stand-in of the host framework: the runner of queued asynchronous jobs. Each MAXASYNCJOB row whose
// status is SUBMIT (ASYNCJOBSTATUS) gets an instance of its CLASSNAME, which runs with the row, its
// MAXASYNCJOBPARAM values by name and the session of the job's user; the row ends COMPLETE, or ERROR
// when the job throws.
package psdi.server;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.SecurityService;
import psdi.security.UserInfo;
import psdi.util.MXException;
import psdi.util.MXSystemException;
import psdi.util.logging.MXLoggerFactory;

public class AsyncJobRunner
{
    /** A job a MAXASYNCJOB row names. */
    public interface Job
    {
        void runJob(MboRemote job, Map<String, String> params, UserInfo userInfo) throws MXException, RemoteException;
    }

    /** Runs the jobs waiting and gives their number. */
    public static int runQueued() throws MXException, RemoteException
    {
        MXServer server = MXServer.getMXServer();
        MboSetRemote jobs = server.getMboSet("MAXASYNCJOB", server.getSystemUserInfo());
        jobs.setWhere("status in (select value from synonymdomain where domainid='ASYNCJOBSTATUS' and maxvalue='SUBMIT')");
        MboRemote job;
        int run = 0;
        for (; (job = jobs.getMbo(run)) != null; run++)
        {
            Map<String, String> params = new LinkedHashMap<>();
            MboRemote param;
            for (int i = 0; (param = job.getMboSet("MAXASYNCJOBPARAM").getMbo(i)) != null; i++)
                params.put(param.getString("name").toUpperCase(), param.getString("value"));
            UserInfo userInfo = ((SecurityService) server.lookup("SECURITY")).getUserInfo(job.getString("userid"));
            String status = "COMPLETE";
            try
            {
                ((Job) Class.forName(job.getString("classname")).getConstructor().newInstance()).runJob(job, params, userInfo);
            }
            catch (MXException e)
            {
                MXLoggerFactory.getLogger("maximo.asyncjob").error(e.getMessage(), e);
                status = "ERROR";
            }
            catch (ReflectiveOperationException e)
            {
                throw new MXSystemException("system", "classnotfound", new Object[] { job.getString("classname") }, e);
            }
            job.setValue("status", server.getMaximoDD().getTranslator().toExternalDefaultValue("ASYNCJOBSTATUS", status), MboConstants.NOACCESSCHECK);
        }
        jobs.save();
        return run;
    }
}
