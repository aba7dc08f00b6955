/*
 * Declares an activity whose initAfterConfig hook does nothing.
 */
package com.pellarix.teacher.homepages.mine;

import com.pellarix.teacher.homepages.BaseActivity;

public class MineHelpActivity extends BaseActivity {
    @Override
    public void initAfterConfig() {

    }
}
