/*
 * A client for a graph server's HTTP API, under the api/v3 path. It keeps one connection context
 * (url, space, graph, bearer token, extra headers) that every request shares. Every login entry
 * point ends in __login_jwt. That method may reuse a token cached on disk before it posts
 * credentials to /user/login. All traffic goes through the byte[] sendRequest, which first renews
 * an expired token. Management calls for spaces, templates, graphs, users and models turn status
 * codes into booleans through log_success and log_error. pipeline_worker repeatedly leases a job,
 * downloads its inputs, runs a callable, uploads its outputs and reports a final status; url and
 * login must come before any of these calls.
 */
package com.ibm.research.kitt.sdk.mas;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLMapper;
import com.ibm.research.kitt.sdk.mas.TimeSeries.DataFrame;
import com.ibm.research.kitt.sdk.mas.TimeSeries.DateTimeFmt;
import com.jayway.jsonpath.JsonPath;

import io.vertx.core.json.JsonArray;
import io.vertx.core.json.JsonObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import lombok.NonNull;
import lombok.SneakyThrows;

import org.apache.commons.lang3.math.NumberUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances are mutable and nothing here is synchronized. The setters return this, so url,
 * pagination, space and graph can be chained before a login call.
 */
public class KITT {
    public final static String COPYRIGHT =
            "\n\nLicensed Materials - Property of Exemplar\n"
                    + "5725-S86, 5900-A0N, 5737-M66, 5900-AAA\n"
                    + "(C) Copyright Exemplar Corp. 2021 All Rights Reserved.\n"
                    + "US Government Users Restricted Rights - Use, duplication, or disclosure\n"
                    + "restricted by GSA ADP Schedule Contract with Exemplar Corp.\n\n";


    /**
     * optional* username within the current space-graph context. This argument is two-fold:
     *      1. Keeps track of the usr-context within the tool
     *      2. Retrieves an authentication token when calling __login_jwt
     */
    protected String __usr = null ;


    /**
     * optional* password (or API-key) within the current space-graph context. This argument
     * is passed to __login_jwt in order to retrieve an authentication token.
     */
    protected String __pwd = null ;

    /**
     * optional* dict of headers to be passed to some HTTP APIs calls.
     */
    protected Map<String, String> __headers = new HashMap<>();

    /**
     * version of server API to be used
     */
    private final static String __version = "api/v3";


    /**
     * private encoded header-info required to authenticate requests to KITT.  The
     * header info is set by the method __login_jwt.
     */
    private String __header;

    /**
     * Timeout of the current security __header until re-issuing a login to retrieve
     * an up-to-date encoded __header.
     * The header info is set by the method __login_jwt.
     */
    private long __header_timeout = 0L;

    /**
     * url of the KITT server. It can point to a local Docker instance (for instance url
     * = "http://localhost") or a remote KITT server
     */
    protected String url;

    /**
     * verbosity (0=off, greater than 0 = logging enabled)
     */
    protected int debug = 0;

    /**
     * Interpolated into nearly every endpoint path and into the token cache file name. While
     * unset, both contain the text "null" in its place.
     */
    protected String spaceID;

    /**
     * The graph used by the graph, model, reasoning and pipeline calls. Like spaceID, it is part
     * of the token cache file name.
     */
    protected String graphID;

    /**
     * throw error if a Java error occurs (useful for CI automation)
     */
    protected boolean throw_error;

    /**
     * Sent as the update query parameter by get_request_parameters. A 409 from those PUTs is
     * reported with a hint to set it to true.
     */
    protected boolean update = true;

    /**
     * Sent as the merge query parameter next to update on every call that uses
     * get_request_parameters.
     */
    protected boolean merge = true;

    /**
     * Page size that post_paginated uses whenever its limit argument is -1.
     * download_pagination_set keeps it at 1 or more.
     */
    protected int download_pagination = 1000;
    /**
     * Total item count above which add_model splits a model into chunks. It is also the size of
     * each chunk.
     */
    protected int upload_pagination = 1000;

    /**
     * Constant true, so each successful fresh login from the server rewrites the token cache file
     * through __cache_login.
     */
    private final boolean cache_token_file = true;
    /**
     * The first eight characters of a random UUID string, which are hex digits. pipeline_pull_job
     * sends it as workerID when the WORKER_ID environment variable is absent; login_env replaces
     * it with WORKER_ID.
     */
    protected String client_id = UUID.randomUUID().toString().substring(0,8);


    /**
     * A single shared instance that is handed to sendRequest for requests without a body. GET
     * drops it entirely and other methods send "{}", so nothing may ever be put into it.
     */
    protected static final JsonObject EMPTY_BODY = new JsonObject();

    private final static Logger logger = LoggerFactory.getLogger(KITT.class);

    /**
     * Constructor of the KITT Object
     */
    public KITT(){
    }

    /**
     * Constructor of the KITT Object
     *
     * @param url
     * connection to KITT API
     */
    public KITT(@NonNull @NotNull String url){
        // Only records the server address. No request or login happens until a login method or an
        // API call is made.
        this.url = url;
    }

    /**
     * Constructor of the KITT Object
     *
     * @param url
     * connection to KITT API
     */
    public KITT(@NonNull @NotNull String url, int debug){
        this.url = url;
        // A debug value above zero makes log_success and log_error write their messages to the
        // logger.
        this.debug = debug;
    }

    /**
     * defines the url where a given KITT instance is hosted, e g. http://localhost:8080
     *
     * @param url connection to KITT API
     */
    public KITT url_set(@NonNull @NotNull String url){
        // Does not clear __header or __header_timeout. Until that token expires, requests to the
        // new url carry the token obtained from the previous one.
        this.url = url;
        return this;
    }

    /**
     * getter for download_pagination
     * @return download_pagination
     */
    public int download_pagination_get() { return download_pagination; }

    /**
     * getter for upload_pagination
     * @return upload_pagination
     */
    public int upload_pagination_get() { return upload_pagination; }

    /**
     * setter for download_pagination
     *
     * @param download_pagination
     */
    public KITT download_pagination_set(int download_pagination){
        // Values below 1 are logged and ignored. The previous page size stays and this is still
        // returned, so a chain continues.
        if(download_pagination<1) {
            logger.error("download_pagination_set(): new value should be greater than zero");
            return this;
        }

        this.download_pagination = download_pagination;
        return this;
    }

    /**
     * setter for upload_pagination
     *
     * @param upload_pagination
     */
    public KITT upload_pagination_set(int upload_pagination){
        // Same rule as download_pagination_set: zero or negative values leave the current chunk
        // size unchanged.
        if(upload_pagination<1) {
            logger.error("upload_pagination_set(): new value should be greater than zero");
            return this;
        }

        this.upload_pagination = upload_pagination;
        return this;
    }

    /**
     * defines the KITT space
     * @param spaceID name of space
     */
    public KITT space_set(@NonNull @NotNull String spaceID) {
        // Not checked against verify_id. Any string is accepted and used verbatim in paths and in
        // the cache file name.
        this.spaceID = spaceID;
        return this;
    }

    /**
     * defines KITT graph
     * @param graphID name of graph
     */
    public KITT graph_set(@NonNull @NotNull String graphID) {
        // Like space_set, this stores the id without validation. graph_add and the cached-token
        // path can also change it.
        this.graphID = graphID;
        return this;
    }


    /**
     * verify whether id is formated according to KITT GUID conventions
     * @param id identifier
     * @return boolean
     */
    protected static boolean verify_id(@NonNull @NotNull String id){
        // Pure delegation to GuidUtil.verify_guid; this class adds no rules of its own.
        return GuidUtil.verify_guid(id);
    }

    /**
     * convert an arbitrary string into a valid KITT id
     *
     * @param id identifier
     * @return converted id
     */
    protected String to_kitt_id(@NonNull @NotNull String id){
        // this will retain all english chars, numbers, underscores and dashes as is
        id = id.replaceAll("[^a-zA-Z0-9_-]", "_" );

        // if string is longer than the id limit, build a deterministic uuid from string and use that
        if(id.length() > GuidUtil.MAX_LABEL_LENGTH){
            // Example: "a b/c" becomes "a_b_c". After the replacement only ASCII remains, so the
            // default charset in getBytes makes no difference. An over-long id is replaced by the
            // name-based UUID of those bytes, so the same input always yields the same
            // 36-character id.
            return UUID.nameUUIDFromBytes(id.getBytes()).toString();
        }
        // Ids that fit the limit are returned after the character replacement only, for example
        // "tank-01" unchanged.
        return id;
    }

    /**
     * logs in to KITT with the current usr/pwd if both are set
     */
    public KITT __login_jwt(){
        // A silent no-op until credentials have been stored once. reauthenticate calls this
        // overload, so requests made before any login simply go out without a token.
        if(__usr==null || __pwd==null) {
            return this;
        }
        // Repeats the full login with the stored credentials, including the cache lookup, so an
        // unexpired cached token avoids a server call.
        return __login_jwt(__usr,__pwd);
    }

    /**
     * log-in using the given usr and pwd credentials
     * @param usr username
     * @param pwd password
     */
    @SneakyThrows
    public KITT __login_jwt(@NonNull @NotNull String usr, @NonNull @NotNull String pwd)  {
        this.__usr = usr;
        // Stored so that reauthenticate can log in again after the token expires, without the
        // caller passing credentials again.
        this.__pwd = pwd;

        // The cache folder is resolved against the process working directory, so different working
        // directories keep separate caches.
        File d = new File("data_dictionary_tokens");

        // try to create Folder / if not exists
        if (!d.isDirectory()) {
            // The result of mkdir is not checked here. The exists test below only logs, and login
            // continues without a usable cache folder; a later cache write then logs its
            // IOException.
            d.mkdir();
        }
        if(!d.exists()){
            logger.error("__login_jwt(): data_dictionary_tokens folder could not be created" );
        }

        // Example: space "s1", graph "g1" and user "bob" give
        // data_dictionary_tokens/s1_g1_bob_token. __cache_login and invalidate_token build the
        // same name, so the three must stay in sync.
        String token_path = "data_dictionary_tokens/"+spaceID+"_"+graphID+"_"+usr+"_token";

        File f  = new File(token_path);

        // reuse the cached token if the cache file is available
        if(f.exists() && f.canRead()) {

            // The whole file is joined back line by line before parsing. A read error is only
            // logged, and parsing then sees partial or empty text.
            StringBuilder contentBuilder = new StringBuilder();

            // Read Token
            try (Stream<String> stream = Files.lines(Paths.get(token_path), StandardCharsets.UTF_8))
            {
                stream.forEach(s -> contentBuilder.append(s).append("\n"));
            }
            catch (IOException e)
            {
                logger.error("__login_jwt({}): Error while reading token -> {}", usr, e.getMessage());
            }

            JsonObject tokens;
            try {
                // Unparsable content is treated as an empty cache instead of failing, so login
                // falls through to a request to the server.
                tokens = new JsonObject(contentBuilder.toString());
            } catch (RuntimeException e) {
                logger.warn("__login_jwt({}): Cached token could not be parsed -> {}", usr, e.getMessage());
                tokens = new JsonObject();
            }
            // ucfg is null when this url has no entry. The containsKey test comes first in the
            // condition below, so getLong is never reached on null.
            JsonObject ucfg = tokens.getJsonObject(url);

            // check if not yet expired, and that it was cached for this password
            if( tokens.containsKey(url) && System.currentTimeMillis() < ucfg.getLong("timeout")
                    && pwd_digest(pwd, ucfg.getJsonObject("header").getString("Authorization")).equals(ucfg.getString("pwd_digest"))) {
                // reassign current operating token (validate)
                this.__header = ucfg.getJsonObject("header").getString("Authorization");
                // The cached space and graph, when present, overwrite the current fields. This
                // restores the context saved by __cache_login.
                this.__header_timeout = tokens.getJsonObject(url).getLong("timeout");
                if(ucfg.getString("space")!=null)
                    this.spaceID= ucfg.getString("space");

                if(ucfg.getString("graph")!=null)
                    this.graphID= ucfg.getString("graph");

                // Returning here skips the server entirely. The cached token counts only if it is
                // unexpired and its digest was made with this password.
                logger.debug("__login_jwt({}): Use cached token", usr );
                return this;
            }
        }

        // Credentials travel as a JSON body. Because the path contains "login", sendRequest skips
        // reauthenticate and so does not recurse back into this method.
        JsonObject payload = new JsonObject().put("id",this.__usr).put("pwd",this.__pwd);

        // Up to five attempts. Only 429 retries, after sleeping 30*i ms (0, 30, 60, 90, 120). Any
        // other failure logs and returns null. If all five attempts get 429, the loop ends and
        // this is returned without a token.
        for(int i=0; i<5; i++){
            Response r = sendRequest(HttpMethod.POST,"/user/login",payload, null, null);

            if(r.status_code==200) {
                // The returned token is stored with the "Bearer " prefix, ready to send as the
                // Authorization header.
                this.__header = "Bearer " + ((JsonObject) r.json()).getString("token");
                // reauthenticate compares etime with System.currentTimeMillis, so it is treated as
                // an epoch time in milliseconds.
                this.__header_timeout = ((JsonObject) r.json()).getLong("etime");
                logger.debug("__login_jwt({}): Retrieved new token", usr);

                // overwrite cached token
                if (cache_token_file) {
                    // Writes the cache only after both header and timeout are set, because
                    // __cache_login serializes these fields.
                    __cache_login();
                }
                break;
            }else if(r.status_code==429){
                Thread.sleep(30*i);
            }else{
                log_error("login_jwt(): Error: %d : %s", r.status_code, r.message);
                // Returning null instead of this means a chained call on the result fails. Callers
                // that chain logins must check for null.
                return null;
            }
        }

        // Also reached when all attempts received 429. In that case __header keeps whatever value
        // it had before.
        return this;
    }

    /**
     * PBKDF2 digest of the password, salted with the token it logged in for, so that a cached token
     * is taken only with the password that got it
     */
    @SneakyThrows
    private static String pwd_digest(String pwd, String token) {
        // PBKDF2-HMAC-SHA256 with 10000 iterations and a 256-bit key, salted with the token's
        // UTF-8 bytes. The 32 result bytes encode to 44 Base64 characters. A different password or
        // a different token gives a different digest, which is what invalidates a cache entry.
        return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(pwd.toCharArray(), token.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded());
    }

    /**
     * cache the tokens once they are generated
     */
    public void __cache_login(){
        // Without a space nothing is cached. Logins made before a space is known therefore always
        // go to the server.
        if(this.spaceID==null) {
            return;
        }

        try {
            // FileWriter replaces the whole file. Only the current url's entry is written, so an
            // entry for another url under the same file name is lost.
            FileWriter w = new FileWriter("data_dictionary_tokens/" + this.spaceID + "_" + this.graphID + "_" + this.__usr + "_token");
            // Same layout that __login_jwt reads back: url -> {header.Authorization, timeout,
            // space, graph, pwd_digest}.
            JsonObject tokens = new JsonObject().put(this.url, new JsonObject().put("header", new JsonObject().put("Authorization", this.__header)).put("timeout", this.__header_timeout).put("space", this.spaceID).put("graph", this.graphID)
                    .put("pwd_digest", pwd_digest(this.__pwd, this.__header)));
            // The token and the password digest are stored, never the password itself; __login_jwt
            // recomputes the digest to compare.
            w.write(tokens.toString());
            w.close();
        }catch(IOException e){
            logger.error("__cache_login(): Error while writing cached token -> {}", e.getMessage());
        }
    }

    /**
     * login to local KITT docker container
     */
    public KITT login_docker(){
        // Overwrites any previous url with the fixed local address before logging in with the
        // built-in admin account.
        this.url = "http://localhost:8080";
        return __login_jwt("admin0","<ADMIN_PASSWORD>");
    }

    /**
     * login to KITT using a valid username and password
     * @param usr username
     * @param pwd password
     */
    public KITT login_usr(@NonNull @NotNull String usr, @NonNull @NotNull String pwd){
        // Thin alias of __login_jwt. It uses whatever space and graph are already set, including
        // for the cache file name.
        return __login_jwt(usr,pwd);
    }

    /**
     * login to a KITT instance using a valid configuration object
     */
    public KITT login_cfg(@NonNull @NotNull JsonObject orgcfg){
        // Uses "KITT" as the key of the organisation entry inside the configuration object.
        return login_cfg(orgcfg, "KITT");
    }

    /**
     * login to a KITT instance using a valid configuration object and
     * a custom KITT alias
     * @param orgcfg json object
     * @param orgid id string
     */
    @SneakyThrows
    public KITT login_cfg(@NonNull @NotNull JsonObject orgcfg, @NonNull @NotNull String orgid){
        // The alias selects one entry, e.g.
        // {"KITT":{"url":...,"usr":...,"pwd":...,"auth":...,"space":...,"graph":...}}.
        JsonObject org = orgcfg.containsKey(orgid) ? orgcfg.getJsonObject(orgid):null;

        if(org==null || !org.containsKey("url") || !org.containsKey("usr") ||
                !org.containsKey("pwd") ||  !org.containsKey("auth")){
            // Thrown as a checked IOException through SneakyThrows, although the signature does
            // not declare it.
            throw new IOException("Not a valid KITT config in 'orgcfg.json'");
        }

        this.url = org.getString("url");
        // space and graph default to null here and replace earlier values. This happens before
        // login, so they shape the cache file name.
        this.spaceID = org.getString("space",null);
        this.graphID = org.getString("graph",null);

        return __login_jwt(org.getString("usr"),org.getString("pwd"));
    }

    /**
     * Path to JSON KITT config file.
     */
    public KITT login_cfg_file(){
        // Relative to the working directory, like the token cache folder.
        return login_cfg_file("kittcfg.json");
    }

    /**
     * Path to JSON KITT config file.
     * @param path file path
     */
    @SneakyThrows
    public KITT login_cfg_file(@NonNull @NotNull String path){
        File f = new File(path);

        // A missing or unreadable file stops the call at once with an IOException, before any
        // login attempt.
        if(!f.exists() || !f.canRead()){
            throw new IOException("No '"+path+"'");
        }

        StringBuilder contentBuilder = new StringBuilder();

        // Read config
        try (Stream<String> stream = Files.lines(Paths.get(path), StandardCharsets.UTF_8))
        {
            // Lines are joined with newlines. A read error is only logged, and the JsonObject
            // constructor below then fails on the incomplete text.
            stream.forEach(s -> contentBuilder.append(s).append("\n"));
        }
        catch (IOException e)
        {
            logger.error("login_cfg_file({}): Error while reading token -> {}", path, e.getMessage());
        }

        // Throws from the vert.x parser when the file is not a JSON object, so a malformed file
        // ends the login here.
        JsonObject orgcfg = new JsonObject(contentBuilder.toString());

        return login_cfg(orgcfg);
    }

    /**
     * ENV parameter
     * KITT_URL = url of KITT server
     * KITT_USR = username
     * KITT_PWD = password
     */
    @SneakyThrows
    public KITT login_env(){
        Map<String, String> envs = System.getenv();

        // All three variables must exist. KITT_SPACE, KITT_GRAPH and WORKER_ID are optional.
        if( !envs.containsKey("KITT_URL") || !envs.containsKey("KITT_USR") || !envs.containsKey("KITT_PWD")){
            throw new IOException("Not a valid KITT config in Environment");
        }

        this.url = envs.get("KITT_URL");
        // Unset space or graph variables become null, replacing any value set earlier on this
        // instance.
        this.spaceID = envs.getOrDefault("KITT_SPACE",null);
        this.graphID = envs.getOrDefault("KITT_GRAPH",null);

        if(envs.containsKey("WORKER_ID")){
            // The worker id from the environment is also used by pipeline_pull_job, which checks
            // WORKER_ID itself as well.
            this.client_id=envs.get("WORKER_ID");
        }

        return __login_jwt(envs.get("KITT_USR"),envs.get("KITT_PWD"));
    }

    /**
     * invalidate the current token to logout
     */
    public KITT invalidate_token() {
        this.__header=null;
        // Clearing the in-memory token alone would not end the session. The next request calls
        // reauthenticate, which logs in again while __usr and __pwd are still set.
        this.__header_timeout=0L;

        // Built with the same pattern as in __login_jwt, so the current space, graph and user
        // select the file to delete.
        File f = new File("data_dictionary_tokens/"+this.spaceID+"_"+this.graphID+"_"+this.__usr+"_token");

        if( f.exists()) {
            if(!f.delete()) {
                // A failed delete is only a warning. The cached token stays on disk and a later
                // login may reuse it.
                logger.warn("invalidate_token(): .kitt_token_{} has not been removed",this.__usr);
            }
        }
        else {
            logger.warn("invalidate_token(): .kitt_token_{} could not be found",this.__usr);
        }

        return this;
    }

    /**
     * checks whether the header timeout has expired and reauthenticates
     * if so
     */
    public KITT reauthenticate(){
        // The token is valid only while it is set and the current time in ms is below its expiry.
        // Otherwise __login_jwt runs, which leaves the state unchanged when no credentials are
        // stored.
        if (this.__header!=null && System.currentTimeMillis() < this.__header_timeout){
            return this;
        }
        return __login_jwt();
    }

    /**
     * is connected to KITT instance
     * @return boolean
     */
    @SneakyThrows
    public boolean connected(){
        // Checked before any request, because get_api_url would otherwise build "null/api/v3".
        if (url==null) {
            throw new Exception("KITT is not initialized");
        }
        Response r = sendRequest(HttpMethod.GET,"/status");
        // Only a 200 counts as connected. Failures inside sendRequest come back as
        // Response.EMPTY_RESPONSE rather than as an exception.
        return r != null && r.status_code == 200;
    }

    public String get_api_url(){
        return new StringBuilder().append(url).append('/').append(__version).toString();
    }

    /**
     * return default request parameters
     */
    protected Map<String, Object> get_request_parameters(){
        // Builds a fresh map on each call from the current flags, so later changes to update or
        // merge affect later requests. It is serialized as "?update=true&merge=true", in HashMap
        // order.
        return new HashMap<String,Object>(2){{
            put("update", update);
            put("merge", merge);
        }};
    }

    protected Response sendRequest(@NonNull HttpMethod method, @NonNull String api){
        // For GET, the shared empty body is dropped by the JsonObject overload, so no request body
        // is written.
        return sendRequest(method,api,KITT.EMPTY_BODY,null,null);
    }


    protected Response sendRequest(@NonNull HttpMethod method, @NonNull String api, @Nullable String body){
        // A null string stays null and means no body. Otherwise the text is sent as UTF-8 without
        // query parameters.
        return sendRequest(method,api, body==null?null:body.getBytes(StandardCharsets.UTF_8),null,null);
    }

    protected Response sendRequest(@NonNull HttpMethod method, @NonNull String api,  @Nullable JsonObject body, @Nullable Map<String, Object> parameters){
        return sendRequest(method,api,body,parameters,null);
    }


    protected Response sendRequest( @NonNull HttpMethod method, @NonNull String api,  @Nullable JsonObject body, @Nullable Map<String, Object> parameters, @Nullable Map<String, String> headers)  {
        // A GET with a null or empty JsonObject sends no body. For other methods a non-null object
        // is serialized, so PUT with EMPTY_BODY sends "{}", and null stays null.
        return sendRequest(method,api,method.equals(HttpMethod.GET) && (body==null || body.isEmpty()) ? null : (body!=null ? body.toString().getBytes(StandardCharsets.UTF_8) : null),parameters, headers);
    }

    protected Response sendRequest(@NonNull @NotNull HttpMethod method, @NonNull @NotNull String api, byte[] body, @Nullable Map<String,Object> parameters, @Nullable Map<String,String> headers){
        HttpURLConnection connection = null;

        // Any path containing "login" bypasses token renewal. This keeps __login_jwt from
        // recursing into reauthenticate.
        if(!api.contains("login")) {
            this.reauthenticate();
        }

        try{
            StringBuilder pars = new StringBuilder();

            // Keys and values are appended with toString and without URL encoding, so they must
            // already be URL-safe. Example: {limit=1000, page=0} gives "?limit=1000&page=0".
            if(parameters!=null){
                pars.append("?");
                Iterator<Map.Entry<String, Object>> it = parameters.entrySet().iterator();

                while(it.hasNext()){
                    Map.Entry<String, Object> entry = it.next();
                    pars.append(entry.getKey()).append("=").append(entry.getValue());
                    if(it.hasNext()){
                        pars.append("&");
                    }
                }
            }

            // The local url shadows the field; the field's value enters only through get_api_url.
            URL url = new URL(get_api_url() + api + pars.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method.toString());
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            // Later setRequestProperty calls replace earlier ones for the same key. Per-call
            // headers can override these defaults, __headers override per-call headers, and the
            // token below always wins for Authorization.
            connection.setRequestProperty("Accept-Encoding", "gzip");

            if(headers!=null){
                for(Map.Entry<String, String> entry : headers.entrySet()){
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }


            if(this.__headers!=null) {
                for (Map.Entry<String, String> entry : this.__headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // Skipped when no login has succeeded, so such requests go out unauthenticated.
            if(this.__header!=null) {
                connection.setRequestProperty("Authorization", this.__header);
            }
            if(body!=null){
                // setDoOutput must precede getOutputStream. Only calls that actually have a body
                // open an output stream.
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(body);
                wr.close();
            }

            // The Response is built here, before the finally block disconnects, and kept in
            // lastResponse for getLastResponse.
            lastResponse = new Response(connection);
            return lastResponse;

        }catch(Exception e){
            logger.error("sendRequest({},{},{}) request failed with exception: {}", method,api,body, e);
            // Every exception is logged and turned into the shared empty response, and
            // lastResponse is left as it was. Callers see its status code and take their error
            // branch instead of catching.
            return Response.EMPTY_RESPONSE;
        }
        finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
    }

    protected JsonArray post_paginated(@NonNull String target, @NonNull JsonObject body){
        // The defaults -1 and 0 select auto-collect mode, which keeps fetching pages until a short
        // page arrives.
        return post_paginated(target,body,-1,0);
    }

    protected JsonArray post_paginated(@NonNull String target, @NonNull  JsonObject body, int limit, int page){
        Response r;
        // Auto-collect only when both arguments are the defaults. An explicit limit or page
        // returns just the first successful page.
        boolean autoCollect = (limit==-1 && page==0);

        // Any limit of -1 falls back to download_pagination, also in single-page mode.
        if(limit==-1){ limit = download_pagination; };

        JsonArray res = new JsonArray();
        Map<String,Object> parameters = new HashMap<>(2);

        parameters.put("limit", limit );
        parameters.put("page", page );

        // Paging continues only while the server answers 200 with non-empty content. Any other
        // reply ends the loop and goes to the error return.
        while((r = sendRequest(HttpMethod.POST, target, body, parameters, null)).status_code==200 && (r.content!=null && !r.content.isEmpty())){
            JsonArray sub = (JsonArray) r.json();
            res = res.addAll(sub);

            if(!autoCollect) {
                return sub;
            }
            else if( !(sub==null || sub.size()<limit)){
                log_success("Retrieved part %d",page);
                page++;
                parameters.put("page", page);
            }
            else{
                return res;
            }
        }

        // Reached when a page fails or is empty, for example the page after exactly 2000 results.
        // log_error may throw when throw_error is set; otherwise whatever was collected is
        // returned.
        return log_error("post_paginated(): Error: %d : %s",r.status_code,r.message) ? res: res;
    }

    /**
     * Adds new space
     * @param id name of space
     */
    public boolean space_add(@NonNull String id){
        return space_add(id, null, null, null);
    }

    /**
     * Adds new space
     * @param id name of space
     */
    public boolean space_add(@NonNull String id, @Nullable Integer quota_graphs, @Nullable Integer quota_size, @Nullable Integer quota_epm){
        // spaceID is switched before the request, so it stays changed even if the space cannot be
        // created.
        this.spaceID = id;

        // Each quota defaults to Integer.MAX_VALUE. Only non-null arguments replace a default.
        JsonObject body = new JsonObject("{ \"quota_graphs\":2147483647, \"quota_size\":2147483647, \"quota_epm\":2147483647}");
        if(quota_graphs!=null){
            body.put("quota_graphs", quota_graphs);
        }
        if(quota_size!=null){
            body.put("quota_size", quota_size);
        }
        if(quota_epm!=null){
            body.put("quota_epm", quota_epm);
        }

        Response r = sendRequest(HttpMethod.PUT,"/space/"+ spaceID,
                body,
                this.get_request_parameters());

        // 200 means created or updated and returns true. 409 means it exists, or update is off,
        // and returns false. Anything else also returns false, or throws when throw_error is set.
        switch(r.status_code){
            case 200:
                return log_success("Space %s added", id);
            case 409:
                return log_error("Space %s exists set update=true for update", id);
            default:
                return log_error("Unknown error", id);
        }
    }

    /**
     * Lists space specific meta-information
     * space_id attribute_ needs to be filled prior
     */
    public JsonObject space_get(){
        // Uses the current spaceID, so space_set or space_add must come first.
        Response r = sendRequest(HttpMethod.GET,"/space/"+ spaceID);

        if(r.status_code==200 && r.content!=null){
            log_success("Space %s retrieved", spaceID);
            return (JsonObject) r.json();
        }

       // Always null after logging; the conditional only forces log_error to run.
       return log_error("space_get(): Error: %d : %s",r.status_code,r.message)? null: null;
    }

    /**
     * deletes the space
     * @param id name of space
     */
    public boolean space_del(@NonNull String id){
        // Deletes by the given id and leaves spaceID unchanged, even when it names the deleted
        // space.
        Response r = sendRequest(HttpMethod.DELETE,"/space/"+ id);

        switch(r.status_code){
            case 200:
                return log_success("Space %s deleted", id);
            // The server's 204 is read as "not found" and returns false.
            case 204:
                return log_error("Space %s not found", id);
            default:
                return log_error("Unknown error", id);
        }
    }

    /**
     * list all spaces
     */
    public JsonArray space_list(){
        // The shared empty body is dropped for GET, so this is a plain listing request.
        Response r = sendRequest(HttpMethod.GET,"/space", KITT.EMPTY_BODY,null,null);

        if(r.status_code==200) {
            log_success("List spaces");
            return (JsonArray) r.json();
        }

        // Returns an empty array on failure, never null, so callers can iterate the result
        // directly.
        return log_error("space_list(): Error: %d : %s",r.status_code, r.message) ? new JsonArray() : new JsonArray();
    }

    public boolean template_add(@NonNull String id, @NonNull JsonObject template){
        // Mutates the caller's object by setting its id. The same object is then serialized inside
        // a one-element array.
        template.put("id",id);

        byte[] t = new JsonArray().add(template).toString().getBytes(StandardCharsets.UTF_8);

        // Sent through the byte[] overload with update and merge parameters, as a PUT to the
        // space's template endpoint.
        Response r = sendRequest(HttpMethod.PUT, String.format("/space/%s/template", spaceID),t, this.get_request_parameters(), null);

        switch(r.status_code){
            case 200:
                return log_success("Template %s added", id);
            case 409:
                return log_error("Template %s exists set update=true for update", id);
            default:
                return log_error("Unknown error", id);
        }
    }

    /**
     * Generates a new builder object and loads the filepath
     * @param id identifier of the template
     * @param filename the filepath to the file
     * @param format modelformat of the loaded file
     */
    public boolean template_add(@NonNull  String id, @NonNull String filename, @NonNull KITT_Model_Builder.ModelFormat format){
        // The file is loaded into a fresh builder, and only that builder's model is uploaded.
        KITT_Model_Builder b = builder().load(filename,format);
        return template_add(id,b.model);
    }

    /**
     * Generates a new builder object and loads the filepath
     * @param id identifier of the template
     * @param filepath the filepath to the file
     * @param format modelformat of the loaded file
     */
    public boolean template_add(@NonNull String id, @NonNull InputStream filepath, @NonNull KITT_Model_Builder.ModelFormat format){
        // Same as the file variant, but the model is read from the given stream.
        KITT_Model_Builder b = builder().load(filepath,format);
        return template_add(id,b.model);
    }

    /**
     * deletes a template with a particular id in a specific space
     * @param id identifier of the template
     */
    public boolean template_del(@NonNull String id){
        // Deletion is a search request with delete=true, limited to the single id and returning
        // only existence.
        Response r = sendRequest(HttpMethod.POST,"/space/"+ spaceID + "/template",
                new JsonObject()
                        .put("search",new JsonObject()
                                .put("id", new JsonArray().add(id))
                        )
                        .put("delete", true)
                        .put("return",KITT_Query_Builder.RTRN_EXISTS)
                ,null);

        // 204 means no template matched the id, so nothing was deleted and false is returned.
        switch(r.status_code){
            case 200:
                return log_success("Template %s deleted", id);
            case 204:
                return log_error("Template %s not found", id);
            default:
                return log_error("Unknown error", id);
        }
    }

    /**
     * return a template structure given id
     * @param id identifier of the template
     */
    public JsonObject template_get(String id){
        Response r = sendRequest(HttpMethod.POST, "/space/" + spaceID + "/template",
                new JsonObject()
                        .put("search",new JsonObject()
                                .put("id", Collections.singletonList(id))
                        )
                        .put("return",KITT_Query_Builder.RTRN_ALL)
                ,null);

        switch(r.status_code){
            case 200:
                log_success("Template %s retrieved", id);
                // do some sort of type check to ensure the object is of the appropriate type
                return (r.json() instanceof JsonArray && ((JsonArray) r.json()).size()==1) ? ((JsonArray) r.json()).getJsonObject(0):null;
            case 204:
                log_error("Template %s not found", id);
                return null;
            default:
                log_error("Unknown error retrieving template %s", id);
                return null;
        }
    }

    /**
     * check whether a given template id exists
     * @param id identifier of the template
     */
    public boolean template_has(String id) {
        Response r = sendRequest(HttpMethod.POST, "/space/" + spaceID + "/template",
                new JsonObject()
                        .put("search",new JsonObject()
                                .put("id", Collections.singletonList(id))
                        )
                        .put("return", KITT_Query_Builder.RTRN_EXISTS)
                ,null);

        // Existence is read from the status code alone: 200 found, 204 not found.
        switch(r.status_code){
            case 200:
                return log_success("Template %s found", id);
            case 204:
                return log_error("Template %s not found", id);
            default:
                return log_error("Unknown error retrieving template %s", id);
        }
    }

    /**
     * return a list of templates available in a space
     */
    public JsonArray template_list(){
        return template_list(null);
    }

    /**
     * return a list of templates and a specific return value
     */
    public JsonArray template_list(String rtrn){
        // With no argument only the "id" field is requested. Example: template_list("name") asks
        // the server to return ["name"].
        rtrn = rtrn==null ? "id" : rtrn;

        Response r = sendRequest(HttpMethod.POST, "/space/" + spaceID + "/template",
                new JsonObject().put("return", new JsonArray().add(rtrn))
                ,null);

        if(r.status_code==200){
            log_success("Templates listed");
            // null, not an empty array, when the body is not a JSON array.
            return r.json() instanceof JsonArray ? (JsonArray) r.json():null;
        }

        return log_error("template_list(): Error: %d : %s",r.status_code, r.message) ? null : null;
    }

    public boolean graph_add(@NonNull String graphID){
        return graph_add(graphID, null);
    }

    /**
     * Adds a new graph to a space
     */
    public boolean graph_add(@NonNull String graphID, @Nullable List<String> templates){
        // graphID becomes the new graph even if the request later fails.
        this.graphID = graphID;

        Response r = sendRequest(HttpMethod.PUT,
                String.format("/space/%s/graph/%s", spaceID, this.graphID),
                templates==null ? KITT.EMPTY_BODY : new JsonObject().put("before", templates),
                this.get_request_parameters());

        switch(r.status_code){
            case 200:
                return log_success("Graph %s added", graphID);
            case 409:
                return log_error("Graph %s exists set update=true for update", graphID);
            default:
                return log_error("Unknown error adding graph %s", graphID);
        }
    }

    /**
     * deletes a graph within the space
     * @param id identifier of the graph
     */
    public boolean graph_del(@NonNull String id){
        // Same search-and-delete form as template_del, applied to the graph collection of the
        // current space.
        Response r = sendRequest(HttpMethod.POST,
                "/space/"+ spaceID + "/graph",
                new JsonObject()
                        .put("search",new JsonObject()
                                .put("id", new JsonArray().add(id))
                        )
                        .put("delete", true)
                        .put("return",KITT_Query_Builder.RTRN_EXISTS)
                , null);

        switch(r.status_code){
            case 200:
                return log_success("Graph %s deleted", id);
            case 204:
                return log_error("Graph %s not found", id);
            default:
                return log_error("Unknown error deleting graph %s", id);
        }
    }

    /**
     * lists all the graphs within one space
     */
    public JsonArray graph_list(){
        // Sent through the String overload, so no update or merge parameters are added.
        Response r = sendRequest(HttpMethod.POST,
                String.format("/space/%s/graph", spaceID),
                "{\"return\": [\"id\"]}");

        if(r.status_code==200 && r.content != null) {
            log_success("Graphs listed");
            return (JsonArray) r.json();
        }

        // An empty array on failure, matching space_list.
        return log_error("graph_list(): Error: %d : %s",r.status_code, r.message) ? new JsonArray() : new JsonArray();
    }

    /**
     * return all metadata for a graph
     */
    public JsonObject graph_get(){
        // Looks up the current graphID only. All metadata fields are requested.
        Response r = sendRequest(HttpMethod.POST,
                "/space/"+ spaceID + "/graph",
                new JsonObject()
                        .put("search",new JsonObject()
                                .put("id", Collections.singletonList(graphID))
                        )
                        .put("return",KITT_Query_Builder.RTRN_ALL)
                ,null);

        if(r.status_code==200){
            log_success("Graph %s retrieved", graphID);
            // do some sort of type check to ensure the object is of the appropriate type
            return (r.json() instanceof JsonArray && ((JsonArray) r.json()).size()==1) ? ((JsonArray) r.json()).getJsonObject(0):null;
        }

        return log_error("graph_get(): Error: %d : %s",r.status_code, r.message) ? null : null;
    }

    /**
     * sets a property on the current graph
     */
    public boolean graph_property(@NonNull @NotNull String key, Object p_value) {
        // Sends {"p":{key:value}} as a partial graph update. With merge true the graph's other
        // properties should stay untouched.
        Response r = sendRequest(HttpMethod.PUT,
                "/space/" + spaceID + "/graph/" + graphID,
                new JsonObject().put("p", new JsonObject().put( key, p_value )),
                this.get_request_parameters());


        switch(r.status_code){
            case 200:
                return log_success("Graph property %s added", graphID);
            // 204 is read as a missing graph or space.
            case 204:
                return log_error("Graph or space not found");
            default:
                return log_error("Graph property %s value cannot be added", key);
        }
    }

    public boolean graph_option(@NonNull @NotNull String option, Object o_value) {
        // Same as graph_property, but the pair goes under "options" instead of "p".
        Response r = sendRequest(HttpMethod.PUT,
                "/space/" + spaceID + "/graph/" + graphID,
                new JsonObject().put("options", new JsonObject().put( option, o_value )),
                this.get_request_parameters());


        switch(r.status_code){
            case 200:
                return log_success("Graph option %s added", graphID);
            case 204:
                return log_error("Graph or space not found");
            default:
                return log_error("Graph option %s value cannot be added", option);
        }
    }

    /**
     * query function
     */
    public KITT_Query_Builder query(){
        // Each call returns a new builder bound to this client, so it shares url, space, graph and
        // token.
        return new KITT_Query_Builder(this);
    }


    /**
     * builder function
     */
    public KITT_Model_Builder builder(){
        // Like query(), a fresh builder per call; add_model, query_del and upload_data all use it.
        return new KITT_Model_Builder(this);
    }


    /**
     * reasoner function
     */
    public KITT_Reasoning_Builder reasoner(){
        // A fresh reasoning builder tied to this client's current context.
        return new KITT_Reasoning_Builder(this);
    }


    /**
     * Sort Model
     */
    JsonObject sort_model(JsonObject model){
        JsonArray sorted;
        // The six model sections, in the order they are sorted and later uploaded.
        String[] mtypes = new String[]{"concepts","ireftypes","creftypes","instances","ireferences","creferences"};
        int lsorted = -1;

        // Each section is ordered on its own, and sortedKeys restarts per section, so a "c" entry
        // that points into another section is never counted as satisfied.
        for(String k : mtypes){
            JsonArray todo = model.getJsonArray(k,new JsonArray());
            sorted = new JsonArray();
            HashSet<String> sortedKeys = new HashSet<>();
            lsorted = -1;

            // run until all elements are sorted or fixpoint is reached (aka circular dependencies)
            while(lsorted!=sorted.size()) {
                lsorted = sorted.size();
                JsonArray ntodo = new JsonArray();

                for (Object n : todo) {
                    JsonObject nj = (JsonObject) n;

                    // defer elements whose "c" entries are not yet sorted
                    if (nj.containsKey("c") &&
                            ( !(nj.getValue("c") instanceof String) || !sortedKeys.contains(nj.getString("c")) ) &&
                            ( !(nj.getValue("c") instanceof JsonArray) || !sortedKeys.containsAll( new ArrayList<>(nj.getJsonArray("c").getList())) )
                    ) {
                        ntodo.add(n);
                    } else {
                        sorted.add(n);
                        sortedKeys.add(nj.getString("id"));
                    }
                }

                todo = ntodo;
            }

            // Elements still waiting, from cycles or unknown parents, are appended in their
            // original order rather than dropped.
            sorted.addAll(todo);
            // The model is changed in place, and every section is written back even if it was
            // absent before.
            model.put(k,sorted);
        }

        return model;
    }

    /**
     * add model
     * @param model JSON model to be uploaded
     */
    public boolean add_model(JsonObject model){

        // The sorted model is the same object as the argument. lastModel keeps a reference to it
        // for getLastModel.
        model = sort_model(model);
        this.lastModel = model;

        int vcnt=0;
        String[] mtypes = new String[]{"concepts","ireftypes","creftypes","instances","ireferences","creferences"};

        for(String k : mtypes){
            // Counts the items of all six sections together. Other top-level keys are not counted.
            vcnt += model.getJsonArray(k,new JsonArray()).size();
        }

        // Only models larger than upload_pagination are split; otherwise a single PUT sends
        // everything.
        if(vcnt>this.upload_pagination){
            logger.info("add_model(): Model is large. Partition model upload");

            for(String mk : mtypes){
                    JsonObject smodel = new JsonObject();
                    // Never null here, because sort_model has put an array under every one of the
                    // six keys.
                    List<JsonObject> l = model.getJsonArray(mk).getList();

                    // Example: with chunk size 1000 and 2500 items, the slices are [0,1000),
                    // [1000,2000) and [2000,2500). For an empty section the bound is 1000, so one
                    // PUT with an empty array is still sent.
                    for(int iL=0; iL< Math.max(this.upload_pagination, l.size());iL+=this.upload_pagination){
                        // put subset
                        smodel.put(mk, new JsonArray(l.subList(iL, Math.min(iL+this.upload_pagination, l.size()) )  ) );

                        Response r = sendRequest(HttpMethod.PUT,
                                String.format("/space/%s/graph/%s", spaceID, graphID),
                                smodel,
                                this.get_request_parameters());

                        if (r.status_code == 200) {
                            log_success("add_model(): Sub-Model converted");
                        } else if (r.status_code == 409) {
                            // The first failed chunk ends the upload and returns false. Chunks
                            // sent before it remain on the server.
                            return log_error("add_model(): Error: %d : %s", r.status_code, r.message);
                        } else {
                            return log_error("add_model(): Error: %d : %s", r.status_code, r.message);
                        }
                    }
            }


            // upload last resources
            JsonObject smodel = new JsonObject();
            // Keys other than the six sections go out together in one final PUT after all chunks.
            for(String k : model.fieldNames()) {
                if(!Arrays.asList(mtypes).contains(k)) smodel.put(k, model.getValue(k));
            }

            if(smodel.size()>0) {
                Response r = sendRequest(HttpMethod.PUT, String.format("/space/%s/graph/%s", spaceID, graphID), smodel, this.get_request_parameters());

                if (r.status_code == 200) {
                    return log_success("add remaining model");
                } else if (r.status_code == 409) {
                    return log_error("add_model(): Error: %d : %s", r.status_code, r.message);
                } else {
                    return log_error("add_model(): Error: %d : %s", r.status_code, r.message);
                }
            }

            // Reached when the model had no extra keys; all chunks succeeded.
            return true;
        }

        // A small model goes out in one PUT with update and merge parameters.
        Response r = sendRequest(HttpMethod.PUT, String.format("/space/%s/graph/%s", spaceID, graphID), model, this.get_request_parameters());
        if(r.status_code==200){
            return log_success("add model");
        }else if(r.status_code==409){
            return log_error("add_model(): Error: %d : %s",r.status_code, r.message);
        }
        else if(r.status_code==204){
            log_error("add_model(): Error: %d : %s",r.status_code, r.message);

            // After a 204, and only with debug on, the graph's stored messages are fetched and
            // logged to explain the rejection.
            if(debug > 0){
                JsonArray msgs = graph_list_messages();
                for(Object msg : msgs != null ? msgs.getList() : Collections.emptyList()){
                    logger.debug("    "+msg.toString());
                }
            }
            return  false;
        }

        return log_error("add_model(): Error: %d : %s",r.status_code, r.message);
    }


    /**
     * Displays the messages which were generated after having thrown an error when uploading a model
     */
    public JsonArray graph_list_messages() {
        JsonObject stats = this.graph_get();
        // Reads the "message" array from the graph metadata. It is null when graph_get fails or
        // the key is absent.
        return stats == null ? null : stats.getJsonArray("message");
    }

    /**
     * log successful API calls when global verbosity is high enough
     * @param msg_format log message
     * @param msg_args log message arguments
     */
    public boolean log_success(String msg_format, Object... msg_args){
        // The message is formatted even when logging is off, so a bad format string still throws.
        String message = String.format(msg_format, msg_args);

        if ( this.debug > 0 ) {
            logger.debug( message );
        }

        // Always true, so callers can return it directly as their success result.
        return true;
    }

    /**
     * log failed API calls when global verbosity is high enough
     * @param msg_format log message
     * @param msg_args log message arguments
     */
    @SneakyThrows
    public boolean log_error(String msg_format, Object... msg_args){
        // A null format neither logs nor throws and just yields false.
        if(msg_format!=null) {
            String message = String.format(msg_format, msg_args);

            if (this.debug > 0) {
                logger.error(message);
            }

            if (throw_error) {
                // With throw_error set, every API failure becomes an IOException. SneakyThrows
                // lets it pass although the signature does not declare it.
                throw new IOException(message);
            }
        }

        return false;
    }

    /**
     * run a published query from a graph and return its result
     * @param query_id id identifier of the query
     */
    public JsonArray query_exec(@NonNull @NotNull String query_id) {
        return query_exec(query_id, null);
    }

    /**
     * inject a query to the KITT server and retrieve the KGC engine response
     * @param query_id id identifier of the query
     * @param map_ids key value with query parameters
     * @return Array response of the reasoning engine
     */
    public JsonArray query_exec(@NonNull @NotNull String query_id, @Nullable Map<String,Object> map_ids){
        // The null cast picks the JsonObject overload, so the GET carries no body. The map entries
        // become the query string.
        Response r = sendRequest(HttpMethod.GET, String.format("/space/%s/graph/%s/reasoning/%s", spaceID, graphID, query_id), (JsonObject) null, map_ids);

        if(r.status_code==200 && r.content != null) {
            log_success("query_exec(): Query %s executed", query_id);
            return (JsonArray) r.json();
        }

        // null on any failure, including a 200 with no content.
        return log_error("query_exec(): Error: %d : %s",r.status_code, r.message) ? null : null;
    }

    /**
     * Runs a query given as a JSON body and returns the collected result
     */
    public JsonArray query_run(@NonNull @NotNull JsonObject query){
        // Auto-collects every page, so large results arrive as one combined array.
        return post_paginated(String.format("/space/%s/graph/%s/reasoning", spaceID, graphID), query);
    }

    /**
     * Deletes one or multiple queries from the graph
     * @param query id identifier of the query
     */
    public boolean query_del(@NonNull @NotNull String query) {
        // Builds a delete for the given query id in the model builder and sends it at once.
        return this.builder().query(query).delete().send();
    }

    public JsonObject pipeline_pull_job(@NonNull @NotNull String queue){
        return pipeline_pull_job(queue,null);
    }

    public JsonObject pipeline_pull_job(@NonNull @NotNull String queue, @Nullable Integer leasetime){
        // The WORKER_ID environment variable takes priority, then client_id.
        JsonObject para = new JsonObject().put("workerID",System.getenv().containsKey("WORKER_ID") ? System.getenv("WORKER_ID") : this.client_id);

        // An explicit leasetime wins over WORKER_LEASETIME. If neither is set, no lease time is
        // sent.
        if(leasetime!=null){
            para.put("leasetime", leasetime);
        }else if(System.getenv().containsKey("WORKER_LEASETIME")){
            para.put("leasetime",Integer.parseInt(System.getenv("WORKER_LEASETIME")));
        }

        // Body: {"jobs":{"search":{"queueID":[queue]},"lease":{...},"return":["ALL"]}}, posted to
        // the graph and auto-paged.
        JsonObject asjson = new JsonObject().put("jobs", new JsonObject()
                .put("search", new JsonObject().put("queueID", new JsonArray().add(queue)))
                .put("lease", para)
                .put("return", new JsonArray().add("ALL")));
        JsonArray r = post_paginated(String.format("/space/%s/graph/%s", spaceID, this.graphID), asjson);

        // Only the first returned job is used; null means the queue had nothing to lease.
        return (r==null || r.isEmpty()) ? null : r.getJsonObject(0);
    }

    public boolean pipeline_complete_job(@NonNull @NotNull JsonObject job, @NonNull @NotNull String status){
        return pipeline_complete_job(job,status,null);
    }

    @SneakyThrows
    public boolean pipeline_complete_job(@NonNull @NotNull JsonObject job, String status, @Nullable String log){

        // The job must carry the id, queueID and worker fields from the leased job, so a job
        // pulled by pipeline_pull_job should be passed back.
        if(!job.containsKey("id") || !job.containsKey("queueID") || !job.containsKey("worker") ){
            throw new IOException("A job needs to contain an id, queueID, graphID, worker");
        }
        if(status==null){
            throw new IOException("A completed job needs to contain a status value in 'success', 'failed', 'completed'");
        }
        // Exactly one of the three lowercase words is accepted; anything else throws before any
        // request.
        if (!(status.equals("success") || status.equals("failed") ||  status.equals("completed"))){
            throw new IOException("Status is not set to 'success', 'failed', 'completed'");
        }

        // The caller's job object is modified; status and the optional log become part of it.
        job.put("status",status);

        // add a log message
        if(log!=null){
            job.put("log",log);
        }

        JsonArray jobs = new JsonArray();
        jobs.add(job);

        // Sent as a raw string, so no update or merge parameters are attached.
        Response r = sendRequest(HttpMethod.PUT, String.format("/space/%s/graph/%s", spaceID, this.graphID), new JsonObject().put("jobs",jobs).toString());
        if(r.status_code==200) {
            return log_success("Job {%s} added with status {%s}", jobs.getJsonObject(0).getString("id"), status);
        }else {
            return log_error("Job {%s} could not be added", jobs.getJsonObject(0).getString("id"));
        }
    }

    @SneakyThrows
    public String pipeline_worker(@NonNull @NotNull String queue, Callable<?> func, @Nullable Object... pipeline_props){
        if(func==null){
            throw new IOException("A callable handle to execute needs to be provided");
        }

        Integer lifetime,leasetime, startdelay,lazytime, steptime;

        leasetime = lazytime = steptime = startdelay = lifetime = null;

        // parse job properties
        for(Object jp : pipeline_props){
            if(jp instanceof String) {
                String[] kv = ((String) jp).split("=");
                if (kv.length != 2) {
                    throw new IllegalArgumentException("job_property" + jp + " not matching valid pattern");
                }

                String property = kv[0];
                String value    = kv[1];

                switch (property) {
                    case "leasetime":
                        // The negative check applies only to numeric text. Non-numeric values fail
                        // in Integer.parseInt with a NumberFormatException instead.
                        if(NumberUtils.isCreatable(value) && Integer.parseInt(value)<0){
                            throw new IllegalArgumentException("'leasetime' not matching valid pattern");
                        }leasetime=Integer.parseInt(value);
                        break;
                    case "lifetime":
                        if(NumberUtils.isCreatable(value) && Integer.parseInt(value)<0){
                            throw new IllegalArgumentException("'lifetime' not matching valid pattern");
                        }lifetime=Integer.parseInt(value);
                        break;
                    case "lazytime":
                        if(NumberUtils.isCreatable(value) && Integer.parseInt(value)<0){
                            throw new IllegalArgumentException("'lazytime' not matching valid pattern");
                        }
                        lazytime=Integer.parseInt(value);
                        break;
                    case "startdelay":
                        if(NumberUtils.isCreatable(value) && Integer.parseInt(value)<0){
                            throw new IllegalArgumentException("'startdelay' not matching valid pattern");
                        }startdelay=Integer.parseInt(value);
                        break;
                    case "steptime":
                        if(NumberUtils.isCreatable(value) && Integer.parseInt(value)<0){
                            throw new IllegalArgumentException("'steptime' not matching valid pattern");
                        }steptime=Integer.parseInt(value);
                        break;
                }
            }
        }

        // Unset properties fall back to WORKER_* environment variables, then to defaults:
        // unlimited lifetime, 21600 (6*60*60) lazytime, 0 startdelay, 10 steptime.
        if(lifetime==null){
            lifetime = System.getenv().containsKey("WORKER_LIFETIME") ? Integer.parseInt(System.getenv("WORKER_LIFETIME")) : Integer.MAX_VALUE;
        }

        if(lazytime==null){
            lazytime = System.getenv().containsKey("WORKER_LAZYTIME") ? Integer.parseInt(System.getenv("WORKER_LAZYTIME")) : 6*60*60;
        }

        if(startdelay==null){
            startdelay = System.getenv().containsKey("WORKER_STARTDELAY") ? Integer.parseInt(System.getenv("WORKER_STARTDELAY")) : 0;
        }

        if(steptime==null){
            steptime = System.getenv().containsKey("WORKER_STEPTIME") ? Integer.parseInt(System.getenv("WORKER_STEPTIME")) : 10;
        }

        // delay start of worker
        if(startdelay>0){
            // startdelay and steptime are passed to Thread.sleep, so they count in milliseconds.
            Thread.sleep(startdelay);
        }

        // Time here is in whole seconds, which is the unit compared against lifetime and lazytime.
        Long starttime = System.currentTimeMillis()/1000;
        Long lastjobtime = starttime;

        logger.info("WORKER: Start runjobs");

        // One thread runs the callable, and get() blocks until it finishes. An exception in the
        // callable arrives as an ExecutionException in the catch below.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        // Lifetime is measured from start to the time of the last leased job. An idle worker
        // therefore leaves through the lazytime branch.
        while( ((lastjobtime-starttime) < lifetime) ) {

            // pull a job with this worker
            JsonObject cjob = pipeline_pull_job(queue, leasetime);

            if(cjob!=null){
                // Resets the idle clock that the lazytime check measures against.
                lastjobtime = System.currentTimeMillis()/1000;

                // generate a temporary directory with the name of job id
                Path tmpdir = Files.createTempDirectory(cjob.getString("id"));

                try {
                    // download data to the directory
                    this.download_data(tmpdir.toString(), cjob);

                    // execute the callable function and wait for it to finish
                    executor.submit(func).get();

                    // upload data
                    this.upload_data(tmpdir.toString(), cjob);

                    // mark as successful completed
                    cjob.remove("data");
                    this.pipeline_complete_job(cjob, "success");
                }
                catch(Exception e){
                    // Any failure in download, execution or upload marks the job failed with the
                    // exception message. A failure of that report itself can escape through
                    // SneakyThrows.
                    logger.error("Job execution failed for {}, {}",cjob.getString("id"), e.getMessage() );
                    cjob.remove("data");
                    this.pipeline_complete_job(cjob,"failed",e.getMessage());
                }

                // remove the temporary directory
                deleteDirectory(tmpdir.toFile());
            }else {
                // Idle seconds since the last job, or since start. With the default lazytime the
                // worker returns "lazytime" after 6 hours without a job.
                long td = System.currentTimeMillis()/1000 - lastjobtime;
                if (td >= lazytime) {
                    logger.info("pipeline_worker(): Quitting: Jobqueue empty and lazytime expired" );
                    executor.shutdown();
                    // Shutting down the single executor before returning lets its thread end.
                    return "lazytime";
                } else {
                    Thread.sleep(steptime);
                    logger.info("pipeline_worker(): Jobqueue empty. Waiting for new job for another {}", lazytime - td);
                }
            }
        }

        logger.info("pipeline_worker(): Quitting: Lifetime expired");
        executor.shutdown();
        // The returned word tells the caller which limit ended the loop.
        return "lifetime";
    }

    private static void deleteDirectory(File directory) {
        // Depth-first: children are deleted first, so each directory is empty by the time its own
        // delete runs. listFiles gives null on an I/O error, in which case no children are
        // visited.
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirectory(file);
                }
            }
        }

        if (directory.delete()) {
            logger.info("deleteDirectory():" + directory + " is deleted");
        } else {
            logger.error("deleteDirectory(): Directory not deleted");
        }
    }

    private static File job_file(String dir, String fn){
        // Both paths are made absolute and normalized, so "..", "." and relative prefixes are
        // resolved before comparing.
        Path base = Paths.get(dir).toAbsolutePath().normalize();
        Path target = Paths.get(dir, fn).toAbsolutePath().normalize();

        // Example: "out/a.csv" resolves inside dir and is allowed, while "../a.csv" ends outside
        // and throws.
        if(!target.startsWith(base)){
            throw new IllegalStateException("File '"+fn+"' is outside of the job directory");
        }
        return target.toFile();
    }

    private List<String> json_path_or_value(JsonObject cfg, String path){
        // if it is a json path
        if(path.startsWith("$.")){
            Object found = JsonPath.read(cfg.toString(), path);

            if( found !=null ) {
                // single string
                if (found instanceof String) {
                    return Collections.singletonList(found.toString());
                }

                // list with strings
                else if (found instanceof List<?>) {
                    // A list result is returned as found. Callers accept it only when it holds
                    // exactly one element.
                    return (List<String>) found;
                }
            }
            // A null or non-string, non-list match ends the job with this exception.
            throw new IllegalStateException("Could not find json path '"+path+"'");
        }
        // otherwise use the value itself
        else{
            return Collections.singletonList(path);
        }
    }

    @SneakyThrows
    private void download_data(String dir, JsonObject job){
        // Each entry in "download" needs string fields file, key and type. Entries run in order,
        // and the first invalid one aborts the whole job.
        if(job.containsKey("download")) {
            for (Object ob : job.getJsonArray("download")) {
                JsonObject dcfg = (JsonObject) ob;

                if(!dcfg.containsKey("file") || !( dcfg.getValue("file") instanceof String)){
                    throw new IllegalStateException("Download config is missing 'file' of type str");
                }

                if(!dcfg.containsKey("key") || !( dcfg.getValue("key") instanceof String)){
                    throw new IllegalStateException("Download config is missing 'key' of type str");
                }

                if(!dcfg.containsKey("type") || !( dcfg.getValue("type") instanceof String)){
                    throw new IllegalStateException("Download config is missing 'type' of type str");
                }
                // get the "according key" which is of type string (either local store key or keypath)
                List<String> key = this.json_path_or_value(job,dcfg.getString("key"));

                // The key must resolve to exactly one instance id; an empty or multi-element match
                // aborts.
                if(key.size()!=1){
                    throw new IllegalStateException("Key path 'key' not found");
                }


                // The instance id selects whose data is fetched for every type below.
                KITT_Query_Builder_Rtrn q = this.query().instance().id(String.valueOf(key.get(0))).rtrn();

                String fn = dcfg.getString("file");
                String memkey = null;

                // A "MEM/" file name keeps the data in job["data"] instead of on disk. Example:
                // "MEM/input" stores under "input". Every "MEM/" occurrence in the name is
                // removed, not only the prefix.
                if(fn.startsWith("MEM/")){
                    memkey = fn.replace("MEM/","");

                    if(!job.containsKey("data")){
                        job.put("data", new JsonObject());
                    }
                }

                switch(dcfg.getString("type")) {
                    case "file":
                    // The "_key" variants are handled exactly like the plain type names.
                    case "file_key":
                        JsonObject data = q.file_data().build().get_file_data();

                        // A missing payload only logs a warning. The job goes on, and the callable
                        // may find no input.
                        if (data != null && data.containsKey("data")) {
                            if (memkey != null) {
                                job.getJsonObject("data").put(memkey, data.getString("data"));
                            } else {
                                // File content is written as UTF-8 through job_file, so it cannot
                                // land outside the job directory.
                                FileOutputStream fos = new FileOutputStream(job_file(dir, fn));
                                fos.write(data.getString("data").getBytes(StandardCharsets.UTF_8));
                                fos.close();
                            }
                        } else {
                            logger.warn("download_data(): No file download for {}", key);
                        }

                        break;

                    case "json":
                    case "json_key":
                        data = q.json_data().build().get_json_data();

                        if(data!=null && data.containsKey("data")) {
                            if (memkey != null) {
                                job.getJsonObject("data").put(memkey, data.getValue("data"));
                            } else {
                                FileWriter w = new FileWriter(job_file(dir, fn));
                                w.write(data.getValue("data").toString());
                                w.close();
                            }
                        }else{
                            logger.warn("download_data(): No json download for {}",key);
                        }

                        break;

                    case "maximo":
                    case "maximo_key":
                        // Same storage rules as "json", using the "maximo" data request of the
                        // query builder.
                        data = q.maximo_data().build().get_maximo_data();

                        if(data!=null && data.containsKey("data")) {
                            if(memkey != null){
                                job.getJsonObject("data").put(memkey, data.getValue("data"));
                            }
                            else {
                                FileWriter w = new FileWriter(job_file(dir, fn));
                                w.write(data.getValue("data").toString());
                                w.close();
                            }
                        }else{
                            logger.warn("download_data(): No json download for {}",key);
                        }
                        break;

                    case "series":
                    case "series_key":
                        // Only these config fields are forwarded as series options, each as
                        // "name=value". Example: a config field "last" with value 10 becomes
                        // "last=10".
                        ArrayList<String> accept_props =  new ArrayList<>(Arrays.asList("timefmt", "start", "end", "last", "offset", "agg", "fill", "step", "condition", "combine"));
                        ArrayList<String> props =  new ArrayList<>();

                        for(String k : dcfg.fieldNames()){
                            if(accept_props.contains(k)){
                                props.add(k+"="+dcfg.getValue(k));
                            }
                        }

                        data = q.series_data(props.toArray(new String[0])).build().get_series_json();

                        if(data!=null && data.containsKey("data")) {
                            if (memkey != null) {
                                job.getJsonObject("data").put(memkey, data.getValue("data"));
                            } else {
                                // The format is the lowercased text after the last dot. Example:
                                // "out.CSV" gives "csv", and a name without a dot gives the whole
                                // name, which is then rejected.
                                String[] tokens = fn.split("\\.");
                                String form = tokens[tokens.length-1].toLowerCase();
                                ArrayList<String> forms =  new ArrayList<>(Arrays.asList("csv", "json","yaml"));

                                if(!forms.contains(form)){
                                    throw new IllegalStateException("Unknown data type "+form);
                                }

                                switch(form){
                                    case "csv":
                                        {
                                            FileWriter w = new FileWriter(job_file(dir, fn));
                                            // Only the inner "data" object is converted, through
                                            // DataFrame, into CSV, using the same DateTimeFmt for
                                            // reading and writing.
                                            w.write(DataFrame.fromArr(data.getJsonObject("data").toString(), DateTimeFmt.valueOf("MS")).toCsv(DateTimeFmt.valueOf("MS")));
                                            w.close();
                                        }
                                        break;
                                    case "json":
                                        {
                                            FileWriter w = new FileWriter(job_file(dir, fn));
                                            // The JSON file holds the whole response object,
                                            // including the "data" envelope, unlike the CSV
                                            // branch.
                                            w.write(data.toString());
                                            w.close();
                                        }
                                        break;
                                    case "yaml":
                                    {
                                        FileWriter w = new FileWriter(job_file(dir, fn));
                                        // The response is re-read as a Jackson tree and serialized
                                        // as YAML, so the file keeps the same structure as the
                                        // JSON branch.
                                        JsonNode jsonNodeTree = new ObjectMapper().readTree(data.toString());
                                        String jsonAsYaml = new YAMLMapper().writeValueAsString(jsonNodeTree);
                                        w.write(jsonAsYaml);
                                        w.close();
                                    }
                                    break;
                                    default:
                                        throw new IllegalStateException("Could not save data");
                               }
                            }
                        }else{
                            logger.warn("download_data(): No series download for {}",key);
                        }
                        break;

                    default:
                        // An unknown type aborts the job, and pipeline_worker then reports it as
                        // failed.
                        throw new IllegalStateException("Unsupported datatype for download");
                }
            }
        }
    }

    @SneakyThrows
    private void upload_data(String dir, JsonObject job){
        // Mirrors download_data for the "upload" entries. The configs are checked and resolved the
        // same way, but data flows back to the instance.
        if(job.containsKey("upload")) {
            for (Object ob : job.getJsonArray("upload")) {
                JsonObject dcfg = (JsonObject) ob;

                if(!dcfg.containsKey("file") || !( dcfg.getValue("file") instanceof String)){
                    throw new IllegalStateException("Upload config is missing 'file' of type str");
                }

                if(!dcfg.containsKey("key") || !( dcfg.getValue("key") instanceof String)){
                    throw new IllegalStateException("Upload config is missing 'key' of type str");
                }

                if(!dcfg.containsKey("type") || !( dcfg.getValue("type") instanceof String)){
                    throw new IllegalStateException("Upload config is missing 'type' of type str");
                }

                // get the "according key" which is of type string (either os store key or keypath)
                List<String> key = this.json_path_or_value(job, dcfg.getString("key"));

                if(key.size()!=1){
                    throw new IllegalStateException("Key path 'key' not found");
                }

                // A model builder targeting the single resolved instance; each entry below sends
                // its own request.
                KITT_Model_Builder q = this.builder().instance(key.get(0));

                String fn = dcfg.getString("file");
                String memkey = null;

                if(fn.startsWith("MEM/")){
                    memkey = fn.replace("MEM/","");

                    if(!job.containsKey("data")){
                        logger.error( "Job does not contain 'data' map");
                        // A missing "data" map, or a missing entry below, logs and returns. The
                        // remaining upload entries are skipped, yet the job is still reported as a
                        // success.
                        return;
                    }

                    if(!job.getJsonObject("data").containsKey(memkey)){
                        logger.error( "upload_data(): Upload data set not found in job['data']");
                        return;
                    }
                }
                else if(!job_file(dir, fn).exists()){
                    logger.error( "upload_data(): Upload file not found");
                    // A missing file, unlike a missing MEM entry, throws, so the job is reported
                    // failed.
                    throw new IllegalStateException("Upload file '"+fn+"' not found");
                }

                // Accepts file, json and series with their "_key" variants. A "maximo" upload
                // falls to the default branch and throws.
                switch(dcfg.getString("type")) {
                    case "file":
                    case "file_key":
                        if(memkey!=null){
                            q.file_data(job.getJsonObject("data").getString(memkey)).send();
                        }
                        else {
                            // File content is read as UTF-8 and sent as one string.
                            q.file_data(new String(Files.readAllBytes(job_file(dir, fn).toPath()), StandardCharsets.UTF_8)).send();
                        }
                        break;

                    case "json":
                    case "json_key":
                        if(memkey!=null){
                            q.json_data(job.getJsonObject("data").getJsonObject(memkey)).send();
                        }
                        else {
                            // The file must hold one JSON object; the JsonObject constructor
                            // throws on anything else.
                            q.json_data(new JsonObject(new String(Files.readAllBytes(job_file(dir, fn).toPath()), StandardCharsets.UTF_8))).send();
                        }
                        break;

                    case "series":
                    case "series_key":
                        if(memkey!=null){
                            q.series_data(job.getJsonObject("data").getJsonObject(memkey)).send();
                        }
                        else{
                            String form = fn.split("\\.")[fn.split("\\.").length-1].toLowerCase();
                            ArrayList<String> forms =  new ArrayList<>(Arrays.asList("csv", "json","yaml"));

                            if(!forms.contains(form)){
                                throw new IllegalStateException("Unknown data type "+form);
                            }

                            switch(form) {
                                case "csv":
                                    DataFrame dF = DataFrame.fromCSV(new String(Files.readAllBytes(job_file(dir, fn).toPath()), StandardCharsets.UTF_8), DateTimeFmt.valueOf("MS"));

                                    // Only the first column of the parsed CSV frame is uploaded;
                                    // further columns are ignored.
                                    q.series_data(dF.getColumns().get(0)).send();
                                    break;
                                case "json":
                                    q.series_data(new JsonObject(new String(Files.readAllBytes(job_file(dir, fn).toPath()), StandardCharsets.UTF_8))).send();
                                    break;
                                case "yaml":
                                    ObjectMapper yamlReader = new ObjectMapper(new YAMLFactory());
                                    // YAML is read as a generic Java value and re-serialized as
                                    // JSON. The top level must be a mapping for the JsonObject
                                    // constructor to accept it.
                                    Object obj = yamlReader.readValue(new FileInputStream(job_file(dir, fn)), Object.class);
                                    ObjectMapper jsonWriter = new ObjectMapper();
                                    q.series_data(new JsonObject(jsonWriter.writeValueAsString(obj))).send();
                                    break;
                                default:
                                    throw new IllegalStateException("Could not upload data");
                            }
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unsupported datatype for upload");
                }
            }
        }
    }


    public boolean user_group_add(@NonNull String usr_group_name, @NonNull String access_level){
        // Access levels are matched case-sensitively against these five words before any request.
        List<String> access_levels = Arrays.asList("Create","Update","Read","Block","Inherit");
        if(!access_levels.contains(access_level)) {
            throw new IllegalArgumentException("access_level needs to be one of ['Create', 'Update','Read', 'Block','Inherit']");
        }Response r = sendRequest(HttpMethod.PUT,"/user?update=true&merge=true",new JsonObject().put("usergroups", new JsonArray().add(new JsonObject().put("id", usr_group_name).put("access_level", access_level))),null);

        switch(r.status_code){
            case 200:
                return log_success("Added user group %s", usr_group_name);
            case 409:
                return log_error("User Group %s could not be added", usr_group_name);
            default:
                return log_error("Unknown error adding user group %s", usr_group_name);
        }
    }

    public boolean user_group_has(@NonNull String usr_group_name){
        // The first element of RTRN_EXISTS is used as the single return field; status 200 or 204
        // answers the question.
        Response r = sendRequest(HttpMethod.POST,"/user",new JsonObject().put("usergroups", new JsonObject().put("search", new JsonObject().put("id", new JsonArray().add(usr_group_name))).put("return", new JsonArray().add(String.valueOf(KITT_Query_Builder.RTRN_EXISTS.get(0))))),null);

        switch(r.status_code){
        case 200:
            return log_success("User group %s found", usr_group_name);
        case 204:
            return log_error("User Group %s not found", usr_group_name);
        default:
            return log_error("Unknown error retrieving user group %s", usr_group_name);
        }
    }

    public boolean user_group_del(@NonNull String usr_group_name){
        // Search-and-delete on usergroups. A 204 means no group had this id.
        Response r = sendRequest(HttpMethod.POST,"/user",new JsonObject().put("usergroups", new JsonObject().put("search", new JsonObject().put("id", new JsonArray().add(usr_group_name))).put("delete", true)),null);

        switch(r.status_code){
            case 200:
                return log_success("Deleted user group %s", usr_group_name);
            case 204:
                return log_error("User Group %s not found", usr_group_name);
            default:
                return log_error("User Group %s could not be deleted", usr_group_name);
        }
    }

    public boolean user_with_group_add(@NonNull String usr_name, @NonNull String usr_group, @NonNull String api_key, @Nullable String access_level){
        // Defaults to "Create" before validation, so null is accepted while other unknown levels
        // throw.
        if(access_level==null) access_level = "Create";

        List<String> access_levels = Arrays.asList("Create","Update","Read","Block","Inherit");
        if(!access_levels.contains(access_level)) {
            throw new IllegalArgumentException("access_level needs to be one of ['Create', 'Update','Read', 'Block','Inherit']");
        }

        // Creates or updates the group and the user in one PUT. The user's "p" map gets one entry
        // whose key is "pwd:" followed by the key, with the key as value.
        Response r = sendRequest(HttpMethod.PUT,"/user?update=true&merge=true",new JsonObject()
                .put("usergroups", new JsonArray().add(new JsonObject().put("id", usr_group).put("access_level", access_level)))
                .put("users", new JsonArray().add(new JsonObject().put("id", usr_name).put("p", new JsonObject().put("pwd:"+api_key, api_key)).put("groups", new JsonArray().add(usr_group)))),null);
        if(r.status_code==200) {
            return log_success("Added user %s", usr_name);
        }
        return log_error("Unknown error adding user %s", usr_name);
    }

    public boolean user_add(@NonNull String usr_name, @NonNull String usr_group, @NonNull String api_key){

        // Same user payload as user_with_group_add, but the group is neither created nor updated.
        Response r = sendRequest(HttpMethod.PUT,"/user?update=true&merge=true",new JsonObject()
                .put("users", new JsonArray().add(new JsonObject().put("id", usr_name).put("p", new JsonObject().put("pwd:"+api_key, api_key)).put("groups", new JsonArray().add(usr_group)))),null);
        if(r.status_code==200) {
            return log_success("Added user %s", usr_name);
        }

        return log_error("Unknown error adding user %s", usr_name);
    }

    public boolean user_has(@NonNull String usr_name){
        // Same existence check as user_group_has, applied to the users collection.
        Response r = sendRequest(HttpMethod.POST,"/user",new JsonObject().put("users", new JsonObject().put("search", new JsonObject().put("id", new JsonArray().add(usr_name))).put("return", new JsonArray().add(String.valueOf(KITT_Query_Builder.RTRN_EXISTS.get(0))))),null);

        switch(r.status_code){
            case 200:
                return log_success("User %s found", usr_name);
            case 204:
                return log_error("User %s not found", usr_name);
            default:
                return log_error("Unknown error retrieving user %s", usr_name);
        }
    }

    public boolean user_del(@NonNull String usr_name){
        // Deletes by id through the search form. A 204 means no such user.
        Response r = sendRequest(HttpMethod.POST,"/user",new JsonObject().put("users", new JsonObject().put("search", new JsonObject().put("id", new JsonArray().add(usr_name))).put("delete", true)),null);

        switch(r.status_code){
            case 200:
            return log_success("Deleted user %s", usr_name);
            case 204:
            return log_error("User %s not found", usr_name);
            default:
            return log_error("User %s could not be deleted", usr_name);

        }
    }

    // getters
    public String getSpaceID() {
        return spaceID;
    }

    public String getGraphID() {
        return graphID;
    }

    public Response getLastResponse() {
        // The last Response built by sendRequest. Failed requests that returned EMPTY_RESPONSE do
        // not replace it.
        return lastResponse;
    }

    public JsonObject getLastModel() {
        // The sorted model passed to the most recent add_model, including the in-place changes
        // made by sort_model.
        return lastModel;
    }

    /**
     * Constant names equal the HTTP verbs, because sendRequest passes toString() to
     * setRequestMethod.
     */
    enum HttpMethod{
        POST,
        PUT,
        GET,
        DELETE
    }

    public Response lastResponse;
    /**
     * Package code can also reach these two public fields directly; the getters return the same
     * objects.
     */
    public JsonObject lastModel;
}
