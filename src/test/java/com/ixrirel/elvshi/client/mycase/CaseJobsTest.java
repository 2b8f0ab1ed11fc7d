/*
 * Drives the case screens: picking a case from the server's list, opening a case's detail, which
 * forwards to one of five summary screens by kind, and the fields each summary screen shows. Each
 * test logs in with its own number first, except the one that checks the logged-out path. It then
 * starts a screen, waits for the asynchronous load, and checks views, toasts, or the result and
 * next intent. Cases pass between screens as a serializable extra under "caseItem", built by
 * withCase. SUMMARIES maps a case kind 1..5 to its screen at index kind − 1.
 */
package com.ixrirel.elvshi.client.mycase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixrirel.elvshi.client.R;
import com.ixrirel.elvshi.client.ServerTestBase;
import com.ixrirel.elvshi.client.pojo.Case;
import com.ixrirel.elvshi.client.ui.activity.mycase.Case1InfoActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.Case2InfoActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.Case3InfoActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.Case4InfoActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.Case5InfoActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.CaseDetailActivity_;
import com.ixrirel.elvshi.client.ui.activity.mycase.SelectCaseActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CaseJobsTest extends ServerTestBase {
    /**
     * Ordered so that SUMMARIES[k - 1] is the summary screen for a case whose Cols is k. Both the
     * detail test and the per-kind test index it that way, so reordering breaks both.
     */
    private static final Class<?>[] SUMMARIES = {Case1InfoActivity_.class, Case2InfoActivity_.class,
            Case3InfoActivity_.class, Case4InfoActivity_.class, Case5InfoActivity_.class};

    /**
     * Builds an explicit intent for screen that carries item under "caseItem", the same key the
     * screens read and the picker returns.
     */
    private static Intent withCase(Class<?> screen, Case item) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("caseItem", item);
    }

    @Test
    public void pickCaseListsServerCasesAndReturnsTappedOne() {
        logIn("13900139100");
        SelectCaseActivity_ screen = start(SelectCaseActivity_.class);
        ListView list = screen.findViewById(android.R.id.list);
        // The list fills asynchronously from the server, so the test polls until all five cases
        // are in the adapter before it reads rows.
        waitFor(() -> list.getAdapter().getCount() == 5);
        // Position 1 is the second case; the assertions below expect it to be the case with ID
        // "2".
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("刑事辩护", text(row, android.R.id.text1));
        assertEquals("盗窃罪", text(row, android.R.id.text2));

        // Tapping a row makes the picker finish with RESULT_OK and return the whole tapped Case,
        // not only its ID.
        list.performItemClick(row, 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Case picked = (Case) shadowOf(screen).getResultIntent().getSerializableExtra("caseItem");
        assertEquals("2", picked.ID);
        assertEquals("盗窃罪", picked.AyMake);
    }

    /**
     * Only the ID is set, so the detail screen has to fetch the rest from the server; the detail
     * test checks this through Des.
     */
    private static CaseDetailActivity_ openDetail(String id) {
        Case item = new Case();
        item.ID = id;
        return start(CaseDetailActivity_.class, withCase(CaseDetailActivity_.class, item));
    }

    @Test
    public void pickCaseShowsServerRefusalWhenLoggedOut() {
        SelectCaseActivity_ screen = start(SelectCaseActivity_.class);
        // Without logIn the server refuses the list: the screen shows the refusal as a toast and
        // leaves the list empty.
        waitForToast("请先登录");
        assertEquals(0, ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void caseDetailOpensSummaryOfTheCaseKindAndCloses() {
        logIn("13900139101");
        // The test treats a case's ID as its kind, so ID "5" parses to kind 5 and must open
        // SUMMARIES[4] with a case whose Cols is 5.
        for (String id : new String[] {"2", "5"}) {
            CaseDetailActivity_ detail = openDetail(id);
            Intent summary = nextScreen(detail);
            int kind = Integer.parseInt(id);
            assertOpens(SUMMARIES[kind - 1], summary);
            Case full = (Case) summary.getSerializableExtra("caseItem");
            assertEquals(kind, full.Cols);
            // The summary must receive the server's full case, so its Des is compared with what
            // Case/GetCaseDetail returns directly.
            assertEquals(call("Case/GetCaseDetail", "ID", id).resultsToObject(Case.class).Des, full.Des);
            assertTrue(detail.isFinishing());
        }
    }

    @Test
    public void caseDetailClosesWithoutSummaryForUnknownCaseOrNetworkFailure() {
        logIn("13900139102");
        // ID 99 has no case on the server: the screen closes with a not-found toast and starts
        // nothing.
        CaseDetailActivity_ unknown = openDetail("99");
        waitFor(unknown::isFinishing);
        assertEquals("案件不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // With the server stopped the request fails, and the screen closes with a network toast
        // instead of opening a summary.
        server.stop();
        CaseDetailActivity_ offline = openDetail("2");
        waitFor(offline::isFinishing);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void eachSummaryShowsItsKindAndOwnFieldsOrClosesWithoutCase() {
        logIn("13900139103");
        // Indexed by kind − 1 like SUMMARIES. Each summary has one field the others lack, and
        // expected lists the Case field shown there; for example, kind 3 shows CaseTime2 in
        // R.id.jzrq. Kinds 4 and 5 both show Ssbd.
        int[] ownField = {R.id.slbm, R.id.kss, R.id.jzrq, R.id.ssbd, R.id.fwrc};
        for (int kind = 1; kind <= 5; kind++) {
            Case item = call("Case/GetCaseDetail", "ID", String.valueOf(kind)).resultsToObject(Case.class);
            String[] expected = {item.Slfy, item.Slfy4, item.CaseTime2, item.Ssbd, item.Ssbd};
            Class<? extends Activity> screen = SUMMARIES[kind - 1].asSubclass(Activity.class);
            Activity summary = start(screen, withCase(screen, item));
            View content = summary.getWindow().getDecorView();
            assertEquals(item.ColsTxt, text(content, R.id.cols_name));
            assertEquals(expected[kind - 1], text(content, ownField[kind - 1]));

            // The reset makes the toast read next come from the start without a case, not from an
            // earlier screen.
            ShadowToast.reset();
            // Started with no "caseItem" extra, the summary shows the same not-found toast and
            // finishes.
            Activity empty = start(screen);
            assertEquals("案件不存在", ShadowToast.getTextOfLatestToast());
            assertTrue(empty.isFinishing());
        }
    }
}
