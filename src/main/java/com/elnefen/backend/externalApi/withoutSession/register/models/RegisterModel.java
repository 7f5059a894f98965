/*
 * Holds the registration fields exactly as set. Nothing is checked here, so null or empty values
 * stay as given, and agreements is null until setAgreements runs.
 */
package com.elnefen.backend.externalApi.withoutSession.register.models;

import java.util.List;

/**
 * Body of the user registration: the login e-mail, the password, the user's language and the
 * agreements the user answered.
 */
public class RegisterModel
{
    private String email;
    private String password;
    private String language;
    /**
     * setAgreements stores the list passed in, not a copy, so later changes to that list show
     * here.
     */
    private List<CpzAgreement> agreements;

    public RegisterModel()
    {
    }

    public List<CpzAgreement> getAgreements() {
        return agreements;
    }

    public String getEmail() {
        return email;
    }

    public String getLanguage() {
        return language;
    }

    public String getPassword() {
        return password;
    }

    public void setAgreements(List<CpzAgreement> agreements) {
        this.agreements = agreements;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
