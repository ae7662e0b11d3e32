package com.prirovan.connector.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.web.NetworkSecurity;

/**
 * Utility class for getting information about the device
 */
public final class DeviceDataUtil {

    /**
     * Sent as the origin value in every DeviceParameterInfo built here.
     */
    public static final String ORIGIN = "app";

    /**
     * Enum list of Device Permissions
     */
    public enum DevicePermission {
        /**
         * The string must be the exact Android manifest permission name, because it is passed as
         * is to the permission check.
         */
        READ_PHONE ("android.permission.READ_PHONE_STATE");

        public String permissionTag;

        DevicePermission(final String permissionTag) {
            this.permissionTag = permissionTag;
        }

        public String getPermissionTag() {
            return this.permissionTag;
        }
    }

    /**
     *
     * @param context the context to use
     * @param c1ConnectorSettings connector settings data
     * @param lastUser retrieve device data from the last user
     * @param serviceId the service id
     * @param campaignId sent as the campaign id
     * @return generated parameters for the current device
     */
    @NonNull
    public static DeviceParameterInfo getDeviceParameterInfo(@NonNull final Context context,
                                                             @NonNull final C1ConnectorSettings c1ConnectorSettings,
                                                             @NonNull final UserModel lastUser,
                                                             @NonNull final String serviceId,
                                                             @NonNull final String campaignId) {

        // The device id is taken from the stored last user, not recomputed with generateDeviceId.
        final String deviceId = lastUser.getDeviceId();

        final String deviceClass = generateDeviceClass(context);

        final String osType = generateOsType();

        final String osVersion = generateAndroidVersion();

        final String deviceName = getDeviceName();

        final String deviceDisplayName = getDeviceDisplayName();

        final String deviceVersion = getDeviceVersion();

        // Width and height use the API 17+ real display metrics, so this method needs API 17 or
        // later as well.
        final String screenWidth = String.valueOf(getScreenWidth(context));

        final String screenHeight = String.valueOf(getScreenHeight(context));

        // The dpi values come from the resource metrics and are sent as float text, for example
        // "320.0".
        final String screenDpiX = String.valueOf(getScreenDpiX(context));

        final String screenDpiY = String.valueOf(getScreenDpiY(context));

        // Argument order must follow the DeviceParameterInfo constructor, because every value is a
        // String.
        return new DeviceParameterInfo(serviceId,
                c1ConnectorSettings.getAppId(),
                campaignId,
                deviceId, deviceClass,
                osType,
                deviceName,
                deviceDisplayName,
                deviceVersion,
                osType,
                osVersion,
                screenWidth,
                screenHeight,
                screenDpiX,
                screenDpiY,
                ORIGIN);

    }

    /**
     * Generates an MD5 Hash from the Android Device ID
     * @param context the context to use
     * @return a MD5 value
     */
    @NonNull
    public static String generateDeviceId(@NonNull Context context) {
        String androidDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is replaced by an empty string so the hash always gets non-null
        // input. All such devices then share one id.
        androidDeviceId = androidDeviceId != null ? androidDeviceId : "";
        return NetworkSecurity.generateMD5(androidDeviceId);
    }

    /**
     *
     * @return osType parameter
     */
    @NonNull
    public static String generateOsType() {
        return "android";
    }

    /**
     *
     * @param context the context to use
     * @return deviceClass parameter
     */
    @NonNull
    public static String generateDeviceClass(@NonNull Context context) {
        // Tablet or phone is decided by the screen size bucket alone, see isTablet.
        return isTablet(context) ? "tablet" : "smartphone";
    }

    /**
     *
     * @return osVersion parameter
     */
    @NonNull
    public static String generateAndroidVersion() {
        // This is the user-visible release string, not the numeric API level, which
        // generateAndroidApiLevel gives.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     *
     * @return Android API level
     */
    @NonNull
    public static String generateAndroidApiLevel() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    /**
     *
     * @return deviceName parameter
     */
    @NonNull
    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     *
     * @return deviceDisplayName parameter
     */
    @NonNull
    public static String getDeviceDisplayName() {
        return android.os.Build.MODEL;
    }

    /**
     *
     * @return deviceVersion parameter
     */
    @NonNull
    public static String getDeviceVersion() {
        return android.os.Build.DISPLAY;
    }

    /**
     *
     * @param context the context to use
     * @return true if the current device is a tablet, false if it is a smartphone
     */
    public static boolean isTablet(@NonNull Context context) {
        // The masked size bucket is ordered SMALL < NORMAL < LARGE < XLARGE. LARGE and XLARGE
        // count as tablet, while SMALL, NORMAL and UNDEFINED (0) count as phone.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     *
     * @param context the context to use
     * @return true if the current device is a smartphone, false if it is a tablet
     */
    public static boolean isPhone(@NonNull Context context) {
        return !isTablet(context);
    }

    /**
     *
     * @param context the context to use
     * @param devicePermission the permission to access the device
     * @return true if permission is accepted
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull DevicePermission devicePermission) {
       // Grants are checked for this app, or also for the calling process while serving an IPC
       // call.
       return context.checkCallingOrSelfPermission(devicePermission.getPermissionTag()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     *
     * @param context the context to use
     * @return a DisplayMetrics object with the real screen metrics settings
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static DisplayMetrics getRealDisplayMetrics(@NonNull Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics cover the whole display, including system bar areas that getDisplayMetrics
        // leaves out.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     *
     * @param context the context to use
     * @return screen width on measurement unit "point"
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenWidth(@NonNull Context context) {
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        // Converts pixels to dp. Adding 0.49 before rounding rounds up unless the fraction is at
        // most 0.01. For example, 1080 / 2.625 = 411.43 gives 412, and 720 / 2.0 = 360.0 stays
        // 360.
        return Math.round(displayMetrics.widthPixels / displayMetrics.density + 0.49f);
    }

    /**
     *
     * @param context the context to use
     * @return screen height on measurement unit "point"
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getScreenHeight(@NonNull Context context) {
        DisplayMetrics displayMetrics = getRealDisplayMetrics(context);
        // Same conversion and rounding as the width.
        return Math.round(displayMetrics.heightPixels / displayMetrics.density + 0.49f);
    }

    /**
     *
     * @param context the context to use
     * @return dots per inch along the width axis
     */
    public static float getScreenDpiX(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Physical dots per inch as reported by the display. This can differ from the density
        // bucket in densityDpi.
        return displayMetrics.xdpi;
    }

    /**
     *
     * @param context the context to use
     * @return dots per inch along the height axis
     */
    public static float getScreenDpiY(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.ydpi;
    }

}
