package com.ibm.research.kitt.sdk.mas.TimeSeries;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ibm.research.kitt.sdk.mas.GuidUtil;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFrameColCatPB;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFrameColNumPB;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFramePB;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.ElementType;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.longs.LongAVLTreeSet;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.SerializationException;

/**
 * <strong> A DataFrame is a collection of {@link TimeSeries} columns.</strong>
 * 
 * <p>
 * The dataframe models table data.
 * </p> 
 *
 */
public class DataFrame {
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\n5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n(C) Copyright IBM Corp. 2021 All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication, or disclosure\nrestricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	
	/**
	 * Flag to enable metadata in CSV format 
	 */
	public static boolean ADD_METADATA = true;
	
	/**
	 * id of current data frame for future reference
	 */
	final public String id;
	
	/**
	 * list of columns in the dataframe
	 */
	final private List<TimeSeries<?>> columns;
	
	/**
	 * Constructor 
	 * 
	 * @param id id or label of TimeSeries
	 * @param cols columns assigned to this Dataframe
	 * @param align aligns the time series' time axis
	 */
	public DataFrame(String id, Collection<TimeSeries<?>> cols, boolean align) {
		this.id = id;
		if (align) {
			// check if all time vectors are equal
			boolean aligned = true;
			// With align set, cols must hold at least one column: the first column's times serve
			// as the reference every other column is compared against.
			long[] timeA = cols.iterator().next().getTimes();
			for (TimeSeries<?> ts : cols) {
				final long[] timeB = ts.getTimes();
				if (timeA.length != timeB.length || !Arrays.equals(timeA, timeB)) {
					aligned = false;
					break;
				}
			}

			if (aligned) {
				if (cols instanceof List) {
					// An aligned List is kept as given, not copied, so later changes to the
					// caller's list show up in this frame.
					this.columns = (List<TimeSeries<?>>) cols;
				}
				else { 
					this.columns = new ArrayList<>(cols);	
				}
			}
			else {
				// The AVL set keeps the union of all timestamps sorted and without duplicates,
				// e.g. times {1,3} and {2,3} become {1,2,3}; every column is then extended onto
				// that shared axis.
				LongAVLTreeSet sharedtimes = new LongAVLTreeSet();
				for (TimeSeries<?> ts : cols) {
					for (long tt : ts.getTimes()) {
						sharedtimes.add(tt);
					}
				}
				long[] stimes = sharedtimes.toLongArray();
				this.columns = new ArrayList<>(cols.size());
				for (TimeSeries<?> ts : cols) {
					this.columns.add(ts.extend(stimes));
				}
			}
		}
		else {
			// Without align the columns are copied as they are, and their time axes are not
			// checked against each other.
			this.columns = new ArrayList<>(cols);
		}
	}

	/**
	 * Constructor 
	 * 
	 * @param col input Timeseries
	 */
	public DataFrame(TimeSeries<?> col) {
		this(col.getId(), Collections.singletonList(col), true);
	}
	
	/**
	 * <p>
	 * Creates a data frame from a Json Array (of Arrays).
	 * </p>
	 * 
	 * @param str input string
	 * @param lastfmt formatting details
	 * @return A new DataFrame
	 */
	public static DataFrame fromArr(String str, DateTimeFmt lastfmt) {
		JsonObject obj = new JsonObject(str);
		String timezone = obj.getString("tz");
		if (timezone == null) timezone = "UTC";
		JsonArray ntimes = obj.getJsonArray("times");
		if (ntimes == null) throw new IllegalStateException("'times' not defined");
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		long[] times = new long[ntimes.size()];
		for (int i = 0; i < ntimes.size(); i++) {
			times[i] = lastfmt.readTimeStamp(ntimes.getValue(i).toString());
		}
			
		ArrayList<TimeSeries<?>> cols = new ArrayList<>();
		for (String key : obj.fieldNames()) {
			if (key.equals("tz") || key.equals("times")) continue;
			JsonArray nvalues = obj.getJsonArray(key);
			if (nvalues == null) throw new IllegalStateException("'values' not defined");
			if (ntimes.size() != nvalues.size()) throw new IllegalStateException("times and values need to have same length");
				
			int numcnt = 0;
			for (int i = 0; i < nvalues.size(); i++) {
				Object val = nvalues.getValue(i);
				if (val != null && val instanceof Number)numcnt++;
			}
				
			// A column counts as numeric when its key ends in "|N" or more than half its values
			// are JSON numbers, e.g. 5 values need at least 3 numbers; values that are neither
			// Double, Integer nor Long become NaN.
			boolean isNumeric = key.endsWith("|N") || (numcnt > nvalues.size()/2); 
				
			if (isNumeric) {
				double[] values = new double[times.length];
				for (int i = 0; i < ntimes.size(); i++) {
					Object val = nvalues.getValue(i);
					if (val == null) values[i] = Double.NaN;
					else if (val instanceof Double) values[i] = (Double)val;
					else if (val instanceof Integer) values[i] = (Integer)val;
					else if (val instanceof Long) values[i] = (Long)val;
					else values[i] = Double.NaN;
				}
				cols.add(new TimeSeriesNumeric(key, timezone, times, values));
			}
			else {
				String[] values = new String[times.length];
				for (int i = 0; i < ntimes.size(); i++) {
					Object val = nvalues.getValue(i);
					if (val == null) values[i] = null;
					else if (val instanceof String) values[i] = (String)val;
					else values[i] = val.toString();
				}
				 
				cols.add(new TimeSeriesCategoric(key, timezone, times, values));
			}
		}
		
		return new DataFrame("unknown", cols, false);
	}
	
	/**
	 * <p>
	 * Creates a data frame from a Json Array ( List of maps).
	 * </p>
	 * 
	 * @param str input string
	 * @param lastfmt formatting details
	 * @return A new DataFrame
	 */
	@SuppressWarnings("unchecked")
	public static DataFrame fromArrList(String str, DateTimeFmt lastfmt) {
		ArrayList<TimeSeries<?>> cols = new ArrayList<>();
		
		JsonArray objs = new JsonArray(str);
		for (Object oobj : objs.getList()) {
			// Every array element must be a map carrying "id", "times" and "values"; "id" is
			// needed because it is read as the column key below.
			HashMap<String, Object> obj = (HashMap<String, Object>) oobj;
			String key = (String)obj.get("id");
			String timezone = (String)obj.get("tz");
			if (timezone == null) timezone = "UTC";
			List<?> ntimes = (List<?>)obj.get("times");
			if (ntimes == null) throw new IllegalStateException("'times' not defined");
			if (lastfmt == null) lastfmt = new DateTimeFmt(null);
			long[] times = new long[ntimes.size()];
			for (int i = 0; i < ntimes.size(); i++) {
				times[i] = lastfmt.readTimeStamp(ntimes.get(i).toString());
			}
			
			List<?> nvalues = (List<?>)obj.get("values");
			if (nvalues == null) throw new IllegalStateException("'values' not defined");
			if (ntimes.size() != nvalues.size()) throw new IllegalStateException("times and values need to have same length");
			
			int numcnt = 0;
			for (Object val : nvalues) {
				if (val != null && val instanceof Number)numcnt++;
			}
			
			boolean isNumeric = key.endsWith("|N") || (numcnt > nvalues.size()/2); 
			
			if (isNumeric) {
				double[] values = new double[times.length];
				for (int i = 0; i < ntimes.size(); i++) {
					Object val = nvalues.get(i);
					if (val == null) values[i] = Double.NaN;
					else if (val instanceof Double) values[i] = (Double)val;
					else if (val instanceof Integer) values[i] = (Integer)val;
					else if (val instanceof Long) values[i] = (Long)val;
					else values[i] = Double.NaN;
				}
				cols.add(new TimeSeriesNumeric(key, timezone, times, values));
			}
			else {
				String[] values = new String[times.length];
				for (int i = 0; i < ntimes.size(); i++) {
					Object val = nvalues.get(i);
					if (val == null) values[i] = null;
					else if (val instanceof String) values[i] = (String)val;
					else values[i] = val.toString();
				}
				 
				cols.add(new TimeSeriesCategoric(key, timezone, times, values));
			}
		}
		
		return new DataFrame("unknown", cols, false);
	}
	
	/**
	 * <p>
	 * Creates a data frame from CSV.
	 * </p>
	 * <p>
	 * <strong>CSV needs to follow a very strict format, e.g.</strong> the time column needs to be identifyable with 'time'.
	 * In addition, metadata needs to be supplied first, starting with the datatype row. 
	 * 
	 * <pre>
	 *  <code>
	 * 		// metadata, datatypes are required to determine transfer format
 	 *		#datatype datetime, long, datetime, string, string, double, double
	 * 		// defaults for elementID and elementType
	 *		#elementType null, null, null, EDGE, VERTEX, VERTEX, NODE
	 *		#elementID null, null, null, F56DAR2>EDGE_1624801084140, bMV=, Temperature, ThermostatTemp
	 * 		// header names
	 *		Time_UTC,Time_Epoch,Time_Utc,SRC ID,DST ID,HeartRate,EngineTemp
	 * 		// data
	 *		1624801 011000,1624 801011000,2021-06-27 10:10:11,Site S2,R001,33,21
	 *		1624801 016000,1624 801016000,2021-06-27 10:10:16,Site S2,R001,33,21
	 *      ... etc
	 *  </code>
	 * </pre>
	 * </p>
	 * @param str input string
	 * @param lastfmt formatting details
	 * @return A new DataFrame
	 */
	public static DataFrame fromCSV(String str, DateTimeFmt lastfmt) {
		String rows[] = str.split("\n");
		if (rows.length == 0) throw new IllegalStateException("Attribute is null");
		
		int headerrows = 0;
		// Header rows are the leading lines that start with '#'; at least one line has to follow
		// them, since it is read as the column name row.
		for (; headerrows < rows.length; headerrows++) {
			if (!rows[headerrows].startsWith("#")) break;	
		}
		
		// column names extracted from csv
		String colnames[] = rows[headerrows].split(",");
		if (colnames.length == 0) throw new IllegalStateException("Not a valid CSV file. Please use ',' as separator.");
		
		// check if a time column is present. time columns need to start with 'Time' in the header, optionally followed by '_' and a timezone 
		int timecol = -1;
		for (int tc = 0; tc < colnames.length; tc++) {
			if (colnames[tc].toLowerCase().startsWith("time")) {
				timecol = tc;
				break;
			}
		}
		if (timecol == -1) throw new IllegalStateException("Time column missing. A time column should be named 'Time' or 'Time_<TZ>' with '<TZ>' specifying a valid timezone");
		
		// parse the timezone from header, e.g. Time_GMT, Time_UTC_+08:00, etc..
		String timezone = "UTC";
		String col0 = colnames[timecol].trim();
		// The timezone is everything after the first '_', with a '_' before an offset sign
		// dropped, e.g. "Time_UTC_+08:00" gives "UTC+08:00"; with no '_' indexOf returns -1,
		// strtI is 0 and "UTC" stays.
		int strtI = col0.indexOf("_")+1;
		if (strtI >= 1) {
			timezone = col0.substring(strtI).replaceFirst("_(?=[+-])", "");
		}
		
		// columns where we can add data
		final ArrayList<TimeSeries<?>> rcols = new ArrayList<>(colnames.length-1);
		
		// extract metadata
		for (int hrow = 0; hrow < headerrows; hrow++) {
			String row = rows[hrow];
			if (row.startsWith("#")) {
				// Removing "#\\w+" strips the tag, e.g. "#datatype datetime, long" becomes "
				// datetime, long"; the entry count must equal the header count, time column
				// included.
				String[] mcols = row.replaceAll("#\\w+", "").trim().split(",");
				if (mcols.length != colnames.length) throw new IllegalStateException("Metadata needs to have same column count");
				// rcols is indexed like the header columns, with null holding the time column's
				// slot; any datatype other than "double" gives a categoric column.
				if (row.startsWith("#datatype ")) 
					for (int c = 0; c < mcols.length; c++)
						if (c==timecol)
							rcols.add(null);
						else {
							if (mcols[c].trim().toLowerCase().equals("double")) rcols.add(new TimeSeriesNumeric(colnames[c].trim(), timezone, rows.length-1-headerrows));
							else rcols.add(new TimeSeriesCategoric(colnames[c].trim(), timezone, rows.length-1-headerrows));
						}	
				if (row.startsWith("#elementID ")) {
					if (rcols.isEmpty()) throw new IllegalStateException("Datatype metadata needs to be defined first");
					// The time column's slot is null, so its entry in #elementID and #elementType
					// must read "null".
					for (int c = 0; c < mcols.length; c++) 
						if (!mcols[c].trim().equals("null")) {
							rcols.get(c).setElementID(mcols[c].trim());
					}
				}
				if (row.startsWith("#elementType ")) {
					if (rcols.isEmpty()) throw new IllegalStateException("Datatype metadata needs to be defined first");
					for (int c = 0; c < mcols.length; c++) 
						if (!mcols[c].trim().equals("null")) {
							rcols.get(c).setElementType(GraphElementType.valueOf(mcols[c].trim()));
					}
				}
			}
		}
		
		int hoffset = 1+headerrows;
		String[][] cells = new String[rows.length-hoffset][colnames.length];
		// read data
		for (int i = hoffset; i < rows.length; i++) {
			// Each data row must split into at least as many fields as the header has;
			// String.split drops trailing empty fields, so a row ending in an empty value falls
			// short.
			cells[i-hoffset] = rows[i].split(",");
			
			// trim trailing whitespace (e.g. '\r') from the last column
			cells[i-hoffset][colnames.length-1] = cells[i-hoffset][colnames.length-1].trim();
		}

		final long[] times = new long[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// lastfmt is dereferenced here without a null check, so fromCSV needs a non-null
			// format, unlike the other parsers.
			times[i] = lastfmt.readTimeStamp(cells[i][timecol]);
		} 
		
		if (rcols.isEmpty()) {
			// More than testrows/2 cells must be numeric, counted over the first testrows data
			// rows: with 10 rows testrows is 10 and 6 numeric cells are needed; with 300 rows the
			// first 100 are checked and 51 are enough.
			final int testrows = Math.min(rows.length, 100);
			for (int c = 0; c < colnames.length; c++) {
				if (c == timecol)
					rcols.add(null);
				else if (c != timecol) {
					String col = colnames[c].trim();
					// suffix '|N' marks numeric and '|C' categoric columns
					if (col.endsWith("|N")) rcols.add(new TimeSeriesNumeric(col.replace("|N", ""), timezone, cells.length));
					else if (col.endsWith("|C")) rcols.add(new TimeSeriesCategoric(col.replace("|C", ""), timezone, cells.length));
					else {
						// in case no prior metadata processing done (no metadata present) try to guess column type
						int numcnt = 0;
						for (int r = 0; r < Math.min(testrows, cells.length); r++) {
							if (GuidUtil.isNumeric(cells[r][c])) numcnt++;
						}
						if (numcnt > testrows/2) rcols.add(new TimeSeriesNumeric(col, timezone, cells.length));
						else rcols.add(new TimeSeriesCategoric(col, timezone, cells.length));
					}
				}
			}
		}
		
		// read data
		for (int c = 0; c < colnames.length; c++) {
			if (rcols.get(c) == null) continue;
			
			if (rcols.get(c) instanceof TimeSeriesNumeric) {
				TimeSeriesNumeric ts = (TimeSeriesNumeric)(rcols.get(c));
				// All columns share this one times array.
				ts.times = times;
				for (int i = 0; i < cells.length; i++) {
					String v = cells[i][c];
					// Any other text that is not a number makes Double.parseDouble throw
					// NumberFormatException.
					ts.values[i] = (v.isEmpty() || v.equals("null") || v.equals("NaN") || v.equals("NA")) 
							? Double.NaN : Double.parseDouble(v);
				}
			}
			else {
				TimeSeriesCategoric ts = (TimeSeriesCategoric)(rcols.get(c));
				ts.times = times;
				for (int i = 0; i < cells.length; i++) {
					String v = cells[i][c];
					ts.values[i] = (v.isEmpty() || v.equals("null")) ? null : v;
				}
			}
		}
		
		// Dropping the nulls removes the time column's placeholder.
		return new DataFrame("unknown", rcols.stream().filter(Objects::nonNull).collect(Collectors.toList()), false);
	}

	/**
	 * <p>
	 * Creates a data frame from a json (map of maps) string.
	 * </p>
	 * 
	 * @param str input string
	 * @param lastfmt formatting details
	 * @return A new DataFrame
	 */
	public static DataFrame fromMap(String str, DateTimeFmt lastfmt) {
		JsonObject obj = new JsonObject(str);
		String timezone = obj.getString("tz");
		if (timezone == null) timezone = "UTC";
			
		ArrayList<TimeSeries<?>> cols = new ArrayList<>();
		
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		for (String key : obj.fieldNames()) {
			if (key.equals("tz") || key.equals("times")) continue;
			JsonObject sobj = obj.getJsonObject(key);
			int numcnt = 0;
			int valcnt = 0;
			for (String skey : sobj.fieldNames()) {
				if (skey.equals("id") || skey.equals("tz")) continue;
				valcnt++;
				final Object val = sobj.getValue(skey);
				if (val != null && val instanceof Number)numcnt++;
			}
				
			// The count of field names includes "id" and "tz", e.g. 4 timestamps plus an id need 3
			// numeric values.
			boolean isNumeric = key.endsWith("|N") || (numcnt > sobj.fieldNames().size()/2); 
				
			if (isNumeric) {
				// valcnt leaves out the skipped "id" and "tz" keys, so the arrays hold exactly the
				// timestamp entries.
				final TimeSeriesNumeric newts = new TimeSeriesNumeric(key, timezone, valcnt);
				int i = 0;
				for (String skey : sobj.fieldNames()) {
					if (skey.equals("id") || skey.equals("tz")) continue;
					// Inner keys are timestamps, taken in the order the object yields its field
					// names; only the top-level "tz" is applied to the column.
					newts.times[i] = lastfmt.readTimeStamp(skey);
					final Object val = sobj.getValue(skey);
					if (val == null) newts.values[i] = Double.NaN;
					else if (val instanceof Double) newts.values[i] = (Double)val;
					else if (val instanceof Integer) newts.values[i] = (Integer)val;
					else if (val instanceof Long) newts.values[i] = (Long)val;
					else newts.values[i] = Double.NaN;
					i++;
				}
				cols.add(newts);
			}
			else {
				final TimeSeriesCategoric newts = new TimeSeriesCategoric(key, timezone, valcnt);
				int i = 0;
				for (String skey : sobj.fieldNames()) {
					if (skey.equals("id") || skey.equals("tz")) continue;
					newts.times[i] = lastfmt.readTimeStamp(skey);
					final Object val = sobj.getValue(skey);
					if (val == null) newts.values[i] = null;
					else if (val instanceof String) newts.values[i] = (String)val;
					else newts.values[i] = val.toString();
					i++;
				}
				cols.add(newts);
			}
		}
		
		return new DataFrame("unknown", cols, false);
	}

	/**
	 * <p>
	 * Creates a data frame from bytes in ProtocolBuffer format.
	 * </p>
	 * 
	 * @param dat serialized data
	 * @return A new DataFrame
	 */
	public static DataFrame fromProtoBuf(byte[] dat) {
		System.out.println("PB decode S0");		
		DataFramePB pb3;
		try {
			System.out.println("PB decode S1");		
			pb3 = DataFramePB.parseFrom(dat);
		}
		catch (InvalidProtocolBufferException e) {
			// If the raw bytes do not parse, the text decoded with the platform default charset is
			// re-encoded as US-ASCII, then UTF-8, then UTF-16 (which adds a byte-order mark), and
			// the first encoding that parses wins.
			try {
				System.out.println("PB decode S2");		
				pb3 = DataFramePB.parseFrom(new String(dat).getBytes(StandardCharsets.US_ASCII));
			} catch (InvalidProtocolBufferException e1) {
				try {
					System.out.println("PB decode S3");		
					pb3 = DataFramePB.parseFrom(new String(dat).getBytes(StandardCharsets.UTF_8));
				} catch (InvalidProtocolBufferException e2) {
					try {
						System.out.println("PB decode S4");		
						pb3 = DataFramePB.parseFrom(new String(dat).getBytes(StandardCharsets.UTF_16));
					} catch (InvalidProtocolBufferException e3) {
						new Exception().printStackTrace(System.out);
						// Only the message of the last attempt, the UTF-16 one, is carried into
						// the exception.
						throw new SerializationException(e3.getMessage());
					}
				}
			}
		}
		System.out.println("PB decode S5");		
		return fromProtoBuf(pb3);
	}
	
	/**
	 * <p>
	 * Creates a data frame from a ProtocolBuffer message.
	 * </p>
	 * 
	 * @param pb3 Protocolbuffer data
	 * @return A new DataFrame
	 */
	public static DataFrame fromProtoBuf(DataFramePB pb3) {
		final ArrayList<TimeSeries<?>> cols = new ArrayList<>(pb3.getNumcolumnsCount() + pb3.getCatcolumnsCount());

		List<Long> timesPB = pb3.getTimesList();
		long times[] = new long[timesPB.size()];
		for (int i = 0; i < times.length; i++) times[i] = timesPB.get(i);		
		System.out.println("PB decode S6");		
		
		// Numeric columns are rebuilt before categoric ones, so a frame whose column types
		// interleave comes back in a different column order than it was written.
		for (DataFrameColNumPB col : pb3.getNumcolumnsList()) {
			List<Double> valuesPB = col.getValuesList();
			double valuesN[] = new double[valuesPB.size()];
			for (int j = 0; j < valuesPB.size(); j++) valuesN[j] = valuesPB.get(j);
			TimeSeriesNumeric tsN = new TimeSeriesNumeric(col.getLabel(), pb3.getTimezone(), times, valuesN);
			tsN.elementID = (col.getElementID() != null && !col.getElementID().isEmpty()) ? col.getElementID() : null;
			tsN.elementType = getElementTypeFromNum(col.getElementType()); 
			cols.add(tsN);
		}
		System.out.println("PB decode S7");		
		for (DataFrameColCatPB col : pb3.getCatcolumnsList()) {
			List<String> valuesPB = col.getValuesList();
			String valuesN[] = new String[valuesPB.size()];
			// Empty strings decode to null, the counterpart of toProtoBufDF writing null as "", so
			// a genuine empty string comes back as null.
			valuesN = valuesPB.stream().map(v -> v.equals("") ? null : v).collect(Collectors.toList()).toArray(valuesN);
			TimeSeriesCategoric tsC = new TimeSeriesCategoric(col.getLabel(), pb3.getTimezone(), times, valuesN);
			tsC.elementID = (col.getElementID() != null && !col.getElementID().isEmpty()) ? col.getElementID() : null;
			tsC.elementType = getElementTypeFromNum(col.getElementType()); 
			cols.add(tsC);
		}
		System.out.println("PB decode S8");		
		
		return new DataFrame(pb3.getLabel(), cols, false);
	}

	/**
	 * helper to determine enum type 
	 */
	public static final GraphElementType getElementTypeFromNum(ElementType elementType) {
		if (elementType == null) return null;
		else if (elementType.getNumber() <= 0) return null;
		else return GraphElementType.valueOf(elementType.name());
	}
	
	/**
	 * escapes a value for use inside a double-quoted JSON / JavaScript string literal
	 */
	private static String escapeJson(Object value) {
		final String s = String.valueOf(value);
		final StringBuilder sb = new StringBuilder(s.length() + 8);
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataFrame other = (DataFrame) obj;
		// Equality and hashCode look only at the columns, so frames with different ids but equal
		// columns are equal.
		if (columns == null) {
			return (other.columns == null);
		}
		else {
			return columns.equals(other.columns);
		}
	}
	
	/**
	 * returns a column identified by id 
	 * @param colname id of column
	 * @return time series column
	 */
	public TimeSeries<?> getColumn(String colname) {
		for (TimeSeries<?> ts : columns) {
			if (ts.getId().equals(colname)) return ts;
		}
		return null;
	}
	
	
	/**
	 * @return the column of the given dataframe 
	 */
	public List<TimeSeries<?>> getColumns() {
		// The internal list itself is returned, so changes to it change this frame.
		return this.columns;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param row a row in the dataframe
	 * @return timestamp of row
	 */
	public long getTime(int row) {
		return getTimes()[row];
	}

	/**
	 * @return all the times in the dataframe 
	 */
	public long[] getTimes() {
		if (columns == null || columns.isEmpty()) return new long[0];
		// The first column's times stand for the whole frame.
		return columns.get(0).getTimes();
	}
	
	/**
	 * @param row row index
	 * @param col column index
	 * @return the value a given position 
	 */
	public Object getValue(int row, int col) {
		return columns.get(col).getValue(row);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((columns == null) ? 0 : columns.hashCode());
		return result;
	}

	/**
	 * @return number of columns in this dataframe 
	 */
	public int ncol() {
		if (columns == null || columns.isEmpty()) return 0;
		else return columns.size();
	}

	/**
	 * @return number of rows in this dataframe 
	 */
	public int nrow() {
		if (columns == null || columns.isEmpty()) return 0;
		else return columns.get(0).size();
	}

	/**
	 * turns this DataFrame into Json
	 * 
	 * @param lastfmt
	 * @return JSON formatted string
	 */
	public final String toArr(DateTimeFmt lastfmt) {
		if (columns == null || columns.isEmpty()) return "{}";
		TimeSeries<?> col1 = columns.get(0);
		long[] times = col1.getTimes();
		ZoneId zoneid = ZoneId.of(col1.getTz());
		
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		StringBuilder sb = new StringBuilder(48 * columns.get(0).getTimes().length * columns.size() );
		sb.append("{\"tz\":\"");
		sb.append(col1.getTz());
		sb.append("\",\"times\":[");
		for (long time : times) {
			sb.append(lastfmt.asDateTimeJson(time, zoneid)).append(',');
		}
		if (times.length > 0) sb.setLength(sb.length()-1);
		sb.append("]");
		for (TimeSeries<?> col : columns) {
			sb.append(',').append('"').append(escapeJson(col.getId())).append("\":[");
			for (int i = 0; i < col.size(); i++) {
				if (col instanceof TimeSeriesNumeric) {
					// NaN is written as null because JSON has no NaN literal; each column is
					// expected to have as many values as the first column has times.
					if (Double.isNaN( (Double) col.getValue(i) ))
						sb.append("null,");
					else
						sb.append(col.getValue(i)).append(',');
				}
				else {
					if (col.getValue(i)==null)
						sb.append("null,");
					else
						sb.append('"').append(escapeJson(col.getValue(i))).append('"').append(',');
				}
			}
			if (times.length > 0) sb.setLength(sb.length()-1);
			sb.append(']');
		}
		sb.append('}');
		return sb.toString();
	}
	
	/**
	 * turns this DataFrame into Json (array of maps)
	 * 
	 * @param lastfmt
	 * @return JSON formatted string
	 */
	public final String toArrList(DateTimeFmt lastfmt) {
		// An empty frame yields "{}", an object, even though this format is otherwise an array.
		if (columns == null || columns.isEmpty()) return "{}";
		TimeSeries<?> col1 = columns.get(0);
		ZoneId zoneid = ZoneId.of(col1.getTz());
		
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		StringBuilder sb = new StringBuilder(48 * this.getTimes().length * columns.size() );
		sb.append("[");
		for (TimeSeries<?> col : columns) {
			sb.append("{\"id\":\"");
			sb.append(escapeJson(col.getId()));
			sb.append("\",\"tz\":\"");
			sb.append(col1.getTz());
			if (col.getElementID() !=null) {
				// Each optional field begins with `","`, which closes the previous string value,
				// so the field order here must stay as it is.
				sb.append("\",\"elementID\":\"");
				sb.append(escapeJson(col.getElementID()));
			}
			if (col.getElementType() !=null) {
				sb.append("\",\"elementType\":\"");
				sb.append(col.getElementType());
			}
			sb.append("\",\"times\":[");
			// Every column is written with the frame's times, that is, the first column's, and
			// with the first column's timezone.
			long[] times = this.getTimes();
			for (long time : times) {
				sb.append(lastfmt.asDateTimeJson(time, zoneid)).append(',');
			}
			if (times.length > 0) sb.setLength(sb.length()-1);
			sb.append("],\"values\":[");
			for (int i = 0; i < col.size(); i++) {
				if (col instanceof TimeSeriesNumeric) {
					if (Double.isNaN( (Double) col.getValue(i) ))
						sb.append("null,");
					else
						sb.append(col.getValue(i)).append(',');
				}
				else {
					if (col.getValue(i)==null)
						sb.append("null,");
					else
						sb.append('"').append(escapeJson(col.getValue(i))).append('"').append(',');
				}
			}
			if (times.length > 0) sb.setLength(sb.length()-1);
			sb.append("]},");
		}
		// Removes the comma after the last column's object; columns is non-empty at this point.
		sb.setLength(sb.length()-1);
		sb.append(']');
		return sb.toString();
	}
	
	/**
	 * turns this DataFrame into CSV
	 * 
	 * @param lastfmt
	 * @return csv formatted string
	 */
	public final String toCsv(DateTimeFmt lastfmt) {
		if (columns == null || columns.isEmpty()) return "";
		
		final TimeSeries<?> col1 = columns.get(0);
		final long[] times = col1.getTimes();
		final ZoneId zoneid = ZoneId.of(col1.getTz());
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		final StringBuilder sb = new StringBuilder(1024 * columns.get(0).getTimes().length * columns.size() );
		
		// These rows mirror what fromCSV reads: the first entry belongs to the time column, and
		// null element data is appended as the text "null", which fromCSV treats as unset.
		if (ADD_METADATA) {
			sb.append("#datatype");
			if (lastfmt.lasfmt == null)
				sb.append(" long");
			else
				sb.append(" datetime");
			for (TimeSeries<?> col : columns) {
				sb.append( (col instanceof TimeSeriesNumeric) ? ", double" : ", string");
			}
			sb.append('\n');
			sb.append("#elementType null");
			for (TimeSeries<?> col : columns) 
				sb.append(", ").append(col.getElementType());
			sb.append('\n');
			sb.append("#elementID null");
			for (TimeSeries<?> col : columns) 
				sb.append(", ").append(col.getElementID());
			sb.append('\n');
		}

		// "Time_<tz>" lets fromCSV find the time column and its timezone again.
		sb.append("Time_");
		sb.append(col1.getTz());
		for (TimeSeries<?> col : columns) {
			sb.append(", ").append(col.getId());
		}
		sb.append('\n');
		for (int i = 0; i < times.length; i++) {
			sb.append(lastfmt.asDateTime(times[i], zoneid));
			for (TimeSeries<?> col : columns) {
				// NaN is appended as "NaN" and null as "null", both of which fromCSV reads back as
				// missing values.
				sb.append(',').append(col.getValue(i));
			}
			sb.append('\n');
		}

		return sb.toString();
	}
	
	/**
	 * turns this DataFrame into CSV (first 10 rows)
	 * 
	 * @param lastfmt
	 * @return csv formatted string
	 */
	public final String toCsvHead(DateTimeFmt lastfmt) {
		if (columns == null || columns.isEmpty()) return "";
		
		final TimeSeries<?> col1 = columns.get(0);
		final long[] times = col1.getTimes();
		final ZoneId zoneid = ZoneId.of(col1.getTz());
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		final StringBuilder sb = new StringBuilder(48 * columns.get(0).getTimes().length * columns.size() );
		
		if (ADD_METADATA) {
			sb.append("#datatype");
			if (lastfmt.lasfmt == null)
				sb.append(" long");
			else
				sb.append(" datetime");
			for (TimeSeries<?> col : columns) {
				sb.append( (col instanceof TimeSeriesNumeric) ? ", double" : ", string");
			}
			sb.append('\n');
			sb.append("#elementType null");
			for (TimeSeries<?> col : columns) 
				sb.append(", ").append(col.getElementType());
			sb.append('\n');
			sb.append("#elementID null");
			for (TimeSeries<?> col : columns) 
				sb.append(", ").append(col.getElementID());
			sb.append('\n');
		}

		sb.append("Time_");
		sb.append(col1.getTz());
		for (TimeSeries<?> col : columns) {
			sb.append(", ").append(col.getId());
		}
		sb.append('\n');
		// At most the first 10 rows are written.
		for (int i = 0; i < Math.min(times.length, 10); i++) {
			sb.append(lastfmt.asDateTime(times[i], zoneid));
			for (TimeSeries<?> col : columns) {
				sb.append(',').append(col.getValue(i));
			}
			sb.append('\n');
		}

		return sb.toString();
	}
	
	/**
	 * turns this DataFrame into Json (map of maps)
	 * 
	 * @param lastfmt
	 * @return JSON formatted string
	 */
	public final String toMap(DateTimeFmt lastfmt) {
		if (columns == null || columns.isEmpty()) return "{}";
		TimeSeries<?> col1 = columns.get(0);
		long[] times = col1.getTimes();
		ZoneId zoneid = ZoneId.of(col1.getTz());
		
		if (lastfmt == null) lastfmt = new DateTimeFmt(null);
		 
		StringBuilder sb = new StringBuilder(48 * columns.get(0).getTimes().length * columns.size() );
		sb.append("{\"tz\":\"");
		sb.append(col1.getTz());
		sb.append("\"");
		
		for (TimeSeries<?> col : columns) {
			sb.append(',').append('"').append(escapeJson(col.getId())).append("\":{");
			for (int i = 0; i < col.size(); i++) {
				sb.append(lastfmt.asDateTimeKey(times[i], zoneid));
				if (col instanceof TimeSeriesNumeric) {
					if (Double.isNaN( (Double) col.getValue(i) ))
						sb.append(":null,");
					else
						sb.append(':').append(col.getValue(i)).append(',');
				}
				else {
					if (col.getValue(i)==null)
						sb.append(":null,");
					else
						sb.append(":\"").append(escapeJson(col.getValue(i))).append('"').append(',');
				}
			}
			if (times.length > 0) sb.setLength(sb.length()-1);
			sb.append('}');
		}
		sb.append('}');
		return sb.toString();
	}

	/**
	 * plots this dataframe. works only in a browser
	 * 
	 * @return html+javascript snippet to include in the webpage
	 */
	public String toPlot() {
		// Needs at least one column, since the first column supplies the time axis.
		final StringBuilder sb = new StringBuilder(200 + 32 * columns.get(0).getTimes().length * columns.size() );
		
		sb.append("<html><head>\n");
		sb.append("<script type=\"text/javascript\" src=\"http://dygraphs.com/dist/dygraph.js\"></script>\n");
		sb.append("<link rel=\"stylesheet\" href=\"http://dygraphs.com/dist/dygraph.css\"/>\n");
		sb.append("</head><body><div style=\"width: 100%; height:100%\" id=\"tsplot\"></div>\n");
		sb.append("<script>\n");
		sb.append("  new Dygraph(document.getElementById(\"tsplot\"), [\n");
		TimeSeries<?> col1 = columns.get(0);
		long[] times = col1.getTimes();
		for (int i = 0; i < times.length; i++) {
			sb.append("[new Date(").append(times[i]).append(")");
			for (TimeSeries<?> col : columns) {
				// Only numeric columns are plotted; the same filter applies to the labels below,
				// so values and labels keep the same count.
				if (col instanceof TimeSeriesNumeric)
					sb.append(',').append(col.getValue(i));
			}
			sb.append("],\n");
		}
		sb.append("], {labels: [\"time\"");
		for (TimeSeries<?> col : columns) {
			if (col instanceof TimeSeriesNumeric)
				sb.append(",\"").append(escapeJson(col.getId())).append("\"");
		}
		sb.append("], showRangeSelector: true});\n");
		sb.append("</script></body></html>\n");
		
		return sb.toString();
	}

	/**
	 * turns this dataframe into ProtocolBuffer format
	 * 
	 * @return serialized ProtocolBuffer data
	 */
	public byte[] toProtoBuf() {
		// Empty space and graph ids, with update set.
		return toProtoBufDF("", "",true).toByteArray();
	}

	/**
	 * turns this dataframe into ProtocolBuffer format
	 * 
	 * @param spaceID id of KITT graph
	 * @param graphID id of KITT sub graph
	 * @param update rather than replacing, updates the values
	 * @return ProtocolBuffer message
	 */
	public DataFramePB toProtoBufDF(String spaceID, String graphID, boolean update) {
		TimeSeries<?> col1 = columns.get(0);
		LongArrayList timesPB = new LongArrayList(col1.getTimes());
		
		ArrayList<DataFrameColNumPB> numcols = new ArrayList<>(col1.size());
		ArrayList<DataFrameColCatPB> catcols = new ArrayList<>(col1.size());
		
		for (TimeSeries <?> ts: columns) {
			if (ts instanceof TimeSeriesNumeric) {
				TimeSeriesNumeric tsN = (TimeSeriesNumeric)ts;
				DoubleArrayList valuesPB = new DoubleArrayList(tsN.values);
				DataFrameColNumPB.Builder pb = DataFrameColNumPB.newBuilder().setLabel(tsN.getId()).addAllValues(valuesPB);
				if (tsN.id != null) pb.setLabel(tsN.id);
				if (tsN.elementID != null) pb.setElementID(tsN.elementID);
				// element type is mapped by name via 'valueOf'
				if (tsN.elementType != null) pb.setElementType(ElementType.valueOf(tsN.elementType.toString()));
				numcols.add( pb.build());
			}
			if (ts instanceof TimeSeriesCategoric) {
				TimeSeriesCategoric tsC = (TimeSeriesCategoric)ts;
				// Null categoric values are sent as "", which fromProtoBuf turns back into null.
				List<String> valuesPB = Arrays.stream(tsC.values).map(v -> v==null ? "" : v).collect(Collectors.toList());
				DataFrameColCatPB.Builder pb = DataFrameColCatPB.newBuilder().setLabel(tsC.getId()).addAllValues(valuesPB);
				if (tsC.id != null) pb.setLabel(tsC.id);
				if (tsC.elementID != null) pb.setElementID(tsC.elementID);
				// element type is mapped by name via 'valueOf'
				if (tsC.elementType != null) pb.setElementType(ElementType.valueOf(tsC.elementType.toString()));
				catcols.add( pb.build());
			}
		}

		// The frame id becomes the protobuf label, so it must not be null here; times and timezone
		// come from the first column only.
		return DataFramePB.newBuilder().setSpaceID(spaceID).setGraphID(graphID).setUpdate(update).addAllTimes(timesPB)
				.setTimezone(col1.getTz()).setLabel(id).addAllNumcolumns(numcols).addAllCatcolumns(catcols).build();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Shows only the first 10 rows, formatted with the default date-time format.
		return toCsvHead(null);
	}
}
