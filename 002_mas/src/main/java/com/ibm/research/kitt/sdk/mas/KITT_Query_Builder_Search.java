/*
 * Gathers the search criteria for one entity type into the JsonObject search, with sort order kept
 * apart in sortBy. The constructor fixes the type from a closed list of names. Each criterion
 * method then checks that its key fits that type before writing it. Null arguments are skipped and
 * return the builder unchanged. Writing the same key again replaces the earlier value, except that
 * filter_add and its helpers append to one shared "filter" array. build() and rtrn() pass control
 * back to the parent builder.
 */
package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class KITT_Query_Builder_Search {

	public static final String COPYRIGHT = "\n" + "\n"
			+ "Licensed Materials - Property of Acme\n"
			+ "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
			+ "(C) Copyright Acme Corp. 2021 All Rights Reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
			+ "restricted by GSA ADP Schedule Contract with Acme Corp.\n" + "\n";

	/**
	 * Read by the type checks in this class and by KITT_Query_Builder_Rtrn through
	 * sup.search.type.
	 */
	protected String type;

	private final KITT_Query_Builder sup;
	/**
	 * Created once and only filled in; the Rtrn builder reads its "id" array to size series_data
	 * filters.
	 */
	protected final JsonObject search = new JsonObject();
	protected String sortBy = null;
	

	public KITT_Query_Builder_Search(@NonNull @NotNull KITT_Query_Builder sup, @NonNull @NotNull String type) {
		// Validate type
		String[] types = new String[] { "concepts", "creftypes", "ireftypes", "instances", "ireferences", "creferences",
				"namespaces", "queries", "queues", "keys" };
		// Only these ten type names are accepted; any other string throws IllegalStateException
		// before sup is stored.
		if (Arrays.stream(types).noneMatch(t -> t.equals(type)))
			throw new IllegalStateException("Invalid type");

		this.sup = sup;
		this.type = type;
	}

	public KITT_Query_Builder_Search sortBy(@NonNull @NotNull String property) {
		return sortBy(property,"ASC");
	}
	
	/**
	 * A null sortType defaults to ASC. sortBy("mtime", "DESC") stores "DESC(mtime)", and a later
	 * call replaces it.
	 */
	public KITT_Query_Builder_Search sortBy(@NonNull @NotNull String property, @Nullable String sortType ) {
		if (sortType!= null && !(sortType.equals("ASC") || sortType.equals("DESC")))
			throw new IllegalStateException("sort(): "+sortType+" invalid type. Must be one of [ASC, DESC]");
		if (sortType == null) sortType = "ASC";
		sortBy = sortType+"("+property+")";
		return this;
	}

	public KITT_Query_Builder_Search id(String id) {
		if (id == null)
			return this;
		// Overwrites any earlier id or ids value with a one-element array; ids() writes the same
		// key.
		search.put("id", new JsonArray().add(id));
		return this;
	}

	public KITT_Query_Builder_Search ids(List<String> id) {
		if (id == null)
			return this;
		search.put("id", new JsonArray(id));
		return this;
	}

	public KITT_Query_Builder_Search a(String id) {
		if (id == null)
			return this;
		// Only instance and reference searches accept "a"; concept-like types use c() instead.
		if (!type.equals("instances") && !type.equals("ireferences") && !type.equals("creferences"))
			throw new IllegalStateException("a(): Invalid type");
		search.put("a", new JsonArray().add(id));
		return this;
	}

	public KITT_Query_Builder_Search a(List<String> id) {
		if (id == null)
			return this;
		if (!type.equals("instances") && !type.equals("ireferences") && !type.equals("creferences"))
			throw new IllegalStateException("a(): Invalid type");
		search.put("a", new JsonArray(id));
		return this;
	}

	public KITT_Query_Builder_Search c(String id) {
		if (id == null)
			return this;
		if (!type.equals("concepts") && !type.equals("creftypes") && !type.equals("ireftypes"))
			throw new IllegalStateException("c(): Invalid type");
		search.put("c", new JsonArray().add(id));
		return this;
	}

	public KITT_Query_Builder_Search c(List<String> id) {
		if (id == null)
			return this;
		if (!type.equals("concepts") && !type.equals("creftypes") && !type.equals("ireftypes"))
			throw new IllegalStateException("c(): Invalid type");
		search.put("c", new JsonArray(id));
		return this;
	}

	public KITT_Query_Builder_Search ref_in(String reftype, String src) {
		if (reftype == null)
			return this;
		if (src == null)
			return this;
		if (!type.equals("concepts") && !type.equals("instances"))
			throw new IllegalStateException("ref_in(): Invalid type");
		// Holds a single reference-type-to-source pair, so a second call replaces the first
		// instead of adding to it.
		search.put("in", new JsonObject().put(reftype, src));
		return this;
	}
	
	public KITT_Query_Builder_Search ref_out(String reftype, String tgt) {
		if (reftype == null)
			return this;
		if (tgt == null)
			return this;
		// ref_out follows the same type rule as ref_in and writes "out" instead.
		if (!type.equals("concepts") && !type.equals("instances"))
			throw new IllegalStateException("ref_in(): Invalid type");
		search.put("out", new JsonObject().put(reftype, tgt));
		return this;
	}

	public KITT_Query_Builder_Search src(String id) {
		if (id == null)
			return this;
		if (!type.equals("ireferences") && !type.equals("creferences"))
			throw new IllegalStateException("src(): Invalid type");
		search.put("src", new JsonArray().add(id));
			return this;
	}

	public KITT_Query_Builder_Search tgt(String id) {
		if (id == null)
			return this;
		if (!type.equals("ireferences") && !type.equals("creferences"))
			throw new IllegalStateException("tgt(): Invalid type");
		search.put("tgt", new JsonArray().add(id));
		return this;
	}

	public KITT_Query_Builder_Search srcs(List<String> id) {
		if (id == null)
			return this;
		if (!type.equals("ireferences") && !type.equals("creferences"))
			throw new IllegalStateException("srcs(): Invalid type");
		search.put("src", new JsonArray(id));
		return this;
	}

	public KITT_Query_Builder_Search tgts(List<String> id) {
		if (id == null)
			return this;
		if (!type.equals("ireferences") && !type.equals("creferences"))
			throw new IllegalStateException("tgts(): Invalid type");
		search.put("tgt", new JsonArray(id));
		return this;
	}

	public KITT_Query_Builder_Search src_concept(String id) {
		if (id == null)
			return this;
		// Only instance-reference searches accept a source or target concept.
		if (!type.equals("ireferences"))
			throw new IllegalStateException("src_concept(): Invalid type");
		search.put("src_concept", new JsonArray().add(id));
			return this;
	}

	public KITT_Query_Builder_Search tgt_concept(String id) {
		if (id == null)
			return this;
		if (!type.equals("ireferences"))
			throw new IllegalStateException("tgt_concept(): Invalid type");
		search.put("tgt_concept", new JsonArray().add(id));
			return this;
	}

	public KITT_Query_Builder_Search filter(List<String> prop_filter) {
		if (prop_filter == null)
			return this;
		// Replaces every filter added so far with the given list.
		search.put("filter", new JsonArray(prop_filter));
		return this;
	}

	public KITT_Query_Builder_Search filter_add(String filter) {
		if (filter == null)
			return this;
		// The array is created on first use, so helpers can be called in any order and each adds
		// one more filter.
		if (!search.containsKey("filter")) {
			search.put("filter", new JsonArray());
		}
		search.getJsonArray("filter").add(filter);
		return this;
	}

	public KITT_Query_Builder_Search filter_exist(String key) {
		// Each helper wraps its arguments in an operator call; filter_equal("color", "red")
		// appends "EQ(color,red)".
		return filter_add("EX(" + key + ")");
	}

	public KITT_Query_Builder_Search filter_not_exist(String key) {
		return filter_add("NEX(" + key + ")");
	}

	public KITT_Query_Builder_Search filter_greater_equal(String key, String val) {
		return filter_add("GE(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_greater(String key, String val) {
		return filter_add("GT(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_lower_equal(String key, String val) {
		return filter_add("LE(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_lower(String key, String val) {
		return filter_add("LT(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_equal(String key, String val) {
		return filter_add("EQ(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_not_equal(String key, String val) {
		return filter_add("NEQ(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_match(String key, String val) {
		return filter_add("MATCH(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_in(String key, List<String> val) {
		// The value list is written with its own toString, which for a standard list such as
		// ArrayList gives "IN(color,[red, blue])".
		return filter_add("IN(" + key + "," + val + ")");
	}

	public KITT_Query_Builder_Search filter_geo_within(String key, List<List<Integer>> geofence) {
		// Each point list becomes one element, so the points [1,2] and [3,4] for key loc give
		// "WITHIN(loc,[[1,2],[3,4]])"; filter_geo_close writes a single point as
		// "CLOSEST(loc,[1,2])".
		JsonArray jA = new JsonArray();
		for (List<Integer> gf : geofence) {
			jA.add(gf);
		}
		return filter_add("WITHIN(" + key + "," + jA + ")");
	}

	public KITT_Query_Builder_Search filter_geo_close(String key, List<Integer> geofence) {
		return filter_add("CLOSEST(" + key + "," + new JsonArray(geofence) + ")");
	}

	public KITT_Query_Builder_Search filter_namespace(String namespace) {
		return filter_add("NS(" + namespace + ")");
	}

	// Builder
	public KITT_Query_Builder build() {
		return sup;
	}

	/**
	 * Switches the chain to the parent's return-field builder, whose constructor needs this search
	 * already set on the parent.
	 */
	public KITT_Query_Builder_Rtrn rtrn() {
		build();
		return sup.rtrn();
	}

}
