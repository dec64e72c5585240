/*
 * Builds a model as one JSON object of eight top-level arrays (concepts, both reference-type
 * kinds, instances, both reference kinds, keys, queries) through chained calls, then checks it,
 * saves or loads it as YAML or JSON, or sends it through the KITT api. Each adder first runs
 * flush(), which moves the previous current item into a history list, and then makes its new item
 * current, so modifiers such as p(), name(), delete() or series_data() act on the current item.
 * flush() inspects the last three history entries and turns an end item, a bare reference marker
 * and a second end item into a real reference, forward or inverse, so references can be written as
 * a sequence of calls. send() flushes, strips the internal type field, moves any *_data payloads
 * out of concepts and instances, uploads the model, and only when that succeeds sends each payload
 * group to its own store path.
 */
package com.ibm.research.kitt.sdk.mas;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.ibm.research.kitt.sdk.mas.TimeSeries.DataFrame;
import com.ibm.research.kitt.sdk.mas.TimeSeries.GraphElementType;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeries;
import com.ibm.research.kitt.sdk.mas.TimeSeries.TimeSeriesBuilder;
import com.ibm.research.kitt.sdk.mas.TimeSeries.impl.grpc.DataFramePB;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods return T so that a subclass declared with itself as T keeps its own methods available in
 * a chain; every cast of this to T is unchecked. The shared state is the current item in last plus
 * the history list that flush() and go() read.
 */
@SuppressWarnings({"unchecked", "SameParameterValue"})
public class KITT_Model_Builder<T extends KITT_Model_Builder> {

    public final static String COPYRIGHT =
            "\n\nLicensed Materials - Property of Acme Corp\n" +
                    "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n" +
                    "(C) Copyright Acme Corp. 2021 All Rights Reserved.\n" +
                    "US Government Users Restricted Rights - Use, duplication, or disclosure\n" +
                    "restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    // Items already flushed, oldest first. flush() reads the last three entries to find chains,
    // and go() pops entries from the end.
    private final LinkedList<JsonObject> history = new LinkedList<>();
    private static final Logger logger = LoggerFactory.getLogger(KITT_Model_Builder.class);
    // Supplies the space and graph ids, performs the model upload and the store requests, and,
    // when it is a MAS_Core, blocks deletes of mas: ids.
    protected final KITT api;
    // The model being built. It is public and is replaced as a whole by load(); send() changes it
    // in place.
    public JsonObject model;
    private final HashMap<String, JsonObject> vars = new HashMap<>();
    // The current item that modifiers edit. It is null before the first adder and after a flush()
    // that reaches its end, and most modifiers throw while it is null.
    private JsonObject last;

    public KITT_Model_Builder(final KITT api) {
        this.api = api;
        // All eight arrays exist up front so the adders can append without checking. load()
        // replaces the whole object and then adds any that are missing.
        this.model = new JsonObject()
                .put("concepts", new JsonArray())
                .put("creftypes", new JsonArray())
                .put("ireftypes", new JsonArray())
                .put("instances", new JsonArray())
                .put("creferences", new JsonArray())
                .put("ireferences", new JsonArray())
                .put("keys", new JsonArray())
                .put("queries", new JsonArray());
    }

    // True when the current item carries the delete mark. Modifiers that set names, parents or
    // properties call this and refuse marked items.
    public boolean last_del() {
        return last != null && last.containsKey("delete");
    }

    /**
     * This flushes the latest item inserted in the model into the history, and recognizes chains
     * of three items (concept/instance, reference chain, concept/instance, also inverse).
     * It also checks for consistency of delete operations.
     */
    public T flush() {
        // Is there any latest item?
        if (last == null) return (T) this;
        // The current item enters history even when it is a bare chain marker. Markers never enter
        // the model arrays, so history is the only place where a marker can be found between its
        // two ends.
        history.add(last);
        // Is there anything to chain?
        String last_1_type = last.getString("type");
        int l = history.size();
        // Fewer than three flushed items cannot form a chain, so this returns before last is
        // cleared; each adder overwrites last right after its flush() call.
        if (l < 3) return (T) this;
        // Example: concept("A"), COUT("rel"), concept("B"). When B is flushed, history ends with
        // A, the rel marker and B, which are read here as last_3, last_2 and last.
        JsonObject last_2 = history.get(l - 2);
        String last_2_type = last_2.getString("type");
        JsonObject last_3 = history.get(l - 3);
        // When none of the four patterns below match but the middle entry is a forward marker, for
        // example instance, creference_chain, instance, the final else branch throws.
        String last_3_type = last_3.getString("type");
        // Is there a cref-chain?
        if ("concept".equals(last_3_type) && "creference_chain".equals(last_2_type) && "concept".equals(last_1_type)) {
            // Deleting?
            if (last_2.containsKey("delete")) {
                // A chain is deleted only when both ends and the marker all carry the mark. A
                // marked marker with an unmarked end throws here, and an unmarked marker with a
                // marked end throws in the else branch.
                if (!last_3.containsKey("delete") || !last.containsKey("delete"))
                    throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                // creference() runs flush() itself before building the reference, which pushes the
                // current end onto history again and clears last. The new reference then becomes
                // last just long enough for delete() or set_p() to act on it.
                creference(last_3.getString("id"), last_2.getString("id"), last.getString("id")).delete();
            } else {
                // Correct delete state?
                if (last_3.containsKey("delete") || last.containsKey("delete"))
                    throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                // Emit ref
                creference(last_3.getString("id"), last_2.getString("id"), last.getString("id")).set_p(last_2.getJsonObject("p"));
            }
        } else
            // Is there an ireference chain?
            if ("instance".equals(last_3_type) && "ireference_chain".equals(last_2_type) && "instance".equals(last_1_type)) {
                // Deleting?
                if (last_2.containsKey("delete")) {
                    // Same delete rule as for concept chains: the marker and both instance ends
                    // must all carry the mark.
                    if (!last_3.containsKey("delete") || !last.containsKey("delete"))
                        throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                    // Example: instance("p1").OUT("feeds").instance("p2") yields
                    // ireference("p1","feeds","p2"), in this branch marked for deletion.
                    ireference(last_3.getString("id"), last_2.getString("id"), last.getString("id")).delete();
                } else {
                    // Correct delete state?
                    if (last_3.containsKey("delete") || last.containsKey("delete"))
                        throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                    // Emit ref
                    ireference(last_3.getString("id"), last_2.getString("id"), last.getString("id")).set_p(last_2.getJsonObject("p", new JsonObject()));
                }
            } else
                // Is there an *inverse* cref-chain?
                if ("concept".equals(last_3_type) && "creference_chain_inverse".equals(last_2_type) && "concept".equals(last_1_type)) {
                    // Deleting?
                    if (last_2.containsKey("delete")) {
                        // Inverse chains swap the ends: the item flushed last becomes the source
                        // and the first end becomes the target.
                        if (!last.containsKey("delete") || !last_3.containsKey("delete"))
                            throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                        // Example: concept("A").CIN("rel").concept("B") yields
                        // creference("B","rel","A").
                        creference(last.getString("id"), last_2.getString("id"), last_3.getString("id")).delete();
                    } else {
                        // Correct delete state?
                        if (last.containsKey("delete") || last_3.containsKey("delete"))
                            throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                        // Emit ref
                        creference(last.getString("id"), last_2.getString("id"), last_3.getString("id")).set_p(last_2.getJsonObject("p", new JsonObject()));
                    }
                } else
                    // Is there an *inverse* ireference chain?
                    if ("instance".equals(last_3_type) && "ireference_chain_inverse".equals(last_2_type) && "instance".equals(last_1_type)) {
                        // Deleting?
                        if (last_2.containsKey("delete")) {
                            // Same delete rule as the forward chains, checked with the ends in
                            // swapped order.
                            if (!last.containsKey("delete") || !last_3.containsKey("delete"))
                                throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                            ireference(last.getString("id"), last_2.getString("id"), last_3.getString("id")).delete();
                        } else {
                            // Correct delete state?
                            if (last.containsKey("delete") || last_3.containsKey("delete"))
                                throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                            // The marker's properties, or an empty object when it has none, go
                            // onto the new reference. For instance("x").IN("r").instance("y") the
                            // result is ireference("y","r","x").
                            ireference(last.getString("id"), last_2.getString("id"), last_3.getString("id")).set_p(last_2.getJsonObject("p", new JsonObject()));
                        }
                    } else {
                        // Is there a malformed or incorrect chain?
                        if ("creference_chain".equals(last_2_type) || "ireference_chain".equals(last_2_type))
                            throw new IllegalStateException("flush(): Chain not in correct order or type incompatible.");
                    }
        // Reached after a chain is emitted or when no pattern matches. Clearing last means a
        // modifier called now throws until an adder sets a new current item.
        last = null; // Fresh start
        return (T) this;
    }

    // MAS Generic

    public T concept(@NonNull final String id) {
        // The previous item is flushed before the id check here, so it is flushed even when this
        // call then throws.
        flush();
        // KITT.verify_id sets the accepted id format for every adder in this class.
        if (!KITT.verify_id(id)) throw new IllegalStateException("concept(): " + id + " not matching fmt");
        // The type field is internal: flush() and the modifiers read it, and send() removes it
        // from every array item before the upload.
        last = new JsonObject().put("id", id).put("type", "concept");
        this.model.getJsonArray("concepts").add(last);
        return (T) this;
    }

    public T C(@NonNull final String id) {
        return concept(id);
    }

    public T creftype(@NonNull final String id) {
        // Reference types check the id before flush(), so a rejected id leaves the previous item
        // current and unflushed.
        if (!KITT.verify_id(id)) throw new IllegalStateException("creftype(): " + id + " not matching fmt");
        flush();
        last = new JsonObject().put("id", id).put("type", "creftype");
        this.model.getJsonArray("creftypes").add(last);
        return (T) this;
    }

    public T CRT(@NonNull final String id) {
        return creftype(id);
    }

    public T ireftype(@NonNull final String id) {
        if (!KITT.verify_id(id)) throw new IllegalStateException("ireftype(): " + id + " not matching fmt");
        flush();
        last = new JsonObject().put("id", id).put("type", "ireftype");
        this.model.getJsonArray("ireftypes").add(last);
        return (T) this;
    }

    public T IRT(@NonNull final String id) {
        return ireftype(id);
    }

    public T instance(@NonNull final String id) {
        if (!KITT.verify_id(id)) throw new IllegalStateException("instance(): " + id + " not matching fmt");
        // Flushing here lets an instance close a pending ireference chain that began with an
        // earlier instance and a marker.
        flush();
        last = new JsonObject().put("id", id).put("type", "instance");
        this.model.getJsonArray("instances").add(last);
        return (T) this;
    }

    // Creates the instance and then sets its a field to the given concept through a().
    public T instance(@NonNull final String id, @NonNull final String a) {
        return (T) instance(id).a(a);
    }

    public T I(@NonNull final String id) {
        return instance(id);
    }

    public T I(@NonNull final String id, @NonNull final String a) {
        return instance(id, a);
    }

    // With only a given, and src and tgt null or empty, this adds a chain marker that lives only
    // in history until flush() joins it with two instance ends. With both src and tgt it adds a
    // full reference straight to the ireferences array. With exactly one of them null it throws.
    public T ireference(@Nullable final String src, @NonNull final String a, @Nullable final String tgt) {
        if (!KITT.verify_id(a)) throw new IllegalStateException("'a' not matching fmt");
        // Example: ireference(null, "feeds", "") takes this branch and adds a marker.
        // ireference("p1", "feeds", null) reaches the next branch and throws.
        if (!a.isEmpty() && (src == null || src.isEmpty()) && (tgt == null || tgt.isEmpty())) {
            // We have a chain of ref objects
            flush();
            last = new JsonObject().put("id", a).put("type", "ireference_chain");
            return (T) this;
        } else if ((src == null || tgt == null)) {
            throw new IllegalStateException("'src', 'tgt' should not be null");
        } else {
            if (!KITT.verify_id(src))
                throw new IllegalStateException("'src' not matching fmt");
            if (!KITT.verify_id(tgt))
                throw new IllegalStateException("'tgt' not matching fmt");
            flush();
            // Direct references carry no type key, so flush() never treats them as ends or markers
            // of a chain.
            last = new JsonObject()
                    .put("src", src)
                    .put("a", a)
                    .put("tgt", tgt);
            model.getJsonArray("ireferences").add(last);
        }
        return (T) this;
    }

    // Shortcut for a forward marker; the two ends come from the adders called before and after it.
    public T ireference(@NonNull final String a) {
        return ireference(null, a, null);
    }

    public T OUT(@NonNull final String a) {
        return ireference(null, a, null);
    }

    // Arguments are given as target first, then reference type; the source is taken from the
    // current item.
    public T OUT(@NonNull final String tgt, @NonNull final String a) {
        return OUT(null, a, tgt);
    }

    // Resolves a missing source from the current item before delegating to ireference(), which
    // then runs all id checks.
    public T OUT(@Nullable String src, @NonNull final String a, @Nullable final String tgt) {
        if (!a.isEmpty() && (src == null || src.isEmpty()) && (tgt == null || tgt.isEmpty())) {
            flush();
            last = new JsonObject().put("id", a).put("type", "ireference_chain");
            return (T) this;
        } else if (!a.isEmpty() && tgt != null && !tgt.isEmpty() && (src == null || src.isEmpty())) {
            // Example: instance("p1").OUT("p2", "feeds") sets src to "p1" and adds
            // ireference("p1","feeds","p2"). A current item without an id, such as a direct
            // reference, gives "last should be instance". A missing or non-instance item gives the
            // other message.
            if (last == null || !last.containsKey("id") || !last.getString("type", "").equals("instance")) {
                if (last != null && !last.containsKey("id")) throw new IllegalStateException("last should be instance");
                else throw new IllegalStateException("src should be derivable from last or not null");
            } else
                src = last.getString("id");
        }
        // All other combinations, including fully given src and tgt, pass through unchanged.
        return ireference(src, a, tgt);
    }

    public T IN(@NonNull final String a) {
        return IN(null, a, null);
    }

    public T IN(@NonNull final String src, @NonNull final String a) {
        return IN(src, a, null);
    }

    // Mirror of OUT: with src given and tgt empty, the current instance becomes the target, so
    // instance("p2").IN("p1","feeds") adds ireference("p1","feeds","p2"). With only a given, an
    // inverse marker is added for flush().
    public T IN(@Nullable String src, @NonNull final String a, @Nullable String tgt) {
        if (!a.isEmpty() && (src == null || src.isEmpty()) && (tgt == null || tgt.isEmpty())) {
            flush();
            last = new JsonObject().put("id", a).put("type", "ireference_chain_inverse");
            return (T) this;
        } else if (!a.isEmpty() && src != null && !src.isEmpty() && (tgt == null || tgt.isEmpty())) {
            if (last == null || !last.containsKey("id") || !last.getString("type", "").equals("instance")) {
                if (last != null && !last.containsKey("id")) throw new IllegalStateException("last should be instance");
                else throw new IllegalStateException("src should be derivable from last or not null");
            } else
                tgt = last.getString("id");
        }
        return ireference(src, a, tgt);
    }

    // Concept-level twin of ireference(): markers go only to history, and full references go to
    // the creferences array.
    public T creference(@Nullable final String src, @NonNull final String a, @Nullable final String tgt) {
        if (!KITT.verify_id(a)) throw new IllegalStateException("'a' not matching fmt");
        if (!a.isEmpty() && (src == null || src.isEmpty()) && (tgt == null || tgt.isEmpty())) {
            // We have a chain of ref objects
            flush();
            last = new JsonObject().put("id", a).put("type", "creference_chain");
            return (T) this;
        } else if ((src == null || tgt == null)) {
            throw new IllegalStateException("'src', 'tgt' should not be null");
        } else {
            if (!KITT.verify_id(src))
                throw new IllegalStateException("'src' not matching fmt");
            if (!KITT.verify_id(tgt))
                throw new IllegalStateException("'tgt' not matching fmt");
            flush();
            last = new JsonObject().put("src", src).put("a", a).put("tgt", tgt);
            this.model.getJsonArray("creferences").add(last);
        }
        return (T) this;
    }

    public T creference(@NonNull final String a) {
        return creference(null, a, null);
    }

    // Like OUT for concepts: with tgt given and src empty, the current item must be a concept with
    // an id, and it supplies the source.
    public T COUT(@Nullable String src, @NonNull final String a, @Nullable final String tgt) {
        if (!a.isEmpty() && (src == null || src.isEmpty()) && (tgt == null || tgt.isEmpty())) {
            flush();
            last = new JsonObject().put("id", a).put("type", "creference_chain");
            return (T) this;
        } else if (!a.isEmpty() && tgt != null && !tgt.isEmpty() && (src == null || src.isEmpty())) {
            // Example: concept("A").COUT("B", "rel") resolves src to "A" and adds
            // creference("A","rel","B").
            if (last == null || !last.containsKey("id") || !last.getString("type", "").equals("concept")) {
                if (last != null && !last.containsKey("id")) throw new IllegalStateException("last should be concept");
                else throw new IllegalStateException("src should be derivable from last or not null");
            } else
                src = last.getString("id");
        }
        return creference(src, a, tgt);
    }

    public T COUT(@NonNull final String a) {
        return creference(null, a, null);
    }

    public T COUT(@NonNull final String tgt, @NonNull final String a) {
        return COUT(null, a, tgt);
    }

    // Like IN for concepts: with src given and tgt empty, the current concept becomes the target.
    // With only a given, an inverse concept marker is added.
    public T CIN(@Nullable String src, @NonNull final String a, @Nullable String tgt) {
        if (!a.isEmpty() && (src == null || src.isEmpty()) && (tgt == null || tgt.isEmpty())) {
            flush();
            last = new JsonObject().put("id", a).put("type", "creference_chain_inverse");
            return (T) this;
        } else if (!a.isEmpty() && src != null && !src.isEmpty() && (tgt == null || tgt.isEmpty())) {
            if (last == null || !last.containsKey("id") || !last.getString("type", "").equals("concept")) {
                if (last != null && !last.containsKey("id")) throw new IllegalStateException("last should be concept");
                else throw new IllegalStateException("src should be derivable from last or not null");
            } else
                tgt = last.getString("id");
        }
        return creference(src, a, tgt);
    }

    public T CIN(@NonNull final String a) {
        return CIN(null, a, null);
    }

    public T CIN(@NonNull final String src, @NonNull final String a) {
        return CIN(src, a, null);
    }

    public T query(@NonNull final String id) {
        return query(id, null);
    }

    // A given query object itself becomes the current item and gains id and type. Without one, a
    // minimal object is built from text.
    public T query(@NonNull final String id, @Nullable final JsonObject query) {
        if (!KITT.verify_id(id))
            throw new IllegalArgumentException("query(): id` not matching format");
        flush();
        if (query != null) {
            last = query;
            last.put("id", id).put("type", "query");
        } else
            last = new JsonObject("{\"id\": \"" + id + "\", \"type\": \"query\"}");
        // Guards against a model object that lacks the array, which can happen because model is
        // public and can be replaced.
        if (!model.containsKey("queries")) model.put("queries", new JsonArray());
        model.getJsonArray("queries").add(last);
        return (T) this;
    }

    // Makes an earlier flushed item current again by id, searching history from the newest end.
    public T go(String id) {
        flush();
        last = history.pollLast();
        // Every non-matching item polled here is dropped from history, so it can no longer take
        // part in a chain.
        while (last != null && !last.getString("id", "").equals(id) && !history.isEmpty())
            last = history.pollLast();
        // If the oldest entry is reached without a match, this throws, and history is left empty.
        if (last != null && !last.getString("id", "").equals(id) && history.isEmpty())
            throw new IllegalStateException("go(): Reference not found");
        // The found item goes back onto history and is also current, so the following modifiers
        // act on it.
        history.add(last);
        return (T) this;
    }

    public T name(String name) {
        // Refused for a missing or delete-marked current item; any other kind of item can carry a
        // name.
        if (last == null || last_del()) throw new IllegalStateException("name(): Not compatible last type");
        // Sets the name inside p, creating p when needed. With null the name is removed, and a p
        // left empty is dropped as well, so no empty object remains.
        if (name != null) {
            ((JsonObject) last.getMap().computeIfAbsent("p",
                    k -> new JsonObject())).put("name", name);
        } else {
            JsonObject pp = last.getJsonObject("p");
            if (pp == null) return (T) this;
            pp.remove("name");
            if (pp.isEmpty()) last.remove("p");
        }
        return (T) this;
    }

    public T c(String parent) {
        // Parents set through c() apply only to concepts and reference types; instances and
        // references use a() instead.
        if (last == null || last_del()) throw new IllegalStateException("c(): Not compatible last type");
        String last_1_type = last.getString("type");
        if (!("concept".equals(last_1_type) || "creftype".equals(last_1_type) || "ireftype".equals(last_1_type)))
            throw new IllegalStateException("c(): Not compatible last type");
        // A non-null value replaces any earlier parent, and null removes the field.
        if (parent != null) {
            last.put("c", parent);
        } else {
            last.remove("c");
        }
        return (T) this;
    }

    public T delete() {
        // Marks rather than removes: the item stays in the model with delete set to true, and
        // flush() compares the marks across a chain.
        if (last == null) throw new IllegalStateException("delete(): Not compatible last type");
        // Ids starting with mas: are refused only when the api is a MAS_Core; other ids, and items
        // without an id, are always marked.
        if (last.containsKey("id") && last.getString("id").startsWith("mas:") && api instanceof MAS_Core)
            throw new IllegalStateException("delete(): Cannot delete default MAS_Core concept/creftype");
        last.put("delete", true);
        return (T) this;
    }

    public T a(String parent) {
        if (last == null || last_del()) throw new IllegalStateException("a(): Not compatible last type");
        String last_1_type = last.getString("type");
        // Only the listed types are accepted; items without a type field fail this check.
        if (!("instance".equals(last_1_type) || "creference".equals(last_1_type) || "ireference".equals(last_1_type)))
            throw new IllegalStateException("a(): Not compatible last type");
        // A non-null value replaces the current a field, and null removes it.
        if (parent != null) {
            last.put("a", parent);
        } else
            last.remove("a");
        return (T) this;
    }

    public T description(String description) {
        if (last == null || last_del()) throw new IllegalStateException("description(): Not compatible last type");
        // Works like name(), but on the description key inside p.
        if (description != null) {
            ((JsonObject) last.getMap().computeIfAbsent("p",
                    k -> new JsonObject())).put("description", description);
        } else {
            JsonObject pp = last.getJsonObject("p");
            if (pp == null) return (T) this;
            pp.remove("description");
            if (pp.isEmpty()) last.remove("p");
        }
        return (T) this;
    }

    // MAS properties shorthands

    public T set_p(JsonObject p) {
        // Merges into an existing p, with incoming keys overwriting old ones: p {x:1} plus {x:2,
        // y:3} gives {x:2, y:3}. With no p, the given object becomes p, and null removes p
        // entirely.
        if (last == null || last_del()) throw new IllegalStateException("p(): Not compatible last type");
        if (p != null) {
            JsonObject pp = last.getJsonObject("p");
            if (pp == null)
                last.put("p", p);
            else
                pp.getMap().putAll(p.getMap());
        } else
            last.remove("p");
        return (T) this;
    }

    public T p(@NonNull final String key, Object value) {
        // Creates p on demand and puts a single key; the value is put as it is.
        if (last == null || last_del()) throw new IllegalStateException("p(): Not compatible last type");
        ((JsonObject) last.getMap().computeIfAbsent("p",
                k -> new JsonObject())).put(key, value);
        return (T) this;
    }

    // The helpers below write a marker character into the key itself: ^ here, # for hidden, ! for
    // immutable, § for schema and ? for mandatory. Only ^, § and ? require a concept or reference
    // type as the current item.
    public T p_inherited(@NonNull final String key, Object value) {
        if (last == null || last_del()) throw new IllegalStateException("p_inherited(): Not compatible last type");
        String last_1_type = last.getString("type");
        if (!("concept".equals(last_1_type) || "creftype".equals(last_1_type) || "ireftype".equals(last_1_type)))
            throw new IllegalStateException("Not compatible last type");
        // Example: p_inherited("unit", "C") stores "^unit": "C" in p.
        return p("^" + key, value);
    }

    public T p_hidden(@NonNull final String key, Object value) {
        return p("#" + key, value);
    }

    public T p_immutable(@NonNull final String key, Object value) {
        return p("!" + key, value);
    }

    public T p_schema(@NonNull final String key, Object value) {
        if (last == null || last_del()) throw new IllegalStateException("p_schema(): Not compatible last type");
        String last_1_type = last.getString("type");
        if (!("concept".equals(last_1_type) || "creftype".equals(last_1_type) || "ireftype".equals(last_1_type)))
            throw new IllegalStateException("Not compatible last type");
        // Example: p_schema("size", 4) stores "§size": 4 in p.
        return p("§" + key, value);
    }

    public T p_mandatory(@NonNull final String key, Object value) {
        if (last == null || last_del()) throw new IllegalStateException("p_mandatory(): Not compatible last type");
        String last_1_type = last.getString("type");
        if (!("concept".equals(last_1_type) || "creftype".equals(last_1_type) || "ireftype".equals(last_1_type)))
            throw new IllegalStateException("Not compatible last type");
        // Example: p_mandatory("serial", "") stores "?serial": "" in p.
        return p("?" + key, value);
    }

    public T p_secret(@NonNull final String key, Object value, String secret) {
        // Appends the secret after a colon: p_secret("pw", v, "s1") stores the key "pw:s1".
        return p(key + ":" + secret, value);
    }

    // MAS Object Storage

    /**
     * Set time-series key
     *
     * @param encode set to base64url-encode the given series_key
     */
    public T series_key(@NonNull final String series_key, boolean encode) {
        // With encode set, the key is stored as base64url without padding of the string's bytes,
        // so "abc" becomes "YWJj". getBytes() without a charset uses the platform default.
        return encode ?
                p("series_key", new String(Base64.getUrlEncoder().withoutPadding().encode(series_key.getBytes())))
                : p("series_key", series_key);
    }

    // Same encoding rule as series_key, under file_key.
    public T file_key(@NonNull final String file_key, boolean encode) {
        return encode ?
                p("file_key", new String(Base64.getUrlEncoder().withoutPadding().encode(file_key.getBytes())))
                : p("file_key", file_key);
    }

    // Same encoding rule as series_key, under json_key.
    public T json_key(@NonNull final String json_key, boolean encode) {
        return encode ?
                p("json_key", new String(Base64.getUrlEncoder().withoutPadding().encode(json_key.getBytes())))
                : p("json_key", json_key);
    }

    // Same encoding rule as series_key, under maximo_key.
    public T maximo_key(@NonNull final String maximo_key, boolean encode) {
        return encode ?
                p("maximo_key", new String(Base64.getUrlEncoder().withoutPadding().encode(maximo_key.getBytes())))
                : p("maximo_key", maximo_key);
    }


    // Strings and null are stored as they are, and a byte array is stored as standard Base64, so
    // bytes 1, 2, 3 become "AQID". Any other type leaves the item unchanged.
    public T file_data(Object data) {
        if (last == null || last_del())
            throw new IllegalStateException("file_data(): Chain not in correct order or type incompatible.");
        if (data == null || data instanceof String) last.put("file_data", data);
        else if (data instanceof byte[])
            last.put("file_data", Base64.getEncoder().encodeToString((byte[])data));
        return (T) this;
    }

    public T json_data(JsonObject json) {
        if (last == null || last_del())
            throw new IllegalStateException("json_data(): Chain not in correct order or type incompatible.");
        // json_data, like every *_data field, stays on the item until send() moves it into a
        // separate store request.
        last.put("json_data", json);
        return (T) this;
    }

    /**
     * Set series_data for complex and simple types time-series
     *
     * @param timeseries a <code>TimeSeries</code>, or a <code>JsonObject</code> with `times` (<code>JsonArray</code>)
     *                   and `values` (<code>JsonArray</code>) fields
     */
    public T series_data(Object timeseries) {
        // Payloads can be attached only to a current item that is not marked for deletion.
        if (last == null || last_del())
            throw new IllegalStateException("series_data(): Chain not in correct order or type incompatible.");
        DataFramePB dfPB = null;
        // An explicit series_key from p takes precedence over the generated one.
        String series_key = last.getJsonObject("p", new JsonObject()).getString("series_key", null);
        // The generated key is the base64url of spaceID~graphID~TYPE~id, with "value" used when
        // there is no id. It is built only when no series_key is set, and then `last` must have a
        // "type" naming a GraphElementType constant. Items without a "type" key, such as references,
        // throw here.
        String series_key_gen = series_key != null ? null : new String(Base64.getUrlEncoder().withoutPadding().encode((api.spaceID + "~" +
                api.graphID + "~" + GraphElementType.valueOf(last.getString("type")) + "~" +
                last.getString("id", "value")).getBytes()));
        // A JsonObject is first turned into a TimeSeries with its optional tz. Both paths then tag
        // the series with the element id, type and series id, and convert it to a protobuf frame
        // for the space and graph.
        if (timeseries instanceof JsonObject) {
            JsonObject tsJ = (JsonObject) timeseries;
            // Only the presence of the times and values keys is checked here.
            if (!tsJ.containsKey("times") || !tsJ.containsKey("values"))
                throw new IllegalStateException("times, values may not specified in timeseries.");
            timeseries = new TimeSeriesBuilder(null, tsJ.getString("tz", null)).times(tsJ.getJsonArray("times")).values(tsJ.getJsonArray("values")).build();
            ((TimeSeries) timeseries).setElementID(last.getString("id", null));
            if (last.containsKey("type"))
                ((TimeSeries) timeseries).setElementType(GraphElementType.valueOf(last.getString("type")));
            ((TimeSeries) timeseries).setId(series_key != null ? series_key : series_key_gen);
            DataFrame df = new DataFrame((TimeSeries) timeseries);
            dfPB = df.toProtoBufDF(api.spaceID, api.graphID, true);
        }
        else if (timeseries instanceof TimeSeries) {
            ((TimeSeries) timeseries).setElementID(last.getString("id", null));
            if (last.containsKey("type"))
                ((TimeSeries) timeseries).setElementType(GraphElementType.valueOf(last.getString("type")));
            ((TimeSeries) timeseries).setId(series_key != null ? series_key : series_key_gen);
            DataFrame df = new DataFrame((TimeSeries) timeseries);
            dfPB = df.toProtoBufDF(api.spaceID, api.graphID, true);
        }
        else if (timeseries != null)
            throw new IllegalStateException("series_data(): Wrong timeseries type was given");
        // With null input dfPB stays null. The null replaces any earlier payload, and send() does
        // not forward null data fields to a store.
        last.put("series_data", dfPB);
        return (T) this;
    }

    /*
    Generic MAS Functions
     */

    public boolean send() {
        // flush() runs first, so the current item and any pending chain are in the model before
        // the upload.
        flush();
        // Strips the internal type field from every object in every top-level array. The model is
        // changed in place, not copied.
        for (String k : model.fieldNames()) {
            if (model.getValue(k) instanceof JsonArray)
                model.getJsonArray(k).stream().forEach(e -> {
                    if (e instanceof JsonObject) ((JsonObject)e).remove("type");
                });
        }
        JsonObject data2send = new JsonObject();
        // Only concepts and instances are scanned for payloads. Data is grouped by store name,
        // which is the key without "_data", so file_data goes to group "file" and series_data to
        // "series".
        for (String typ : new String[]{"concept", "instance"}) {
            JsonArray typs = model.getJsonArray(typ + "s");
            if (typs != null)
                for (int i = 0; i < typs.size(); i++) {
                    JsonObject ins = typs.getJsonObject(i);
                    // Removal is deferred until after the loop because the field names are being
                    // iterated.
                    HashSet<String> toDelete = new HashSet<>();
                    for (String k : ins.fieldNames()) {
                        if (k.endsWith("_data") && ins.getValue(k) != null) {
                            String datastore_type = k.replace("_data", "");
                            if (!data2send.containsKey(datastore_type))
                                data2send.put(datastore_type, new JsonArray());
                            data2send.getJsonArray(datastore_type).add(
                                    new JsonObject()
                                            .put("elementID", ins.getString("id"))
                                            .put("elementType", typ)
                                            .put("data", ins.getValue(k))
                            );
                            // Ensure that data-fields not sent to core
                            toDelete.add(k);
                        }
                        // Payload keys inside p are moved as well. Their names are copied to a
                        // list first, so removing them inside the loop is allowed.
                        if (k.equals("p")) {
                            for (String kk : new ArrayList<>(ins.getJsonObject("p").fieldNames())) {
                                if (kk.endsWith("_data") && ins.getJsonObject("p").getValue(kk) != null) {
                                    String datastore_type = kk.replace("_data", "");
                                    if (!data2send.containsKey(datastore_type))
                                        data2send.put(datastore_type, new JsonArray());
                                    data2send.getJsonArray(datastore_type).add(
                                            new JsonObject()
                                                    .put("elementID", ins.getString("id"))
                                                    .put("elementType", typ)
                                                    .put("data", ins.getJsonObject("p").getValue(kk))
                                    );
                                    // Ensure that data-fields not sent to core
                                    ins.getJsonObject("p").remove(kk);
                                }
                            }
                        }
                    }
                    for (String d : toDelete)
                        ins.remove(d);
                }
        }
        // Payload groups are sent only if the model upload succeeds.
        boolean succ = api.add_model(model);
        if (succ && !data2send.isEmpty())
            for (String datastore : data2send.fieldNames()) {
                Response r = null;
                // series payloads are sent one frame per request, as protobuf bytes. Every other
                // group is sent as one JSON array in a single request.
                switch (datastore) {
                    case "series":
                        JsonArray dat = data2send.getJsonArray(datastore);
                        for (int i = 0; i < dat.size(); i++) {
                            DataFramePB dfPB = (DataFramePB)dat.getJsonObject(i).getValue("data");
                            r = api.sendRequest(KITT.HttpMethod.PUT, "/space/" + api.spaceID + "/graph/" +
                                            api.graphID + "/" + datastore,
                                    dfPB.toByteArray(),
                                    api.get_request_parameters(),
                                    new HashMap<String, String>(2) {
                                        {
                                            put("Content-Type", "application/protobuf");
                                            put("Accept", "application/json");
                                        }
                                    });
                            // The first non-200 answer stops the frame loop, and the check below
                            // then reports it.
                            if (r != null && r.status_code != 200) break;
                        }
                        break;
                    default:
                        r = api.sendRequest(KITT.HttpMethod.PUT, "/space/" + api.spaceID + "/graph/" +
                                        api.graphID + "/" + datastore,
                                data2send.getJsonArray(datastore).toString().getBytes(StandardCharsets.UTF_8),
                                api.get_request_parameters(),
                                null);
                        break;
                }
                // A null response counts as success here. Any status other than 200 is logged and
                // makes the method return false, leaving later groups unsent.
                if (!(r == null || r.status_code == 200)) {
                    api.log_error("send(): Error: %d : %s", r.status_code, r.content);
                    return false;
                }
            }
        // Reaching this line means every payload request passed, so the result is that of the
        // model upload.
        return succ;
    }

    public enum ModelFormat {
        yaml,
        json
    }

    @SneakyThrows
    public T save(@NonNull final String filename, @Nullable ModelFormat format) {
        // flush() first, so the current item is written. A null format means YAML: the model's
        // JSON text is parsed by Jackson and written out again as YAML.
        flush();
        try (FileWriter w = new FileWriter(filename)) {
        if (format == null) format = ModelFormat.yaml;
        switch (format) {
            case yaml:
                JsonNode jsonNodeTree = new ObjectMapper().readTree(model.toString());
                String jsonAsYaml = new YAMLMapper().writeValueAsString(jsonNodeTree);
                w.write(jsonAsYaml);
                w.close();
                break;
            case json:
                // JSON output is the model's own compact text.
                w.write(model.toString());
                w.close();
                break;
        }
        }
        return (T) this;
    }

    public T load(@NonNull final String filename, @Nullable ModelFormat format) {
        // The resource name gets the format's extension, ".yaml" when format is null. A missing
        // resource leaves the model unchanged and reports nothing.
        InputStream f = api.getClass().getClassLoader().getResourceAsStream(filename + "." + (format == null ? ModelFormat.yaml : format));
        return f != null ? load(f, format) : (T)this;
    }

    // Replaces model entirely; history and last are left as they were. YAML is read into plain
    // Java objects and written back as JSON text for the JsonObject constructor.
    @SneakyThrows
    public T load(@NonNull final InputStream iostream, @Nullable ModelFormat format) {
        if (format == null) format = ModelFormat.yaml;
        switch (format) {
            case yaml:
                ObjectMapper yamlReader = new ObjectMapper(new YAMLFactory());
                Object obj = yamlReader.readValue(iostream, Object.class);
                ObjectMapper jsonWriter = new ObjectMapper();
                this.model = new JsonObject(jsonWriter.writeValueAsString(obj));
                break;
            case json:
                StringBuilder contentBuilder = new StringBuilder();
                // A read error is only logged, and whatever text was collected so far is still
                // parsed below.
                try (Stream<String> stream = new BufferedReader(new InputStreamReader(iostream, StandardCharsets.UTF_8)).lines()) {
                    stream.forEach(s -> contentBuilder.append(s).append("\n"));
                } catch (Exception e) {
                    logger.error("load({}, {}): {}", iostream, format, e.getMessage());
                }
                this.model = new JsonObject(contentBuilder.toString());
        }
        // Restores any of the eight arrays missing from the input, so the adders can append to
        // them.
        for (String k : new String[]{"concepts", "creftypes", "ireftypes", "instances", "creferences", "ireferences", "keys", "queries"})
            if (!model.containsKey(k)) model.put(k, new JsonArray());
        return (T) this;
    }

    /**
     * Check if the model passes basic validation tests (references, id fmt, property sizes)
     *
     * @param raise_errors    throw exception if there are problems
     * @param consider_mas_core define standard core MAS concepts as existing
     */
    public List<String> verify(boolean raise_errors, boolean consider_mas_core) {
        // Ids of each kind are collected first, so references, parents and constraints can be
        // looked up whatever the order of the arrays.
        Set<String> conceptIDs = new HashSet<>(); // This will hold the concept IDs
        Set<String> instanceIDs = new HashSet<>(); // This will hold the instances' IDs
        Set<String> creftypeIDs = new HashSet<>(); // Keep concept reference types this way
        Set<String> ireftypeIDs = new HashSet<>(); // Keep instance reference types this way
        // With consider_mas_core, built-in ids count as defined: every entry type as a concept,
        // every reference type as an ireftype, and two of the reference types also as creftypes.
        if (consider_mas_core) {
            creftypeIDs.add(MAS_Reference_Type.hasDataType.mas_type());
            creftypeIDs.add(MAS_Reference_Type.hasAlertType.mas_type());
            for (MAS_Entry_Type et : MAS_Entry_Type.values())
                conceptIDs.add(et.mas_type());
            for (MAS_Reference_Type et : MAS_Reference_Type.values())
                ireftypeIDs.add(et.mas_type());
        }
        if (model.containsKey("concepts"))
            for (Object c : model.getJsonArray("concepts"))
                conceptIDs.add(((JsonObject) c).getString("id", "_DEF"));
        if (model.containsKey("instances"))
            for (Object c : model.getJsonArray("instances"))
                instanceIDs.add(((JsonObject) c).getString("id", "_DEF"));
        if (model.containsKey("creftypes"))
            for (Object c : model.getJsonArray("creftypes"))
                creftypeIDs.add(((JsonObject) c).getString("id", "_DEF"));
        if (model.containsKey("ireftypes"))
            for (Object c : model.getJsonArray("ireftypes"))
                ireftypeIDs.add(((JsonObject) c).getString("id", "_DEF"));
        List<String> issues = new ArrayList<>();
        // Length is checked against GuidUtil.MAX_LABEL_LENGTH before the format, and at most one
        // of the two issues is reported per id.
        for (String cid : conceptIDs)
            if (cid.length() > GuidUtil.MAX_LABEL_LENGTH) {
                issues.add("ID too long: " + cid);
            } else {
                if (!KITT.verify_id(cid))
                    issues.add("ID does not matching pattern: " + cid);
            }
        for (String iid : instanceIDs)
            if (iid.length() > GuidUtil.MAX_LABEL_LENGTH) {
                issues.add("ID too long: " + iid);
            } else {
                if (!KITT.verify_id(iid))
                    issues.add("ID does not matching pattern: " + iid);
            }
        for (String cid : creftypeIDs)
            if (cid.length() > GuidUtil.MAX_LABEL_LENGTH) {
                issues.add("ID too long: " + cid);
            } else {
                if (!KITT.verify_id(cid))
                    issues.add("ID does not matching pattern: " + cid);
            }
        for (String iid : ireftypeIDs)
            if (iid.length() > GuidUtil.MAX_LABEL_LENGTH) {
                issues.add("ID too long: " + iid);
            } else {
                if (!KITT.verify_id(iid))
                    issues.add("ID does not matching pattern: " + iid);
            }

        if (model.containsKey("concepts"))
            for (Object c_ : model.getJsonArray("concepts")) {
                JsonObject c = (JsonObject) c_;
                // errid names the item in messages: its id when present, otherwise its whole JSON
                // text.
                String errid = c.containsKey("id") ? c.getString("id") : c.toString();
                if (!c.containsKey("id")) {
                    issues.add("No 'id' defined for " + errid);
                }
                if (c.containsKey("c")) {
                    // c may be a single string or an array, so "c":"Pump" is read as the list
                    // ["Pump"].
                    List ccc = (c.getValue("c", null) instanceof String) ? Collections.singletonList(c.getString("c")) :
                            c.getJsonArray("c").getList();
                    if (ccc == null)
                        issues.add("Parent concepts not a list for " + errid);
                    else
                        for (Object cc : ccc) {
                            if (!(cc instanceof String))
                                issues.add("Parent concept " + cc + " not a string for " + errid);
                            if (!conceptIDs.contains(cc.toString()))
                                issues.add("Missing parent concept " + cc + " for " + errid);
                        }
                }
                if (c.containsKey("p")) {
                    String rs = verify_props(c.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("instances"))
            for (Object c_ : model.getJsonArray("instances")) {
                JsonObject ins = (JsonObject) c_;
                String errid = ins.containsKey("id") ? ins.getString("id") : ins.toString();
                if (!ins.containsKey("id")) {
                    issues.add("No 'id' defined for " + errid);
                }
                if (!ins.containsKey("a")) {
                    issues.add("No 'a' definedd for " + errid);
                } else {
                    // Instances must have a, naming the concept or concepts they instantiate. Each
                    // name must be a defined concept.
                    List ccc = (ins.getValue("a", null) instanceof String) ? Collections.singletonList(ins.getString("a")) :
                            ins.getJsonArray("a").getList();
                    if (ccc == null)
                        issues.add("Instantiated concepts not a list for " + errid);
                    else
                        for (Object cc : ccc) {
                            if (!(cc instanceof String))
                                issues.add("Parent creftype " + cc + " not a string for " + errid);
                            if (!conceptIDs.contains(cc.toString()))
                                issues.add("Missing parent concept " + cc + " for " + errid);
                        }
                }
                if (ins.containsKey("p")) {
                    String rs = verify_props(ins.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("creftypes"))
            for (Object c_ : model.getJsonArray("creftypes")) {
                JsonObject c = (JsonObject) c_;
                String errid = c.containsKey("id") ? c.getString("id") : c.toString();
                if (!c.containsKey("id")) {
                    issues.add("No 'id' defined for " + errid);
                }
                if (c.containsKey("c")) {
                    List ccc = (c.getValue("c", null) instanceof String) ? Collections.singletonList(c.getString("c")) :
                            c.getJsonArray("c").getList();
                    if (ccc == null)
                        issues.add("Parent creftype not a list for " + errid);
                    else
                        for (Object cc : ccc) {
                            if (!(cc instanceof String))
                                issues.add("Parent creftype " + cc + " not a string for " + errid);
                            // Parents of a creftype must be creftypes; concept parents are checked
                            // against concepts above.
                            if (!creftypeIDs.contains(cc.toString()))
                                issues.add("Missing parent creftype " + cc + " for " + errid);
                        }
                }
                // Constraints on a creftype name concepts. On an ireftype, below, they name
                // instances.
                if (c.containsKey("src_constraint")) {
                    List ccc = (c.getValue("src_constraint", null) instanceof String) ? Collections.singletonList(c.getString("src_constraint")) :
                            c.getJsonArray("src_constraint").getList();
                    for (Object cc : ccc)
                        if (!conceptIDs.contains(cc.toString()))
                            issues.add("Missing defined source constraint " + cc + " for " + errid);
                }
                if (c.containsKey("tgt_constraint")) {
                    List ccc = (c.getValue("tgt_constraint", null) instanceof String) ? Collections.singletonList(c.getString("tgt_constraint")) :
                            c.getJsonArray("tgt_constraint").getList();
                    for (Object cc : ccc)
                        if (!conceptIDs.contains(cc.toString()))
                            issues.add("Missing defined target constraint " + cc + " for " + errid);
                }
                if (c.containsKey("p")) {
                    String rs = verify_props(c.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("ireftypes"))
            for (Object c_ : model.getJsonArray("ireftypes")) {
                JsonObject c = (JsonObject) c_;
                String errid = c.containsKey("id") ? c.getString("id") : c.toString();
                if (!c.containsKey("id")) {
                    issues.add("No 'id' defined for " + errid);
                }
                if (c.containsKey("c")) {
                    List ccc = (c.getValue("c", null) instanceof String) ? Collections.singletonList(c.getString("c")) :
                            c.getJsonArray("c").getList();
                    if (ccc == null)
                        issues.add("Parent ireftype not a list for " + errid);
                    else
                        for (Object cc : ccc) {
                            if (!(cc instanceof String))
                                issues.add("Parent ireftype " + cc + " not a string for " + errid);
                            // Parents of an ireftype must be ireftypes, including the built-in
                            // ones when consider_mas_core is set.
                            if (!ireftypeIDs.contains(cc.toString()))
                                issues.add("Missing parent ireftype " + cc + " for " + errid);
                        }
                }
                if (c.containsKey("src_constraint")) {
                    List ccc = (c.getValue("src_constraint", null) instanceof String) ? Collections.singletonList(c.getString("src_constraint")) :
                            c.getJsonArray("src_constraint").getList();
                    for (Object cc : ccc)
                        if (!instanceIDs.contains(cc.toString()))
                            issues.add("Missing defined source constraint " + cc + " for " + errid);
                }
                if (c.containsKey("tgt_constraint")) {
                    List ccc = (c.getValue("tgt_constraint", null) instanceof String) ? Collections.singletonList(c.getString("tgt_constraint")) :
                            c.getJsonArray("tgt_constraint").getList();
                    for (Object cc : ccc)
                        if (!instanceIDs.contains(cc.toString()))
                            issues.add("Missing defined target constraint " + cc + " for " + errid);
                }
                if (c.containsKey("p")) {
                    String rs = verify_props(c.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("creferences"))
            for (Object c_ : model.getJsonArray("creferences")) {
                JsonObject ref = (JsonObject) c_;
                String errid = ref.containsKey("id") ? ref.getString("id") : ref.toString();
                if (ref.containsKey("id")) {
                    // Reference ids, when present, must be three parts joined by >, each starting
                    // with a letter or digit and at most 64 characters long, for example
                    // "A>rel>B".
                    if (!Pattern.matches("^[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}>[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}>[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}$", ref.getString("id")))
                        issues.add("ID does not match pattern: " + ref.getString("id"));
                }
                // src, tgt and a are each checked in three steps: present, a string, then defined
                // in the matching id set.
                if (!ref.containsKey("src")) {
                    issues.add("No 'src' defined for: " + ref);
                } else if (!(ref.getValue("src", null) instanceof String)) {
                    issues.add("Source " + ref.getValue("src", null) + " not a str for " + errid);
                } else if (!conceptIDs.contains(ref.getString("src")))
                    issues.add("Missing source concept " + ref.getString("src") + " for " + ref.getString("src"));

                if (!ref.containsKey("tgt")) {
                    issues.add("No 'tgt' defined for: " + ref);
                } else if (!(ref.getValue("tgt", null) instanceof String)) {
                    issues.add("Target " + ref.getValue("tgt", null) + " not a str for " + errid);
                } else if (!conceptIDs.contains(ref.getString("tgt")))
                    issues.add("Missing target concept " + ref.getString("tgt") + " for " + ref.getString("tgt"));


                if (!ref.containsKey("a")) {
                    issues.add("No 'a' defined for: " + ref);
                } else if (!(ref.getValue("a", null) instanceof String)) {
                    issues.add("Parent creftype " + ref.getValue("a", null) + " not a str for " + errid);
                } else if (!creftypeIDs.contains(ref.getString("a")))
                    issues.add("Missing parent creftype " + ref.getString("a") + " for " + ref.getString("a"));

                if (ref.containsKey("p")) {
                    String rs = verify_props(ref.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("ireferences"))
            for (Object c_ : model.getJsonArray("ireferences")) {
                JsonObject ref = (JsonObject) c_;
                String errid = ref.containsKey("id") ? ref.getString("id") : ref.toString();
                if (ref.containsKey("id")) {
                    if (!Pattern.matches("^[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}>[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}>[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}$", ref.getString("id")))
                        issues.add("ID does not match pattern: " + ref.getString("id"));
                }
                // Instance references are checked the same way, against the instance and ireftype
                // sets instead.
                if (!ref.containsKey("src")) {
                    issues.add("No 'src' defined for: " + ref);
                } else if (!(ref.getValue("src", null) instanceof String)) {
                    issues.add("Source " + ref.getValue("src", null) + " not a str for " + errid);
                } else if (!instanceIDs.contains(ref.getString("src")))
                    issues.add("Missing source instance " + ref.getString("src") + " for " + ref.getString("src"));

                if (!ref.containsKey("tgt")) {
                    issues.add("No 'tgt' defined for: " + ref);
                } else if (!(ref.getValue("tgt", null) instanceof String)) {
                    issues.add("Target " + ref.getValue("tgt", null) + " not a str for " + errid);
                } else if (!instanceIDs.contains(ref.getString("tgt")))
                    issues.add("Missing target instance " + ref.getString("tgt") + " for " + ref.getString("tgt"));


                if (!ref.containsKey("a")) {
                    issues.add("No 'a' defined for: " + ref);
                } else if (!(ref.getValue("a", null) instanceof String)) {
                    issues.add("Parent ireftype " + ref.getValue("a", null) + " not a str for " + errid);
                } else if (!ireftypeIDs.contains(ref.getString("a")))
                    issues.add("Missing parent ireftype " + ref.getString("a") + " for " + ref.getString("a"));

                if (ref.containsKey("p")) {
                    String rs = verify_props(ref.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("keys"))
            for (Object c_ : model.getJsonArray("keys")) {
                JsonObject c = (JsonObject) c_;
                String errid = c.containsKey("id") ? c.getString("id") : c.toString();
                if (!c.containsKey("id")) {
                    issues.add("No 'id' defined for: " + errid);
                } else if (!(c.getValue("id", null) instanceof String)) {
                    issues.add("'id' should be string: " + errid);
                } else if (!Pattern.matches("^[a-zA-Z0-9][a-zA-Z0-9\\-:|_]{0,580}$", c.getString("id"))) {
                    issues.add("Invalid concept id: " + c.getString("id"));
                }
                // trigger.element_type, when given, must name one of the six element kinds.
                if (c.containsKey("trigger") &&
                        c.getJsonObject("trigger").containsKey("element_type") &&
                        !Arrays.asList("concept", "instance", "creftype", "ireftype", "creference", "ireference").contains(c.getJsonObject("trigger").getString("element_type"))) {
                    issues.add("Invalid 'element_type'");
                }
                if (c.containsKey("elementID")) {
                    // elementID uses the single-id pattern: a letter or digit followed by up to 63
                    // letters, digits, _, - or : characters.
                    if (!Pattern.matches("^[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}$", c.getString("elementID")))
                        issues.add("Invalid element id: " + c.getString("elementID"));
                }
                if (c.containsKey("p")) {
                    String rs = verify_props(c.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        if (model.containsKey("queries"))
            for (Object c_ : model.getJsonArray("queries")) {
                JsonObject c = (JsonObject) c_;
                String errid = c.containsKey("id") ? c.getString("id") : c.toString();
                if (!c.containsKey("id")) {
                    issues.add("No 'id' defined for: " + errid);
                } else if (!(c.getValue("id", null) instanceof String)) {
                    issues.add("'id' should be string: " + errid);
                } else if (!Pattern.matches("^[a-zA-Z0-9][a-zA-Z0-9\\-:|_]{0,580}$", c.getString("id"))) {
                    issues.add("Invalid query id: " + c.getString("id"));
                }
                if (c.containsKey("trigger") &&
                        (c.getJsonObject("trigger").containsKey("element_type") &&
                                !Arrays.asList("concept", "instance", "creftype", "ireftype", "creference", "ireference").contains(c.getJsonObject("trigger").getString("element_type")))) {
                    issues.add("Invalid 'element_type'");
                }
                // eventtype, when given, must be create, update, delete or all.
                if (c.containsKey("trigger") &&
                        (c.getJsonObject("trigger").containsKey("eventtype") &&
                                !Arrays.asList("create", "update", "delete", "all").contains(c.getJsonObject("trigger").getString("eventtype")))) {
                    issues.add("Invalid 'eventtype'");
                }
                if (c.containsKey("trigger") &&
                        (c.getJsonObject("trigger").containsKey("element_id"))) {
                    if (!(c.getJsonObject("trigger").getValue("element_id", null) instanceof String))
                        issues.add("'element_id' should be string: " + errid);
                    // element_id is matched against the same single-id pattern as elementID in
                    // keys.
                    if (!Pattern.matches("^[a-zA-Z0-9][a-zA-Z0-9_\\-:]{0,63}$", c.getJsonObject("trigger").getString("element_id")))
                        issues.add("Invalid element_id: " + c.getJsonObject("trigger").getString("element_id"));
                }
                if (c.containsKey("p")) {
                    String rs = verify_props(c.getJsonObject("p"));
                    if (rs != null)
                        issues.add(rs);
                }
            }

        // All issues are logged as warnings before the optional throw, so the details appear even
        // though the exception text only says that validation failed.
        for (String issue : issues)
            logger.warn(issue);
        if (raise_errors && !issues.isEmpty())
            throw new IllegalStateException("Validation failed");
        return issues;
    }

    // Checks without treating the built-in MAS core ids as defined.
    public List<String> verify(boolean raise_errors) {
        return verify(raise_errors, false);
    }

    // Returns the first problem found in a property object, or null when there is none or p is
    // null.
    private String verify_props(JsonObject p) {
        if (p == null) return null;
        Map<String, Object> props = p.getMap();
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            String k = entry.getKey();
            Object v = entry.getValue();
            // Every occurrence of !, ?, ^ and § is removed before the format check, not only a
            // leading one, so "?temp" is checked as "temp".
            if (!KITT.verify_id(k.replace("!", "").replace("?", "").replace("^", "").replace("§", "")))
                return "Key does not match pattern: " + k;
            // The key length limit of 1048576 characters (2^20) is checked after the format check,
            // so an overlong key that also fails the format is reported as a pattern issue.
            if (k.length() > 1048576) return "Property key too large: " + k + ": " + v;
            // Values are measured through toString(), so a nested object counts by the length of
            // its text.
            if (v != null && v.toString().length() > 1048576)
                return "Property value too large: " + k + ":" + v;
        }
        return null;
    }
}
