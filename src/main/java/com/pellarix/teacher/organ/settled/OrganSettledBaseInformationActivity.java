/*
 * Handles the first step of an organization application: the contact name, contact number and
 * organization name. The next button is enabled only while all three inputs are non-empty. Each of
 * the three text watchers checks its own text and the other two fields. On tap, the values are
 * written into the OrganApplyListBean held by OrganTempSingleton, and
 * OrganCompleteSettleInformationActivity is opened; that screen reads the same bean. Contact and
 * organization names are prefilled from the bean when it exists.
 */
package com.pellarix.teacher.organ.settled;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseGainImageActivity;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.utils.LogUtil;
import com.pellarix.teacher.utils.singe.OrganTempSingleton;

public class OrganSettledBaseInformationActivity extends BaseGainImageActivity {

    private EditText inputTeacherName;
    private EditText inputIdcard;
    private EditText inputOrganName;
    private AppCompatTextView nextBtn;

    private OrganApplyListBean organApplyBean;

    @Override
    public void initAfterConfig() {
        colorPrimary = this.getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = this.getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organ_settled_base_information);
        // Listeners are attached before initData, so the prefill in initData runs the watchers.
        // The contact number is never prefilled, so the button stays disabled until the user types
        // one.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        nextBtn = (AppCompatTextView) findViewById(R.id.next_btn);
        // The button starts disabled; only the watchers turn it on.
        nextBtn.setSelected(false);
        nextBtn.setEnabled(false);
        inputTeacherName = (EditText) findViewById(R.id.input_contacts);
        inputIdcard = (EditText) findViewById(R.id.input_contact_num);
        inputOrganName = (EditText) findViewById(R.id.input_organ_name);
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three inputs go into the singleton bean, which the next screen reads.
                organApplyBean.setMasterName(inputTeacherName.getText().toString());
                // The field named inputIdcard is bound to input_contact_num, and its text is
                // stored as the mobile.
                organApplyBean.setMobile(inputIdcard.getText().toString());
                organApplyBean.setName(inputOrganName.getText().toString());
                Intent intent = new Intent(OrganSettledBaseInformationActivity.this, OrganCompleteSettleInformationActivity.class);
                startActivity(intent);
            }
        });
        inputTeacherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Here editable is this field's own text. For example, name "A", number "" and
                // organization "B" leave the button disabled. Typing into the number field runs
                // that field's watcher, which then enables the button.
                if(inputIdcard.getText().toString().length()>0&&inputOrganName.getText().toString().length()>0&&editable.toString().length()>0) {
                    nextBtn.setEnabled(true);
                    nextBtn.setSelected(true);
                }else{
                    nextBtn.setEnabled(false);
                    nextBtn.setSelected(false);
                }
            }
        });
        inputIdcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(inputOrganName.getText().toString().length()>0&&inputTeacherName.getText().toString().length()>0&&editable.toString().length()>0) {
                    nextBtn.setEnabled(true);
                    nextBtn.setSelected(true);
                }else{
                    nextBtn.setEnabled(false);
                    nextBtn.setSelected(false);
                }
            }
        });
        inputOrganName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(inputTeacherName.getText().toString().length()>0&&inputIdcard.getText().toString().length()>0&&editable.toString().length()>0) {
                    nextBtn.setEnabled(true);
                    nextBtn.setSelected(true);
                }else{
                    nextBtn.setEnabled(false);
                    nextBtn.setSelected(false);
                }
            }
        });
    }

    private void initData() {
        ((TextView) findViewById(R.id.title_center)).setText("基础信息");
        // The bean may be null. When it is not, orgType must be non-null, because the log reads
        // its size. The click handler writes into the bean without a null check.
        organApplyBean = OrganTempSingleton.getInstance().getmOrganApplyListBean();
        if(organApplyBean!=null){
            LogUtil.i("double","pww===tt==m===readyMaterial=====currentOrganApplyBean.masterName===size==="+organApplyBean.orgType.size());
        }else{
            LogUtil.i("double","pww===tt==m===readyMaterial=====currentOrganApplyBean.masterName====null==");
        }

        if (organApplyBean != null) {
            // Only the two name fields are refilled, so returning to this screen keeps the names
            // typed earlier.
            inputTeacherName.setText(organApplyBean.masterName);
            inputOrganName.setText(organApplyBean.getName());
        }
    }
}
