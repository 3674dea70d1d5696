/*
 * Installs a plugin APK bundled in assets. The asset is copied to the root of external storage,
 * and the system package installer is then opened on that copy.
 */
package com.evlevio.wap.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 支付插件安装包处理
 **/
public class Utils {

    /**
     * 把 assets 中的 appName.apk 拷贝到存储卡并打开安装界面
     */
    public static void copyApkToSdCard(Context context, String appName) {
        try {
            // The file name is fixed per appName, so a later call overwrites the earlier copy.
            File apk = new File(Environment.getExternalStorageDirectory(), appName + ".apk");
            // A missing asset throws here, before the target file is opened, so no installer
            // starts.
            InputStream in = context.getAssets().open(appName + ".apk");
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context, such as the application, start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
