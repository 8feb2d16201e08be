// Stand-in for XCL-Charts' ArcPosition: where one slice of a pie/donut was drawn, so a touch can be
// matched to its data.
package org.xclcharts.event.click;

public class ArcPosition {
    private final int dataID;
    private final float centerX, centerY, innerRadius, radius, startAngle, sweepAngle;

    public ArcPosition(int dataID, float centerX, float centerY, float innerRadius, float radius,
                       float startAngle, float sweepAngle) {
        this.dataID = dataID;
        this.centerX = centerX;
        this.centerY = centerY;
        this.innerRadius = innerRadius;
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
    }

    public int getDataID() {
        return dataID;
    }

    /** Whether the point lies in this slice of the ring. */
    public boolean contains(float x, float y) {
        double dx = x - centerX, dy = y - centerY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance < innerRadius || distance > radius) {
            return false;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double from = ((angle - startAngle) % 360 + 360) % 360;
        return from <= sweepAngle;
    }
}
