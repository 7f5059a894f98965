/*
 * Response shape holding a list of agreements and an AgreementsInfo block.
 */
package com.elnefen.backend.externalApi.withoutSession.agreements.models.agreements;

import java.util.List;

public class AgreementsResponseModel
{
    private List<Agreement> agreements;
    private AgreementsInfo agreementsInfo;

    /**
     * Leaves both fields null until the setters or a deserializer fill them, so callers should
     * expect null when a key is absent.
     */
    public AgreementsResponseModel()
    {
    }

    public List<Agreement> getAgreements() {
        return agreements;
    }

    public AgreementsInfo getAgreementsInfo() {
        return agreementsInfo;
    }

    public void setAgreements(List<Agreement> agreements) {
        this.agreements = agreements;
    }

    public void setAgreementsInfo(AgreementsInfo agreementsInfo) {
        this.agreementsInfo = agreementsInfo;
    }

}
