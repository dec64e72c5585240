package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a reasoning query (search tree, return list, property updates) and runs it on the server
 * through <tt>/space/{s}/graph/{g}/reasoning</tt>.
 */
public class KITT_Reasoning_Builder<T extends KITT_Reasoning_Builder> {

    protected final KITT api;

    /**
     * Search steps stored under their variable name, shared by search and return.
     */
    protected final JsonObject vars = new JsonObject();
    /**
     * The query sent: {id, search, return, set, p}.
     */
    protected final JsonObject query = new JsonObject();

    protected KITT_Reasoning_Builder_Search search = null;
    protected KITT_Reasoning_Builder_Rtrn rtrn = null;

    public KITT_Reasoning_Builder(@NotNull KITT api) {
        this.api = api;
    }

    /**
     * Starts a fresh search; earlier variables stay defined.
     */
    public KITT_Reasoning_Builder_Search search() {
        search = new KITT_Reasoning_Builder_Search(this);
        return search;
    }

    public KITT_Reasoning_Builder_Rtrn rtrn() {
        if (rtrn == null)
            rtrn = new KITT_Reasoning_Builder_Rtrn(this);
        return rtrn;
    }

    /**
     * Writes the search and the return list into the query.
     */
    public T build() {
        if (search != null) search.build();
        if (rtrn != null) rtrn.build();
        return (T) this;
    }

    /**
     * Id under which the server keeps the query.
     */
    public T id(@NonNull @NotNull String id) {
        query.put("id", id);
        return (T) this;
    }

    /**
     * Sets the key (e.g. "p/status") of every element found for the variable to value.
     */
    public T set(@NonNull @NotNull String var, @NonNull @NotNull String key, Object value) {
        if (!vars.containsKey(var))
            throw new IllegalStateException("set(): `var` needs to be defined in search");
        if (!query.containsKey("set")) query.put("set", new JsonObject());
        query.getJsonObject("set").put(var + "." + key, value);
        return (T) this;
    }

    /**
     * Sets a property of the query itself.
     */
    public T p(@NonNull @NotNull String key, Object value) {
        if (!query.containsKey("p")) query.put("p", new JsonObject());
        query.getJsonObject("p").put(key, value);
        return (T) this;
    }

    /**
     * Runs the query. With no return list, all variables are returned.
     */
    public JsonArray list() {
        if (query.getJsonArray("return", new JsonArray()).isEmpty())
            rtrn().all().build();
        return api.post_paginated(String.format("/space/%s/graph/%s/reasoning", api.spaceID, api.graphID), query);
    }

    public int count() {
        JsonArray res = list();
        return res == null ? 0 : res.size();
    }

    /**
     * Ids of the elements found for the variable.
     */
    public List<String> list_ids(@NonNull @NotNull String var) {
        rtrn().clear().id(var).build();
        JsonArray res = list();
        if (res == null) return null;
        return res.stream().map(e -> ((JsonObject) e).getJsonObject(var).getString("id")).collect(Collectors.toList());
    }
}
