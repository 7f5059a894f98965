/*
 * Bean for one side of a memo card, its text and media list, which AddMemoCardPresenter turns into
 * a JSON string with Gson.
 */
package com.elnefen.uiContainer.ui.contextMemoCard.model;

public class MemoCardContent {

    private String content;

    private String[] media;

    public String getContent() {
        return content;
    }

    public String[] getMedia() {
        return media;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setMedia(final String[] media) {
        this.media = media;
    }
}
