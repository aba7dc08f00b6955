/*
 * Shows a centered dialog that lays out a copy of a string list in a three-column grid through
 * YelpInDimensionAdapter. onCreate sizes the window from the system display metrics, sets the
 * title and attaches the adapter. The cancel view is the one click handler, and it only dismisses.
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
import com.pellarix.teacher.adapter.YelpInDimensionAdapter;
import com.pellarix.teacher.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class YelpDimensionDialog extends Dialog implements View.OnClickListener {
    public String message;
    public PermissionConfirm permissionConfirm;
    private RecyclerView recyclerView;
    private YelpInDimensionAdapter adapter;
    List<String> mData = new ArrayList<>();

    public YelpDimensionDialog(Context context, PermissionConfirm permissionConfirm, String message, List<String> data) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        // addAll copies the element references into the dialog's own list, so later changes to the
        // caller's list don't reach the grid; a null data list throws here.
        mData.addAll(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yelp_dimension_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        // The full screen width minus the pixel value DensityUtils.dp2px returns for 60.
        layoutParams.width =  width - DensityUtils.dp2px(getContext(),60);
        // Integer half of the screen height: 2400 px gives 1200, and an odd 2341 gives 1170.
        layoutParams.height = height/2;
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);
        recyclerView = findViewById(R.id.recyclerView);

        TextView title = findViewById(R.id.title);
        title.setText(message);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCancelable(true);

        adapter = new YelpInDimensionAdapter(getContext());

        // Three items per row; seven items fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setData(mData);
        adapter.setOnItemClickListener(new YelpInDimensionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, String dimenstion) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing here calls no callback, and the back key also closes the dialog because it
            // is cancelable.
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    public interface PermissionConfirm {
        public void onRetry();
    }
}
