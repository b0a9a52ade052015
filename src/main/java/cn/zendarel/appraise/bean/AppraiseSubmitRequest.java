/*
 * Request body for a ranking submission: a level, a category and a list that pairs each project id
 * with an order value. The fields are public and also have plain getters and setters.
 */
package cn.zendarel.appraise.bean;

import java.util.List;

/**
 * 提交排名
 */
public class AppraiseSubmitRequest {


    /**
     * 评估等级
     */
    public int assessLevel;
    /**
     * 项目分类
     */
    public int assessCategory;
    public List<VoteOrderListBean> voteOrderList;

    public int getAssessLevel() {
        return assessLevel;
    }

    public void setAssessLevel(int assessLevel) {
        this.assessLevel = assessLevel;
    }

    public int getAssessCategory() {
        return assessCategory;
    }

    public void setAssessCategory(int assessCategory) {
        this.assessCategory = assessCategory;
    }

    public List<VoteOrderListBean> getVoteOrderList() {
        return voteOrderList;
    }

    public void setVoteOrderList(List<VoteOrderListBean> voteOrderList) {
        this.voteOrderList = voteOrderList;
    }

    /**
     * One entry of the ranking list; nothing here checks that project ids or order values are
     * unique.
     */
    public static class VoteOrderListBean {

        public int projectId;
        public int order;

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

}
