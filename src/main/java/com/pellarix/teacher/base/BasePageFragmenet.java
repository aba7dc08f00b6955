/*
 * Fragment base offering a centred long toast and a refresh() hook with an empty default for
 * subclasses to override.
 */
package com.pellarix.teacher.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class BasePageFragmenet extends Fragment {

    public void toastInCenter(Context comtext, String msg) {
        Toast toast = Toast.makeText(comtext, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    public void refresh() {
    }
}
