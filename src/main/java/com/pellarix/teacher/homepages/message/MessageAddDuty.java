/*
 * Shows one text field. Its save button returns the typed text to the caller under the "new_duty"
 * extra and closes the screen.
 */
package com.pellarix.teacher.homepages.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;

public class MessageAddDuty extends BaseActivity {
	private View mSave;
	private EditText mNewDuty;

	@Override
	public void initAfterConfig() {
			colorPrimary = getResources().getColor(R.color.colorPrimary2);
			colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_add_duty);
		mSave = findViewById(R.id.save);
		mNewDuty = findViewById(R.id.new_duty);
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				String duty = mNewDuty.getText().toString();
				intent.putExtra("new_duty", duty);
				// The result code is the literal 10, not RESULT_OK, so a caller must test for 10.
				// Empty text is returned as well, and back press sets no result.
				setResult(10, intent);
				finish();
			}
		});
	}
}
