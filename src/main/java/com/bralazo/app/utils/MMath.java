/*
 * Geometry helpers for rotating points and rectangles, building axis-aligned bounding boxes, and
 * measuring distance, angle and positions between two points. rotateRectF and RotateMRectF both
 * rotate corners through rotatePointAroundOther, and rotateRectF can then reduce the rotated
 * corners to a bounding box with FindRoundRectF. Flat float arrays hold interleaved x, y pairs,
 * the layout MRectF.GetPoints produces.
 */
package com.bralazo.app.utils;

import android.graphics.RectF;

import java.util.ArrayList;

public final class MMath {
    private static RectF tmpRectF = new RectF();

    /**
     * Applies the standard 2D rotation matrix to pointToRotate relative to centerPoint, with the
     * angle given in degrees. Example: centre (0,0), point (1,0) and 90 give about (0,1). With y
     * growing downward on screen, a positive angle turns clockwise.
     */
    public static FPoint rotatePointAroundOther(FPoint centerPoint, FPoint pointToRotate, float angleInDegrees) {
        double angleInRadians = (float) Math.toRadians(angleInDegrees);
        double cosTheta = Math.cos(angleInRadians);
        double sinTheta = Math.sin(angleInRadians);
        return new FPoint(
                (float) (cosTheta * (pointToRotate.x - centerPoint.x) - sinTheta * (pointToRotate.y - centerPoint.y) + centerPoint.x),
                (float) (sinTheta * (pointToRotate.x - centerPoint.x) + cosTheta * (pointToRotate.y - centerPoint.y) + centerPoint.y));
    }

    // Rotates rect around it's center
    public static RectF rotateRectF(RectF oldRect, float angle, boolean withRound) {
        // Find center of the rect
        FPoint centerPoint = new FPoint(oldRect.centerX(), oldRect.centerY());

        // Find corner points of rect
        FPoint leftTopPoint = new FPoint(oldRect.left, oldRect.top);
        FPoint rightTopPoint = new FPoint(oldRect.right, oldRect.top);
        FPoint rightBottomPoint = new FPoint(oldRect.right, oldRect.bottom);
        FPoint leftBottomPoint = new FPoint(oldRect.left, oldRect.bottom);

        // Rotate each corner point around center
        FPoint newLeftTopPoint = rotatePointAroundOther(centerPoint, leftTopPoint, angle);
        FPoint newRightTopPoint = rotatePointAroundOther(centerPoint, rightTopPoint, angle);
        FPoint newRightBottomPoint = rotatePointAroundOther(centerPoint, rightBottomPoint, angle);
        FPoint newLeftBottomPoint = rotatePointAroundOther(centerPoint, leftBottomPoint, angle);

        // Fill arr for FindRoundRectF
        ArrayList<FPoint> newRpoints = new ArrayList<>();
        newRpoints.add(newLeftTopPoint);
        newRpoints.add(newRightTopPoint);
        newRpoints.add(newRightBottomPoint);
        newRpoints.add(newLeftBottomPoint);

        // With withRound the result is the bounding box of all four rotated corners. Otherwise the
        // rect is spanned by the rotated top-left and bottom-right corners alone, and the other
        // two corners are not used.
        if (withRound) {
            return FindRoundRectF(newRpoints);
        } else {
            return new RectF(newLeftTopPoint.x, newLeftTopPoint.y, newRightBottomPoint.x, newRightBottomPoint.y);
        }
    }

    /**
     * Rotates all four corners around the given center instead of the shape's own centre, so the
     * result can be a quadrilateral that is not axis-aligned.
     */
    public static MRectF RotateMRectF(MRectF oldRect, float angle, FPoint center) {
        FPoint newP1 = rotatePointAroundOther(center, oldRect.p1, angle);
        FPoint newP2 = rotatePointAroundOther(center, oldRect.p2, angle);
        FPoint newP3 = rotatePointAroundOther(center, oldRect.p3, angle);
        FPoint newP4 = rotatePointAroundOther(center, oldRect.p4, angle);
        return new MRectF(newP1, newP2, newP3, newP4);
    }

    /**
     * Averages interleaved x, y pairs. Because points.length is twice the point count, the sums
     * are multiplied by 2 before dividing. Example: {0,0, 4,0, 4,2} gives (8*2/6, 2*2/6) = (2.67,
     * 0.67). An empty array gives NaN coordinates.
     */
    public static FPoint computeCentroid(float[] points) {
        float c_x = 0;
        float c_y = 0;
        int points_size = points.length;
        for (int j=0; j<points_size; j+=2) {
            c_x += points[j];
            c_y += points[j + 1];
        }
        return new FPoint(((c_x * 2) / points_size), ((c_y * 2) / points_size));
    }

    // Returns minimal rect, with sides, parallel to Y and X
    public static RectF FindRoundRectF(ArrayList<FPoint> points) {
        if (points == null) return null;
        if (points.size() == 0) return null;

        // Bounds start at 99999 and -99999 and are tightened by each point; null or empty input
        // has already returned null.
        float minX = 99999, maxX = -99999, minY = 99999, maxY = -99999;

        for (int i = 0; i < points.size(); i++) {
            FPoint p = points.get(i);

            if (minX > p.x) {
                minX = p.x;
            }
            if (maxX < p.x) {
                maxX = p.x;
            }
            if (minY > p.y) {
                minY = p.y;
            }
            if (maxY < p.y) {
                maxY = p.y;
            }
        }

        RectF rect = new RectF(minX, minY, maxX, maxY);

        return rect;
    }

    /**
     * Builds the same bounding box from an interleaved array. The inner i++ steps onto the y of
     * each pair, so each pass consumes two values. The length must be even, or the last y read
     * throws ArrayIndexOutOfBoundsException.
     */
    public static RectF FindRoundRectF(float[] points) {
        if (points == null) return null;
        if (points.length == 0) return null;

        float minX = 99999, maxX = -99999, minY = 99999, maxY = -99999;

        for (int i = 0; i < points.length; i++) {

            if (minX > points[i]) {
                minX = points[i];
            }
            if (maxX < points[i]) {
                maxX = points[i];
            }
            i++;
            if (minY > points[i]) {
                minY = points[i];
            }
            if (maxY < points[i]) {
                maxY = points[i];
            }
        }

        RectF rect = new RectF(minX, minY, maxX, maxY);

        return rect;
    }

    public static float DistanceBetweenPoints(FPoint p1, FPoint p2) {
        return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }

    public static float AngleBetweenTwoPoints (FPoint p1, FPoint p2){
        // Gives the direction from p1 to p2 in degrees between -180 and 180. Example: p1 (0,0) and
        // p2 (0,1) give 90.
        return (float) ((float) Math.atan2((p2.y - p1.y), (p2.x - p1.x)) / Math.PI * 180);
    }

    /**
     * Returns the point percent per cent of the way from p1 toward p2, along the line through
     * them. 50 gives the midpoint, and values over 100 go past p2. Example: (0,0) to (10,0) with
     * 30 gives (3,0).
     */
    public static FPoint GetNewPointPos(FPoint p1, FPoint p2, float percent){
        float angle = (float) Math.atan2((p2.y - p1.y), (p2.x - p1.x));
        float dist = DistanceBetweenPoints (p1, p2) / 100 * percent;
        return new FPoint((float) (p1.x + dist * Math.cos(angle)), (float) (p1.y + dist * Math.sin(angle)));
    }

    public static FPoint CenterBetweenPoints (FPoint p1, FPoint p2) {
        return new FPoint((p1.x + p2.x) / 2f, (p1.y + p2.y) / 2f);
    }
}
