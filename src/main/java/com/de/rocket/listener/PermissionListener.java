package com.de.rocket.listener;

import com.de.rocket.bean.PermissionBean;

import java.util.List;

/**
 * 运行时申请多个权限的回调接口
 */
public interface PermissionListener {

    /**
     * 申请权限结果的回调
     *
     * @param requestCode 请求码
     * @param isGranted   所有请求的权限是否已经全部被用户授权
     * @param grantedList 权限结果集合
     */
    void onResult(int requestCode, boolean isGranted, List<PermissionBean> grantedList);
}
