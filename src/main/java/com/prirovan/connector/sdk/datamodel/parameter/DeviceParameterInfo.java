/*
 * Describes a device for a service and app: its identity, class, OS type, name and version, screen
 * width and height, and horizontal and vertical dpi, plus a campaign id and origin. Every value is
 * a String copied unchanged from the constructor, so numeric-looking values such as width or dpi_x
 * are neither parsed nor checked. getServiceId is the only accessor, and toString delegates to
 * ModelPrinter.printCompleteObject.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class DeviceParameterInfo {

    private String service_id;
    private String app_id;
    private String campaign_id;
    private String device_id;
    private String device_class;
    private String os_type;
    private String device_name;
    private String device_display_name;
    private String device_version;
    private String os_name;
    private String os_version;
    private String width;
    private String height;
    private String dpi_x;
    private String dpi_y;
    private String origin;

    /**
     * All sixteen arguments are Strings, so callers must keep the order exactly; swapping width
     * and height, or dpiX and dpiY, compiles without error.
     */
    public DeviceParameterInfo(String serviceId, String applicationId, String campaignId, String deviceId, String deviceClass,
                               String osType, String deviceName, String deviceDisplayName, String deviceVersion,
                               String osName, String osVersion, String width, String height, String dpiX,
                               String dpiY, String origin) {

        this.service_id = serviceId;
        this.app_id = applicationId;
        this.campaign_id = campaignId;
        this.device_id = deviceId;
        this.device_class = deviceClass;
        this.os_type = osType;
        this.device_name = deviceName;
        this.device_display_name = deviceDisplayName;
        this.device_version = deviceVersion;
        this.os_name = osName;
        this.os_version = osVersion;
        this.width = width;
        this.height = height;
        this.dpi_x = dpiX;
        this.dpi_y = dpiY;
        this.origin = origin;
    }

    public String getServiceId() {
        return this.service_id;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
