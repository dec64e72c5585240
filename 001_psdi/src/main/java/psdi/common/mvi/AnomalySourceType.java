/*
 * Origin of an anomaly; the save code stores these names in sourcetype.
 */
package psdi.common.mvi;

public enum AnomalySourceType {
	AUTOMATIC,
	MANUAL,
	REVISED
}
