/*
 * Builds the Gson-exposed feature tree: a flat set of boolean flags plus nested access, operator,
 * course and admin sections. Each flag default is either a literal or a copy of an earlier field.
 * Constructing one instance also constructs every nested section. This means it runs
 * EnvironmentOperator's synchronous carrier check and, through EnvironmentCourse,
 * EnvironmentPage's injection, TTS check and speech check.
 */
package com.elnefen.backend.localApi.api.environment;

import com.google.gson.annotations.Expose;

public class EnvironmentFeatures {
    @Expose
    private Boolean files = false;
    /**
     * Copies files, so challenges starts false. Orders later copies challenges and is false too.
     */
    @Expose
    private Boolean challenges = files;
    @Expose
    private Boolean stats = true;
    /**
     * Starts a chain of copies that all trace back to stats (true). The chain runs
     * endpointSwitcher, dictionary, feedback, logout, plan, notifications, rateApp, mixRepetition,
     * calendar and mixRepetitionTitle, so every one of them starts true.
     */
    @Expose
    private Boolean endpointSwitcher = stats;
    @Expose
    private Boolean dictionary = endpointSwitcher;
    @Expose
    private Boolean feedback = dictionary;
    @Expose
    private Boolean logout = feedback;
    @Expose
    private Boolean plan = logout;
    @Expose
    private Boolean notifications = plan;
    @Expose
    private Boolean rateApp = notifications;
    /**
     * Declared after the true chain but copies challenges, so orders takes the false branch that
     * began at files.
     */
    @Expose
    private Boolean orders = challenges;
    @Expose
    private Boolean mixRepetition = rateApp;
    @Expose
    private Boolean calendar = mixRepetition;
    /**
     * Has no getter, so its value is reachable only through Gson serialization of this object.
     */
    @Expose
    private Boolean mixRepetitionTitle = calendar;


    @Expose
    private EnvironmentAccess access = new EnvironmentAccess();
    /**
     * Constructing the operator section performs a blocking carrier check on the thread that
     * creates this object.
     */
    @Expose
    private EnvironmentOperator operator = new EnvironmentOperator();
    @Expose
    private EnvironmentCourse course = new EnvironmentCourse();
    @Expose
    private EnvironmentAdmin admin = new EnvironmentAdmin();

    public EnvironmentAccess getAccess() {
        return access;
    }

    public EnvironmentAdmin getAdmin() {
        return admin;
    }

    public Boolean getCalendar() {
        return calendar;
    }

    public Boolean getChallenges() {
        return challenges;
    }

    public EnvironmentCourse getCourse() {
        return course;
    }

    public Boolean getDictionary() {
        return dictionary;
    }

    public Boolean getEndpointSwitcher() {
        return endpointSwitcher;
    }

    public Boolean getFeedback() {
        return feedback;
    }

    public Boolean getFiles() {
        return files;
    }

    public Boolean getLogout() {
        return logout;
    }

    public Boolean getMixRepetition() {
        return mixRepetition;
    }

    public Boolean getNotifications() {
        return notifications;
    }

    public EnvironmentOperator getOperator() {
        return operator;
    }

    public Boolean getOrders() {
        return orders;
    }

    public Boolean getPlan() {
        return plan;
    }

    public Boolean getRateApp() {
        return rateApp;
    }

    public Boolean getStats() {
        return stats;
    }

}
