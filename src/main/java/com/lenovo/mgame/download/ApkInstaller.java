/*
 * Hands a downloaded APK file to the system installer through an ACTION_VIEW intent and reports
 * whether that intent could be started. installApk checks that the path is non-empty and the file
 * exists, then gets the data Uri from getApkUri. On Android 7.0 and later that Uri comes from a
 * FileProvider whose authority is the package name plus ".CocosFileProvider"; earlier versions use
 * a plain file Uri. Any Exception or Error is logged, a toast is posted to the main looper, and
 * false is returned.
 */
package com.lenovo.mgame.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * APK安装类
 *
 */
public class ApkInstaller {

    /**
     * 通过隐式意图调用系统安装程序安装APK
     */
    public static boolean installApk(final Context context, String filePath) {
        try {
            Log.i("downruntime", "install_start ");
            if (TextUtils.isEmpty(filePath)) {
                Log.i("downruntime", "install_file_null ");
                return false;
            }

            File f = new File(filePath);
            if (!f.exists()) {
                Log.i("downruntime", "install_file_exists_null ");
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, such as
            // the application context passed down from the download thread.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.i("downruntime", "install_file_FLAG_GRANT_READ_URI_PERMISSION ");
                // Grants the installer read access to the content Uri built by getApkUri; without
                // it the installer could not open the FileProvider file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Log.i("downruntime", "install_setDataAndType ");
            // The APK MIME type is what makes the system route this ACTION_VIEW intent to a
            // package installer.
            intent.setDataAndType(getApkUri(context, filePath), "application/vnd.android.package-archive");

            Log.i("downruntime", "install_startActivity ");
            context.startActivity(intent);

            Log.i("downruntime", "install_startActivity_end ");
        } catch (Exception e) {
            Log.i("downruntime", "install_Exception "+e.getMessage());
            e.printStackTrace();

            // Shown on the main thread, since the download thread has no Looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "安装失败，请重新下载", Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }catch (Error e) {
            Log.i("downruntime", "install_error "+e.getMessage());
            e.printStackTrace();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "安装失败，请重新下载", Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }
        // True only means startActivity returned; the installation itself happens later in the
        // installer, and its outcome is not reported here.
        return true;
    }

    /**
     * 获取APK的Uri
     * @param context 上下文
     * @param filePath 文件路径
     * @return APK的Uri
     */
    public static Uri getApkUri(Context context, String filePath) {
        // 版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared under this name, and the file must
            // lie in one of its configured paths, or getUriForFile throws
            // IllegalArgumentException, which installApk catches.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".CocosFileProvider", new File(filePath));
        }
        return Uri.fromFile(new File(filePath));
    }

}
