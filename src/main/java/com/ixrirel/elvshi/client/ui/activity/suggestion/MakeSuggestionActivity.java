/*
 * Collects suggestion text, an optional contact name and phone, an optional related case and up to
 * four image attachments, then posts them all as one multipart form to Suggest/AddSuggest.
 * Attachments come from two routes, camera capture and gallery pick. Each route is gated by a
 * runtime permission check whose callback starts the matching intent, and each result is read back
 * through MediaStore and turned into a row of attachLayout. Each row's tag carries its
 * FormUploadFile, so the layout itself is the attachment list that commit reads. The
 * MakeSuggestionActivity_ subclass assigns the view fields, calls initViews and routes activity
 * results by request code to the on...Result methods.
 */
package com.ixrirel.elvshi.client.ui.activity.suggestion;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.google.android.material.snackbar.Snackbar;
import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.AppGlobal;
import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.pojo.PictureInfo;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.ixrirel.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.ixrirel.elvshi.client.ui.validation.PhoneValidator;

import java.io.File;

import permission.PermissionCallback;
import permission.PermissionHelper;
import util.AppUtils;

public class MakeSuggestionActivity extends BaseActivity {

    // Columns read by index below: 3 = id, 0 = display name, 1 = file path
    private static final String[] MEDIA_PROJECTION = new String[] {
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.LONGITUDE, MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    /**
     * View fields are assigned by MakeSuggestionActivity_ when the layout is set, so they are null
     * before then; rootView anchors the permission-rationale Snackbar.
     */
    View rootView;

    View backView;

    TextView titleView;

    ImageView rightButton;

    TextView   rightTxtView;

    EditText    contentEdit;

    /**
     * Each child is one attachment row whose tag is its FormUploadFile; the child count is the
     * attachment count used both for the four-item limit and by commit.
     */
    LinearLayout attachLayout;

    /**
     * Shows the selected case's AyMake text while its tag holds the Case object itself; commit
     * sends an empty CaseId while the tag is null.
     */
    EditText    caseEdit;

    EditText contactNameEdit, phoneEdit;

    /**
     * Shared by both attachment routes: startCamera stores the new MediaStore row the camera
     * writes into, and onPickImageResult overwrites it with the picked image, so it names
     * whichever of these happened last.
     */
    private Uri cameraUri;

    /**
     * Delete buttons carry their row view as tag (set in addAttachment), so removing that row also
     * drops its file from what commit uploads.
     */
    private View.OnClickListener removeAttachListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View itemView=(View)v.getTag();
            attachLayout.removeView(itemView);
        }
    };

    /**
     * Builds one attachment row with a two-step tag chain: the file object goes on the row and the
     * row goes on the delete button, which removeAttachListener and commit each follow. The form
     * field name is left empty here and assigned later by commit.
     */
    private void addAttachment(String path, String name ) {
        FormUploadFile file=new FormUploadFile("", name, path);
        View itemView= LinearLayout.inflate(this, R.layout.view_fujian_item, null);
        TextView nameView=(TextView)itemView.findViewById(R.id.text);
        ImageView deleteBtn=(ImageView)itemView.findViewById(R.id.image);
        itemView.setTag(file);
        nameView.setText(name);
        deleteBtn.setOnClickListener(removeAttachListener);
        deleteBtn.setTag(itemView);
        attachLayout.addView(itemView);
    }

    /**
     * Prefills the contact fields from AppGlobal.mUser; the user can still edit them before
     * commit.
     */
    private void fillUserInfo() {
        contactNameEdit.setText(AppGlobal.mUser.WCName);
        phoneEdit.setText(AppGlobal.mUser.Mobile);
    }


    /**
     * Validates the input, gathers attachments from the row tags and starts the upload; the
     * listener shows the loading dialog on start and dismisses it on completion or on exception.
     */
    void commit(View btn){
        LogUtil.d("+++++++++++doCommit+++");
        String questionDes = contentEdit.getText().toString();
        String contactName = contactNameEdit.getText().toString();
        String phoneNumber = phoneEdit.getText().toString();
        String caseId =caseEdit.getTag() ==null ? "" : ((Case)caseEdit.getTag()).ID;
        int attachCount =attachLayout.getChildCount();

        if(TextUtils.isEmpty(questionDes)){
            AppUtils.showToast(this, "请您详细描述问题内容");
            return;
        }

        // The phone is optional: an empty number skips validation, but a non-empty one must pass
        // PhoneValidator or the submit stops with an error shown on the field.
        if(!TextUtils.isEmpty(phoneNumber)){
            if(!PhoneValidator.getInstance().isValid(phoneNumber)){
                phoneEdit.setError("请输入正确的电话电码");
                phoneEdit.requestFocus();
                return;
            }
        }

        // Field names follow the current row order and are assigned here rather than when rows are
        // added, so they stay contiguous after deletions: three remaining rows give file0, file1
        // and file2.
        FormUploadFile[] attachments=new FormUploadFile[attachCount];
        for(int i=0;i<attachCount;i++){
            attachments[i]=(FormUploadFile)attachLayout.getChildAt(i).getTag();
            attachments[i].setFiled("file"+i);
        }

        AppRequest request=new AppRequest.Build(this,"Suggest/AddSuggest")
                .addParam("CustName", contactName)
                .addParam("CaseId", caseId)
                .addParam("Mobile", phoneNumber)
                .addParam("Des", questionDes)
                .create();

        new HttpFormFuture.Builder(this).setData(request).setUploadFiles(attachments).setListener(new AgnettyFutureListener(){

            @Override
            public void onComplete(AgnettyResult result) {
                dismissLoadingDialog();
                AppResponse response = (AppResponse)result.getAttach();
                // Status 0 is success: RESULT_OK lets MySuggestionListActivity reload its list
                // before this screen closes. Other statuses keep the form open and show the server
                // message only when one is present.
                if(response.Status == 0){
                    setResult(RESULT_OK);
                    AppUtils.showToast(MakeSuggestionActivity.this, R.string.submit_success);
                    finish();
                }else if(!TextUtils.isEmpty(response.Message)){
                    AppUtils.showToast(MakeSuggestionActivity.this, response.Message);
                }

            }

            @Override
            public void onException(AgnettyResult result) {
                dismissLoadingDialog();
            }

            @Override
            public void onStart(AgnettyResult result) {
                showLoadingDialog();
            }
        }).execute();
    }

    void onCameraClick(View btn) {
        // The limit counts existing rows, so with four attached a fifth request is refused before
        // any permission prompt.
        if (attachLayout.getChildCount() >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        // Only CAMERA is checked, but WRITE_EXTERNAL_STORAGE is requested alongside it. When a
        // rationale is due, the request waits until the user taps the Snackbar action, and the
        // Snackbar stays up until then.
        if (!PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.CAMERA)) {
                Snackbar.make(rootView, "需要获取相机权限，用于拍照附件图片。", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                PermissionHelper.requestPermissions(MakeSuggestionActivity.this,
                                        new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        cameraPermissionCallback);
                            }
                        }).show();
            } else {
                PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        cameraPermissionCallback);
            }
        } else {
            // Camera permission has already been granted
            startCamera();
        }
    }

    /**
     * Reads back the row at cameraUri that startCamera created and the camera wrote into, and
     * builds a PictureInfo from its id, name and path.
     */
    void onCameraResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        Cursor cursor = getContentResolver().query(cameraUri, MEDIA_PROJECTION, null, null, null);
        cursor.moveToFirst();
        PictureInfo pictureInfo = new PictureInfo(cursor.getString(3),
                cursor.getString(0),
                cursor.getString(1));
        cursor.close();
        // 5 << 20 is 5,242,880 bytes, so a 6,000,000-byte photo is rejected with a toast and never
        // becomes a row.
        if(new File(pictureInfo.data).length() > (5 << 20)){
            AppUtils.showToast(this, "单个文件大小不能超过5M");
            return;
        }
        addAttachment(pictureInfo.data, pictureInfo.displayName);
    }

    void onPickImageClick(View btn) {
        if (attachLayout.getChildCount() >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        if (!PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar.make(rootView , "需要获取文件读取权限，用于选择上传图片。", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                PermissionHelper.requestPermission(MakeSuggestionActivity.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        galleryPermissionCallback);
                            }
                        }).show();
            } else {
                PermissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, galleryPermissionCallback);
            }
        } else {
            // Storage permission has already been granted
            startImagePicker();
        }
    }

    /**
     * Same read-back as onCameraResult, but the URI comes from the picker result and replaces
     * cameraUri.
     */
    void onPickImageResult(int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;
        cameraUri = data.getData();
        Cursor cursor = getContentResolver().query(cameraUri, MEDIA_PROJECTION, null, null, null);
        cursor.moveToFirst();
        PictureInfo pictureInfo = new PictureInfo(cursor.getString(3),
                cursor.getString(0),
                cursor.getString(1));
        cursor.close();
        if(new File(pictureInfo.data).length() > (5 << 20)){
            AppUtils.showToast(this, "单个文件大小不能超过5M");
            return;
        }
        addAttachment(pictureInfo.data, pictureInfo.displayName);
    }

    /**
     * Fed by request code 3; only an OK result replaces the case, so cancelling keeps any earlier
     * selection.
     */
    void onCaseSelected(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Case caseItem = (Case)data.getSerializableExtra("caseItem");
            caseEdit.setText(caseItem.AyMake);
            caseEdit.setTag(caseItem);
        }
    }

    void onSelectCaseClick(View view) {
        startActivityForResult(new Intent(this, SelectCaseActivity_.class), 3);
    }

    /**
     * Both callbacks act only on grant; a denial leaves the screen as it was with no attachment
     * started.
     */
    final PermissionCallback cameraPermissionCallback = new PermissionCallback() {

        @Override
        public void onDenied() {
        }

        @Override
        public void onGranted() {
            startCamera();
        }
    };

    final PermissionCallback galleryPermissionCallback = new PermissionCallback() {
        @Override
        public void onDenied() {
        }

        @Override
        public void onGranted() {
            startImagePicker();
        }
    };

    /**
     * The capture target is created up front as a timestamp-named JPEG row in external images. Its
     * URI goes both to cameraUri and to EXTRA_OUTPUT, so onCameraResult can query the same row;
     * request code 1 is what MakeSuggestionActivity_ routes to onCameraResult.
     */
    void startCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 routes the picked image to onPickImageResult.
     */
    void startImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before MakeSuggestionActivity_ sets the content view, so the helper is initialised
        // before any button can trigger a permission check.
        PermissionHelper.init(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called by MakeSuggestionActivity_ once the views are bound, so the fields used here and in
     * fillUserInfo are already set.
     */
    void initViews(){
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("建议与投诉");

        fillUserInfo();
    }
}
