/*
 * Sets the static LockService.running flag from the device tilt, computed from the y-axis reading
 * against standard gravity, 9.80665.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.velrotia.lock.control.LockService;

public class TiltSensorListener implements SensorEventListener {


    private final LockService service;

    private double cosine;
    private double angle;

    public TiltSensorListener(LockService service) {

        this.service = service;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Clamping keeps acos within its domain when a reading exceeds gravity, so the angle spans
        // 0 to 180 degrees.
        cosine = y/9.80665f;
        if(cosine > 1.0)
                cosine = 1.0;
        if(cosine < -1.0)
                cosine = -1.0;
        angle = Math.toDegrees(Math.acos(cosine));

        // A negative z makes the angle negative, so the check below fails whenever z is below
        // zero. With y = 0 and z >= 0 the angle is 90, and running becomes true.
        angle = z < 0 ? -angle : angle;
        // y axis within 10 degrees of horizontal
        if(Math.abs(90.0 - angle)<10.0){
            LockService.running = true;
        }else{
            LockService.running = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }
}
