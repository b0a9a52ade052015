/*
 * Binds a list of app entries into RecyclerView tiles that show an icon, a name and, for two named
 * apps, an unread-count badge read through SPUtils. RecyclerView calls onCreateViewHolder to
 * inflate a tile and cache its views in AllViewHolder. The framework's onBindViewHolder then casts
 * the holder and hands it to the typed overload, which does all the binding. The entry list and
 * click listener come from the constructor and are held as given. Taps are forwarded to the
 * listener along with the tapped entry.
 */
package cn.zenbevo.cmss.mcoa.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.mcoa.work.R;
import cn.zenbevo.cmss.mcoa.work.bean.AddAppBean;
import cn.zenbevo.cmss.mcoa.work.listener.OnAppClickedListener;
import cn.zenbevo.cmss.mcoa.work.module.WorkModule;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.List;

public class ModuleSelectedAdapter extends RecyclerView.Adapter {


    /**
     * This initial list is replaced by the constructor argument, and getItemCount and every bind
     * read it, so the list passed in must not be null.
     */
    private List<AddAppBean.AppListEntity> mModuleList = new ArrayList<>();
    private Context mContext;
    private OnAppClickedListener mOnAppClickedListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // The cast holds because onCreateViewHolder only ever creates AllViewHolder instances.
        onBindViewHolder((AllViewHolder) holder, position);
    }

    public ModuleSelectedAdapter(Context context, List<AddAppBean.AppListEntity> moduleList, OnAppClickedListener listener) {
        this.mContext = context;
        this.mModuleList = moduleList;
        this.mOnAppClickedListener = listener;
    }

    @Override
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_appcenter_modules_selected, parent, false);
        return new AllViewHolder(view);
    }

    public void onBindViewHolder(final AllViewHolder holder, final int position) {
        UEMAgent.addRecyclerViewClick(holder);
        // When the module-wide showBadge flag is off, every entry hides its badge, whatever counts
        // are stored.
        if (!WorkModule.getInstance().showBadge){
            holder.mNotification.setVisibility(View.GONE);
        }else {
            // Only the entries named 邮箱 and 日程 get a badge, each read from its own stored count
            // key with a default of 0. A count of 150 shows as "99+", a count of 7 shows as "7",
            // and 0 or a negative count hides the badge.
            if ("邮箱".equals(mModuleList.get(position).getAppName())) {
                int count = (int) SPUtils.get(mContext, "migu_email_count", 0);
                if (count > 0) {
                    holder.mNotification.setText(count > 99 ? "99+" : Integer.toString(count));
                    holder.mNotification.setVisibility(View.VISIBLE);
                } else {
                    holder.mNotification.setVisibility(View.GONE);
                }
            }
            else if ("日程".equals(mModuleList.get(position).getAppName())){
                int count = (int) SPUtils.get(mContext, "migu_schedule_count", 0);
                if (count > 0) {
                    holder.mNotification.setText(count > 99 ? "99+" : Integer.toString(count));
                    holder.mNotification.setVisibility(View.VISIBLE);
                } else {
                    holder.mNotification.setVisibility(View.GONE);
                }
            }

            else {
                // All other apps hide the badge, which also clears any badge left on a recycled
                // holder.
                holder.mNotification.setVisibility(View.GONE);
            }
        }
        // Entries with solution state set show a drawable bundled in the app, looked up by
        // resource id. The rest load their logo value through ImageLoader, passing the default
        // work-app logo drawable.
        if (mModuleList.get(position).getSolutionState()) {
            ImageLoader.setImage(holder.mModuleIcon, mContext.getResources().getDrawable(mModuleList.get(position).getResourceId()));
        } else {
            ImageLoader.loadImage(holder.mModuleIcon, mModuleList.get(position).getLogo(),
                    R.drawable.ic_work_app_logo_default);
        }
        holder.mModuleName.setText(mModuleList.get(position).getAppName());
        holder.mModuleContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UEMAgent.onLongClick(v);
                notifyDataSetChanged();
                return true;
            }
        });
        holder.mModuleContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                // The position is captured at bind time, and the listener receives the entry at
                // that index with null as its second argument.
                mOnAppClickedListener.onAppClicked(mModuleList.get(position), null);
            }
        });
        // This listener replaces the one set above on the same view. Returning true marks the long
        // press as handled, so no click fires after it.
        holder.mModuleContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                UEMAgent.onLongClick(v);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModuleList.size();
    }

    /**
     * Looks up the four tile views once per inflated layout so that later binds reuse them.
     */
    class AllViewHolder extends RecyclerView.ViewHolder {
        ImageView mModuleIcon;
        TextView mNotification;
        TextView mModuleName;
        FrameLayout mModuleContent;

        AllViewHolder(View view) {
            super(view);
            mModuleIcon = (ImageView) view.findViewById(R.id.iv_module_icon);
            mNotification = (TextView) view.findViewById(R.id.tv_notification);
            mModuleName = (TextView) view.findViewById(R.id.tv_module_name);
            mModuleContent = (FrameLayout) view.findViewById(R.id.fl_module_content);
        }
    }
}
