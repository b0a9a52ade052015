/*
 * Drives the exam answer card screen. It turns two question maps from the launching intent into
 * one ordered grid list, returns the tapped question's id to the caller, and submits the exam.
 * Submitting either happens at once or goes through a confirm dialog whose buttons also report to
 * onClick. A successful submit clears the exam and question caches, opens the local achievement
 * screen, broadcasts two TrainEvents and closes this screen. An event-bus subscription closes the
 * screen on a TrainEvent with code 9 and is released in onDestroy.
 */
package com.zendarel.train.mvp.exam_card;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.frame.util.EventBusManager;
import com.zendarel.frame.util.InstanceCache;
import com.zendarel.impression.R;
import com.zendarel.impression.presenter.MiguBasePresenter;
import com.zendarel.impression.utils.ToastUtils;
import com.zendarel.train.bean.Question;
import com.zendarel.train.cache.ExamCacheDatabase;
import com.zendarel.train.cache.QuestionCacheDatabase;
import com.zendarel.train.mvp.exam_local_achievement.ExamLocalAchievementPresenter;
import com.zendarel.train.utils.SubmitExamHelper;
import com.zendarel.train.utils.TrainEvent;
import com.zendarel.train.view.SubmitConfirmDialog;
import com.zendarel.train.wrapper.MultiItemTypeAdapter;
import com.zendarel.uem.amberio.UEMAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * 考试答题卡界面
 */
public class ExamAnswerCardPresenter extends MiguBasePresenter<ExamCardView> implements View.OnClickListener {

    private SubmitConfirmDialog submitDialog;
    /**
     * When true, the first tap on the submit button submits without showing the confirm dialog.
     */
    private boolean submitDirectly;
    private Subscription subscription3;
    /**
     * Created in initData and bound to that thread's looper, so the event posts made in submit run
     * there after the response handler returns.
     */
    private Handler handler;
    /**
     * Read from the intent, defaulting to 0, and passed unchanged to SubmitExamHelper.
     */
    private int passScore;

    @Override
    public ExamCardView createView() {
        return new ExamCardViewImpl();
    }


    @Override
    public void initData(Bundle bundle) {
        handler = new Handler();
        List<Question> cards = new ArrayList<>();
        passScore = getIntent().getIntExtra("exam_pass_score", 0);
        submitDirectly = getIntent().getBooleanExtra("TRAIN_COURSE_THIRD_CATEGORY_ID", false);
        // Both maps must be present in the intent. A missing one comes back null, and its keySet
        // call then throws.
        HashMap<String,Question> source1 = (HashMap<String,Question>)getIntent().getSerializableExtra("TRAIN_COURSE_FIRST_CATEGORY_ID");
        final HashMap<String,Question> source2 = (HashMap<String,Question>) getIntent().getSerializableExtra("TRAIN_COURSE_SECOND_CATEGORY_ID");

        List<Question> source1List = new ArrayList<>();
        for(String key:source1.keySet()){
            Question question = source1.get(key);
            source1List.add(question);
        }
        // compare returns Integer.compare(0, p2 - p1), which has the sign of p1 - p2, so questions
        // sort by ascending position. For positions 3 and 7 it computes compare(0, 4) = -1, which
        // puts 3 first.
        Collections.sort(source1List, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPosition((Question) o1,(Question)o2);
            }
            public int compareByPosition(Question question1,Question question2){
                return Integer.compare(0,question2.getPosition() - question1.getPosition());
            }
        });
        // Each non-empty group is preceded by an extra Question built from a fixed id and null. An
        // empty group adds neither, so cards holds zero, one or two such entries.
        if(!source1List.isEmpty()){
            cards.add(new Question(2147483645, null));
            cards.addAll(source1List);
        }

        List<Question> source2List = new ArrayList<>();
        for(String key:source2.keySet()){
            Question question = source2.get(key);
            source2List.add(question);
        }
        Collections.sort(source2List, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByPosition((Question) o1,(Question)o2);
            }
            public int compareByPosition(Question question1,Question question2){
                return Integer.compare(0,question2.getPosition() - question1.getPosition());
            }
        });

        if(!source2List.isEmpty()){
            cards.add(new Question(2147483646, null));
            cards.addAll(source2List);
        }


        // The position passed to the listener indexes cards, which includes the extra entry ahead
        // of each group.
        mView.showCards(cards, new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onItemChildClick(View view, int viewType, int position) {
                //返回对应题目
                Intent intent = new Intent();
                // The chosen question's id goes back to the caller under the FIRST category key
                // with RESULT_OK, and the screen closes.
                intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID",cards.get(position).getQuestionId());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mView.setClickListener(this);
        // Passing this as the dialog's click listener sends the dialog's two buttons to onClick
        // below.
        submitDialog = new SubmitConfirmDialog(this, this);


        // Observing on the main thread makes finish run on the UI thread whichever thread posted
        // the event.
        subscription3 = EventBusManager.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        //结束本activity事件
                        if (o instanceof TrainEvent && 9 == ((TrainEvent) o).getCode()) {
                            finish();

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        UEMAgent.onClick(v);
        if (v.getId() == R.id.sol_ib_back_exam_test) {
            finish();
        } else if (v.getId() == R.id.sol_btn_submit_exam_doing) {
            //交卷
            if (submitDirectly) {
                submit();
            } else {
                submitDialog.setTexts(getString(R.string.sol_exam_test_conform_hint),
                        getString(R.string.sol_exam_test_conform_submit));
                submitDialog.show();
            }
        } else if (v.getId() == R.id.sol_tv_leave_exam_submit_or_not) {
            //交卷
            submitDialog.dismiss();
            submit();
        } else if (v.getId() == R.id.sol_tv_back_exam_submit_or_not) {
            submitDialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription3 != null) {
            // Releasing the bus subscription stops events from reaching this destroyed screen.
            subscription3.unsubscribe();
        }
    }

    private void submit() {
        // The user name comes from the "file_main" instance cache under ACC_USER_NAME_RAW. The
        // server reply reaches onNext as a String.
        SubmitExamHelper.getInstance().submit(InstanceCache.getOrCreate(this, "file_main").getString("ACC_USER_NAME_RAW"), passScore, new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showShortToast(ExamAnswerCardPresenter.this, ExamAnswerCardPresenter.this.getResources().getString(R.string.sol_exam_submit_failed));
            }

            @Override
            public void onNext(Object o) {
                String response = (String) o;
                handleResponse(response);
            }

            public void handleResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success requires code 0 and this exact message text. org.json's optInt
                    // yields 0 when code is absent, so in that case the message alone decides. Any
                    // other well-formed reply does nothing: no toast appears and the screen stays
                    // open.
                    if (obj.optInt("code") == 0 && TextUtils.equals("操作成功", obj.optString("message"))) {
                        // The exam and question caches are cleared before the achievement screen
                        // starts.
                        ExamCacheDatabase.getInstance().delete();
                        QuestionCacheDatabase.getInstance().flush();
                        Intent intent = new Intent(ExamAnswerCardPresenter.this, ExamLocalAchievementPresenter.class);
                        intent.putExtra("TRAIN_COURSE_FIRST_CATEGORY_ID", SubmitExamHelper.getInstance().getExamId());
                        // The raw data field is passed on as a string, and optString makes it
                        // empty when the field is absent.
                        intent.putExtra("train_right_answer_list", obj.optString("data"));
                        startActivity(intent);
                        // Because they go through the handler, both events are sent only after
                        // this method returns and finish() has been requested.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EventBusManager.getInstance().post(new TrainEvent(7, ""));
                                EventBusManager.getInstance().post(new TrainEvent(8, ""));

                            }
                        });
                        finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and shown as a submit failure.
                    e.printStackTrace();
                    ToastUtils.showShortToast(ExamAnswerCardPresenter.this, ExamAnswerCardPresenter.this.getResources().getString(R.string.sol_exam_submit_failed));
                }
            }

        });
    }

}
