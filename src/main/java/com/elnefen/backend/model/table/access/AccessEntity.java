package com.elnefen.backend.model.table.access;

/**
 * One row of the Access table: the access rights content cached for a user.
 */
public class AccessEntity {
    private int userId;
    private String content;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
