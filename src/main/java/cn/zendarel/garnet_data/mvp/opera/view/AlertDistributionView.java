/*
 * Declares what a presenter can do to the alert distribution screen: set its title, table adapter
 * and item click handler, load a watermark image from a URL, and react to the option header.
 */
package cn.zendarel.garnet_data.mvp.opera.view;

import android.content.Context;

import com.zendarel.frame.mvp.MvpView;
import com.zendarel.impression.view.fix_table.FixItemClickListener;
import com.zendarel.impression.view.fix_table.FixTableAdapter;
import com.zendarel.impression.view.option.one_item_option.OptionItemListener;

public interface AlertDistributionView extends MvpView {

    void setOnItemClickListener(FixItemClickListener listener);

    void setTitle(String title);

    void setTableAdapter(FixTableAdapter adapter);

    void loadImage(Context context, String url);

    boolean isOptionHeaderReady();

    void setOnOptionItemListener(OptionItemListener listener);
}
