/*
 * Judges whether a touch sequence is a slide. onTouchEvent records the ACTION_DOWN position and
 * time and appends points at least 5 dp apart into parallel fixed-size arrays, where a time of 0
 * ends the list. isSlideUnlocked then requires at least three points, at least 50 ms from the down
 * event to the last point, more than 100 dp of path and a point inside the middle half of that
 * path, and latches the result until reset. Callers clear points between gestures with reset or
 * clearPoints, since ACTION_DOWN does not.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class SlideUnlockDetector {

    /**
     * Path length in pixels that a slide must exceed, 100 dp; reset recomputes it from the current
     * density.
     */
    private float minTotalDistance;
    private int minTimeInterval;
    private float minPointDistance;

    private float downX;
    private float downY;
    private long downTime;

    private int pointCount;

    /**
     * Parallel arrays: index k holds a kept point's position, its distance from point k-1 (0 for k
     * = 0), and its event time.
     */
    private float pastX[];
    private float pastY[];
    private float pointDistances[];
    private long pointTimes[];

    private boolean readySlideUnlock;

    private float density;
    private Context context;

    /**
     * Zeroing the first time empties the list, since every scan stops at the first zero; the older
     * values stay in the arrays but are no longer read.
     */
    public void clearPoints() {
        pointTimes[0] = 0;
    }

    /**
     * Also clears the latch, which isSlideUnlocked only ever sets to true.
     */
    public void reset() {
        minTotalDistance = 100.0f * AppEnvironment.getDensity(context);
        pointTimes[0] = 0;
        readySlideUnlock = false;
    }

    public SlideUnlockDetector(Context context) {
        this(20, context);
    }

    /**
     * pointNum must be at least 2 because checkSlideGesture reads index 1, and below 3 no gesture
     * can ever pass the point-count check.
     */
    public SlideUnlockDetector(int pointNum, Context context) {
        this.context = context;

        density = AppEnvironment.getDensity(context);

        minTotalDistance = 100.0f * density;
        pointCount = pointNum;
        minPointDistance = 5.0f * density;
        minTimeInterval = 50;

        pastX = new float[pointCount];
        pastY = new float[pointCount];
        pointDistances = new float[pointCount];
        pointTimes = new long[pointCount];
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        long motionTime = motionEvent.getEventTime();
        // ACTION_DOWN only sets the origin used for getDistance and the time check; the point list
        // is not cleared here.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = x;
            this.downY = y;
            this.downTime = motionTime;
        }

        return addPoint(x, y, motionTime);
    }

    /**
     * Straight-line distance from the down point truncated to an int, e.g. an offset of (30, 40)
     * gives 50.
     */
    public int getDistance(float x, float y) {
        return this.computeDistance(x, y);
    }

    public boolean isSlideUnlocked() {
        // Once latched true the result stays true until reset, even if later checks fail.
        if (checkSlideGesture()) {
            readySlideUnlock = true;
            clearPoints();
        }
        logDebug(" --------  mReadySlideUnlock = " + readySlideUnlock);
        logDebug("     ");
        return readySlideUnlock;
    }

    private int computeDistance(float x, float y) {
        return (int) Math.pow(
                Math.pow(Math.abs(x - downX), 2) + Math.pow(Math.abs(y - downY), 2),
                0.5);
    }

    // A time of 0 marks the end of the recorded points
    private boolean addPoint(float x, float y, long time) {
        int pointIndex;
        for (pointIndex = 0; pointIndex < pointCount && pointTimes[pointIndex] != 0; pointIndex++) { }

        // With the buffer full, the last point moves on with the finger, so a slow slide's path
        // keeps growing.
        if (pointIndex == pointCount) {
            // Slot pointCount - 1 is overwritten, and the new point's distance is measured from
            // slot pointCount - 2.
            pointIndex--;
        }
        float pointDist = 0.0f;
        boolean addPoint = false;
        if (pointIndex > 0) {
            float lastPointX = pastX[pointIndex-1];
            float lastPointY = pastY[pointIndex-1];
            pointDist = (float) Math.pow(
                    Math.pow(Math.abs(x - lastPointX), 2) + Math.pow(Math.abs(y - lastPointY), 2),
                    0.5);
            // Moves shorter than minPointDistance are dropped, e.g. under 10 px at density 2; the
            // next move is still measured from the last kept point, so slow movement is kept once
            // it adds up to the threshold.
            if (pointDist >= minPointDistance) {
                addPoint = true;
            }
        }
        // The first point is always kept, with distance 0.
        if (addPoint || pointIndex == 0) {
            pastX[pointIndex] = x;
            pastY[pointIndex] = y;
            pointDistances[pointIndex] = pointDist;
            pointTimes[pointIndex] = time;

            addPoint = true;
        } else {
            addPoint = false;
        }
        int newPointIndex = pointIndex + 1;
        if (newPointIndex < pointCount) {
            // Keeps a zero time straight after the last stored point so later scans stop there.
            pointTimes[newPointIndex] = 0;
        }
        return addPoint;
    }

    // Needs enough points, duration and path length, and a point between 25% and 75% of the path
    private boolean checkSlideGesture() {
        boolean slideGesture = false;
        if (pointTimes[0] == 0 || pointTimes[1] == 0) {
            return false;
        }
        int lastPointIndex = 1;
        float totalDistance = 0.0f;
        // Sums the distances from index 1; afterwards lastPointIndex equals the number of stored
        // points.
        while (lastPointIndex < pointCount && pointTimes[lastPointIndex] != 0) {
            totalDistance += pointDistances[lastPointIndex];
            lastPointIndex++;
        }
        logDebug(" --------  point num = " + lastPointIndex);
        if (lastPointIndex < 3) {
            return false;
        }
        int lastPointIndex1 = lastPointIndex - 1;
        long lastPointTime = pointTimes[lastPointIndex1];
        logDebug(" --------  point mTimeInterval = " + (lastPointTime - downTime));
        // Duration runs from ACTION_DOWN to the last kept point, e.g. down at 1000 and last point
        // at 1040 gives 40 ms, under 50, so no slide.
        if (lastPointTime - downTime < minTimeInterval) {
            return false;
        }
        logDebug(" --------  totalDistance = " + totalDistance);
        if (totalDistance > minTotalDistance) {
            boolean found = false;
            // E.g. a total of 300 px gives the window (75, 225); a running total of 80 after the
            // first segment passes.
            float firstStart = totalDistance * 0.25f;
            float firstEnd = totalDistance * 0.75f;
            logDebug(" --------  firstStart = " + firstStart + "   firstEnd = " + firstEnd);
            int i = 1;
            float currentDistance = 0.0f;
            while (true) {
                if (i >= lastPointIndex1 + 1) {
                    break;
                }
                currentDistance += pointDistances[i];
                if (currentDistance > firstStart && currentDistance < firstEnd) {
                    found = true;
                }
                logDebug(" ------    mPastX = " + pastX[i] + "   mPastY = " + pastY[i] + "   currentDistance = " + currentDistance);
                if (found) {
                    break;
                }
                i++;
            }
            // No running total fell strictly inside the window, e.g. segments of 20, 270 and 10
            // give 20, 290 and 300, so the check fails.
            if (i == lastPointIndex1 + 1) {
                return false;
            }
            slideGesture = true;
            return slideGesture;
        }

        return slideGesture;
    }

    static void logDebug(String message) {
    }
}
