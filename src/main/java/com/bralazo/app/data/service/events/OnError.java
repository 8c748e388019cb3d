package com.bralazo.app.data.service.events;

/**
 * Carries one int code, fixed at construction since there is no setter.
 */
public class OnError {

    private int code;

    public OnError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
