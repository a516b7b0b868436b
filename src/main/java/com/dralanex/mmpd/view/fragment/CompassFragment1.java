/*
 * Qibla compass screen: onCreateView reads the saved place from Utils and, when there is one,
 * computes its bearing once with bearing() and shows it as text; otherwise it hides the needle and
 * asks for a place. The sensor listener is registered in onResume and removed in onPause, so
 * orientation events arrive only while the screen is shown. Each event turns the dial and the
 * needle together from the same azimuth.
 */
package com.dralanex.mmpd.view.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.util.Utils;
import com.github.praytimes.Coordinate;

/**
 * Qibla compass: the dial turns with the device's orientation sensor to keep its mark on the north,
 * and the needle points along the bearing from the chosen place to the Kaaba.
 */
public class CompassFragment1 extends Fragment implements SensorEventListener {
    /**
     * The Kaaba's position in degrees, the fixed end point of every bearing.
     */
    private static final double KAABA_LATITUDE = 21.4225, KAABA_LONGITUDE = 39.8262;

    private SensorManager sensorManager;
    private View dial, needle;
    /**
     * Bearing in degrees clockwise from north, from 0 up to but not including 360; stays 0 when no
     * place is set, while the needle is hidden.
     */
    private float qibla;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compass, container, false);
        dial = v.findViewById(R.id.compass_dial);
        needle = v.findViewById(R.id.compass_needle);
        TextView text = v.findViewById(R.id.qibla);
        Utils utils = Utils.getInstance(getContext());
        Coordinate coordinate = utils.getCoordinate();
        if (coordinate == null) {
            needle.setVisibility(View.GONE);
            text.setText("برای جهت قبله، از قسمت تنظیمات محل زندگی خود را انتخاب کنید");
        } else {
            qibla = bearing(coordinate);
            text.setText(utils.shape("جهت قبله در " + utils.getCityName(true) + ": "
                    + utils.formatNumber(Math.round(qibla)) + " درجه از شمال"));
        }
        // Fetched here so that onResume, which runs after the view is created, finds it set.
        sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    /**
     * values[0] is the azimuth of the device's top, in degrees clockwise from north.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        dial.setRotation(-event.values[0]);
        // Subtracting the azimuth turns a bearing on the ground into an angle on the screen: with
        // the top facing east (90) and a qibla of 180, the needle turns 90 degrees to the right,
        // which faces south.
        needle.setRotation(qibla - event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Initial great-circle bearing from the place to the Kaaba, in degrees clockwise from north.
     */
    private static float bearing(Coordinate place) {
        double lat = Math.toRadians(place.getLatitude());
        double kaaba = Math.toRadians(KAABA_LATITUDE);
        double dLon = Math.toRadians(KAABA_LONGITUDE - place.getLongitude());
        // atan2 gives -180 to 180 degrees: a place on the Kaaba's meridian at the equator gives
        // dLon 0 and a positive second argument, so 0 (north); one at latitude 50 on that meridian
        // gives a negative second argument, so 180 (south).
        double angle = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(kaaba),
                Math.cos(lat) * Math.sin(kaaba) - Math.sin(lat) * Math.cos(kaaba) * Math.cos(dLon)));
        // Adding 360 before the modulo moves negative angles into range, e.g. -90 becomes 270.
        return (float) ((angle + 360) % 360);
    }
}
