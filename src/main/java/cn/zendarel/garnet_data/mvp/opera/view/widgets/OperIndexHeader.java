/*
 * Inflates a header of three items, each with an icon and a text, and turns a tap on either part
 * of an item into an index of 0, 1 or 2 passed to a listener. Every click is first reported to
 * UEMAgent. The header keeps no selected state and changes no views on click; highlighting a
 * choice is left to whoever handles the callback.
 */
package cn.zendarel.garnet_data.mvp.opera.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.uem.amberio.UEMAgent;

public class OperIndexHeader extends LinearLayout implements View.OnClickListener {

    private View wrLayout;

    private View rrLayout;

    private View adLayout;

    private ImageView wrImage;

    private ImageView rrImage;

    private ImageView adImage;

    private TextView wrText;

    private TextView rrText;

    private TextView adText;

    private OnIndexSelectListener indexListener;

    /**
     * Index 0 is the wr item, 1 the rr item and 2 the ad item.
     */
    public interface OnIndexSelectListener {
        public void onIndexSelected(int index);
    }

    /**
     * This constructor calls super directly instead of chaining, so it runs init itself; each
     * constructor runs init exactly once.
     */
    public OperIndexHeader(Context context) {
        super(context);
        init(context);
    }

    public OperIndexHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperIndexHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.sol_view_oper_header_data, this);
        wrLayout = view.findViewById(R.id.sol_wr_ll);
        rrLayout = view.findViewById(R.id.sol_rr_ll);
        adLayout = view.findViewById(R.id.sol_ad_ll);

        wrImage = (ImageView) view.findViewById(R.id.sol_img_wr);
        rrImage = (ImageView) view.findViewById(R.id.sol_img_rr);
        adImage = (ImageView) view.findViewById(R.id.sol_img_ad);

        wrText = (TextView) view.findViewById(R.id.sol_tv_wr);
        rrText = (TextView) view.findViewById(R.id.sol_tv_rr);
        adText = (TextView) view.findViewById(R.id.sol_tv_ad);

        // The icon and the text of an item share this listener and map to the same index, so
        // either tap selects the item.
        wrImage.setOnClickListener(this);
        rrImage.setOnClickListener(this);
        adImage.setOnClickListener(this);
        wrText.setOnClickListener(this);
        rrText.setOnClickListener(this);
        adText.setOnClickListener(this);

    }

    public void setOnSelectListener(OnIndexSelectListener listener) {
        this.indexListener = listener;
    }

    @Override
    public void onClick(View view) {
        UEMAgent.onClick(view);
        // Without a listener, clicks are only reported to UEMAgent.
        if (indexListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.sol_img_wr || id == R.id.sol_tv_wr) {
            indexListener.onIndexSelected(0);
        } else if (id == R.id.sol_img_rr || id == R.id.sol_tv_rr) {
            indexListener.onIndexSelected(1);
        } else if (id == R.id.sol_img_ad || id == R.id.sol_tv_ad) {
            indexListener.onIndexSelected(2);
        }
    }
}
