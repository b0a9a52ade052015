/*
 * Renders one kind of order-history list in a RecyclerView, chosen by historyType, which is fixed
 * when the adapter is built. inflateViewHolder picks the layout, the OperationViewHolder
 * constructor looks up the views and bindItem picks the binder, and all three branch on the same
 * historyType values, so they must be changed together. Each binder reads an OperationHistoryBean
 * from mDataList. The input binder writes edited text back into the bean and reports it through
 * OperationActionListener. Review and experience rows measure their text in a pre-draw pass and
 * then call toggleExpand. toggleExpand rewraps the text through setupExpandableText or
 * setupCollapsedText, and both add a clickable label that calls back into toggleExpand.
 */
package cn.zendarel.spms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zendarel.spms.bean.OperationHistoryBean;
import cn.zendarel.spms.bean.OperationOrderAdapterBean;
import cn.zendarel.spms.bean.OperationOrderDetailBean;
import cn.zendarel.spms.bean.request.ToubleReportReq;
import cn.zendarel.spms.bean.response.ApplyNetBalance;
import cn.zendarel.spms.bean.response.ApplyNetBalanceHost;
import cn.zendarel.spms.bean.response.ApplyNetCmentDetail;
import cn.zendarel.spms.bean.response.ApplyNetServiceDetail;
import cn.zendarel.spms.bean.response.ApplyNetTransRegion;
import cn.zendarel.spms.bean.response.AttachmentDetailInfo;
import cn.zendarel.spms.bean.response.AuditLogInfo;
import cn.zendarel.spms.bean.response.UploadAttachment;
import cn.zendarel.spms.utils.ColorClickableSpan;
import cn.zendarel.spms.view.OperationCommonView;

import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.utils.AndroidUtils;
import com.zendarel.impression.utils.KeyBoardUtils;
import com.zendarel.impression.utils.TextUtil;
import com.zendarel.solution.ApplicationService;
import com.zendarel.uem.amberio.UEMAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder. The cast holds
 * because onCreateViewHolder only ever creates OperationViewHolder instances.
 */
public class OperationHistoryAdapter extends RecyclerView.Adapter {

    /**
     * history 类型
     */
    private int historyType;

    /**
     * May be null. Every callback site in this adapter checks it before calling, so an unset
     * listener only silences events.
     */
    public OperationActionListener listener;

    /**
     * 1 means collapsed and 2 means expanded. The review pre-draw listener sets this from the
     * row's saved curShowAll just before calling toggleExpand. The experienceLineMode field below
     * does the same for experience rows. Both are shared by all rows, so each value only matters
     * inside the one pre-draw call that sets it.
     */
    private int reviewLineMode = 1;
    // 显示经验历史
    private int experienceLineMode = 1;

    int pendingIndex = 0;

    /**
     * Set to 61dp by the review pre-draw listener. toggleExpand uses it as the timeline height of
     * a collapsed row and as the base height of an expanded one.
     */
    private int collapsedHeight;
    /**
     * Set by setupExpandableText to the measured width of one "展" glyph, which is used as the
     * height of one text line. An expanded timeline is sized from it.
     */
    private int lineHeight;
    /**
     * The line limit of collapsed text, set from the line argument each time setupExpandableText
     * runs (1 for review rows, 2 for experience rows). The collapse link in setupCollapsedText
     * reads it when clicked, so it gets the value from whichever row ran setupExpandableText last.
     */
    private int maxLines = 1;

    private Context mContext;
    private List<OperationHistoryBean> mDataList;

    /**
     * historyType is set before anything else and never changes afterwards, because the layout
     * choice and the holder's view lookup both depend on it.
     */
    public OperationHistoryAdapter(Context context, List<OperationHistoryBean> dataList, int historyType) {
        this.mContext = context;
        this.historyType = historyType;

        updateData(dataList);
    }

    /**
     * Only swaps the list reference and does not notify. The RecyclerView keeps showing the old
     * rows until the caller notifies it, while getItemCount and the binders read the new list at
     * once.
     */
    public void updateData(List<OperationHistoryBean> dataList) {
        this.mDataList = dataList;
    }

    public void setListener(OperationActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along but not used for the layout, because getItemViewType is not
        // overridden and every row in one adapter has the same type.
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Picks the row layout from historyType alone. Type 9 reuses the network-change layout of type
     * 6. Inflating with attachToRoot false gives the row its layout params from the parent without
     * adding it, which RecyclerView requires.
     */
    public OperationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Default for unlisted historyType values, so inflation never receives an unset layout id.
        int layout = R.layout.sol_item_operation_review_history_exp_child;
        if (historyType == 0 || historyType == 10000) {
            layout = R.layout.sol_item_operation_review_history_exp_child;
        } else if (historyType == 2) {
            layout = R.layout.sol_item_operation_experience_exp_child;
        } else if (historyType == 3 ||
                historyType == 10002) {
            layout = R.layout.sol_item_operation_document_exp_child;
        } else if (historyType == 4) {
            layout = R.layout.sol_item_operation_input_exp_child;
        } else if (historyType == 5) {
            layout = R.layout.sol_item_operation_safty_exp_child;
        } else if (historyType == 6 ||
                historyType == 9) {
            layout = R.layout.sol_item_operation_net_change_detail_exp_child;
        }
        itemView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new OperationViewHolder(itemView);
    }

    private void bindReviewHistory(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {
        final AuditLogInfo auditLogInfo = dataInfo.handleHistory;

        // Resets the visibility of the timeline and the one-line view first, because the last row
        // hides its timeline further down and the oneLineHistory flag differs per row.
        viewHolder.timelineLine.setVisibility(View.VISIBLE);
        viewHolder.oneLineView.setVisibility(View.GONE);

        // "--" is both the placeholder shown and the marker checked below for "no operator
        // recorded".
        String name = "--";
        if (auditLogInfo.getCurrentOprUserInfo() != null) {
            name = getString(auditLogInfo.getCurrentOprUserInfo().getUserName());
            // The time set here is always replaced by the historyType branch a few lines down, so
            // only that later branch decides what time text shows.
            viewHolder.timeText.setText(formatTime(auditLogInfo.getCreateTime()));
        }

        // 系统创建时的名称显示
        if (dataInfo.isSystemCreate && dataInfo.operationType == 9) {
            if (position == mDataList.size() - 1 && "--".equals(name)) {
                name = mContext.getResources().getString(R.string.sol_operation_order_trouble_by_sys);
            } else if (mDataList.size() == 3 && position == 0) {
                name = mContext.getResources().getString(R.string.sol_operation_order_trouble_by_sys);
            }
        }
        // Type 10000 shows the time string already stored on the operator info, read here without
        // the null check used above, so that path needs current operator info on every row. Other
        // types format the createTime millis.
        if (historyType == 10000) {
            viewHolder.timeText.setText(auditLogInfo.getCurrentOprUserInfo().getTime());
        } else {
            viewHolder.timeText.setText(formatTime(auditLogInfo.getCreateTime()));
        }
        viewHolder.nameText.setText(name);
        // getStatusText turns operType into a label by array index. A negative or out-of-range
        // value shows as empty text.
        viewHolder.stateText.setText(getStatusText(auditLogInfo.getOperType()));

        // 把换行变成收起的样式
        String detail = "审批意见：    " + getString(auditLogInfo.getComments()).replace("\n", "\r");
        viewHolder.detailText.setText(detail);

        // Every row starts with the gray icon and only position 0 gets the current-state icon.
        // Setting both ways on each bind keeps any earlier icon from carrying over.
        viewHolder.stateIcon.setImageResource(R.mipmap.sol_ic_select_gray);
        if (position == 0) {
            viewHolder.stateIcon.setImageResource(R.mipmap.sol_operation_cur_state);
        }

        // INVISIBLE rather than GONE, so the last row keeps its timeline space but draws no line
        // below its own icon.
        if (position == mDataList.size() - 1) {
            viewHolder.timelineLine.setVisibility(View.INVISIBLE);
        }

        // 如果不是一行样式，才需要进行收缩展开
        if (dataInfo.oneLineHistory) {
            viewHolder.detailText.setVisibility(View.GONE);
            viewHolder.oneLineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.oneLineView.setVisibility(View.GONE);
            viewHolder.detailText.setVisibility(View.VISIBLE);
            // Measuring has to wait for a pre-draw pass so that detailText has a real width. The
            // listener removes itself first so it runs once per bind. Returning false cancels the
            // current frame, and the row is then drawn again with the rewrapped text and the new
            // line height.
            viewHolder.detailText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.detailText.getViewTreeObserver().removeOnPreDrawListener(this);
                    //收起的高度
                    collapsedHeight = AndroidUtils.dip2px(mContext, 61.0F);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.timelineLine.getLayoutParams();
                    // curShowAll and curLineViewHeight live on the AuditLogInfo, so a row that is
                    // bound again returns to the state the user left it in.
                    if (!auditLogInfo.curShowAll) {
                        reviewLineMode = 1;
                        params.height = viewHolder.detailText.getHeight();
                    } else {
                        reviewLineMode = 2;
                        params.height = auditLogInfo.curLineViewHeight;
                    }

                    // This height is temporary: toggleExpand, called next with this same line
                    // view, sets the final height from the mode.
                    viewHolder.timelineLine.setLayoutParams(params);

                    // 设置当前竖线的高度
                    toggleExpand(viewHolder.detailText, detail, reviewLineMode, viewHolder.detailText.getWidth(), viewHolder.timelineLine, 1, position);

                    return false;
                }
            });
        }

        // 审批类型时隐藏状态文字
        if (historyType == 10000) {
            viewHolder.stateText.setVisibility(View.INVISIBLE);
        }

    }

    private void bindExperience(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {
        // Newlines are turned into "\r" for the same single-line wrapping used by review rows.
        final String detail = AndroidUtils.getString(dataInfo.processExperience).replace("\n", "\r");
        viewHolder.experienceText.setText(detail);
        // Measures after layout, as the review binder does. The expanded state comes from the
        // shared preference "operation_experience_show_all" in "file_main", not from the row, so
        // one expand or collapse choice applies to every experience row and lasts across binds.
        viewHolder.experienceText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewHolder.experienceText.getViewTreeObserver().removeOnPreDrawListener(this);
                // This local boolean hides the field of the same name, which is why the
                // assignments below qualify the field with OperationHistoryAdapter.this.
                boolean experienceLineMode = InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").getBoolean("operation_experience_show_all", false);
                if (!experienceLineMode) {
                    OperationHistoryAdapter.this.experienceLineMode = 1;
                } else {
                    OperationHistoryAdapter.this.experienceLineMode = 2;
                }

                // No timeline view is passed (null) and the limit is 2 lines, so toggleExpand only
                // rewraps the text and touches no heights.
                toggleExpand(viewHolder.experienceText, detail, OperationHistoryAdapter.this.experienceLineMode, viewHolder.experienceText.getWidth(), null, 2, position);

                return false;
            }
        });

        // The attachment block is hidden by default and shown only when the row has a non-blank
        // fileServerUrl.
        viewHolder.docContainer.setVisibility(View.GONE);

        if (TextUtil.isNotBlank(dataInfo.fileServerUrl)) {
            String url = dataInfo.fileServerUrl;
            // Takes the part after the last "/". For "a/b/report.pdf" that is "report.pdf". With
            // no "/" at all, lastIndexOf gives -1 and the whole string is kept.
            final String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String fileType = "";
            if (fileName.contains(".")) {
                // The extension keeps its dot, for example ".pdf", which is the form setFileIcon
                // matches. A name with no dot leaves "", which gets the unknown-file icon.
                fileType = fileName.substring(fileName.lastIndexOf("."), fileName.length());
            }

            viewHolder.docNameText.setText(fileName);
            setFileIcon(fileType, viewHolder.docIcon);
            viewHolder.docContainer.setVisibility(View.VISIBLE);

            viewHolder.docContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like every click handler in this adapter, it reports the click to UEMAgent
                    // before doing its own work.
                    UEMAgent.onClick(view);
                    if (listener != null) {
                        // Wraps the name, URL and file number in the same AttachmentDetailInfo
                        // shape that document rows pass, so onDocumentClick handles both kinds of
                        // row in one way.
                        AttachmentDetailInfo document = new AttachmentDetailInfo();
                        UploadAttachment attachment = new UploadAttachment();
                        attachment.setFileName(fileName);
                        attachment.setServerUrl(dataInfo.fileServerUrl);
                        attachment.setFileNo(AndroidUtils.getString(dataInfo.fileNo));
                        document.setApplyUploadAttachment(attachment);
                        listener.onDocumentClick(position, document);
                    }
                }
            });
        }
    }

    private void bindDocument(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {
        // The row must carry a non-null programDoc. Only its attachment may be missing, and then
        // the name shows as "--".
        final AttachmentDetailInfo document = dataInfo.programDoc;

        String fileName = "--";
        String fileType = "";
        if (document.getApplyUploadAttachment() != null) {
            fileName = AndroidUtils.getString(document.getApplyUploadAttachment().getFileName());
            // The extension is taken from the last dot, as in bindExperience. A name with no dot
            // gets the unknown-file icon.
            if (fileName.contains(".")) {
                fileType = fileName.substring(fileName.lastIndexOf("."), fileName.length());
            }
        }

        viewHolder.documentText.setText(fileName);

        setFileIcon(fileType, viewHolder.documentIcon);

        // The click passes the row's own AttachmentDetailInfo object, not a copy built from its
        // fields.
        viewHolder.documentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (listener != null) {
                    listener.onDocumentClick(position, document);
                }
            }
        });
    }

    private void bindInput(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {

        // Closes any soft keyboard left open on the duration field whenever the form row is bound.
        KeyBoardUtils.closeKeybord(viewHolder.breakTimeEdit, mContext);

        // Forces the main input sections visible and the free-text divider hidden, whatever the
        // layout's defaults are.
        viewHolder.troubleReasonContainer.setVisibility(View.VISIBLE);
        viewHolder.troubleReasonLine.setVisibility(View.VISIBLE);
        viewHolder.breakTimeContainer.setVisibility(View.VISIBLE);

        viewHolder.breakTimeEdit.setVisibility(View.VISIBLE);
        viewHolder.breakTimeLine.setVisibility(View.VISIBLE);
        viewHolder.freeTitle.setVisibility(View.VISIBLE);
        viewHolder.freeDetailEdit.setVisibility(View.VISIBLE);
        viewHolder.freeCountText.setVisibility(View.VISIBLE);
        viewHolder.freeLine.setVisibility(View.GONE);

        // 摸底故障原因
        viewHolder.troubleReasonText.setText(mContext.getResources().getString(R.string.sol_operation_order_choose_hint));
        if (dataInfo.curTroubleReason != null && TextUtil.isNotBlank(dataInfo.curTroubleReason.troubleReasonValue)) {
            viewHolder.troubleReasonText.setText(dataInfo.curTroubleReason.troubleReasonValue);
            //判定是否显示点阵调整反馈
            if ("误报告警".equals(dataInfo.curTroubleReason.troubleReasonValue)) {
                viewHolder.pointerAdjustmentEdit.setVisibility(View.VISIBLE);
                viewHolder.pointerAdjustmentText.setVisibility(View.VISIBLE);
                viewHolder.pointerCountText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.pointerAdjustmentEdit.setVisibility(View.GONE);
                viewHolder.pointerAdjustmentText.setVisibility(View.GONE);
                viewHolder.pointerCountText.setVisibility(View.GONE);
            }
        }

        viewHolder.freeTitle.setText(mContext.getResources().getString(R.string.sol_operation_order_input_etv_reason_title));
        viewHolder.freeDetailEdit.setHint(mContext.getResources().getString(R.string.sol_operation_order_input_etv_reason_hint));
        // 处理过程
        viewHolder.freeDetailEdit.setText(AndroidUtils.getString(dataInfo.troubleSolution));
        setLimitCount(AndroidUtils.getString(dataInfo.troubleSolution).length(), viewHolder.freeCountText, 30);

        // 中断访问业务时长
        viewHolder.breakTimeEdit.setText(AndroidUtils.getString(dataInfo.troubleBrokenDuration));
        //点阵调整反馈
        viewHolder.pointerAdjustmentEdit.setText(AndroidUtils.getString(dataInfo.pointerAdjustmentEdit));
        setLimitCount(AndroidUtils.getString(dataInfo.pointerAdjustmentEdit).length(), viewHolder.pointerCountText, 400);

        // 经验分享
        viewHolder.experienceEdit.setVisibility(View.VISIBLE);
        viewHolder.experienceCountText.setVisibility(View.VISIBLE);

        viewHolder.experienceContainer.setVisibility(View.GONE);
        viewHolder.experienceLine.setVisibility(View.GONE);

        // The clickable "others' experience" entry and its divider appear only when the bean says
        // an experience list exists.
        if (dataInfo.isExperienceListExist) {
            viewHolder.experienceContainer.setVisibility(View.VISIBLE);
            viewHolder.experienceLine.setVisibility(View.VISIBLE);
        }

        viewHolder.experienceEdit.setHint(mContext.getResources().getString(R.string.sol_operation_order_input_etv_experience_hint));
        viewHolder.experienceEdit.setText(AndroidUtils.getString(dataInfo.processExperience));
        setLimitCount(AndroidUtils.getString(dataInfo.processExperience).length(), viewHolder.experienceCountText, 200);

        // 经验分享可点击的vIEW
        viewHolder.experienceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (listener != null) {
                    listener.onTroubleIdsClick(1, dataInfo.troubleIdList);
                }
            }
        });

        // Tapping the duration label moves focus to the duration field and opens the keyboard on
        // it.
        viewHolder.breakTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                viewHolder.breakTimeEdit.requestFocus();
                //打开软键盘
                KeyBoardUtils.openKeybord(viewHolder.breakTimeEdit, mContext);
            }
        });

        //点阵调整edit的监听
        viewHolder.pointerAdjustmentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Updates the remaining-character counter from the live length against the 400
                // limit.
                setLimitCount(viewHolder.pointerAdjustmentEdit.length(), viewHolder.pointerCountText, 400);

                if (isInputComplete(viewHolder.breakTimeEdit, viewHolder.freeDetailEdit,
                        viewHolder.troubleReasonText, viewHolder.pointerAdjustmentEdit) && listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());


                    dataInfo.troubleBrokenDuration = viewHolder.breakTimeEdit.getText().toString();
                    dataInfo.troubleSolution = viewHolder.freeDetailEdit.getText().toString();
                    dataInfo.processExperience = viewHolder.experienceEdit.getText().toString();
                    dataInfo.pointerAdjustmentEdit = viewHolder.pointerAdjustmentEdit.getText().toString();

                    listener.onReportChanged(toubleReportReq, dataInfo.parentDataList);
                } else if (listener != null) {
                    listener.onReportChanged(null, dataInfo.parentDataList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());

                    // An empty string stands in when no reason has been chosen, so the callback
                    // never receives null for the reason.
                    String troubleReasonValue = dataInfo.curTroubleReason != null ? AndroidUtils.getString(dataInfo.curTroubleReason.troubleReasonValue) : "";

                    listener.onReasonReportChanged(troubleReasonValue, toubleReportReq);
                }

            }
        });

        // 中断访问时长edit
        viewHolder.breakTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                String breakTime = viewHolder.breakTimeEdit.getText().toString();

                if (TextUtil.isNotBlank(breakTime)) {
                    double minutes;
                    try {
                        minutes = Double.parseDouble(breakTime);
                    } catch (NumberFormatException e) {
                        minutes = 0;
                    }
                    //如果大于7天
                    if (minutes > 24 * 7 * 60) {
                        // Calling setText here runs this same watcher again with "10080". That
                        // value is not above the limit, so the second pass only reports and the
                        // recursion ends.
                        viewHolder.breakTimeEdit.setText("10080");
                        viewHolder.breakTimeEdit.setSelection(viewHolder.breakTimeEdit.
                                getText().toString().length());
                        Toast.makeText(mContext, "时长不能大于7天", Toast.LENGTH_SHORT).show();
                    }
                }
                if (isInputComplete(viewHolder.breakTimeEdit, viewHolder.freeDetailEdit,
                        viewHolder.troubleReasonText, viewHolder.pointerAdjustmentEdit) && listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());

                    dataInfo.troubleBrokenDuration = viewHolder.breakTimeEdit.getText().toString();
                    dataInfo.troubleSolution = viewHolder.freeDetailEdit.getText().toString();
                    dataInfo.processExperience = viewHolder.experienceEdit.getText().toString();
                    dataInfo.pointerAdjustmentEdit = viewHolder.pointerAdjustmentEdit.getText().toString();

                    listener.onReportChanged(toubleReportReq, dataInfo.parentDataList);
                } else if (listener != null) {
                    listener.onReportChanged(null, dataInfo.parentDataList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());

                    String troubleReasonValue = dataInfo.curTroubleReason != null ? AndroidUtils.getString(dataInfo.curTroubleReason.troubleReasonValue) : "";

                    listener.onReasonReportChanged(troubleReasonValue, toubleReportReq);
                }
            }
        });

        // 故障原因容器点击
        viewHolder.troubleReasonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UEMAgent.onClick(view);
                if (listener != null) {
                    // 保存当前的值
                    dataInfo.troubleBrokenDuration = viewHolder.breakTimeEdit.getText().toString();
                    dataInfo.troubleSolution = viewHolder.freeDetailEdit.getText().toString();
                    dataInfo.processExperience = viewHolder.experienceEdit.getText().toString();

                    // 同步保存到父数据当前组的详情
                    OperationOrderDetailBean detailBean = dataInfo.parentDataList.get(dataInfo.curGroupPos).childList.get(0);
                    detailBean.troubleBrokenDuration = viewHolder.breakTimeEdit.getText().toString();
                    detailBean.troubleSolution = viewHolder.freeDetailEdit.getText().toString();
                    detailBean.processExperience = viewHolder.experienceEdit.getText().toString();
                    // In the parent detail the pointer-adjustment text is stored as
                    // adjustMoniValue, while the bean keeps it under pointerAdjustmentEdit.
                    detailBean.adjustMoniValue = viewHolder.pointerAdjustmentEdit.getText().toString();

                    // 点阵调整反馈
                    dataInfo.pointerAdjustmentEdit = viewHolder.pointerAdjustmentEdit.getText().toString();

                    if (dataInfo.curTroubleReason != null) {
                        listener.onReasonSelected(AndroidUtils.getString(dataInfo.curTroubleReason.troubleReasonValue), dataInfo.parentDataList);
                    } else {
                        listener.onReasonSelected("", dataInfo.parentDataList);
                    }
                }
            }
        });

        // 如果数据已经完整，回传当前值
        if (isInputComplete(viewHolder.breakTimeEdit, viewHolder.freeDetailEdit,
                viewHolder.troubleReasonText, viewHolder.pointerAdjustmentEdit) && listener != null) {
            ToubleReportReq toubleReportReq = new ToubleReportReq();
            if (dataInfo.curTroubleReason != null) {
                toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
            }
            toubleReportReq.setServiceInterruptionDuration
                    (viewHolder.breakTimeEdit.getText().toString());
            toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
            toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
            toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());
            listener.onReportChanged(toubleReportReq, dataInfo.parentDataList);
        }

        // 处理过程
        viewHolder.freeDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Updates the process-text counter against its 30-character limit.
                setLimitCount(viewHolder.freeDetailEdit.length(), viewHolder.freeCountText, 30);

                if (isInputComplete(viewHolder.breakTimeEdit, viewHolder.freeDetailEdit,
                        viewHolder.troubleReasonText, viewHolder.pointerAdjustmentEdit) && listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());


                    dataInfo.troubleBrokenDuration = viewHolder.breakTimeEdit.getText().toString();
                    dataInfo.troubleSolution = viewHolder.freeDetailEdit.getText().toString();
                    dataInfo.processExperience = viewHolder.experienceEdit.getText().toString();
                    dataInfo.pointerAdjustmentEdit = viewHolder.pointerAdjustmentEdit.getText().toString();

                    listener.onReportChanged(toubleReportReq, dataInfo.parentDataList);
                } else if (listener != null) {
                    listener.onReportChanged(null, dataInfo.parentDataList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());

                    String troubleReasonValue = dataInfo.curTroubleReason != null ? AndroidUtils.getString(dataInfo.curTroubleReason.troubleReasonValue) : "";

                    listener.onReasonReportChanged(troubleReasonValue, toubleReportReq);
                }
            }
        });

        // 经验分享
        viewHolder.experienceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Updates the experience counter against its 200-character limit. The experience
                // text goes into every request but is not required by isInputComplete.
                setLimitCount(viewHolder.experienceEdit.length(), viewHolder.experienceCountText, 200);

                if (isInputComplete(viewHolder.breakTimeEdit, viewHolder.freeDetailEdit,
                        viewHolder.troubleReasonText, viewHolder.pointerAdjustmentEdit) && listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());

                    dataInfo.troubleBrokenDuration = viewHolder.breakTimeEdit.getText().toString();
                    dataInfo.troubleSolution = viewHolder.freeDetailEdit.getText().toString();
                    dataInfo.processExperience = viewHolder.experienceEdit.getText().toString();
                    dataInfo.pointerAdjustmentEdit = viewHolder.pointerAdjustmentEdit.getText().toString();

                    listener.onReportChanged(toubleReportReq, dataInfo.parentDataList);
                } else if (listener != null) {
                    listener.onReportChanged(null, dataInfo.parentDataList);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    ToubleReportReq toubleReportReq = new ToubleReportReq();
                    if (dataInfo.curTroubleReason != null) {
                        toubleReportReq.setTroubleReasnType(dataInfo.curTroubleReason.troubleReasonId);
                    }
                    toubleReportReq.setServiceInterruptionDuration
                            (viewHolder.breakTimeEdit.getText().toString());
                    toubleReportReq.setProcessing(viewHolder.freeDetailEdit.getText().toString());
                    toubleReportReq.setProcessExperience(viewHolder.experienceEdit.getText().toString());
                    toubleReportReq.setAdjustMoniValue(viewHolder.pointerAdjustmentEdit.getText().toString());

                    String troubleReasonValue = dataInfo.curTroubleReason != null ? AndroidUtils.getString(dataInfo.curTroubleReason.troubleReasonValue) : "";

                    listener.onReasonReportChanged(troubleReasonValue, toubleReportReq);
                }
            }
        });
    }

    private void bindSafety(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {
        // netDetailType 2 lays out IP details and every other value lays out a safety region.
        // Children are added to the containers on every bind.
        if (dataInfo.netDetailType == 2) {

            // The bottom divider appears only between rows: never on the last row and never when
            // there is a single row.
            if (mDataList.size() > 1 && position != mDataList.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            List<String> ipDetailList = dataInfo.netIp.getIpDetail();
            String[] leftTitleList = mContext.getResources().getStringArray(R.array.sol_operation_order_net_IP_left_title);

            // Title and value indices 0 to 3 go to the left container and indices 5 onward go to
            // the right, so index 4 appears in neither. ipDetailList needs at least as many
            // entries as the title array.
            for (int i = 0; i < 4; i++) {
                OperationCommonView detailView = new OperationCommonView(mContext);
                detailView.setContent(leftTitleList[i], getString(ipDetailList.get(i)), true, false, false);
                viewHolder.leftContainer.addView(detailView);
            }

            for (int j = 5; j < leftTitleList.length; j++) {
                OperationCommonView detailView = new OperationCommonView(mContext);
                detailView.setContent(leftTitleList[j], getString(ipDetailList.get(j)), true, false, false);
                viewHolder.rightContainer.addView(detailView);
            }

            // 左侧竖线高度与左侧容器一致
            viewHolder.leftContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.leftContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.leftTopLine.getLayoutParams();
                    layoutParams.height = viewHolder.leftContainer.getHeight();

                    viewHolder.leftTopLine.setLayoutParams(layoutParams);
                    return false;
                }
            });
        } else {
            viewHolder.bottomLine.setVisibility(View.GONE);
            // Hides the divider first, then shows it again unless this is the last row or the only
            // row.
            if (mDataList.size() > 1 && position != mDataList.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            ApplyNetTransRegion applyNetTransRegion = dataInfo.netSafty;
            List<String> saftyFromList = applyNetTransRegion.getSaftyFrom();
            List<String> saftyTo = applyNetTransRegion.getSaftyTo();

            String[] leftTitleList = mContext.getResources().getStringArray(R.array.sol_operation_order_net_safty_left_title);

            // Source values take titles 0 to n−1 on the left. Target values start at title n+1,
            // skipping title n. With 3 source values, the left side uses titles 0, 1 and 2 and the
            // right side starts at title 4. The title array must hold at least n+1 plus the number
            // of target values.
            for (int i = 0; i < saftyFromList.size(); i++) {
                OperationCommonView detailView = new OperationCommonView(mContext);
                detailView.setContent(leftTitleList[i], getString(saftyFromList.get(i)), false, false, false);
                viewHolder.leftContainer.addView(detailView);
            }

            for (int j = 0; j < saftyTo.size(); j++) {
                OperationCommonView detailView = new OperationCommonView(mContext);
                detailView.setContent(leftTitleList[saftyFromList.size() + 1 + j], getString(saftyTo.get(j)), false, false, false);
                viewHolder.rightContainer.addView(detailView);
            }

            viewHolder.leftContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    viewHolder.leftContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.leftTopLine.getLayoutParams();
                    layoutParams.height = viewHolder.leftContainer.getHeight();

                    viewHolder.leftTopLine.setLayoutParams(layoutParams);

                    return false;
                }
            });
        }
    }

    private void bindNetChange(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {

        // 1 is load balancing, 100 is the private section followed by the public one, and 101 is
        // the public section alone. Any other value adds no detail rows.
        switch (dataInfo.netDetailType) {
            case 1:
                // Shows the divider unless this is the only row or the last one.
                if (mDataList.size() > 1 && position != mDataList.size() - 1) {
                    viewHolder.netLine.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.netLine.setVisibility(View.GONE);
                }

                ApplyNetBalance applyBlanace = dataInfo.netBalance;

                viewHolder.netIcon.setImageResource(R.mipmap.sol_operation_tag_fz);
                viewHolder.secondTitleText.setVisibility(View.GONE);

                String[] leftTitleList = mContext.getResources().getStringArray(R.array.sol_operation_order_blance_left_title);

                // 负载均衡本机处理
                List<String> netBalanceMainList = applyBlanace.getApplyNetBalance().getNetBalanceMain();
                // Main values use titles 0 to m−1. Each host's part list then reuses titles from m
                // onward. With m = 4 and 3 parts per host, every host shows titles 4, 5 and 6
                // again.
                for (int i = 0; i < netBalanceMainList.size(); i++) {
                    OperationCommonView detailView = new OperationCommonView(mContext);
                    detailView.setContent(leftTitleList[i], AndroidUtils.getString(netBalanceMainList.get(i)), true, false, false);
                    viewHolder.detailContainer.addView(detailView);
                }

                // 负载均衡配套处理
                if (applyBlanace.getApplyNetBalanceHostList() != null && applyBlanace.getApplyNetBalanceHostList().size() > 0) {
                    for (int j = 0; j < applyBlanace.getApplyNetBalanceHostList().size(); j++) {
                        ApplyNetBalanceHost applyNetBalanceHost = applyBlanace.getApplyNetBalanceHostList().get(j);
                        List<String> netBalanceHostList = applyNetBalanceHost.getNetBalancePart();
                        for (int k = 0; k < netBalanceHostList.size(); k++) {
                            OperationCommonView detailView = new OperationCommonView(mContext);
                            detailView.setContent(leftTitleList[netBalanceMainList.size() + k], AndroidUtils.getString(netBalanceHostList.get(k)), true, false, false);
                            viewHolder.detailContainer.addView(detailView);
                        }

                    }
                }
                break;

            // Has no break: after the private block, control falls into case 101, so the public
            // block is also drawn when netCmnetPublic is present. Its icon and second title then
            // replace the private ones.
            case 100:
                if (dataInfo.netCmnetPrivate != null) {
                    ApplyNetCmentDetail applyNetCmentDetail = dataInfo.netCmnetPrivate;

                    viewHolder.netIcon.setImageResource(R.mipmap.sol_operation_tag_n);
                    viewHolder.secondTitleText.setVisibility(View.VISIBLE);
                    viewHolder.secondTitleText.setText(mContext.getResources().getString(R.string.sol_operation_order_net_cmnet_second_title_private));

                    String[] leftTitleList2 = mContext.getResources().getStringArray(R.array.sol_operation_order_cmnet_private_left_title);
                    List<String> privateDetailList = applyNetCmentDetail.getPrivateDetail();
                    // The loop length comes from the title array, so privateDetailList must have
                    // at least that many entries.
                    for (int i = 0; i < leftTitleList2.length; i++) {
                        OperationCommonView detailView = new OperationCommonView(mContext);
                        detailView.setContent(leftTitleList2[i], getString(privateDetailList.get(i)), true, false, false);
                        viewHolder.detailContainer.addView(detailView);
                    }
                }
                // 继续执行公网部分

            case 101:
                if (dataInfo.netCmnetPublic != null) {
                    ApplyNetServiceDetail netCmnetPublic = dataInfo.netCmnetPublic;
                    viewHolder.netIcon.setImageResource(R.mipmap.sol_operation_tag_g);
                    viewHolder.secondTitleText.setVisibility(View.VISIBLE);
                    viewHolder.secondTitleText.setText(mContext.getResources().getString(R.string.sol_operation_order_net_cmnet_second_title_public));

                    String[] leftTitleList2 = mContext.getResources().getStringArray(R.array.sol_operation_order_cmnet_public_left_title);
                    List<String> publicDetailList = netCmnetPublic.getPublicDetail();
                    boolean isIpExist = netCmnetPublic.isIpExist();
                    // As in the private block, publicDetailList must be at least as long as the
                    // title array.
                    for (int i = 0; i < leftTitleList2.length; i++) {
                        OperationCommonView detailView = new OperationCommonView(mContext);
                        // Only row index 1 gets special handling, and only when curHandleType is 1
                        // and curStatus is 3. Its last setContent flag is true when an IP already
                        // exists or the bean allows choosing one, and false otherwise. All other
                        // rows use the plain read-only form.
                        if (i == 1 && dataInfo.curHandleType == 1 && dataInfo.curStatus == 3) {
                            //只有未打印调档时，才可以进行修改当前ip
                            if (isIpExist) {
                                detailView.setContent(leftTitleList2[i], getString(publicDetailList.get(i)), true, true, true);
                            } else {
                                if (netCmnetPublic.isCanChooseIp()) {
                                    detailView.setContent(leftTitleList2[i], getString(publicDetailList.get(i)), true, true, true);
                                } else {
                                    detailView.setContent(leftTitleList2[i], getString(publicDetailList.get(i)), true, true, false);
                                }
                            }
                            // The choose listener is attached to the index-1 row whichever flags
                            // were set, and reports the room id, the parent groups and
                            // curClickPos.
                            detailView.setOnChooseClickListener(new OperationCommonView.OnChooseClickListener() {
                                @Override
                                public void onClick() {
                                    if (listener != null) {
                                        listener.onChooseIp(dataInfo.roomId, dataInfo.parentDataList, dataInfo.curClickPos);
                                    }
                                }
                            });

                        } else {
                            detailView.setContent(leftTitleList2[i], getString(publicDetailList.get(i)), true, false, false);
                        }
                        viewHolder.detailContainer.addView(detailView);
                    }
                }
                break;
        }
    }

    private void bindCompanyList(final OperationHistoryBean dataInfo, final OperationViewHolder viewHolder, final int position) {

        // Same divider rule as the other list types: hidden on the last or only row.
        if (mDataList.size() > 1 && position != mDataList.size() - 1) {
            viewHolder.netLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.netLine.setVisibility(View.GONE);
        }

        String[] leftTitleList = mContext.getResources().getStringArray(R.array.sol_operation_order_program_companylist_left_title);

        // 工单对应src
        List<String> appChangeCompanyList = dataInfo.getAppChangeCompanyList();
        // The loop length comes from the title array, so the bean's company list must have at
        // least that many entries. Missing or empty values show as "--".
        for (int i = 0; i < leftTitleList.length; i++) {
            OperationCommonView detailView = new OperationCommonView(mContext);
            detailView.setContent(leftTitleList[i], getString(appChangeCompanyList.get(i)), false, false, false);
            viewHolder.detailContainer.addView(detailView);
        }
    }

    public void bindItem(final OperationViewHolder viewHolder, final int position) {
        // Turning recycling off keeps this holder from being handed to another position. The child
        // views and text watchers added while binding therefore stay with this item instead of
        // building up on a reused holder.
        viewHolder.setIsRecyclable(false);
        final OperationHistoryBean dataInfo = mDataList.get(position);

        // 交单历史
        if (historyType == 0 || historyType == 10000) {
            bindReviewHistory(dataInfo, viewHolder, position);
        } else if (historyType == 2) {
            // 流程经验
            bindExperience(dataInfo, viewHolder, position);
        } else if (historyType == 3 ||
                historyType == 10002) {
            // 表单文档 入座
            bindDocument(dataInfo, viewHolder, position);
        } else if (historyType == 4) {
            // 一经录入
            bindInput(dataInfo, viewHolder, position);
        } else if (historyType == 5) {
            // 安全审核
            bindSafety(dataInfo, viewHolder, position);
        } else if (historyType == 6) {
            // 网络变更
            bindNetChange(dataInfo, viewHolder, position);
        } else if (historyType == 9) {
            // 程序包对应src历史
            bindCompanyList(dataInfo, viewHolder, position);
        }

    }


    // 录入项是否都已填写
    private boolean isInputComplete(EditText edit1, EditText edit2, TextView reasonEdit, EditText edit4) {
        // Counts as complete when the duration and process text are not blank and the reason text
        // is not the hint. The pointer-adjustment text is also required, but only while that field
        // is visible. The experience text is never required.
        boolean isComplete = false;
        if (edit4.getVisibility() == View.VISIBLE) {
            //故障时间+方案后者处理过程都不为空，且故障原因不为空
            isComplete = TextUtil.isNotBlank(edit1.getText().toString())
                    && TextUtil.isNotBlank(edit2.getText().toString())
                    && TextUtil.isNotBlank(edit4.getText().toString())
                    && !(reasonEdit.getText().toString().equals(mContext.getResources().getString(R.string.sol_operation_order_choose_hint)));
        } else {
            isComplete = TextUtil.isNotBlank(edit1.getText().toString())
                    && TextUtil.isNotBlank(edit2.getText().toString())
                    && !(reasonEdit.getText().toString().equals(mContext.getResources().getString(R.string.sol_operation_order_choose_hint)));
        }
        return isComplete;
    }

    /**
     * 设置当前文字显示输入限额
     *
     * @param textCount
     * @param countText
     */
    private void setLimitCount(int textCount, TextView countText, int maxCount) {
        // remaining = max − length. When the length is above the limit, nothing is updated and the
        // counter keeps its last text. For example, 12 characters against 30 leaves 18, which is
        // 20 or less, so that part of the counter gets the highlight color.
        if (textCount <= maxCount) {
            int textLimit = maxCount - textCount;
            String count = String.format(mContext.getResources().getString(R.string.sol_operation_order_input_limit),
                    textLimit, maxCount);

            // The text before the first "/" in the formatted counter is the part that gets
            // highlighted. If there is no "/", the whole string is highlighted.
            String str[] = count.split("/");

            //小于限制字数20，字体变色
            if (textLimit <= 20) {
                SpannableString spannableString = new SpannableString(count);
                ForegroundColorSpan redSpan_6 = new ForegroundColorSpan(Color.parseColor("#FFFFA734"));
                // The span covers only the leading part of the counter. The rest keeps whatever
                // text color the view currently has.
                spannableString.setSpan(redSpan_6, 0, str[0].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                countText.setText(spannableString);
            } else {
                // With more than 20 characters left, the counter is drawn as plain text in the
                // normal color.
                setOverLimitText(countText, textLimit, maxCount);
            }
        }
    }

    // empty字符串
    private String getString(String jsonRs) {
        // Null or empty values (as TextUtil.isEmpty judges them) become "--", so detail cells
        // never show blank.
        return TextUtil.isEmpty(jsonRs) ? "--" : jsonRs;
    }


    /**
     * 剩余字数较多时，以普通颜色显示
     *
     * @param countText
     * @param textLimit
     * @param maxCount
     */
    private void setOverLimitText(TextView countText, int textLimit, int maxCount) {
        // Sets the view's color resource before setting plain text, so a counter that was
        // highlighted before goes back to the normal color.
        countText.setTextColor(ContextCompat.getColor(mContext, R.color.sol_text_font_99));
        String count = String.format(mContext.getResources().getString(R.string.sol_operation_order_input_limit),
                textLimit, maxCount);
        countText.setText(count);
    }


    private String getStatusText(int status) {
        // The status array is indexed directly by the status code. Negative or too-large codes
        // give an empty label instead of throwing.
        String[] stateList = mContext.getResources().getStringArray(R.array.sol_operation_order_handler_history_status);
        return status < stateList.length && status >= 0 ? stateList[status] : "";
    }

    /**
     * 历史记录的时间格式为yyyy-MM-dd HH:mm:ss
     * @param time
     */
    private String formatTime(long time){
        // A new formatter is made on every call, using the device's default locale and time zone.
        // time is read as milliseconds since the epoch.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * 设置全部，收起的开关
     *
     * @param textView
     * @param originText
     */
    private void toggleExpand(TextView textView, String originText, int mode, int width, View lineView, int line, int pos) {
        // Mode 1 collapses and mode 2 expands. Either mode saves the experience preference only
        // when the row has non-blank processExperience. It then rewraps the text. Only when a
        // timeline view is passed (review rows) does it also resize that view and save the state
        // on handleHistory, which must then be non-null.
        switch (mode) {
            case 1:
                if (TextUtil.isNotBlank(mDataList.get(pos).processExperience)) {
                    InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putBoolean("operation_experience_show_all", false);
                }
                // Resets to the unwrapped text first, because setupExpandableText reads the text
                // back from the view rather than from originText.
                textView.setText(originText);

                // 处理换行
                setupExpandableText(textView, originText, width, lineView, line, pos);

                if (lineView != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
                    // A collapsed timeline always takes the fixed 61dp height, whatever the text
                    // wraps to.
                    params.height = collapsedHeight;
                    lineView.setLayoutParams(params);

                    mDataList.get(pos).handleHistory.curShowAll = false;
                    mDataList.get(pos).handleHistory.curLineViewHeight = collapsedHeight;

                }


                break;
            case 2:
                if (TextUtil.isNotBlank(mDataList.get(pos).processExperience)) {
                    InstanceCache.getOrCreate(ApplicationService.getService().getApplication(), "file_main").putBoolean("operation_experience_show_all", true);
                }
                // Appends the collapse label after a "\r". The wrapper below then moves the label
                // to the end of the last line or onto a new line.
                textView.setText(originText + "\r收起");

                // 处理换行
                setupCollapsedText(textView, originText, width, lineView, pos);

                if (lineView != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();

                    // 设置高度
                    params.height = lineHeight * (textView.getLineCount() + 1) + collapsedHeight;
                    lineView.setLayoutParams(params);

                    mDataList.get(pos).handleHistory.curShowAll = true;
                    mDataList.get(pos).handleHistory.curLineViewHeight = lineHeight * (textView.getLineCount() + 1) + collapsedHeight;
                }

                break;
        }
    }

    private void setupCollapsedText(final TextView textView, final String originText, final int width, final View lineView, final int pos) {
        // Works on the text just set by toggleExpand, the original plus "\r收起". It has no "\n", so
        // the split below always yields exactly one line.
        String tvText = textView.getText().toString();

        Paint p = textView.getPaint(); // 获得画笔
        // The usable width excludes padding. Every wrapping decision compares the running sum of
        // per-character widths against it.
        float realTextViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(); // 获得可显示的文本宽度

        String[] printLines = tvText.replaceAll("\r", "").split("\n");

        StringBuilder stringBuilder = new StringBuilder();
        for (String line : printLines) {
            // If the whole line fits, it is kept as it is and no padding is added before the
            // label.
            if (p.measureText(line) <= realTextViewWidth) { // 如果这一行可以显示完整
                stringBuilder.append(line);
            } else { // 处理折行
                float textSize = 0;
                int countNum = 1;
                // Wraps by hand. Each character's width is added to textSize, and when the sum
                // reaches the width a "\n" is inserted and n is stepped back, so the same
                // character starts the next line.
                for (int n = 0; n != line.length(); n++) {
                    char chart = line.charAt(n);

                    float mesuringText = p.measureText(String.valueOf(chart)); // 逐个测量字符宽度
                    textSize += mesuringText;
                    if (textSize < realTextViewWidth) { // 如果长度测试后没超出长度则保留此字符
                        // The width of "\n收" is used as the test for whether "收" has landed at the
                        // very start of a line.
                        int count = (int) p.measureText("\n收");

                        if ("收".equals(String.valueOf(chart))) {
                            // When the label starts a line, "\r" characters fill the space before
                            // it. The count is (usable width − width of "\r收起") / width of "\r".
                            // With 600, 60 and 10, the loop adds 54 of them.
                            if (textSize <= count) {
                                for (int i = 0; i < (realTextViewWidth - p.measureText("\r收起")) / p.measureText("\r"); i++) {
                                    stringBuilder.append("\r");
                                }
                            } else if (textSize + p.measureText("\r收") > realTextViewWidth) {

                                stringBuilder.append("\n");
                                countNum++;

                                for (int i = 0; i < (realTextViewWidth - p.measureText("\r收起")) / p.measureText("\r"); i++) {
                                    stringBuilder.append("\r");
                                }

                                textSize = 0;
                            } else {
                                // Otherwise one "\r" separates the label from the text on the same
                                // line.
                                stringBuilder.append("\r");
                            }

                            stringBuilder.append("收");
                        } else {
                            stringBuilder.append(chart);
                        }
                    } else if (textSize == realTextViewWidth) {
                        if ("起".equals(String.valueOf(chart))) {
                            for (int i = 0; i < (realTextViewWidth - p.measureText("\r收起")) / p.measureText("\r"); i++) {
                                stringBuilder.append("\r");
                            }
                            n = n - 1;
                        } else {
                            stringBuilder.append("\n");
                            textSize = 0;
                            n = n - 1;
                            countNum++;
                        }

                    } else { // 如果长度超过控件宽度，则该字符换行显示
                        stringBuilder.append("\n");
                        textSize = 0;
                        n = n - 1;
                        countNum++;
                    }
                }
                // The line limit becomes the number of lines this wrap produced, so the whole
                // expanded text can show.
                textView.setMaxLines(countNum);
            }
            stringBuilder.append("\n");
        }

        // 去除结尾多余的\n
        if (!tvText.endsWith("\n")) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        SpannableString spannableString = new SpannableString(stringBuilder.toString());
        ColorClickableSpan span = new ColorClickableSpan(mContext, Color.parseColor("#FF0FB8FF")) {
            @Override
            public void onClick(View widget) {
                UEMAgent.onClick(widget);
                super.onClick(widget);
                toggleExpand(textView, originText, 1, width, lineView, maxLines, pos);
            }
        };

        // The last three characters, the "\r" and "收起", become a link that collapses back using
        // the current maxLines field.
        spannableString.setSpan(span, spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what passes taps on the TextView through to the clickable span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    private void setupExpandableText(final TextView textView, final String originText, final int width, final View lineView, final int line, final int pos) {
        // Saved so that the collapse link can later collapse to this same limit.
        this.maxLines = line;

        String tvText = textView.getText().toString();

        Paint p = textView.getPaint(); // 获得画笔
        float realTextViewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(); // 获得可显示的文本宽度

        // One glyph's width is used as the height of one line, which toggleExpand needs to size
        // expanded timelines.
        lineHeight = (int) p.measureText("展");

        // The text came from originText with "\n" already turned into "\r", so after removing "\r"
        // the split gives exactly one line.
        String[] printLines = tvText.replaceAll("\r", "").split("\n");

        StringBuilder stringBuilder = new StringBuilder();
        for (String line2 : printLines) {
            // Text that fits the width is shown as it is, with no "展开" link.
            if (p.measureText(line2) <= realTextViewWidth) { // 如果这一行可以显示完整
                stringBuilder.append(line2);

                textView.setText(stringBuilder.toString());
            } else { // 处理折行和...
                float textSize = 0;
                int countNum = 1;
                for (int n = 0; n != line2.length(); n++) {
                    char chart = line2.charAt(n);

                    textSize += p.measureText(String.valueOf(chart)); // 逐个测量字符宽度
                    // Characters on lines before the limit are kept. On the last allowed line,
                    // once the remaining width is no more than the width of "...\r展开", that suffix
                    // is added and wrapping stops. For example, with width 600 and suffix 80, this
                    // happens after about 520 pixels of text.
                    if (textSize <= realTextViewWidth) { // 如果长度测试后你没超出长度则保留此字符
                        if (countNum == maxLines) {
                            int count = (int) p.measureText("...\r展开");
                            if (!(realTextViewWidth - textSize > count)) {
                                stringBuilder.append("...\r展开");
                                break;
                            } else {
                                stringBuilder.append(chart);
                            }

                        } else if (countNum < maxLines) {
                            stringBuilder.append(chart);
                        }
                    } else { // 如果长度超过控件宽度，则该字符换行显示
                        stringBuilder.append("\n");
                        textSize = 0;
                        n = n - 1;
                        countNum++;
                    }
                }

                // Caps the visible lines at the collapsed limit in addition to cutting the text.
                textView.setMaxLines(line);

                stringBuilder.append("\n");

                // 去除结尾多余的\n
                if (!tvText.endsWith("\n")) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }

                SpannableString spannableString = new SpannableString(stringBuilder.toString());
                // A link is added only when the text was actually cut. Its last three characters,
                // the "\r" and "展开", expand the row through toggleExpand.
                if (stringBuilder.toString().endsWith("展开")) {
                    ColorClickableSpan span = new ColorClickableSpan(mContext, Color.parseColor("#FF0FB8FF")) {
                        @Override
                        public void onClick(View widget) {
                            UEMAgent.onClick(widget);
                            super.onClick(widget);
                            toggleExpand(textView, originText, 2, width, lineView, line, pos);
                        }
                    };

                    spannableString.setSpan(span, spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textView.setText(spannableString);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Registers the holder with UEMAgent on every bind, before the row's own listeners are
        // set.
        UEMAgent.addRecyclerViewClick(holder);

        bindItem((OperationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the current list directly, so it reflects updateData immediately.
        return mDataList.size();
    }

    /**
     * Matches the dotted extension without regard to case and sets the ImageView's drawable level.
     * Levels 1 to 8 and 10 are used, and any unmatched or empty extension gets level 5. The
     * pictures themselves come from the level-list drawable in the layout.
     */
    private void setFileIcon(String suffix, ImageView imageView) {
        if (suffix.equalsIgnoreCase(".jpg")
                || suffix.equalsIgnoreCase(".png")
                || suffix.equalsIgnoreCase(".gif")) {
            //图片
            imageView.setImageLevel(1);
        } else if (suffix.equalsIgnoreCase(".pdf")) {
            //PDF
            imageView.setImageLevel(2);
        } else if (suffix.equalsIgnoreCase(".ppt")
                || suffix.equalsIgnoreCase(".pptx")) {
            //ppt
            imageView.setImageLevel(3);

        } else if (suffix.equalsIgnoreCase(".rar")) {
            //rar
            imageView.setImageLevel(4);
        } else if (suffix.equalsIgnoreCase(".word")
                || suffix.equalsIgnoreCase(".doc")
                || suffix.equalsIgnoreCase(".docx")) {
            //word
            imageView.setImageLevel(6);

        } else if (suffix.equalsIgnoreCase(".xls")
                || suffix.equalsIgnoreCase(".xlsx")
                || suffix.equalsIgnoreCase(".xlsm")) {
            //excel
            imageView.setImageLevel(7);
        } else if (suffix.equalsIgnoreCase(".zip")) {
            //zip
            imageView.setImageLevel(8);

        } else if (suffix.equalsIgnoreCase(".md")) {
            //md
            imageView.setImageLevel(10);
        } else {
            //未知文件
            imageView.setImageLevel(5);
        }
    }


    /**
     * Holds the views of every history type, but the constructor only looks up the group for the
     * adapter's historyType and leaves the rest null. Binders must therefore use only their own
     * group. breakTimeText and the pointer-adjustment views belong to the input form (type 4),
     * even though they are declared after the network fields.
     */
    class OperationViewHolder extends RecyclerView.ViewHolder {

        // 交单历史 START
        // 完成状态
        ImageView stateIcon;
        TextView nameText;
        TextView stateText;
        TextView timeText;
        View timelineLine;
        TextView detailText;
        View oneLineView;
        // 交单历史 END


        // 流程经验 START
        // 经验内容
        TextView experienceText;
        // 文档
        View docContainer;
        ImageView docIcon;
        TextView docNameText;
        // 流程经验 END

        // 表单文档 START

        // 文档图标
        ImageView documentIcon;
        // 文档名称
        TextView documentText;
        // 文档容器
        View documentContainer;

        // 一间录入 START
        // 故障原因
        TextView troubleReasonText;
        View troubleReasonContainer;
        View troubleReasonLine;

        // 摸底操作容器
        View breakTimeContainer;
        EditText breakTimeEdit;
        View breakTimeLine;

        // 故障方案
        TextView freeTitle;
        EditText freeDetailEdit;
        TextView freeCountText;
        View freeLine;


        // 经验分享
        View experienceContainer;
        EditText experienceEdit;
        TextView experienceCountText;
        View experienceLine;

        // 一间录入 END


        // 安全审核 START
        // 最顶部的线
        View leftTopLine;
        // 左侧容器
        LinearLayout leftContainer;
        // 右侧容器
        LinearLayout rightContainer;

        // 底部线容器
        View bottomLine;
        // 安全审核 END


        // 网络变更详情 START
        // 图标区域
        ImageView netIcon;
        // 详情容器
        LinearLayout detailContainer;
        // 浅灰色的线
        View netLine;
        /**
         * Looked up for both type 6 and type 9, but only the network-change binder writes to it.
         */
        TextView secondTitleText;
        // 故障中断访问业务时长
        TextView breakTimeText;
        //点阵调整反馈
        TextView pointerAdjustmentText;
        EditText pointerAdjustmentEdit;
        TextView pointerCountText;

        /**
         * An inner class, so it reads the outer adapter's historyType to decide which views to
         * look up.
         */
        public OperationViewHolder(View itemView) {
            super(itemView);

            if (historyType == 0 || historyType == 10000) {
                stateIcon = (ImageView) itemView.findViewById(R.id.sol_img_review_history_exp_child_state);
                nameText = (TextView) itemView.findViewById(R.id.sol_tv_review_history_exp_child_name);
                stateText = (TextView) itemView.findViewById(R.id.sol_tv_review_history_exp_child_state);
                timeText = (TextView) itemView.findViewById(R.id.sol_tv_review_history_exp_child_time);
                timelineLine = itemView.findViewById(R.id.sol_view_review_history_exp_child_line);
                detailText = (TextView) itemView.findViewById(R.id.sol_tv_review_history_exp_child_detail);
                oneLineView = itemView.findViewById(R.id.sol_oneline_view);

            } else if (historyType == 2) {
                experienceText = (TextView) itemView.findViewById(R.id.sol_tv_operation_experience_exp_child);
                docContainer = itemView.findViewById(R.id.sol_ll_operation_experience_exp_child_doc_container);
                docIcon = (ImageView) itemView.findViewById(R.id.sol_img_operation_experience_exp_child_doc);
                docNameText = (TextView) itemView.findViewById(R.id.sol_tv_operation_experience_exp_child_doc_name);
            } else if (historyType == 3 ||
                    historyType == 10002) {
                documentIcon = (ImageView) itemView.findViewById(R.id.sol_img_operation_document_exp_child);
                documentText = (TextView) itemView.findViewById(R.id.sol_tv_operation_document_exp_child);
                documentContainer = itemView.findViewById(R.id.sol_ll_operation_document_exp_container);

            } else if (historyType == 4) {
                //一经录入

                troubleReasonText = (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_trouble_reason_detail);
                troubleReasonContainer = itemView.findViewById(R.id.sol_ll_input_exp_child_trouble_reason_container);
                troubleReasonLine = itemView.findViewById(R.id.sol_view_input_exp_child_trouble_reason_line);

                breakTimeContainer = itemView.findViewById(R.id.sol_ll_input_exp_child_break_time_container);
                breakTimeEdit = (EditText) itemView.findViewById(R.id.sol_etv_input_exp_child_break_time);
                // Allows digits with a decimal point, matching the Double.parseDouble check in the
                // duration watcher.
                breakTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                breakTimeLine = itemView.findViewById(R.id.sol_view_input_exp_child_break_time_line);

                freeTitle = (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_free_title);
                freeDetailEdit = (EditText) itemView.findViewById(R.id.sol_etv_input_exp_child_free_detail);
                freeCountText = (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_free_count);
                freeLine = itemView.findViewById(R.id.sol_view_input_exp_child_free_line);

                experienceContainer = itemView.findViewById(R.id.sol_ll_input_exp_child_others_experience_container);
                experienceEdit = (EditText) itemView.findViewById(R.id.sol_etv_input_exp_child_experience_detail);
                experienceCountText = (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_experience_count);
                experienceLine = itemView.findViewById(R.id.sol_view_input_exp_child_experience_line);

                breakTimeText = (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_break_time);
                //点阵调整反馈
                pointerAdjustmentText = (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_free_pointer_adjustment);
                pointerAdjustmentEdit = (EditText) itemView.findViewById(R.id.sol_etv_input_exp_child_free_pointer_adjustment);
                pointerCountText =  (TextView) itemView.findViewById(R.id.sol_tv_input_exp_child_count_pointer_adjustment);

            } else if (historyType == 5) {
                //安全审核

                leftTopLine = itemView.findViewById(R.id.sol_view_safty_exp_child_left_top_line);
                leftContainer = (LinearLayout) itemView.findViewById(R.id.sol_ll_safty_exp_child_left_container);
                rightContainer = (LinearLayout) itemView.findViewById(R.id.sol_ll_safty_exp_child_right_container);
                bottomLine = itemView.findViewById(R.id.sol_view_safty_exp_child_bottom_line);

            } else if (historyType == 6) {
                // 网络变更

                netIcon = (ImageView) itemView.findViewById(R.id.sol_img_net_change_detail_exp_child);
                detailContainer = (LinearLayout) itemView.findViewById(R.id.sol_ll_net_change_detail_exp_child_detail);
                netLine = itemView.findViewById(R.id.sol_view_net_change_detail_exp_child_line);
                secondTitleText = (TextView) itemView.findViewById(R.id.sol_tv_net_change_detail_exp_child_second_title);
            } else if (historyType == 9) {
                // 程序包对应src

                netIcon = (ImageView) itemView.findViewById(R.id.sol_img_net_change_detail_exp_child);
                // 隐藏netIcon
                netIcon.setVisibility(View.INVISIBLE);
                detailContainer = (LinearLayout) itemView.findViewById(R.id.sol_ll_net_change_detail_exp_child_detail);
                netLine = itemView.findViewById(R.id.sol_view_net_change_detail_exp_child_line);
                secondTitleText = (TextView) itemView.findViewById(R.id.sol_tv_net_change_detail_exp_child_second_title);
            }

        }
    }

    public interface OperationActionListener {

        /**
         * Receives a full request while the input form is complete, and null after any edit that
         * leaves it incomplete.
         */
        void onReportChanged(ToubleReportReq toubleReportReq, List<OperationOrderAdapterBean> parentDataList);

        /**
         * Called with type 1 from the input form's experience entry.
         */
        void onTroubleIdsClick(int type, ArrayList<Integer> troubleIdList);

        /**
         * Called with the current reason value, or "" when none is set, after the current edits
         * are saved into the parent groups.
         */
        void onReasonSelected(String troubleReasonValue, List<OperationOrderAdapterBean> parentDataList);

        /**
         * Called from the public-network IP row with the room id, the parent groups and
         * curClickPos.
         */
        void onChooseIp(int roomId, List<OperationOrderAdapterBean> parentDataList, int curClickPos);

        /**
         * The first argument is the adapter position of the clicked row.
         */
        void onDocumentClick(int curGroupPos, AttachmentDetailInfo document);

        /**
         * Called after every text change in the input form's four watched fields, whether or not
         * the form is complete.
         */
        void onReasonReportChanged(String troubleReasonValue, ToubleReportReq toubleReportReq);
    }


}
