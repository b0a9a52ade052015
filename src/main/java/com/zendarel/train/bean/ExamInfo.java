package com.zendarel.train.bean;

import java.util.List;

/**
 * The exam reply of getExamInfo: a code (0 may start, 1001 not started yet, 1002 over, 1003 no more
 * attempts), the server time, and the exam with its questions.
 */
public class ExamInfo {
    private int code;
    private String message;
    private Data data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        private String serverTime;
        private Result result;

        public String getServerTime() { return serverTime; }
        public Result getResult() { return result; }

        public static class Result {
            private String examId;
            private String examName;
            private String examStartTime;
            private String examEndTime;
            private int examDuration;
            private int examPassScore;
            private int timeLeft;
            private int isDisorder;
            private int totalQuestion;
            private int totalScore;
            private int userScore;
            private boolean allowResit;
            private int currentResitNum;
            private String userStartTime;
            private List<Question> questions;

            public String getExamId() { return examId; }
            public String getExamName() { return examName; }
            public String getExamStartTime() { return examStartTime; }
            public String getExamEndTime() { return examEndTime; }
            public int getExamDuration() { return examDuration; }
            public int getExamPassScore() { return examPassScore; }
            public int getTimeLeft() { return timeLeft; }
            public int getIsDisorder() { return isDisorder; }
            public int getTotalQuestion() { return totalQuestion; }
            public int getTotalScore() { return totalScore; }
            public int getUserScore() { return userScore; }
            public boolean isAllowResit() { return allowResit; }
            public int getCurrentResitNum() { return currentResitNum; }
            public String getUserStartTime() { return userStartTime; }
            public List<Question> getQuestions() { return questions; }

            /** A question type of the paper: its id ("1" single, "2" multiple choice) and name. */
            public static class QuestionType {
                private String questionTypeId;
                private String questionTypeName;

                public String getQuestionTypeId() { return questionTypeId; }
                public String getQuestionTypeName() { return questionTypeName; }
            }
        }
    }
}
