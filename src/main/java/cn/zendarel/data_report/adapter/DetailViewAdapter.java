/*
 * Lists a report's authors. setAuthors swaps in the list, and each row shows a department, a
 * duties line, a display name and a small avatar built from an image level plus short text from
 * getName. The display name combines the user name and the nickname depending on which of them are
 * non-blank. The list is held by reference and read by position on each bind, so it must not
 * shrink unless setAuthors is called again.
 */
package cn.zendarel.data_report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendarel.data_report.bean.DataDetailBean;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailViewAdapter extends RecyclerView.Adapter {
    Context mContext;
    LayoutInflater inflater;

    List<DataDetailBean.DataBean.AuthorsBean> authors;

    public DetailViewAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    public void setAuthors(List<DataDetailBean.DataBean.AuthorsBean> authors) {
        this.authors = authors;
        notifyDataSetChanged();
    }

    public AuthorHolder createHolder(ViewGroup parent, int viewType) {
        return new AuthorHolder(inflater.inflate(R.layout.sol_adapter_detail_view, parent, false));
    }

    public void bindHolder(AuthorHolder holder, final int position) {
        holder.workUnitText.setText(authors.get(position).getDepartment());
        // The fixed prefix labels the duties. A null task is concatenated as the literal text
        // null.
        holder.dutiesText.setText("职责：" + authors.get(position).getUserTask());
        // With both nickname and user name non-blank, the row shows user(nick); for example, user
        // "abc" with nickname "x" gives "abc(x)". A nickname alone shows just the nickname, and in
        // every other case the user name is shown as it is.
        if (authors.get(position).getNikeName() != null &&
                authors.get(position).getNikeName().trim().length() != 0) {
            if (authors.get(position).getUserName() != null &&
                    authors.get(position).getUserName().trim().length() != 0) {
                holder.nameText.setText(authors.get(position).getUserName() + "(" + authors.get(position).getNikeName() + ")");
            } else {
                holder.nameText.setText(authors.get(position).getNikeName());
            }
        } else {
            holder.nameText.setText(authors.get(position).getUserName());
        }
        // Alternates the avatar image level 0, 1, 0, 1 by row parity; for example, position 5
        // gives level 1. The drawable's levels decide how each one looks.
        holder.iconImage.setImageLevel(position % 2);
        // The avatar text comes only from the user name, never from the nickname, so a row named
        // by nickname still gets "--" when the user name is blank.
        String name = getName(authors.get(position).getUserName());
        holder.iconText.setText(name);
    }

    @Override
    public int getItemCount() {
        return authors != null && authors.size() > 0 ? authors.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UEMAgent.addRecyclerViewClick(holder);
        bindHolder((AuthorHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class AuthorHolder extends RecyclerView.ViewHolder {
        TextView workUnitText, dutiesText, nameText, iconText;
        ImageView iconImage;

        public AuthorHolder(View itemView) {
            super(itemView);
            workUnitText = (TextView) itemView.findViewById(R.id.sol_tv_author_work_unit);
            dutiesText = (TextView) itemView.findViewById(R.id.sol_tv_author_duties);
            nameText = (TextView) itemView.findViewById(R.id.sol_tv_author_name);
            iconImage = (ImageView) itemView.findViewById(R.id.sol_img_author_icon);
            iconText = (TextView) itemView.findViewById(R.id.sol_tv_author_icon);
        }
    }

    /**
     * A name that TextUtil.isNotBlank rejects gives "--". A name starting with an ASCII letter
     * gives that letter upper-cased, so "abc" gives "A". Any other name longer than two characters
     * gives its last two characters, so "1234" gives "34", and shorter names come back unchanged.
     */
    private String getName(String name){
        if (TextUtil.isNotBlank(name)) {
            String simpleLetter = "[a-zA-Z]";
            String simpleChinese = "[\\u4e00-\\u9fa5]";
            // Only the first character is tested. substring(0, 1) cannot throw here, because a
            // not-blank name has at least one character.
            Matcher matcher = Pattern.compile(simpleLetter).matcher(name.substring(0, 1));
            // The CJK ideograph branch and the fallback both keep the last two characters, so only
            // the ASCII-letter test changes the outcome.
            Matcher matcher1 = Pattern.compile(simpleChinese).matcher(name.substring(0, 1));
            if (matcher.matches()) {
                name = name.substring(0, 1).toUpperCase();
            } else if (matcher1.matches()) {
                if (name.length() > 2) {
                    name = name.substring(name.length() - 2, name.length());
                }
            } else {
                if (name.length() > 2) {
                    name = name.substring(name.length() - 2, name.length());
                }
            }
        } else {
            name = "--";
        }

        return name;
    }
}
