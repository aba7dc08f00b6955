/*
 * Builds a centered dialog that lays out a list of text labels in a three-column grid under a
 * title, with a save button that reports back through PermissionConfirm. The constructor copies
 * the labels into mData, and onCreate sizes the window from the system display metrics before
 * handing mData to an EvaluationDimensionAdapter. Pressing save calls onRetry and then dismisses.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.EvaluationDimensionAdapter;
import com.pellarix.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationDimensionDialog extends Dialog implements View.OnClickListener {
    public String message;
    public PermissionConfirm permissionConfirm;
    private RecyclerView recyclerView;
    private EvaluationDimensionAdapter adapter;
    /**
     * Own copy of the caller's labels, filled in the constructor; the adapter reads from this
     * list, not from the caller's.
     */
    List<String> mData = new ArrayList<>();

    public EvaluationDimensionDialog(Context context, PermissionConfirm permissionConfirm, String message, List<String> data) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        // addAll copies the element references into this list, so later changes to the caller's
        // list don't reach the grid; a null data list throws here.
        mData.addAll(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation_dimension_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The width is the full screen width minus the pixel value DensityUtils.dp2px returns for
        // 66.
        layoutParams.width =  width - DensityUtils.dp2px(getContext(),66);
        // The 3.0 forces floating-point division: on a 2400 px tall screen this gives 2400 * 3.0 /
        // 5 = 1440.0, cast to 1440, while integer 3 / 5 would be 0.
        layoutParams.height =(int) (height * 3.0 /5);
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        recyclerView = findViewById(R.id.recyclerView);

        TextView title = findViewById(R.id.title);
        title.setText(message);
        findViewById(R.id.save_btn).setOnClickListener(this);
        setCancelable(true);

        adapter = new EvaluationDimensionAdapter(getContext());

        // Three labels per row; eight labels, for example, fill rows of 3, 3 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setData(mData);
        adapter.setOnItemClickListener(new EvaluationDimensionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String dimensoin) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The callback runs before dismiss; with a null permissionConfirm the dialog just
            // closes.
            case R.id.save_btn:
                if (permissionConfirm != null) {
                    permissionConfirm.onRetry();
                }
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        public void onRetry();
    }
}
