/*
 * Lets the user pick one of three permission levels and returns the choice to the calling
 * activity. Each of the three rows calls check with its own label, which puts the label into a
 * "title" extra, sets result code RESULT_TEANCHER_QUANXIAN and finishes. The back icon finishes
 * without setting any result.
 */
package com.pellarix.teacher.homepages.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;

public class TeacherQuanxianActivity extends BaseActivity {

    /**
     * Passed to setResult in place of RESULT_OK, so a caller checking resultCode sees 101 for a
     * choice.
     */
    public static final int RESULT_TEANCHER_QUANXIAN = 101;

    LinearLayout ll_guanliyuan;
    LinearLayout ll_kefabu;
    LinearLayout ll_jinchakan;

    AppCompatImageView iv_fanhui;

    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_quanxian);

        iv_fanhui = (AppCompatImageView) findViewById(R.id.iv_fanhui);

        ll_guanliyuan = (LinearLayout) findViewById(R.id.ll_guanliyuan);
        ll_kefabu = (LinearLayout) findViewById(R.id.ll_kefabu);
        ll_jinchakan = (LinearLayout) findViewById(R.id.ll_jinchakan);

        ll_guanliyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check("管理员");
            }
        });

        ll_kefabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check("可发布");
            }
        });

        ll_jinchakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check("仅查看");
            }
        });

        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The three titles match the labels TeacherListActivity shows for the ADMIN, PUBLISH and VIEW
     * roles. The ROOT label is not offered here.
     */
    public void check(String title){
        Intent intent = new Intent();
        intent.putExtra("title", title);
        this.setResult(RESULT_TEANCHER_QUANXIAN,intent);
        finish();
    }
}
