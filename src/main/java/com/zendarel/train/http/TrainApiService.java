/*
 * Declares the train back end's HTTP endpoints for Retrofit; each method maps to one GET or POST
 * path on the proxy that ApiServiceFactory builds. Every method returns an RxJava Observable, so
 * the request is sent only when the caller subscribes, and the converted response is then emitted.
 * Query values come from @Query arguments. POST bodies come from RequestBody objects the caller
 * builds, or in one case from a request object. The declared response type decides which converter
 * reads the body. Paths that start with a slash resolve from the host root; the others resolve
 * against the base URL's path.
 */
package com.zendarel.train.http;

import android.support.annotation.Keep;

import com.zendarel.impression.http.ResponseSchema;
import com.zendarel.impression.bean.BannerItemBean;
import com.zendarel.train.bean.CourseMultiDetailBean;
import com.zendarel.train.bean.ExamDetailIntroBean;
import com.zendarel.train.bean.HotRecommendBean;
import com.zendarel.train.bean.LabelCourseBean;
import com.zendarel.train.bean.LearnTaskBean;
import com.zendarel.train.bean.QuickSearchAllBean;
import com.zendarel.train.bean.SearchResultListBean;

import java.util.List;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

@Keep
public interface TrainApiService {

    /**
     * The caller's RequestBody is sent under a JSON content-type header. The result is typed only
     * as Object, so callers get no typed fields from it.
     */
    @ResponseSchema
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/classroom/course/setUserHistoryCourseLearn.do")
    @NotNull
    Observable<Object> updateUserCourseProgress(@Body @NotNull RequestBody body);

    /**
     * Takes no parameters; the response is converted into a list of banner items.
     */
    @ResponseSchema
    @GET("/classroom/banner/getBannerCourse.do")
    @NotNull
    Observable<List<BannerItemBean>> getBannerCourse();

    /**
     * This path has no leading slash, so it is appended to the base URL's path instead of
     * replacing it.
     */
    @ResponseSchema
    @GET("classroom/course/getUserAllLearnProgress.do")
    @NotNull
    Observable<List<UserCourseProgressBean>> getUserAllLearnProgress(@Query("userAccount") @NotNull String userAccount);

    /**
     * No leading slash either. Compare getRecommendUpdatedCourses, which sends the same query to a
     * v2.0 path from the root.
     */
    @ResponseSchema
    @GET("classroom/column/getRecommendUpdatedCourses.do")
    @NotNull
    Observable<List<ColumnCourseBean>> getLatestAndRecommend(@Query("userAccount") @NotNull String userAccount);

    /**
     * The category code is sent as the categoryCode query parameter, even though the Java argument
     * is named id.
     */
    @ResponseSchema
    @GET("/classroom/category/getSubCategoryAndCourses.do")
    @NotNull
    Observable<SubCategoryAndCoursesBean> getSubCategoryAndCourses(@Query("categoryCode") @NotNull String id);

    // 进入分类下的课程
    @ResponseSchema
    @GET("/classroom/category/v2.0/getNowCategoryNextCategoryAndCourse.do")
    @NotNull
    Observable<TrainSecondLeverBean> getCategoryAndCourse(@Query("userAccount") @NotNull String userAccount,
                                                                  @Query("categoryCode") @NotNull String categoryCode);

    /**
     * Query parameters are added in argument order, and Retrofit leaves out any whose value is
     * null. For example, pageNum 2 and pageSize 20 give
     * "...getCourseByPage.do?userAccount=a&categoryCode=c&pageNum=2&pageSize=20&secondCategoryCode=s".
     */
    @ResponseSchema
    @GET("/classroom/category/v2.1/getCourseByPage.do")
    @NotNull
    Observable<TrainSecondLeverBean> getCategoryAndCoursePage(@Query("userAccount") @NotNull String userAccount,
                                                                      @Query("categoryCode") @NotNull String categoryCode,
                                                                      @Query("pageNum") @NotNull Integer pageNum,
                                                                      @Query("pageSize") @NotNull Integer pageSize,
                                                                      @Query("secondCategoryCode") @NotNull String secondCategoryCode);

    /**
     * One account query, returning a list of column courses.
     */
    @ResponseSchema
    @GET("/classroom/column/getColumnCourse.do")
    @NotNull
    Observable<List<ColumnCourseBean>> getColumnCourse(@Query("userAccount") @NotNull String userAccount);

    /**
     * Adds columnId to the account query to fetch more courses for one column.
     */
    @ResponseSchema
    @GET("/classroom/column/getMoreCourses.do")
    @NotNull
    Observable<List<ColumnCourseBean>> getMoreCourses(@Query("userAccount") @NotNull String userAccount,
                                                              @Query("columnId") @NotNull String columnId);

    /**
     * No leading slash, so this path resolves against the base URL's path.
     */
    @ResponseSchema
    @GET("classroom/category/getPrimaryCategory.do")
    @NotNull
    Observable<List<TrainFirstLeverBean>> getPrimaryCategory(@Query("userAccount") @NotNull String userAccount);

    /**
     * Takes no parameters and returns the first-level categories.
     */
    @ResponseSchema
    @GET("/classroom/category/getFirstCategory.do")
    @NotNull
    Observable<List<FirstCategoryBean>> getFirstCategory();

    /**
     * Sends no query parameters at all.
     */
    @ResponseSchema
    @GET("/classroom/course/getCourseByPage.do")
    @NotNull
    Observable<List<CourseBean>> getCategoryByPage();

    /**
     * Only the course id is sent; no account is included.
     */
    @ResponseSchema
    @GET("/classroom/course/getChapterByCourseId.do")
    @NotNull
    Observable<List<ChapterBean>> getChapterByCourseId(@Query("courseId") @NotNull String courseId);

    /**
     * Returns the same type as getCourseDetail but from a different path.
     */
    @ResponseSchema
    @GET("/classroom/course/getCourseChapterTestAndViewVote.do")
    @NotNull
    Observable<CourseChapterTestAndViewVote> getCourseChapterTestAndViewVote(@Query("courseId") @NotNull String courseId,
                                                                                     @Query("userAccount") @NotNull String userAccount);

    /**
     * The caller's RequestBody goes out as the POST body under a JSON content-type header.
     */
    @ResponseSchema
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/classroom/evaluation/getTestPaper.do")
    @NotNull
    Observable<CourseExamBean> getCourseExam(@Body @NotNull RequestBody body);

    @ResponseSchema
    @GET("classroom/course/getCourseByCourseId.do?")
    @NotNull
    Observable<Object> getCourseDetailByCourseId(@Query("courseId") @NotNull String courseId);

    /**
     * The vote is sent as a JSON POST body; the result is typed only as Object.
     */
    @ResponseSchema
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/classroom/vote/userAddVoteToCourse.do")
    @NotNull
    Observable<Object> evaluateClass(@Body @NotNull RequestBody body);

    /**
     * The test paper id is the only query parameter.
     */
    @ResponseSchema
    @GET("/classroom/evaluation/getClassRoomQuestion.do")
    @NotNull
    Observable<ExamDetailBean> getExamDetail(@Query("testPaperId") @NotNull String testPaperId);

    /**
     * 获取课程详情
     *
     * @param courseId    课程ID
     * @param userAccount 用户id
     * @return 课程详情
     */
    @ResponseSchema
    @GET("/classroom/course/getCourseDetail.do")
    @NotNull
    Observable<CourseChapterTestAndViewVote> getCourseDetail(@Query("courseId") @NotNull String courseId,
                                                                     @Query("userAccount") @NotNull String userAccount);

    /**
     * The request object is written into the body by the first converter factory that accepts its
     * type. No content-type header is declared here, so the content type comes from that
     * converter.
     */
    @ResponseSchema
    @POST("/classroom/evaluation/saveAchievement.do")
    @NotNull
    Observable<Object> vsaveExamResult(@Body @NotNull SaveExamResultRequest request);


    /**
     * No leading slash. It takes the same arguments and returns the same type as
     * getCategoryAndCourse, which uses the v2.0 path from the root.
     */
    @ResponseSchema
    @GET("classroom/category/getNowCategoryNextCategoryAndCourse.do")
    @NotNull
    Observable<TrainSecondLeverBean> getNowCategoryNextCategoryAndCourse(@Query("userAccount") @NotNull String userAccount,
                                                                  @Query("categoryCode") @NotNull String categoryCode);

    // 获取消息
    @ResponseSchema
    @GET("/exam/notice/getLastNewNotice.do")
    @NotNull
    Observable<Notice> getNotice();


    /**
     * 获取最新发布 + 系统设置推荐
     *
     * @param userAccount 用户id
     * @return 最新发布 + 系统设置推荐课程列表
     */
    @GET("/classroom/column/v2.0/getRecommendUpdatedCourses.do")
    @ResponseSchema
    @NotNull
    Observable<List<ColumnCourseBean>> getRecommendUpdatedCourses(@Query("userAccount") @NotNull String userAccount);

    /**
     * 获取课程详情
     *
     * @description  课程详情
     * @param courseId    课程ID
     * @param userAccount 用户id
     * @return 课程详情
     */
    @ResponseSchema
    @GET("/classroom/course/v2.0/getCourseDetail.do")
    @NotNull
    Observable<CourseMultiDetailBean> getMultiCourseDetail(@Query("courseId") @NotNull String courseId,
                                                                          @Query("userAccount") @NotNull String userAccount);

    /**
     * 更新用户收藏状态
     *
     * @description 用户收藏状态更改
     * @param userAccount 用户ID
     * @param courseId    课程ID
     * @param status      收藏状态
     * @return 操作状态
     */
    @ResponseSchema
    @GET("/classroom/course/updateUserPraise.do")
    @NotNull
    Observable<Object> postLikeInfo(@Query("userAccount") @NotNull String userAccount, @Query("courseId") @NotNull String courseId,
                                              @Query("status") @NotNull String status);


    /**
     * 视频预览图片帧数列表
     */
    @ResponseSchema
    @GET("/classroom/course/listVideoFrames.do")
    @NotNull
    Observable<List<String>> videoPreviewFrame(@Query("videoUrl") @NotNull String videoUrl);

    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/exam/saveExamRecord.do")
    @NotNull
    Observable<String> saveExamRecord(@Body @NotNull RequestBody body);

    /**
     * @return 用户学习任务列表
     */
    @ResponseSchema
    @GET("/classroom/course/V2.0/getUserCourseLearnTask.do")
    @NotNull
    Observable<List<LearnTaskBean>> getUserCourseLearnTask(@Query("userAccount") @NotNull String userAccount);

    /**
     * @return 返回热门搜索词汇
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @ResponseSchema
    @GET("/classroom/search/hot.do")
    @NotNull
    Observable<List<HotRecommendBean>> getHotRecommend(@Query("userAccount") @NotNull String userAccount);


    /**
     * @return 返回搜索快捷词汇
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @ResponseSchema
    @POST("/classroom/search/v2.0/suggest.do")
    @NotNull
    Observable<QuickSearchAllBean> quickSearch(@Body @NotNull RequestBody body);


    /**
     * @return 返回搜索结果
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @ResponseSchema
    @POST("/classroom/search/v2.0/search.do")
    @NotNull
    Observable<SearchResultListBean> searchResult(@Body @NotNull RequestBody body);


    /**
     * @return 返回用户点击访问课程记录
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("/classroom/course/v2.0/setUserHistoryCourseLearn.do")
    @NotNull
    Observable<String> setUserHistoryCourseLearn(@Body @NotNull RequestBody body);

    /**
     * @desc 通过标签获取对应层级课程
     * @return 返回搜索结果
     */
    @ResponseSchema
    @POST("/classroom/search/getCoursesUnderLabel")
    @NotNull
    Observable<List<LabelCourseBean>> getLabelCourse(@Body @NotNull RequestBody body);

    /**
     * The account value replaces {account} in the path. Retrofit URL-encodes it, so an account of
     * "a b" becomes "a%20b".
     */
    @GET("/exam/myExams/{account}.do")
    @ResponseSchema
    @NotNull
    Observable<MyExamBean> getMyExams(@Path("account") @NotNull String userAccount);

    /**
     * @param examId 考试ID
     * @param account 用户ID
     * @return 用户考试详情
     */
    @GET("/exam/v2.0/getExamInfo.do")
    @ResponseSchema
    @NotNull
    Observable<ExamDetailIntroBean> getExamDetailIntro(@Query("examId")  @NotNull String examId, @Query("account")  @NotNull String account);

    /**
     * @param userAccount 用户account
     * @param examId 考试ID
     * @param examFrom 访问设备类型
     * @param normalStatus 考试类型
     * @param userExamNum 考试次数
     * @return 获取考试详情
     */
    @GET("/exam/getExamInfoById.do")
    @NotNull
    Observable<String> getExamInfo(@Query("examId") @NotNull String examId, @Query("account") @NotNull String userAccount,
                            @Query("examFrom") int examFrom, @Query("normalStatus") int normalStatus,
                            @Query("userExamNum") int userExamNum);

    /**
     * @return 考试通知
     */
    @GET("/exam/updateStatusForSendMessage.do")
    @NotNull
    Observable<String> updateStatusForSendMessage(@Query("userAccount") @NotNull String userAccount, @Query("status") int status);

    @GET("/exam/getStatusForSendMessage.do")
    @NotNull
    Observable<String> getStatusForSendMessage(@Query("userAccount") @NotNull String userAccount);

    /**
     * Sends the account under the query name "account", not "userAccount" as most other methods
     * do.
     */
    @GET("/classroom/course/getStudyStatDataByAccount.do")
    @ResponseSchema
    @NotNull
    Observable<StudyStatData> getStudyStatData(@Query("account") @NotNull String account);


}
