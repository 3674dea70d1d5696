/*
 * Shows photo-source pickers as dialogs and reports the user's choice to the caller's Handler as a
 * Message.what code, so the caller decides what happens next. One picker fills the screen with the
 * test_alert_demo layout and posts the IntegerUtil camera and album codes. The other two are
 * bottom sheets on the takephoto layout that differ only in the codes they post. Every option
 * dismisses the dialog before posting. Each call builds a new dialog.
 */
package com.dorteria.orange.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.dorteria.orange.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @className AlertDialogUtil
 * @classDescription 弹出式放心选择框
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class AlertDialogUtil {
  
  public ImageLoader imageLoader = ImageLoader.getInstance();
  private Activity   context;
  // This handler is the target of every picker message. The one-argument constructor leaves it
  // null, so pickers must be shown from an instance built with a handler.
  private Handler    handler;

  public AlertDialogUtil(Activity context, Handler handler) {
    this.context = context;
    this.handler = handler;
  }

  public AlertDialogUtil(Activity context) {
    this.context = context;
  }
  
  public void fileUpdateSelects() {
    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    // show() must come before setContentView, because the dialog installs its own layout when
    // first shown and would replace a view set earlier.
    alertDialog.show();
    Window window = alertDialog.getWindow();
    window.setContentView(R.layout.test_alert_demo);
    // Stretches the window to the full screen in both directions. The other two pickers use the
    // layout's height instead.
    window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT); 
    
    window.findViewById(R.id.test_alert_demo_camera).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        // Posts 100001 with no arguments, and the handler runs it on its own thread after the
        // dialog is gone.
        AlertDialogUtil.this.handler.sendEmptyMessage(IntegerUtil.request_photo_camera);
      }
    });

    window.findViewById(R.id.test_alert_demo_album).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        AlertDialogUtil.this.handler.sendEmptyMessage(IntegerUtil.request_photo_album);
      }
    });

    // Cancel only closes the dialog and sends no message.
    window.findViewById(R.id.test_alert_demo_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
  }
  
  /**
   * 拍照选择框
   */
  public void fileUpdateSelects2() {
    // This opens a bottom sheet from the takephoto layout. Take photo posts what 0 and pick
    // photo posts 1, not the IntegerUtil codes, so the handler must match on the values of the
    // method it called.
    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.show();
    Window window = alertDialog.getWindow();
    // Clearing FLAG_FULLSCREEN lets the status bar stay visible while the sheet is up.
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
    window.setContentView(R.layout.takephoto);
    // The window is full width but only as tall as its content. The bottom gravity below pins it
    // to the lower edge, and dialog_anim_but supplies its animation.
    window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
    window.setWindowAnimations(R.style.dialog_anim_but);  
    window.setGravity(Gravity.BOTTOM);  
    // Tapping outside dismisses like cancel, without any message.
    alertDialog.setCanceledOnTouchOutside(true);  
    
    
    window.findViewById(R.id.select_photo_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
      }
    });

    window.findViewById(R.id.select_photo_pick_photo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
      }
    });

    // Cancel sends no message, so the handler only ever sees 0 or 1 from this picker.
    window.findViewById(R.id.select_photo_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
  }
  
  
  /**
   * 拍照选择框
   */
  public void fileUpdateSelects50() {
    // This is the same sheet as fileUpdateSelects2, but it posts 50 and 51. One
    // handler can therefore tell this picker apart from the other two.
    final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
    alertDialog.show();
    Window window = alertDialog.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
    window.setContentView(R.layout.takephoto);
    window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); 
    window.setWindowAnimations(R.style.dialog_anim_but);  
    window.setGravity(Gravity.BOTTOM);  
    // An outside tap dismisses with no message, as in the other sheet.
    alertDialog.setCanceledOnTouchOutside(true);  
    
    
    window.findViewById(R.id.select_photo_take_photo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        Message message = new Message();
        message.what = 50;
        handler.sendMessage(message);
      }
    });

    window.findViewById(R.id.select_photo_pick_photo).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
        Message message = new Message();
        message.what = 51;
        handler.sendMessage(message);
      }
    });

    // Cancel here also posts nothing.
    window.findViewById(R.id.select_photo_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
  }
  
  
}
