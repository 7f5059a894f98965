package com.elnefen.backend.model.table.user;

import com.elnefen.backend.localApi.api.download.model.QualityType;

/**
 * One row of the UserSessions table: the session id with the user it belongs to and the media
 * quality chosen for that user.
 */
public class UserSessionsEntity {
    private String id;
    private int userId;
    private String login;
    private String email;
    private QualityType quality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public QualityType getQuality() {
        return quality;
    }

    public void setQuality(QualityType quality) {
        this.quality = quality;
    }
}
