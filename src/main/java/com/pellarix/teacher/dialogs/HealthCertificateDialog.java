/*
 * Shows a bottom sheet that collects one health value, plus an image path, and returns both
 * through DialogConfirm.onRetry. healthType chooses the visible input: 2 shows the text input, 3
 * the switch input, 1 the check-box input, and the other two widgets are hidden. Each input's
 * listener copies its current value into the value field. Tapping the certificate row hands its
 * ImageView to onUpload, setPath stores the chosen path, and the update button sends path and
 * value before dismissing.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.widget.CommCheckBoxSelectItemLayout;
import com.pellarix.teacher.widget.CommEditTextInputItemLayout;
import com.pellarix.teacher.widget.CommLogoSelectItemLayout;
import com.pellarix.teacher.widget.CommSwitchSelectItemLayout;

public class HealthCertificateDialog extends Dialog implements View.OnClickListener {
    public String message;
    public DialogConfirm permissionConfirm;

    private CommEditTextInputItemLayout vaccinesType;
    private CommLogoSelectItemLayout certificate;
    private AppCompatTextView updateBtn;
    private CommCheckBoxSelectItemLayout healthCode;
    private CommSwitchSelectItemLayout nucleicAcid;

    /**
     * path stays null until setPath is called; value stays null when healthType is not 1, 2 or 3,
     * since no branch assigns it.
     */
    private String path,value;
    private int healthType;
    public HealthCertificateDialog(Context context, DialogConfirm permissionConfirm, String message, int healthType) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.healthType = healthType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_healthcertificate_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        TextView title = findViewById(R.id.title);
        title.setText(message);

        vaccinesType = findViewById(R.id.vaccines_type);
        certificate = findViewById(R.id.certificate_logo);
        updateBtn = findViewById(R.id.update_btn);
        healthCode = findViewById(R.id.health_code);
        nucleicAcid = findViewById(R.id.nucleic_acid);
        // Each branch fills one widget and sets the other two to GONE, so exactly one input is
        // shown for types 1 to 3; for any other type all three keep their layout visibility and
        // nothing is configured.
        if (healthType == 2) {
            vaccinesType.setDate("疫苗类型：", "请输入", true);
            nucleicAcid.setVisibility(View.GONE);
            healthCode.setVisibility(View.GONE);
            // Read once here so that value is filled even if the user submits without touching the
            // input; the listener below refreshes it on each change.
            value = vaccinesType.getValue();
            vaccinesType.setOnItemClikListener(new CommEditTextInputItemLayout.OnItemClikListener() {
                @Override
                public void onItem(int index) {
                    value = vaccinesType.getValue();
                }
            });
        } else if (healthType == 3) {
            nucleicAcid.setDate("核酸结果：", "阴性", "阳性", true, true);
            vaccinesType.setVisibility(View.GONE);
            healthCode.setVisibility(View.GONE);
            value = nucleicAcid.getValue();
            nucleicAcid.setOnItemClikListener(new CommSwitchSelectItemLayout.OnItemClikListener() {
                @Override
                public void onItem(int index) {
                    value = nucleicAcid.getValue();
                }
            });
        } else if (healthType == 1) {
            healthCode.setDate("健康码状态：","绿码", "黄码", "红码", true, true);
            nucleicAcid.setVisibility(View.GONE);
            vaccinesType.setVisibility(View.GONE);
            value = healthCode.getValue();
            healthCode.setOnItemClikListener(new CommCheckBoxSelectItemLayout.OnItemClikListener() {
                @Override
                public void onItem(int index) {
                    value = healthCode.getValue();
                }
            });
        }
        certificate.setDate("上传凭证：", false);
        // The dialog doesn't pick the image itself: it passes the row's ImageView to the caller
        // through onUpload.
        certificate.setOnItemClikListener(new CommLogoSelectItemLayout.OnItemClikListener() {
            @Override
            public void onItem() {
                if (permissionConfirm != null) {
                    permissionConfirm.onUpload(certificate.getImageView());
                }
            }
        });

        setCancelable(true);
        updateBtn.setOnClickListener(this);

    }

    /**
     * updateBtn is assigned only in onCreate, so this must be called after the dialog has been
     * shown; calling it earlier throws a NullPointerException.
     */
    public void setPath(String path) {
        this.path = path;
        // Marks the update button as selected once a path is known.
        updateBtn.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Sends the latest path and value, either of which may be null, then closes the dialog
            // whether or not a callback is set.
            case R.id.update_btn:
                if (permissionConfirm != null) {
                    permissionConfirm.onRetry(path, value);
                }
                dismiss();
                break;
        }
    }

    public interface DialogConfirm {
        public void onRetry(String path,String value);
        public void onUpload(ImageView mLogoIv);
    }
}
