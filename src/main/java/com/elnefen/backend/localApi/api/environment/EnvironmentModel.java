/*
 * Collects device, locale and server settings into one Gson-exposed snapshot. All endpoint-derived
 * URLs come from a single EndpointManager lookup made in the constructor, so the snapshot reflects
 * whichever endpoint was active at construction. Locale, OS release and media paths are set by
 * field initializers before the constructor body runs. The constructor then fills in derived URLs
 * and engine names. Creating the nested EnvironmentFeatures tree also triggers the operator, TTS
 * and speech checks those classes perform.
 */
package com.elnefen.backend.localApi.api.environment;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.elnefen.appComponents.util.endpoints.Endpoint;
import com.elnefen.appComponents.util.endpoints.EndpointManager;
import com.elnefen.appComponents.util.endpoints.ProductionChinaEndpoint;
import com.elnefen.core.Core;

import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class EnvironmentModel {
    @Expose
    private String os = android.os.Build.VERSION.RELEASE;
    @Expose
    private String mediaUrl = "/media";
    @Expose
    private Boolean sttDebug;
    @Expose
    private String endpoint;
    @Expose
    private String mediaMoviesUrl = "/media";
    @Expose
    private Boolean debug = false;
    @Expose
    private String guid;
    @Expose
    private String version;
    @Expose
    private String lang = Locale.getDefault().getLanguage();
    @Expose
    private String onlineMediaUrl;
    @Expose
    private String ssoService;
    @Expose
    private String ssoUrl;
    @Expose
    private String device;
    @Expose
    private String zone;
    @Expose
    private String ecommerceApi;
    @Expose
    private EnvironmentFeatures features;
    @Expose
    private String logoutUrl;
    @Expose
    private String soundsUrl;
    @Expose
    private String ttsEngine;
    @Expose
    private String smUrl;
    @Expose
    private String sttEngine;
    @Expose
    private String timezone;

    /**
     * The constructor is package-private, so only code in this package can build the snapshot.
     * Values are set once here, and sttDebug is the only field with a setter.
     */
    EnvironmentModel(Context context) {
        // One Endpoint object feeds endpoint, onlineMediaUrl, ssoUrl, soundsUrl, ecommerceApi,
        // smUrl and logoutUrl, so they stay consistent with each other.
        Endpoint currentEndpoint = new EndpointManager(context).getEndpoints();

        endpoint = currentEndpoint.getShortName();
        // version and guid are fixed literals, not read from the device or the package.
        version = "1.6.358.2.11.89";
        guid = "00000000-0000-0000-0000-000000000000";
        // Appends "media" directly with no separator, so the result is a proper path segment only
        // if the SERVICE value ends in a slash. soundsUrl below relies on the same rule.
        onlineMediaUrl = currentEndpoint.get(Endpoint.Name.SERVICE) + "media";
        timezone = TimeZone.getDefault().getID();
        // Points SSO at a loopback server on port Core.PORT, followed by the index path from Core.
        ssoService = "http://127.0.0.1:" + Core.PORT + "/" + Core.getIndexAdress();

        ssoUrl = currentEndpoint.get(Endpoint.Name.SERVER);

        // Timber applies a tag only to the next log call, so it must stay immediately before the
        // d() call below.
        Timber.tag("ssoSwitch");
        Timber.d("Passing endpoint %s to environment", currentEndpoint.get(Endpoint.Name.SERVER));

        soundsUrl = currentEndpoint.get(Endpoint.Name.SERVICE) + "media/sounds";
        device = getDeviceName();

        ecommerceApi = currentEndpoint.get(Endpoint.Name.ECOMMERCE);
        ttsEngine = "bridge";
        smUrl = currentEndpoint.get(Endpoint.Name.URL);
        sttEngine = "bridge";
        // debug was already initialized to false by its field initializer, so sttDebug starts
        // false unless setSttDebug changes it.
        sttDebug = debug;
        // With a null short name, zone stays null. Otherwise "china" is chosen only when the name
        // equals ProductionChinaEndpoint's short name, and every other name maps to "world".
        if(endpoint != null) {
            if (endpoint.equals(new ProductionChinaEndpoint().getShortName())) {
                zone = "china";
            } else {
                zone = "world";
            }
        }
        // Built last, after the scalar fields, because this one call constructs the whole nested
        // feature tree and its device checks.
        features = new EnvironmentFeatures();
        logoutUrl = currentEndpoint.get(Endpoint.Name.SERVER);
    }

    /**
     * Avoids repeating the maker in the device name. With manufacturer "maker" and model "maker
     * M1", the model starts with the manufacturer, so the result is "Maker M1". With model "M1",
     * the result is "Maker M1" built from both parts. The startsWith test is case-sensitive.
     */
    private String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    public Boolean getDebug() {
        return debug;
    }

    public String getDevice() {
        return device;
    }

    public String getEcommerceApi() {
        return ecommerceApi;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public EnvironmentFeatures getFeatures() {
        return features;
    }

    public String getGuid() {
        return guid;
    }

    public String getLang() {
        return lang;
    }

    public String getMediaMoviesUrl() {
        return mediaMoviesUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getOnlineMediaUrl() {
        return onlineMediaUrl;
    }

    public String getOs() {
        return os;
    }

    public String getSoundsUrl() {
        return soundsUrl;
    }

    public String getSsoService() {
        return ssoService;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public Boolean getSttDebug() {
        return sttDebug;
    }

    public String getSttEngine() {
        return sttEngine;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTtsEngine() {
        return ttsEngine;
    }

    public String getVersion() {
        return version;
    }

    public void setSttDebug(Boolean sttDebug) {
        this.sttDebug = sttDebug;
    }
}
