/*
 * Bean for the user lookup result. userId is a boxed Integer, so a response without it yields
 * null, which must be checked before using it as an int.
 */
package com.elnefen.backend.externalApi.withoutSession.register.models;

/**
 * The user found by login; userId is what the password reset takes. Missing fields stay null.
 */
public class GetUserResponse
{
    private Integer userId;
    private String login;

    public GetUserResponse()
    {
    }

    public String getLogin() {
        return login;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
