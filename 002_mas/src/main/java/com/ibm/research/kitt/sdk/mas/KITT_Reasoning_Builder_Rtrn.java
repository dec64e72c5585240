package com.ibm.research.kitt.sdk.mas;

import com.ibm.research.kitt.sdk.mas.TimeSeries.DateTimeFmt;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.NonNull;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <p>Class for providing query building abstractions for the return clause.
 * It is meant to be created from the {@link KITT_Reasoning_Builder}.</p>
 */
public class KITT_Reasoning_Builder_Rtrn {
  public static final String COPYRIGHT =
      "\n\nLicensed Materials - Property of Sample Company\n"
          + "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
          + "(C) Copyright Sample Company 2021 All Rights Reserved.\n"
          + "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
          + "restricted by GSA ADP Schedule Contract with Sample Company.\n\n";

  private static final String RTRN_ALL = "ALL";

  private static final String RTRN_ID = "id";

  private static final String RTRN_COUNT = "COUNT";
  private static final String RTRN_EXISTS = "HEAD";

  /**
   * Ordered list of {var, stmt, optional mapto} entries. as_() relies on this order to find the
   * last entry.
   */
  protected JsonArray rtrn = new JsonArray();
  /**
   * Null means no grouping. build() then leaves the return list unprefixed.
   */
  protected String groupby;
  private final KITT_Reasoning_Builder sup;

  /**
   * A search type must be set on the parent builder before the return clause is built. Otherwise
   * construction fails at once.
   */
  public KITT_Reasoning_Builder_Rtrn(@NonNull @NotNull KITT_Reasoning_Builder sup) {
    this.sup = sup;
    if (this.sup.search == null) {
      throw new IllegalStateException("Define search type first");
    }
  }

  /**
   * <p>Adds a return statement for a variable defined in search (or <tt>ALL</tt>).</p>
   *
   * @param var search object
   * @param stmt statement to return
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn add(
      @NonNull @NotNull String var, @NonNull @NotNull String stmt) {
    // The variable must be a key of the parent's vars, or the literal ALL. Entries are appended in
    // call order and duplicates are kept.
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("add(): `var` needs to be defined in search");
    }
    rtrn.add(new JsonObject().put("var", var).put("stmt", stmt));
    return this;
  }

  /**
   * <p>Clears all return statements.</p>
   *
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn clear() {
    // Only the entries are cleared. A groupby set earlier is kept.
    rtrn.clear();
    return this;
  }

  /**
   * <p>Adds return of the <tt>id</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn id(@NonNull @NotNull String var) {
    return add(var, RTRN_ID);
  }

  /**
   * <p>Adds return of the <tt>name</tt> property.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn name(@NonNull @NotNull String var) {
    return add(var, "p/name");
  }

  /**
   * <p>Adds return of the <tt>aname</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn aname(@NonNull @NotNull String var) {
    return add(var, "aname");
  }

  /**
   * <p>Adds return of the <tt>description</tt> property.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn description(@NonNull @NotNull String var) {
    return add(var, "p/description");
  }

  /**
   * <p>Adds return of the <tt>a</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn a(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("a(): `var` needs to be defined in search");
    }
    // Only variables whose declared "type" is instance or ireference may return this field.
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")
        && !sup.vars.getJsonObject(var).getString("type").equals("ireference")) {
      throw new IllegalStateException("a(): Invalid type");
    }
    return add(var, "a");
  }

  /**
   * <p>Adds return of the <tt>in</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn in(@NonNull @NotNull String var) {
    return add(var, "in");
  }

  /**
   * <p>Adds return of the <tt>out</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn out(@NonNull @NotNull String var) {
    return add(var, "out");
  }

  /**
   * <p>Adds return of the <tt>acc</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn acc(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("acc(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")
        && !sup.vars.getJsonObject(var).getString("type").equals("ireference")) {
      throw new IllegalStateException("acc(): Invalid type");
    }
    return add(var, "acc");
  }

  /**
   * <p>Adds return of the <tt>PATH_id</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt> or <tt>ireference</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn path_id(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("path_id(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")
        && !sup.vars.getJsonObject(var).getString("type").equals("ireference")) {
      throw new IllegalStateException("path_id(): Invalid type");
    }
    return add(var, "PATH_id");
  }

  /**
   * <p>Adds return of the <tt>PATH_a</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt> or <tt>ireference</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn path_a(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("path_a(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")
        && !sup.vars.getJsonObject(var).getString("type").equals("ireference")) {
      throw new IllegalStateException("path_a(): Invalid type");
    }
    return add(var, "PATH_a");
  }

  /**
   * <p>Adds return of the <tt>src</tt> field.</p>
   *
   * @param var search object of type <tt>ireference</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn src(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("src(): `var` needs to be defined in search");
    }
    // src and tgt are accepted only for ireference variables.
    if (!sup.vars.getJsonObject(var).getString("type").equals("ireference")) {
      throw new IllegalStateException("src(): Invalid type");
    }
    return add(var, "src");
  }

  /**
   * <p>Adds return of the <tt>tgt</tt> field.</p>
   *
   * @param var search object of type <tt>ireference</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn tgt(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("tgt(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("ireference")) {
      throw new IllegalStateException("tgt(): Invalid type");
    }
    return add(var, "tgt");
  }

  /**
   * <p>Adds return of the <tt>p</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn p(@NonNull @NotNull String var) {
    return p(var, null, null);
  }

  /**
   * <p>Adds return of the <tt>p</tt> field.</p>
   *
   * @param var search object
   * @param key name
   * @param secret value
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn p(
      @NonNull @NotNull String var, @Nullable String key, @Nullable String secret) {
    // Only the key is given: "p/key". Both are given: "p/key:secret". A null key with a non-null
    // secret reaches the last branch, and string concatenation yields "p/null:secret".
    if (key == null && secret == null) {
      return add(var, "p");
    } else if (secret == null) {
      return add(var, "p/" + key);
    } else {
      return add(var, "p/" + key + ":" + secret);
    }
  }

  /**
   * <p>Adds return of the <tt>ap</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn ap(@NonNull @NotNull String var) {
    return add(var, "ap");
  }

  /**
   * <p>Adds return of the <tt>ctime</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn ctime(@NonNull @NotNull String var) {
    return add(var, "ctime");
  }

  /**
   * <p>Adds return of the <tt>mtime</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn mtime(@NonNull @NotNull String var) {
    return add(var, "mtime");
  }

  /**
   * <p>Adds return of the <tt>owner</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn owner(@NonNull @NotNull String var) {
    return add(var, "owner");
  }

  /**
   * <p>Adds return of the <tt>creator</tt> field.</p>
   *
   * @param var search object
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn creator(@NonNull @NotNull String var) {
    return add(var, "creator");
  }

  /**
   * <p>Adds return of the <tt>json_key</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn json_key(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("json_key(): `var` needs to be defined in search");
    }
    // The *_key and *_data fields require a variable of type instance.
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("json_key(): Invalid type");
    }
    return add(var, "json_key");
  }

  /**
   * <p>Adds return of the <tt>file_key</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn file_key(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("file_key(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("file_key(): Invalid type");
    }
    return add(var, "file_key");
  }

  /**
   * <p>Adds return of the <tt>series_key</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn series_key(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("series_key(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("series_key(): Invalid type");
    }
    return add(var, "series_key");
  }

  /**
   * <p>Adds return of the <tt>maximo_key</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn maximo_key(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("maximo_key(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("maximo_key(): Invalid type");
    }
    return add(var, "maximo_key");
  }

  /**
   * <p>Adds return of the <tt>json_data</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn json_data(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("json_data(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("json_data(): Invalid type");
    }
    return add(var, "json_data");
  }

  /**
   * <p>Adds return of the <tt>json_data</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @param path path to document
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn json_data(@NonNull @NotNull String var, String path) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("json_data(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("json_data(): Invalid type");
    }
    return add(var, "json_data/" + path);
  }

  /**
   * <p>Adds return of the <tt>file_data</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn file_data(@NonNull @NotNull String var) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("file_data(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("file_data(): Invalid type");
    }
    return add(var, "file_data");
  }

  /**
   * <p>Adds return of the <tt>series_data</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @param filters list of key=value pairs.
   * <ul><li><tt>tsBegin</tt> – lower boundary for timestamp. <tt>tsBegin</tt> needs to be
   * in yyyy-mm-ddThh:mm:ssZ format.</li>
   * <li><tt>tsEnd</tt> – upper boundary for timestamp. <tt>tsEnd</tt> needs to be
   * in yyyy-mm-ddThh:mm:ssZ format.</li>
   * <li><tt>tsOrder</tt> – <tt>ASC</tt> or <tt>DESC</tt>.</li>
   * <li><tt>limit</tt> – maximum number of values to return.</li>
   * <li><tt>timefmt</tt> – one of the supported time formats.</li>
   * </ul>
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn series_data(
      @NonNull @NotNull String var, String... filters) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("series_data(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("series_data(): Invalid type");
    }
    JsonObject filt = new JsonObject();
    for (String fil : filters) {
      // String.split drops trailing empty strings. So "limit=" yields one part and "a=b=c" yields
      // three, and both are rejected.
      String[] kv = fil.split("=");
      if (kv.length != 2) {
        throw new IllegalArgumentException("filter" + fil + " not matching valid pattern");
      }
      String filter = kv[0];
      String value = kv[1];
      // An unknown filter name is rejected before any value is checked. A name repeated in the
      // list overwrites the earlier value.
      if (!(filter.equals("tsBegin")
          || filter.equals("tsEnd")
          || filter.equals("limit")
          || filter.equals("tsOrder")
          || filter.equals("timefmt"))) {
        throw new IllegalArgumentException(
            "'filter' not valid. Use one of  [tsBegin, tsEnd, tsOrder, limit]");
      }
      // timefmt must be one of the formats listed in DateTimeFmt.timefmts.
      if (filter.equals("timefmt") && !DateTimeFmt.timefmts.contains(value)) {
        throw new IllegalArgumentException("'timefmt' not matching valid pattern");
      }
      if (filter.equals("timefmt")) {
        filt.put("timefmt", value);
      }
      // tsOrder must be exactly ASC or DESC, case-sensitive.
      if (filter.equals("tsOrder")
          && !java.util.regex.Pattern.matches("^(ASC|DESC)$", value)) {
        throw new IllegalArgumentException("'offset' not matching valid pattern");
      }
      if (filter.equals("tsOrder")) {
        filt.put("tsOrder", value);
      }
      // Only the shape is checked. The year must be 1000–9999, but month, day and time digits are
      // not range-checked, so "2021-13-40T99:00:00Z" passes.
      if (filter.equals("tsBegin")
          && !java.util.regex.Pattern.matches(
              "^[1-9]\\d{3}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z$", value)) {
        throw new IllegalArgumentException("'tsBegin' not matching valid pattern");
      }
      if (filter.equals("tsBegin")) {
        filt.put("tsBegin", value);
      }
      if (filter.equals("tsEnd")
          && !java.util.regex.Pattern.matches(
              "^[1-9]\\d{3}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z$", value)) {
        throw new IllegalArgumentException("'tsEnd' not matching valid pattern");
      }
      if (filter.equals("tsEnd")) {
        filt.put("tsEnd", value);
      }
      // The regex admits any digit string. A value beyond the int range passes it and then throws
      // NumberFormatException in Integer.parseInt.
      if (filter.equals("limit") && !java.util.regex.Pattern.matches("\\d+", value)) {
        throw new IllegalArgumentException("'limit' not matching valid pattern");
      }
      if (filter.equals("limit")) {
        filt.put("limit", Integer.parseInt(value));
      }
    }

    // With no filters the plain field name is returned. Otherwise "key" is added to the filter
    // object last, so the stmt looks like {"limit":10,"key":"series_data"}.
    if (!filt.isEmpty()) {
      filt.put("key", "series_data");
      return add(var, filt.toString());
    } else {
      return add(var, "series_data");
    }
  }

  /**
   * <p>Adds return of the <tt>maximo_data</tt> field.</p>
   *
   * @param var search object of type <tt>instance</tt>
   * @param fields variable list of maximo fields.
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn maximo_data(
      @NonNull @NotNull String var, String... fields) {
    if (!sup.vars.containsKey(var) && !var.equals(RTRN_ALL)) {
      throw new IllegalStateException("maximo_data(): `var` needs to be defined in search");
    }
    if (!sup.vars.getJsonObject(var).getString("type").equals("instance")) {
      throw new IllegalStateException("maximo_data(): Invalid type");
    }
    JsonObject ps = new JsonObject();
    for (String p : fields) {
      // Each field maps to itself, so duplicate field names collapse into one. A field literally
      // named "key" is overwritten with "maximo_data" below.
      ps.put(p, p);
    }
    if (!ps.isEmpty()) {
      ps.put("key", "maximo_data");
      return add(var, ps.toString());
    } else {
      return add(var, "maximo_data");
    }
  }

  /**
   * <p>Adds return of all variables defined in WHERE clause.</p>
   *
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn all() {
    // Any earlier entries are discarded. Entries added after this call are still appended after
    // ALL.
    clear();
    add(RTRN_ALL, RTRN_ALL);
    return this;
  }

  /**
   * <p>Maps the last added return statement to the given expression.</p>
   *
   * @param mapto expression; every <tt>$var</tt> in it must be defined in search
   * @return object for further fluent connection
   */
  public KITT_Reasoning_Builder_Rtrn as_(@NonNull @NotNull String mapto) {
    if (rtrn == null || rtrn.isEmpty()) {
      throw new IllegalStateException("as_(): No rtrn defined");
    }
    // "\$\w+" stops at the first non-word character, so in "$x.label" only "$x" is checked. The
    // special names COUNT, UCOUNT, ARRAY and KEYS are matched exactly as written.
    Pattern pattern = Pattern.compile("\\$\\w+", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(mapto);
    while (matcher.find()) {
      String var = matcher.group();
      if (!sup.vars.containsKey(var.substring(1))
          && !var.equals("$" + RTRN_COUNT)
          && !var.equals("$U" + RTRN_COUNT)
          && !var.equals("$ARRAY")
          && !var.equals("$KEYS")) {
        throw new IllegalStateException("as_(): Variable " + var + " not defined");
      }
    }
    // The mapping attaches to the most recently added entry. Calling as_ twice replaces the
    // earlier mapping.
    rtrn.getJsonObject(rtrn.size() - 1).put("mapto", mapto);
    return this;
  }

  public KITT_Reasoning_Builder_Rtrn groupby(String groupby) {
    // Every $var used must be defined in search
    Pattern pattern = Pattern.compile("\\$\\w+", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(groupby);
    while (matcher.find()) {
      String var = matcher.group();
      // Unlike as_, no special names are accepted here. Every "$name" token must be a search
      // variable.
      if (!sup.vars.containsKey(var.substring(1))) {
        throw new IllegalStateException("groupby(): Variable " + var + " not defined");
      }
    }
    this.groupby = groupby;
    return this;
  }

  /**
   * Renders the entries into the parent's query under "return", replacing any earlier value. It
   * returns the parent for further chaining.
   */
  public KITT_Reasoning_Builder build() {
    JsonArray res = new JsonArray();
    for (Object ob : rtrn) {
      JsonObject s = (JsonObject) ob;
      String r;
      if (s.getValue("stmt") instanceof String) {
        // ALL is rendered bare, with no "var." prefix, only when both var and stmt are ALL, as
        // all() stores them. For any other entry the statement follows a dot: a series_data filter
        // entry becomes the variable name, a dot, then the JSON text of the filter object.
        if (s.getString("var").equals(RTRN_ALL) && s.getString("var").equals(s.getValue("stmt"))) {
          r = RTRN_ALL;
        } else {
          r = s.getString("var") + "." + s.getValue("stmt");
        }
      } else {
        r = s.getString("var") + "." + s.getJsonObject("stmt").getString("key");
      }
      if (s.containsKey("mapto")) {
        // A mapped entry renders as "mapto=var.stmt". For example, add("x",
        // "p/name").as_("$x.label") yields "$x.label=x.p/name".
        r = s.getString("mapto") + "=" + r;
      }
      res.add(r);
    }
    sup.query.put("return", res);
    if (groupby != null) {
      HashSet<String> defvar = new HashSet<String>();
      HashSet<String> usedvar = new HashSet<String>();
      // Find USED variables in $var.prop format
      Pattern pattern = Pattern.compile("\\$\\w+\\.\\w+");
      Matcher matcher = pattern.matcher(groupby);
      while (matcher.find()) usedvar.add(matcher.group().replace("$", ""));

      // Find variables in $var.prop format NOT defined by return or mapto
      for (Object ob : rtrn) {
        JsonObject s = (JsonObject) ob;
        // Defined pairs use the raw stmt, e.g. "x.p/name", and are compared against the used
        // "var.prop" names.
        defvar.add(s.getString("var") + "." + s.getString("stmt"));
        if (s.containsKey("mapto") && s.getString("mapto").contains("$")) {
          // Find USED variables in $var.prop format
          pattern = Pattern.compile("\\$\\w+\\.\\w+");
          matcher = pattern.matcher(s.getString("mapto"));
          while (matcher.find()) usedvar.add(matcher.group().replace("$", ""));
        }
      }
      @SuppressWarnings("unchecked")
      HashSet<String> reqvar = (HashSet<String>) usedvar.clone();
      // Required variables are those referenced in groupby or in a mapto but not returned directly
      // as "var.stmt". With groupby "$x.type" and only "x.p/name" returned, "x.type" is required.
      reqvar.removeAll(defvar);
      // Build return "groupby~mapto"
      JsonArray grb = new JsonArray();
      for (Object r : sup.query.getJsonArray("return")) {
        // Every rendered entry gets the groupby prefix, e.g. "$x.type~$x.label=x.p/name".
        grb.add(groupby + "~" + r);
      }
      sup.query.put("return", grb);
      // Required variables are appended bare, without the groupby prefix. They follow the prefixed
      // entries in HashSet order, which is unspecified.
      for (String rv : reqvar) sup.query.getJsonArray("return").add(rv);
    }
    return sup;
  }
}
