/*
 * Collects a feedback description, a contact string and picked images, then posts them with device
 * details and the image files from a background task. Each picked image is downscaled, saved as a
 * JPEG copy in the cache directory and tracked by path in mImageUrls. updateImageLayout rebuilds
 * the thumbnail strip from that list after every add or removal, and onDestroy deletes the listed
 * copies. Submitting checks both fields and asks for the phone-state permission. It then queues a
 * 39-second timeout on mHandler and shows the spinner until onHandleFeedbackResult reads the
 * server's JSON code.
 */
package com.pellarix.teacher.homepages.mine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BaseActivity;
import com.pellarix.teacher.homepages.mine.feedback.AsyncTaskCallBack;
import com.pellarix.teacher.homepages.mine.feedback.AsyncTaskUtil;
import com.pellarix.teacher.homepages.mine.feedback.Commons;
import com.pellarix.teacher.homepages.mine.feedback.FormFile;
import com.yanzhenjie.permission.Action;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFeedbackActivity extends BaseActivity {
    /**
     * Largest shorter side, in pixels, that getResizedBitmap lets a thumbnail keep; larger images
     * are decoded at a higher sample size until they fit.
     */
    private static final int SHOW_IMAGE_LIMIT_WIDTH = 200;
    /**
     * The same limit applied to the cached copy that is later uploaded, so an uploaded image's
     * shorter side ends at 600 px or less.
     */
    private static final int UPLOAD_IMAGE_LIMIT_WIDTH = 600;


    /**
     * Prefix for the temp files that createTempFile makes in the cache directory.
     */
    private static final String TMP_SAVE_FEEDBACK_IMAGE_FILE_NAME = "cm_feedback_tmp";
    /**
     * what value of the timeout message: startCommit queues it and onHandleFeedbackResult removes
     * it.
     */
    private static final int MSG_UPLOAD_OUT_OF_TIME = 0;
    /**
     * Absolute paths of the cached JPEG copies, in strip order. The same list is handed to the
     * preview screen and to the upload, and its files are deleted in onDestroy.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();

    private EditText mEditContent;
    private EditText mEditContact;
    private Button mFeedback;
    private LinearLayout mImageLayout;
    private TextView mCount;
    private ProgressBar mProgress;
    /**
     * Only the commit button is routed here; any other id falls through unhandled.
     */
    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_commit:
                    confirm();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up every view, attaches the listeners and draws the first strip. Later methods rely on
     * the fields set here, so it must run after setContentView.
     */
    private void initView() {
        mCount = (TextView) findViewById(R.id.edit_desc_count);
        // The keyboard is hidden before finishing, so it does not stay on screen over the previous
        // activity.
        findViewById(R.id.tool_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditContent != null) {
                    mEditContent.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
                }
                finish();
            }
        });
        mFeedback = (Button) findViewById(R.id.btn_commit);
        mEditContent = (EditText) findViewById(R.id.edit_des);
        mEditContact = (EditText) findViewById(R.id.contact);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mImageLayout = (LinearLayout) this.findViewById(R.id.image_layout);
        mFeedback.setOnClickListener(mOnclickListener);
        updateImageLayout();
        // Dims the commit button's text while the description is empty and shows the current
        // length against 500, e.g. "12/500". This listener only shows the count; it does not cap
        // the input.
        mEditContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mEditContent.getEditableText().toString())) {
                    mFeedback.setTextColor(getResources().getColor(R.color.v2_setting_alph127_white));
                } else {
                    mFeedback.setTextColor(getResources().getColor(R.color.white));
                }
                mCount.setText(mEditContent.getText().length() + "/500");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus and the keyboard are requested 250 ms later rather than at once, so the request
        // comes after the view has been attached and laid out.
        mEditContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEditContent.setFocusable(true);
                mEditContent.setFocusableInTouchMode(true);
                mEditContent.requestFocus();
                showSoftInput(mEditContent);
            }
        }, 250);
    }

    private void updateImageLayout() {
        // The thumbnail side is 50 dp converted with the system density: 2.0 gives 100 px, and
        // addChooseFeedImage uses a fifth of it, 20 px, as the right margin.
        final int newScale = (int) (50 * Resources.getSystem().getDisplayMetrics().density);
        mImageLayout.removeAllViews();
        // No images shows only the add button. One to three show the thumbnails first and the add
        // button last. Four or more show only the first four thumbnails and no add button, so no
        // further pick can start from the strip.
        if (mImageUrls.isEmpty()) {
            addChooseImage(newScale);
        } else {
            if (mImageUrls.size() < 4) {
                for (int i = 0; i < mImageUrls.size(); i++) {
                    addChooseFeedImage(newScale, i);
                }
                addChooseImage(newScale);
            } else {
                for (int i = 0; i < 4; i++) {
                    addChooseFeedImage(newScale, i);
                }
            }
        }
    }

    /**
     * The view index of each thumbnail equals its index in mImageUrls, because thumbnails are
     * added in list order before the add button. onActivityResult redraws the strip after a
     * removal so each thumbnail's position stays current.
     */
    private void addChooseFeedImage(int newScale, final int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newScale, newScale);
        ImageView imageView = new ImageView(this);
        params.rightMargin = newScale / 5;
        FileInputStream in = null;
        try {
            in = new FileInputStream(mImageUrls.get(position));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decoded at the 200 px limit, so the thumbnail bitmap stays small even though the cached
        // copy may be up to 600 px.
        imageView.setImageBitmap(getResizedBitmap(in, SHOW_IMAGE_LIMIT_WIDTH));
        imageView.setScaleType(ScaleType.CENTER_CROP);
        imageView.setLayoutParams(params);
        mImageLayout.addView(imageView);
        // A tap opens the preview with the full path list and this thumbnail's index under request
        // code 2; the preview's answer comes back through onActivityResult.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineFeedbackActivity.this, PreviewActivity.class);
                Log.v("MineFeedback", "size = " + mImageUrls.size());
                intent.putStringArrayListExtra("pre_image", mImageUrls);
                intent.putExtra("pre_position", position);
                startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Adds the add button as the strip's last child. A tap hides the keyboard and opens a content
     * picker for any image type under request code 1, and onActivityResult saves whatever it
     * returns.
     */
    private void addChooseImage(int newScale) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newScale, newScale);
        ImageView chooseImage = new ImageView(this);
        chooseImage.setImageResource(R.mipmap.btn_picture);
        chooseImage.setScaleType(ScaleType.CENTER_CROP);
        chooseImage.setLayoutParams(params);
        mImageLayout.addView(chooseImage);
        chooseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Forces the keyboard open for the given view and returns the input manager's answer on
     * whether it was shown.
     */
    public boolean showSoftInput(View et) {
        InputMethodManager inputManager =
                (InputMethodManager) et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hides the keyboard in two steps. The first clears the description field's focus and hides
     * the keyboard for its window. The second, when the input manager is active, hides it for
     * whichever view holds focus now, which covers typing in the contact field.
     */
    public void hideInput() {
        if (mEditContent != null) {
            mEditContent.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            View localView = getCurrentFocus();
            if (localView != null && localView.getWindowToken() != null) {
                IBinder windowToken = localView.getWindowToken();
                manager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, since window
        // features cannot be requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_feedback);
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes each cached copy when the screen ends, whether or not the feedback was sent.
        // Only paths still held in mImageUrls are deleted here.
        if (mImageUrls.isEmpty()) {
            return;
        }
        for (String file : mImageUrls) {
            File f = new File(file);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Checks the trimmed description first, then the trimmed contact, so whitespace-only input
     * counts as empty. Only when both are filled does it ask for the phone-state permission, and
     * startCommit runs from the granted callback.
     */
    private void confirm() {
        if (TextUtils.isEmpty(mEditContent.getEditableText().toString().trim())) {
            showNoContentDialog();
        } else if (TextUtils.isEmpty(mEditContact.getEditableText().toString().trim())) {
            showNoContactDialog();
        } else {
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    startCommit();
                }
            }, Manifest.permission.READ_PHONE_STATE);
        }
    }


    private void showNoContentDialog() {
        Toast.makeText(this, getString(R.string.feedback_no_content), Toast.LENGTH_SHORT).show();
    }

    private void showNoContactDialog() {
        mEditContact.requestFocus();
        Toast.makeText(this, getString(R.string.feedback_no_contact), Toast.LENGTH_SHORT).show();
    }


    private void startCommit() {
        // Any earlier timeout is removed before a new one is queued, so a second tap restarts the
        // 39,000 ms window instead of stacking two failure toasts.
        mHandler.removeMessages(MSG_UPLOAD_OUT_OF_TIME);
        mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_OUT_OF_TIME, 39 * 1000);
        mProgress.setVisibility(View.VISIBLE);
        startUploadFeedbackAndLogs(mEditContent.getText().toString(), mEditContact.getText().toString(),
                mImageUrls);
    }

    private void startUploadFeedbackAndLogs(final String content, final String contact,
                                            final List<String> uploadImagePath) {
        // doInBackground runs sendFeedBack off the main thread. Both outcomes end in
        // onHandleFeedbackResult, with a failure passed as null.
        AsyncTaskUtil.setAsyncTask(new AsyncTaskCallBack<String>() {
            @Override
            public String doInBackground() {
                return sendFeedBack(content, contact, uploadImagePath);
            }

            @Override
            public void onSuccess(String doInBackground) {
                super.onSuccess(doInBackground);
                onHandleFeedbackResult(doInBackground);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                onHandleFeedbackResult(null);
            }
        });
    }

    /**
     * A code of 0 or 200 counts as success and shows the success toast, then finishes; a result of
     * {"code":500} instead shows the failure toast and enables the commit button again. An empty
     * or null result fails the same way. Invalid JSON or a missing code field only prints the
     * stack trace, after the spinner has already been hidden.
     */
    private void onHandleFeedbackResult(String result) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPLOAD_OUT_OF_TIME);
        }
        mProgress.setVisibility(View.GONE);
        hideInput();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                int resultCode = json.getInt("code");
                if (resultCode != 0 && resultCode != 200) {
                    Toast.makeText(this, getString(R.string.feedback_fail),
                            Toast.LENGTH_SHORT).show();
                    if (mFeedback != null) {
                        mFeedback.setEnabled(true);
                    }
                    return;
                }
                Toast.makeText(this, getString(R.string.feedback_success), Toast.LENGTH_SHORT)
                        .show();
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            if (mFeedback != null) {
                mFeedback.setEnabled(true);
            }
        }
    }

    /**
     * Runs only when no result has arrived within the timeout. It hides the spinner and shows the
     * failure toast but does not stop the task, so a late result still reaches
     * onHandleFeedbackResult.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_OUT_OF_TIME:
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(MineFeedbackActivity.this,
                            getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Downscales the picked image to the 600 px limit, appends a new temp file's path to
     * mImageUrls and writes the bitmap there as JPEG at quality 90. Returns false when decoding
     * gives no bitmap or an IOException occurs. The finally block recycles the bitmap and closes
     * the output stream.
     */
    private boolean saveCacheFile(InputStream input) {
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            bitmap = getResizedBitmap(input, UPLOAD_IMAGE_LIMIT_WIDTH);
            if (bitmap == null) {
                return false;
            }
            // Each copy gets a unique name in the cache dir, so a later pick never reuses an
            // earlier file.
            File file = File.createTempFile(TMP_SAVE_FEEDBACK_IMAGE_FILE_NAME, null, getCacheDir());
            file.createNewFile();
            mImageUrls.add(file.getAbsolutePath());
            fos = new FileOutputStream(file);
            bitmap.compress(CompressFormat.JPEG, 90, fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Reads the whole stream into memory, then raises inSampleSize by one until a bounds-only
     * decode reports a shorter side of at most limitWidth, and decodes once at that size. For a
     * 1600x1200 image and a 600 limit, sample 1 gives 1200, and sample 2 gives 800x600. Since 600
     * is not above the limit, the result is 800x600. Bytes that are not an image report bounds of
     * -1, so the loop ends at once and the final decode returns null.
     */
    private Bitmap getResizedBitmap(InputStream input, final int limitWidth) {
        byte[] middleByte = getByteArrays(input);
        if (middleByte != null) {
            try {
                Options opt = new Options();
                opt.inJustDecodeBounds = true;
                opt.inSampleSize = 1;
                BitmapFactory.decodeByteArray(middleByte, 0, middleByte.length, opt);
                int w = opt.outWidth;
                int h = opt.outHeight;
                int size = 1;
                // shorter side of the image
                int min = w;
                if (h < w) {
                    min = h;
                }
                // Each pass re-reads the bounds the decoder reports for the new sample size
                // instead of dividing by hand, so any rounding BitmapFactory applies to the sample
                // size is accounted for.
                while (min > limitWidth) {
                    size++;
                    opt.inSampleSize = size;
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(middleByte, 0, middleByte.length, opt);
                    w = opt.outWidth;
                    h = opt.outHeight;
                    min = w;
                    if (h < w) {
                        min = h;
                    }
                }
                opt.inSampleSize = size;
                opt.inJustDecodeBounds = false;
                return BitmapFactory.decodeByteArray(middleByte, 0, middleByte.length, opt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. An IOException gives null,
     * which getResizedBitmap treats as no image.
     */
    private byte[] getByteArrays(InputStream in) {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len = 0;
            while ((len = in.read(b, 0, b.length)) != -1) {
                out.write(b, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return out.toByteArray();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("MineFeedback", "current_positton request = " + requestCode + ",result = " + resultCode);
        // Request code 1 is the image picker. Its Uri is opened through the content resolver and
        // saved as a cache copy, and the strip is redrawn. A failed save, or a Uri that cannot be
        // opened, shows the load-failure toast instead.
        if (requestCode == 1 && data != null && data.getData() != null) {
            ContentResolver resolver = getContentResolver();
            Uri originalUri = data.getData();
            try {
                if (saveCacheFile(resolver.openInputStream(originalUri))) {
                    updateImageLayout();
                } else {
                    Toast.makeText(this, getString(R.string.feedback_load_image_fail),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.feedback_load_image_fail), Toast
                        .LENGTH_SHORT).show();
            }
            return;
        }
        // Any other result, the preview's included, is acted on only when it carries a
        // current_positton index; the default of -1 means nothing is removed.
        if (data == null) {
            return;
        }
        int current_positton = data.getIntExtra("current_positton", -1);
        if (current_positton == -1) {
            return;
        }
        if (mImageLayout != null) {
            // The list entry is removed and the strip is redrawn, so the views stay in step. The
            // cached file stays on disk until onDestroy.
            mImageUrls.remove(current_positton);
            updateImageLayout();
        }
    }


    /**
     * Runs on the background task. Builds the text fields from the two inputs plus device model,
     * manufacturer, OS release, app version, the id from Commons and the locale's language. It
     * posts them with one form file per path, every file under the form name "image".
     */
    private String sendFeedBack(String content, String contactWays, List<String> uploadImagePath) {

        String actionUrl = "https://feedback.service.example/json.php?do=Main&source=client";

        Map<String, String> params = new HashMap<String, String>();

        params.put("content", content);
        params.put("contact", contactWays);
        params.put("model", Build.MODEL);
        params.put("sysversion", Build.VERSION.RELEASE);
        params.put("cmversion", Commons.getStringTypeVersion(this));
        params.put("uuid", Commons.getUUID(this));
        params.put("syslang", Locale.getDefault().getLanguage());// 只获取语言的值
        params.put("child", "default");
        params.put("manufacturer", Build.MANUFACTURER);

        params.put("action", "set");

        // The array has one slot per path, and a slot stays null when its file is missing or
        // empty, so indexes still line up with uploadImagePath.
        FormFile[] files = new FormFile[uploadImagePath.size()];
        for (int i = 0; i < uploadImagePath.size(); i++) {

            FormFile formFile = new FormFile();
            formFile.setFile(new File(uploadImagePath.get(i)));
            formFile.setFormName("image");
            if (formFile.getFile().exists() && formFile.getFile().length() > 0) {
                files[i] = formFile;
            }

        }
        return AsyncTaskUtil.postFeedBack(actionUrl, params, files);
    }

    /**
     * Sets the inherited colorPrimary and colorPrimaryDark fields to the same color resource.
     */
    @Override
    public void initAfterConfig() {
        colorPrimary = getResources().getColor(R.color.colorPrimary2);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimary2);
    }
}
