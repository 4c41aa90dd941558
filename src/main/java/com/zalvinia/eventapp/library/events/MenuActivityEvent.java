/*
 * An event whose only payload is a Message, set at construction; the enum has one value.
 */
package com.zalvinia.eventapp.library.events;

public class MenuActivityEvent {

    public enum Message {NEW_MENU_ITEM_SELECTED}

    public Message message;

    public MenuActivityEvent(Message message) {
        this.message = message;
    }
}
