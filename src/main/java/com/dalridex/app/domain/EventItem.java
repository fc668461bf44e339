package com.dalridex.app.domain;

/**
 * EventBus message. msg names the event; pos and id carry the row and the sender where needed.
 */
public class EventItem {
    private String msg;
    private int pos;
    private String id;

    public EventItem(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
