/*
 * An in-app notification with a title, body, read flag and type, read from JSON with unknown
 * properties ignored; read is a Boolean, so it may be null.
 */
package com.obdetor.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {
    String title;
    String body;
    Boolean read;
    NotificationType notificationType;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Boolean getRead() {
        return read;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }
    public Notification (){}

}
