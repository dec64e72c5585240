/*
 * Collects the fields a query should return, as plain strings in the list rtrn, on behalf of a
 * parent KITT_Query_Builder reached through sup. Most adders append one field name, while those
 * for type-specific fields first check sup.search.type and throw IllegalStateException when it
 * does not fit. series_data and maximo_data can instead append a JSON object string that carries
 * options plus a "key" entry naming the field. all(), count() and exists() replace the whole list
 * rather than append to it. build() hands control back to the parent.
 */
package com.ibm.research.kitt.sdk.mas;

import com.ibm.research.kitt.sdk.mas.TimeSeries.DateTimeFmt;

import io.vertx.core.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class KITT_Query_Builder_Rtrn {

	public static final String COPYRIGHT = "\n" + "\n"
			+ "Licensed Materials - Property of Acme\n"
			+ "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
			+ "(C) Copyright Acme Corp. 2021 All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";

	/**
	 * Each constant is a one-entry list from Collections.singletonList, which cannot be changed;
	 * once one is installed as rtrn, add or clear throws UnsupportedOperationException until set
	 * supplies a new list.
	 */
	public static final List<String> RTRN_ALL = Collections.singletonList("ALL");
	public static final List<String> RTRN_ID = Collections.singletonList("id");
	public static final List<String> RTRN_COUNT = Collections.singletonList("COUNT");
	public static final List<String> RTRN_EXISTS = Collections.singletonList("HEAD");

	/**
	 * The list is held by reference, not copied, so it is shared with the caller after set or
	 * after all(), count() or exists().
	 */
	protected List<String> rtrn = new ArrayList<>();
	private final KITT_Query_Builder sup;

	/**
	 * A search type must already be chosen on the parent, because several adders below read
	 * sup.search.type.
	 */
	public KITT_Query_Builder_Rtrn(@NonNull @NotNull KITT_Query_Builder sup) {
		this.sup = sup;
		if (this.sup.search == null)
			throw new IllegalStateException("Define search type first");
	}

	/**
	 * A null argument is ignored and keeps the current list; otherwise the caller's list object
	 * becomes rtrn, so later adds change that list too.
	 */
	public KITT_Query_Builder_Rtrn set(List<String> rtrn) {
		if (rtrn == null)
			return this;
		this.rtrn = rtrn;
		return this;
	}

	public KITT_Query_Builder_Rtrn add(String v) {
		if (rtrn == null)
			return this;
		rtrn.add(v);
		return this;
	}

	/**
	 * Empties the current list in place, which also empties a list the caller passed to set.
	 */
	public KITT_Query_Builder_Rtrn clear() {
		rtrn.clear();
		return this;
	}

	// Add Field

	public KITT_Query_Builder_Rtrn id() {
		return add("id");
	}

	// name
	public KITT_Query_Builder_Rtrn name() {
		return add("p/name");
	}

	// abstract name
	public KITT_Query_Builder_Rtrn aname() {
		return add("aname");
	}

	// short description
	public KITT_Query_Builder_Rtrn description() {
		return add("p/description");
	}

	// Instances, References & Concepts
	public KITT_Query_Builder_Rtrn a() {
		// "a" is only allowed when searching instances or either kind of reference; acc() applies
		// the same rule.
		if (!sup.search.type.equals("instances") && !sup.search.type.equals("creferences")
				&& !sup.search.type.equals("ireferences"))
			throw new IllegalStateException("a(): Invalid type");
		return add("a");
	}

	public KITT_Query_Builder_Rtrn acc() {
		if (!sup.search.type.equals("instances") && !sup.search.type.equals("creferences")
				&& !sup.search.type.equals("ireferences"))
			throw new IllegalStateException("acc(): Invalid type");
		return add("acc");
	}

	public KITT_Query_Builder_Rtrn c() {
		if (!sup.search.type.equals("concepts") && !sup.search.type.equals("creftypes")
				&& !sup.search.type.equals("ireftypes"))
			throw new IllegalStateException("c(): Invalid type");
		return add("c");
	}

	public KITT_Query_Builder_Rtrn cc() {
		if (!sup.search.type.equals("concepts") && !sup.search.type.equals("creftypes")
				&& !sup.search.type.equals("ireftypes"))
			throw new IllegalStateException("cc(): Invalid type");
		return add("cc");
	}

	// References
	public KITT_Query_Builder_Rtrn src() {
		// src and tgt are only allowed for the two reference search types.
		if (!sup.search.type.equals("creferences") && !sup.search.type.equals("ireferences"))
			throw new IllegalStateException("src(): Invalid type");
		return add("src");
	}

	public KITT_Query_Builder_Rtrn tgt() {
		if (!sup.search.type.equals("creferences") && !sup.search.type.equals("ireferences"))
			throw new IllegalStateException("tgt(): Invalid type");
		return add("tgt");
	}

	public KITT_Query_Builder_Rtrn in() {
		return add("in");
	}

	public KITT_Query_Builder_Rtrn out() {
		return add("out");
	}

	public KITT_Query_Builder_Rtrn p() {
		return add("p");
	}

	public KITT_Query_Builder_Rtrn ap() {
		return add("ap");
	}

	// Concepts & Reference Types
	public KITT_Query_Builder_Rtrn ins_cnt() {
		if (!sup.search.type.equals("concepts") && !sup.search.type.equals("creftypes")
				&& !sup.search.type.equals("ireftypes"))
			throw new IllegalStateException("ins_cnt(): Invalid type");
		return add("ins_cnt");
	}

	public KITT_Query_Builder_Rtrn ins() {
		if (!sup.search.type.equals("concepts") && !sup.search.type.equals("creftypes")
				&& !sup.search.type.equals("ireftypes"))
			throw new IllegalStateException("ins(): Invalid type");
		return add("ins");
	}

	// history
	public KITT_Query_Builder_Rtrn history() {
		return add("history");
	}

	// Specific property
	public KITT_Query_Builder_Rtrn p(String key) {
		return add("p/" + key);
	}

	public KITT_Query_Builder_Rtrn p(String key, String secret) {
		// Produces "p/<key>:<secret>"; for example, p("temp", "x") adds "p/temp:x".
		return add("p/" + key + ":" + secret);
	}

	// meta information
	public KITT_Query_Builder_Rtrn ctime() {
		return add("ctime");
	}

	public KITT_Query_Builder_Rtrn mtime() {
		return add("mtime");
	}

	public KITT_Query_Builder_Rtrn owner() {
		return add("owner");
	}

	public KITT_Query_Builder_Rtrn creator() {
		return add("creator");
	}

	public KITT_Query_Builder_Rtrn json_key() {
		return add("json_key");
	}

	public KITT_Query_Builder_Rtrn file_key() {
		return add("file_key");
	}

	public KITT_Query_Builder_Rtrn series_key() {
		return add("series_key");
	}

	public KITT_Query_Builder_Rtrn maximo_key() {
		return add("maximo_key");
	}

	public KITT_Query_Builder_Rtrn json_data() {
		return add("json_data");
	}

	public KITT_Query_Builder_Rtrn json_data(String path) {
		// Requests a sub-path of the JSON data; json_data("a/b") adds "json_data/a/b".
		return add("json_data/" + path);
	}

	public KITT_Query_Builder_Rtrn file_data() {
		return add("file_data");
	}

	public KITT_Query_Builder_Rtrn series_data(List<List<String>> filters_list) {
		// Needs an "id" array already set on the search, and exactly one inner filter list per id.
		// Each inner list goes through the varargs overload, so one entry is added per list, in
		// list order.
		if (filters_list.size() != sup.search.search.getJsonArray("id").size()) {
			throw new IllegalArgumentException("series_data(): the size of the filters does not match the size of the ids");
		}
		for (List<String> filters : filters_list) {
			String[] filters_array = new String[filters.size()];
			filters.toArray(filters_array);
			series_data(filters_array);
		}
		return this;
	}
	
	/*
	 * Filters should be given in each string as follow: 'filter=value' 
	 * valid filters : 'tsBegin', 'tsEnd', 'limit', 'tsOrder', 'timefmt'
	 */
	public KITT_Query_Builder_Rtrn series_data(String... filters) {
		
		JsonObject filt = new JsonObject();
		//check each filters
		for (String fil : filters) {
			// Each filter must hold exactly one "="; "tsBegin=" splits to one part and "a=b=c" to
			// three, and both are rejected.
			String [] kv = fil.split("=");
			if (kv.length != 2) {
				throw new IllegalArgumentException("series_data(): filter" + fil + " not matching valid pattern");
			}
			
			String filter, value;
			filter = kv[0]; value = kv[1];
			
			// check valid filters
			if (!( filter.equals("tsBegin") 
					|| filter.equals("tsEnd")
					|| filter.equals("limit") 
					|| filter.equals("tsOrder")
					|| filter.equals("timefmt"))) {
				throw new IllegalArgumentException("'filter' not valid. Use one of  [tsBegin, tsEnd, tsOrder, limit]");
			}
			
			// check timefmt
			if (filter.equals("timefmt") && !DateTimeFmt.timefmts.contains(value)) {
				throw new IllegalArgumentException("'timefmt' not matching valid pattern");
			}
			if (filter.equals("timefmt")) filt.put("timefmt", value);
			
			// check tsOrder
			if (filter.equals("tsOrder") && !Pattern.matches("^(ASC|DESC)$", value)) {
				throw new IllegalArgumentException("'offset' not matching valid pattern");
			}
			if (filter.equals("tsOrder")) filt.put("tsOrder", value);
		
			// check tsBegin
			if (filter.equals("tsBegin") && !Pattern.matches("^[1-9]\\d{3}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z|\\d+$", value)) {
				throw new IllegalArgumentException("'tsBegin' not matching valid pattern");
			}
			if (filter.equals("tsBegin")) {
				// Test if it is a long and convert it to dateTime UTC in this case
				if (StringUtils.isNumeric(value)) {
					value = DateTimeFmt.valueOf("ISO_INSTANT").asDateTime(Long.parseLong(value),DateTimeFmt.UTC);
				}
				filt.put("tsBegin", value);
			}
			
			// check tsEnd
			if (filter.equals("tsEnd") && !Pattern.matches("^[1-9]\\d{3}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z|\\d+$", value)) {
				throw new IllegalArgumentException("'tsEnd' not matching valid pattern");
			}
			if (filter.equals("tsEnd")) {
				// Test if it is a long and convert it to dateTime UTC in this case
				if (StringUtils.isNumeric(value)) {
					value = DateTimeFmt.valueOf("ISO_INSTANT").asDateTime(Long.parseLong(value),DateTimeFmt.UTC);
				}
				filt.put("tsEnd", value);
			}
			
			// check limit
			if (filter.equals("limit") && !Pattern.matches("\\d+", value)) {
				throw new IllegalArgumentException("'limit' not matching valid pattern");
			}
			// The regex allows any number of digits, but Integer.parseInt throws
			// NumberFormatException for values beyond the int range.
			if (filter.equals("limit")) filt.put("limit", Integer.parseInt(value));
			
		}
		
		// With no filters the plain name "series_data" is added. Otherwise the key is appended
		// last and the object text is added; for example, "limit=100" yields
		// {"limit":100,"key":"series_data"}.
		if (!filt.isEmpty()) {
			filt.put("key", "series_data");
			return add(filt.toString());
		} else {
			return add("series_data");
		}
		
	}

	public KITT_Query_Builder_Rtrn maximo_data(String... fields) {		
		JsonObject ps = new JsonObject();
		// Each requested field maps to itself, so repeated names collapse into one entry; the
		// "key" entry is put after them.
		for (String f: fields) {
			ps.put(f, f);
		}
		if (!ps.isEmpty()) {
			ps.put("key", "maximo_data");
			return add(ps.toString());
		} else {
			return add("maximo_data");
		}
	}

	// ALL instances of a type search
	public KITT_Query_Builder_Rtrn all() {
		// Discards any fields already added and replaces them with the shared "ALL" list; count()
		// and exists() do the same with "COUNT" and "HEAD".
		rtrn = RTRN_ALL;
		return this;
	}

	// Count instances of a type search
	public KITT_Query_Builder_Rtrn count() {
		rtrn = RTRN_COUNT;
		return this;
	}

	public KITT_Query_Builder_Rtrn exists() {
		rtrn = RTRN_EXISTS;
		return this;
	}

	// Builder
	public KITT_Query_Builder build() {
		// Returns the parent so the chain can continue on the main builder.
		return sup;
	}

}
