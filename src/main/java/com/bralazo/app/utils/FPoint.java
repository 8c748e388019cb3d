package com.bralazo.app.utils;

public class FPoint {
    public float x;
    public float y;

    public FPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
