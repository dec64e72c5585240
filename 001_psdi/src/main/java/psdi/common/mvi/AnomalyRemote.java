/*
 * Remote interface for an anomaly, exposing its stored polygons as a parsed JSON array.
 */
package psdi.common.mvi;

import com.ibm.json.java.JSONArray;

import java.io.IOException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface AnomalyRemote extends MboRemote {

  public JSONArray getPolygons() throws IOException, MXException ;
}
