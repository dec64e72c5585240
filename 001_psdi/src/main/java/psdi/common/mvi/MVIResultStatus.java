/*
 * Inference outcomes; any status that is not success, ignoring case, is stored as failed.
 */
package psdi.common.mvi;

public enum MVIResultStatus {
	
	failed,
	success
}
