/*
 * Drives the suggestion screens. These are the paged list with pull-to-refresh and a load-more
 * footer, the make screen with case picking, attachments and camera permissions, the reply screen
 * and the photo viewer. Attachments go through Gallery, a content provider under the "media"
 * authority. It maps a URI's last segment to a temporary file, so the make screen reads real
 * names, paths and lengths. setUpGallery registers it before each test, and attach then returns a
 * pick result that points at a new key. Server state is read back through server.suggestions() and
 * call().
 */
package com.ixrirel.elvshi.client.suggestion;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.ServerTestBase;
import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.pojo.Suggestion;
import com.ixrirel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.SelectCaseActivity_;
import com.ixrirel.elvshi.client.ui.activity.other.PhotoActivity_;
import com.ixrirel.elvshi.client.ui.activity.suggestion.MakeSuggestionActivity_;
import com.ixrirel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.ixrirel.elvshi.client.ui.activity.suggestion.ReplySuggestionActivity_;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.StandInServer;

public class SuggestionJobsTest extends ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The MediaStore the gallery answers from: content://media/…/{key} → a real file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so that attach and the provider instance share it. Keys are the map's size at the
         * moment of insertion.
         */
        static final Map<String, File> files = new HashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only keys added by attach are expected here.
            File file = files.get(uri.getLastPathSegment());
            // Values go in by position, so the make screen's projection must put the name, the
            // path and the key at 0, 1 and 3; position 2 stays null.
            Object[] row = new Object[projection.length];
            row[0] = file.getName();
            row[1] = file.getPath();
            row[3] = uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Nothing is written through this provider; only query returns data.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUpGallery() {
        // As on a phone. Out of touch mode the list keeps a selection that scrolls the
        // zero-height pull header out of view.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Only storage read is granted up front, so picking from the gallery needs no request;
        // camera and write are left to the camera test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
    }

    /**
     * Sizes the file to exactly length bytes with setLength, so size limits can be tested without
     * writing content.
     */
    private File file(String name, long length) throws IOException {
        File file = tmp.newFile(name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return file;
    }

    /**
     * Registers file under the next key, taps the image button and checks that a pick intent
     * started. It then returns a result whose data URI ends in that key.
     */
    private static void attach(Activity screen, File file) {
        String key = String.valueOf(Gallery.files.size());
        Gallery.files.put(key, file);
        click(screen, R.id.imageBtn);
        Intent pick = nextScreen(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/" + key);
        shadowOf(screen).receiveResult(pick, RESULT_OK, new Intent().setData(uri));
    }

    /**
     * Taps the related-case row and answers the picker with a case that has only ID and AyMake
     * set. The returned request lets callers check what was opened.
     */
    private static IntentForResult pickCase(Activity make, String id) {
        click(make, R.id.xgaj);
        IntentForResult select = shadowOf(make).getNextStartedActivityForResult();
        Case picked = new Case();
        picked.ID = id;
        picked.AyMake = "民间借贷纠纷";
        shadowOf(make).receiveResult(select.intent, RESULT_OK, new Intent().putExtra("caseItem", picked));
        return select;
    }

    private static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The footer is the adapter's last item: the load-more control on the list screen and the
     * reply form on the reply screen.
     */
    private static ViewGroup footer(ListView list) {
        return (ViewGroup) item(list, list.getAdapter().getCount() - 1);
    }

    /**
     * The adapter counts header and footer views too, so they are subtracted to leave only data
     * rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String title(ListView list, int row) {
        // Offsets by the header count, so row 0 is the first suggestion.
        return ((Suggestion) list.getAdapter().getItem(row + list.getHeaderViewsCount())).Title;
    }

    private static Suggestion listed() {
        // Page 1 is newest first, so its first entry is the most recently added suggestion.
        return call("Suggest/GetSuggestList", "Pages", "1").resultsToList(Suggestion.class).get(0);
    }

    private static ReplySuggestionActivity_ openReply(Suggestion suggestion) {
        return start(ReplySuggestionActivity_.class, new Intent(RuntimeEnvironment.getApplication(),
                ReplySuggestionActivity_.class).putExtra("suggestionItem", suggestion));
    }

    private static void reply(Activity screen, String text) {
        View footer = footer(screen.findViewById(android.R.id.list));
        ((TextView) footer.findViewById(R.id.content)).setText(text);
        footer.findViewById(android.R.id.button1).performClick();
    }

    /** Pulls the list down from its top and lets go. */
    private static void pull(ListView list) {
        // Moves the pointer from y 10 to y 1000 between down and up, far enough to drag the header
        // open and trigger a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1000, 0));
    }

    @Test
    public void listPagesRefreshesAndOpensMakeAndReplyScreens() {
        logIn("13800138101");
        for (int i = 1; i <= 11; i++) {
            call("Suggest/AddSuggest", "Des", "建议" + i);
        }
        MySuggestionListActivity_ screen = start(MySuggestionListActivity_.class);
        ListView list = screen.findViewById(android.R.id.list);
        // Pages hold ten, so with eleven suggestions the first load shows ten, newest first.
        waitFor(() -> rows(list) == 10);
        assertEquals("建议11", title(list, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        ViewGroup footer = footer(list);
        // Tapping the footer loads page 2 with the last suggestion. A short page hides the
        // footer's first child, and another tap starts no load.
        footer.performClick();
        waitFor(() -> rows(list) == 11);
        assertEquals("建议1", title(list, 10));
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
        footer.performClick();
        assertFalse(screen.isLoading());

        call("Suggest/AddSuggest", "Des", "建议12");
        // A pull reloads page 1 from scratch, so the list drops back to ten rows with the newest
        // on top.
        pull(list);
        waitFor(() -> rows(list) == 10 && "建议12".equals(title(list, 0)));

        click(screen, R.id.base_right_btn);
        IntentForResult make = shadowOf(screen).getNextStartedActivityForResult();
        assertOpens(MakeSuggestionActivity_.class, make.intent);
        call("Suggest/AddSuggest", "Des", "建议13");
        // RESULT_OK from the make screen makes the list reload and show the suggestion added in
        // the meantime.
        shadowOf(screen).receiveResult(make.intent, RESULT_OK, null);
        waitFor(() -> "建议13".equals(title(list, 0)));

        // Adapter positions include header views. The reply screen must get the same Suggestion
        // that sits at position 3, under "suggestionItem".
        Suggestion tapped = (Suggestion) list.getAdapter().getItem(3);
        list.performItemClick(item(list, 3), 3, tapped.ID);
        Intent reply = nextScreen(screen);
        assertOpens(ReplySuggestionActivity_.class, reply);
        assertEquals(tapped.ID, ((Suggestion) reply.getSerializableExtra("suggestionItem")).ID);
    }

    @Test
    public void listShowsEmptyViewAndEndsPagingAndRefreshWhenServerRefuses() throws IOException {
        logIn("13800138102");
        MySuggestionListActivity_ empty = start(MySuggestionListActivity_.class);
        // With no suggestions the list finishes loading and shows the empty view.
        waitFor(() -> !empty.isLoading());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());

        for (int i = 1; i <= 10; i++) {
            call("Suggest/AddSuggest", "Des", "建议" + i);
        }
        MySuggestionListActivity_ screen = start(MySuggestionListActivity_.class);
        ListView list = screen.findViewById(android.R.id.list);
        waitFor(() -> rows(list) == 10);
        ViewGroup footer = footer(list);
        assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
        server.stop();
        server = new StandInServer(18080); // forgets the session: Status 1 请先登录
        server.start();
        // A refused load-more keeps the ten rows and hides the footer's load control, so paging
        // ends.
        footer.performClick();
        waitFor(() -> !screen.isLoading());
        assertEquals(10, rows(list));
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());

        // A refused refresh also keeps the rows and collapses the pull header back to zero height.
        pull(list);
        waitFor(() -> !screen.isLoading());
        assertEquals(10, rows(list));
        assertEquals(0, ((ViewGroup) item(list, 0)).getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void makeSuggestionValidatesPicksCaseAttachesAndSubmits() throws IOException {
        logIn("13800138103");
        MakeSuggestionActivity_ make = start(MakeSuggestionActivity_.class);
        View form = make.findViewById(R.id.rootLayout);
        // Empty content is refused by toast before the phone check. A five-digit phone then gets a
        // field error, and no request starts.
        click(make, android.R.id.button1);
        assertEquals("请您详细描述问题内容", ShadowToast.getTextOfLatestToast());
        type(make, R.id.content, "希望律师每周反馈进展");
        type(make, R.id.lxdh, "12345");
        click(make, android.R.id.button1);
        assertEquals("请输入正确的电话电码", ((TextView) make.findViewById(R.id.lxdh)).getError().toString());
        assertFalse(make.isLoading());
        type(make, R.id.lxdh, "13800138103");

        // The case picker opens for a result with request code 3, and the picked case's AyMake
        // then shows in the related-case row.
        IntentForResult select = pickCase(make, "1");
        assertOpens(SelectCaseActivity_.class, select.intent);
        assertEquals(3, select.requestCode);
        assertEquals("民间借贷纠纷", text(form, R.id.xgaj));
        attach(make, file("photo.jpg", 10));

        // On success the screen finishes with RESULT_OK. The server stores the content, the case
        // ID and each attachment under fileN in attach order, with all its bytes.
        click(make, android.R.id.button1);
        waitFor(make::isFinishing);
        assertEquals(RESULT_OK, shadowOf(make).getResultCode());
        assertEquals(1, server.suggestions().size());
        StandInServer.Suggestion stored = server.suggestions().get(0);
        assertEquals("希望律师每周反馈进展", stored.Des);
        assertEquals("1", stored.CaseId);
        assertEquals(List.of("file0"), new ArrayList<>(stored.files.keySet()));
        assertEquals(10, stored.files.get("file0").length);
    }

    @Test
    public void attachmentsAreCappedAtFourAndFiveMegabytesAndRemovable() throws IOException {
        logIn("13800138104");
        MakeSuggestionActivity_ make = start(MakeSuggestionActivity_.class);
        ViewGroup rows = make.findViewById(R.id.fujian);
        // Files of 1 to 4 bytes, so that each attachment can be recognised later by its length.
        for (int i = 1; i <= 4; i++) {
            attach(make, file(i + ".jpg", i));
        }
        // At four attachments the camera is refused by toast, before any permission request or
        // intent.
        click(make, R.id.cameraBtn);
        assertEquals("最多添加4个附件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(make).getLastRequestedPermission());
        assertNull(shadowOf(make).peekNextStartedActivity());

        // Tapping an attachment's image removes its row. Row 1 held the 2-byte file, so after the
        // later adds the 3-byte file is uploaded as file1.
        rows.getChildAt(1).findViewById(R.id.image).performClick();
        assertEquals(3, rows.getChildCount());
        // 5 << 20 is 5,242,880 bytes, the 5 MB limit. One byte more is refused and no row is
        // added, while exactly 5 MB is accepted and uploaded whole as file3.
        attach(make, file("big.jpg", (5 << 20) + 1));
        assertEquals("单个文件大小不能超过5M", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows.getChildCount());
        attach(make, file("max.jpg", 5 << 20));

        type(make, R.id.content, "四个附件");
        click(make, android.R.id.button1);
        waitFor(make::isFinishing);
        Map<String, byte[]> files = server.suggestions().get(0).files;
        // Upload names are numbered from file0 after the removal: the 1-, 3- and 4-byte files,
        // then the 5 MB file.
        assertEquals(List.of("file0", "file1", "file2", "file3"), new ArrayList<>(files.keySet()));
        assertEquals(3, files.get("file1").length);
        assertEquals(5 << 20, files.get("file3").length);
    }

    @Test
    public void cameraStartsOnlyAfterEveryPermissionIsGranted() {
        logIn("13800138105");
        MakeSuggestionActivity_ denied = start(MakeSuggestionActivity_.class);
        click(denied, R.id.cameraBtn);
        PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // The camera asks for camera and storage write together. If either is denied, no capture
        // starts.
        assertArrayEquals(new String[] {CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(denied).getNextStartedActivity(); // the system's permission dialog
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadowOf(denied).peekNextStartedActivity());

        // A new screen: one answered only through onRequestPermissionsResult takes no new request.
        shadowOf(denied.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        MakeSuggestionActivity_ make = start(MakeSuggestionActivity_.class);
        click(make, R.id.cameraBtn);
        // With a rationale due, the screen shows a Snackbar instead of requesting. The main looper
        // is idled so that it appears, and only its OK action sends the request.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(make).getLastRequestedPermission());
        ArrayList<View> ok = new ArrayList<>();
        make.getWindow().getDecorView().findViewsWithText(ok, "OK", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick(); // the rationale Snackbar's action
        request = shadowOf(make).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        shadowOf(make).getNextStartedActivity();
        make.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Once both permissions are granted, the capture intent starts.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextScreen(make).getAction());
    }

    @Test
    public void makeSuggestionShowsServerRefusalAndStays() {
        logIn("13800138106");
        MakeSuggestionActivity_ make = start(MakeSuggestionActivity_.class);
        type(make, R.id.content, "关于不存在的案件");
        // The server has no case 99, so it refuses the submission: nothing is stored and the
        // screen stays open.
        pickCase(make, "99");
        click(make, android.R.id.button1);
        waitForToast("案件不存在");
        assertTrue(server.suggestions().isEmpty());
        assertFalse(make.isFinishing());
    }

    @Test
    public void replyScreenShowsDetailOpensPhotosAndCaseAndAddsReply() throws IOException {
        logIn("13800138107");
        MakeSuggestionActivity_ make = start(MakeSuggestionActivity_.class);
        type(make, R.id.content, "两张照片");
        pickCase(make, "1");
        attach(make, file("one.jpg", 1));
        attach(make, file("two.jpg", 2));
        click(make, android.R.id.button1);
        waitFor(make::isFinishing);

        // listed() returns the suggestion just made, since it is the newest on page 1.
        ReplySuggestionActivity_ screen = openReply(listed());
        ListView list = screen.findViewById(android.R.id.list);
        View header = item(list, 0);
        // The header fills asynchronously from the server's detail; text4 showing the content
        // means it has loaded.
        waitFor(() -> "两张照片".equals(text(header, R.id.text4)));
        assertEquals("客户名称：13800138107", text(header, R.id.text1));
        assertEquals("手机号码：13800138107", text(header, R.id.text2));
        // Here the screen reports RESULT_OK as soon as the detail has loaded. In the next test it
        // stays RESULT_CANCELED until a reply is sent.
        assertEquals(RESULT_OK, shadowOf(screen).getResultCode());

        ViewGroup images = header.findViewById(R.id.images);
        assertEquals(2, images.getChildCount());
        // Tapping the second image opens the viewer with the server's whole FileList, split on
        // commas, and index 1.
        images.getChildAt(1).performClick();
        Intent photo = nextScreen(screen);
        assertOpens(PhotoActivity_.class, photo);
        assertArrayEquals(server.suggestions().get(0).FileList.split(","), photo.getStringArrayExtra("photos"));
        assertEquals(1, photo.getIntExtra("index", -1));
        // text3 is the related-case line; tapping it opens the case detail with the case's ID.
        header.findViewById(R.id.text3).performClick();
        Intent detail = nextScreen(screen);
        assertOpens(CaseDetailActivity_.class, detail);
        assertEquals("1", ((Case) detail.getSerializableExtra("caseItem")).ID);

        // A reply with neither text nor an attachment is refused by toast and starts no load.
        reply(screen, "");
        assertEquals("请填写内容或添加附件！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isLoading());
        reply(screen, "已收到，谢谢");
        // After a reply, the list shows it as one row, the header's line1 separator appears and
        // the reply box is cleared.
        waitFor(() -> rows(list) == 1);
        assertEquals(View.VISIBLE, header.findViewById(R.id.line1).getVisibility());
        assertEquals(1, server.suggestions().get(0).children.size());
        assertEquals("13800138107：已收到，谢谢", text(item(list, 1), R.id.text1));
        assertEquals("", text(footer(list), R.id.content));
    }

    @Test
    public void readSuggestionWithoutCaseHidesCaseLineAndReportsOkOnlyAfterReply() {
        logIn("13800138108");
        call("Suggest/AddSuggest", "Des", "没有案件");
        call("Suggest/GetSuggestDetail", "Fid", String.valueOf(listed().ID));
        ReplySuggestionActivity_ screen = openReply(listed());
        waitFor(() -> !screen.isLoading());
        View header = item(screen.findViewById(android.R.id.list), 0);
        // With no case, the case line and its separator stay hidden. The result stays
        // RESULT_CANCELED until a reply succeeds.
        assertEquals(View.GONE, header.findViewById(R.id.text3).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.line1).getVisibility());
        assertEquals(RESULT_CANCELED, shadowOf(screen).getResultCode());

        reply(screen, "补充说明");
        waitFor(() -> shadowOf(screen).getResultCode() == RESULT_OK);
    }

    @Test
    public void photoViewerOpensAtIndexAndPagesThroughAll() {
        String[] photos = {"http://127.0.0.1:18080/files/1/a.jpg", "http://127.0.0.1:18080/files/2/b.jpg",
                "http://127.0.0.1:18080/files/3/c.jpg"};
        ViewPager pager = start(PhotoActivity_.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoActivity_.class).putExtra("photos", photos).putExtra("index", 2)).findViewById(R.id.viewPager);
        // Index 2 of three photos: the pager opens on the last page and has one page per photo.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }
}
