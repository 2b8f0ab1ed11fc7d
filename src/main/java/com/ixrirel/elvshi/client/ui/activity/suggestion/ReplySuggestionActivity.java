/*
 * Shows one suggestion or complaint as a list: a header with the suggestion's details and picture
 * thumbnails, one row per reply, and a footer form for writing a new reply with up to four picture
 * attachments. setupViews runs once the views are bound; it installs the adapter, header and
 * footer, then fetches the full suggestion from the server. Each successful loadSuggestion
 * replaces the suggestion field, rebinds the header and refreshes the rows. Attachments come from
 * the camera or the gallery after a runtime permission check, and pass a 5,242,880-byte size check
 * through a MediaStore query. They live as footer child views whose tags carry the upload files,
 * which submitReply posts with the text before clearing the form and reloading the thread.
 */
package com.ixrirel.elvshi.client.ui.activity.suggestion;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.upload.form.FormUploadFile;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.future.HttpFormFuture;
import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.pojo.PictureInfo;
import com.ixrirel.elvshi.client.pojo.Reply;
import com.ixrirel.elvshi.client.pojo.Suggestion;
import com.ixrirel.elvshi.client.pojo.http.AppRequest;
import com.ixrirel.elvshi.client.pojo.http.AppResponse;
import com.ixrirel.elvshi.client.ui.activity.base.BaseActivity;
import com.ixrirel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.ixrirel.elvshi.client.ui.activity.other.PhotoActivity_;

import java.io.File;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionHelper;
import util.AppUtils;
import util.ViewHolder;
import utils.DisplayUtil;

public class ReplySuggestionActivity extends BaseActivity {
    /**
     * The result handlers read these columns by position: index 0 is the display name, 1 the file
     * path and 3 the row ID. Reordering this array changes what PictureInfo receives.
     */
    private static final String[] projection = new String[] {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.LONGITUDE,
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.ORIENTATION
    };

    /**
     * These four views are assigned by the subclass's onViewChanged just before it calls
     * setupViews.
     */
    View rootLayout;

    View backButton;

    TextView titleView;

    ListView listView;

    private View headerView;
    private View footerView;
    private LinearLayout attachmentLayout;

    ReplyAdapter replyAdapter;

    /**
     * Starts as the object passed in the launching intent. It is replaced by the server's copy
     * after each successful loadSuggestion.
     */
    Suggestion suggestion;

    /**
     * The status the suggestion had when the screen opened. It is copied before the first reload,
     * so later reloads cannot change it.
     */
    private int suggestionStatus;

    /**
     * Set to a fresh MediaStore row by launchCamera and to the picked item by onGalleryResult. The
     * matching result handler then queries it.
     */
    private Uri imageUri;

    /**
     * Runs after the views are bound. The order matters: the adapter must exist before the header
     * and footer are attached, and the status must be copied before loadSuggestion overwrites
     * suggestion.
     */
    void setupViews() {
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("建议与投诉");

        replyAdapter = new ReplyAdapter();
        // Header and footer are attached before setAdapter, because some older Android versions
        // reject header views added after an adapter is set.
        addHeaderAndFooter();

        listView.setAdapter(replyAdapter);

        suggestionStatus = suggestion.CStat;

        loadSuggestion();
    }

    /**
     * Supplies the reply rows from suggestion.children. The header and footer are separate list
     * views and do not count as items here.
     */
    class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero when there is no suggestion or no reply list. getItem and getItemId
            // rely on this, since the list only asks for positions below the count.
            if (suggestion == null)
                return 0;
            if (suggestion.children == null)
                return 0;

            return suggestion.children.size();
        }

        @Override
        public Object getItem(int i) {
            return suggestion.children.get(i);
        }

        @Override
        public long getItemId(int i) {
            return suggestion.children.get(i).ID;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled row views are reused, and only a null view inflates a new layout.
            Reply reply = (Reply) getItem(i);

            if (view == null) {
                view = LinearLayout.inflate(ReplySuggestionActivity.this, R.layout.reply_suggestion_item, null);
            }

            final TextView textView1 = (TextView) ViewHolder.find(view, R.id.text1);
            TextView textView2 = (TextView) ViewHolder.find(view, R.id.text2);
            final LinearLayout attachmentLayout = (LinearLayout) ViewHolder.find(view, R.id.fujian);

            textView1.setText(Html.fromHtml("<font color='#1D7DAA'>" + reply.Name + "：</font>" + reply.Des));
            textView2.setText(reply.AddTime);

            // A recycled row still holds the previous reply's thumbnails, so they are cleared
            // before this reply's pictures are added.
            attachmentLayout.removeAllViews();
            if (!TextUtils.isEmpty(reply.FileList)) {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Thumbnails are added in the order getFujians returns. The tapped view's
                        // child index is therefore the index of its picture in the array passed to
                        // the photo viewer.
                        int index = attachmentLayout.indexOfChild(v);

                        Intent intent = new Intent(ReplySuggestionActivity.this, PhotoActivity_.class);
                        intent.putExtra("photos", reply.getFujians());
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                };

                for(String file : reply.getFujians()) {

                    ImageView imageView = new ImageView(ReplySuggestionActivity.this);

                    // imageSize and imageMargin are the fields set by bindSuggestion, not the
                    // local values that bindSuggestion uses for the header.
                    LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(imageSize, imageSize);
                    lpImage.rightMargin = imageMargin;

                    attachmentLayout.addView(imageView, lpImage);

                    imageView.setOnClickListener(onClickListener);

                    Glide.with(ReplySuggestionActivity.this)
                            .load(file)
                            .placeholder(R.mipmap.pictures_no)
                            .into(imageView);
                }
            }

            return view;
        }
    }

    /**
     * Pixel sizes for reply-row thumbnails. bindSuggestion fills them in and getView reads them
     * for every reply row.
     */
    int imageMargin = 0;
    int imageSize = 0;

    /**
     * Fills the header from the current suggestion and is called after each successful load. It
     * also sets the reply-row thumbnail size before the adapter is refreshed.
     */
    private void bindSuggestion() {
        TextView textView1 = (TextView) headerView.findViewById(R.id.text1);
        TextView textView2 = (TextView) headerView.findViewById(R.id.text2);
        TextView textView3 = (TextView) headerView.findViewById(R.id.text3);
        TextView textView4 = (TextView) headerView.findViewById(R.id.text4);
        TextView textView5 = (TextView) headerView.findViewById(R.id.text5);
        TextView textView6 = (TextView) headerView.findViewById(R.id.text6);

        View line = headerView.findViewById(R.id.line1);

        final LinearLayout imageContainer = (LinearLayout) headerView.findViewById(R.id.images);

        setLabeledText(textView1, "客户名称", suggestion.CustName);
        setLabeledText(textView2, "手机号码", suggestion.Mobile);

        // The case link is shown only when CaseId is set. Tapping it opens the case detail screen
        // with a Case whose only filled field is ID.
        if (TextUtils.isEmpty(suggestion.CaseId)) {
            textView3.setVisibility(View.GONE);
        } else {
            setLabeledText(textView3, "相关案件", suggestion.CaseIdTxt);

            textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReplySuggestionActivity.this, CaseDetailActivity_.class);
                    Case c = new Case();
                    c.ID = suggestion.CaseId;
                    intent.putExtra("caseItem", c);
                    startActivity(intent);

                }
            });
        }

        textView4.setText(suggestion.Des);
        textView5.setText(suggestion.AddTime);
        // Shows the reply count in the highlight colour. Tapping it moves the list selection
        // toward the end, where the replies and the form are.
        textView6.setText(Html.fromHtml("回复（<font color='#1D7DAA'>" + suggestion.HfCount + "</font>）"));
        textView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(listView.getBottom());
            }
        });

        // Rebinding after every reload would otherwise stack a second set of thumbnails onto the
        // first.
        imageContainer.removeAllViews();

        imageMargin = DisplayUtil.dpToPx(3f);

        if (!StringUtil.isEmpty(suggestion.FileList)) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = imageContainer.indexOfChild(v);

                    Intent intent = new Intent(ReplySuggestionActivity.this, PhotoActivity_.class);
                    intent.putExtra("photos", suggestion.getFujians());
                    intent.putExtra("index", index);
                    startActivity(intent);
                }
            };

            String[] files = suggestion.getFujians();

            // Fits four header thumbnails per row: the container width minus four right margins,
            // split four ways. For example, a width of 1000 px and a margin of 9 px gives (1000 −
            // 36) / 4 = 241 px each.
            int imageSize = (imageContainer.getMeasuredWidth() - (imageMargin * 4)) / 4;

            for(String file : files) {

                ImageView imageView = new ImageView(this);

                LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(imageSize, imageSize);
                lpImage.rightMargin = imageMargin;

                imageContainer.addView(imageView, lpImage);

                imageView.setOnClickListener(onClickListener);

                Glide.with(ReplySuggestionActivity.this)
                        .load(file)
                        .placeholder(R.mipmap.pictures_no)
                        .into(imageView);
            }
        }

        // The divider under the header appears only when there is at least one reply.
        List<Reply> children = suggestion.children;
        if (children == null || children.isEmpty()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // Subtracts from the screen width a fixed 22×2+14 = 58 dp, the reply icon's width and four
        // margins, then divides by four. For example, with 58 dp at 174 px, a 60 px icon and a 9
        // px margin: (1080 − 174 − 60 − 36) / 4 = 202 px, using integer division. The refreshed
        // rows pick this size up.
        this.imageSize = (DisplayUtil.screenWidth - DisplayUtil.dpToPx(22f * 2 + 14f) - getResources().getDrawable(R.mipmap.reply).getIntrinsicWidth() - (imageMargin * 4)) / 4;
    }

    private void addHeaderAndFooter() {
        headerView = LinearLayout.inflate(this, R.layout.reply_suggestion_header, null);
        footerView = LinearLayout.inflate(this, R.layout.reply_suggestion_footer, null);

        // Passing false for isSelectable keeps the header and footer from being treated as
        // selectable list items.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        // This footer container holds the pending attachments. Its child count is the attachment
        // count that submitReply uploads and that the four-item limit checks.
        attachmentLayout = (LinearLayout) footerView.findViewById(R.id.fujian);


        footerView.findViewById(R.id.cameraBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClick(v);
            }
        });
        footerView.findViewById(R.id.imageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(v);
            }
        });
        footerView.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply(v);
            }
        });
    }

    /**
     * Fetches the suggestion by its ID, showing a loading dialog while the request runs. A
     * non-zero Status leaves the screen unchanged without a message, and an exception only closes
     * the dialog.
     */
    private void loadSuggestion() {

        AppRequest request = new AppRequest.Build(this, "Suggest/GetSuggestDetail")
                .addParam("Fid", "" + suggestion.ID)
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();

                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        if (response.Status == 0) {
                            suggestion = response.resultsToObject(Suggestion.class);
                            bindSuggestion();
                            replyAdapter.notifyDataSetChanged();

                            // When the suggestion opened with status 0, the caller receives
                            // RESULT_OK after every successful load.
                            if (suggestionStatus == 0) {
                                setResult(RESULT_OK);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                    }
                })
                .execute();
    }

    /**
     * The label is grey and the value is inserted into the HTML unescaped. Because of string
     * concatenation, a null value shows as the text "null".
     */
    private void setLabeledText(TextView textView, String label, String text) {
        textView.setText(Html.fromHtml("<font color='#999999'>" + label + "：</font>" + text));
    }

    void submitReply(View v) {
        LogUtil.d("+++++++++++doCommit+++");

        String text = ((EditText)footerView.findViewById(R.id.content)).getText().toString();

        int count = attachmentLayout.getChildCount();

        // A reply needs either text or at least one attachment.
        if (TextUtils.isEmpty(text) && count == 0) {
            AppUtils.showToast(this, "请填写内容或添加附件！");
            return;
        }

        FormUploadFile[] uploadFiles = new FormUploadFile[count];
        // Each attachment view's tag is the FormUploadFile set in addAttachment. Field names come
        // from the current positions, so after deletions the files are still named file0, file1
        // and so on without gaps.
        for(int i=0; i<count; i++) {
            uploadFiles[i] = (FormUploadFile) attachmentLayout.getChildAt(i).getTag();
            uploadFiles[i].setFiled("file" + i);
        }

        AppRequest request = new AppRequest.Build(this, "Suggest/AddReply")
                .addParam("Fid", "" + suggestion.ID)
                .addParam("Des", text)
                .create();

        new HttpFormFuture.Builder(this)
                .setData(request)
                .setUploadFiles(uploadFiles)
                .setListener(new AgnettyFutureListener() {

                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();

                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // On success the form is emptied and the thread reloaded, so the new reply
                        // appears in the list. On failure a toast appears only if the server sent
                        // a message.
                        if (response.Status == 0) {
                            setResult(RESULT_OK);

                            AppUtils.showToast(ReplySuggestionActivity.this, R.string.submit_success);

                            clearReplyForm();
                            loadSuggestion();
                        } else {
                            if (!TextUtils.isEmpty(response.Message)) {
                                AppUtils.showToast(ReplySuggestionActivity.this, response.Message);
                            }
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissLoadingDialog();
                    }
                })
                .execute();
    }

    private void clearReplyForm() {
        ((EditText) footerView.findViewById(R.id.content)).setText("");
        attachmentLayout.removeAllViews();
    }

    /**
     * Handles request code 1 by reading the MediaStore row that launchCamera created. Any result
     * other than RESULT_OK is ignored.
     */
    void onCameraResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:

                Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
                // Only the first row is read, and the values are taken by their positions in
                // projection.
                cursor.moveToFirst();

                PictureInfo pictureInfo = new PictureInfo(
                        cursor.getString(3),
                        cursor.getString(0),
                        cursor.getString(1));
                cursor.close();

                File file = new File(pictureInfo.data);
                // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. A larger file is not attached
                // and only a toast is shown.
                if (file.length() > (5 * 1024 * 1024)) {
                    AppUtils.showToast(this, "单个文件大小不能超过5M");
                    return;
                }

                addAttachment(pictureInfo.data, pictureInfo.displayName);

                break;

        }
    }

    /**
     * Adds one pending attachment row to the footer. The upload field name stays empty until
     * submitReply fills it in by position.
     */
    private void addAttachment(String file, String displayName) {

        FormUploadFile formUploadFile = new FormUploadFile("", displayName, file);

        View itemView = LinearLayout.inflate(this, R.layout.view_fujian_item, null);

        TextView textView = (TextView) itemView.findViewById(R.id.text);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);

        // The item's tag holds the upload file and the delete icon's tag holds the item. This lets
        // the shared deleteClickListener know which row to remove.
        itemView.setTag(formUploadFile);
        textView.setText(displayName);
        imageView.setOnClickListener(deleteClickListener);
        imageView.setTag(itemView);

        attachmentLayout.addView(itemView);
    }

    /**
     * One listener serves every attachment row. It removes the row stored in the tapped delete
     * icon's tag.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            View view = (View) v.getTag();
            attachmentLayout.removeView(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // PermissionHelper is initialised here, before any click handler can check or request
        // permissions.
        PermissionHelper.init(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets PermissionHelper invoke the callback that was passed when the permission
        // was requested.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A camera grant opens the camera. A denial does nothing.
     */
    final PermissionCallback cameraPermissionCallback = new PermissionCallback() {
        @Override
        public void onDenied() {

        }

        @Override
        public void onGranted() {
            launchCamera();
        }
    };

    /**
     * The four-attachment limit is checked before any permission work. Only CAMERA is checked, but
     * WRITE_EXTERNAL_STORAGE is requested with it, and an indefinite Snackbar explains the request
     * first when the platform asks for a rationale.
     */
    void onCameraClick(View v) {
        int count = attachmentLayout.getChildCount();

        // With four attachments already pending, no more can be added.
        if (count >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        if (!PermissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.CAMERA)) {
                Snackbar.make(rootLayout, "需要获取相机权限，用于拍照附件图片。", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 申请权限。
                                PermissionHelper.requestPermissions(ReplySuggestionActivity.this, new String[]{
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        cameraPermissionCallback);
                            }
                        })
                        .show();
            } else {
                // 申请权限。
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        cameraPermissionCallback);
            }
        } else {
            // 有权限，直接拍照。
            launchCamera();
        }

    }

    /**
     * A storage-read grant opens the gallery. A denial does nothing.
     */
    final PermissionCallback galleryPermissionCallback = new PermissionCallback() {
        @Override
        public void onDenied() {

        }

        @Override
        public void onGranted() {
            launchGallery();
        }
    };

    /**
     * Follows the same flow as onCameraClick but requests only READ_EXTERNAL_STORAGE.
     */
    void onImageClick(View v) {
        int count = attachmentLayout.getChildCount();

        if (count >= 4) {
            AppUtils.showToast(this, "最多添加4个附件");
            return;
        }

        if (!PermissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (PermissionHelper.shouldShowRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Snackbar.make(rootLayout, "需要获取文件读取权限，用于选择上传图片。", Snackbar.LENGTH_INDEFINITE)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 申请权限。
                                PermissionHelper.requestPermission(ReplySuggestionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, galleryPermissionCallback);
                            }
                        })
                        .show();
            } else {
                // 申请权限。
                PermissionHelper.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, galleryPermissionCallback);
            }
        } else {
            // 有权限直接启动相册。
            launchGallery();
        }

    }

    /**
     * Handles request code 2 and stores the picked URI in imageUri. It then repeats the camera
     * path: query, size check and addAttachment. Cancellation and other results do nothing.
     */
    void onGalleryResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:

                imageUri = data.getData();

                Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
                cursor.moveToFirst();

                PictureInfo pictureInfo = new PictureInfo(
                        cursor.getString(3),
                        cursor.getString(0),
                        cursor.getString(1));
                cursor.close();

                File file = new File(pictureInfo.data);
                if (file.length() > (5 * 1024 * 1024)) {
                    AppUtils.showToast(this, "单个文件大小不能超过5M");
                    return;
                }

                addAttachment(pictureInfo.data, pictureInfo.displayName);

                break;

            case Activity.RESULT_CANCELED:

                break;

            default:

                break;
        }
    }

    /**
     * Creates the MediaStore row first, with a timestamp name and a JPEG type, so the camera
     * writes into it through EXTRA_OUTPUT. onCameraResult can then query the same imageUri.
     * Request code 1 is routed back by the subclass.
     */
    void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, String.valueOf(System.currentTimeMillis()) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        startActivityForResult(intent, 1);
    }

    /**
     * Request code 2 brings the result to onGalleryResult through the subclass's onActivityResult.
     */
    void launchGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        startActivityForResult(intent, 2);
    }
}
