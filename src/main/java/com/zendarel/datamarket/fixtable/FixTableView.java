/*
 * Lays out a table whose top-left header and left column stay fixed while the header titles and
 * each row's data part scroll sideways together. A FixBaseAdapter supplies the views, and
 * FixTableView wraps it in a RecyclerView adapter whose rows each hold a fixed left container and
 * a FixHorizontalScrollView. These scroll views and the header's own sit in one shared set and
 * report to one listener, which records the offset and scrolls all the others to it. Rows jump to
 * the recorded offset when bound and on each layout, and each bound row evens out the heights of
 * its two halves. A thin cover view at the edge of the fixed column shows only while the offset is
 * not zero.
 */
package com.zendarel.datamarket.fixtable;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendarel.datamarket.R;
import com.zendarel.datamarket.util.DisplayUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.HashSet;

public class FixTableView extends FrameLayout {

    //当前滚动的X方向位置，同步ReyclerView，新增Item时也滚动到此位置
    private int mCurrentX = 0;
    /**
     * Paired with mCurrentX. Both hold the values last reported by a scroll view and are reapplied
     * with scrollTo.
     */
    private int mCurrentY = 0;
    //滚动监听
    private MyScrollListener myScrollListener;
    /**
     * Holds the table. clear() hides it and the two-argument setAdapter shows it again, while
     * mEmptyLayout does the opposite.
     */
    private RelativeLayout mContentLayout;
    //左上角容器
    private FrameLayout mLeftTopContainer;
    //右上部滚动模块
    private FixHorizontalScrollView mTitleScrollView;
    //主表格滚动模块
    private RecyclerView mRLV;
    //适配器
    private MyDataAdapter mDataAdapter;
    //适配器里面的所有滚动对象，以便联动滚动
    private HashSet<FixHorizontalScrollView> mScrollList = new HashSet<>();
    /**
     * Read when each row holder is created, so it must be set before setAdapter for row
     * backgrounds and root clicks to apply. Clicks read it again on each tap.
     */
    private OnFixItemClickListener mItemClickListener;
    /**
     * Header holder from the last rebuild; it is reused when setAdapter swaps adapters without
     * reset.
     */
    private ScrollTitleHolderView scrollHolder;
    private LinearLayout mEmptyLayout;
    /**
     * Created on the first two-argument setAdapter call and removed and re-added on later calls,
     * so the layout holds at most one. Its visibility follows the scroll offset.
     */
    private ImageView mCoverView;

    public FixTableView(Context context) {
        super(context);
        init(context);
    }

    public FixTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every constructor runs this before any setAdapter call. The header scroll view goes into
     * mScrollList here, so row scrolls move it even before updateTitle wires up its own listener.
     */
    private void init(Context context) {
        View root = inflate(context, R.layout.dm_view_fix_tabview, this);
        mContentLayout = (RelativeLayout) root.findViewById(R.id.dm_content_layout);
        mLeftTopContainer = (FrameLayout) root.findViewById(R.id.dm_leftTabContainer);
        mTitleScrollView = (FixHorizontalScrollView) root.findViewById(R.id.dm_titleScroll);
        mRLV = (RecyclerView) root.findViewById(R.id.dm_contentRLV);
        mEmptyLayout = (LinearLayout) root.findViewById(R.id.dm_no_data_view);
        mRLV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        myScrollListener = new MyScrollListener();
        mScrollList.add(mTitleScrollView);
    }


    public void setOnItemClickListener(OnFixItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Same as setAdapter(adapter, false): when a row adapter already exists, it and the scroll
     * offset are kept.
     */
    public void setAdapter(FixBaseAdapter adapter) {

        setAdapter(adapter, false);
    }

    /**
     * @param adapter
     * @param reset   是否需要重新生成适配器，此参数为true时适合所有item内容及高度都不同的场景
     */
    public void setAdapter(FixBaseAdapter adapter, boolean reset) {
        // Removing and re-adding keeps a single cover view while its size follows the new adapter.
        // It is 7 dp wide, as tall as getLeftTitleViewHeight(), and shifted right by
        // getLeftTitleViewWidth(), so it sits against the fixed column's right edge.
        if (mCoverView != null) {
            mContentLayout.removeView(mCoverView);
        } else {
            mCoverView = new ImageView(getContext());
            mCoverView.setBackgroundResource(R.drawable.dm_table_cover);
        }
        if (adapter != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 7),
                    adapter.getLeftTitleViewHeight());
            params.setMargins(adapter.getLeftTitleViewWidth(), 0, 0, 0);
            mContentLayout.addView(mCoverView, params);
        }


        // Starts hidden even if the table is already scrolled; the next reported scroll sets it
        // again.
        mCoverView.setVisibility(GONE);
        // Undoes clear(), even when adapter is null.
        mContentLayout.setVisibility(VISIBLE);
        mEmptyLayout.setVisibility(INVISIBLE);
        if (adapter != null) {
            if (mDataAdapter != null && !reset) {  //不是第一次加载
                // Swap only. Rows, offset and scroll registrations stay, and only the scrolling
                // header is rebound, so the top-left header keeps the old adapter's view and text.
                // The old header must have enough title views for the new adapter.
                mDataAdapter.setChildView(adapter);
                mDataAdapter.notifyDataSetChanged();
                if (scrollHolder != null) {
                    adapter.onBindScrollTitleView(scrollHolder);
                }
            } else {
                // A fresh start: offsets go back to 0 and only the header stays registered.
                // Without this, the set would keep the scroll views of the old adapter's rows.
                mCurrentX = 0;
                mCurrentY = 0;
                mScrollList.clear();
                mScrollList.add(mTitleScrollView);
                mDataAdapter = new MyDataAdapter(adapter);
                mRLV.setAdapter(mDataAdapter);
                updateTitle(adapter);
            }
        }
    }


    /**
     * @param adapter
     * @param reset        是否需要重新生成适配器，此参数为true时适合所有item内容及高度都不同的场景
     * @param updateHeader 为true时即使reset也复用现有适配器，不重建表头
     */
    public void setAdapter(FixBaseAdapter adapter, boolean reset, boolean updateHeader) {
        // Unlike the two-argument form, this leaves the cover and the empty/content visibility
        // alone and never resets mCurrentX/mCurrentY, so a rebuilt table opens at the old offset.
        // With updateHeader true, an existing row adapter is swapped even when reset is true, and
        // neither header is rebound. For example, reset=true with updateHeader=true swaps and
        // builds no new header.
        if (adapter != null) {
            if (mDataAdapter != null && (!reset || updateHeader)) {  //不是第一次加载
                mDataAdapter.setChildView(adapter);
                mDataAdapter.notifyDataSetChanged();
            } else {
                mScrollList.clear();
                mScrollList.add(mTitleScrollView);
                mDataAdapter = new MyDataAdapter(adapter);
                mRLV.setAdapter(mDataAdapter);
                updateTitle(adapter);
            }
        }

    }


    /**
     * 构造表头
     *
     * @param adapter
     */
    private void updateTitle(FixBaseAdapter adapter) {
        // Detaching the listener first stops the scrollTo below from being broadcast to the rows
        // or toggling the cover.
        if (mLeftTopContainer != null) {
            mTitleScrollView.setOnFixScrollChangeListener(null);
            mLeftTopContainer.removeAllViews();
            mTitleScrollView.removeAllViews();
            if (adapter != null) {
                // Both headers are created with this view as parent but added to their own
                // containers and bound after adding. scrollHolder is kept for later rebinding.
                LeftTopHolderView holder = adapter.onCreateLeftTitleView(FixTableView.this);
                mLeftTopContainer.addView(holder.view);
                scrollHolder = adapter.onCreateScrollTitleView(FixTableView.this);
                mTitleScrollView.addView(scrollHolder.view);
                adapter.onBindLeftTopView(holder);
                adapter.onBindScrollTitleView(scrollHolder);


                //重新设置右边数据偏移(关键)
                mTitleScrollView.scrollTo(mCurrentX, mCurrentY);
                // Reattached only after the header sits at the recorded offset; from then on the
                // header's own scrolls drive the rows.
                mTitleScrollView.setOnFixScrollChangeListener(myScrollListener);
            }


        }
    }


    /**
     * The header and every row scroll view share one instance.
     */
    class MyScrollListener implements FixHorizontalScrollView.OnFixScrollChangeListener {


        @Override
        public void onScrollChanged(int l, int t, int oldl, FixHorizontalScrollView view) {
            // At offset 0 the cover is hidden; at any other value it is shown.
            if (l == 0) {
                mCoverView.setVisibility(INVISIBLE);
            } else {
                mCoverView.setVisibility(VISIBLE);
            }
            // Recorded before syncing, so rows bound or laid out later open at the same place.
            mCurrentX = l;
            mCurrentY = t;
            //同步已显示的
            if (mScrollList != null) {
                for (FixHorizontalScrollView sv : mScrollList) {
                    // The source is skipped. The others re-enter this listener only if their
                    // position actually changes, which ends the chain.
                    if (sv != view) {
                        sv.scrollTo(l, t);
                    }
                }
            }
        }
    }

    /**
     * 横向滚动表格的数据适配器
     */
    private class MyDataAdapter extends RecyclerView.Adapter {

        /**
         * setChildView does not recreate holders. Rows already built keep views made by the
         * previous adapter and are then bound by the new one.
         */
        private FixBaseAdapter mChildAdapter;

        /**
         * Casts and forwards to the typed overload. The cast holds because onCreateViewHolder only
         * returns this class's ViewHolder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UEMAgent.addRecyclerViewClick(holder);
            onBindViewHolder((ViewHolder) holder, position);
        }

        public MyDataAdapter(FixBaseAdapter childAdapter) {
            super();
            mChildAdapter = childAdapter;

        }

        public void setChildView(FixBaseAdapter childAdapter) {
            mChildAdapter = childAdapter;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The row layout is inflated without a parent; each holder builds its child views from
            // mChildAdapter as it is at creation time.
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dm_view_fix_tabview_item, null),
                    viewType,
                    mChildAdapter,
                    FixTableView.this);
        }

        public void onBindViewHolder(final ViewHolder holder, int position) {
            UEMAgent.addRecyclerViewClick(holder);
            if (mChildAdapter != null) {
                mChildAdapter.onBindViewHolder(holder.mViewHolder, position);
            }
            // Stored for click reporting, since the holder is reused for other positions.
            holder.setPosition(position);
            //新添加的item横向滚动到当前位置
            holder.mContentItemContainer.scrollTo(mCurrentX, mCurrentY);
            // Heights go back to the values captured at construction, which undoes the evening-out
            // done for whatever row this holder showed before.
            holder.mLeftFixContainer.getLayoutParams().height = holder.mLeftHeight;
            holder.mContentItemContainer.getLayoutParams().height = holder.mContentHeight;
            holder.mLeftFixContainer.requestLayout();
            holder.mContentItemContainer.requestLayout();
            //以下操作统一左右两侧的行高
            holder.mLeftFixContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // One-shot: the listener removes itself at once, so each bind measures
                            // once. The older remove call covers API levels below 16.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                holder.mLeftFixContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                holder.mLeftFixContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // Takes the left half's height first, then waits for the data half's
                            // next layout before comparing the two.
                            final int leftHeight = holder.mLeftFixContainer.getHeight();
                            holder.mContentItemContainer.getViewTreeObserver()
                                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                holder.mContentItemContainer.getViewTreeObserver()
                                                        .removeOnGlobalLayoutListener(this);
                                            } else {
                                                holder.mContentItemContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                            }

                                            final int contentH = holder.mContentItemContainer.getHeight();
                                            // The shorter half takes the taller one's height. Left
                                            // 40 px with data 64 px sets the left to 64; if the
                                            // data half is 30 px or equal, it takes the left
                                            // height.
                                            if (contentH > leftHeight) {
                                                // The casts assume both containers sit directly in a
                                                // LinearLayout. A height set here is put back to
                                                // the layout's own value on the next bind.
                                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.mLeftFixContainer.getLayoutParams();
                                                params1.height = contentH;
                                                holder.mLeftFixContainer.setLayoutParams(params1);
                                            } else {
                                                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.mContentItemContainer.getLayoutParams();
                                                params1.height = leftHeight;
                                                holder.mContentItemContainer.setLayoutParams(params1);
                                            }
                                        }
                                    });
                        }
                    });
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the child adapter and is handed back to the child's own
            // onCreateViewHolder through the holder.
            return mChildAdapter != null ? mChildAdapter.getItemViewType(position) : super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return mChildAdapter != null ? mChildAdapter.getItemId(position) : super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            // Empty until an adapter is set.
            return mChildAdapter != null ? mChildAdapter.getItemCount() : 0;
        }

        /**
         * Each holder owns one row: a fixed left container plus a horizontal scroll view that
         * stays registered in mScrollList for the holder's whole lifetime.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public FrameLayout mLeftFixContainer;

            public FixHorizontalScrollView mContentItemContainer;

            /**
             * Layout heights as inflated, kept so each bind can restore them.
             */
            private int mLeftHeight;

            private int mContentHeight;

            private View mRootView;


            private HolderView mViewHolder;

            private int position;

            protected void setPosition(int position) {
                this.position = position;
            }

            /**
             * Added once per holder and never removed, so every layout pass of the data half snaps
             * it back to the recorded offset.
             */
            private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

            public ViewHolder(View itemView, int viewType, FixBaseAdapter baseAdapter, ViewGroup parent) {
                super(itemView);

                mLeftFixContainer = (FrameLayout) itemView.findViewById(R.id.dm_leftFixContainer);
                mContentItemContainer = (FixHorizontalScrollView) itemView.findViewById(R.id.dm_contentScroll);
                mLeftHeight = mLeftFixContainer.getLayoutParams().height;
                mContentHeight = mContentItemContainer.getLayoutParams().height;
                // A background resource of -1 means the row root gets neither a background nor a
                // click listener; the data part is still made clickable below.
                if (mItemClickListener != null && mItemClickListener.itemBackGroundResource() != -1) {
                    mRootView = itemView.findViewById(R.id.dm_itemContainer);
                    mRootView.setBackgroundResource(mItemClickListener.itemBackGroundResource());  //设置表格背景
                    mRootView.setOnClickListener(this);
                }
                //每次填充都要将新的横向滚动对象假如到滚动列表中。便于顶部滚动同步
                mScrollList.add(mContentItemContainer);     //添加滚动对象

                //主表格布局变化时重新滚动到当前位置
                mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mContentItemContainer.scrollTo(mCurrentX, mCurrentY);
                    }
                };
                // The child holder is created once per row holder. Its two views replace any
                // content the containers had from the layout.
                if (baseAdapter != null) {
                    //holder,填充数据
                    mViewHolder = baseAdapter.onCreateViewHolder(parent, viewType);
                    mLeftFixContainer.removeAllViews();
                    mLeftFixContainer.addView(mViewHolder.leftFixView);

                    mContentItemContainer.removeAllViews();
                    mContentItemContainer.addView(mViewHolder.scrollAbleView);
                    if (mRootView != null) {
                        // Mirrors a press on the row root while a finger is down or moving over
                        // the data part. Returning false lets the view's own click handling still
                        // run.
                        mViewHolder.scrollAbleView.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                                    mRootView.setPressed(true);
                                } else {
                                    mRootView.setPressed(false);
                                }
                                return false;
                            }
                        });
                    }
                    // Tapping the data part reports a click even when no row background was set.
                    mViewHolder.scrollAbleView.setOnClickListener(this);
                    mContentItemContainer.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
                }
                // Swiping any row goes through the shared listener and scrolls the header and
                // every other row.
                mContentItemContainer.setOnFixScrollChangeListener(myScrollListener);
            }

            @Override
            public void onClick(View v) {
                // Reports the position stored at the last bind.
                UEMAgent.onClick(v);
                //item点击事件
                if (mItemClickListener != null) {
                    mItemClickListener.onFixItemClicked(position);
                }
            }
        }
    }

    /**
     * 固定表格列容器基类
     */
    public abstract static class ScrollTitleHolderView {
        public View view;

        public ScrollTitleHolderView(View view) {
            this.view = view;
        }
    }

    /**
     * 左上角容器基类
     */
    public abstract static class LeftTopHolderView {
        public View view;

        public LeftTopHolderView(View view) {
            this.view = view;
        }

    }

    /**
     * 主体内容容器基类
     */
    public abstract static class HolderView {


        //数据视图内容
        protected View scrollAbleView;
        //左侧固定视图内容
        protected View leftFixView;

        /**
         * The left view goes into the row's fixed container and the scrollable view into its
         * scroll view. Both are added as children, so neither may already have a parent.
         */
        public HolderView(View leftFixView, View scrollAbleView) {
            this.leftFixView = leftFixView;
            this.scrollAbleView = scrollAbleView;
        }
    }

    /**
     * Shows the empty view in place of the table without touching the adapter; the next one- or
     * two-argument setAdapter call shows the table again.
     */
    public void clear() {
        mContentLayout.setVisibility(INVISIBLE);
        mEmptyLayout.setVisibility(VISIBLE);
    }
}
