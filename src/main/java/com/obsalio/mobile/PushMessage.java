package com.obsalio.mobile;

import java.util.Date;

/**
 * Mutable message holder. Fields stay null or false until set, and only the sound path and the
 * type can be read back. Category can be set only from this package or a subclass.
 */
public class PushMessage {

    private String messageId;
    private String title;
    private Date startDate;
    private Date endDate;
    private boolean silent;
    private String soundPath;
    private String category;
    private String imageUrl;
    private String type;
    private String message;
    private String trigger;

    public String getSoundPath() {
        return soundPath;
    }


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    protected void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }
}
