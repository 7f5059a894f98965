/*
 * Holds one access flag, code, that is marked @Expose for Gson, starts true and is read only
 * through its getter.
 */
package com.elnefen.backend.localApi.api.environment;

import com.google.gson.annotations.Expose;

public class EnvironmentAccess {
    @Expose
    private Boolean code = true;

    public Boolean getCode() {
        return code;
    }
}
