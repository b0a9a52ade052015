/*
 * Edits a list of weekly work entries. Each row holds a text box and, unless type is 1, a 0–20
 * seek bar shown as a percentage. Text edits, progress changes and requests for new rows are not
 * applied to the data here; they go out through EditListener by adapter position, and the adapter
 * only refreshes. Each text box runs two filters before a 50-character limit: the first drops any
 * insertion that contains surrogate or other-symbol characters, and the second turns a multi-part
 * paste into extra rows and a typed newline into a new empty row. While binding, the holder's
 * updating flag is set, so the watcher and filters do not treat the code's own setText as typing.
 */
package cn.zendarel.weekreport.adapter;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zendarel.weekreport.bean.WeeklyWorkDetail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;

public class WeekReportEditAdapter extends BaseQuickAdapter<WeeklyWorkDetail, WeekReportEditAdapter.EditItemHolder> {
    private EditListener listener;
    /**
     * Row mode applied on bind. Type 1 hides the progress views; any other value shows them.
     * setType does not refresh on its own.
     */
    private int type;
    /**
     * At most twenty rows are shown; data beyond that is never bound.
     */
    private final int MAX_ITEM_COUNT = 20;
    /**
     * Seek bar maximum. One step equals 100 / 20 = 5 percent.
     */
    private final int maxProgress = 20;

    public WeekReportEditAdapter(List<WeeklyWorkDetail> data) {
        super(R.layout.sol_item_week_report_edit,data);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), MAX_ITEM_COUNT);
    }

    @Override
    protected void convert(EditItemHolder helper, WeeklyWorkDetail item) {
        bindItem(helper, item);
    }

    protected void bindItem(EditItemHolder helper, WeeklyWorkDetail item) {
        helper.bind(type,item);
    }

    /**
     * 切分出多段内容时，逐条去掉首尾空白后把非空内容交给监听器新增
     */
    private void splitAndAdd(String[] content, boolean updating) {
        // Nothing is split while binding. A single segment has already been handled by
        // filterInput, so only two or more segments go on.
        if(updating || content.length <= 1){
            return;
        }
        // Trimming and the listener call both run on a computation thread, so onItemAdded is
        // invoked off the main thread. Only the final refresh is moved back to the main thread.
        Observable.from(content).subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.schedulers.Schedulers.computation())
                .map(WeekReportEditAdapter::trimText)
                .map(this::addItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }
                    @Override
                    public void onCompleted() {
                        notifyDataSetChanged();
                    }//只通知adapter更新,刷新界面集合
                    @Override
                    public void onError(Throwable e) {
                        // An error also refreshes, so any rows the listener already added still
                        // appear.
                        notifyDataSetChanged();
                    }
                    void handleResult(Boolean added) {
                    }
                });

    }

    /**
     * 去掉首尾空白
     */
    private static String trimText(String text) {
        return text.trim();
    }

    /**
     * 非空内容通知监听器新增一条，返回是否新增
     */
    private Boolean addItem(String s) {
        // Whitespace-only text was trimmed to empty earlier and is skipped here.
        if (!TextUtils.isEmpty(s)) {
            if (listener != null) {
                listener.onItemAdded(s);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * item监听回调
     */
    public interface EditListener {
        void onItemTextChanged(int adapterPosition, String string);
        void onItemProgressChanged(int adapterPosition, int progress);
        void onItemAdded(String s);
    }

    /**
     * 内部item holder
     */
    class EditItemHolder extends BaseViewHolder {
        EditText inputView;
        TextView progressText;
        SeekBar progressBar;
        //绑定信息的时候用
        boolean updating;
        boolean hasContent;

        EditItemHolder(View view) {
            super(view);
            inputView = (EditText) view.findViewById(R.id.sol_et_week_report_item_edit_input);
            progressText = (TextView) view.findViewById(R.id.sol_tv_week_report_item_edit_progress);
            progressBar = (SeekBar) view.findViewById(R.id.sol_sb_week_report_item_edit_progress);
            progressBar.setMax(maxProgress);
            // Any editor action on the box closes the keyboard.
            inputView.setOnEditorActionListener((v,actionId,event)-> hideKeyboard(v, actionId, event));
            //文字变化时回调，包括代码里的setText
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires on every change, including the setText done in bind.
                    if (listener != null) {listener.onItemTextChanged(getAdapterPosition(), s.toString());}
                    if (TextUtils.isEmpty(s)) {
                        progressBar.setProgress(0);
                        progressBar.setEnabled(false);
                    } else {
                        progressBar.setEnabled(true);
                        // A user typing into an empty row gets full progress. During bind the
                        // stored progress is kept instead.
                        if (!updating) {
                            progressBar.setProgress(maxProgress);
                            if (listener != null) {
                                // Reports 100 percent directly, matching the bar's maximum of 20
                                // steps.
                                listener.onItemProgressChanged(getAdapterPosition(), 100);
                            }
                        }
                    }
                }
            });
            //0-20的区间可拖动的进度条
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Converts bar steps to percent with integer maths; for example, 13 steps
                    // gives 13 * 100 / 20 = 65%.
                    setText(R.id.sol_tv_week_report_item_edit_progress, progress * 100 / maxProgress + "%");
                    if (listener != null) {
                        listener.onItemProgressChanged(getAdapterPosition(), progress * 100 / maxProgress);
                    }
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    UEMAgent.onStopTrackingTouch(this,seekBar);
                }
            });
            //过滤代理对和其他符号字符、处理粘贴多段和回车、限制长度
            InputFilter controlFilter = (source, start, end, dest, dstart, dend) -> filterControlChars(source, start, end, dest, dstart, dend);
            InputFilter changeInputFilter = (source, start, end, dest, dstart, dend) -> filterInput(source, start, end, dest, dstart, dend);
            // Filters run in order, each receiving the previous one's output. If controlFilter
            // returns an empty string, filterInput sees an empty insertion and passes it through.
            // The 50-character limit applies last.
            inputView.setFilters(new InputFilter[]{controlFilter, changeInputFilter,new InputFilter.LengthFilter(50)});
        }
        //隐藏键盘 回调
        private boolean hideKeyboard(TextView v, int actionId,
                                                        KeyEvent event) {
            KeyBoardUtils.closeKeybord(inputView, mContext);
            // Returning false leaves the action's default handling in place.
            return false;
        }
        //controlFilter：含代理对或其他符号字符（如表情）的输入整段丢弃
        @Nullable
        private CharSequence filterControlChars(CharSequence source, int start, int end,
                                                       Spanned dest, int dstart, int dend) {
            // One matching character rejects the whole insertion. Returning null accepts the
            // insertion unchanged.
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
        //changeInputFilter
        @Nullable
        private CharSequence filterInput(CharSequence source, int start, int end,
                                         Spanned dest, int dstart, int dend) {
            // An insertion of more than two characters is treated as a paste and split into
            // segments.
            if (end - start > 2) {
                String[] content = TextUtil.splitWithNumber(source.toString());
                String firstMeaningfulItem = null;
                // At the very start of the box, the first non-empty segment replaces the pasted
                // text here. It is blanked in the array so it is not also added as a new row.
                if (dstart <= 0) {
                    //插入位置在开头时，第一段非空内容留在当前输入框
                    for (int i = 0; i < content.length; i++) {
                        if (!TextUtils.isEmpty(content[i])) {
                            firstMeaningfulItem = content[i];
                            content[i] = "";
                            break;
                        }
                    }
                }
                splitAndAdd(content, updating);
                // Elsewhere in the box, or while binding, null keeps the whole paste as inserted.
                // Every segment, the first included, may then also go to splitAndAdd.
                if (dstart <= 0 && !updating) {
                    return firstMeaningfulItem;
                }
            } else if (end-start == 1) {
                //如果是回车 新增一条信息
                if (source.equals("\n")) {
                    if (listener != null) {
                        listener.onItemAdded("");
                    }
                    //稍后在主线程刷新列表
                    Observable
                            .timer(10, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> onTimerTick(aLong));
                    return "";
                }
            } else {
                // Empty and two-character insertions pass unchanged.
                return null;
            }
            return null;
        }
        private void onTimerTick(Long aLong) {
            notifyDataSetChanged();
        }

        void bind(int type, WeeklyWorkDetail body) {
            // Stays set for the whole bind, so the text watcher and the filters ignore the setText
            // below.
            updating = true;

            progressBar.setEnabled(false);
            //绑定期间置位，文字变化时不把进度重置为满
            hasContent = !TextUtils.isEmpty(body.getWorkContent());
            // Null content binds as empty. Stored content is trimmed before it is shown.
            String content = (body.getWorkContent() == null) ? "" : body.getWorkContent().trim();
            inputView.setText(content);
            // One-based row number, so position 0 shows 1.
            setText(R.id.sol_tv_week_report_item_edit_index, (getAdapterPosition() + 1) + "");
            if (type == 1) {
                //type为1时不显示进度
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Converting percent to steps truncates; for example, 67 gives 67 * 20 / 100 = 13.
                progressBar.setProgress(body.getProgress() * maxProgress / 100);
                progressText.setText(body.getProgress() + "%");
            }
            updating = false;
        }
    }
}
