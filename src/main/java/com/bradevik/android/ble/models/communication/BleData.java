/*
 * Mutable holder for one BLE request: a characteristic UUID, an optional service UUID, the
 * operation type and the payload bytes. It also carries an id, a counter and a status that are
 * filled in later through setters. Only increaseExeTime changes state beyond plain assignment,
 * adding one to exeTime on each call.
 */
package com.bradevik.android.ble.models.communication;

import com.bradevik.android.ble.requests.BLERequestStatus;
import com.bradevik.android.ble.requests.ServiceRequestType;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BleData
{
    private int id;
    private String serviceUUID;
    private String UUID;
    private ServiceRequestType operation;
    // Starts at 0 and is changed only by setExeTime, or by increaseExeTime one step per call.
    private int exeTime;
    private BLERequestStatus requestStatus;
    // Held by reference: the constructors and setData store the caller's array and getData returns
    // that same array, so later edits to it show through here.
    private byte[] data;

    public BleData()
    {
    }

    // Leaves serviceUUID null, id 0 and requestStatus null until they are set.
    public BleData(String UUID, byte[] data, ServiceRequestType operation)
    {
        this.UUID = UUID;
        this.data = data;
        this.operation = operation;
    }

    public BleData(String UUID, String serviceUUID, byte[] data, ServiceRequestType
            operation)
    {
        this.UUID = UUID;
        this.serviceUUID = serviceUUID;
        this.data = data;
        this.operation = operation;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getExeTime()
    {
        return exeTime;
    }

    public void setExeTime(int exeTime)
    {
        this.exeTime = exeTime;
    }

    public BLERequestStatus getRequestStatus()
    {
        return requestStatus;
    }

    public void setRequestStatus(BLERequestStatus requestStatus)
    {
        this.requestStatus = requestStatus;
    }

    public ServiceRequestType getOperation()
    {
        return operation;
    }

    public void setOperation(ServiceRequestType operation)
    {
        this.operation = operation;
    }

    public void increaseExeTime()
    {
        exeTime++;
    }

    public String getUUID()
    {
        return UUID;
    }

    public void setUUID(String UUID)
    {
        this.UUID = UUID;
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public String getServiceUUID()
    {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID)
    {
        this.serviceUUID = serviceUUID;
    }
}
