/*
 * Collects user feedback: a text field capped at 1000 characters with a live counter, plus an
 * optional picture taken from the gallery or the camera. Tapping the image opens a source dialog,
 * and the chosen source is launched with SELECT_PICTURE or SELECT_CAMERA as its request code.
 * onActivityResult turns the result into a File for getBitmapFromUri, which loads a width-limited
 * bitmap with Glide into opinionIV. For the camera, captureImageFile is created before launch and
 * read back when the result arrives, so both steps share that field. Submitting shows the text in
 * a toast and closes the screen.
 */
package com.quavidex.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.base.BaseActivity;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpinionActivity extends BaseActivity {

    private static final String TAG = "OpinionActivity";
    /**
     * Request codes that let onActivityResult tell gallery results from camera results.
     */
    private static final int SELECT_PICTURE = 0x00;
    private static final int SELECT_CAMERA = 0x01;
    /**
     * Caps both the input filter and the counter; the counter strings elsewhere spell 1000
     * literally, so they must change together with this value.
     */
    private static final int MAX_LIMIT_COUNT = 1000;
    /**
     * Largest width in pixels at which a chosen picture is loaded; the height follows the aspect
     * ratio.
     */
    private static final int MAX_BITMAP_WIDTH = 500;
    @BindView(R.id.tv_title) TextView mTitleTV;
    @BindView(R.id.iv_navigation) ImageView mNavIV;

    @BindView(R.id.et_opinion) TextView opinionET;
    @BindView(R.id.iv_opinion) ImageView opinionIV;
    @BindView(R.id.tv_opinion_limit) TextView mLimitTV;
    @BindView(R.id.bt_opinion_submit) Button mSubmitBT;

    /**
     * Target file for the camera output, set just before the capture intent starts and read again
     * in onActivityResult.
     */
    private File captureImageFile;
    /**
     * Last bitmap shown in opinionIV, coming either from Glide or from the camera's thumbnail
     * extra.
     */
    private Bitmap mBitmap;

    @Override
    public int getLayoutId() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_opition;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolBar();
        initListener();
    }

    @OnClick(R.id.iv_navigation)
    void onNavigationClick() {
        onBackPressed();
    }

    private void initListener() {
        // Starts at 0/1000 because LimitTextWatcher only updates after the first edit.
        mLimitTV.setText("0/1000");
        // LengthFilter blocks typing or pasting beyond 1000 characters, so the counter never has
        // to show more than that.
        opinionET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LIMIT_COUNT)});
        opinionET.addTextChangedListener(new LimitTextWatcher());

        opinionIV.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The items mean gallery and camera; which is 0 for the gallery, and any other
                // value is treated as the camera.
                final CharSequence[] cs = {"相册", "相机"};
                AlertDialog dialog = new AlertDialog.Builder(OpinionActivity.this)
                        .setTitle("选择图片来源")
                        .setItems(cs, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);

                                if (which == 0) {
                                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intentFromGallery.setType("image/*");
                                    // resolveActivity avoids an ActivityNotFoundException when no
                                    // app can handle the pick; in that case the tap simply does
                                    // nothing.
                                    if (intentFromGallery.resolveActivity(getPackageManager()) != null){
                                        startActivityForResult(intentFromGallery, SELECT_PICTURE);
                                    }

                                }else {
                                    // The capture is written to external storage, so the camera
                                    // only starts when that storage is mounted; otherwise a toast
                                    // reports the memory card is missing.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                                        Uri captureImageUri = null;
                                        try {
                                            captureImageFile = getOutputMediaFile();
                                            if (captureImageFile != null) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    captureImageUri = FileProvider.getUriForFile(OpinionActivity.this, "com.quavidex.fileprovider", captureImageFile);
                                                } else {
                                                    captureImageUri = Uri.fromFile(captureImageFile);
                                                }
                                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                // EXTRA_OUTPUT asks the camera to write the full
                                                // picture into captureImageFile rather than return
                                                // only a thumbnail.
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, captureImageUri);
                                                if (intentFromCapture.resolveActivity(getPackageManager()) != null) {
                                                    startActivityForResult(intentFromCapture, SELECT_CAMERA);
                                                }
                                            }
                                        } catch (Exception e) {
                                            // getOutputMediaFile throws IOException when the file
                                            // cannot be created; the toast says the image file
                                            // could not be made.
                                            e.printStackTrace();
                                            Toast toast = Toast.makeText(OpinionActivity.this, "无法创建图片文件", Toast.LENGTH_SHORT);
                                            VdsAgent.showToast(toast);
                                        }
                                    } else {
                                        Toast toast = Toast.makeText(OpinionActivity.this, "内存卡不存在", Toast.LENGTH_SHORT);
                                        VdsAgent.showToast(toast);
                                    }
                                }
                            }
                        }).create();
                VdsAgent.showDialog(dialog);

            }
        });
    }


    @OnClick(R.id.bt_opinion_submit)
    void startSubmit(){
        // Missing or empty text shows a toast saying feedback can't be empty and keeps the screen
        // open.
        if (opinionET.getText() != null && !TextUtils.isEmpty(opinionET.getText().toString())){
            String  content = opinionET.getText().toString();
            // The content is shown in a toast, and then the activity finishes.
            Toast toast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            finish();
        }else {
            Toast toast = Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
       
                if (data != null) {
                    Cursor cursor = null;
                    try {
                        Uri selectedImage = data.getData();
                        Logger.e(TAG, "selectedImage-->" + selectedImage.getPath());
                        Logger.e(TAG, "Scheme-->" + selectedImage.getScheme());

                        // A file-scheme Uri already carries the path; other Uris, such as
                        // MediaStore content Uris, are queried for the DATA column to get a file
                        // path.
                        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(selectedImage.getScheme())) {
                            getBitmapFromUri(new File(selectedImage.getPath()));
                        } else {

                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            // Any failure in this block, such as a null cursor or a missing
                            // column, lands in the catch and shows an image-fetch-failed toast;
                            // finally closes the cursor either way.
                            cursor.moveToFirst();

                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            getBitmapFromUri(new File(picturePath));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast toast = Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }finally {
                        if (cursor != null){
                            cursor.close();
                        }
                    }
                }
            } else if (requestCode == SELECT_CAMERA) {
               
                // && binds tighter than ||, so the file is used when data is null or when the file
                // exists with nonzero length. Camera apps that honour EXTRA_OUTPUT often return
                // null data; otherwise the else branch falls back to the thumbnail Bitmap in the
                // "data" extra.
                if (data == null || captureImageFile != null && captureImageFile.length() > 0) {
                     try {
                         if (captureImageFile != null){
                             getBitmapFromUri(captureImageFile);
                             if (!TextUtils.isEmpty(captureImageFile.getPath())) {
                                 // Broadcasts the saved photo to the media scanner so it appears
                                 // in the gallery.
                                 addImageToGallery(captureImageFile.getPath());
                             }
                         }
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                } else {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        mBitmap = (Bitmap) extras.get("data");
                        opinionIV.setImageBitmap(mBitmap);
                    }
                }
            }
        }
    }

    /**
     * Reads the image size first, then has Glide decode a bitmap at most MAX_BITMAP_WIDTH wide.
     * The bitmap arrives asynchronously in onResourceReady, so mBitmap stays null until then.
     */
    private void getBitmapFromUri(File dist) {
        mBitmap = null;
        if (dist != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(dist.getPath(), options);
            Logger.e(TAG, dist.getPath());

            final int width = Math.min(options.outWidth, MAX_BITMAP_WIDTH);
            // Keeps the aspect ratio: a 2000x1500 picture gives width 500 and height 1500*500/2000
            // = 375, while an image 300 wide keeps its own width and height.
            final int height = options.outHeight * width / options.outWidth;
            SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>(width, height) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mBitmap = resource;
                    opinionIV.setImageBitmap(mBitmap);
                }
            };
            // Glide is bound to this activity's lifecycle, so the load stops if the activity is
            // destroyed before it completes.
            Glide.with(this)
                    .load(dist)
                    .asBitmap()
                    .into(simpleTarget);
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    private void initToolBar() {
        mTitleTV.setText("意见反馈");
        mNavIV.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a .jpg in the szf_images folder on external storage, named JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp. createTempFile inserts random characters before the suffix, so
     * two shots within the same second still get distinct files.
     */
    private File getOutputMediaFile() throws IOException {

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        String uri = Environment.getExternalStorageDirectory() + File.separator + "szf_images";
        File mediaStorageDir = new File(uri);

        // The folder is created on first use.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {

            }
        }

        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                mediaStorageDir
        );

        return image;
    }

    public void addImageToGallery(String filePath) {

        // The scanner broadcast takes a file Uri built from the image path.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Keeps mLimitTV in the form count/1000 as the text changes.
     */
    class LimitTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Null or empty text resets the counter to 0/1000.
            if (editable == null || TextUtils.isEmpty(editable)){
                mLimitTV.setText("0/1000");
                return;
            }
            String s = editable.toString();
            // Lengths at or above the limit display as 1000/1000; below it the real length is
            // shown, so 42 characters give 42/1000.
            if (s.length()>= MAX_LIMIT_COUNT){
                mLimitTV.setText("1000/1000");
            }else{
                mLimitTV.setText(s.length() + "/1000");
            }
        }
    }
}
