/*
 * Shows an update prompt from a layout the caller supplies, and exposes its text views as public
 * fields that callers fill after showing. One variant centres the dialog at a fixed share of the
 * window width. The other docks it at the bottom, stretched horizontally, with the
 * showDialogFromBottom animation.
 */
package com.pellarix.teacher.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class VlockerUpdateDialog extends Dialog {
    private int which = 0 ;
    private Window window=null;
    private Context context;
    /**
     * Width factor for the centred variant: a window width of 700 gives (int)(700 * 6/7) = 600.
     */
    private float rateW = 6f /7f;
    public TextView titleText;
    public TextView titleVer;
    public TextView contentText;
    public TextView contentTextD;
    public TextView cancel;
    public TextView sureBtn;
    public ImageView imageView;
    public VlockerUpdateDialog(Context context) {
        super(context);
        this.context=context;
        this.which = this.which ;
    }
    public VlockerUpdateDialog(Context context, int theme) {
        super(context,theme);
        this.context=context;
    }

    /**
     * Content is set before the views are looked up, since findViewById searches the inflated
     * layout. Any id the layout lacks leaves its field null.
     */
    public void showDialog(int resId,int which,int rStr){
        setContentView(resId);
        Window dialogWindow = this.getWindow();
        dialogWindow.addFlags(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        // Width is a fixed share of the screen width, height wraps the content
        dialogWindow.setLayout((int) (DimenUtils.getWindowWidth() * rateW), android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        cancel = (TextView) findViewById(R.id.cancel);
        sureBtn  = (TextView) findViewById(R.id.new_sure_btn);
        titleText = (TextView) findViewById(R.id.dialog_title);
        titleVer=(TextView) findViewById(R.id.dialog_title_ver);
        contentText = (TextView) findViewById(R.id.dialog_content);
        show();
    }

    public void showDialog(int resId){
        Window dialogWindow = this.getWindow();
        dialogWindow.addFlags(Window.FEATURE_NO_TITLE);



        dialogWindow.setGravity(Gravity.BOTTOM|Gravity.FILL_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.showDialogFromBottom);


        // The cancel and version views are not bound here, so those fields keep whatever they held
        // before.
        setContentView(resId);
        sureBtn  = (TextView) findViewById(R.id.new_sure_btn);
        titleText = (TextView) findViewById(R.id.dialog_title);
        contentText = (TextView) findViewById(R.id.dialog_content);
        show();
    }
}
