/*
 * Lets the user pick one of three class permission levels. Each row stores its own label in
 * permission and leaves through onBackPressed, which returns that label under CLASS_PERMISSION
 * with RESULT_OK.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;

public class MessageClassPermission extends BaseActivity {
	public static final String CLASS_PERMISSION = "class_permission";
	/**
	 * Null until a row is tapped, and it stays null when the user simply backs out.
	 */
	String permission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_school_permission);
		((TextView)findViewById(R.id.title_center)).setText("班级权限");
		setListener();
	}

	private void setListener() {
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		findViewById(R.id.browse_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				permission = "仅查看";
				setBackResult();
			}
		});
		findViewById(R.id.publish_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				permission = "可发布";
				setBackResult();
			}
		});
		findViewById(R.id.creator_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				permission = "管理员";
				setBackResult();
			}
		});
	}

	/**
	 * Goes through onBackPressed so that a tap and the back key share one exit path.
	 */
	private void setBackResult() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A result is set only when a level was chosen. Leaving without a choice keeps the
		// activity's default result, which is cancelled unless something set it earlier.
		if (!TextUtils.isEmpty(permission)) {
			Intent intent = new Intent();
			intent.putExtra(CLASS_PERMISSION,permission);
			setResult(RESULT_OK,intent);
		}
		super.onBackPressed();
	}

	@Override
	public void initAfterConfig() {

	}
}
