package psdi.app.inspection;

import psdi.mbo.StatusHandler;

/**
 * Status rules of an inspection result (status list INSPRESULTSTATUS).
 */
public class InspectionResultStatusHandler extends StatusHandler {

	public InspectionResultStatusHandler(InspectionResult inspectionResult) {
		super(inspectionResult);
	}
}
