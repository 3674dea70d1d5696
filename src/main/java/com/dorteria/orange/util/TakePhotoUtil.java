/*
 * Camera helpers around one activity and one source image Uri. takePhotoSave writes a bitmap out
 * as a timestamped JPEG. startPhotoZoom sends the Uri to the system crop activity, and the crop
 * result comes back to that activity under IntegerUtil.request_operator_photo.
 */
package com.dorteria.orange.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照保存与图片裁剪，文件存放在 StringUtil.TakePhotoPath
 */
public class TakePhotoUtil {
	private Activity activity;
	private Uri uri;

	public TakePhotoUtil(Activity activity, Uri uri) {
		this.activity = activity;
		this.uri = uri;
	}

	// 保存相机返回的图片
	public void takePhotoSave(Bitmap bitmap) {
		try {
			File dir = FileOperatorUtils.createPhotoSDDir();
			dir.mkdirs();
			// The millisecond timestamp gives each save its own name, as <millis>.jpg.
			FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
			// Quality 100 is the top of the 0–100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 裁剪图片，结果写入图片目录
	public void startPhotoZoom(int size) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// A 1:1 aspect ratio with outputX = outputY = size requests a square crop of size×size
			// pixels.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", size);
			intent.putExtra("outputY", size);
			// The IOException caught below can only come from building this output Uri, as nothing
			// else in the try declares it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileOperatorUtils.getUriByFileDirAndFileName(
					StringUtil.FileCache + "/TakePhoto", System.currentTimeMillis() + ".jpg"));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			activity.startActivityForResult(intent, IntegerUtil.request_operator_photo);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
