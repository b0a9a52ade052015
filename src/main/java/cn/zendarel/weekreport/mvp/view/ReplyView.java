/*
 * Drives a reply screen: a grid of members to reply to, a grid of preset reply contents, and a
 * free-text box whose checkbox switches the reply between the selected content and the typed text.
 * The presenter is also used as the Context for layout managers, dialogs, resources and keyboard
 * calls, so it must outlive the view. Clicks and focus changes keep the checkbox, the editor focus
 * and the content selection in step: checking the box clears the content selection and focuses the
 * editor, and picking a content item unchecks it and hides the keyboard. Sending hands one string
 * to the presenter, and the completion dialog closes the screen when it is dismissed.
 */
package cn.zendarel.weekreport.mvp.view;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zendarel.weekreport.adapter.ReplySelectAdapter;
import cn.zendarel.weekreport.bean.WeeklyUserInfo;
import cn.zendarel.weekreport.dialog.CompleteTipDialog;
import cn.zendarel.weekreport.mvp.presenter.WeeklyReplyPresenter;
import cn.zendarel.weekreport.mvp.contract.WeeklyUserView;

import com.zendarel.impression.R;
import com.zendarel.impression.dialog.LoadingDialog;
import com.zendarel.impression.utils.DisplayUtil;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.view.EmptyErrorView;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;

public class ReplyView
        implements
            View.OnClickListener,
            WeeklyUserView {
    private TextView foldText, selectAllText, sendText;

    private RecyclerView memberList, contentList;

    private EditText editText;

    private CheckBox anonymousCheck;

    private View inputLayout, titleLayout;

    private EmptyErrorView emptyView;

    /**
     * allSelected starts false and isFolded starts false; each flips on its own button press.
     */
    private boolean allSelected, isFolded;

    private CompleteTipDialog completeDialog;

    private ReplySelectAdapter contentAdapter, memberAdapter;

    /**
     * Column count shared by both grids and by the content span lookup, which gives the last
     * content item a whole row.
     */
    private int spanCount = 3;

    private LoadingDialog loadingDialog;

    private WeeklyReplyPresenter presenter;

    public ReplyView(WeeklyReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sol_activity_weekly_reply;
    }

    @Override
    public void initView(View view) {
        foldText = view.findViewById(R.id.sol_tv_weekly_reply_fold);
        selectAllText = view.findViewById(R.id.sol_tv_weekly_reply_select_all);
        memberList = view.findViewById(R.id.sol_rv_weekly_reply_member);
        contentList = view.findViewById(R.id.sol_rv_weekly_reply_content);
        sendText = view.findViewById(R.id.sol_btn_weekly_reply_send);
        anonymousCheck = view.findViewById(R.id.sol_cb_weekly_reply);
        editText = view.findViewById(R.id.sol_et_weekly_reply);
        inputLayout = view.findViewById(R.id.sol_ll_weekly_reply_input);
        titleLayout = view.findViewById(R.id.sol_fl_weekly_reply_title);
        emptyView = view.findViewById(R.id.sol_eev_weekly_reply);
        FrameLayout rootLayout = view.findViewById(R.id.sol_fl_weekly_reply_root);
        // Text the empty view shows when there is nobody to reply to.
        emptyView.setNodataStr(presenter.getString(R.string.sol_no_member_to_reply));
        // The second constructor argument is 0 for the member grid and 1 for the content grid
        // below.
        memberAdapter = new ReplySelectAdapter(null,
                0);
        memberList.setLayoutManager(new GridLayoutManager(presenter, spanCount));
        memberList.setAdapter(memberAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(presenter,
                spanCount);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Only the last content item spans all spanCount columns; with 5 items, positions
                // 0 to 3 take one column each and position 4 takes the full row of 3.
                return position == (contentAdapter.getItemCount() - 1) ? spanCount
                        : 1;
            }
        });

        contentList.setLayoutManager(layoutManager);
        contentAdapter = new ReplySelectAdapter(null,
                1);
        contentList.setAdapter(contentAdapter);

        sendText.setOnClickListener(this);
        foldText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        inputLayout.setOnClickListener(this);

        // The UEMAgent call is made before the local handler on each change.
        anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                UEMAgent.onCheckedChanged(this, buttonView, isChecked);
                onAnonymousChecked(buttonView, isChecked);
            }
        });

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            onEditFocusChanged(v, hasFocus);
        });

        // 不可输入emoji表情
        InputFilter emojiFilter = (source, start, end, dest, dstart,
                dend) -> filterSymbols(source, start, end, dest, dstart, dend);

        // Input is capped at 200 characters, and the symbol filter runs as a second filter after
        // the length filter.
        editText.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(200), emojiFilter });

        // The content adapter reports the chosen position; onItemSelected only reacts to positions
        // of 0 or more.
        contentAdapter.setListener(
                (int position) -> onItemSelected(position));

        // Tapping the background anywhere outside the handled widgets drops editor focus and hides
        // the keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UEMAgent.onClick(v);
                hideKeyboard(v);
            }
        });
    }

    private void onAnonymousChecked(CompoundButton buttonView,
            boolean isChecked) {
        // Unchecking does nothing here; the content selection is only restored when the user taps
        // a content item.
        if (isChecked) {
            // 勾选后取消内容列表的选中项，并聚焦输入框
            contentAdapter.setSelectedPosition(-1);
            editText.requestFocus();
        }
    }

    private void onEditFocusChanged(View v, boolean hasFocus) {
        // Focus drives the checkbox: gaining focus checks it and losing focus unchecks it. Because
        // CompoundButton only fires its listener when the state actually changes, calling
        // requestFocus from onAnonymousChecked does not set off another round.
        anonymousCheck.setChecked(hasFocus);
        // Puts the cursor after the existing text, or at 0 if the editor has no text.
        editText.setSelection(
                editText.getText() == null ? 0 : editText.getText().length());
    }

    /**
     * Follows the InputFilter contract: returning null keeps the new text as typed, while
     * returning "" drops the whole inserted range. This means one emoji in a paste rejects the
     * entire paste.
     */
    private static CharSequence filterSymbols(CharSequence source, int start,
            int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {

            int type = Character.getType(source.charAt(i));

            // Characters outside the basic plane come in as surrogate halves, and many other
            // symbols are typed as OTHER_SYMBOL, so either category rejects the input.
            if (type == Character.SURROGATE
                    || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }

        return null;
    }

    // 选中内容项时取消勾选并收起键盘
    private void onItemSelected(int position) {
        if (position >= 0) {
            anonymousCheck.setChecked(false);
            editText.clearFocus();
            KeyBoardUtils.closeKeybord(editText, presenter);
        }
    }

    /**
     * Does the same as onItemSelected but does not touch the checkbox directly; the checkbox still
     * ends up unchecked through the focus listener.
     */
    private void hideKeyboard(View v) {
        editText.clearFocus();
        KeyBoardUtils.closeKeybord(editText, presenter);
    }

    @Override
    public void showUserList(List<WeeklyUserInfo> userList) {
        // A null or empty list hides the member grid, its title and the select-all button. The
        // send and fold buttons are left in whatever state they had.
        if (userList == null || userList.size() == 0) {
            memberList.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            selectAllText.setVisibility(View.GONE);
        } else {
            // The fold toggle only appears when there are more than 6 members, which is two full
            // rows at 3 columns. Send is shown in both branches.
            if (userList.size() > 6) {
                foldText.setVisibility(View.VISIBLE);
                sendText.setVisibility(View.VISIBLE);
            } else {
                sendText.setVisibility(View.VISIBLE);
            }

            memberAdapter.setNewData(userList);
        }
    }

    @Override
    public void appendUserList(List<WeeklyUserInfo> userList) {
        // Despite the method name, this replaces the content grid's data instead of adding to it.
        contentAdapter.setNewData(userList);
    }

    @Override
    public void showSearchResults(List<WeeklyUserInfo> mSelects) {
        // The dialog is created once and reused; its message and dismiss listener are reset on
        // each call.
        if (completeDialog == null) {
            completeDialog = new CompleteTipDialog(presenter);
        }

        // For more than two selected users, the message names the first two and gives the total
        // count.
        if (mSelects.size() > 2) {
            completeDialog
                    .setMessage(
                            presenter.getString(
                                    R.string.sol_reply_complete_more,
                                    mSelects.get(0).getUser_name(),
                                    mSelects.get(1).getUser_name(),
                                    mSelects.size()));

        } else {
            // Up to two names are joined after the prefix with "、", and the trailing separator is
            // removed. For users A and B this gives prefix + "A、B、", which becomes prefix + "A、B".
            StringBuilder nameBuilder = new StringBuilder(
                    presenter.getString(R.string.sol_reply_complete));

            for (WeeklyUserInfo u : mSelects) {
                nameBuilder.append(u.getUser_name()).append("、");
            }

            nameBuilder.delete(nameBuilder.length() - 1, nameBuilder.length());

            completeDialog
                    .setMessage(nameBuilder.toString());
        }

        // Either message finishes the screen when the dialog is dismissed.
        completeDialog
                .setOnDismissListener(
                        (dialog) -> onCompleteDismiss(dialog));

        completeDialog.show();
    }

    private void onCompleteDismiss(DialogInterface dialog) {
        presenter.finish();
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // The loading dialog is created on first use and then shown or dismissed according to the
        // flag.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(presenter);
        }

        if (isRefreshing) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        int vId = v.getId();
        // The button text always names the action the next press will take. The flag is flipped
        // before the presenter call, so the presenter gets the new state: the first press sends
        // true.
        if (R.id.sol_tv_weekly_reply_select_all == vId) {

            if (allSelected) {
                selectAllText.setText(R.string.sol_select_all);
            } else {
                selectAllText.setText(R.string.sol_unselect_all);
            }

            allSelected = !allSelected;

            presenter.selectAll(allSelected);

            memberAdapter.notifyDataSetChanged();

        } else if (R.id.sol_tv_weekly_reply_fold == vId) {

            // The arrow icons are 12dp converted to pixels. setCompoundDrawables draws using the
            // drawable's own bounds, so the bounds must be set before the call.
            int imgSize = DisplayUtil.dip2px(presenter, 12);

            // On the first press isFolded is false, so the text becomes the fold label with an up
            // arrow, and setExpanded then receives true.
            if (isFolded) {
                foldText.setText(R.string.sol_unfold);

                Drawable drawable = presenter.getResources()
                        .getDrawable(R.mipmap.sol_icon_weekly_arrow_down);

                drawable.setBounds(0, 0, imgSize, imgSize);

                foldText.setCompoundDrawables(null, null, drawable, null);
            } else {
                foldText.setText(R.string.sol_fold);

                Drawable drawable = presenter.getResources()
                        .getDrawable(R.mipmap.sol_icon_weekly_arrow_up);

                drawable.setBounds(0, 0, imgSize, imgSize);

                foldText.setCompoundDrawables(null, null, drawable, null);
            }

            isFolded = !isFolded;

            memberAdapter.setExpanded(isFolded);
            memberAdapter.notifyDataSetChanged();

        } else if (R.id.sol_btn_weekly_reply_send == vId) {

            String selected;

            // With the box checked, the reply is the typed text, which may be empty. Otherwise it
            // is the name of the selected content item from the adapter.
            if (anonymousCheck.isChecked()) {
                // 勾选时回复输入框中填写的内容
                selected = editText.getText().toString();
            } else {
                selected = contentAdapter.getSelectedName();
            }

            presenter.sendReply(selected);
        } else if (R.id.sol_ll_weekly_reply_input == vId) {
            // Tapping the input row toggles the checkbox, which goes through onAnonymousChecked
            // and, when checked, focuses the editor.
            anonymousCheck.setChecked(!anonymousCheck.isChecked());
        }
    }

    @Override
    public void setItemSelected(int itemCount, boolean isSelectAll) {

        // isSelectAll decides whether the empty view is shown, and itemCount is passed on as the
        // empty view's state.
        emptyView.setVisibility(isSelectAll ? View.VISIBLE : View.GONE);
        emptyView.setState(itemCount);

    }
}
