/*
 * Holds a branding string and its expiry text, can turn them into a BrandingEntity for a given
 * user, and checks whether the expiry has passed. The check first parses the expiry with a pattern
 * that includes a zone offset. If that throws, it retries once with a pattern that has no zone, so
 * text such as "2030-01-01 10:00:00" is read in the default time zone. The secRun field stops the
 * retry from recursing again. If neither pattern parses, the entry counts as out of date.
 */
package com.elnefen.backend.externalApi.withSession.responseModel;

import com.elnefen.backend.model.table.brandingEntity.BrandingEntity;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class RestBrandingResponseModel
{
    private String expires;
    private String stringToForward;
    //set while the fallback date pattern without time zone is being tried
    private boolean secRun = false;

    public RestBrandingResponseModel()
    {

    }

    public RestBrandingResponseModel(String stringToForward, String expires)
    {
        this.stringToForward = stringToForward;
        this.expires = expires;
    }

    /**
     * Passes the stored branding string and expiry to the entity unchanged, together with the
     * caller's userId.
     */
    public BrandingEntity convertToEntity(int userId)
    {
        return new BrandingEntity(userId, this.stringToForward, this.expires);
    }

    public String getExpires() {
        return expires;
    }

    public String getStringToForward() {
        return stringToForward;
    }

    /**
     * Starts with the zoned pattern. A value such as "2030-01-01 10:00:00+0100" parses on this
     * first try.
     */
    public boolean isOutOfDate()
    {
        return this.isOutOfDate("YYYY-MM-dd HH:mm:ssZ");
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setStringToForward(String stringToForward) {
        this.stringToForward = stringToForward;
    }

    /**
     * Takes any pattern the caller gives. If that pattern fails, the same no-zone fallback still
     * runs once.
     */
    public boolean isOutOfDate(String dateFormat)
    {
        // Starts as true, so every failed parse reports the entry as out of date.
        boolean outDated = true;

        try {
            DateTime backendDateTime = DateTimeFormat.forPattern(dateFormat).parseDateTime(this.expires);

            long backendDateMillis = backendDateTime.getMillis();
            long currentDateTimeMillis = DateTime.now().getMillis();

            // Equal times count as still valid, so an expiry exactly at the current millisecond is
            // not out of date.
            outDated = backendDateMillis >= currentDateTimeMillis ? false : true;

            return outDated;
        }
        catch (Exception e)
        {
            if(!this.secRun)
            {
                // Set before the recursive call, so a failure in the fallback returns the default
                // true instead of retrying again.
                this.secRun = true;
                boolean fallbackOutDated = this.isOutOfDate("YYYY-MM-dd HH:mm:ss");
                // Reset afterwards, so the next call on this object again tries the zoned pattern
                // first.
                this.secRun = false;
                return fallbackOutDated;
            }

            return outDated;
        }
    }
}
