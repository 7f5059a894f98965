/*
 * Holds one session record decoded from a JSON text. parse reads eight keys with org.json and
 * stores each value through its setter. The getters return whatever was stored last, and each
 * field is null until parse or its setter fills it. SessionsService fills one of these from the
 * remote session response and copies its user fields into a UserSessionsEntity.
 */
package com.elnefen.backend.localApi.sessions;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEntity {

    //--------------------------------------------------------------------------------------------//
    //  Constants
    //--------------------------------------------------------------------------------------------//
    private static final String TAG_ID = "id";
    /**
     * These constants are the exact JSON key names that parse reads. A rename here changes which
     * key is looked up, so it must match the payload, for example "userId" and not the constant's
     * own name.
     */
    private static final String TAG_SERVICE_TICKET = "serviceTicket";
    private static final String TAG_USERNAME = "username";
    private static final String TAG_USERID = "userId";
    private static final String TAG_USER_EMAIL = "userEmail";
    private static final String TAG_COUNTER = "counter";
    private static final String TAG_MODIFIED = "modified";
    private static final String TAG_CREATED = "created";

    //--------------------------------------------------------------------------------------------//
    //  Variables
    //--------------------------------------------------------------------------------------------//

    private String id;
    private String serviceTicket;
    private String userEmail;
    private String userName;
    /**
     * The numeric fields are boxed Integer, so they stay null rather than 0 until parse or a
     * setter assigns them.
     */
    private Integer userId;
    private Integer created;
    private Integer modified;
    private Integer counter;

    //--------------------------------------------------------------------------------------------//
    //  Getters
    //--------------------------------------------------------------------------------------------//


    public Integer getCounter() {
        return counter;
    }

    public Integer getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public Integer getModified() {
        return modified;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    //--------------------------------------------------------------------------------------------//
    //  Parse
    //--------------------------------------------------------------------------------------------//


    public void parse(String string) throws JSONException {
        // The constructor throws JSONException unless the text is a JSON object. An empty string,
        // which SessionsService passes when the response body is null, therefore fails here.
        JSONObject jsonObject = new JSONObject(string);
        // Each getString or getInt throws JSONException when its key is absent or cannot be
        // converted. Fields set before the failing key keep their new values, and those after it
        // keep their old ones.
        setId(jsonObject.getString(TAG_ID));
        setServiceTicket(jsonObject.getString(TAG_SERVICE_TICKET));
        setUserName(jsonObject.getString(TAG_USERNAME));
        // getInt accepts a JSON number or a numeric string, so "42" and 42 both store 42.
        setUserId(jsonObject.getInt(TAG_USERID));
        setUserEmail(jsonObject.getString(TAG_USER_EMAIL));
        setCounter(jsonObject.getInt(TAG_COUNTER));
        setModified(jsonObject.getInt(TAG_MODIFIED));
        setCreated(jsonObject.getInt(TAG_CREATED));
    }

    //--------------------------------------------------------------------------------------------//
    //  Setters
    //--------------------------------------------------------------------------------------------//

    public void setCounter(Integer counter) {
        this.counter = counter;
    }

    public void setCreated(Integer created) {
        this.created = created;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModified(Integer modified) {
        this.modified = modified;
    }

    public void setServiceTicket(String serviceTicket) {
        this.serviceTicket = serviceTicket;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
