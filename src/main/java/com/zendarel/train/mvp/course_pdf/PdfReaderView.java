/*
 * Shows a PDF reader screen: a MuPDF page view inside a drawer layout, a top bar, a bottom bar
 * with a page counter and seek bar, a right-hand chapter drawer, a loading view and a watermark.
 * initView must run first, because it finds the widgets and builds the reader view. The reader's
 * callbacks keep the counter and seek bar in step, pass page changes to the presenter's listener
 * and slide the bars in and out. showPdf and showDownloadView switch the content container between
 * the reader and the loading view. The visibility flags are shared by the tap and motion callbacks
 * and the show and hide methods.
 */
package com.zendarel.train.mvp.course_pdf;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.ReaderView;
import com.zendarel.impression.R;
import com.zendarel.impression.view.WaterMarkView;

public class PdfReaderView implements PDFReadView {

    private RelativeLayout contentContainer;
    private MuPDFReaderView readerView;
    /**
     * Set to true by showBars and to false by hideBars or hideTopBar, and the tap callback toggles
     * on it. It changes as soon as an animation starts, not when it ends.
     */
    private boolean barsVisible;
    /**
     * Read, together with bottomBarPinned, by the motion callback to choose which bar a scroll
     * hides.
     */
    private boolean topBarPinned;
    private boolean bottomBarPinned;
    /**
     * Holds the drawer lock last passed to updateDrawerLock, and showBars applies it again each
     * time the bars appear.
     */
    private boolean drawerUnlocked;
    private TextView pageNumberView;
    private SeekBar pageSeekBar;
    private RecyclerView chapterList;
    /**
     * Inflated once without a parent, so showDownloadView can place it in the content container.
     */
    View loadingView;
    private WaterMarkView waterMark;
    private LinearLayout topButtons;
    private ImageButton backButton;
    private TextView titleView;
    private DrawerLayout drawerLayout;
    private ImageButton listButton;
    private LinearLayout bottomButtons;
    /**
     * While true, taps and motion on the document leave the bars as they are.
     */
    private boolean interactionLocked;
    /**
     * Kept apart from barsVisible because hideTopBar can leave the bottom bar on screen.
     */
    private boolean bottomBarVisible;
    private PDFReadPresenter.PageListener pageListener;
    /**
     * Set by showPdf, and until then the page callbacks and showBars return early, because
     * refreshPageState reads the page count from it.
     */
    private MuPDFCore muPdfCore;

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_pdf_reader;
    }

    @Override
    public void initView(View view) {
        drawerLayout = view.findViewById(R.id.sol_id_drawerlayout);
        contentContainer = view.findViewById(R.id.sol_pdf_reader);
        pageNumberView = (TextView) view.findViewById(R.id.sol_pageNumber);
        pageSeekBar = (SeekBar) view.findViewById(R.id.sol_pageSlider);
        topButtons = (LinearLayout) view.findViewById(R.id.sol_topButtons);
        bottomButtons = (LinearLayout) view.findViewById(R.id.sol_bottomButtons);
        backButton = (ImageButton) view.findViewById(R.id.sol_ib_back);
        listButton = view.findViewById(R.id.sol_ib_list);
        titleView = (TextView) view.findViewById(R.id.sol_tv_title);
        chapterList = view.findViewById(R.id.sol_rv_chapter_pdf_reader);
        waterMark = view.findViewById(R.id.sol_watermark);

        loadingView = View.inflate(view.getContext(), R.layout.sol_load_pdf, null);
        // 菜单区域不允许左右滑动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The MuPDF view is subclassed to hook its page, tap, motion and hit callbacks, and it is
        // added to the screen only later, in showPdf.
        readerView = new MuPDFReaderView(view.getContext()) {
            @Override
            protected void onMoveToChild(int i) {
                // Returns early while no core is set, because refreshPageState reads the page
                // count from it.
                if (muPdfCore == null) {
                    return;
                }
                // The counter and seek bar are updated before the listener hears of the new page,
                // and the base class handles the move last.
                refreshPageState();
                if (pageListener != null) {
                    pageListener.onPageChanged(i);
                }
                super.onMoveToChild(i);
            }

            @Override
            protected void onTapMainDocArea() {
                if (interactionLocked) {
                    return;
                }
                // A tap on the page toggles both bars together.
                if (!barsVisible) {
                    showBars();
                } else {
                    hideBars();
                }
            }

            @Override
            protected void onDocMotion() {
                if (interactionLocked) {
                    return;
                }
                // With both bars pinned, only the bottom bar is hidden. Otherwise a visible,
                // unpinned top bar is hidden first and the bottom bar stays; because hideTopBar
                // clears barsVisible, the next motion reaches the last branch and hides the bottom
                // bar.
                if (topBarPinned && bottomBarPinned && bottomBarVisible) {
                    hideBottomBar();
                } else if (barsVisible && !topBarPinned) {
                    hideTopBar();
                } else if (bottomBarVisible) {
                    hideBottomBar();
                }
            }

            @Override
            protected void onHit(Hit item) {
                refreshPageState();
            }
        };
    }

    @Override
    public void showPdf(Context context, MuPDFCore muPdfCore, int page, MuPDFPageAdapter pageAdapter) {
        this.muPdfCore = muPdfCore;
        contentContainer.removeAllViews();
        contentContainer.addView(readerView);
        readerView.setAdapter(pageAdapter);
        setDisplayedViewIndex(page);
        refreshPageState();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        pageSeekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setDisplayedViewIndex(int page) {
        readerView.setDisplayedViewIndex(page);

    }

    @Override
    public void setPageNumber(int count) {
        if (muPdfCore != null) {
            pageNumberView.setText(String.format("%d / %d", count + 1,
                    muPdfCore.countPages()));
        }
    }

    /**
     * Brings the counter and seek bar in line with the page now shown, scaling the seek bar so
     * each page is several steps wide.
     */
    private void refreshPageState() {
        int currentPage = readerView.getDisplayedViewIndex();
        setPageNumber(currentPage);
        // max is the last page index with a floor of 1, so an empty, one-page or two-page document
        // takes the disabled branch.
        int max = Math.max(muPdfCore.countPages() - 1, 1);
        int progressListSize = 10;
        // Steps per page. For 11 pages, max is 10 and (10 + 9) / 10 * 2 = 2, so the seek max is 20
        // and page 3 sets progress 6. For 3 pages, max is 2 and (2 + 9) / 2 * 2 = 10, so the seek
        // max is 20 and page 1 sets progress 10.
        int progressListOneSize = (max + progressListSize - 1) / max * 2;
        // With max at 1 the bar is shown full and disabled.
        if (1 == max) {
            pageSeekBar.setMax(1);
            pageSeekBar.setProgress(1);
            pageSeekBar.setEnabled(false);
        } else {
            pageSeekBar.setMax((muPdfCore.countPages() - 1) * progressListOneSize);
            pageSeekBar.setProgress(currentPage * progressListOneSize);
        }
    }

    /**
     * Slides both bars in from their edges over 200 ms and sets the flags at once, not when the
     * animation ends. It refreshes the page display first, so the bottom bar opens on the current
     * page.
     */
    public void showBars() {
        if (muPdfCore == null) {
            return;
        }

        refreshPageState();

        final int duration = 200;
        // Starts one bar height above the bar's place. If the bar has not been laid out, its
        // height is 0 and it appears without sliding.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0,
                0,
                -topButtons.getHeight(),
                0);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar is made visible when the animation starts so it is drawn while it
                // slides. The stored drawer lock is applied again here because the top bar holds
                // the list button.
                updateDrawerLock(drawerUnlocked);
                topButtons.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topButtons.startAnimation(translateAnimation);

        translateAnimation = new TranslateAnimation(0, 0, bottomButtons.getHeight(), 0);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomButtons.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomButtons.startAnimation(translateAnimation);
        bottomBarVisible = true;

        barsVisible = true;
    }

    /**
     * Slides both bars off their edges and sets each one GONE only when its animation ends, so the
     * slide can be seen. Both flags clear at once, so a tap during the slide shows the bars again.
     */
    public void hideBars() {
        final int duration = 200;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -topButtons.getHeight());
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topButtons.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topButtons.startAnimation(translateAnimation);

        translateAnimation = new TranslateAnimation(0, 0, 0, bottomButtons.getHeight());
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomButtons.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomButtons.startAnimation(translateAnimation);

        bottomBarVisible = false;
        barsVisible = false;
    }

    /**
     * Hides only the top bar. It clears barsVisible but leaves bottomBarVisible set, so the motion
     * callback hides the bottom bar on the next scroll.
     */
    private void hideTopBar() {
        barsVisible = false;

        final int duration = 200;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -topButtons.getHeight());
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                topButtons.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topButtons.startAnimation(translateAnimation);
    }

    /**
     * Hides only the bottom bar and leaves barsVisible set, so the next tap hides the bars instead
     * of showing them.
     */
    private void hideBottomBar() {
        bottomBarVisible = false;

        final int duration = 200;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, bottomButtons.getHeight());
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomButtons.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomButtons.startAnimation(translateAnimation);
    }

    @Override
    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    @Override
    public void setListClickListener(View.OnClickListener listener) {
        listButton.setOnClickListener(listener);
    }

    @Override
    public void setFileName(String fileName) {
        // fileName must not be null because trim is called on it, and a blank name keeps the
        // current title.
        if (!TextUtils.isEmpty(fileName.trim())) {
            titleView.setText(fileName);
        }
    }

    @Override
    public void setPageListener(PDFReadPresenter.PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void dismissChapterList() {
        // Opens the right-hand chapter drawer, which hideChapterPanel closes.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void hideChapterPanel() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }


    @Override
    public void onRelease() {
        // Returns early if initView has not built the reader; otherwise it frees the bitmaps of
        // each child page that is a MuPDFView.
        if (readerView == null) {
            return;
        }
        readerView.applyToChildren(new ReaderView.ViewMapper() {
            @Override
            public void applyToView(View view) {
                if (view instanceof MuPDFView) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            }
        });
    }

    @Override
    public void showDownloadView() {
        // Puts the loading view in place of the reader, and showPdf switches back later.
        contentContainer.removeAllViews();
        contentContainer.addView(loadingView);
    }

    @Override
    public void setProgress(String progress) {
        // Looks up the text inside the loading view on each call, so it works whether or not that
        // view is attached.
        TextView view = loadingView.findViewById(R.id.sol_progerss_text);
        view.setText(progress);
    }

    @Override
    public void hideDocumentView() {
        // Shows the top bar with its list button hidden and hides the bottom bar, with no
        // animation and no change to the visibility flags.
        topButtons.setVisibility(View.VISIBLE);
        listButton.setVisibility(View.INVISIBLE);
        bottomButtons.setVisibility(View.GONE);
    }

    @Override
    public void showDocumentView() {
        // Hides both bars with no animation and no change to the visibility flags.
        topButtons.setVisibility(View.GONE);
        bottomButtons.setVisibility(View.GONE);
    }

    @Override
    public void hideDownloadView() {
        // Only shows the watermark, and the loading view stays in the container until showPdf
        // replaces it.
        waterMark.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list button and lets the drawer be swiped open only when unlocked. The value is
     * stored so that showBars can apply it again.
     */
    public void updateDrawerLock(boolean unlocked) {
        drawerUnlocked = unlocked;
        if (unlocked) {
            listButton.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            listButton.setVisibility(View.INVISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
}
