/*
 * Shows a bottom dialog with a five-column image grid backed by GalleryImageGrridAdapter and a
 * limit imageSize passed to the adapter. The grid starts with one empty GalleryImageBean. When an
 * item is removed from a grid the adapter reports as full, a fresh empty bean is appended. The add
 * button calls PermissionConfirm.onRetry and dismisses; cancel only dismisses.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.GalleryImageGrridAdapter;
import com.pellarix.teacher.entity.GalleryImageBean;

import java.util.ArrayList;
import java.util.List;

public class UploadMultiImageDialog extends Dialog implements View.OnClickListener {
    public String message;
    public PermissionConfirm permissionConfirm;
    private RecyclerView recyclerView;
    private GalleryImageGrridAdapter adapter;

    /**
     * Passed to the adapter with the initial data; the dialog itself doesn't read it again.
     */
    private int imageSize;

    public UploadMultiImageDialog(Context context, PermissionConfirm permissionConfirm, String message, int imageSize) {
        super(context, R.style.NicknameDialogStyle);
        this.permissionConfirm = permissionConfirm;
        this.message = message;
        this.imageSize = imageSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_multi_image_layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        recyclerView = findViewById(R.id.recyclerView);

        TextView title = findViewById(R.id.title);
        title.setText(message);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.add_btn).setOnClickListener(this);
        setCancelable(true);

        adapter = new GalleryImageGrridAdapter(getContext());

        // Five cells per row, so a seventh item starts a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        // The grid begins with a single empty bean, with no file set, rather than an empty list.
        List<GalleryImageBean> mData = new ArrayList<>();
        mData.add(new GalleryImageBean());
        adapter.setData(mData, imageSize);
        adapter.setOnItemClickListener(new GalleryImageGrridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GalleryImageBean item) {
                TextUtils.isEmpty(item.filePath);
            }

            @Override
            public void onRemoveItem(GalleryImageBean item) {
                // isFull is read before removeItem because removing an item changes the adapter's
                // state; checking afterwards would see the post-removal state.
                boolean full = adapter.isFull();
                adapter.removeItem(item);
                // Only when the grid was full before removal is an empty bean appended through
                // addDate.
                if (full) {
                    List<GalleryImageBean> mData = new ArrayList<>();
                    mData.add(new GalleryImageBean());
                    adapter.addDate(mData);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // The callback runs before dismiss, and no grid content is passed to it.
            case R.id.add_btn:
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
