// Stand-in of the host framework: one row of tree-grid data, its values by column name.
package com.ibm.tivoli.maximo.miniapps.treegrid;

import com.ibm.json.java.JSONObject;

public class DataRow extends JSONObject
{
    private static final long serialVersionUID = 1L;
}
