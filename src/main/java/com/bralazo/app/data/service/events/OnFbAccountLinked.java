package com.bralazo.app.data.service.events;

/**
 * Event with no fields; its type alone is the signal.
 */
public class OnFbAccountLinked {

    public OnFbAccountLinked() {
    }
}
