/*
 * Carries two strings, a start date and a guid, that callers set and read back with no checks or
 * format rules applied.
 */
package com.elnefen.backend.externalApi.withSession.requestModel;

public class RestRemoteLearntCoursesModel
{
    /**
     * Kept as text, so its format is whatever the caller supplies.
     */
    private String dateFrom;
    private String guid;

    public String getDateFrom()
    {
        return dateFrom;
    }

    public String getGuid()
    {
        return guid;
    }

    public void setDateFrom(String dateFrom)
    {
        this.dateFrom = dateFrom;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }
}
