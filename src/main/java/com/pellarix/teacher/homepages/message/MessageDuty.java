/*
 * Lists duty entries in a vertical RecyclerView and returns the one the user taps. The data source
 * depends on the "type" extra, and a dialog can append new entries to the adapter. Tapping any
 * entry stores its name and exits through onBackPressed, which sends the name back under DUTY_NAME
 * with RESULT_OK.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.message.adapter.DutyAdapter;
import com.pellarix.teacher.homepages.message.beans.DutyBean;
import com.pellarix.teacher.homepages.message.dialog.AddDutyDialog;

import java.util.List;

public class MessageDuty extends BaseActivity {
	public static final String DUTY_NAME = "duty_names";
	/**
	 * Duty chosen in the list. While it is null or empty, leaving the screen sets no result.
	 */
	private String mDuty;
	private View mAddDuty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_duty);
		int type = getIntent().getIntExtra("type", 0);
		RecyclerView recyclerView = findViewById(R.id.dutys);
		final DutyAdapter adapter = new DutyAdapter(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		List<DutyBean> datas;
		// A type of 1 selects DutyBean.test2(). Any other value, including the default 0, selects
		// DutyBean.test().
		if (type == 1) {
			datas = DutyBean.test2();
		} else {
			datas = DutyBean.test();
		}
		adapter.setDutyClickListener(new DutyAdapter.DutyClickListener() {
			@Override
			public void ondutyClick(String duty) {
				mDuty = duty;
				onBackPressed();
			}
		});
		adapter.setData(datas);
		mAddDuty = findViewById(R.id.add_duty);
		mAddDuty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AddDutyDialog(MessageDuty.this, new AddDutyDialog.AddDutyListener() {
					@Override
					public void onNewDutyAdd(String newDuty) {
						// Entries added from the dialog get a fixed icon. They exist only in this
						// adapter's list and are returned only if the user then taps them.
						adapter.addData(new DutyBean(newDuty,R.drawable.dynamic_share_wrchat));
					}
				}).show();
			}
		});
		((TextView)findViewById(R.id.title_center)).setText("彩虹1班的同学");
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Only a non-empty choice is returned. Backing out without a tap leaves the result as it
		// was, which by default is cancelled.
		if (!TextUtils.isEmpty(mDuty)) {
			Intent intent = new Intent();
			intent.putExtra(DUTY_NAME,mDuty);
			setResult(RESULT_OK,intent);
		}
		super.onBackPressed();
	}

	@Override
	public void initAfterConfig() {

	}
}
