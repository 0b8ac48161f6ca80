/*
 * Stores and reads per-app permission choices for one user through PermissionStore.
 * updatePermission turns lists of granted and refused permission names into a record, coded 1 for
 * granted and 2 for refused, and saves it. The getters query the record for this user and a key
 * and read the same codes back. Only five names are recognised: userInfo, location, record,
 * writePhotosAlbum and camera.
 */
package com.cocos.game;

import android.text.TextUtils;
import android.util.Log;

import com.cocos.game.content.PermissionStore;
import com.cocos.game.content.model.PermissionRecord;

import java.util.HashMap;
import java.util.Map;

public class PermissionHandler implements GameHandleInternal.CorePermissionListener {
    private static final String TAG = "PermissionHandler";
    private String userId;

    PermissionHandler(String userId) {
        this.userId = userId;
    }

    /**
     * Changes and returns the same record. Unknown names are ignored, and a null or empty list
     * leaves the record unchanged.
     */
    private static PermissionRecord applyPermissions(PermissionRecord permissionRecord, String[] perList, int value) {
        if (perList == null || perList.length == 0) {
            return permissionRecord;
        }
        for (String per : perList) {
            switch (per) {
                case "userInfo":
                    permissionRecord.userInfo = Integer.valueOf(value);
                    break;
                case "location":
                    permissionRecord.location = Integer.valueOf(value);
                    break;
                case "record":
                    permissionRecord.record = Integer.valueOf(value);
                    break;
                case "writePhotosAlbum":
                    permissionRecord.writePhotosAlbum = Integer.valueOf(value);
                    break;
                case "camera":
                    permissionRecord.camera = Integer.valueOf(value);
                    break;
                default:
                    break;
            }
        }
        return permissionRecord;
    }

    @Override
    public void updatePermission(String appID, String[] grantedPermissionList, String[] refusedPermissionList) {
        // Returns without saving when the app id is empty or both lists are empty.
        if (TextUtils.isEmpty(appID)) {
            Log.e(TAG, "updatePermission appID is empty");
            return;
        }
        if ((grantedPermissionList == null || grantedPermissionList.length == 0)
                && (refusedPermissionList == null || refusedPermissionList.length == 0)) {
            Log.e(TAG, "updatePermission grantedPers and deniedPers empty");
            return;
        }
        PermissionRecord permissionRecord = new PermissionRecord();
        permissionRecord.userId = userId;
        permissionRecord.appId = appID;
        permissionRecord = applyPermissions(permissionRecord, grantedPermissionList, 1);
        // Refused names are applied after granted ones, so a name in both lists is saved as
        // refused (2).
        permissionRecord = applyPermissions(permissionRecord, refusedPermissionList, 2);
        PermissionStore.save(permissionRecord);

    }


    @Override
    public int getSinglePermission(String permissionKey, String param) {
        PermissionRecord permissionRecord = PermissionStore.query(userId, permissionKey);
        // Switching on a null param throws NullPointerException, and an unrecognised name throws
        // IllegalStateException.
        switch (param) {
            case "userInfo":
                // Returns the stored code as written by updatePermission, 1 for granted and 2 for
                // refused. getAllPermission treats 0 as unset.
                return permissionRecord.userInfo;
            case "location":
                return permissionRecord.location;
            case "record":
                return permissionRecord.record;
            case "writePhotosAlbum":
                return permissionRecord.writePhotosAlbum;
            case "camera":
                return permissionRecord.camera;
            default:
                throw new IllegalStateException("getSinglePermission per param is error data");
        }
    }


    @Override
    public Map<String, Boolean> getAllPermission(String permissionKey) {
        Map<String, Boolean> resultMap = new HashMap<>();
        PermissionRecord permissionRecord = PermissionStore.query(userId, permissionKey);

        // A code of 0 is left out of the map; otherwise only 1 maps to true, so a refused 2 maps
        // to false. A record with all codes 0 gives an empty map.
        if (permissionRecord.userInfo != 0) {
            resultMap.put("userInfo", permissionRecord.userInfo == 1);
        }
        if (permissionRecord.location != 0) {
            resultMap.put("location", permissionRecord.location == 1);
        }
        if (permissionRecord.record != 0) {
            resultMap.put("record", permissionRecord.record == 1);
        }
        if (permissionRecord.writePhotosAlbum != 0) {
            resultMap.put("writePhotosAlbum", permissionRecord.writePhotosAlbum == 1);
        }
        if (permissionRecord.camera != 0) {
            resultMap.put("camera", permissionRecord.camera == 1);
        }
        return resultMap;
    }
}
