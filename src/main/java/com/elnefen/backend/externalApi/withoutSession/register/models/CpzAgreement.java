/*
 * Data holder for one agreement record: the agreement id, the user's id and email, whether the
 * user has agreed, and the agreement and cancellation dates as strings. Every field uses a boxed
 * or reference type, so each one is null until set, and callers must check for null before
 * unboxing.
 */
package com.elnefen.backend.externalApi.withoutSession.register.models;

public class CpzAgreement
{
    private String agreementCancelDate;
    private String agreementDate;
    /**
     * Boxed, so a missing id stays null rather than defaulting to 0.
     */
    private Integer agreementId;
    /**
     * A Boolean has three states: true, false, or null when not given.
     */
    private Boolean hasUserAgreement;
    private String userEmail;
    private Integer userId;

    public CpzAgreement()
    {

    }

    public String getAgreementCancelDate() {
        return agreementCancelDate;
    }

    public String getAgreementDate() {
        return agreementDate;
    }

    public Integer getAgreementId() {
        return agreementId;
    }

    /**
     * Uses the "get" prefix because the type is the boxed Boolean, not a primitive boolean.
     */
    public Boolean getHasUserAgreement() {
        return hasUserAgreement;
    }

    /**
     * Email sits alongside the numeric id, so a record can name the user by either one.
     */
    public String getUserEmail() {
        return userEmail;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAgreementCancelDate(String agreementCancelDate) {
        this.agreementCancelDate = agreementCancelDate;
    }

    public void setAgreementDate(String agreementDate) {
        this.agreementDate = agreementDate;
    }

    public void setAgreementId(Integer agreementId) {
        this.agreementId = agreementId;
    }

    public void setHasUserAgreement(Boolean hasUserAgreement) {
        this.hasUserAgreement = hasUserAgreement;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
