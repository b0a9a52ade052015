/*
 * Custom LinearLayout that inflates one index tile. The tile has a coloured left block with a
 * centred icon, two lines of text on the right, and a top-right image that starts hidden. Both
 * constructors inflate the layout into this view. bind then fills the tile, sets its height and
 * installs a click handler that reports a position to the OnItemClickListener. The listener may be
 * set before or after bind, because the handler reads the field at click time.
 */
package cn.zendarel.spms.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.uem.amberio.UEMAgent;

public class SpmsIndexPartView extends LinearLayout {
    /**
     * Read at click time; while it is null, a click only goes to UEMAgent.
     */
    private OnItemClickListener onItemClickListener;
    private View container;
    private TextView rightTopText;
    private TextView rightBottomText;
    private ImageView rightTopImage;
    private ImageView leftBgImage;
    private ImageView leftCenterImage;
    /**
     * Set to 120 dp in init, but bind sizes the tile from its own height argument instead.
     */
    private int itemHeight;
    private int viewPos;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SpmsIndexPartView(Context context) {
        super(context);
        init(context);
    }

    public SpmsIndexPartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        itemHeight = AndroidUtils.dp2px(120);
        // With this view as the root, the layout is attached as its children, so the returned view
        // is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sol_view_spms_index_part, this);
        container = view.findViewById(R.id.sol_ll_spms_index_part);
        leftBgImage = view.findViewById(R.id.sol_img_spms_index_part_left_bg);
        leftCenterImage = view.findViewById(R.id.sol_img_spms_index_part_left_center);
        rightTopText = view.findViewById(R.id.sol_tv_spms_index_part_right_top);
        rightBottomText = view.findViewById(R.id.sol_tv_spms_index_part_right_bottom);
        rightTopImage = view.findViewById(R.id.sol_img_spms_index_part_right_top);
        rightTopImage.setVisibility(GONE);
    }

    /**
     * Each call fills the tile and replaces the click handler. The reported position is captured
     * from the argument, so a later setViewPos changes getViewPos but not what the click reports.
     */
    public void bind(final int viewPos, final int itemHeight, int leftTopImgLevel, int leftCenterImgId, String rightTopStr, String rightBottomStr) {
        this.viewPos = viewPos;
        // Posted so the height is applied on a later message-loop pass instead of during bind; the
        // cast requires the container's parent to be a LinearLayout. E.g. itemHeight 360 makes the
        // container 360 px tall.
        container.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                layoutParams.height = itemHeight;
                container.setLayoutParams(layoutParams);
            }
        });

        leftBgImage.setImageResource(R.drawable.sol_ll_spms_index_left_bg);
        leftBgImage.setImageLevel(leftTopImgLevel);//设置为不同的背景颜色
        leftCenterImage.setImageResource(leftCenterImgId);
        rightTopText.setText(rightTopStr);
        rightBottomText.setText(rightBottomStr);
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view goes to UEMAgent before the listener is called.
                UEMAgent.onClick(v);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewPos);
                }
            }
        });

    }

    public void setRightTopVisible(boolean visible) {
        rightTopImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getViewPos() {
        return viewPos;
    }

    /**
     * Does not change the position reported by the click handler that bind already installed.
     */
    public void setViewPos(int viewPos) {
        this.viewPos = viewPos;
    }
}
