/*
 * Holds two Gson-exposed reset flags with fixed defaults: progress starts true and matrix starts
 * false. Both are read only through getters.
 */
package com.elnefen.backend.localApi.api.environment;

import com.google.gson.annotations.Expose;

public class EnvironmentReset {
    @Expose
    private Boolean progress = true;
    @Expose
    private Boolean matrix = false;

    public Boolean getMatrix() {
        return matrix;
    }

    public Boolean getProgress() {
        return progress;
    }
}
