/*
 * Displays a bundled Quran PDF in a full-screen, immersive reader with a left navigation drawer,
 * toolbar buttons for zooming and sideways scrolling, bookmarks, and a short history of pages the
 * user jumped to. onCreate loads the last saved page through initView, wires the toolbar buttons,
 * then builds the drawer menu through a NavigationMenuItems callback. Each menu entry carries a
 * number: values 0 to 8 run commands (dialogues, back, store link, About Us), and any other value
 * is opened as a PDF page. Dialogues report back through the ButtonClickCallback overloads, and
 * page numbers typed by the user are offset by 42 from the PDF page index. onPause saves the
 * current page and clears the history.
 */
package com.jalvalix.ReadQuran.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.jalvalix.ReadQuran.R;
import com.jalvalix.ReadQuran.RoomDB.AppDatabase;
import com.jalvalix.ReadQuran.RoomDB.BookmarkEntity;
import com.jalvalix.ReadQuran.Utils.NavigationMenuItems;
import com.jalvalix.ReadQuran.Utils.PreferenceManager;
import com.jalvalix.ReadQuran.adapters.NavigationMenuAdapter;
import com.jalvalix.ReadQuran.fragments.AboutUsFragment;
import com.jalvalix.ReadQuran.fragments.BookmarkListDialogueFragment;
import com.jalvalix.ReadQuran.fragments.UserInputAlertDialogue;
import com.jalvalix.ReadQuran.interfaces.ButtonClickCallback;
import com.jalvalix.ReadQuran.interfaces.LoadMenuItemCallback;
import com.jalvalix.ReadQuran.interfaces.ScreenOrientationCallback;

import java.util.ArrayList;

/**
 * Implements ButtonClickCallback so the page-input and bookmark dialogues can hand their results
 * back through the two onOkayButtonClick overloads.
 */
public class MainActivity extends AppCompatActivity implements ButtonClickCallback {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Zoom step applied per zoom-in or zoom-out press, for example 1.007 becomes 1.157 after one
     * zoom-in.
     */
    private static final float ZOOM_IN_OUT = 0.15f;
    /**
     * Horizontal distance passed to moveRelativeTo on each left or right scroll press.
     */
    private static final int SCROLL_LEFT_RIGHT = 50;

    private ProgressBar progressBar;
    private PDFView pdfView;
    private ListView menuListView;
    private View navigationView;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private View toolbar;
    private ArrayList<String> menuTitles = new ArrayList<>();
    private ArrayList<Integer> menuPageNumbers = new ArrayList<>();
    /**
     * PDF page indices opened from the menu or the page-number dialogue, in order; case 2 of
     * handleMenuItemClick walks it backwards. It is cleared in onCreate and onPause, so it only
     * covers the current foreground session.
     */
    private ArrayList<Integer> readHistory = new ArrayList<>();
    private ImageButton ibtnLeftScroll, ibtnRightScroll, ibtnFitScreen, ibtnMenu, ibtnZoomOut, ibtnZoomIn;
    /**
     * Centre of the PDF view, used as the pivot for fit-to-screen, zoom-out and the small zoom
     * nudges in showQuran.
     */
    private PointF midPoint;
    private FrameLayout frameLayout;


    /**
     * initView must run before toolbarButtonClickEvents because the listeners are attached to
     * buttons found there. The decor-view touch listener returns false so the touch still reaches
     * the views below after the system bars are hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        View decorView = getWindow().getDecorView();
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSystemUI();
                return false;
            }
        });
        decorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSystemUI();
            }
        });
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        readHistory.clear();
        initView();
        toolbarButtonClickEvents();
        initNavigationDrawer();
    }

    /**
     * Several buttons treat zoom 1.007 as the lowest level: zoom-out stops there, fit-screen
     * resets to it, and scrolling is only allowed above it. Each handler calls loadPages after
     * moving or zooming so the visible pages are rendered again.
     */
    private void toolbarButtonClickEvents() {
        ibtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.openDrawer(Gravity.LEFT);
                else
                    drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        ibtnFitScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdfView.zoomCenteredTo(1.007f, midPoint);
                pdfView.loadPages();
                Log.d(TAG, "fit zoom " + pdfView.getZoom());
            }
        });
        ibtnZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom-in is clamped to the maximum. For example, with a maximum of 3.0 and a zoom
                // of 2.9, 2.9 + 0.15 = 3.05 is not below 3.0, so the zoom is set to exactly 3.0.
                // It pivots on the view's pivot point rather than midPoint.
                if (pdfView.getZoom() < pdfView.getMaxZoom()) {
                    PointF pivot = new PointF(pdfView.getPivotX(), pdfView.getPivotY());
                    if ((pdfView.getZoom() + ZOOM_IN_OUT) < pdfView.getMaxZoom()) {
                        pdfView.zoomCenteredTo(pdfView.getZoom() + ZOOM_IN_OUT, pivot);
                    } else {
                        pdfView.zoomCenteredTo(pdfView.getMaxZoom(), pivot);
                    }
                    pdfView.loadPages();
                }
            }
        });
        ibtnZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom-out is clamped to 1.007. For example, 1.1 - 0.15 = 0.95 is not above 1.007,
                // so the zoom becomes 1.007. At 1.007 itself, the press does nothing.
                if (pdfView.getZoom() > 1.007) {
                    if ((pdfView.getZoom() - ZOOM_IN_OUT) > 1.007)
                        pdfView.zoomCenteredTo(pdfView.getZoom() - ZOOM_IN_OUT, midPoint);
                    else {
                        pdfView.zoomCenteredTo(1.007f, midPoint);
                    }
                    Log.d(TAG, "zoom Out :" + pdfView.getZoom());
                    pdfView.loadPages();
                }
            }
        });
        ibtnLeftScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolling only happens when the page is zoomed past the 1.007 level, because at
                // that level there is no horizontal slack to move into.
                if (pdfView.getZoom() > 1.007) {
                    pdfView.moveRelativeTo(-SCROLL_LEFT_RIGHT, 0);
                    pdfView.loadPages();
                }

            }
        });
        ibtnRightScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pdfView.getZoom() > 1.007) {
                    pdfView.moveRelativeTo(SCROLL_LEFT_RIGHT, 0);
                    pdfView.loadPages();
                }
            }
        });

    }

    /**
     * menuListView must be found before addNavigationMenuItems, because the callback sets its
     * adapter. The drawer is opened at start so the menu is the first thing shown.
     */
    private void initNavigationDrawer() {
        drawerLayout = findViewById(R.id.activity_main);
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.navigationView);
        menuListView = findViewById(R.id.listview);
        addNavigationMenuItems();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private void addNavigationMenuItems() {
        // The callback copies the generated titles and page numbers into the two fields, keeping
        // them index-aligned: the title at position i belongs to the page number at position i.
        // handleMenuItemClick relies on that alignment.
        new NavigationMenuItems(MainActivity.this, new LoadMenuItemCallback() {
            @Override
            public void getMenuItem(final ArrayList<String> menuTitle, ArrayList<Integer> menuPageNumber) {
                Log.d(TAG, " title " + menuTitle.size());
                menuTitles.clear();
                menuTitles.addAll(menuTitle);
                menuPageNumbers.clear();
                menuPageNumbers.addAll(menuPageNumber);
                final NavigationMenuAdapter adapter = new NavigationMenuAdapter(menuTitles, MainActivity.this, new ScreenOrientationCallback() {
                    @Override
                    public void handleSwitchOnOff(boolean isChecked, int position) {
                        // Position 4 is the orientation switch. It flips between portrait and
                        // landscape from the current configuration, and when it returns to
                        // portrait the zoom is reset to 1.007.
                        if (position == 4) {
                            int orientation = getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                pdfView.zoomTo(1.007f);
                            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }
                    }
                });
                menuListView.setAdapter(adapter);
                menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Marks the clicked row as selected and refreshes the list so the
                        // highlight moves. The action is dispatched by title, not by position.
                        adapter.setSelectedSura(position);
                        handleMenuItemClick(menuTitles.get(position));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
        ).generateMenuItems();
    }

    /**
     * The page number is found through the first index of the title, so duplicate titles all
     * resolve to the first entry's number. Every case ends by closing the drawer, including the
     * break inside case 2.
     */
    private void handleMenuItemClick(final String titleName) {
        int pageNumber = menuPageNumbers.get(menuTitles.indexOf(titleName));
        switch (pageNumber) {
            case 0:
                setVisibility(View.VISIBLE, View.GONE);
                popUpUserInputDialogue(0);
                break;
            case 1:
                setVisibility(View.VISIBLE, View.GONE);
                showBookmarkListDialogue();
                break;
            case 2:
                setVisibility(View.VISIBLE, View.GONE);
                // Back navigation. For example, with history [50, 80] and current page 80, the
                // last entry matches the current page, so page 50 opens and the history becomes
                // [50, 80, 50]. If the user has moved away from the last entry, that entry is
                // reopened instead. With empty history, the saved CURRENT_PAGE is opened.
                if (readHistory != null && readHistory.size() > 0) {
                    if (readHistory.get(readHistory.size() - 1) == pdfView.getCurrentPage()) {
                        if (readHistory.size() > 1) {
                            progressBar.setVisibility(View.VISIBLE);
                            showQuran(readHistory.get(readHistory.size() - 2));
                            readHistory.add(readHistory.get(readHistory.size() - 2));
                        }
                        break;
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        showQuran(readHistory.get((readHistory.size() - 1)));
                        readHistory.add(readHistory.get(readHistory.size() - 1));
                        break;
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    showQuran(PreferenceManager.getInt("CURRENT_PAGE"));
                }
                break;
            case 3:
                setVisibility(View.VISIBLE, View.GONE);
                popUpUserInputDialogue(3);
                break;
            //for automatic screen rotate callback
            case 4:
                Log.d(TAG, "4:" + getResources().getConfiguration().orientation);
                break;
            // Opens this app's store listing.
            case 5:
                openPlaystore();
                break;
            case 6:
                break;

            // This entry only prompts the user to pick a sura from the list below it.
            case 7:
                Toast.makeText(MainActivity.this, "Please select any sura from below", Toast.LENGTH_SHORT).show();
                break;
            case 8:
                setVisibility(View.GONE, View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                // About Us replaces the reader: the PDF view is hidden, the fragment container is
                // shown, and the toolbar is hidden. Each repeat replaces the fragment in the
                // container.
                AboutUsFragment aboutUsFragment = new AboutUsFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_contact_us, aboutUsFragment)
                        .commit();
                break;
            // Any number outside 0 to 8 is a PDF page index. It is loaded and appended to the
            // history for case 2.
            default:
                setVisibility(View.VISIBLE, View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                showQuran(pageNumber);
                readHistory.add(pageNumber);
                break;
        }
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * Tries the market: scheme first. If no activity can handle it, falls back to the web store
     * address for the same package name.
     */
    private void openPlaystore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The first argument applies to the PDF view and the second to the About Us container. Every
     * case except 8 passes VISIBLE and GONE, which brings the reader back after About Us has been
     * shown.
     */
    private void setVisibility(int pdfViewVisibility, int fragmentVisibility) {
        pdfView.setVisibility(pdfViewVisibility);
        frameLayout.setVisibility(fragmentVisibility);
    }

    private void showBookmarkListDialogue() {
        BookmarkListDialogueFragment fragment = new BookmarkListDialogueFragment();
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * The input type (0 or 3 from the menu) goes to the dialogue under KEY_USER_INPUT, and the
     * result comes back through one of the onOkayButtonClick overloads.
     */
    private void popUpUserInputDialogue(int inputType) {
        Log.d(TAG, "popUpUserInputDialogue" + pdfView.getCurrentPage());
        UserInputAlertDialogue dialogue = new UserInputAlertDialogue();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_USER_INPUT", inputType);
        dialogue.setArguments(bundle);
        dialogue.show(getSupportFragmentManager(), null);
    }

    /**
     * Initial state: toolbar hidden, progress bar visible until the first render callback, and the
     * About Us container hidden. The last saved page is loaded straight away.
     */
    private void initView() {
        progressBar = findViewById(R.id.progressbar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        ibtnLeftScroll = findViewById(R.id.ibtn_left_scroll);
        ibtnRightScroll = findViewById(R.id.ibtn_right_scroll);
        ibtnFitScreen = findViewById(R.id.ibtn_fit_screen);
        ibtnZoomOut = findViewById(R.id.ibtn_zoom_out);
        ibtnZoomIn = findViewById(R.id.ibtn_zoom_in);
        ibtnMenu = findViewById(R.id.ibtn_menu);
        pdfView = findViewById(R.id.pdfView);
        pdfView.setFocusable(false);
        progressBar.setVisibility(View.VISIBLE);
        frameLayout = findViewById(R.id.fragment_contact_us);
        frameLayout.setVisibility(View.GONE);
        showQuran(PreferenceManager.getInt("CURRENT_PAGE"));
        // The edges are still 0 before layout, so the view's centre is set again on each layout.
        midPoint = new PointF((pdfView.getLeft() + pdfView.getRight()) / 2.0f, (pdfView.getTop() + pdfView.getBottom()) / 2.0f);
        pdfView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                midPoint.set((left + right) / 2.0f, (top + bottom) / 2.0f);
            }
        });
    }

    /**
     * Recycles the current document and reloads the whole asset PDF at the given page. Swipe and
     * double-tap are disabled, so page changes come only from the menu and dialogues. Each call
     * also replaces the view's click listener.
     */
    private void showQuran(int pageNumber) {
        if (pdfView != null)
            pdfView.recycle();
        pdfView.fromAsset("alquran.pdf")
                .enableSwipe(false)
                .swipeHorizontal(false)
                .enableDoubletap(false)
                .defaultPage(pageNumber)
                .enableAntialiasing(true)
                .onRender(new OnRenderListener() {
                    @Override
                    public void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight) {
                        // First render hides the spinner, then nudges the zoom and fits the
                        // current page to the view width.
                        progressBar.setVisibility(View.GONE);
                        //for forcing the view to maximize we just add small zoom value..Ex 1.0000001
                        pdfView.zoomCenteredTo(pdfView.getZoom() + .0000001f, midPoint);
                        pdfView.fitToWidth(pdfView.getCurrentPage());
                    }
                })
                .load();
        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact float comparison: the nudge applies only when the zoom is exactly at the
                // minimum.
                if (pdfView.getZoom() == pdfView.getMinZoom())
                    pdfView.zoomCenteredTo(pdfView.getZoom() + .0000001f, midPoint);
            }
        });
    }

    /**
     * When this activity receives a configuration change itself, it reloads the document at the
     * current page so the pages are laid out for the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        showQuran(pdfView.getCurrentPage());
    }

    /**
     * Persists the current page as CURRENT_PAGE, which initView and the empty-history case of
     * handleMenuItemClick read back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.updateValue("CURRENT_PAGE", pdfView.getCurrentPage());
        readHistory.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adds 42 to the number the user entered to get the PDF page index, for example 1 becomes 43.
     * The resulting page is also recorded in the history.
     */
    @Override
    public void onOkayButtonClick(int pageNo) {
        Log.d(TAG, "onOkayButtonClick " + pageNo);
        progressBar.setVisibility(View.VISIBLE);
        showQuran(pageNo + 42);
        readHistory.add(pageNo + 42);
    }

    @Override
    public void onOkayButtonClick(String bookmarkName) {
        createBookmark(bookmarkName);
    }

    /**
     * Stores the page as the current PDF index minus 42, so a bookmark on PDF page 43 saves 1,
     * matching the numbering the page dialogue accepts. The insert is called directly from this
     * method.
     */
    private void createBookmark(String bookmarkName) {
        Log.d(TAG, "createBookmark Page " + pdfView.getCurrentPage());
        BookmarkEntity bookmarkEntity = new BookmarkEntity();
        bookmarkEntity.setBookmarkName(bookmarkName);
        bookmarkEntity.setPageNo(pdfView.getCurrentPage() - 42);
        AppDatabase.getAppDatabase(MainActivity.this).bookmarkDao().insertBookmark(bookmarkEntity);
        Log.d(TAG, "onOkayButtonClick " + bookmarkName);
        Log.d(TAG, "onOkayButtonClick " + pdfView.getCurrentPage());
    }

    /**
     * Hides the system bars again whenever the window regains focus, for example after a dialogue
     * closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
            Log.d(TAG, "has focus " + hasFocus);
        }
    }

    /**
     * In regular immersive mode, a swipe from the edge shows the bars again. They are hidden again
     * from the touch, click, focus and user-interaction hooks.
     */
    private void hideSystemUI() {
        // Enables regular immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Hide status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        hideSystemUI();
    }

    /**
     * The first back press opens the drawer. Only when the drawer is already open does back fall
     * through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (!(drawerLayout.isDrawerOpen(Gravity.LEFT))) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else
            super.onBackPressed();

    }
}
