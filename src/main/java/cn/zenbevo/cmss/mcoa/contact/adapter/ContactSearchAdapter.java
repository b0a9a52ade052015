/*
 * Backs a ListView-style search result list with its own ArrayList of ContactEmployeeInfo, which
 * bindSearchData refills. getView recycles row views through a ViewHolder stored in the view's tag
 * and shows each contact's name, department and avatar.
 */
package cn.zenbevo.cmss.mcoa.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.image.ImageLoader;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchAdapter extends BaseAdapter {

    private Context mContext;


    public ContactSearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * Search list.
     */
    private List<ContactEmployeeInfo> mSearchList;


    /**
     * Bind search data.
     * @param contactInfos contactInfos
     */
    public void bindSearchData(List<ContactEmployeeInfo> contactInfos) {
        // The list is created lazily, so before the first bind getCount returns 0 and isEmpty
        // returns true.
        if (mSearchList == null) {
            mSearchList = new ArrayList<ContactEmployeeInfo>();
        }
        // Clearing first makes each bind replace the previous results rather than append to them.
        // contactInfos must not be null, because addAll throws NullPointerException on null. The
        // adapter does not notify its observers itself, so the caller calls notifyDataSetChanged
        // afterwards.
        clear();
        mSearchList.addAll(contactInfos);
    }

    @Override
    public int getCount() {
        return mSearchList == null ? 0 : mSearchList.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects bindSearchData to have run; valid positions come from getCount, which is bounded
        // by the same list.
        return mSearchList.get(position);

    }

    /**
     * Clear.
     */
    public void clear() {
        if (mSearchList != null) {
            mSearchList.clear();
        }
    }
    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean isEmpty() {
        return mSearchList == null || mSearchList.size() <= 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the results are rebound.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse. Its ViewHolder is stored as
        // the tag so that recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_search, null);
            holder.conImg = convertView.findViewById(R.id.iv_contact_search_photo);
            holder.conName = convertView.findViewById(R.id.tv_contact_search_name);
            holder.orgName = convertView.findViewById(R.id.tv_contact_search_department);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContactEmployeeInfo contactEmployeeInfo = (ContactEmployeeInfo) getItem(position);

        holder.conName.setText(contactEmployeeInfo.getNickAndName());
        holder.orgName.setText(contactEmployeeInfo.getDepartmentName());
        // A userSex of 2 selects the female placeholder; any other value selects the male one.
        ImageLoader.loadImage(holder.conImg, contactEmployeeInfo.getAvatarUrl(),
                2==contactEmployeeInfo.getUserSex()?R.drawable.ic_contact_employee_female:R.drawable.ic_contact_employee_male, true);
        return convertView;
    }

    /**
     * The type View holder.
     */
    static class ViewHolder {
        /**
         * The Con name.
         */
        TextView conName;
        /**
         * The Org name.
         */
        TextView orgName;
        /**
         * The Con img.
         */
        ImageView conImg;
    }
}
