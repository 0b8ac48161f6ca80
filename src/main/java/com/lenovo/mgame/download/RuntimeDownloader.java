/*
 * Downloads a file over HTTP on a new thread and resumes from a byte offset that SpCache stores
 * under the URL, then installs the file through ApkInstaller. Results reach the caller's Handler
 * as messages: what 3 with arg1 as the percent, then 2 if the installer started, or 1 if it did
 * not or any exception occurred. Other threads set the shared cancelled flag to stop the loop. A
 * cancelled run sends no final message and keeps its saved offset, so the next call resumes. After
 * an install attempt the offset is reset to 0.
 */
package com.lenovo.mgame.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 基于RuntimeSDK的下载器，仅用于RuntimeSDK的下载
 */
public class RuntimeDownloader {

    /**
     * The download thread reads this on every buffer while other threads write it, hence volatile.
     * The thread clears it when it starts, so only a cancel set after that point takes effect.
     */
    public static volatile boolean cancelled = false;

    /**
     * filePath is resolved two ways: FileHelper.getFilePath gives the resume length and the
     * install path, and getDownloadDir plus getFileName gives the file that is written. Both must
     * name the same file for resuming and installing to work.
     */
    public static void downloadSdkFile(final Context context, final String url, final String filePath, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i("downruntime", "downloadSDKFile runtimesdk  begin >>>>>>>>>>>");
                BufferedInputStream in = null;
                RandomAccessFile out = null;

                try {
                    cancelled = false;

                    URL httpUrl = new URL(url);
                    URLConnection urlConnection = httpUrl.openConnection();

                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setReadTimeout(20000);

                    HttpURLConnection httpURLConnection = (HttpURLConnection)urlConnection;
                    // The saved offset counts only as far as the partial file still reaches.
                    long startoff = Math.min(loadOffset(context, url), new File(FileHelper.getFilePath(context, filePath)).length());
                    // "bytes=N-" asks for everything from offset N onward; with N = 0 it asks for
                    // the whole file.
                    httpURLConnection.setRequestProperty("Range", "bytes=" + startoff + "-");

                    httpURLConnection.setRequestProperty("Charset", "UTF-8");
                    httpURLConnection.connect();
                    // A server that ignores the range sends the whole file, which is written from the start.
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        startoff = 0;
                    }
                    // A 206 response's content length counts only the remaining bytes. For
                    // example, resuming at 300000 with 700000 remaining gives filelength 1000000,
                    // the total that percentages are measured against.
                    int filelength = (int) startoff + httpURLConnection.getContentLength();

                    in = new BufferedInputStream(httpURLConnection.getInputStream());

                    //随机访问文件
                    String path = FileHelper.getDownloadDir(context);
                    File file = new File(path, FileHelper.getFileName(filePath));
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // In "rwd" mode every write reaches storage synchronously, so bytes covered by
                    // a saved offset are on disk. Existing bytes beyond the write position are not
                    // truncated.
                    out = new RandomAccessFile(file.getAbsolutePath(), "rwd");

                    // Appends after the part already downloaded, or overwrites from byte 0 when
                    // the server sent the full file.
                    out.seek(startoff);

                    byte[] b = new byte[4 * 1024];
                    int len = 0;
                    int percent = 0;
                    int lastPercent = 0;

                    while ((len = in.read(b)) != -1) {
                        // The flag is checked after a read, so on cancel the buffer just read is
                        // neither written nor counted.
                        if (cancelled) {
                            break;
                        }
                        startoff += len;
                        out.write(b, 0, len);
                        // For example, startoff 512000 of filelength 1000000 gives 51.
                        percent = (int) (startoff * 1.0f / filelength * 100);

                        //进度每次增大1个百分比时，执行更新
                        if (((percent - lastPercent) >= 1)||(lastPercent == 0)) {
                            lastPercent = percent;
                            sendProgress(handler, percent);

                            // The offset is saved only here, so a resume restarts from the last
                            // reported percent and rewrites any bytes written after it.
                            saveOffset(context, url, Long.valueOf(startoff));
                            Log.i("downruntime", "downloadSDKFile runtimesdk  percent == " + percent + ",,filelength = " + filelength + ",startoff = " + startoff);
                        }
                    }

                    if (cancelled) {
                        cancelled = false;
                        Log.i("downruntime", "downloadSDKFile runtimesdk  isCancelDownload == " + cancelled + ",,,,startoff = " + startoff);
                        return;
                    }

                    boolean installed = installSdk(context, filePath);

                    Log.i("downruntime", "downloadSDKFile runtimesdk  installed == " + installed);
                    Message msg = new Message();
                    // 2 means the installer activity was started; 1 means installSdk returned
                    // false.
                    msg.what = installed ? 2 : 1;
                    handler.sendMessage(msg);

                    // The offset is reset even when the install failed, so the next download of
                    // this URL starts again from byte 0.
                    saveOffset(context, url, Long.valueOf(0));

                } catch (Exception e) {
                    e.printStackTrace();
                    // A network or file error sends the same code 1 as a failed install. The
                    // offset keeps its last saved value, so a retry resumes.
                    handler.sendEmptyMessage(1);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }

                    Log.i("downruntime", "downloadSDKFile runtimesdk  end <<<<<<<<<<<<<");
                }
            }
        }).start();

    }

    private static void sendProgress(Handler handler, int percent) {
        Message msg = new Message();
        msg.what = 3;
        msg.arg1 = percent;

        handler.sendMessage(msg);
    }

    public static boolean installSdk(Context context, String filePath) {
        String installPath = FileHelper.getFilePath(context, filePath);
        // installSdk resolves the path itself, so it can also be called directly for a file that
        // is already downloaded.
        return ApkInstaller.installApk(context, installPath);
    }

    private static void saveOffset(Context mContext, String url, Long startoff) {
        // The key is the full URL, so each URL keeps its own resume offset.
        SpCache.getInstance(mContext).put(url, startoff);
    }

    private static long loadOffset(Context mContext, String url) {
        return SpCache.getInstance(mContext).getLong(url, Long.valueOf(0));
    }

}
