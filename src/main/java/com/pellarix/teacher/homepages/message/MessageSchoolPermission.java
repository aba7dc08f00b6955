/*
 * Lets the user pick one of three organization permission labels and hands it back to the screen
 * that started this one. Each option row stores its label in permission and then leaves through
 * onBackPressed, which attaches the label under SCHOOL_PERMISSION with RESULT_OK before closing.
 * Leaving through the back icon or the system back key without a pick closes without setting a
 * result here.
 */
package com.pellarix.teacher.homepages.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;

public class MessageSchoolPermission extends BaseActivity{
    /**
     * Result extra key; MessageTeacherToClass reads the same literal "school_permission" in its
     * onActivityResult.
     */
    public static final String SCHOOL_PERMISSION = "school_permission";
    /**
     * Null until a row is tapped, so it doubles as the flag for whether a choice was made.
     */
    String permission;
    @Override
    public void initAfterConfig() {
        colorPrimary= getResources().getColor(R.color.colorPrimary2);//主题色
        colorPrimaryDark=getResources().getColor(R.color.colorPrimary2);//深色主题色

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_school_permission);

        TextView textView = findViewById(R.id.title_center);
        textView.setText("机构权限");
        setListener();
    }

    private void setListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.browse_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission="仅查看";
                setBackResult();
            }
        });
        findViewById(R.id.publish_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission="可发布";
                setBackResult();
            }
        });
        findViewById(R.id.creator_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permission="管理员";
                setBackResult();
            }
        });
    }

    /**
     * Closing goes through onBackPressed so the result is attached in one place for every exit
     * path.
     */
    private void setBackResult() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only a picked label produces RESULT_OK; with nothing picked the caller's
        // onActivityResult sees no data and keeps its current text.
        if(!TextUtils.isEmpty(permission)){
            Intent intent = new Intent();
            intent.putExtra(SCHOOL_PERMISSION,permission);
            setResult(Activity.RESULT_OK,intent);
        }
        super.onBackPressed();
    }
}
