/*
 * Bean holding a title and a content text. The no-argument constructor and setters let it be
 * filled field by field, and either text may be null.
 */
package com.elnefen.backend.externalApi.withoutSession.agreements.models.agreements;

/**
 * Text shown with the agreements; fields missing from the JSON stay null.
 */
public class AgreementsInfo
{
    private String title;
    private String content;

    public AgreementsInfo()
    {
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
