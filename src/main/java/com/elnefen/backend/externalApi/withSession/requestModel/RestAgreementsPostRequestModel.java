/*
 * Plain data holder for one user's agreement state: the agreement id, the user id, whether the
 * user has agreed, and the agreement and cancellation dates kept as strings in whatever format the
 * caller supplies. Nothing here validates or converts the values.
 */
package com.elnefen.backend.externalApi.withSession.requestModel;

public class RestAgreementsPostRequestModel
{
    private String agreementCancelDate;
    private String agreementDate;
    /**
     * A primitive int, so an id that was never set reads as 0, not null.
     */
    private int agreementId;
    private boolean hasUserAgreement;
    private String userId;

    public String getAgreementCancelDate() {
        return agreementCancelDate;
    }

    public String getAgreementDate() {
        return agreementDate;
    }

    public int getAgreementId() {
        return agreementId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Named with "is" plus the property name, as the bean convention expects for a primitive
     * boolean.
     */
    public boolean isHasUserAgreement() {
        return hasUserAgreement;
    }

    public void setAgreementCancelDate(String agreementCancelDate) {
        this.agreementCancelDate = agreementCancelDate;
    }

    public void setAgreementDate(String agreementDate) {
        this.agreementDate = agreementDate;
    }

    public void setAgreementId(int agreementId) {
        this.agreementId = agreementId;
    }

    public void setHasUserAgreement(boolean hasUserAgreement) {
        this.hasUserAgreement = hasUserAgreement;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
