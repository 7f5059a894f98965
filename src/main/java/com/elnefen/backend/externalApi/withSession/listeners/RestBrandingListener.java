/*
 * Extends the base lifecycle callbacks with a success hook that receives the parsed branding
 * model.
 */
package com.elnefen.backend.externalApi.withSession.listeners;

import com.elnefen.backend.externalApi.withSession.responseModel.RestBrandingResponseModel;

public interface RestBrandingListener extends RestBaseRetrofitListener {

    void onBrandingGetSuccess(RestBrandingResponseModel restGetBrandingResponseModel);
}
