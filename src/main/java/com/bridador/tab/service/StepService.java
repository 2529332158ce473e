package com.bridador.tab.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import com.bridador.tab.ui.step.UpdateUiCallBack;

/**
 * The phone's own pedometer for a workout without the watch: counts the step detector's steps (or the step
 * counter's rise since the service started), keeps the count as a String under "steps" in the preferences
 * "relevant_data", and tells the bound screen through its UpdateUiCallBack.
 */
public class StepService extends Service implements SensorEventListener {
    private final IBinder binder = new StepBinder();
    private UpdateUiCallBack callback;
    private SensorManager sensorManager;
    private int steps;
    private float counterBase = -1;

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor counter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (detector != null) {
            sensorManager.registerListener(this, detector, SensorManager.SENSOR_DELAY_UI);
        } else if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_UI);
        }
        save();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(UpdateUiCallBack callback) {
        this.callback = callback;
    }

    /** Back to 0 steps. */
    public void resetValues() {
        steps = 0;
        counterBase = -1;
        save();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            steps++;
        } else {
            if (counterBase < 0) counterBase = event.values[0];
            steps = (int) (event.values[0] - counterBase);
        }
        save();
        if (callback != null) callback.updateUi();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void save() {
        SharedPreferences prefs = getSharedPreferences("relevant_data", Context.MODE_PRIVATE);
        prefs.edit().putString("steps", String.valueOf(steps)).apply();
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
