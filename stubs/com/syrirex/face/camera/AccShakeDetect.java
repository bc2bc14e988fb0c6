// Stand-in for the face SDK: shake detection from the accelerometer (more than 3 m/s² off gravity).
package com.syrirex.face.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccShakeDetect implements SensorEventListener {

    public interface OnShakeListener {
        void onShake(boolean shaking);
    }

    private SensorManager mSensorManager;
    private OnShakeListener mListener;
    private boolean mShaking;

    public void registerSensor(Context context, OnShakeListener listener) {
        mListener = listener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterSensor() {
        if (mSensorManager != null) mSensorManager.unregisterListener(this);
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        boolean shaking = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH) > 3;
        if (shaking != mShaking && mListener != null) {
            mShaking = shaking;
            mListener.onShake(shaking);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
