/*
 * Groups the Gson-exposed course flags with a nested page section and reset section. Some flag
 * defaults are copied from flags declared above them.
 */
package com.elnefen.backend.localApi.api.environment;

import com.google.gson.annotations.Expose;

public class EnvironmentCourse {
    @Expose
    private Boolean search = true;
    @Expose
    private Boolean edit = false;
    /**
     * Field initializers run in declaration order, so trees copies search's value (true). Later
     * changes to search do not affect trees.
     */
    @Expose
    private Boolean trees = search;
    /**
     * relocate copies edit's initial value, so it starts false.
     */
    @Expose
    private Boolean relocate = edit;
    /**
     * add copies trees, which already holds search's value, so add starts true.
     */
    @Expose
    private Boolean add = trees;

    @Expose
    private EnvironmentPage page = new EnvironmentPage();
    @Expose
    private EnvironmentReset reset = new EnvironmentReset();

    public Boolean getAdd() {
        return add;
    }

    public Boolean getEdit() {
        return edit;
    }

    public EnvironmentPage getPage() {
        return page;
    }

    public Boolean getRelocate() {
        return relocate;
    }

    public EnvironmentReset getReset() {
        return reset;
    }

    public Boolean getSearch() {
        return search;
    }

    public Boolean getTrees() {
        return trees;
    }
}
