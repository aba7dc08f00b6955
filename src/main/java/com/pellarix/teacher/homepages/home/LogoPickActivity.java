/*
 * Lets the user choose a logo image and hands its file path back to the caller. The screen opens
 * an album picker as soon as it starts, and also offers camera capture and a five-column grid of
 * preset drawable resources. Picker results arrive in onActivityResult. A tapped preset is decoded
 * and saved to a file by LogoPickAdapter, then passed back through the OnItemClickListem callback.
 * Both routes set the same result code and "cropImagePath" extra, then finish.
 */
package com.pellarix.teacher.homepages.home;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.util.ExFileUtil;
import com.pellarix.teacher.utils.ImageSelectUtils;
import com.yanzhenjie.permission.Action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogoPickActivity extends BaseActivity {
    AppCompatImageView iv_fanhui;
    @Override
    public void initAfterConfig() {
        // Both inherited colour fields get the same colorPrimary2 value, so this screen's primary
        // and dark colours match.
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }
    RecyclerView mRecyclerView;
    LogoPickAdapter logoPickAdapter = null;
    LinearLayout ll_take_picture, ll_pick_from_album;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_pick);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        ll_take_picture = findViewById(R.id.ll_take_picture);
        ll_pick_from_album = findViewById(R.id.ll_pick_from_album);
        iv_fanhui = findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_take_picture.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tickPicture();
            }
        });
        ll_pick_from_album.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic();
            }
        });
        // Five columns per row, so the ten preset entries below fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 5);
        mRecyclerView.setLayoutManager(manager);
        // The tap callback returns a saved logo path with the same result code and "cropImagePath"
        // extra that onActivityResult uses for a picked photo, so the caller reads both routes the
        // same way.
        logoPickAdapter = new LogoPickAdapter(new SchoolOfficeActivity.OnItemClickListem() {
            @Override
            public void click(String path) {
                Intent intent = new Intent();
                intent.putExtra("cropImagePath",path);
                setResult(REQUEST_CODE_CAPTURE_COMPLE,intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(logoPickAdapter);
        // Ten entries of one mipmap resource id; the adapter loads each id with Glide and decodes
        // it again when it is tapped.
        List<Integer> logos = new ArrayList<Integer>(){
            {
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
                add(R.mipmap.logo);
            }};
        logoPickAdapter.setData(logos);
        // The album picker opens right away on start; the preset grid is what stays visible if the
        // user cancels it.
        selectPic();
    }

    /**
     * Opens the album picker from the Action handed to BaseActivity.requestPermission together
     * with the two storage permissions.
     */
    private void selectPic() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imageSelectPick(LogoPickActivity.this, 1, 1);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * Works like selectPic but launches ImageSelectUtils.imagePick and also asks for the camera
     * permission.
     */
    private void tickPicture() {
        requestPermission(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ImageSelectUtils.imagePick(LogoPickActivity.this);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * A result code, not a request code: both return paths finish with setResult(1004, ...)
     * instead of RESULT_OK, so the caller must compare the result code with this constant before
     * reading "cropImagePath".
     */
    public static final int REQUEST_CODE_CAPTURE_COMPLE = 1004;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // request code used by the picture selector
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : result){
                        // getCompressPath is used, so the returned path points at the picker's
                        // compressed copy rather than the original media file.
                        String path = media.getCompressPath();
                        Intent intent = new Intent();
                        intent.putExtra("cropImagePath",path);
                        setResult(REQUEST_CODE_CAPTURE_COMPLE,intent);
                        finish();
                    }

                    break;
            }
        }else if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            // Only a result other than the picker's closes the screen; a cancelled picker leaves
            // the user on the preset logos.
            finish();
        }
    }

    /**
     * Holds the single image view of one layout_logo_pick_item cell.
     */
    public static class PickViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iv_icon;
        public PickViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }

    }
    public static class LogoPickAdapter extends RecyclerView.Adapter<PickViewHolder> {
        List<Integer> data = new ArrayList<>();
        SchoolOfficeActivity.OnItemClickListem onItemClickListem;
        public LogoPickAdapter(SchoolOfficeActivity.OnItemClickListem onItemClickListem) {
            this.onItemClickListem = onItemClickListem;
        }

        /**
         * Clears the adapter's own list before copying, so each call replaces the old entries, and
         * later changes to the caller's list have no effect until setData runs again.
         */
        public void setData(List<Integer> data){
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
        @Override
        public PickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PickViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_logo_pick_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PickViewHolder holder, int position) {
            Integer uri = data.get(position);
            // Loading with the application context keeps the Glide request independent of the
            // hosting activity's lifecycle; centerCrop fills the cell.
            Glide.with(holder.iv_icon.getContext().getApplicationContext())
                    .load(uri)
                    .apply(new RequestOptions().centerCrop())
                    .into(holder.iv_icon);
            // On tap the resource id is decoded again, and only a BitmapDrawable is written out
            // through ExFileUtil.saveBitmap. Only a non-null saved path reaches the listener; any
            // other drawable type, a null path or an IOException leaves the screen open with no
            // result.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Resources resources = v.getResources();
                    Drawable drawable = resources.getDrawable(uri);
                    if (drawable != null){
                        if (drawable instanceof BitmapDrawable){
                            BitmapDrawable bd = (BitmapDrawable) drawable;
                            try {
                                String temp = ExFileUtil.saveBitmap(bd.getBitmap());
                                if (temp != null){
                                    onItemClickListem.click(temp);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
