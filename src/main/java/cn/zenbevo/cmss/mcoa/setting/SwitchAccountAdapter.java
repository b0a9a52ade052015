/*
 * Binds account rows for the switch-account screen and starts the switch when a row is tapped.
 * Each row looks up the employee by the entry's id in the local contact store for name, department
 * and avatar. A checked box shows only on the entry whose login name matches the signed-in one.
 * Tapping another entry when more than one is listed shows progress on the hosting
 * SwitchAccountActivity, records the login name in the username history and hands off to
 * LogoutInteractorImpl.
 */
package cn.zenbevo.cmss.mcoa.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.auth.module.AuthModule;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.lib.utils.permission.PermissionUtils;
import cn.zenbevo.cmss.mcoa.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;
import cn.zenbevo.cmss.mcoa.logout.LogoutInteractorImpl;
import cn.zenbevo.cmss.mcoa.model.UserInfo;

import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;

public class SwitchAccountAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Entries in display order. Neither switchInfo nor addInfo notifies the RecyclerView, so
     * callers must call notifyDataSetChanged themselves.
     */
    private ArrayList<UserInfo> mInfos;

    public SwitchAccountAdapter(Context context, ArrayList<UserInfo> infos) {
        mContext = context;
        mInfos = infos;
    }

    /**
     * Keeps the given list by reference; the previous list is dropped, not copied.
     */
    public void switchInfo(ArrayList<UserInfo> infos) {
        mInfos = infos;
    }

    public void addInfo(UserInfo info) {
        mInfos.add(info);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_switch_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        final UserInfo info = mInfos.get(position);
        // No null check follows, so each entry's id must resolve to a stored employee;
        // SwitchAccountActivity checks this before adding rows.
        ContactEmployeeInfo employeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(info.getId());
        AccountViewHolder holder1 = (AccountViewHolder) holder;
        holder1.name.setText(employeeInfo.getNickAndName());
        // The department line collapses when the name is null or empty.
        if (!TextUtils.isEmpty(employeeInfo.getDepartmentName())) {
            holder1.positionName.setVisibility(View.VISIBLE);
            holder1.positionName.setText(employeeInfo.getDepartmentName());
        } else {
            holder1.positionName.setVisibility(View.GONE);
        }
        // Matching is by login name, not id, so every entry needs a non-null login name.
        if (info.getLoginName().equals(AuthModule.getInstance().getLoginName()))  {
            holder1.checkBox.setChecked(true);
            holder1.checkBox.setVisibility(View.VISIBLE);
        } else {
            // Only visibility changes here, so a recycled box keeps its checked state while
            // hidden.
            holder1.checkBox.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(holder1.imageView, employeeInfo.getAvatarUrl(),
                R.drawable.ic_contact_employee_male, true);
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                // With a single entry, or on a tap on the signed-in account, the tap does nothing.
                if (mInfos.size() > 1 && !info.getLoginName().equals(AuthModule.getInstance().getLoginName())) {
                    ((SwitchAccountActivity) mContext).showProgress();
                    // The password comes from AuthModule's store for that login name and may be
                    // empty.
                    info.setPassword(AuthModule.getInstance().getPassword(info.getLoginName()));
                    SPUtils.saveUserAutoComplete(mContext, "username_history", "auto_complete_text", info.getLoginName());
                    // With a stored password the target user is handed to the interactor and
                    // logout gets 3. Without one it gets 0 and no user info is set. Both pass
                    // whether external storage can be written.
                    if (!TextUtils.isEmpty(info.getPassword())) {
                        LogoutInteractorImpl.getInstance(mContext).setUserInfo(info);
                        LogoutInteractorImpl.getInstance(mContext)
                                .logout(3,
                                        PermissionUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE"));
                    } else {
                        LogoutInteractorImpl.getInstance(mContext)
                                .logout(0, PermissionUtils.hasPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE"));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mInfos.size();
    }

    /**
     * Holds the four child views of item_switch_account, found once per inflation.
     */
    private class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView positionName;
        ImageView imageView;
        CheckBox checkBox;

        public AccountViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_account_name);
            positionName = (TextView) itemView.findViewById(R.id.tv_account_position);
            imageView = (ImageView) itemView.findViewById(R.id.iv_account_avatar);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_account_select);
        }
    }
}
