/*
 * Pairs a motor data model with a time string, both fixed at construction, and gets its Context
 * from BaseViewModel.
 */
package com.bradevik.android.viewmodels;

import android.content.Context;

import com.bradevik.android.ble.models.characteristic.MotorDataModel;

public class StreamMotorDataViewModel extends BaseViewModel {

    private MotorDataModel motorDataModel;

    private String time;

    public StreamMotorDataViewModel(Context context, MotorDataModel motorDataModel, String time) {
        super(context);
        this.motorDataModel = motorDataModel;
        this.time = time;
    }

    public MotorDataModel getMotorDataModel() {
        return motorDataModel;
    }

    public String getTime() {
        return time;
    }
}
