package psdi.common.mvi;

/**
 * OwnerType is an enum class that encapsulates the supported
 * owner types for inspections
 */
public enum OwnerType {
    ASSET, LOCATION, WORKORDER, MVIMODEL, DOCLINKS, DEFECT, INCIDENT, FOLDER, INSPFIELDRESULT
}
