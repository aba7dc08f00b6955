/*
 * A modal loading indicator that shows text in a LoadingLayout, with showDialog and hideDialog
 * toggling the layout and the dialog together.
 */
package com.pellarix.teacher.dialogs;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.views.LoadingLayout;

public class LoadingDialog extends Dialog {

    LoadingLayout loadingLayout;

    public LoadingDialog(String s, @NonNull Context context) {
        super(context,R.style.BaseDialogBase2);
        setContentView(R.layout.layout_loading);

        // The layout's root view is the LoadingLayout itself.
        loadingLayout = findViewById(R.id.rootView);
    }

    public void showDialog(String text){
        // The null check lets the dialog still show if the layout lacks that view.
        if (loadingLayout != null){
            loadingLayout.show(text);
        }
        show();
    }

    public void hideDialog(){
        if (loadingLayout != null){
            loadingLayout.hide();
        }
        hide();
    }

}
