/*
 * Contract for starting an app rating from a RateAppService body object.
 */
package com.elnefen.backend.localApi.rateAppService;

public interface RateAppInterface {
    void rateApp(RateAppService bodyObj);
}
