package com.ibm.research.kitt.sdk.mas;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.List;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;

/**
 * Fluent builder for a tree of search steps. Steps alternate instance, reference, instance. `last`
 * is the cursor that the next call changes or attaches to, and `search` holds the top-level steps.
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class KITT_Reasoning_Builder_Search <T extends KITT_Reasoning_Builder_Search> {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2021 All Rights Reserved.\n\n";
    protected JsonObject last;
    protected final JsonArray search = new JsonArray();
    protected final JsonArray rtrn = new JsonArray();
    protected final KITT_Reasoning_Builder sup;
    protected final KITT_Reasoning_Builder_Search __;

    public KITT_Reasoning_Builder_Search(@NonNull @NotNull KITT_Reasoning_Builder sup){
        this.sup = sup;
        this.__ = this;
    }

    /** use the instance or reference from a variable **/
    public T go(@NonNull @NotNull String var){
        // Only names registered earlier through v() work. Later steps then attach under that
        // stored step rather than the current one.
        if(!sup.vars.containsKey(var)){
            throw new IllegalStateException("go(): variable not found");
        }
        last = sup.vars.getJsonObject(var);
        return (T)this;
    }

    /** start a new search step with an instance **/
    public T instance(@NonNull @NotNull String a){
        JsonObject newstep = new JsonObject()
                .put("key", a)
                .put("type", "instance")
                .put("childs", new JsonArray());
        // With no cursor the instance starts a new top-level search. Otherwise it becomes a child
        // and must follow a reference.
        if(last == null){
            search.add(newstep);
        }else {
            last.getJsonArray("childs").add(newstep);
            if(!last.getString("type").equals("ireference")){
                throw new IllegalStateException("a(): Instances need to follow after references");
            }
        }
        last = newstep;
        return (T)this;
    }

    /** short for `instance` **/
    public T I(@NonNull @NotNull String a){
        return instance(a);
    }

    /** add all instances **/
    public T I_ANY(){
        return instance("*");
    }

    /** add a reference (edge) search **/
    public KITT_Reasoning_Builder_Search ireference(@NonNull @NotNull String a){

        // A reference can never start a search or follow another reference. It always hangs under
        // an instance.
        if(last == null){
            throw new IllegalStateException("ireference(): Searches need to start with instances");
        }
        if(!last.getString("type", "").equals("instance")){
            throw new IllegalStateException("ireference(): References need to follow after instances");
        }

        JsonObject newstep = new JsonObject()
                .put("key", a)
                .put("type", "ireference")
                .put("childs", new JsonArray());

        if(last == null){
            search.add(newstep);
        }else {
            last.getJsonArray("childs").add(newstep);
        }
        last = newstep;
        return this;
    }

    /** short for `ireference` **/
    public T OUT(@NonNull @NotNull String a){
        // ireference() returns the raw type, so the cast restores the subclass type for further
        // chaining.
        return (T)ireference(a);
    }

    /** add an outward reference of any kind **/
    public T OUT_ANY(){
        return (T)ireference("*");
    }

    /** marks the last reference as inverse **/
    public T inverse(){
        // Only references can be inverted. __build_search() renders them as "<key<".
        if(last == null){
            throw new IllegalStateException("inverse(): Last type not initialized");
        }
        if(!last.getString("type", "").equals("ireference")){
            throw new IllegalStateException("inverse(): Not compatible last type");
        }
        last.put("inverse", true);
        return (T)this;
    }

    /** add a reference and mark it as inverse **/
    public T IN(@NonNull @NotNull String a){
        return (T)ireference(a).inverse();
    }

    /** state that the last reference can occur for n times <MIN,MAX> **/
    public T multi(Integer min, Integer max){
        if(last == null){
            throw new IllegalStateException("multi(): Last type not initialized");
        }
        if(!last.getString("type", "").equals("ireference")){
            throw new IllegalStateException("multi(): Not compatible last type");
        }
        // A null bound throws NullPointerException on unboxing. Zero is allowed, so multi(0,3)
        // makes the reference optional.
        if(!( min >= 0 && max >= 0) ){
            throw new IllegalStateException("multi(): `min` and `max` need to be positive");
        }
        if(!(min <= max)){
            throw new IllegalStateException("multi(): `max` need to be greater equal `min`");
        }
        // Example: multi(1,3) stores "{1,3}", which is appended to the key at build time.
        last.put("multi", "{" + min + "," + max + "}");
        return (T)this;
    }

    /** Search for a specific instance of the id passed on the last instance **/
    public T id(@NonNull @NotNull String id){
        if(last == null){
            throw new IllegalStateException("id(): Last type not initialized");
        }
        if(!last.getString("type", "").equals("instance")){
            throw new IllegalStateException("id(): Not compatible last type");
        }
        last.put("id", id);
        return (T)this;
    }


    /** store the found item in a variable of other queries **/
    public T v(@NonNull @NotNull String var){
        if(last == null){
            throw new IllegalStateException("v(): Last type not initialized");
        }
        // Names are unique across the whole builder, not just this search, because `sup.vars` is
        // shared.
        if(sup.vars.containsKey(var)){
            throw new IllegalStateException("v(): Variable already assigned");
        }
        last.put("var", var);
        sup.vars.put(var, last);
        return (T)this;
    }


    /** mark the last (not top level) entry as an entry which will be generated after the search**/
    public T create(){
        if(last == null){
            throw new IllegalStateException("create(): Last type not initialized");
        }
        // Top-level steps cannot be created; only nested ones can.
        if(search.contains(last)){
            throw new IllegalStateException("create(): is only allowed for not top level search elements");
        }
        last.put("create", true);
        return (T)this;
    }

    /** add filters on properties, adds the complete list of filters (clears before) **/
    public T filter(List<String> prop_filter){

        // Null leaves the current filters unchanged. Any other list replaces them, on either step
        // type.
        if(prop_filter == null){
            return (T)this;
        }

        if(last == null){
            throw new IllegalStateException("filter(): Last type not initialized");
        }

        last.put("filter", new JsonArray(prop_filter));
        return (T)this;
    }

    /** add a filter on a property**/
    public T filter_add(String filter){
        if(filter == null) {
            return (T)this;
        }
        if(last == null){
            throw new IllegalStateException("filter_add(): Last type not initialized");
        }
        // The list is created on the first add. Filters keep their order and each is rendered as
        // "| " plus the text.
        if(!last.containsKey("filter")){
            last.put("filter", new JsonArray());
        }

        last.getJsonArray("filter").add(filter);
        return (T)this;
    }

    /** add a filter that considers only entries where the key exist **/
    public T filter_exist(@NonNull @NotNull String key){
        return filter_add(" EX(" + key + ") ");
    }

    /** add a filter that considers only entries where the key does not exist **/
    public T filter_not_exist(@NonNull @NotNull String key){
        return filter_add("NEX(" + key + ")");
    }

    /** add a filter that considers only entries with a key with a value greater equal to the value passed**/
    public T filter_greater_equal(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("GE(" + key + "," + val + ")");
    }

    /** add a filter that considers only entries with a key with a value greater to the value passed**/
    public T filter_greater(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("GT(" + key + "," + val + ")");
    }

    /** add a filter that considers only entries with a key with a value lower equal to the value passed**/
    public T filter_lower_equal(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("LE(" + key + "," + val + ")");
    }

    /** add a filter that considers only entries with a key with a value lower to the value passed**/
    public T filter_lower(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("LT(" + key + "," + val + ")");
    }

    /** add a filter that considers only entries with a key with a value equal to the value passed**/
    public T filter_equal(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("EQ(" + key + "," + val + ")");
    }

    /** add a filter that considers only entries with a key with a value not equal to the value passed**/
    public T filter_not_equal(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("NEQ(" + key + "," + val + ")");
    }

    /** add a filter that considers only entries with a key value matching the pattern passed**/
    public T filter_match(@NonNull @NotNull String key, @NonNull @NotNull String val){
        return filter_add("MATCH(" + key + "," + val + ")");
    }

    /** add a filter for a key having the value in the list of passed values**/
    public T filter_in(@NonNull @NotNull String key, @NonNull @NotNull List<String> vals){
        // The values use the list's toString. For example, List.of("a","b") gives "IN(k,[a, b])".
        return filter_add("IN(" + key + "," + vals + ")");
    }

    /** add a filter for a geolocation key which is within a geo fence **/
    public T filter_geo_within(@NonNull @NotNull String key, @NonNull @NotNull List<List<Integer>> geofence){
        // Each point becomes a nested array. For example, [[1,2],[3,4]] gives
        // "WITHIN(k,[[1,2],[3,4]])".
        JsonArray jA = new JsonArray();
        for(List<Integer>gf: geofence){
            jA.add(gf);
        }
        return filter_add("WITHIN(" + key + "," + jA + ")");
    }

    /** add a filter for a geolocation key which is close to a position**/
    public T filter_geo_close(@NonNull @NotNull String key, @NonNull @NotNull List<Integer>pos){
        return filter_add("CLOSEST(" + key + "," + new JsonArray(pos) + ")");
    }

    /** add a filter for the namespace to be equal that defined**/
    public T filter_namespace(@NonNull @NotNull String namespace){
        return filter_add("NS(" + namespace + ")");
    }



    // Turns a step array into nested objects keyed by each step's encoded string. An empty array,
    // meaning a leaf, maps to null.
    private JsonObject __build_search(JsonArray srch){
        if(srch.isEmpty()){
            return null;
        }
        JsonObject res = new JsonObject();

        for(int i = 0; i < srch.size(); i++){

            JsonObject s = srch.getJsonObject(i);

            StringBuilder k = new StringBuilder(s.getString("key"));

            //< + key + multi + <
            if(s.getBoolean("inverse", false) && s.containsKey("multi")){
                k = new StringBuilder("<" + k + s.getString("multi") + "<");
            }
            //< + key + <
            else
                if(s.getBoolean("inverse", false)){
                k = new StringBuilder("<" + k + "<");
            }else
            //key + multi
            if(s.containsKey("multi")){
                k.append(s.getString("multi"));
            }
            if(s.getBoolean("create", false)){
                k.insert(0,  "+");
            }
            // Names starting with "_" stay usable through go() but are left out of the key.
            if(s.containsKey("var") && !s.getString("var").startsWith("_")){
                k.insert(0, s.getString("var") + "=");
            }
            if(s.containsKey("id")){
                k.append("#").append(s.getString("id"));
            }
            if(s.containsKey("filter")){
                for(Object f: s.getJsonArray("filter")){
                    k.append("| ").append(f.toString());
                }
            }
            // A search cannot end on a reference; each branch has to end on an instance.
            if(s.getString("type").equals("ireference") && s.getJsonArray("childs").isEmpty()){
                throw new IllegalStateException("__build_search(): Instance search need to follow reference search");
            }


            // Siblings that encode to the same key overwrite each other, and only the last one is
            // kept.
            res.put(k.toString(), __build_search(s.getJsonArray("childs", new JsonArray())));
        }
        return res;
    }

    // Each call rebuilds the whole tree and replaces any earlier "search" entry.
    public KITT_Reasoning_Builder build(){
        sup.query.put("search", __build_search(search));
        return sup;
    }

    public KITT_Reasoning_Builder_Rtrn rtrn(){
        // Builds first so the query already holds the search before the return part is built.
        build();
        return sup.rtrn();
    }


}
