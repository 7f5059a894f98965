/*
 * Plain bean for one agreement, filled through its no-argument constructor and setters. Boxed
 * Integer and Boolean let a missing value differ from 0 and false, so callers must null-check
 * required before unboxing it.
 */
package com.elnefen.backend.externalApi.withoutSession.agreements.models.agreements;

/**
 * One agreement offered to the user; fields missing from the JSON stay null.
 */
public class Agreement
{
    private Integer agreementId;
    private String content;
    private Boolean required;

    public Agreement()
    {
    }

    public Integer getAgreementId() {
        return agreementId;
    }

    public String getContent() {
        return content;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setAgreementId(Integer agreementId) {
        this.agreementId = agreementId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }
}
