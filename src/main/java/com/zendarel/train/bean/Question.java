/*
 * Models one exam question together with the user's choices. It carries the question text, type,
 * score, right and user answers and option list, plus a sparse int array of selected option
 * indexes. addOrRemoveSelect toggles a selection, addOrUpdateSelect keeps only one, and hasAnswer
 * reports whether any index is selected. The full constructor creates the selection array; the
 * short constructor, which takes only a position and a list of question types, leaves it null, so
 * the other methods create it on first use. The class, its option type and the selection array are
 * all Serializable.
 */
package com.zendarel.train.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    /**
     * position defaults to 0 and questionId to the string "0"; the short constructor keeps the id
     * default, while the full one overwrites both.
     */
    private int position = 0;
    private String questionId = "0";
    private String paperId;
    private String questionDesc;
    private String questionTypeId;
    /**
     * questionTypeName and userAnswer start as empty strings rather than null, though the full
     * constructor can still set them to null.
     */
    private String questionTypeName = "";
    private int questionNumber = 0;
    private int score;
    private String rightAnswer;
    private String userAnswer = "";
    private boolean userAnswerRight;

    /**
     * 选项
     */
    private List<QuestionOptionInfo> questionOptionInfoList;
    /**
     * Set by the short constructor; the full constructor leaves it null.
     */
    private List<ExamInfo.Data.Result.QuestionType> questionType;

    /**
     * addOrRemoveSelect and addOrUpdateSelect store each selected 1-based option index as both key
     * and value.
     */
    private SparseParcelableArray selected;


    public Question(int position, String questionId, String questionDesc, String questionTypeId, String questionTypeName, int questionNumber, int score, String paperId, String rightAnswer, String userAnswer, List<QuestionOptionInfo> questionOptionInfoList) {
        this.position = position;
        this.questionId = questionId;
        this.questionDesc = questionDesc;
        this.questionTypeId = questionTypeId;
        this.questionTypeName = questionTypeName;
        this.questionNumber = questionNumber;
        this.score = score;
        this.paperId = paperId;
        this.rightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.questionOptionInfoList = questionOptionInfoList;
        selected = new SparseParcelableArray();
    }

    /**
     * Leaves selected and the option list null; the selection methods create the array when first
     * needed, but addOrRemoveSelect still needs the option list.
     */
    public Question(int position, List<ExamInfo.Data.Result.QuestionType> questionType) {
        this.position = position;
        this.questionType = questionType;
    }

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public boolean isUserAnswerRight() {
        return userAnswerRight;
    }

    public void setUserAnswerRight(boolean userAnswerRight) {
        this.userAnswerRight = userAnswerRight;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public List<QuestionOptionInfo> getQuestionOptionInfoList() {
        return questionOptionInfoList;
    }

    public void setQuestionOptionInfoList(List<QuestionOptionInfo> questionOptionInfoList) {
        this.questionOptionInfoList = questionOptionInfoList;
    }

    public List<ExamInfo.Data.Result.QuestionType> getQuestionType() {
        return questionType;
    }

    public void setQuestionType(List<ExamInfo.Data.Result.QuestionType> questionType) {
        this.questionType = questionType;
    }

    public void setSelected(SparseParcelableArray selected) {
        this.selected = selected;
    }

    /**
     * Creates the array on the first call, so this never returns null and later calls share the
     * same instance.
     */
    public SparseParcelableArray getSelect() {
        if (selected == null) {
            selected = new SparseParcelableArray();
        }
        return selected;
    }

    /**
     * 选择或取消选择
     *
     * @param optionIndex 第几个选项被选中，从1开始
     */
    public void addOrRemoveSelect(int optionIndex) {
        if (selected == null) {
            selected = new SparseParcelableArray();
        }

        // optionIndex must run from 1 to the option count, because indexing the list with
        // optionIndex - 1 throws otherwise, before the selection changes.
        questionOptionInfoList.get(optionIndex - 1).getOptionSort();
        // -1 is the default returned for an absent key, and stored values are indexes starting at
        // 1, so -1 means not selected. Example: calling with 2 twice first puts 2→2, then deletes
        // it.
        if (-1 == selected.get(optionIndex, -1)) {
            selected.put(optionIndex, optionIndex);
        } else {
            selected.delete(optionIndex);
        }
    }

    /**
     * 是否有答案
     */
    public boolean hasAnswer() {
        // False both when no array exists yet and when every option has been deselected again.
        return selected != null && selected.size() > 0;
    }

    /**
     * 清空已选项后只选中该选项
     */
    public void addOrUpdateSelect(int optionIndex) {
        if (selected == null) {
            selected = new SparseParcelableArray();
        }
        // Clearing first leaves at most one entry: with {1, 3} selected, addOrUpdateSelect(2)
        // leaves only {2}. Unlike addOrRemoveSelect, this does not check the index against the
        // option list.
        selected.clear();
        selected.put(optionIndex, optionIndex);
    }

    @Override
    public String toString() {
        return "Question{" +
                "position=" + position +
                ", questionId='" + questionId + '\'' +
                ", paperId='" + paperId + '\'' +
                ", questionDesc='" + questionDesc + '\'' +
                ", questionTypeId='" + questionTypeId + '\'' +
                ", questionTypeName='" + questionTypeName + '\'' +
                ", questionNumber=" + questionNumber +
                ", score=" + score +
                ", rightAnswer='" + rightAnswer + '\'' +
                ", userAnswer='" + userAnswer + '\'' +
                ", userAnswerRight=" + userAnswerRight +
                ", questionOptionInfoList=" + questionOptionInfoList +
                ", questionType=" + questionType +
                ", selected=" + selected +
                '}';
    }

    /**
     * Holds one answer option with string ids and text plus int sort and optionInRight values; in
     * the question's option list, position i corresponds to option index i + 1.
     */
    public static class QuestionOptionInfo implements Serializable {

        private String optionId;
        private String sQuestionId;
        private String optionDesc;
        private int optionSort;
        private int optionInRight;

        public String getOptionId() {
            return optionId;
        }

        public void setOptionId(String optionId) {
            this.optionId = optionId;
        }

        public String getSQuestionId() {
            return sQuestionId;
        }

        public void setSQuestionId(String sQuestionId) {
            this.sQuestionId = sQuestionId;
        }

        public String getOptionDesc() {
            return optionDesc;
        }

        public void setOptionDesc(String optionDesc) {
            this.optionDesc = optionDesc;
        }

        public int getOptionSort() {
            return optionSort;
        }

        public void setOptionSort(int optionSort) {
            this.optionSort = optionSort;
        }

        public int getOptionInRight() {
            return optionInRight;
        }

        public void setOptionInRight(int optionInRight) {
            this.optionInRight = optionInRight;
        }

        @Override
        public String toString() {
            return "QuestionOptionInfo{" +
                    "optionId='" + optionId + '\'' +
                    ", sQuestionId='" + sQuestionId + '\'' +
                    ", optionDesc='" + optionDesc + '\'' +
                    ", optionSort=" + optionSort +
                    ", optionInRight=" + optionInRight +
                    '}';
        }
    }
}
