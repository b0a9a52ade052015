/*
 * Feeds a ListView with pending-task rows built from a caller-supplied list of PendingBean. When
 * no recycled row is given, getView inflates item_work_todo and stores the looked-up child views
 * in a ViewHolder kept as the row's tag. It then fills the logo, clazz, previous, formatted date
 * and tittle values from the bean at that position. A tap on a row's content area reports only the
 * position to the PendingItemClickListener, so the listener has to resolve the bean from the same
 * list.
 */
package cn.zenbevo.cmss.mcoa.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.mcoa.work.R;
import cn.zenbevo.cmss.mcoa.work.bean.PendingBean;
import cn.zenbevo.cmss.mcoa.work.listener.PendingItemClickListener;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class PendAdapter extends BaseAdapter {
    private Context mContext;
    private List<PendingBean> mListShow;
    private LayoutInflater mInflater;
    private PendingItemClickListener mPendingItemClickListener;

    public PendAdapter(Context context, List<PendingBean> pendingBeans, PendingItemClickListener pendingItemClickListener) {
        this.mContext = context;
        // The list is kept by reference, and getCount and getView read it on every call, so
        // changes the caller makes show up when the list view refreshes.
        this.mListShow = pendingBeans;
        mInflater = LayoutInflater.from(mContext);
        this.mPendingItemClickListener = pendingItemClickListener;
    }

    /**
     * 返回数据源的条目
     */
    @Override
    public int getCount() {
        return mListShow.size();
    }

    /**
     * 返回数据源指定位置的数据
     */
    @Override
    public Object getItem(int i) {
        return mListShow.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    /**
     * 返回每一项的view对象
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with no parent means the ListView supplies no layout params at inflation
            // time.
            view = mInflater.inflate(R.layout.item_work_todo, null);
            viewHolder.mPendLogo = (ImageView) view.findViewById(R.id.iv_todo);
            viewHolder.mTopTittle = (TextView) view.findViewById(R.id.tv_to_do_top_title);
            viewHolder.mPcOnly = (TextView) view.findViewById(R.id.tv_pc_only);
            viewHolder.mTopName = (TextView) view.findViewById(R.id.tv_to_do_top_reporter);
            viewHolder.mTopTime = (TextView) view.findViewById(R.id.tv_to_do_top_time);
            viewHolder.mTittle = (TextView) view.findViewById(R.id.tv_to_do_tittle);
            viewHolder.mToDoContent = (LinearLayout) view.findViewById(R.id.ll_to_do_content);
            // Storing the holder as the tag lets a recycled row take the else branch and skip the
            // findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PendingBean pendingListBean = mListShow.get(position);
        ImageLoader.loadImage(viewHolder.mPendLogo,pendingListBean.getAppLogo(),R.drawable.ic_todo_list_default);
        viewHolder.mTopTittle.setText(pendingListBean.getClazz());
        // The PC-only label is hidden only when isClient is exactly 1; 0 or any other value shows
        // it.
        viewHolder.mPcOnly.setVisibility(1 == pendingListBean.getIsClient()? View.GONE:View.VISIBLE);
        viewHolder.mTopName.setText(pendingListBean.getPrevious());
        viewHolder.mTopTime.setText(DateUtils.getTimeDisplay(pendingListBean.getDate()));
        viewHolder.mTittle.setText(pendingListBean.getTittle());


        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the position it was first built for.
        viewHolder.mToDoContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                mPendingItemClickListener.onPendingItemClick(position);
            }
        });

        return view;
    }

    /**
     * Holds one row's child views. The fields are private but reachable from getView because this
     * is a nested class.
     */
    public final class ViewHolder {
        private ImageView mPendLogo;
        private TextView mTopTittle;
        private TextView mPcOnly;
        private TextView mTopName;
        private TextView mTopTime;
        private TextView mTittle;
        private LinearLayout mToDoContent;
    }

}
