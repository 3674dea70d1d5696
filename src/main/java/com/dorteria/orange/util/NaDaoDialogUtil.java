/*
 * Wraps a modal Dialog built from the nadao_orange_dialog layout, with a title, a message and two
 * public button views for the caller to wire. Outside touches and the back key are both disabled,
 * so the dialog closes only through dismiss(). showContentImessage places a caller's view into the
 * list area as a header, and the class registers itself as that list's listener.
 */
package com.dorteria.orange.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorteria.orange.R;
import com.dorteria.orange.view.xlistview.XListView;

public class NaDaoDialogUtil implements XListView.IXListViewListener {

  private Dialog mDialog;
  private TextView dialog_title;
  private TextView dialog_message;
  private XListView xlistview;
  
  /**
   * These are public so callers can set click listeners. Nothing here makes either button dismiss
   * the dialog.
   */
  public TextView positive;
  public TextView negative;

  public NaDaoDialogUtil(Context context, String title, String message) {
    
    View view = LayoutInflater.from(context).inflate(R.layout.nadao_orange_dialog, null);
    mDialog = new Dialog(context, R.style.dialog);
    mDialog.setContentView(view);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so back never cancels the dialog. Other
        // keys pass through.
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
    
    xlistview = view.findViewById(R.id.nadao_common_dialog_xlistview);
    dialog_title = view.findViewById(R.id.nadao_common_dialog_title);
    dialog_message = view.findViewById(R.id.nadao_common_dialog_message);
    dialog_title.setText(title); 
    dialog_message.setText(message); 
    positive = view.findViewById(R.id.nadao_common_dialog_confirm);
    negative = view.findViewById(R.id.nadao_common_dialog_cancel);
    
  }
  /**
   * This constructor does not look up the list view, so showContentImessage works only on an
   * instance made by the String constructor.
   */
  public NaDaoDialogUtil(Context context, String title, Spanned fromHtml) {
    
    View view = LayoutInflater.from(context).inflate(R.layout.nadao_orange_dialog, null);
    mDialog = new Dialog(context, R.style.dialog);
    mDialog.setContentView(view);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
      }
    });
      
    dialog_title = view.findViewById(R.id.nadao_common_dialog_title);
    dialog_message = view.findViewById(R.id.nadao_common_dialog_message);
    dialog_title.setText(title); 
    dialog_message.setText(fromHtml); 
    positive = view.findViewById(R.id.nadao_common_dialog_confirm);
    negative = view.findViewById(R.id.nadao_common_dialog_cancel);
  }

  public void showContentImessage(View view){
    
    xlistview.setVisibility(View.VISIBLE);
    xlistview.addHeaderView(view);
    xlistview.setPullRefreshEnable(false);
    xlistview.setPullLoadEnable(false);
    // Refresh and load-more are turned off and the callbacks below are empty, so the id 1 has no
    // effect in this class.
    xlistview.setXListViewListener(this, 1);

    xlistview.setAdapter(null);
  }

  public void show() {
    mDialog.show();
  }

  public void dismiss() {
    mDialog.dismiss();
  }
  
  @Override
  public void onRefresh(int id) {
    
  }

  @Override
  public void onLoadMore(int id) {
    
  }

}
