/*
 * Turns a device's numeric type and model value into a display model name, calling Localizer with
 * the model enum class that matches the type.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.smartmgr.common.DeviceModelEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;

public class DeviceModelUtil {
    public static String getModelName(Device device) {
        if (device == null) {
            // A null device yields an empty string, not the default label.
            return "";
        }

        // This default label is returned unchanged for any type without a model enum below, such
        // as 2 or 35.
        String model = "基本型号";

        // Only six types have model enums, and each passes the device's model value to Localizer
        // with its own enum class.
        switch (device.getType()) {
        case 1: //空气净化器
            model = Localizer.get(DeviceModelEnums.DeviceARPModel.class, device.getModel());
            break;
        case 3:
            model = Localizer.get(DeviceModelEnums.DeviceCAMModel.class, device.getModel());
            break;
        case 30: //插座
            model = Localizer.get(DeviceModelEnums.DeviceSOKModel.class, device.getModel());
            break;
        case 31: //照明
            model = Localizer.get(DeviceModelEnums.DeviceLMPModel.class, device.getModel());
            break;
        case 32: //开关
            model = Localizer.get(DeviceModelEnums.DeviceSWIModel.class, device.getModel());
            break;
        case 36: //红外转发器
            model = Localizer.get(DeviceModelEnums.DeviceIRRModel.class, device.getModel());
            break;
        default:
            break;
        }

        return model;
    }
}
