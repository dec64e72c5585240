/*
 * Posts meter readings from inspection answers onto asset and location meters, and moves this
 * inspection result and its parent result through INSPRESULTSTATUS. changeResultStatus is the
 * entry point: for a COMPLETED or REVIEW target it calls updateAssetLocMeter(this), which calls
 * updateMeterReading once per pending answer. Any failed answer sets the shared meterError field,
 * and that flag keeps the status from changing. Each answer's ERRORFLAG records its outcome: null
 * or 0 is pending, 1 is failed and 2 is done. changeResultStatusMobile then raises the first
 * failed answer as an exception for the mobile user.
 */
package psdi.app.inspection;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.Asset;
import psdi.app.asset.AssetSet;
import psdi.app.location.Location;
import psdi.app.location.LocationSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class InspectionResult extends StatefulMbo implements
		InspectionResultRemote {

	/**
	 * Set true by any failed meter update in either updateAssetLocMeter or in updateMeterReading,
	 * and cleared only at the start of changeResultStatus; while true, changeResultStatus does not
	 * change this record's status.
	 */
	boolean meterError = false;
	/**
	 * Holds the most recent MXException caught while writing a meter reading.
	 */
	MXException errMessage;
	/**
	 * Set true by updateAssetLocMeter(MboRemote) when the result's ASSET is non-empty; isLocation
	 * is set the same way from LOCATION, and when both are true one answer updates both meters.
	 */
	boolean isAsset = false;
	boolean isLocation = false;

	public InspectionResult(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Loads the pending answers through an ad hoc relationship and writes each one onto the first
	 * matching asset or location meter. The asset branch wins: if referenceobject is ASSET or
	 * asset is non-null, no location meter is tried.
	 */
	public void updateAssetLocMeter(String referenceobject,
			String referenceobjectid, String asset, String location,
			String siteid, String orgid, String inspformnum, String resultnum)
			throws MXException, RemoteException {

		//Get answers pending update
		SqlFormat sqf = new SqlFormat("siteid=:1 and orgid=:2 and inspformnum=:3 and resultnum=:4 and metername is not null "
				+ "and ((txtresponse is not null and txtresponse <> '') or (numresponse is not null and numresponse <> ''))"
				+ "and (errorflag is null or errorflag < 2)");

		// Binds each :n placeholder with the type of the named INSPFIELDRESULT attribute, so
		// values are formatted for the column instead of being pasted in raw.
		sqf.setObject(1, "INSPFIELDRESULT", "SITEID", siteid);
		sqf.setObject(2, "INSPFIELDRESULT", "ORGID", orgid);
		sqf.setObject(3, "INSPFIELDRESULT", "INSPFORMNUM", inspformnum);
		sqf.setObject(4, "INSPFIELDRESULT", "RESULTNUM", resultnum);

		//Fetch related inspfieldresult records from local relationship
		MboSetRemote inspFieldResultSet = this.getMboSet("$INSPFIELDRESULT",
				"INSPFIELDRESULT", sqf.format());
		if (!inspFieldResultSet.isEmpty()) {
			for (int i = 0; i < inspFieldResultSet.count(); i++) {
				MboRemote inspFieldResult = inspFieldResultSet.getMbo(i);
				// Answers already marked 2 are skipped, so a reading is never posted to the meter
				// twice.
				if (!inspFieldResult.isNull("ERRORFLAG")
						&& inspFieldResult.getInt("ERRORFLAG") >= 2) {
					//already successfully updated or processed this answer
					//do not update again
					continue;
				}
				String metername = inspFieldResult.getString("METERNAME");

				MboSetRemote assetLocSet = null;
				if (referenceobject.equalsIgnoreCase("ASSET") || asset != null) {
					//Get relevant assetmeter from fetching a relationship
					SqlFormat sqf2 = new SqlFormat("assetnum=:1 and siteid=:2 and metername=:3");
					sqf2.setObject(1, "ASSETMETER", "ASSETNUM", asset);
					sqf2.setObject(2, "ASSETMETER", "SITEID", siteid);
					sqf2.setObject(3, "ASSETMETER", "METERNAME", metername);
					assetLocSet = this.getMboSet("$ASSETMETER",
							"ASSETMETER", sqf2.format());
				} else if (referenceobject.equalsIgnoreCase("LOCATION")
						|| location != null) {
					//Get relevant locationmeter from fetching a relationship 
					SqlFormat sqf2 = new SqlFormat("location=:1 and siteid=:2 and metername=:3");
					sqf2.setObject(1, "LOCATIONMETER", "LOCATION", location);
					sqf2.setObject(2, "LOCATIONMETER", "SITEID", siteid);
					sqf2.setObject(3, "LOCATIONMETER", "METERNAME", metername);
					assetLocSet = this.getMboSet("$LOCATIONMETER",
							"LOCATIONMETER", sqf2.format());
				}
				// When no meter matches the answer's meter name, the answer is left untouched and
				// stays pending for a later run.
				if (assetLocSet != null && !assetLocSet.isEmpty()) {
					MboRemote assetlocRemote = null;
					Boolean dorollover = inspFieldResult
							.getBoolean("ROLLOVERFLAG");
					String txtresponse = inspFieldResult
							.getString("TXTRESPONSE");
					String numresponse = inspFieldResult
							.getString("NUMRESPONSE");
					String meterreading = null;
					// A text response takes priority over a numeric one; for example, txtresponse
					// "" and numresponse "1500" post "1500".
					if (txtresponse != null && txtresponse.length() > 0) {
						meterreading = txtresponse;
					} else {
						meterreading = numresponse;
					}
					try {
						assetlocRemote = assetLocSet.getMbo(0);

						// The checkpoint lets the catch block undo the partial setValue calls if a
						// later step fails.
						assetlocRemote.startCheckpoint();
						if (dorollover) {
							//if rollover is false, dont set it to NULL since it could contain a value already. Just leave it as it is.
							assetlocRemote.setValue("DOROLLOVER", dorollover,
									NOACCESSCHECK);
						}
						assetlocRemote.setValue("NEWREADING", meterreading,
								NOACCESSCHECK);
						Date newReadingDate = inspFieldResult
								.getDate("ENTEREDDATE");
						Date now = MXServer.getMXServer().getDate();
						// An entered date later than the server clock is clamped to the server
						// time. For example, a device clock running 5 minutes fast still yields a
						// reading dated now, not in the future.
						if(newReadingDate.after(now)){
							newReadingDate = now;
						}
						assetlocRemote.setValue("NEWREADINGDATE",
								newReadingDate, NOACCESSCHECK);
						assetlocRemote.setValue("INSPECTOR",
								inspFieldResult.getString("ENTEREDBY"),
								NOACCESSCHECK);
						// Validation errors on the meter surface here as MXException and are
						// handled by the catch below.
						assetLocSet.validate();
						//mark the inspectionfieldresult as successfully processed
						//so that the next change status can prompt the synchronization user to resolve inspection exceptions
						inspFieldResult.setValue("ERRORFLAG", 2,
								NOACCESSCHECK);
						// Clears any failure text left by an earlier attempt.
						inspFieldResult.setValue("ERRORMESSAGE", "",
								NOACCESSCHECK);

					} catch (MXException e) {
						if (getMboLogger().isErrorEnabled()) {
							getMboLogger().error(
									"Error during update meter readings()", e);
						}
						// The stored message is read later by
						// checkForInspectionFieldExceptionsToBeThrown, which trims it before
						// showing it.
						inspFieldResult.setValue("ERRORFLAG", 1,
								NOACCESSCHECK);
						inspFieldResult.setValue("ERRORMESSAGE",
								e.getMessage(), NOACCESSCHECK);
						errMessage = e;
						meterError = true;
						// Rolls back only when the meter row was changed before the failure.
						if (assetlocRemote.isModified()) {
							assetlocRemote.rollbackToCheckpoint();
						}
					}
				}
			}
		}

	}

	/**
	 * For each pending, visible answer that has a response, opens its own ASSET or LOCATIONS set
	 * as this user and narrows it to the result's record. It then narrows that record's meter
	 * child set to the answer's meter name, writes the reading through updateMeterReading and
	 * saves the owning set.
	 */
	public void updateAssetLocMeter(MboRemote inspectionresult)
			throws MXException, RemoteException {

		MboSetRemote inspFieldResultSet = this.getMboSet("INSPFIELDRESULTMET");
		// Oldest answers first, so several readings on one meter reach it in the order they were
		// entered.
		inspFieldResultSet.setOrderBy("entereddate");
		if (!inspectionresult.getString("ASSET").isEmpty()) {
			isAsset = true;
		}
		if (!inspectionresult.getString("LOCATION").isEmpty()) {
			isLocation = true;
		}
		if (!inspFieldResultSet.isEmpty()) {
			for (int i = 0; i < inspFieldResultSet.count(); i++) {
				MboRemote inspFieldResult = inspFieldResultSet.getMbo(i);
				Boolean isVisible = false;
				// If the answer has no readable isvisible value, any exception leaves isVisible
				// null, and a null counts as visible.
				try {
					isVisible = inspFieldResult.getBoolean("isvisible");
				} catch (Exception e) {
					isVisible = null;
				}
				// Only pending answers (ERRORFLAG null, 0 or 1) that are visible go on to the
				// response check.
				if ((inspFieldResult.isNull("ERRORFLAG") || inspFieldResult
						.getInt("ERRORFLAG") < 2)
						&& (isVisible == null || isVisible.booleanValue() == true)) {
					//errorflag = 2 refers to DONE, errorflag = 1 is  FAILED
					AssetSet assetSet = null;
					LocationSet locationSet = null;
					MboSetRemote assetLocSet = null;
					String txtResponse = inspFieldResult.getString("TXTRESPONSE");
					String numResponse = inspFieldResult.getString("NUMRESPONSE");
					if ((txtResponse != null && txtResponse.length() > 0)
							|| (numResponse != null && numResponse.length() > 0)) {
						if (isAsset) {
							assetSet = (AssetSet) MXServer
									.getMXServer().getMboSet("ASSET",
											this.getUserInfo());
							try {

								SqlFormat sqf2 = new SqlFormat("assetnum=:1 and siteid=:2");
								sqf2.setObject(1, "ASSET", "ASSETNUM", inspectionresult.getString("ASSET"));
								sqf2.setObject(2, "ASSET", "SITEID", inspectionresult.getString("SITEID"));
								assetSet.setWhere(sqf2.format());
								// reset re-runs the query so the new where clause takes effect
								// before getMbo(0).
								assetSet.reset();
								Asset asset = (Asset) assetSet.getMbo(0);
								assetLocSet = asset.getMboSet("ASSETMETER");

								sqf2 = new SqlFormat("assetnum=:1 and siteid=:2 and metername=:3");
								sqf2.setObject(1, "ASSETMETER", "ASSETNUM", inspectionresult.getString("ASSET"));
								sqf2.setObject(2, "ASSETMETER", "SITEID", inspectionresult.getString("SITEID"));
								sqf2.setObject(3, "ASSETMETER", "METERNAME", inspFieldResult.getString("METERNAME"));
								assetLocSet.setWhere(sqf2.format());
								assetLocSet.reset();
								try {
									this.updateMeterReading(assetLocSet, inspFieldResult);
									// Saving the asset set persists the changed meter row in the
									// asset's ASSETMETER child set along with it.
									assetSet.save();

								} catch (Exception e) {
									if(getMboLogger().isErrorEnabled()){
										getMboLogger().error("Error updating meter for the asset",e);
									}
									meterError = true;
								}
							} finally {
								// Runs whether or not the update succeeded, so the separately
								// opened set is always released.
								assetSet.close();
								assetSet.clear();
							}

						} 
						// This is not an else branch: when both isAsset and isLocation are set,
						// the same answer is also posted to the location meter.
						if (isLocation) {
							locationSet = (LocationSet) MXServer.getMXServer().getMboSet("LOCATIONS", this.getUserInfo());
							try {
								SqlFormat sqf2 = new SqlFormat("location=:1 and siteid=:2");
								sqf2.setObject(1, "LOCATIONS", "LOCATION", inspectionresult.getString("LOCATION"));
								sqf2.setObject(2, "LOCATIONS", "SITEID", inspectionresult.getString("SITEID"));
								locationSet.setWhere(sqf2.format());
								locationSet.reset();
								Location location = (Location) locationSet.getMbo(0);
								assetLocSet = location.getMboSet("LOCATIONMETER");

								sqf2 = new SqlFormat("location=:1 and siteid=:2 and metername=:3");
								sqf2.setObject(1, "LOCATIONMETER", "LOCATION", inspectionresult.getString("LOCATION"));
								sqf2.setObject(2, "LOCATIONMETER", "SITEID", inspectionresult.getString("SITEID"));
								sqf2.setObject(3, "LOCATIONMETER", "METERNAME", inspFieldResult.getString("METERNAME"));
								assetLocSet.setWhere(sqf2.format());
								assetLocSet.reset();
								try {
									this.updateMeterReading(assetLocSet, inspFieldResult);
									locationSet.save();

								} catch (Exception e) {
									if(getMboLogger().isErrorEnabled()){
										getMboLogger().error("Error updating meter for the location",e);
									}
									meterError = true;
								}
							} finally {
								locationSet.close();
								locationSet.clear();
							}

						} 
					}					
				}
			}
		}

	}
	//from mobile

	public void changeResultStatusMobile(String status) throws MXException,
			RemoteException {
		// The finally block runs the exception check even when changeResultStatus throws. An
		// exception raised by the check then replaces the original one.
		try {
			changeResultStatus(status);
		} finally {

			checkForInspectionFieldExceptionsToBeThrown(status);
		}
	}

	/**
	 * First saves the answers so their ERRORFLAG and ERRORMESSAGE values persist. Unless the
	 * target status maps to CAN, it then throws for the first answer whose ERRORFLAG is non-null
	 * and neither 0 nor 2.
	 */
	private void checkForInspectionFieldExceptionsToBeThrown(String status)
			throws MXException, RemoteException {
		MboSetRemote inspFieldResultSet = this.getMboSet("INSPFIELDRESULTMET");
		String internalStatusValue = getTranslator().toInternalString(
				"INSPRESULTSTATUS", status);
		inspFieldResultSet.setOrderBy("entereddate");
		// Saving comes before any throw, so the failure flags written during the meter update are
		// kept.
		inspFieldResultSet.save();

		//do not prompt synchronization user to resolve exceptions if WO is cancelled
		if (!inspFieldResultSet.isEmpty()
				&& !internalStatusValue.equalsIgnoreCase("CAN")) {
			for (int i = 0; i < inspFieldResultSet.count(); i++) {
				MboRemote inspFieldResult = inspFieldResultSet.getMbo(i);
				//Prompt user to handle exceptions only for meter type questions in inspection forms
				//if the errorflag is 2 then it was successfully processed and saved
				if ((!inspFieldResult.isNull("ERRORFLAG") && inspFieldResult
						.getInt("ERRORFLAG") != 0)
						&& (inspFieldResult.getInt("ERRORFLAG") != 2)) {
					// Drops the first 10 characters and the last one of the stored message; the
					// message must have at least 11 characters, or substring throws.
					String message = inspFieldResult.getString("ERRORMESSAGE")
							.substring(
									10,
									inspFieldResult.getString("ERRORMESSAGE")
											.length() - 1);
					MboSetRemote inspFormSet = this
							.getMboSet("INSPECTIONFORM");
					// The form name in the message comes from the first INSPECTIONFORM record.
					MboRemote inspForm = inspFormSet.getMbo(0);
					// The message is built as form name, "-", meter name, trimmed error text, then
					// " INSPFIELDNUM" and the field number.
					Object[] params = { inspForm
							.getString("name")
							.concat(
									"-"
											+ inspFieldResult
													.getString("metername"))
							.concat(message)
							.concat(" INSPFIELDNUM"
									+ inspFieldResult.getString("inspfieldnum")) };
					// Report the failure through the generic blank message, passing the details as parameter
					throw new MXApplicationException("configure", "BlankMsg",params);
				}
			}

		}

	}

	/**
	 * Writes the answer's reading into the first meter row of the set, validates that row and
	 * marks the answer done. A null or empty set does nothing and leaves the answer pending. An
	 * MXException marks the answer failed and rolls the set back; other exceptions pass through
	 * unmarked.
	 */
	public void updateMeterReading(MboSetRemote meterSetRemote,
			MboRemote inspFieldResult) throws RemoteException, MXException {
		try {
			if (meterSetRemote != null && !meterSetRemote.isEmpty()) {
				// The checkpoint is taken on the set so the catch block can undo every change made
				// to the meter below.
				meterSetRemote.startCheckpoint();
				MboRemote meterRemote = meterSetRemote.getMbo(0);

				Boolean dorollover = inspFieldResult.getBoolean("ROLLOVERFLAG");
				String txtresponse = inspFieldResult.getString("TXTRESPONSE");
				String numresponse = inspFieldResult.getString("NUMRESPONSE");
				String meterreading = null;
				if (txtresponse != null && txtresponse.length() > 0) {
					meterreading = txtresponse;
				} else {
					meterreading = numresponse;
				}

				// A false rollover flag leaves any existing DOROLLOVER value as it is.
				if (dorollover) {
					meterRemote.setValue("DOROLLOVER", dorollover,
							NOACCESSCHECK);
				}
				meterRemote.setValue("NEWREADING", meterreading,
						NOACCESSCHECK);
				Date newReadingDate = inspFieldResult.getDate("ENTEREDDATE");
				Date now = MXServer.getMXServer().getDate();
				// Clamps a future entered date to the server time, as the other update path does.
				if(newReadingDate.after(now)){
					newReadingDate = now;
				}
				meterRemote.setValue("NEWREADINGDATE",newReadingDate , NOACCESSCHECK);
				meterRemote.setValue("INSPECTOR", inspFieldResult
						.getString("ENTEREDBY"), NOACCESSCHECK);
				// Only this meter row is validated here, while the other update path validates the
				// whole set.
				meterRemote.validate();

				//mark the inspectionfieldresult as successfully processed
				//so that the next change status can prompt the synchronization user to resolve inspection exceptions
				inspFieldResult.setValue("ERRORFLAG", 2, NOACCESSCHECK);
				inspFieldResult.setValue("ERRORMESSAGE", "", NOACCESSCHECK);

			}
		} catch (MXException e) {
			// Marks the answer failed and keeps the error text for the mobile exception check.
			inspFieldResult.setValue("ERRORFLAG", 1, NOACCESSCHECK);
			inspFieldResult.setValue("ERRORMESSAGE", e.getMessage(),
					NOACCESSCHECK);
			meterError = true;
			errMessage = e;
			try {
				// Errors from the rollback are only logged so the original failure stays recorded on
				// the answer.
				meterSetRemote.rollbackToCheckpoint();
			} catch (Exception e1) {
				if (getMboLogger().isErrorEnabled()) {
					getMboLogger().error("Error rolling back meter readings", e1);
				}
			}
		}

	}

	/**
	 * Does nothing when the current status already equals the requested one, ignoring case.
	 * Otherwise it clears meterError and translates the status to its internal value. For
	 * COMPLETED or REVIEW it posts meter readings first. Any MXException from that step is
	 * rethrown as BlankMsg carrying the original message.
	 */
	public void changeResultStatus(String status) throws MXException,
			RemoteException {

		String currentStatus = getString("STATUS");
		if (currentStatus.equalsIgnoreCase(status)) {
			return;
		}
		meterError = false;
		try {
			// Upper-cased before translation, so a lower-case input maps to the same synonym
			// value.
			status = status.toUpperCase();
			String internalStatusValue = getTranslator().toInternalString(
					"INSPRESULTSTATUS", status);
			if (internalStatusValue.compareToIgnoreCase("COMPLETED") == 0
					|| internalStatusValue.compareToIgnoreCase("REVIEW") == 0) {
				try {
					this.updateAssetLocMeter(this);
				} catch (MXException ex) {
					Object[] params = { ex.getMessage() };
					throw new MXApplicationException("configure", "BlankMsg",params);
				}
			}
			// A failed meter answer keeps this record in its current status, but the INPROG parent
			// step below still runs.
			if (!meterError) {
				super
						.changeStatus(status, MXServer.getMXServer().getDate(),
								"", NOACCESSCHECK);
			}
			//When moving to INPROG, also move a pending parent inspection to the same status
			if ((internalStatusValue.compareToIgnoreCase("INPROG") == 0)	&& (!this.getString("PARENT").isEmpty())) {
				// Finds the parent's result, the one whose referenceobject is PARENTWO and whose
				// referenceobjectid is this PARENT, with a status that maps to PENDING. The first
				// one found is moved to the same status.
				SqlFormat sqf = new SqlFormat("siteid=:1 and orgid=:2 and referenceobjectid=:3 and referenceobject='PARENTWO' and "
								+ "status in (select value from synonymdomain where domainid = 'INSPRESULTSTATUS' and maxvalue = 'PENDING')");
				sqf.setObject(1, "INSPECTIONRESULT", "SITEID", this.getString("siteid"));
				sqf.setObject(2, "INSPECTIONRESULT", "ORGID", this.getString("orgid"));
				sqf.setObject(3, "INSPECTIONRESULT", "REFERENCEOBJECTID", this.getString("PARENT"));
				MboSetRemote parentResultSet = this.getMboSet("$INSPECTIONRESULT", "INSPECTIONRESULT", sqf.format());
				if (parentResultSet.count() > 0) {
					InspectionResult parentResult = (InspectionResult) parentResultSet.getMbo(0);
					parentResult.changeStatus(status, MXServer.getMXServer().getDate(), "", NOACCESSCHECK);
				}

			}
			// Once this child reaches COMPLETED, CAN or REVIEW without a meter error, the parent
			// result follows only if no sibling is left in a status that maps differently. For
			// example, with three children of which two are already COMPLETED, completing the
			// third counts 0 others, so the parent is completed too.
			if ((internalStatusValue.compareToIgnoreCase("COMPLETED") == 0
					|| internalStatusValue.compareToIgnoreCase("CAN") == 0 || internalStatusValue
					.compareToIgnoreCase("REVIEW") == 0)
					&& (!this.getString("PARENT").isEmpty()) && !meterError) {
				//check to see if all other children of the parent have the same status. If yes, then move the parent to this status as well

				//First get count of the other inspectionresults of the parent with a different status
				SqlFormat sqf = new SqlFormat("siteid=:1 and orgid=:2 and parent=:3"
										+ " and status not in (select value from synonymdomain where domainid = 'INSPRESULTSTATUS' and maxvalue = '"
										+ internalStatusValue + "') and resultnum != :4");
				sqf.setObject(1, "INSPECTIONRESULT", "SITEID", this.getString("siteid"));
				sqf.setObject(2, "INSPECTIONRESULT", "ORGID", this.getString("orgid"));
				sqf.setObject(3, "INSPECTIONRESULT", "PARENT", this.getString("PARENT"));
				sqf.setObject(4, "INSPECTIONRESULT", "RESULTNUM", this.getString("RESULTNUM"));
				MboSetRemote parentResultSetOthers = this.getMboSet("$INSPECTIONRESULT","INSPECTIONRESULT", sqf.format());
				// Counts siblings under the same parent, excluding this record by RESULTNUM.
				int otherStatuses = parentResultSetOthers.count();
				//now if there are no other wos with different status
				if (otherStatuses == 0) {
					//get the parent WO object and change status

					sqf = new SqlFormat("siteid=:1 and orgid=:2 and referenceobjectid=:3 and referenceobject='PARENTWO' and"
											+ " status not in (select value from synonymdomain where domainid = 'INSPRESULTSTATUS' and maxvalue in ('CAN', 'COMPLETED'))");
					sqf.setObject(1, "INSPECTIONRESULT", "SITEID", this.getString("siteid"));
					sqf.setObject(2, "INSPECTIONRESULT", "ORGID", this.getString("orgid"));
					sqf.setObject(3, "INSPECTIONRESULT", "REFERENCEOBJECTID", this.getString("PARENT"));
					MboSetRemote parentResultSet = this.getMboSet("$INSPECTIONRESULT", "INSPECTIONRESULT",  sqf.format());
					if (parentResultSet.count() > 0) {
						// Calls the inherited changeStatus on the parent rather than
						// changeResultStatus.
						InspectionResult parentResult = (InspectionResult) parentResultSet.getMbo(0);
						parentResult.changeStatus(status,MXServer.getMXServer().getDate(), "",
								NOACCESSCHECK);
					}
				}
			}
		} catch (Throwable t) {
			// Rethrows unchanged; Java's precise rethrow lets this compile because the try body
			// throws only the declared checked exceptions.
			throw t;
		}
	}

	/**
	 * Gives the StatefulMbo status machinery a new handler bound to this record.
	 */
	protected StatusHandler getStatusHandler() {
		return new InspectionResultStatusHandler(this);
	}

	/**
	 * Status history is the child set reached through the INSPRESULTSTATUS relationship.
	 */
	protected MboSetRemote getStatusHistory() throws MXException,
			RemoteException {
		return this.getMboSet("INSPRESULTSTATUS");
	}

	/**
	 * The same domain name is used for the synonym translation in changeResultStatus and in the
	 * exception check.
	 */
	public String getStatusListName() {
		return "INSPRESULTSTATUS";
	}

}
