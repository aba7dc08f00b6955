/*
 * Shows the about page. It applies one colour to both theme colours, inflates the layout, makes
 * the back control finish the activity and writes a fixed version label.
 */
package com.pellarix.teacher.homepages.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;

public class MineAboutActivity extends BaseActivity {

    @Override
    public void initAfterConfig() {
        // Both inherited theme colour fields get the same colorPrimary2 resource.
        this.colorPrimary = this.getResources().getColor(R.color.colorPrimary2);
        this.colorPrimaryDark = this.getResources().getColor(R.color.colorPrimary2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_about_us);
        findViewById(R.id.mine_about_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineAboutActivity.this.finish();
                    }
                }
        );

        TextView version = (TextView) findViewById(R.id.version);
        // The label is a literal string, not read from the installed package's version.
        version.setText("Version1.0.0");
    }


}
