/*
 * Drives MainActivity through Robolectric as a user would: it taps drawer menu rows, presses
 * toolbar buttons, fills dialogs, then checks the page index, zoom, drawer state, toasts and saved
 * bookmarks. Every test starts from a newly built activity over an empty bookmark table. The
 * helpers share the controller and the views held in fields, and each action is followed by settle
 * so posted work and the drawer slide finish before any assert. A page index is the visible page
 * number plus 42, so page 1 is index 43 and page 10 is index 52.
 */
package com.jalvalix.ReadQuran.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.RoomDB.AppDatabase;
import com.jalvalix.ReadQuran.RoomDB.BookmarkEntity;
import com.jalvalix.ReadQuran.fragments.AboutUsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's features, each test started from MainActivity as a user would start it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can move the activity through pause, stop, destroy or a configuration change.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PDFView pdfView;
    private DrawerLayout drawerLayout;
    private ListView menu;

    @Before
    public void launch() {
        // The database is a static singleton that can outlive one test, so bookmarks left by
        // another test are wiped before the activity starts.
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
        start();
    }

    private void start() {
        // Called again after a destroy to open the app anew, refreshing every field to the new
        // activity's views.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pdfView = activity.findViewById(R.id.pdfView);
        drawerLayout = activity.findViewById(R.id.activity_main);
        menu = activity.findViewById(R.id.listview);
        settle();
    }

    /**
     * Runs the main looper for a second of frames. Robolectric draws no frame, so the drawer's
     * slide, which steps on each draw, is stepped here.
     */
    private void settle() {
        // 60 frames of 16 ms come to 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
    }

    private void tapRow(int position) {
        // Row positions follow menu_items.xml: rows 0 to 7 and the last row, 122, carry action
        // codes, and rows 8 to 121 carry page indexes.
        shadowOf(menu).performItemClick(position);
        settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private View dialogView() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The most recently added fragment is taken as the open dialog; null when no fragment is
        // attached, which the tests read as the dialog having closed.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1).getView();
    }

    private void typeAndOk(String text) {
        ((EditText) dialogView().findViewById(R.id.edittext)).setText(text);
        dialogView().findViewById(R.id.btn_okay).performClick();
        settle();
    }

    @Test
    public void launchShowsSavedPageFullScreenWithDrawerOpen() {
        // FLAG_FULLSCREEN is one bit of the window flags, so it is masked out rather than
        // compared.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // 0 matches what PreferenceManager.getInt gives when no page has been saved.
        assertEquals(0, pdfView.getCurrentPage());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
        // 123 rows: 8 action rows, 114 page rows at 8 to 121, and row 122.
        assertEquals(123, menu.getCount());
    }

    @Test
    public void leavingAndStartingAgainReopensThePage() {
        // Row 9 opens index 44; the new activity must show that index again after the old one is
        // destroyed.
        tapRow(9);
        controller.pause().stop().destroy();
        start();
        assertEquals(44, pdfView.getCurrentPage());
    }

    @Test
    public void backOpensTheDrawerThenLeaves() {
        // The drawer is open after launch, so the menu button closes it first.
        click(R.id.ibtn_menu);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));
        // Back with the drawer closed opens it instead of leaving.
        activity.onBackPressed();
        settle();
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertFalse(activity.isFinishing());
        // Back with the drawer open finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The point of the page, at zoom 1, that lies under the view's centre.
     */
    private PointF pageAtCentre() {
        return new PointF((pdfView.getScrollX() + pdfView.getWidth() / 2f) / pdfView.getZoom(),
                (pdfView.getScrollY() + pdfView.getHeight() / 2f) / pdfView.getZoom());
    }

    @Test
    public void toolbarZoomsScrollsAndTogglesTheDrawer() {
        // The view starts at the left edge, and left scroll must not take it below 0.
        click(R.id.ibtn_left_scroll);
        assertEquals(0, pdfView.getScrollX());
        // Pressed past the top; the zoom must hold at getMaxZoom, 3.
        for (int press = 0; press < 20; press++) {
            click(R.id.ibtn_zoom_in);
        }
        assertEquals(pdfView.getMaxZoom(), pdfView.getZoom(), 0f);
        PointF centre = pageAtCentre();
        // One zoom-out step takes 0.15 off, 3 to 2.85, around the view's centre, so the page point
        // under the centre moves by under half a pixel.
        click(R.id.ibtn_zoom_out);
        assertEquals(pdfView.getMaxZoom() - 0.15f, pdfView.getZoom(), 1e-4f);
        assertEquals(centre.x, pageAtCentre().x, 0.5f);
        assertEquals(centre.y, pageAtCentre().y, 0.5f);
        int scrollX = pdfView.getScrollX();
        // Each scroll button moves 50 pixels, and right undoes left.
        click(R.id.ibtn_left_scroll);
        assertEquals(scrollX - 50, pdfView.getScrollX());
        click(R.id.ibtn_right_scroll);
        assertEquals(scrollX, pdfView.getScrollX());
        for (int press = 0; press < 20; press++) {
            click(R.id.ibtn_zoom_out);
        }
        // Zooming out stops at 1.007, not at getMinZoom's 1, and fit screen returns there after a
        // zoom-in.
        assertEquals(1.007f, pdfView.getZoom(), 0f);
        click(R.id.ibtn_zoom_in);
        click(R.id.ibtn_fit_screen);
        assertEquals(1.007f, pdfView.getZoom(), 0f);
        click(R.id.ibtn_menu);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));
        click(R.id.ibtn_menu);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void suraRowShowsItsFirstPageInBlue() {
        // Row 8 is the first page row: it opens index 43, closes the drawer and gives that row's
        // title a blue colour.
        tapRow(8);
        assertEquals(43, pdfView.getCurrentPage());
        assertFalse(drawerLayout.isDrawerOpen(Gravity.LEFT));
        TextView title = menu.getAdapter().getView(8, null, menu).findViewById(R.id.menuTextView);
        assertEquals(Color.BLUE, title.getCurrentTextColor());
        tapRow(9);
        assertEquals(44, pdfView.getCurrentPage());
    }

    @Test
    public void headerRowsToastOrDoNothing() {
        // Row 6 neither toasts nor moves the page; row 7 asks for a sura instead.
        tapRow(6);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, pdfView.getCurrentPage());
        tapRow(7);
        assertEquals("Please select any sura from below", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previouslyReadPageAlternatesTheLastTwoPages() {
        // After reading 43 then 44, row 2 goes back to 43, and pressed again returns to 44.
        tapRow(8);
        tapRow(9);
        tapRow(2);
        assertEquals(43, pdfView.getCurrentPage());
        tapRow(2);
        assertEquals(44, pdfView.getCurrentPage());
    }

    @Test
    public void goToPageShowsPagePlus42AndRejectsOthers() {
        tapRow(3);
        // Empty input gets its own message; each invalid value gets another and the field is
        // emptied for a new try.
        typeAndOk("");
        assertEquals("Please enter value to continue...", ShadowToast.getTextOfLatestToast());
        // 99999999999 is larger than an int can hold.
        for (String invalid : new String[]{"777", "0", "99999999999"}) {
            typeAndOk(invalid);
            assertEquals("Please enter a valid page no", ShadowToast.getTextOfLatestToast());
            assertEquals("", ((EditText) dialogView().findViewById(R.id.edittext)).getText().toString());
        }
        assertEquals(0, pdfView.getCurrentPage());
        // Page 10 is index 52, 10 plus 42, and the dialog closes.
        typeAndOk("10");
        assertEquals(52, pdfView.getCurrentPage());
        assertNull(dialogView());
    }

    @Test
    public void createBookmarkSavesNameAndPage() {
        // Index 44 less 42 is saved as page 2, under the typed name.
        tapRow(9);
        tapRow(0);
        typeAndOk("");
        assertEquals("Please enter value to continue...", ShadowToast.getTextOfLatestToast());
        typeAndOk("Baqarah");
        assertNull(dialogView());
        List<BookmarkEntity> saved = AppDatabase.getAppDatabase(activity).bookmarkDao().getAllBookmarks();
        assertEquals(1, saved.size());
        assertEquals("Baqarah", saved.get(0).getBookmarkName());
        assertEquals(2, saved.get(0).getPageNo());
    }

    private void saveBookmark(String name, int pageNo) {
        BookmarkEntity bookmark = new BookmarkEntity();
        bookmark.setBookmarkName(name);
        bookmark.setPageNo(pageNo);
        AppDatabase.getAppDatabase(activity).bookmarkDao().insertBookmark(bookmark);
    }

    @Test
    public void bookmarkListOpensAndDeletesBookmarks() {
        tapRow(1);
        assertEquals(activity.getString(R.string.no_bookmark_available),
                ((TextView) dialogView().findViewById(R.id.tv_empty_data)).getText().toString());
        dialogView().findViewById(R.id.btn_close).performClick();
        settle();
        assertNull(dialogView());

        saveBookmark("Fatihah", 1);
        saveBookmark("Kahf", 293);
        // This row repeats the first Fatihah row, so opening the list drops it and 2 rows remain.
        saveBookmark("Fatihah", 1);
        tapRow(1);
        ListView list = dialogView().findViewById(R.id.listview_bookmark);
        assertEquals(2, list.getCount());
        // Rows follow bookmarkId order, so row 1 is Kahf; its two labels read together as "293:
        // Kahf".
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("293: Kahf", ((TextView) row.findViewById(R.id.tvPageNo)).getText() + ""
                + ((TextView) row.findViewById(R.id.tvBookmarkName)).getText());
        // Deleting updates the shown list and the table at once.
        row.findViewById(R.id.btn_delete).performClick();
        assertEquals(1, list.getCount());
        assertEquals(1, AppDatabase.getAppDatabase(activity).bookmarkDao().getAllBookmarks().size());
        // Fatihah, page 1, opens index 43 and closes the dialog.
        shadowOf(list).performItemClick(0);
        settle();
        assertNull(dialogView());
        assertEquals(43, pdfView.getCurrentPage());
    }

    @Test
    public void rotationSwitchFlipsOrientationAndReloadsThePage() {
        tapRow(9);
        Switch rotation = menu.getChildAt(4).findViewById(R.id.switch_rotation);
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(R.id.ibtn_zoom_in);
        // Robolectric does not rotate by itself, so the landscape qualifier and the configuration
        // change are applied by hand.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        settle();
        // The same activity object means the change is handled in place, not by recreating it; the
        // page stays at 44 while the zoom drops to getMinZoom.
        assertSame(activity, controller.get());
        assertEquals(44, pdfView.getCurrentPage());
        assertEquals(pdfView.getMinZoom(), pdfView.getZoom(), 0f);
        rotation.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Back in portrait the zoom is 1.007 again.
        assertEquals(1.007f, pdfView.getZoom(), 0f);
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        tapRow(5);
        // By default Robolectric records any started intent, so the market link is seen first.
        assertEquals(Uri.parse("market://details?id=com.jalvalix.ReadQuran"),
                shadowOf(activity).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalvalix.ReadQuran"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws, so only the
        // web link, now given a browser, can start.
        shadowOf(activity.getApplication()).checkActivities(true);
        tapRow(5);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void contactUsShowsAboutUsInPlaceOfTheReader() {
        tapRow(122);
        tapRow(122);
        // Row 122 tapped twice still leaves one fragment, so the second tap adds no copy.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(View.GONE, pdfView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_contact_us).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_contact_us) instanceof AboutUsFragment);
    }
}
