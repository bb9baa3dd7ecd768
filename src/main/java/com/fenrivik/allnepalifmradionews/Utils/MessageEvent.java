/*
 * Carries a flag and a message from the player to subscribed screens, and the constructor stores
 * both exactly as given.
 */
package com.fenrivik.allnepalifmradionews.Utils;

/**
 * A player event on GlobalBus. For "buffer" the flag says whether the player is buffering; for
 * every other message it is the play state, which the screens show on their play buttons.
 */
public class MessageEvent {

    public Boolean flag;
    public String message;

    public MessageEvent(Boolean flag, String message) {
        this.flag = flag;
        this.message = message;
    }
}
