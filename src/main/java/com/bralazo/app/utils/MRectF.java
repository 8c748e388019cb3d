/*
 * Holds a four-corner shape as p1 to p4, built from explicit points, an axis-aligned RectF, or an
 * interleaved eight-float array. A null RectF, a null or short array, and the no-argument
 * constructor all give four separate FPoint instances at the origin.
 */
package com.bralazo.app.utils;

import android.graphics.RectF;

// Quadrilateral described by its 4 corner points
public class MRectF {
    public FPoint p1;
    public FPoint p2;
    public FPoint p3;
    public FPoint p4;

    public MRectF(FPoint p1, FPoint p2, FPoint p3, FPoint p4) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
    }

    public MRectF(RectF rectF) {
        if (rectF == null) {
            setAllAs0();
        } else {
            // The corners run clockwise on screen: p1 top-left, p2 top-right, p3 bottom-right, p4
            // bottom-left.
            p1 = new FPoint(rectF.left, rectF.top);
            p2 = new FPoint(rectF.right, rectF.top);
            p3 = new FPoint(rectF.right, rectF.bottom);
            p4 = new FPoint(rectF.left, rectF.bottom);
        }
    }

    public MRectF() {
        setAllAs0();
    }

    /**
     * Values past the eighth are ignored.
     */
    public MRectF(float[] point) {
        if (point == null) {
            setAllAs0();
        } else if (point.length < 8) {
            setAllAs0();
        } else {
            p1 = new FPoint(point[0], point[1]);
            p2 = new FPoint(point[2], point[3]);
            p3 = new FPoint(point[4], point[5]);
            p4 = new FPoint(point[6], point[7]);
        }
    }

    private void setAllAs0() {
        p1 = new FPoint(0, 0);
        p2 = new FPoint(0, 0);
        p3 = new FPoint(0, 0);
        p4 = new FPoint(0, 0);
    }

    /**
     * The order matches the array constructor, so new MRectF(m.GetPoints()) rebuilds the same
     * corners.
     */
    public float[] GetPoints() {
        return new float[]{p1.x, p1.y, p2.x, p2.y, p3.x, p3.y, p4.x, p4.y};
    }
}
