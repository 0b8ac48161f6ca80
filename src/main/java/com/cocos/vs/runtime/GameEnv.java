/*
 * Static helpers that prepare a runtime game session. They build option Bundles of storage paths
 * and package details, form a sub-package request URL, read saved launch options, apply window
 * mode and orientation, and place a CA certificate file from the app assets on disk. The methods
 * share no state, and each one works only through the Context, Activity or arguments it is given.
 */
package com.cocos.vs.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.cocos.vs.core.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.CRC32;

class GameEnv {

    /**
     * Orientation and screen-mode codes accepted by setScreenProperties; any other value makes it
     * throw.
     */
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    public static final int SCREEN_MODE_FULLSCREEN = 0;
    public static final int SCREEN_MODE_SHOW_STATUS_BAR = 1;

    /**
     * Relative path used both for the asset to copy and for the target file under certPath.
     */
    private static final String _CERT_FILE_DEFAULT = "cert/cacert.pem";

    /**
     * Each key maps to an absolute path: the app, core and user directories under the files dir,
     * plus the cache dir itself. The directories are only named here, not created.
     */
    public static Bundle buildRuntimeOptions(Context context) {
        Bundle result = new Bundle();
        result.putString("rt_storage_path_app", new File(context.getFilesDir(), "app").getAbsolutePath());
        result.putString("rt_storage_path_cache", context.getCacheDir().getAbsolutePath());
        result.putString("rt_storage_path_core", new File(context.getFilesDir(), "core").getAbsolutePath());
        result.putString("rt_storage_path_user", new File(context.getFilesDir(), "user").getAbsolutePath());
        return result;
    }

    public static Bundle buildAppOptions(String appId, String version, String packageUrl, String packageHash) {
        Bundle result = new Bundle();
        result.putString("rt_game_package_app_id", appId);
        result.putString("rt_game_package_version", version);
        result.putString("rt_game_package_url", packageUrl);
        result.putString("rt_game_package_hash", packageHash);
        return result;
    }

    /**
     * The CRC32 of sp's bytes in the platform default charset names the file, and getValue() is an
     * unsigned long printed in decimal through %s. Example: appId "a", version "1.0" and a
     * checksum of 305 give a path ending in cpk/12/a.1.0.305.cpk.
     */
    public static String buildGameSubPackageRequest(String appId, String version, String sp) {
        CRC32 crc32 = new CRC32();
        crc32.update(sp.getBytes());

        return String.format(Locale.US, "%s/%s/cpk/%d/%s.%s.%s.cpk",
                "http://sandbox.example",
                "cocos-runtime-demo",
                12,
                appId,
                version,
                crc32.getValue());
    }

    /**
     * Returns null when no launch options were saved in the preferences file named by
     * sp_file_account.
     */
    public static String getLaunchOptions(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getString(R.string.sp_file_account), Context.MODE_PRIVATE);
        return sp.getString("rt_run_opt_app_launch_options", null);
    }

    /**
     * Mode is applied before orientation, so a bad mode throws with nothing changed, while a bad
     * orientation throws after the fullscreen flag may already be set. SCREEN_MODE_SHOW_STATUS_BAR
     * leaves the window flags as they are.
     */
    public static void setScreenProperties(Activity activity, int mode, int orientation) throws UnsupportedOperationException{
        switch (mode) {
            case SCREEN_MODE_FULLSCREEN:
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case SCREEN_MODE_SHOW_STATUS_BAR:
                /* Do nothing */
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US, "unsupported screen mode: %d", mode));
        }

        switch (orientation) {
            case ORIENTATION_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            default:
                throw new UnsupportedOperationException(String.format(Locale.US, "unsupported screen orientation %d", orientation));
        }
    }

    /**
     * Returns the absolute path of certPath/cert/cacert.pem, copying it from the asset with the
     * same relative path when the file is absent. An existing file is returned as it is, without
     * any comparison to the asset.
     */
    public static String checkCopyCertPath(Context context, String certPath) {
        File cacertFile = new File(certPath, _CERT_FILE_DEFAULT);
        if (!cacertFile.exists()) {
            File certFile = cacertFile.getParentFile();
            boolean mkRet = certFile.mkdirs();
            // the directory may already exist from an earlier, failed copy
            if (!mkRet && !certFile.isDirectory()) {
                return null;
            }
            InputStream assetsFileStream = null;
            FileOutputStream fosCert = null;
            try {
                assetsFileStream = context.getAssets().open(_CERT_FILE_DEFAULT);
                fosCert = new FileOutputStream(cacertFile);
                // Copies in 1024-byte chunks until read() returns -1.
                byte[] bufferCert = new byte[1024];
                int len;
                while ((len = assetsFileStream.read(bufferCert)) != -1) {
                    fosCert.write(bufferCert, 0, len);
                }
                fosCert.flush();
                // Closed here on success; when an exception skips these lines, the finally block
                // closes whichever stream was opened.
                assetsFileStream.close();
                fosCert.close();
            } catch (Exception e) {
                e.printStackTrace();
                // a partial copy is not kept, so the next call copies again
                cacertFile.delete();
            } finally {
                if (assetsFileStream != null) {
                    try {
                        assetsFileStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fosCert != null) {
                    try {
                        fosCert.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Null when the directory could not be made or the copy did not complete.
        if (cacertFile.exists()) {
            return cacertFile.getAbsolutePath();
        }else{
            return null;
        }
    }

    /**
     * From API 28 on, logs the current process name, and logs again when that name contains "p0";
     * below API 28 the method does nothing.
     */
    public static void initWebView(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = CommonUtils.getProcessName(context);
            Log.i("cc", " before processName = " + processName);
            if (processName.contains("p0")) {
                Log.i("cc", "inner processName = " + processName);
            }
        }
    }
}
