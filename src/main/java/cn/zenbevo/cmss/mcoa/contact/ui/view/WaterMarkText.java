/*
 * Draws a centred watermark text showing the current user's name, user number, department, mobile
 * and a day stamp, rotated by an angle. The angle comes from the degree layout attribute or from
 * setDegree. The text is looked up from the local employee data on the first draw, then cached in
 * mStrForShow and reused.
 */
package cn.zenbevo.cmss.mcoa.contact.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.zenbevo.cmss.lib.utils.DateUtils;
import cn.zenbevo.cmss.lib.utils.SPUtils;
import cn.zenbevo.cmss.mcoa.contact.R;
import cn.zenbevo.cmss.mcoa.contact.entity.ContactEmployeeInfo;
import cn.zenbevo.cmss.mcoa.contact.processor.ContactSqlLiteProcessor;

@SuppressLint("AppCompatCustomView")
public class WaterMarkText extends TextView {

    /**
     * Rotation angle in degrees, applied around the view centre on every draw. It stays 0 when the
     * degree attribute is absent.
     */
    private int mDegree;
    private Context mContext;
    private String mStrForShow;
    /**
     * Set after the first draw so the lookup and setText run only once. setText asks for a new
     * layout and draw, so repeating it on every draw would keep redrawing.
     */
    private boolean mHasSetValue = false;

    public WaterMarkText(Context context) {
        this(context, null);
        // mContext is set only here and in the two-argument constructor. When the three-argument
        // constructor is called directly, mContext stays null and the watermark text is empty.
        mContext = context;
    }

    public WaterMarkText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public WaterMarkText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        // The loop sees only the attributes actually set in the layout, so mDegree keeps 0 unless
        // degree is given. The array is recycled afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaterMarkText, defStyle, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.WaterMarkText_degree) {
                mDegree = typedArray.getInt(attr, 0);
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds 80 pixels to the height the text needs. For example, text measured at 120 px tall
        // becomes a 200 px view.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() + 80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Moves to the padded text origin, then rotates about the view centre, so the text turns
        // in place. The restore call undoes both steps after drawing.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        canvas.rotate(mDegree, getWidth() / 2.0F, getHeight() / 2.0F);
        if (!mHasSetValue) {
            setTextForShow();
            mHasSetValue = true;
        }
        super.onDraw(canvas);
        canvas.restore();
    }

    public String getWaterMarkStrForShow() {
        if (mContext != null) {
            try {
                // Reads the saved user id and fetches that employee. It then builds three lines:
                // name and user number, department and mobile, and the day stamp from DateUtils.
                String userId = (String) SPUtils.get(mContext, "userId", "");
                ContactEmployeeInfo employeeInfo = ContactSqlLiteProcessor.getInstance().getEmployeeById(userId);
                // If no employee matches or the lookup throws, an empty string is returned and
                // mStrForShow is left as it was, so a later call tries again.
                if (employeeInfo != null) {
                    mStrForShow = employeeInfo.getName() + " " + employeeInfo.getUserNo() + "\n" + employeeInfo.getDepartmentName()
                            + " " + employeeInfo.getMobile() + "\n" + DateUtils.getWaterMaskDay(System.currentTimeMillis());
                    return mStrForShow;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public void setTextForShow() {
        // Reuses the cached string when an earlier lookup succeeded.
        if (!TextUtils.isEmpty(mStrForShow)) {
            setText(mStrForShow);
        } else {
            setText(getWaterMarkStrForShow());
        }
    }

    public void setDegree(int degree) {
        mDegree = degree;
    }
}
