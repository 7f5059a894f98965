/*
 * Holds a user's branding options and expiry as strings, compares them with incoming values and
 * converts them into a RestBrandingResponseModel.
 */
package com.elnefen.backend.model.table.brandingEntity;

import com.elnefen.backend.externalApi.withSession.responseModel.RestBrandingResponseModel;

public class BrandingEntity {

    private int userId;
    private String options;
    private String expires;

    public BrandingEntity(int userId, String options, String expires) {
        this.userId = userId;
        this.options = options;
        this.expires = expires;
    }

    /**
     * Only options and expires go into the response model; userId is not carried over.
     */
    public RestBrandingResponseModel convertToResponseModel() {
        return new RestBrandingResponseModel(options, expires);
    }

    public String getExpires() {
        return expires;
    }

    public String getOptions() {
        return options;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * equals is called on this object's values, so a null options or expires here throws
     * NullPointerException, while a null argument just gives false.
     */
    public boolean isEqual(String options, String expires) {
        return  this.options.equals(options) && this.expires.equals(expires);
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public BrandingEntity() {
    }

}
