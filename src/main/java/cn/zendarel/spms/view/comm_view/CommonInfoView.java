/*
 * Shows a labelled value row that, when editable, swaps its value text for an input field on click
 * and swaps back when that field loses focus. A click opens the field through the shared
 * FocusManager, which remembers it. A later click on a non-editable row, or this view's
 * detachment, can then clear its focus and hide it. Losing focus stores the trimmed text in mValue
 * and either hands it to the OnEditListener or writes it into the value text itself. Attributes
 * from the sol_CommonInfo styleable supply the initial label, value, hint, arrow, editability and
 * input type.
 */
package cn.zendarel.spms.view.comm_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.impression.R;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

public class CommonInfoView extends LinearLayout implements View.OnClickListener {
    private TextView mLeftText;
    private TextView mRightValueText;
    private EditText mEditText;
    /**
     * Last committed value; starts empty, is set by setRightText and on focus loss, and is read by
     * getValue.
     */
    private String mValue = "";
    /**
     * Consulted only when the row is clicked, so changing it leaves an already open input field in
     * place.
     */
    private boolean mEditable;
    private Context mContext;
    /**
     * Input type from the sol_editType attribute; 1 restricts the field to digits, and any other
     * value keeps the layout's default.
     */
    private int mEditType;
    /**
     * When set, focus loss reports the value here instead of updating the shown text.
     */
    private OnEditListener mListener;

    public CommonInfoView(Context context) {
        this(context, null);
    }

    public CommonInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        String leftText = "";
        String rightValue = "";
        boolean showArrow = false;
        String hint = "";
        // Attributes are read before init because init consults mEditType; a missing attribute
        // keeps the defaults above, although getString can still return null for it.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.sol_CommonInfo);
        if (array != null) {
            rightValue = array.getString(R.styleable.sol_CommonInfo_sol_rightText);
            leftText = array.getString(R.styleable.sol_CommonInfo_sol_leftText);
            mEditable = array.getBoolean(R.styleable.sol_CommonInfo_sol_editable, false);
            showArrow = array.getBoolean(R.styleable.sol_CommonInfo_sol_showArrow, false);
            hint = array.getString(R.styleable.sol_CommonInfo_sol_vhint);
            mEditType = array.getInteger(R.styleable.sol_CommonInfo_sol_editType, 0);
            array.recycle();
        }
        init(context);
        // The hint goes on both views so the row shows it whether it is displaying or editing.
        if (hint != null) {
            mRightValueText.setHint(hint);
            mEditText.setHint(hint);
        }
        setData(leftText, rightValue, showArrow);
    }

    private void init(Context context) {
        // Inflates the layout as children of this LinearLayout; the three lookups below depend on
        // its ids.
        View view = inflate(context, R.layout.sol_view_common_info, this);
        mLeftText = (TextView) view.findViewById(R.id.sol_left_tv);
        mRightValueText = (TextView) view.findViewById(R.id.sol_rightValueTv);
        mEditText = (EditText) view.findViewById(R.id.inputEt);
        mRightValueText.setOnClickListener(this);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus ends the edit: the text is committed, the field is hidden, the
                // value text is shown and the keyboard is closed.
                if (!hasFocus) {
                    mValue = mEditText.getText().toString().trim();
                    // With a listener, only mValue changes here; the value text keeps its old
                    // content unless the listener calls setRightText.
                    if (mListener != null){
                        mListener.onValueChanged(CommonInfoView.this,mValue);
                    }else {
                        // With no listener the view commits the edit itself, writing the trimmed
                        // text to both the value text and the field.
                        mValue = mEditText.getText().toString().trim();
                        setRightText(mValue);
                    }
                    mEditText.setVisibility(GONE);
                    mRightValueText.setVisibility(VISIBLE);
                    KeyBoardUtils.closeKeybord(mEditText, mEditText.getContext());
                } else {
                    // Gaining focus only notifies the listener; onClick is what switches the
                    // field's visibility.
                    if (mListener != null){
                        mListener.onEditStart(CommonInfoView.this);
                    }
                }
            }
        });
        // This is the only place mEditType is applied, and it runs after the constructor has read
        // the attribute.
        if (mEditType == 1) {
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public void setData(String leftText, String rightValue, boolean showArrow) {
        setLeftText(leftText);
        setRightText(rightValue);
        setShowArrow(showArrow);
    }

    public void setShowArrow(boolean showArrow) {
        if (showArrow) {
            // API 17 and up use the relative variant, which puts the arrow at the end edge (the
            // right in left-to-right layouts); older versions put it on the right.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mRightValueText.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.sol_ic_right_arrow, 0);
            } else {
                mRightValueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.sol_ic_right_arrow, 0);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mRightValueText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                mRightValueText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    public void setLeftText(String text) {
        mLeftText.setText(text);
    }

    /**
     * Keeps the value text, the field and mValue in step, so the next edit starts from the shown
     * value.
     */
    public void setRightText(String value) {
        mRightValueText.setText(value);
        mEditText.setText(value);
        mValue = value;
    }

    public void setEditable(boolean editable) {
        this.mEditable = editable;
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        // A disabled row ignores the click once the UEMAgent call above has run.
        if (!isEnabled()){
            return;
        }
        if (mEditable) {
            // Only the first click opens the field; clicks while it is already open do nothing.
            if (mEditText.getVisibility() != VISIBLE) {
                mEditText.setVisibility(VISIBLE);
                mRightValueText.setVisibility(GONE);
                // Registers the field as the shared focused one so that another row, or this
                // view's detachment, can close it.
                FocusManager.getInstance().focusEditText(mEditText);
                // The cursor goes to the length of the trimmed text, which is the end of the text
                // whenever it has no surrounding spaces.
                mEditText.setSelection(mEditText.getText().toString().trim().length());
                KeyBoardUtils.openKeybord(mEditText, mEditText.getContext());
            }
        } else {
            // A non-editable row passes itself to UEMAgent.performClick and closes whatever field
            // another row left open.
            UEMAgent.performClick(this);
            FocusManager.getInstance().dismissEditText();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears and hides whichever field FocusManager holds, and that field may belong to
        // another row.
        FocusManager.getInstance().dismissEditText();
    }

    public String getValue() {
        // When nothing has been committed yet, falls back to the field's raw, untrimmed text.
        if (TextUtil.isEmpty(mValue)) {
            return mEditText.getText().toString();
        }
        return mValue;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Mirrors the enabled state onto the three children and recolours the label and value text;
     * the field's colour is left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
        if (enabled){
            mLeftText.setEnabled(true);
            mRightValueText.setEnabled(true);
            mEditText.setEnabled(true);
        }else {
            mLeftText.setEnabled(false);
            mRightValueText.setEnabled(false);
            mEditText.setEnabled(false);
        }
        updateTextColor(enabled);
    }

    private void updateTextColor(boolean enabled) {
        if (enabled){
            int leftTextColor = R.color.sol_text_prominent;
            int rightTextColor = R.color.sol_text_prominent;
            mLeftText.setTextColor(getContext().getResources().getColor(leftTextColor));
            mRightValueText.setTextColor(getContext().getResources().getColor(rightTextColor));
        }else {
            int leftTextColor = R.color.sol_text_font_99;
            int rightTextColor = R.color.sol_text_font_99;
            mLeftText.setTextColor(getContext().getResources().getColor(leftTextColor));
            mRightValueText.setTextColor(getContext().getResources().getColor(rightTextColor));
        }

    }

    /**
     * 把编辑结果往外传 交由外部处理
     * @param listener
     */
    public void setOnEditListener(OnEditListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for an edit: onEditStart fires when the field gains focus, and onValueChanged
     * fires with the trimmed text when it loses focus.
     */
    public interface OnEditListener {
        void onValueChanged(View view, String value);

        void onEditStart(View view);
    }

}
