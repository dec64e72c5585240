// Stand-in of the host framework: the options of a mini-app's tree-grid layout.
package com.ibm.tivoli.maximo.miniapps.scheduler;

import java.util.ArrayList;
import java.util.List;

import com.ibm.tivoli.maximo.miniapps.treegrid.TreeGridColumn;

public class UIOptions
{
    public List<TreeGridColumn> additionalLockedColumns = new ArrayList<>();
    public boolean filterVisible;
}
