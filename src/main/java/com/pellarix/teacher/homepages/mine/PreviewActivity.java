/*
 * Shows the image paths from the "pre_image" string list in a swipeable pager, opening at
 * "pre_position" and keeping an "n/total" counter in step with the page. Delete returns the
 * current page index under "current_positton" with result code 22. Back closes without a result.
 */
package com.pellarix.teacher.homepages.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.mine.adapter.PreviewAdapter;

import java.util.List;

public class PreviewActivity extends BaseActivity {
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_preview_layout);
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);
        ImageView backView = (ImageView)findViewById(R.id.back);
        ImageView deleteView = (ImageView) findViewById(R.id.delete);
        TextView mCurrentView = (TextView)findViewById(R.id.current_image);
        final List<String> mFiles = getIntent().getStringArrayListExtra("pre_image");
        // A missing position opens the first image.
        int position = getIntent().getIntExtra("pre_position", 0);
        // The list extra is dereferenced here, so the caller must always supply "pre_image".
        Log.v("mine_log", "size = "+mFiles.size());
        for(String file: mFiles){
            Log.v("mine_log", "file = "+file);
        }
        PreviewAdapter mDemoSlide = new PreviewAdapter(this, mFiles);
        mPager.setAdapter(mDemoSlide);

        // position+1 is added as ints before string concatenation, giving a 1-based counter:
        // position 0 of 3 images shows "1/3".
        mCurrentView.setText(position+1+"/"+mFiles.size());
        mPager.setCurrentItem(position);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same 1-based rule for every page selected by swiping.
                mCurrentView.setText(position+1+"/"+mFiles.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("current_positton", mPager.getCurrentItem());
                // The result code is 22 rather than RESULT_OK, so the caller must check for 22 to
                // know which image to remove.
                setResult(22, intent);
                finish();

            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives RESULT_CANCELED and removes nothing.
                PreviewActivity.this.finish();
            }
        });

    }
}
