/*
 * Binds one tab's exam list: a RecyclerView inside a pull-to-refresh layout, plus an empty/error
 * view. showRecords chooses a waiting or finished adapter by type. Each row loads a picture with
 * Glide and shows the title and a time range. Waiting rows show a colored status message. Finished
 * rows show the score, a pass or fail icon and an optional resit button that forwards to
 * onItemChildClick. The other methods let the fragment toggle the empty view, set its state codes
 * and refresh the adapter after it refills the lists.
 */
package com.zendarel.train.mvp.exam_detail;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zendarel.impression.R;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.train.http.Over;
import com.zendarel.train.http.Wait;
import com.zendarel.train.wrapper.BaseRecyclerAdapter;
import com.zendarel.train.wrapper.CommonViewHolder;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The view of exam detail list. Contains refresh status and RecyclerView.
 */
public class ExamListViewImpl implements ExamRecordView {

    /**
     * All three are looked up in initView, which must run before any other method here or they
     * stay null.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyErrorView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.sol_fragment_exam_detail;
    }

    @Override
    public void initView(View rootView) {
        this.refreshLayout = rootView.findViewById(R.id.srl_refresh_exam_detail);
        this.recyclerView = rootView.findViewById(R.id.sol_rv_list_exam_detail);
        this.emptyView = rootView.findViewById(R.id.eev_exam_detail);
    }

    /**
     * Calling this again adds another item decoration and replaces the adapter; the fragment calls
     * it once, from initData.
     */
    @Override
    public void showRecords(int type, List<Wait> waitData, List<Over> overData,
                            MultiItemTypeAdapter.OnItemClickListener listener) {

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                                                              LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first row gets a 5 dp top gap; every other offset is zero.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                                                                  parent.getResources().getDisplayMetrics());
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = 0;
                outRect.right = 0;
                outRect.left = 0;
            }
        });

        if (type == 0) {
            BaseRecyclerAdapter<Wait> waitAdapter = new BaseRecyclerAdapter<Wait>(recyclerView.getContext(),
                                                                                  R.layout.sol_item_exam_test_detail,
                                                                                  waitData) {
                @Override
                protected void convert(CommonViewHolder holder, Wait data, int position) {
                    ImageView sdv = (ImageView) holder.getView(R.id.sol_iv_item_exam_detail_img);

                    Glide.with(recyclerView.getContext()).load(data.getExamPicUrl())
                           .placeholder(R.mipmap.sol_ic_migu_image_holder)
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .centerCrop().into(sdv);

                    TextView title = (TextView) holder.getView(R.id.sol_tv_item_exam_detail_title);
                    title.setText(data.getExamName());

                    String detail;
                    // A string of at least 19 chars is taken as "yyyy-MM-dd HH:mm:ss":
                    // substring(5, length-3) drops the year and seconds and dashes become slashes,
                    // giving "MM/dd HH:mm" for both start and end. A shorter string only loses its
                    // first five chars.
                    if (data.getStartTime().length() < 19) {
                        detail = data.getStartTime().substring(5).replaceAll("-", "/");
                    } else {
                        detail = data.getStartTime()
                                     .substring(5, data.getStartTime().length() - 3).replaceAll("-", "/")
                                + " \u2015 " + data.getEndTime().substring(5, data.getEndTime().length() - 3)
                                     .replaceAll("-", "/");
                    }

                    holder.setText(R.id.sol_tv_item_exam_detail_area, detail);

                    TextView tvMessage = (TextView) holder.getView(R.id.sol_tv_item_exam_detail_time);

                    // Status 1 uses the red hint color; every other status uses the gray text
                    // color.
                    if (1 == data.getStatus()) {//RED
                        tvMessage.setTextColor(tvMessage.getContext().getResources().getColor(R.color.sol_exam_red_hint));
                    } else {//GRAY
                        tvMessage.setTextColor(tvMessage.getContext().getResources().getColor(R.color.sol_text_font_99));
                    }

                    tvMessage.setText(data.getMessage());

                    Button button = (Button) holder.getView(R.id.sol_btn_item_exam_detail_again);
                    // Set to GONE on every bind so the waiting tab never shows the resit button.
                    button.setVisibility(View.GONE);
                }
            };
            waitAdapter.setOnItemClickListener(listener);
            recyclerView.setAdapter(waitAdapter);
        } else {
            BaseRecyclerAdapter<Over> overAdapter = new BaseRecyclerAdapter<Over>(recyclerView.getContext(),
                                                                                  R.layout.sol_item_exam_test_detail,
                                                                                  overData) {
                @Override
                protected void convert(final CommonViewHolder holder, Over data, int position) {
                    ImageView sdv = (ImageView) holder.getView(R.id.sol_iv_item_exam_detail_img);

                    Glide.with(recyclerView.getContext()).load(data.getExamPicUrl())
                           .placeholder(R.mipmap.sol_ic_migu_image_holder)
                           .diskCacheStrategy(DiskCacheStrategy.ALL)
                           .centerCrop().into(sdv);

                    TextView title = (TextView) holder.getView(R.id.sol_tv_item_exam_detail_title);
                    title.setText(data.getExamName());

                    String detail;
                    // Same trimming as the waiting rows, but the end is computed from the user's
                    // start time plus the exam duration.
                    if (data.getUserStartTime().length() < 19) {
                        detail = data.getUserStartTime().substring(5).replaceAll("-", "/");
                    } else {
                        detail = data.getUserStartTime().substring(5, data.getUserStartTime().length() - 3).replaceAll("-", "/")
                                + " \u2015 " + formatExamTime(data.getUserStartTime(), data.getUserExamDuration());
                    }

                    holder.setText(R.id.sol_tv_item_exam_detail_area, detail);
                    // Locale.CHINA fixes the digit formatting of the score whatever the device
                    // locale is.
                    holder.setText(R.id.sol_tv_item_exam_detail_time, String.format(Locale.CHINA, "分数:　%1$d分",
                                                                        data.getUserScore()));

                    ImageView statusImg = (ImageView) holder.getView(R.id.sol_iv_item_exam_detail_status);
                    statusImg.setVisibility(View.VISIBLE);

                    if (data.getPassStatus()) {//即超过合格分数
                        statusImg.setImageResource(R.mipmap.sol_train_exam_pass);
                    } else {
                        statusImg.setImageResource(R.mipmap.sol_train_exam_failure);
                    }

                    Button button = (Button) holder.getView(R.id.sol_btn_item_exam_detail_again);
                    // The listener reads holder.getAdapterPosition at click time rather than the
                    // bound position, so a row reports its current index. Clicks while the
                    // position is NO_POSITION are ignored.
                    if (data.getAllowResit()) {//可以补考
                        button.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UEMAgent.onClick(v);
                                if(null != mOnItemClickListener && holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                                    mOnItemClickListener.onItemChildClick(v, 1, holder.getAdapterPosition());
                                }
                            }
                        });
                    } else {//不可以补考
                        button.setVisibility(View.GONE);
                    }
                }
            };
            overAdapter.setOnItemClickListener(listener);
            recyclerView.setAdapter(overAdapter);
        }
    }

    /**
     * Parses begin with a minutes-only pattern, which ignores trailing seconds, and adds
     * userDuration as milliseconds. Both branches drop the year and use slashes. Example: a start
     * at 09:00 with 5400000 ms (90 minutes) gives "MM/dd 10:30" on the same day. A parse failure
     * returns "".
     */
    private String formatExamTime(String begin, int userDuration) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String result = "";
        try {
            result = format.format(format.parse(begin).getTime() + userDuration);

            if (userDuration > 24 * 60 * 60 * 1000) {
                result = result.replaceAll("-", "/").substring(5);
            } else {
                result = result.substring(5).replaceAll("-", "/");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void notifyDataChanged() {
        // Assumes showRecords has already set an adapter; called before that, getAdapter() is
        // null.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setEmptyVisible(boolean visible) {

        this.emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Showing the empty view also notifies the adapter, so rows removed from a cleared list
        // disappear.
        if (recyclerView.getAdapter() != null && visible) {
            notifyDataChanged();
        }
    }

    @Override
    public void setLoadingState(boolean hasNetwork) {
        // The fragment passes its connectivity check; state 2 is used with a network and 4
        // without.
        emptyView.setState(hasNetwork ? 2 : 4);
    }

    @Override
    public void hideProgress() {
        emptyView.setState(3);
    }

    @Override
    public void setRefreshListener(View.OnClickListener empView, com.scwang.smartrefresh.layout.listener.OnRefreshListener refListener) {
        emptyView.setOnClickListener(empView);
        refreshLayout.setOnRefreshListener(refListener);
    }

}
