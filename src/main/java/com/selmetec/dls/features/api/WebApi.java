package com.selmetec.dls.features.api;

import com.selmetec.dls.features.attendance.ba.AttendanceBa;
import com.selmetec.dls.features.attendance.model.Attendance;
import com.selmetec.dls.features.documents.Document;
import com.selmetec.dls.features.exams.model.response.ExaminationsResponse;
import com.selmetec.dls.features.exams.model.response.ExamRecords;
import com.selmetec.dls.features.exams.model.response.ExamResponse;
import com.selmetec.dls.features.exams.model.response.ExamsAndPoints;
import com.selmetec.dls.features.exams.model.response.ExamsResponse;
import com.selmetec.dls.features.exams.model.response.ResultResponse;
import com.selmetec.dls.features.exams.model.response.ScheduleExamResponse;
import com.selmetec.dls.features.finance.model.OrderInfo;
import com.selmetec.dls.features.finance.model.Statement;
import com.selmetec.dls.features.finance.model.TransactionList;
import com.selmetec.dls.features.homework.Attachment;
import com.selmetec.dls.features.homework.Homework;
import com.selmetec.dls.features.homework.HomeworkComment;
import com.selmetec.dls.features.homework.wrappers.HWResult;
import com.selmetec.dls.features.learning_support.faq.FaqCourse;
import com.selmetec.dls.features.learning_support.faq.FaqItem;
import com.selmetec.dls.features.learning_support.schedule.ScheduleCourse;
import com.selmetec.dls.features.learning_support.schedule.ScheduleStatistic;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.model.Entity;
import com.selmetec.dls.features.login.UserProfile;
import com.selmetec.dls.features.optionalcoursesselection.OptionalSelection;
import com.selmetec.dls.features.thesis.ThesisResponse;
import com.selmetec.dls.features.user_services.competencies.CompetentCourse;
import com.selmetec.dls.features.user_services.competencies.CompetentModule;
import com.selmetec.dls.features.user_services.learning_diary.DutyNote;
import com.selmetec.dls.features.user_services.notes.Note;
import com.selmetec.dls.features.user_services.notes.NoteCourse;
import com.selmetec.dls.features.user_services.remaining_obligations.RemainingObligation;
import com.selmetec.dls.features.user_services.statistics.f.StatisticsCourse;
import com.selmetec.dls.features.user_services.statistics.f.StatisticsSummary;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsResponse;
import com.selmetec.dls.features.user_services.statisticsnew.model.StatisticsResponse2;
import com.selmetec.dls.features.user_services.success.SuccessCourse;
import com.selmetec.dls.features.user_services.success.SuccessModule;
import com.selmetec.dls.features.video.download.VideoFile;
import com.selmetec.dls.features.videoarchive.data.VideoFilter;
import com.selmetec.dls.features.videoarchive.data.VideoSession;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.selmetec.dls.features.videocourse.materials.FileLink;
import com.selmetec.dls.features.videocourse.materials.MaterialGroup;
import com.selmetec.dls.gcm.FcmTokenRequest;
import com.selmetec.dls.ui.courselist.model.ActivateResponse;
import com.selmetec.dls.ui.courselist.model.ExtendPaymentData;
import com.selmetec.dls.ui.courselist.model.ExtendResponse;
import com.selmetec.dls.ui.courselist.model.PauseResponse;
import com.selmetec.dls.ui.peronalrecord.ProfilePhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * WebApi is the collection of all calls to the server.
 */
public interface WebApi {

    // Base URL of the service, up to and including "service/".
    String BASE_URL = "https://www.edu-portal.example/eduapp/service/RPCHandler.php".substring(0, 46);

    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResponseBody> registerUser(@Query("data[method]") String method,
                              @Query("data[licence][]") String appVersion,
                              @Query("data[id]") int id,
                              @Field(value = "data[params][0][Ime]", encoded = true) String name,
                              @Field(value = "data[params][0][Prezime]", encoded = true) String lastName,
                              @Field(value = "data[params][0][username]", encoded = true) String username,
                              @Field(value = "data[params][0][Email]", encoded = true) String email,
                              @Field(value = "data[params][0][Lozinka]", encoded = true) String password,
                              @Field("data[params][0][ZelimDaPrimamObavestenja]") int promotion,
                              @Field("data[params][0][ustanova]") String organization);

    /**
     * <h1>FCM Token register request.</h1>
     * <p>
     * This is the request for sending Firebase token to service.
     *
     * @param request {@link FcmTokenRequest}
     * @return {@link Call} - call object for enqueue
     */
    @POST("RPCHandler.php")
    Call<ResponseBody> sendFcmToken(@Body final FcmTokenRequest request);

    /**
     * <h1>Login Request</h1>
     * <br/>
     * This is login request. It will fetch {@link UserProfile} for some
     * existing pair of 'username' and 'password'.
     *
     * @param method      request name
     * @param appVersion  version of application as licence identifier
     * @param licenceId   Licence ID
     * @param id          User id
     * @param username    username
     * @param password    password
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ApiResponse<UserProfile>> login(@Field("data[method]") String method,
                                         @Field("data[licence][]") String appVersion,
                                         @Field("data[licence][]") String licenceId,
                                         @Field("data[id]") int id,
                                         @Field("data[params][]") String username,
                                         @Field("data[params][]") String password);

    /**
     * Activates choosen paused course.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param courseId   Choosen course id
     * @param time       Choosen date
     * @return activation response
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ActivateResponse>> activateCourse(@Query("data[method]") String method,
                                                                   @Query("data[licence][]") String appVersion,
                                                                   @Query("data[licence][]") String licenceId,
                                                                   @Query("data[id]") int userId,
                                                                   @Query("data[params][0][ik]") int courseId,
                                                                   @Query("data[params][0][datum]") String time);

    /**
     * <h1>Pause course request</h1>
     * <br/>
     * This is pause course request used for pausing course.
     * It using standard {@link ApiResponse} with wrapped value
     * of {@link PauseResponse}.
     *
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param id         User id
     * @param courseId   course id
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ApiResponse<PauseResponse>> pauseCourse(@Query("data[method]") String method,
                                                 @Query("data[licence][]") String appVersion,
                                                 @Query("data[licence][]") String licenceId,
                                                 @Query("data[id]") int id,
                                                 @Field("idiskrs") int courseId);

    /**
     * Extend the existing course request.
     *
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param userId     User id
     * @param courseId   course id
     * @return extend response
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ExtendResponse>> extendCourse(@Query("data[method]") String method,
                                                               @Query("data[licence][]") String appVersion,
                                                               @Query("data[licence][]") String licenceId,
                                                               @Query("data[id]") int userId,
                                                               @Query("data[params][0][id]") int courseId);

    /**
     * Request new payment link
     *
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param userId     User id
     * @param courseId   course id
     * @param ordinal    ordinal of the chosen option
     * @param courseName course name
     * @return extend response
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ExtendResponse>> extendCoursePay(@Query("data[method]") String method,
                                                                  @Query("data[licence][]") String appVersion,
                                                                  @Query("data[licence][]") String licenceId,
                                                                  @Query("data[id]") int userId,
                                                                  @Query("data[params][0][id]") int courseId,
                                                                  @Query("data[params][0][ordinal]") int ordinal,
                                                                  @Query("data[params][0][courseName]") String courseName);

    @GET("RPCHandler.php")
    Call<ApiResponse<ExtendPaymentData>> getExtendPaymentData(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String appVersion,
                                                              @Query("data[licence][]") String licenceId,
                                                              @Query("data[id]") int userId);

    /**
     * <h1>Documents Request</h1>
     * <br/>
     * This is documents request used for fetching
     * document list. It using standard
     * {@link ApiResponse} with wrapped value
     * of {@link Document} list.
     *
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param id         User id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<List<Document>>> getDocuments(@Query("data[method]") String method,
                                                   @Query("data[licence][]") String appVersion,
                                                   @Query("data[licence][]") String licenceId,
                                                   @Query("data[id]") int id);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<RemainingObligation>>> remainingObligations(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<ExamsAndPoints>> examPoints(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<List<Book>>> libraryBooks(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id,
            @Query("data[params][0][UIDKategorije]") String categoryId,
            @Query("data[params][0][pojam]") String nameOfBook);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<List<Entity>>> libraryCategories(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<ScheduleExamResponse>> examinationSchedule(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<Statement>> finances(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id);

    @Multipart
    @POST("RPCHandler.php")
    Call<ApiResponse<FileUploadResponse>> assignmentUploadFile(@Part MultipartBody.Part option,
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part licence,
            @Part MultipartBody.Part id,
            @Part MultipartBody.Part fileName,
            @Part MultipartBody.Part fileExtension);


    /**
     * This is request method for removing uploaded file
     * from server.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param uidz       uid for answer
     * @param uidf       uid for file
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<Object> removeUpload(@Query("data[method]") String method,
                              @Query("data[licence][]") String appVersion,
                              @Query("data[licence][]") String licenceId,
                              @Query("data[id]") int userId,
                              @Query("data[params][0][UIDZ]") String uidz,
                              @Query("data[params][0][UIDF]") String uidf);

    /**
     * This is request for fetching homework.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param id         Licence Id
     * @param userId     User Id
     * @param period     period for homework
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<HWResult<List<Homework>>> homeworkList(@Query("data[method]") String method,
                                                @Query("data[licence][]") String appVersion,
                                                @Query("data[licence][]") String id,
                                                @Query("data[id]") int userId,
                                                @Query("data[params][0][period]") String period);

    /**
     * This is request method for uploading
     * task attachments.
     *
     * @return {@link Call} - call object for enqueue
     */
    @Multipart
    @POST("RPCHandler.php")
    Call<ApiResponse<FileUploadResponse>> taskUploadFile(@Part MultipartBody.Part option,
                            @Part MultipartBody.Part file,
                            @Part MultipartBody.Part licence,
                            @Part MultipartBody.Part id,
                            @Part MultipartBody.Part fileName,
                            @Part MultipartBody.Part fileExtension);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<FaqCourse>>> faqCourses(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String appVersion,
                                                       @Query("data[licence][]") String licenceId,
                                                       @Query("data[id]") int id);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<FaqItem>>> faq(@Query("data[method]") String method,
                                              @Query("data[licence][]") String appVersion,
                                              @Query("data[licence][]") String licenceId,
                                              @Query("data[id]") int id,
                                              @Query("data[params][0][IDKurs]") int courseId);

    /**
     * This is request method for uploading
     * profile photo.
     *
     * @return {@link Call} - call object for enqueue
     */
    @Multipart
    @POST("RPCHandler.php")
    Call<ApiResponse<ProfilePhoto>> uploadProfilePhoto(@Part MultipartBody.Part option,
                                                             @Part MultipartBody.Part file,
                                                             @Part MultipartBody.Part licence,
                                                             @Part MultipartBody.Part id,
                                                             @Part MultipartBody.Part fileName,
                                                             @Part MultipartBody.Part fileExtension);


    /**
     * This is request for fetching single homework.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param uid        uid of choosen Homework
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<HWResult<Homework>> homework(@Query("data[method]") String method,
                                      @Query("data[licence][]") String appVersion,
                                      @Query("data[licence][]") String licenceId,
                                      @Query("data[id]") int userId,
                                      @Query("data[params][0][UID]") String uid);

    /**
     * This is request method for uploading
     * a homework attachment.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param uidz       uid for answer
     * @param file       file part
     *
     * @return {@link Call} - call object for enqueue
     */
    @Multipart
    @POST("RPCHandler.php")
    Call<HWResult<Attachment>> uploadFile(@Query("data[method]") String method,
                                          @Query("data[licence][]") String appVersion,
                                          @Query("data[licence][]") String licenceId,
                                          @Query("data[id]") int userId,
                                          @Query("data[params][0][UIDZ]") String uidz,
                                          @Part MultipartBody.Part file);

    @Multipart
    @POST("RPCHandler.php")
    Call<HWResult<HomeworkComment>> addComment(@Query("data[method]") String method,
                                               @Query("data[licence][]") String appVersion,
                                               @Query("data[licence][]") String licenceId,
                                               @Query("data[id]") int userId,
                                               @Query("data[params][0][UIDZ]") String uidz,
                                               @Part MultipartBody.Part comment);

    @Multipart
    @POST("RPCHandler.php")
    Call<HWResult<HomeworkComment>> addComment(@Query("data[method]") String method,
                                               @Query("data[licence][]") String appVersion,
                                               @Query("data[licence][]") String licenceId,
                                               @Query("data[id]") int userId,
                                               @Query("data[params][0][UIDZ]") String uidz,
                                               @Part MultipartBody.Part comment,
                                               @Part MultipartBody.Part file);

    /**
     * This is request for fetching featured live classes.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param id         Licence Id
     * @param userId     User Id
     *
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ResponseBody> featuredLiveClasses(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String appVersion,
                                                       @Query("data[licence][]") String id,
                                                       @Query("data[id]") int userId
    );

    @GET("RPCHandler.php")
    Call<ApiResponse<Attendance>> attendance(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String appVersion,
                                                       @Query("data[licence][]") String id,
                                                       @Query("data[id]") int userId
    );

    @GET("RPCHandler.php")
    Call<ApiResponse<AttendanceBa>> attendanceBa(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String appVersion,
                                                       @Query("data[licence][]") String id,
                                                       @Query("data[id]") int userId
    );

    /**
     * This is request for fetching the learning diary.
     *
     * @return {@link Call} - call object for enqueue
     */
    @GET("http://eduapp.example/eduapp/service/RPCHandler.php")
    Call<ApiResponse<List<Object>>> learningDiary(@Query("data[method]") String method,
                                                  @Query("data[licence][]") String appVersion,
                                                  @Query("data[licence][]") String licenceId,
                                                  @Query("data[id]") int id
    );

    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<Object> uploadAnswer(@Query("data[method]") String method,
                                            @Query("data[licence][]") String appVersion,
                                            @Query("data[licence][]") String licenceId,
                                            @Query("data[id]") int userId,
                                            @Query("data[params][0][UID]") String uid,
                                            @Query("data[params][0][option]") String option,
                                            @Field("answer") String answer
    );

    /**
     * This is request method for uploading
     * attachment files to edu wall posts.
     *
     * @return {@link Call} - call object for enqueue
     */
    @Multipart
    @POST("RPCHandler.php")
    Call<ResponseBody> eduWallPostUploadFile(@Part MultipartBody.Part option,
                               @Part MultipartBody.Part file,
                               @Part MultipartBody.Part licence,
                               @Part MultipartBody.Part id,
                               @Part MultipartBody.Part fileName,
                               @Part MultipartBody.Part fileExtension);

    @FormUrlEncoded
    @POST("https://www.edu-portal.example/eduapp/portal/index.php")
    Call<ResponseBody> updateSpentTime(@Header("Cookie") String cookie,
                                                       @Query("c") String rudniceClass,
                                                       @Query("f") String save,
                                                       @Query("pk") String base64Params,
                                                       @Query("blur") int zero,
                                                       @Query("DeBug") String zeroString,
                                                       @Field("p_vIstorijaKursID") int courseHistoryId,
                                                       @Field("p_vIstorijaNastavnaJedinicaID") int unitHistoryId,
                                                       @Field("p_vIstorijaElementID") String elementHistoryId,
                                                       @Field("p_vIstorijaTaskID") String taskHistoryId,
                                                       @Field("p_vIstorijaAssignmentID")

                                                       String assignmentHistoryId);

        @GET("RPCHandler.php")
    Call<ApiResponse<Object>> saveMessageGroups(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][IDGrupePoruka]") String groupsId
    );

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<NoteCourse>>> noteCourses(@Query("data[method]") String method,
                                                                        @Query("data[licence][]") String appVersion,
                                                                        @Query("data[licence][]") String licenceId,
                                                                        @Query("data[id]") int id
    );

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<Note>>> notes(@Query("data[method]") String method,
                                             @Query("data[licence][]") String appVersion,
                                             @Query("data[licence][]") String licenceId,
                                             @Query("data[id]") int id,
                                             @Query("data[params][0][ID]") int courseId
    );

    @GET("RPCHandler.php")
    Call<ResponseBody> addNote(@Query("data[method]") String method,
                                           @Query("data[licence][]") String appVersion,
                                           @Query("data[licence][]") String licenceId,
                                           @Query("data[id]") int id,
                                           @Query("data[params][0][IDJedinica]") int courseId,
                                           @Query("data[params][0][Note]") String note
    );

    @GET("RPCHandler.php")
    Call<ResponseBody> deleteNote(@Query("data[method]") String method,
                                              @Query("data[licence][]") String appVersion,
                                              @Query("data[licence][]") String licenceId,
                                              @Query("data[id]") int id,
                                              @Query("data[params][0][ID]") int noteId
    );

    @GET("RPCHandler.php")
    Call<ApiResponse<List<MaterialGroup>>> repositories(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][]") int spermun,
            @Query("data[params][]") int repositoryType);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<String>> bookDescription(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id,
            @Query("data[params][0][id]") int bookId);


    @GET("RPCHandler.php")
    Call<ApiEnvelope<String>> reserveBook(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id,
            @Query("data[params][0][uidKnj]") String uidKnj,
            @Query("data[params][0][uidLok]") String uidLok);

    @GET("RPCHandler.php")
    Call<ResultVA<Integer>> resetPassword(@Query("data[method]") String method,
            @Query("data[id]") int id,
            @Query("data[params][0]") String email);

    @GET("http://203.0.113.10:1935/redirect/?request=server")
    Call<ResponseBody> loadBalancingEduTvIp();

    @GET("RPCHandler.php")
    Call<ResultVA<Integer>> createPlaylist(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id,
            @Query("data[params][0][naziv]") String name);

    @GET("RPCHandler.php")
    Call<ResultVA<Integer>> deletePlaylist(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int id,
            @Query("data[params][0][idPlayList]") int playlistId);

    @GET("RPCHandler.php")
    Call<ApiResponse<List<Object>>> messageGroups(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @GET("RPCHandler.php")
    Call<ApiResponse<Boolean>> isMaterialLinksActive(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @GET
    Call<ResponseBody> downloadFile(@Url String url);


    @GET("RPCHandler.php")
    @Streaming
    Call<ResponseBody> downloadDocument(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][]") int documentId);

    @Headers("Authorizationlkt: YOUR_VIDEO_AUTH_TOKEN")
    @GET
    Call<ResponseBody> downloadVideoFile(@Url String url);

    @GET("RPCHandler.php")
    Call<ApiResponse<FileLink>> linkForRepositoryFile(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][]") int screenCapturesId);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<VideoFile>>> unitVideoFiles(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][stream_name]") String unitName);

    @GET("RPCHandler.php")
    Call<ApiResponse<String>> materialLinks(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @Streaming
    @GET("https://v2.edu-service.example/{tag}/services/materijaliSaPredavanja/getFile/{name}")
    Call<ResponseBody> materialFile(@Header("Referer") String referer, @Path("tag") String tag, @Path("name") String uid);

    @GET("RPCHandler.php")
    Call<ResultWrapper> timetable(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][godina]") int year,
            @Query("data[params][0][mesec]") int month,
            @Query("data[params][0][dan]") int day);

    @GET("RPCHandler.php")
    Call<ResultWrapper> timetableImages(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][uidPredavaca]") String uidPredavaca,
            @Query("data[params][0][uidLokacije]") String uidLokacije);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<TransactionList>> transactions(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][numberofDays]") int days);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<OrderInfo>> transactionInfo(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][inid]") String inid);

    @GET("RPCHandler.php")
    Call<ApiResponse<String>> medalOfHonor(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @GET("RPCHandler.php")
    Call<ApiResponse<OptionalSelection>> saveOptionalCourses(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][][ids]") String ids);

    @GET("RPCHandler.php")
    Call<ApiResponse<OptionalSelection>> optionalCoursesForSelection(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * Get scheduled exam dates.
     *
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param userId     user id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiEnvelope<ExaminationsResponse>> examSchedule(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<ExamRecords>> passedExams(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * Get exam for examRegistration
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param id 		 user id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiEnvelope<ExamResponse>> registrationExams(@Query("data[method]") String method,
                                                      @Query("data[licence][]") String appVersion,
                                                      @Query("data[licence][]") String licenceId,
                                                      @Query("data[id]") int id);

    /**
     * Exam Register method.
     * @param method	 request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param userId 	 user id
     * @param exams 	 exams that we want to register
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResultResponse> registerExams(@Query("data[method]") String method,
                                       @Query("data[licence][]") String appVersion,
                                       @Query("data[licence][]") String licenceId,
                                       @Query("data[id]") int userId,
                                       @Field("prijavljeniIspiti") String exams);

    @GET("RPCHandler.php")
    Call<ApiEnvelope<ExamsResponse>> failedExams(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * This is request for video archive sessions.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param playlistId playlist id
     * @param filter     filter choice
     * @param search     search text
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ResultVA<List<VideoSession>>> videoArchiveVideoSessions(
            @Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][idPlayList]") int playlistId,
            @Query("data[params][0][cmbIzbor]") int filter,
            @Query("data[params][0][search]") String search);

    /**
     * This is request for video archive playlists.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ResultVA<List<VideoFilter>>> videoArchivePlaylists(
            @Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * Logs a watched video archive session.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param entryId    live session id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ResponseBody> logWatchedSession(@Query("data[method]") String method,
                                                     @Query("data[licence][]") String appVersion,
                                                     @Query("data[licence][]") String licenceId,
                                                     @Query("data[id]") int userId,
                                                     @Query("data[params][0][live_id]") int entryId);

    /**
     * Adds a video archive session to a playlist.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param playlistId playlist id
     * @param videoId    video session id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ResultVA<Integer>> addVideoToPlaylists(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String appVersion,
                                                              @Query("data[licence][]") String licenceId,
                                                              @Query("data[id]") int userId,
                                                              @Query("data[params][0][idPlayList]") String playlistId,
                                                              @Query("data[params][0][IdLiveClassSesija]") int videoId);

    /**
     * Removes a video archive session from a playlist.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param playlistId playlist id
     * @param videoId    video session id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ResultVA<Integer>> removeVideoFromPlaylist(@Query("data[method]") String method,
                                                                  @Query("data[licence][]") String appVersion,
                                                                  @Query("data[licence][]") String licenceId,
                                                                  @Query("data[id]") int userId,
                                                                  @Query("data[params][0][idPlayList]") int playlistId,
                                                                  @Query("data[params][0][IdLiveClassSesija]") int videoId);

    /**
     * Request for thesis.
     * @param method     request name
     * @param appVersion api version
     * @param licenceId  api licence id
     * @param userId     User id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ThesisResponse>> thesis(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * Request for learning supports schedule courses.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @param vrsta      schedule kind
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<ScheduleCourse>>> scheduleCourses(@Query("data[method]") String method,
                                                             @Query("data[licence][]") String appVersion,
                                                             @Query("data[licence][]") String licenceId,
                                                             @Query("data[id]") int userId,
                                                             @Query("data[params][0][vrsta]") int vrsta);

    /**
     * Request for learning supports schedule statistic.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ScheduleStatistic>> scheduleStatistic(@Query("data[method]") String method,
                                                                            @Query("data[licence][]") String appVersion,
                                                                            @Query("data[licence][]") String licenceId,
                                                                            @Query("data[id]") int userId);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<SuccessCourse>>> successCourses(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<SuccessModule>>> successModules(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][IDIstorijaKurs]") int courseId);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<CompetentCourse>>> competentCourses(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<CompetentModule>>> competentModules(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][0][IDIstorijaKurs]") int courseId);

    @GET("RPCHandler.php")
    Call<ApiResponse<StatisticsResponse>> statisticsCourseNew(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId,
            @Query("data[params][][IstorijaKursID]") String courseId);

    /**
     * This is request for fetching statistics.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<ArrayList<StatisticsCourse>>> statisticsCourses(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);


    @GET("RPCHandler.php")
    Call<ApiResponse<StatisticsSummary>> statisticsTotal(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * This is request for fetching statistics.
     *
     * @param method     Request name
     * @param appVersion App version
     * @param licenceId  Licence Id
     * @param userId     User Id
     * @return {@link Call} - call object for enqueue
     */
    @GET("RPCHandler.php")
    Call<ApiResponse<StatisticsResponse2>> statisticsNew(@Query("data[method]") String method,
            @Query("data[licence][]") String appVersion,
            @Query("data[licence][]") String licenceId,
            @Query("data[id]") int userId);

    /**
     * <h1>Save for remembered diary</h1>
     * <p>
     * @param method method function name
     * @param appVersion application version for licence
     * @param licenceId licence ID
     * @param id user id
     * @param courseId course Id
     * @param timestamp date for note
     * @param beleska text of note
     * @param noteId id of note
     * @param params HashMap of parameters
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResponseBody> saveDutyNote(@Query("data[method]") String method,
                                                  @Query("data[licence][]") String appVersion,
                                                  @Query("data[licence][]") String licenceId,
                                                  @Query("data[id]") int id,
                                                  @Query("data[params][0][IDIstorijaKurs]") int courseId,
                                                  @Field("timestamp") long timestamp,
                                                  @Field("beleska") String beleska,
                                                  @Field("IDBeleska") int noteId,
                                                  @FieldMap HashMap<String, Integer> params);

    /**
     * <h1>Request for remembered diary</h1>
     * <p>
     * @param method method function name
     * @param appVersion application version for licence
     * @param licenceId licence ID
     * @param id user id
     * @param courseId course Id
     * @param timestamp date for notes
     * @param params HashMap of parameters
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ApiResponse<List<DutyNote>>> loadDutyNotes(@Query("data[method]") String method,
                                                  @Query("data[licence][]") String appVersion,
                                                  @Query("data[licence][]") String licenceId,
                                                  @Query("data[id]") int id,
                                                  @Query("data[params][0][IDIstorijaKurs]") int courseId,
                                                  @Field("timestamp") long timestamp,
                                                  @FieldMap HashMap<String, Integer> params);

    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResponseBody> changePlannedDate(@Query("data[method]") String method,
                                         @Query("data[licence][]") String appVersion,
                                         @Query("data[licence][]") String licenceId,
                                         @Query("data[id]") int id,
                                         @Query("data[params][0][IDIstorijaKurs]") int courseId,
                                         @FieldMap HashMap<String, Long> dates);

    /**
     * <h1>Delete for remembered diary</h1>
     * <p>
     * @param method method function name
     * @param appVersion application version for licence
     * @param licenceId licence ID
     * @param id user id
     * @param courseId Id of choosen course
     * @param noteID ID of note
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResponseBody> deleteDutyNote(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String appVersion,
                                                    @Query("data[licence][]") String licenceId,
                                                    @Query("data[id]") int id,
                                                    @Query("data[params][0][IDIstorijaKurs]") int courseId,
                                                    @Field("IDBeleska") int noteID);

    /**
     * <h1>Update of a note</h1>
     * <p>
     * @param method method function name
     * @param appVersion application version for licence
     * @param licenceId licence ID
     * @param userId user id
     * @param courseId Id of choosen course
     * @param noteId id of note
     * @param noteTxt text of note
     * @return {@link Call} - call object for enqueue
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResponseBody> updateNote(@Query("data[method]") String method,
                                               @Query("data[licence][]") String appVersion,
                                               @Query("data[licence][]") String licenceId,
                                               @Query("data[id]") int userId,
                                               @Query("data[params][0][IDKurs]") int courseId,
                                               @Query("data[params][0][NotesID]") int noteId,
                                               @Field("txtNotes") String noteTxt
    );

    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ResponseBody> logWatchedVideo(@Field("data[method]") String method,
                                                   @Field("data[licence][]") String appVersion,
                                                   @Field("data[licence][]") String licenceId,
                                                   @Field("data[id]") int id,
                                                   @Field("data[params][IDIE]") int videoHistoryId
);

}
