/*
 * Asks the server for the minimum required app version and reports whether this build must update.
 * executeSync runs the call synchronously on the calling thread, reads the JSON body into Version,
 * parses minRequiredVersion as an Int and compares it with 358. An empty body, a parse failure or
 * a network error all yield false.
 */
package com.elnefen.backend.externalApi.withSession.versionCheck

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.elnefen.backend.externalApi.withSession.engine.ApiInterface
import com.elnefen.core.Core
import com.elnefen.logging.RetrofitLogUtils
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named

class RestGetVersionCheck {

    @Inject
    @Named("no-zip")
    lateinit var api: ApiInterface

    init {
        Core.getInstance().basicComponent().inject(this)
    }

    fun executeSync(): Boolean{
        val call = api.getRequiredVersion()

        try {
            val response = call.execute()

            RetrofitLogUtils.logResponse(response)
            
            if(response.body() != null){
                val result = response.body()!!.string()
                val requiredVersion = getRequiredVersionFromV1String(result)

                return updateRequired(requiredVersion)
            }

        }catch (ex: NumberFormatException){
            return false

        }catch (ex: JsonParseException){
            return false

        }catch (ex: IOException){
            return false
        }finally {
            // The finally block runs on every path, including the successful return and each
            // caught failure, so the call is always cancelled afterwards.
            call.cancel()
        }

        return false
    }

    private fun getRequiredVersionFromV1String(result: String): Int {
        val gson = Gson()
        val version = gson.fromJson(result, Version::class.java)

        if(version == null)
            // Gson returns null for an empty body. Throwing NumberFormatException here, and below
            // for a missing field, routes both cases to executeSync's handler, which returns
            // false.
            throw NumberFormatException()

        return Integer.parseInt(version.minRequiredVersion ?: throw NumberFormatException())
    }

    private fun updateRequired(requiredVersion: Int): Boolean {
        // Example: a server value of "359" returns true, while "358" or any lower value returns
        // false.
        return requiredVersion > 358
    }

   inner class Version(){
        var minRequiredVersion: String? = null
    }

}
