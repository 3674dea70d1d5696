/*
 * Gives a storage-card check and the single camera output file under StringUtil.TakePhotoPath.
 */
package com.dorteria.orange.activity;

import com.dorteria.orange.util.FileOperatorUtils;
import com.dorteria.orange.util.StringUtil;

import java.io.File;

/**
 * 存储卡与拍照文件
 */
public class SDCardUtils {

	public static boolean isSDCardEnable() {
		return FileOperatorUtils.hasSdcard();
	}

	// 拍照图片文件，目录不存在时创建
	public static File getFile() {
		File dir = new File(StringUtil.TakePhotoPath);
		// The result is ignored; false also comes back when the directory already exists.
		dir.mkdirs();
		return new File(dir, "takephoto.jpg");
	}
}
