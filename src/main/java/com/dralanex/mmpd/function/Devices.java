package com.dralanex.mmpd.function;

import android.os.Build;

public class Devices {
    /**
     * The model, led by its manufacturer unless the model name already starts with it.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }
}
