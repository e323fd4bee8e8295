package com.qire.cowCompose.permission;

import android.Manifest;

/**
 * 运行时需要申请的权限
 */
public class PermissionApply {

    /**
     * 广告 SDK 需要的权限：电话状态、位置、存储
     */
    public static final String[] ANDROID_PERMISSION_GROUP_SDK = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
