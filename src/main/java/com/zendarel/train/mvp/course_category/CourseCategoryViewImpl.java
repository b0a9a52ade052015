/*
 * Android implementation of the screen: a horizontal RecyclerView of tabs above a two-column grid
 * of course rows, plus an empty/error view. The presenter drives it. showTabs and showCourses
 * install adapters with its listeners, setCurrentTab and scrollToCategory move the two lists, and
 * a refresh tap on the empty view is routed back to the presenter. Tab styling reads each entity's
 * checked flag, so callers change the flags and then call setCurrentTab or scrollToCategory, which
 * rebind the strip.
 */
package com.zendarel.train.mvp.course_category;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.bean.MyTabEntity;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.adapter.CourseListAdapter;
import com.zendarel.train.http.Course;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CourseCategoryViewImpl implements CourseCategoryView {
    private RecyclerView labelList;
    private RecyclerView courseList;
    private int screenWidth = 0;
    private CourseListAdapter courseAdapter;
    private EmptyErrorView emptyErrorView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_course_category;
    }

    @Override
    public void initView(View rootView) {
        labelList = (RecyclerView) rootView.findViewById(R.id.sol_rv_label_course_category);
        courseList = (RecyclerView) rootView.findViewById(R.id.sol_rv_list_course_category);
        emptyErrorView = (EmptyErrorView) rootView.findViewById(R.id.sol_eev_course_category);
        // Screen width in pixels, which setCurrentTab uses to decide whether a tab runs past the
        // right edge.
        screenWidth = rootView.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void showTabs(List<MyTabEntity> tabEntities, final MultiItemTypeAdapter.OnItemClickListener listener) {
        LinearLayoutManager manager = new LinearLayoutManager(labelList.getContext(), LinearLayoutManager.HORIZONTAL, false);
        labelList.setLayoutManager(manager);
        BaseRecyclerAdapter<MyTabEntity> adapter = new BaseRecyclerAdapter<MyTabEntity>(labelList.getContext(), R.layout.sol_item_rv_train_second_lever, tabEntities) {
            @Override
            protected void convert(CommonViewHolder holder, MyTabEntity data, int position) {
                TextView view = (TextView) holder.getView(R.id.sol_tv_train_second_lever);
                view.setText(data.getTabTitle());
                // Checked tabs get the highlight colour and the selected underline drawable, and
                // the others get grey text and the unselected drawable. Every rebind restyles from
                // the entity's flag.
                if (data.isChecked()) {
                    view.setTextColor(mContext.getResources().getColor(R.color.sol_new_version_blue));
                    Drawable drawable = view.getResources().getDrawable(R.drawable.sol_item_rv_train_second_line_select);
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                } else {
                    Drawable drawable = view.getResources().getDrawable(R.drawable.sol_item_rv_train_second_line_unselect);
                    view.setTextColor(mContext.getResources().getColor(R.color.sol_text_font_99));
                    view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                }
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UEMAgent.onClick(v);
                        // Uses the holder's current adapter position instead of the bound
                        // position, and skips clicks while the holder has no position.
                        if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onItemClick(v, holder, holder.getAdapterPosition());
                        }
                    }
                });
            }
        };
        labelList.setAdapter(adapter);
    }

    @Override
    public void showCourses(final List<Course> courses, MultiItemTypeAdapter.OnItemClickListener listener) {
        final GridLayoutManager manager = new GridLayoutManager(courseList.getContext(), 2);
        courseList.setLayoutManager(manager);
        // Course rows with item type 0 get 10dp of padding on their own outer side: left-column
        // rows on the left and right-column rows on the right.
        courseList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The layout position indexes the same list that is given to the adapter, so the
                // two must stay in step.
                final int adapterPosition = parent.getChildLayoutPosition(view);
                Course course = courses.get(adapterPosition);
                if (course.getItemType() == 0) {
                    if (course.isLeft()) {
                        outRect.left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics());
                    } else {
                        outRect.right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, view.getResources().getDisplayMetrics());
                    }
                }
            }
        });

        courseAdapter = new CourseListAdapter(courses, listener);
        courseList.setAdapter(courseAdapter);
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        courseList.addOnScrollListener(onScrollListener);
    }

    @Override
    public void setCurrentTab(int currentTabIndex) {
        // Brings the tab into view and rebinds every tab so the new checked flags show.
        labelList.scrollToPosition(currentTabIndex);
        labelList.getAdapter().notifyDataSetChanged();
        LinearLayoutManager manager = (LinearLayoutManager) labelList.getLayoutManager();
        View view = manager.findViewByPosition(currentTabIndex);
        if (view != null) {
            // If the tab's right edge passes the screen width, the strip scrolls by the overflow;
            // for example, a right edge of 1200 on a 1080px screen scrolls 120px. A tab that is
            // not laid out yet is skipped.
            int width = view.getRight();
            if (screenWidth - width < 0) {
                labelList.smoothScrollBy(width - screenWidth, 0);
            }
        }
    }

    @Override
    public void scrollToCategory(int selectedIndex, String categoryId, List<Course> courses) {
        // Rebinds the tabs so the checked flag set by the presenter shows.
        labelList.getAdapter().notifyDataSetChanged();
        final GridLayoutManager manager = (GridLayoutManager) courseList.getLayoutManager();
        if (manager != null) {
            LinearLayoutManager linearManager = (LinearLayoutManager) courseList.getLayoutManager();
            int firstPosition = linearManager.findFirstVisibleItemPosition();
            // The first visible position here comes from the course list; only when it exceeds
            // selectedIndex is a plain smooth scroll used.
            if (firstPosition > selectedIndex) {
                courseList.smoothScrollToPosition(selectedIndex);
            } else {
                // jump to the item, then align its top after a short delay
                courseList.scrollToPosition(selectedIndex);
                courseList.smoothScrollBy(0, 1);
                // After 20ms on the main thread the target row is looked up again; if
                // findViewByPosition still returns null, the alignment is dropped.
                Observable.just(selectedIndex).delay(20, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer index) {
                                View target = manager.findViewByPosition(index);
                                if (target == null) {
                                    return;
                                }
                                int top = target.getTop();
                                // Scrolls by the row's top minus 5dp so the row settles 5dp below
                                // the list top; for example, a top of 300px at density 3 scrolls
                                // 285px.
                                courseList.smoothScrollBy(0, top - dpToPx(labelList.getContext(), 5));
                            }
                        });
            }
        }
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        emptyErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoadingState(boolean netWorkConnected) {
        // State 2 when connected and 4 otherwise; showErrorState uses 3.
        emptyErrorView.setState(netWorkConnected ? 2 : 4);
    }

    @Override
    public void showErrorState() {
        emptyErrorView.setState(3);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // The presenter wires this to requestData, so a tap on the empty view reloads.
        emptyErrorView.setRefreshClickListener(onClickListener);
    }

    @Override
    public void updatePraiseCount(String praiseCount, String courseId, int position) {
        // Matches rows by the course_id query parameter of their content URL against the event's
        // course id. An empty count becomes 0, and a non-numeric one makes Integer.valueOf throw
        // NumberFormatException.
        CourseListAdapter adapter = (CourseListAdapter) courseList.getAdapter();
        List<Course> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            Course course = data.get(i);
            String id = Uri.parse(course.getContentUrl()).getQueryParameter("course_id");
            if (TextUtils.equals(courseId, id)) {
                course.setPraiseCount(TextUtils.isEmpty(praiseCount) ? 0 : Integer.valueOf(praiseCount));
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates; 5dp at density 2.75 is 13.75
     * and becomes 13.
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
