/*
 * Holds one admin flag, panel, that is marked @Expose for Gson, starts false and is read only
 * through its getter.
 */
package com.elnefen.backend.localApi.api.environment;

import com.google.gson.annotations.Expose;

public class EnvironmentAdmin {

    @Expose
    private Boolean panel = false;

    public Boolean getPanel() {
        return panel;
    }
}
