/*
 * Static helpers for files on external storage that keep no state of their own. The photo helpers
 * resolve names against StringUtil.TakePhotoPath, read at call time. getUriByFileDirAndFileName
 * instead builds under the external storage root and creates whatever is missing. getFileByUri
 * turns a file or content URI into a File by reading the MediaStore _data column. The rest of the
 * class is a table of MIME type strings, one constant per file extension.
 */
package com.dorteria.orange.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class FileOperatorUtils {

  // 图片保存目录文件
  public static File createPhotoSDDir() throws IOException {
    // Only wraps the path in a File and creates nothing on disk, so a caller that needs the
    // directory must call mkdirs on the result.
    return new File(StringUtil.TakePhotoPath);
  }

  // 文件是否存在
  public static boolean isFilePhotoExist() {
    // This checks the TakePhoto directory path itself, not a file in it.
    File file = new File(StringUtil.TakePhotoPath);
    // True whenever the path exists, whether as a directory or as a file.
    return file.exists();
  }
  
  // 文件删除
  public static void delFilePhoto(String fileName) {
    // fileName is appended to a path ending in a slash, so a bare name such as a.jpg gives
    // TakePhotoPath plus a.jpg. A name with subfolders reaches deeper files.
    File file = new File(StringUtil.TakePhotoPath + fileName);
    // Directories and missing paths are skipped, and the boolean from delete is ignored, so the
    // caller learns nothing either way.
    if (file.isFile()) {
      file.delete();
    }
  }
  
  // 删除目录及其中的文件
  public static void deleteDirPhoto(String path) {
    File dir = new File(path);
    // A missing path or a plain file returns at once, so this never deletes a lone file.
    if (dir == null || !dir.exists() || !dir.isDirectory())
      return;
    // Children go first because File.delete removes a directory only when it is empty.
    // Subdirectories are emptied depth first by the recursive call.
    for (File file : dir.listFiles()) {
      if (file.isFile())
        file.delete(); 
      else if (file.isDirectory())
        deleteDirPhoto(file.getPath());
    }
    // If any child could not be deleted, this delete fails too and the directory stays, with no
    // error raised.
    dir.delete();
  }
  
  // 文件是否存在
  public static boolean filePhotoIsExists(String path) {
    boolean exist = false;
    // new File(null) throws NullPointerException, which is caught, so a null path yields false
    // rather than an exception.
    try {
      File f = new File(path);
      if (f.exists()) {
        exist = true;
      }
    } catch (Exception e) {
    }
    return exist;
  }
  
  /**
   * 创建文件，返回一个根据文件路径、文件名称生成的uri
   * @param strFileDir
   *          路径
   * @param strFileName
   *          文件名
   * @return
   * @throws IOException
   */
  public static Uri getUriByFileDirAndFileName(String strFileDir,
      String strFileName) throws IOException {
    // strFileDir is taken relative to the external storage root and may hold several levels. For
    // example, Pics/tmp with a.jpg gives root/Pics/tmp/a.jpg, and mkdirs creates every missing
    // level.
    File fileDir = new File(Environment.getExternalStorageDirectory(),
        strFileDir);
    if (!fileDir.exists()) {
      fileDir.mkdirs();
    }
    File file = new File(fileDir, strFileName);
    // An existing file is left untouched, keeping its contents. createNewFile throws IOException
    // if the directory could not be made.
    if (!file.exists()) {
      file.createNewFile();
    }
    // Returns a file-scheme URI for the file's absolute path.
    return Uri.fromFile(file);
  }

  /**
   * 功能：判断sd卡是否可用 
   *
   * @return true 可用;false 不可用
   */
  public static boolean hasSdcard() {
    // Only a read-write mount counts, so a read-only or removed card gives false.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * 根据 uri 获取对应的文件
   * @param context
   * @param uri
   * @return
   */
  public static File getFileByUri(Activity context, Uri uri) {
    String path = null;
    // The decoded path is looked up in MediaStore by _data. If rows match, the last row's _data
    // replaces it; otherwise the decoded path is used unchanged.
    if ("file".equals(uri.getScheme())) {
      path = uri.getEncodedPath();
      if (path != null) {
        // getEncodedPath keeps percent escapes, so decoding turns %20 back into a space before the
        // path is compared with _data.
        path = Uri.decode(path);
        ContentResolver cr = context.getContentResolver();
        StringBuffer buff = new StringBuffer();
        // Builds the selection (_data=?) and passes the path as its argument, so characters in the
        // path cannot change the query.
        buff.append("(").append("_data").append("=").append("?").append(")");
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id", "_data" },
            buff.toString(), new String[] { path }, null);
        // On no match, moveToFirst fails and isAfterLast is already true, so the loop is skipped
        // and the decoded path is kept.
        cur.moveToFirst();
        while (!cur.isAfterLast()) {
          int dataIdx = cur.getColumnIndex("_data");
          path = cur.getString(dataIdx);
          cur.moveToNext();
        }
        cur.close();
      }
      if (path != null) {
        return new File(path);
      }
    } else if ("content".equals(uri.getScheme())) {
      String[] proj = { "_data" };
      Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
      // Only the first row is used. getColumnIndexOrThrow throws IllegalArgumentException if the
      // provider has no _data column; the cursor is closed either way.
      try {
        if (cursor.moveToFirst()) {
          int columnIndex = cursor.getColumnIndexOrThrow("_data");
          path = cursor.getString(columnIndex);
        }
      } finally {
        cursor.close();
      }
      // No row, such as a deleted media item, gives null like an unknown scheme.
      return path == null ? null : new File(path);
    }
    // Reached for any scheme other than file or content, and for a file URI whose encoded path is
    // null.
    return null;
  }
  
  //-------------------------------------

  public final static String everyone = "application/octet-stream";
  /**
   * Like everyone above, each constant from here on is named after a file extension and holds a
   * MIME type. Several share a value: doc and dot are both application/msword, and crt, der and
   * cer are all application/x-x509-ca-cert.
   */
  public final static String clzss    = "java/*";
  public final static String hta      = "application/hta";
  public final static String doc      = "application/msword";
  public final static String dot      = "application/msword";
  public final static String ent      = "text/xml";
  public final static String dtd      = "text/xml";
  public final static String fo       = "text/xml";
  public final static String asp      = "text/asp";
  public final static String asa      = "text/asa";
  public final static String hpl      = "application/x-hpl";
  public final static String cml      = "text/xml";
  public final static String c90      = "application/x-c90";
  public final static String biz      = "text/xml";
  public final static String csi      = "application/x-csi";
  public final static String cut      = "application/x-cut";
  public final static String dbf      = "application/x-dbf";
  public final static String dbm      = "application/x-dbm";
  public final static String dbx      = "application/x-dbx";
  public final static String cat      = "application/vnd.ms-pki.seccat";
  public final static String cer      = "application/x-x509-ca-cert";
  public final static String crl      = "application/pkix-crl";
  public final static String crt      = "application/x-x509-ca-cert";
  public final static String der      = "application/x-x509-ca-cert";
  public final static String dcd      = "text/xml";
  public final static String cgm      = "application/x-cgm";
  public final static String cit      = "application/x-cit";
  public final static String dcx      = "application/x-dcx";
  public final static String dgn      = "application/x-dgn";
  public final static String dwf      = "Model/vnd.dwf";
  public final static String dwg      = "application/x-dwg";
  public final static String dxb      = "application/x-dxb";
  public final static String eml      = "message/rfc822";
  public final static String ico      = "image/x-icon";
  public final static String gif      = "image/gif";
  public final static String cal      = "application/x-cals";
  public final static String eps      = "application/x-ps";
  public final static String ai       = "application/postscript";
  public final static String dib      = "application/x-dib";
  public final static String bmp      = "application/x-bmp";
  public final static String cdr      = "application/x-cdr";
  public final static String cdf      = "application/x-netcdf";
  public final static String dxf      = "application/x-dxf";
  public final static String drw      = "application/x-drw";
  public final static String emf      = "application/x-emf";
  public final static String epi      = "application/x-epi";
  public final static String cel      = "application/x-cel";
  public final static String dll      = "application/x-msdownload";
  public final static String anv      = "application/x-anv";
  public final static String etd      = "application/x-ebx";
  public final static String exe      = "application/x-msdownload";
  public final static String fif      = "application/fractals";
  public final static String gp4      = "application/x-gp4";
  public final static String g4       = "application/x-g4";
  public final static String cg4      = "application/x-g4";
  public final static String gbr      = "application/x-gbr";
  public final static String gcd      = "application/x-gcd";
  public final static String frm      = "application/x-frm";
  public final static String hrf      = "application/x-hrf";
  public final static String hmr      = "application/x-hmr";
  public final static String hqx      = "application/mac-binhex40";
  public final static String icb      = "application/x-icb";
  public final static String bot      = "application/x-bot";
  public final static String cot      = "application/x-cot";
  public final static String awf      = "application/vnd.adobe.workflow";
  public final static String edn      = "application/vnd.adobe.edn";
  public final static String fdf      = "application/vnd.fdf";
  public final static String c4t      = "application/x-c4t";
  public final static String cmx      = "application/x-cmx";
  public final static String hpg      = "application/x-hpgl";
  public final static String cmp      = "application/x-cmp";
  public final static String gl2      = "application/x-gl2";
  public final static String a11      = "application/x-a11";

  /**
   * aiff, aifc and aif share audio/aiff, and asx and asf share video/x-ms-asf.
   */
  public final static String aiff = "audio/aiff";
  public final static String aifc = "audio/aiff";
  public final static String aif = "audio/aiff";
  public final static String fax = "image/fax";
  public final static String acp = "audio/x-mei-aac";
  public final static String au = "audio/basic";
  public final static String asx = "video/x-ms-asf";
  public final static String asf = "video/x-ms-asf";
  public final static String avi = "video/avi";
  public final static String hgl = "application/x-hgl";

  //web
  public final static String htx = "text/html";
  /**
   * htx and html both map to text/html, while htc gets text/x-component.
   */
  public final static String htc = "text/x-component";
  public final static String css = "text/css";
  public final static String html = "text/html";
  public final static String htt = "text/webviewhtml";

}
