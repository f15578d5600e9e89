/*
 * Gathers the server endpoint addresses the app requests, each held as a public static final
 * String. Nearly every value is DOMAIN_NAME followed by a path, so the host and port are set in
 * one place and every prefixed address follows a change to it. URL_HOSPITALS and URL_SEND_SMS are
 * bare paths instead. Values that end in "/" expect the caller to append an id, and
 * ACTIVITIES_DETAILS and TEACH_ACTIVITY_TIPS carry a %s slot to fill first. The class keeps no
 * mutable state and has no methods, so using it needs no call order.
 */
package com.elvaria.angelassistant.constant;

/**
 * Each initializer is a constant expression, since DOMAIN_NAME is itself a constant, so Java
 * copies these strings into any class that reads them. After a value here is edited, a class that
 * uses it keeps the old string until that class is rebuilt as well.
 */
public class URLs {

    /**
     * This path and URL_SEND_SMS below have no DOMAIN_NAME prefix and start with "/", so a caller
     * must join them to a host. On their own they are relative paths, not full URLs.
     */
    public static final String URL_HOSPITALS = "/interfaces/hospitals/list.action";
    public static final String URL_SEND_SMS = "/interfaces/SMSGateway/send.action";

    /**
     * 域名地址
     */
    public static final String DOMAIN_NAME = "http://203.0.113.10:9090/";

    /**
     * 基础环境
     */
    public static final String LOGIN_BASE = DOMAIN_NAME + "api/login";

    /**
     * 新增接口
     */
    public static final String LOGIN_NEW = DOMAIN_NAME + "interfaces/patients/login.action";//登录
    /**
     * Each entry is plain concatenation, so the final URL is DOMAIN_NAME's text followed directly
     * by this literal with nothing added between them. Any separator has to come from one of the
     * two strings.
     */
    public static final String REG_PHONECODE = DOMAIN_NAME + "/interfaces/patients/regPhoneCode.action";//发送验证码
    /**
     * FINDBPhone further down targets the same fingBPhone action under interfaces/patients. The
     * two are separate constants, so editing one leaves the other as it was.
     */
    public static final String FIND_BPHONE = DOMAIN_NAME+ "/interfaces/patients/fingBPhone.action";//获取绑定手机号
    /**
     * RESET_PASSWORDS near the end of the class points at a different action under
     * elvaria/interface. The two names differ by one letter, so check which path a screen needs
     * before swapping them.
     */
    public static final String RESET_PASSWORD = DOMAIN_NAME + "/interfaces/patients/resetPa55w0rd.action";//重置密码
    /**
     * BOUND_PHONE and UNBOUND_PHONE at the end use their own actions under elvaria/interface,
     * while this one stays on the interfaces/patients path.
     */
    public static final String BINDING_Phone = DOMAIN_NAME + "/interfaces/patients/bindingPhone.action";//解绑某个手机号
    public static final String MODIFY_PASSWORD = DOMAIN_NAME + "/interfaces/patients/checkPa55w0rd.action";//修改密码
    public static final String FORGET_PASSWORD = DOMAIN_NAME + "/interfaces/patients/findPa55w0rd.action";//找回密码
    public static final String REGISTER_BINDING = DOMAIN_NAME + "interfaces/patients/regAppPhoneUserInfo.action";//绑定手机号至用户中

    /**
     *基础接口 （新的请求方式）
     */
    public static final String CHECK_UPDATE_APP = DOMAIN_NAME + "interfaces/checkUpdate.action";//a1.检查更新接口（原版）
    /**
     * This api/app update check and the .action check just above are separate endpoints on the
     * same host. DOWNLOAD_APP belongs to the older .action group, not to this one.
     */
    public static final String NEW_CHECK_UPDATE_APP = DOMAIN_NAME + "api/app/updateApplication";//b1.应用更新检查
    public static final String DOWNLOAD_APP = DOMAIN_NAME + "interfaces/downloadYSApp.action";//下载地址接口（原版）
    /**
     * SEND_CACHECODE under elvaria/interface and REG_PHONECODE under interfaces/patients are two
     * distinct code-sending endpoints. Changing one path does not affect the other.
     */
    public static final String SEND_CACHECODE = DOMAIN_NAME + "elvaria/interface/smsSend.action";//a2.发送验证码
    public static final String VERIFY_PHONE = DOMAIN_NAME + "/elvaria/interface/verifyPhone.action";//a4.判断手机号是否注册过
    public static final String REG_SYS_EMPLOYEE = DOMAIN_NAME + "elvaria/interface/regSysEmployee.action";//注册员工
    public static final String FEEDBACK = DOMAIN_NAME + "elvaria/interface/feedback.action";//意见反馈
    /**
     * The exam paths share the prefix elvaria/interface/exam/paper/ and differ only in the final
     * action name: list, startExam or submitExam.
     */
    public static final String EXAM_PaperList = DOMAIN_NAME + "elvaria/interface/exam/paper/list.action";//试卷列表
    public static final String EXAM_StartExam = DOMAIN_NAME + "elvaria/interface/exam/paper/startExam.action";//开始考试
    public static final String EXAM_SubmitExam = DOMAIN_NAME + "elvaria/interface/exam/paper/submitExam.action";//提交试卷
    /**
     * The newListType and listType trees are different actions under tm/package, and both are
     * separate from the list and download actions that follow.
     */
    public static final String TEST_NEWTMPackageListType = DOMAIN_NAME + "elvaria/interface/tm/package/newListType.action";//题库练习分类树
    public static final String TEST_TMPackageListType = DOMAIN_NAME + "elvaria/interface/tm/package/listType.action";//题库包分类树
    public static final String TEST_TMPackageList = DOMAIN_NAME + "elvaria/interface/tm/package/list.action";//题库包列表
    public static final String TEST_TMPackageDownload = DOMAIN_NAME + "elvaria/interface/tm/package/download.action";//下载题库包
    public static final String TEST_TM_CONTENT = DOMAIN_NAME + "elvaria/interface/tm/content.action";//分页获取题目
    /**
     * The trailing "/" means the file id is appended directly. An id of 42 gives DOMAIN_NAME +
     * "api/file/download/42". Without an id the request goes to the bare download path.
     */
    public static final String FILE_DOWNLOAD_BYID = DOMAIN_NAME + "api/file/download/";//根据ID下载文件
    /**
     * 修改
     */
    public static final String DOCTOR_INFO = DOMAIN_NAME+ "interfaces/doctors/list.action";//a1.个人信息补充
    public static final String FINDBPhone = DOMAIN_NAME+ "interfaces/patients/fingBPhone.action";//绑定手机号

    public static final String USER_UPDATE = DOMAIN_NAME + "elvaria/interface/updateSysEmployee.action";//a7.员工信息资料补充
    public static final String ENTERPRISE_REGISTER =  DOMAIN_NAME + "elvaria/interface/regSysOrg.action";//a5.注册企业机构
    /**
     * The department id goes straight after the trailing slash. Department 3 gives
     * "api/user/list-by-dept/3" after the domain.
     */
    public static final String GET_DEPT_USERLIST = DOMAIN_NAME + "api/user/list-by-dept/";//a1.通过部门查询下面的用户
    public static final String GET_IMAGE_URL = DOMAIN_NAME + "api/envs";//获取图片地址
    /**
     * The dictionary code is appended the same way, so a code that contains "/" would add an extra
     * path segment to the request.
     */
    public static final String GET_DICTIONARY_CODE = DOMAIN_NAME+"api/dictionary/getByCode/";//获取字典值

    /**
     * 首页
     */
    public static final String USERTIMETABLES = DOMAIN_NAME + "api/app/weekSet/userTimeTablesList";//学生/老师查看每周课表
    /**
     * USERGETCOURSE, TEACHERGETCOURSE and MANAGEGETCOURSE call sibling weekSet actions whose names
     * differ only in the user, teacher or manage prefix.
     */
    public static final String USERGETCOURSE = DOMAIN_NAME + "api/app/weekSet/userGetCourse";//本周课程安排
    public static final String EMPLUYEE_LIST = DOMAIN_NAME + "elvaria/interface/querySysEmployee.action" ;//列出当前登录人所在组织机构下面所有人员信息
    /**
     * Holds exactly the same string as BOUND_STATE at the end of the class. They are separate
     * constants, so changing one leaves the other untouched.
     */
    public static final String SEARCH_EMPLOYEE = DOMAIN_NAME + "/elvaria/interface/isBangingQqOrWetach.action";//查询当前登录人所在机构下面某个员工信息
    public static final String USER_LIST = DOMAIN_NAME + "api/user/search/list";//获取人员信息
    public static final String DEP = DOMAIN_NAME + "api/hospital/dept/query/allNameId";//科室信息查询
    public static final String ACADEMIC_MEETING_DELETE = DOMAIN_NAME+"api/app/AcademicConference/delete";//删除学术会议
    public static final String ACADEMIC_MEETING_DETAIL = DOMAIN_NAME+"api/app/AcademicConference/conferenceDetail";//学术会议详情
    public static final String ACADEMIC_MEETING_APPROVE_LIST = DOMAIN_NAME+"api/app/AcademicConference/conferenceExamineList";//学术会议审批列表
    public static final String ACADEMIC_MEETING_ADD = DOMAIN_NAME+"api/app/AcademicConference/save";//保存学术会议
    public static final String ACADEMIC_MEETING_SUBMIT = DOMAIN_NAME+"api/app/AcademicConference/submit";//提交学术会议
    public static final String ACADEMIC_MEETING_LIST = DOMAIN_NAME+"api/app/AcademicConference/conferenceApplicationList";//学术会议申请列表
    /**
     * Ends in "/" for the conference id, unlike the other AcademicConference paths above, which
     * carry no path id. Id 6 gives "api/app/AcademicConference/audit/6".
     */
    public static final String ACADEMIC_MEETING_AUDIT = DOMAIN_NAME+"api/app/AcademicConference/audit/";//学术会议审批


    /**
     * 我的
     */
    public static final String PERSON_DATA = DOMAIN_NAME + "api/app/archives/get/basic-by-self";//个人基本资料
    /**
     * Neither this path nor PERSON_DATA takes an id segment, because both address the
     * basic-by-self record.
     */
    public static final String USER_MODIFY = DOMAIN_NAME + "api/app/archives/modify/basic-by-self";//修改个人基本资料
    public static final String TEACHER_DATA_DETAIL = DOMAIN_NAME + "api/app/archives/teach/get-by-self";//教学档案详情
    public static final String TEACHER_DATA_LIST = DOMAIN_NAME + "api/app/archives/teach/list";//教学档案列表

    /**
     * Ends in "/" and needs the examination id appended, so id 12 gives
     * ".../bedside/examination/modify/12". Of the bedside examination paths, only this one and the
     * get/ detail path take a path id.
     */
    public static final String MODIFY_SCORE = DOMAIN_NAME+"api/app/bedside/examination/modify/";
    public static final String SKILL_SCORE = DOMAIN_NAME+"api/app/bedside/examination/scoringTableDetail";//获取床边教学考核分值表详情
    public static final String SKILL_SCORE_OBJECT = DOMAIN_NAME+"api/app/bedside/examination/user/list";//获取床边教学考核 对象列表
    public static final String SKILL_SCORE_TABLE = DOMAIN_NAME+"api/app/bedside/examination/scoringTableList";//床边教学考核 分值表列表
    public static final String SET_GRADUATE = DOMAIN_NAME+"api/app/bedside/examination/set/graduate/mark";//设置出科的人

    public static final String SKILL_EXAMIN_RECORD = DOMAIN_NAME+"api/app/bedside/examination/list";//技能考核记录列表
    /**
     * The record id is appended after get/, so record 7 gives "api/app/bedside/examination/get/7".
     */
    public static final String SKILL_EXAMIN_RECORD_DETAIL = DOMAIN_NAME+"api/app/bedside/examination/get/";//技能考核记录详情

    public static final String SUBMIT_SCORE = DOMAIN_NAME + "api/app/bedside/examination/submit";//提交床边教学考核评分

    public static final String USER_DETAIL = DOMAIN_NAME + "elvaria/interface/searchSysEmployee.action";//a8.查询员工详细信息
    /**
     * The rescue, tube-bed and clinicalRecord groups share one layout: add, modify, get,
     * modifySubmit, review, clinicalList, and a delete/ path that takes the record id.
     */
    public static final String RESCUE_CLINICAL_ADD_REVIEW = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/review";//老师跳转到老师复核页面

    public static final String RESCUE_CLINICAL_ADD_REPORT = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/submit";//老师提交到二次复核界面
    public static final String RESCUE_CLINICAL_MODIFY = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/modify";//学生修改床边急救病案
    public static final String RESCUE_CLINICAL_DETAIL = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/get";//获取床边急救病案记录详情
    public static final String RESCUE_CLINICAL_REPORT = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/modifySubmit";//学生修改--提交床边急救病案
    /**
     * The record id is appended, so 15 gives ".../rescuePatientRecord/delete/15". In this group
     * only delete ends with a slash.
     */
    public static final String RESCUE_CLINICAL_DELETE = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/delete/";//删除床边急救病案

    public static final String RESCUE_CLINICAL_ADD = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/add";//学生新建床边急救病案
    public static final String RESCUE_CLINICAL_LIST = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/clinicalList";//老师/学生床边急救病案列表


    /**
     * Tube-bed records use addSubmit and have no plain submit action, unlike the rescue and
     * clinicalRecord groups.
     */
    public static final String TUBE_CLINICAL_ADD_REPORT = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/addSubmit";//学生提交管床记录
    public static final String TUBE_CLINICAL_MODIFY = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/modify";//学生修改管床记录
    public static final String TUBE_CLINICAL_DETAIL = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/get";//获取管床记录详情
    /**
     * The tube-bed record id is appended after delete/, in the same way as the rescue group.
     */
    public static final String TUBE_CLINICAL_DELETE = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/delete/";//删除管床记录

    public static final String TUBE_CLINICAL_REVIEW = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/review";//老师答复管床记录

    public static final String TUBE_CLINICAL_REPORT = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/modifySubmit";//学生修改--提交管床记录


    public static final String TUBE_CLINICAL_ADD = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/add";//学生新建管床记录
    public static final String TUBE_CLINICAL_LIST = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/clinicalList";//老师/学生管床记录


    public static final String CLINICAL_ADD_REVIEW = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/review";//老师跳转到老师复核页面

    public static final String CLINICAL_ADD_REPORT = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/submit";//老师提交到二次复核界面
    public static final String CLINICAL_MODIFY = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/modify";//学生修改床边教学Mini-CEX
    public static final String CLINICAL_DETAIL = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/get";//获取床边教学Mini-CEX详情
    /**
     * The Mini-CEX record id is appended after delete/. No other clinicalRecord path here takes a
     * path id.
     */
    public static final String CLINICAL_DELETE = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/delete/";//删除床边教学Mini-CEX

    public static final String CLINICAL_REPORT = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/modifySubmit";//学生修改--提交床边教学Mini-CEX

    public static final String CLINICAL_ADD = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/add";//学生新建床边教学Mini-CEX
    public static final String CLINICAL_LIST = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/clinicalList";//老师/学生床边教学Mini-CEX

    public static final String LITERATURE_LIST = DOMAIN_NAME + "api/app/literature/query";//经典病例
    public static final String ATLAS_LIST = DOMAIN_NAME + "api/app/atlas/query";//医学图谱
    public static final String ATLAS_DETAIL = DOMAIN_NAME + "api/app/atlas/info";//医学图谱详情
    public static final String CAMERA_LIST = DOMAIN_NAME + "api/app/video/camera/list";//视频列表
    public static final String CAMERA_DETAIL = DOMAIN_NAME + "api/app/video/camera/get";//视频详情

    /**
     * CASE_LIST and TECHNIQUE_LIST both end in requestCaseList but sit under disease/fillDisease
     * and technique/fillTechnique respectively, so they are different endpoints.
     */
    public static final String CASE_LIST = DOMAIN_NAME + "api/app/disease/fillDisease/requestCaseList";//老师获取当前病例的填写情况列表

    public static final String TEACHERTIMETABLES = DOMAIN_NAME + "api/app/weekSet/teacherCourseFile/pagelist";//教学课表

    public static final String COURSE_STUDY_LIST = DOMAIN_NAME + "api/app/course/main/query-by-type";//课程认知列表
    public static final String COURSE_TYPE_TREE = DOMAIN_NAME + "api/app/criterionCourseType/tree";//课程认知类型树

    public static final String RESOURCE_TYPE_TREE = DOMAIN_NAME + "api/app/resourceType/tree";//知识库树
    public static final String MY_ROOM_LIST = DOMAIN_NAME + "api/app/reserve/poject/room/my/list";//我的包房

    public static final String PROJECT_ORDER_SITUATION = DOMAIN_NAME + "api/app/reserve/project/date/get";//项目预定情况
    public static final String PROJECT_DATE_LIST = DOMAIN_NAME + "api/app/reserve/project/date/list";//根据项目获取可预定日期

    public static final String PROJECT_LIST = DOMAIN_NAME + "api/app/reserve/project/myList";//项目列表
    public static final String ADD_PROJECT = DOMAIN_NAME + "api/app/reserve/project/add";//项目预约
    public static final String MY_PROJECT_ORDER = DOMAIN_NAME + "api/app/reserve/project/my/list";//我的项目预定



    public static final String ADD_ROOM = DOMAIN_NAME + "api/app/reserve/poject/room/add";//包房预约
    public static final String ABOUT_ROOM_LIST = DOMAIN_NAME+"api/app/reserve/poject/room/list";//相关包房列表
    /**
     * The room id is appended after get/, so room 4 gives ".../room/get/4". The room list and add
     * paths beside it take no id.
     */
    public static final String ABOUT_ROOM_DETAIL = DOMAIN_NAME+"api/app/reserve/poject/room/get/";//相关包房详情
    public static final String ROOM_SELECT = DOMAIN_NAME + "api/app/reserve/room/time/select/list";//查看包房当前可预约时段状况
    /**
     * ROOM_SELECT_LIST sits at api/app/room/..., outside the reserve prefix its neighbours use.
     */
    public static final String ROOM_SELECT_LIST = DOMAIN_NAME + "api/app/room/select/list";//包房选择列表
    public static final String ROOM_DATE = DOMAIN_NAME + "api/app/reserve/room/date/list";//根据包房获取可预约日期
    public static final String DEVICE_LIST = DOMAIN_NAME + "api/app/reserve/room/device/list/";//包房关联器械列表(附加包房ID即可)

    public static final String SIGN_RECORD = DOMAIN_NAME+"api/app/signRecord/add";//添加签到记录

    public static final String STUDIO_STUDY_LIST = DOMAIN_NAME+"api/app/video/query";//录播课堂列表
    public static final String STUDIO_STUDY_DETAIL = DOMAIN_NAME+"api/app/video/info";//课程详情
    public static final String STUDIO_SAVE_PROGRESS = DOMAIN_NAME+"api/app/video/saveProgress";//更改进度
    public static final String STUDY_COMMENT_LIST = DOMAIN_NAME+"api/app/comment/listPage";//课程评论列表
    public static final String ADD_STUDY_COMMENT = DOMAIN_NAME+"api/app/comment/add";//课程评论
    public static final String DELETE_STUDY_COMMENT = DOMAIN_NAME+"api/app/comment/remove";//删除课程评论


    public static final String COURSE_STUDY_DETAIL = DOMAIN_NAME+"api/app/course/main/info";//课程认知详情
    /**
     * Holds exactly the same string as RESOURCE_TYPE_TREE, so this name and that one reach the
     * same tree endpoint.
     */
    public static final String COURSE_HISTORY_RECORD_LIST = DOMAIN_NAME + "api/app/resourceType/tree";//浏览历史记录列表
    public static final String RESOURCE_STUDY_HISTORY_LIST = DOMAIN_NAME + "api//app/userHistory/query";//知识浏览记录
    /**
     * COURSE_TIME uses listObj while TEACHCOURSETIME further down uses list under the same
     * teachCourseTime prefix. They are separate actions.
     */
    public static final String COURSE_TIME = DOMAIN_NAME+"api/app/teachCourseTime/listObj";//开课时间
    public static final String ALLOWANCE_LIST = DOMAIN_NAME+"api/app/allowance/list";//补贴记录列表
    public static final String ALLOWANCE_DETAIL = DOMAIN_NAME+"api/app/allowance/get";//补贴记录详情
    public static final String REWARD_LIST = DOMAIN_NAME+"api/app/rewardAndPunishment/list";//奖惩记录列表
    public static final String MODIFY_ATTENDANCE = DOMAIN_NAME+"api/app/attendance/clock/modify";//修改考勤
    public static final String ATTENDANCE_LIST = DOMAIN_NAME+"api/app/attendance/list";//考勤列表
    public static final String ATTENDANCE_DETAIL = DOMAIN_NAME+"api/app/attendance/get";//考勤详情
    public static final String CLOCK_ADD = DOMAIN_NAME+"api/app/attendance/clock/add";//添加打卡记录
    public static final String CLOCK_SET = DOMAIN_NAME+"api/app/attendance/clockSet/list";//查看考勤打卡时间
    public static final String REWARD_ADD = DOMAIN_NAME+"api/app/rewardAndPunishment/add";//添加奖惩记录
    /**
     * Ends in "/" for the reward record id, as does REWARD_MODIFY_STATUS. REWARD_DELETE ends
     * without one.
     */
    public static final String REWARD_MODIFY = DOMAIN_NAME+"api/app/rewardAndPunishment/modify/";//修改奖惩记录
    public static final String REWARD_MODIFY_STATUS = DOMAIN_NAME+"api/app/rewardAndPunishment/modifyStatus/";//更新奖惩记录状态
    public static final String REWARD_DELETE = DOMAIN_NAME+"api/app/rewardAndPunishment/remove";//删除奖惩记录
    public static final String STUDY_COURSE_NOTICE_LIST = DOMAIN_NAME+"api/app/courseNotices/query";//课程提醒列表
    public static final String STUDY_TESTING_LIST = DOMAIN_NAME + "api/app/courseTestingQuestions/query";//考核路劲
    public static final String STUDY_HISTORY_LIST = DOMAIN_NAME + "api/app/course/main/my-history";//历史学习列表
    public static final String STUDY_EVALUATE_MYLIST = DOMAIN_NAME + "api/app/evaluate/get-by-self";//我的满意度列表
    public static final String RECENT_STUDY_LIVE_LIST = DOMAIN_NAME + "api/app/course/main/next-play";//最近直播课预约列表
    public static final String STUDY_CAST_LIST = DOMAIN_NAME + "api/app/cases/query";//病例列表
    public static final String STUDY_CAST_DETAIL = DOMAIN_NAME + "api/app/cases/info";//病例详情
    public static final String LEAVEING_LIST = DOMAIN_NAME + "api/app/leave/list";//请假列表
    public static final String LEAVEING_DETAIL = DOMAIN_NAME + "api/app/leave/get";//请假详情
    public static final String LEAVEING_ADD = DOMAIN_NAME + "api/app/leave/add";// 添加请假
    /**
     * The leave record id is appended after leaveComplete/. The list, get and add leave paths take
     * none.
     */
    public static final String LEAVEING_EXAMIN = DOMAIN_NAME + "api/app/leave/leaveComplete/";//审核请假
    public static final String MANAGETIMETABLES = DOMAIN_NAME + "api/app/weekSet/manageWeekSetTimeTablesPageList";//排课设置
    public static final String MANAGEGETCOURSE = DOMAIN_NAME + "api/app/weekSet/manageGetCourse";//课程安排
    public static final String TEACHERGETCOURSE = DOMAIN_NAME + "api/app/weekSet/teacherGetCourse";//课程安排
    public static final String TEACH_PLAN_LIST = DOMAIN_NAME + "api/app/teachctivityManagement/teachActivityPlan/pageList";//教学活动及教学资源
    public static final String TODO_DETAIL = DOMAIN_NAME + "api/app/toDoList/get/";//待办列表详情
    public static final String TODO_LIST = DOMAIN_NAME + "api/app/toDoList/listPage";//待办列表

    /**
     * The generaluser, manageuser and speakeruser lists, plus useractivity below, are per-role
     * views under teachctivityManagement. They differ only in that one segment.
     */
    public static final String ACTIVITIES_GENERALUSER = DOMAIN_NAME + "api/app/teachctivityManagement/generaluser/list";//教学活动普通成员

    public static final String ACTIVITIES_MANAGEMENT = DOMAIN_NAME + "api/app/teachctivityManagement/list";//教学活动管理

    public static final String ACTIVITIES_MANAGEUSER = DOMAIN_NAME + "api/app/teachctivityManagement/manageuser/list";//教学活动负责人

    public static final String ACTIVITIES_SPEAKERUSER = DOMAIN_NAME + "api/app/teachctivityManagement/speakeruser/list";//教学活动报告人

    public static final String USERACTIVITY = DOMAIN_NAME + "api/app/teachctivityManagement/useractivity/list";//需要我参与的活动

    public static final String TEACHCOURSETIME = DOMAIN_NAME + "api/app/teachCourseTime/list";//查询考核等级列表 A B C

    /**
     * Holds a %s placeholder for the activity id, so it must be formatted before use. For example,
     * String.format(ACTIVITIES_DETAILS, 9) ends in "get/9". Appending the id instead of formatting
     * would leave the literal %s in the path.
     */
    public static final String ACTIVITIES_DETAILS = DOMAIN_NAME + "api/app/teachctivityManagement/get/%s";//教学活动管理详情

    /**
     * The %s comes after activity/get/, so formatting with 9 ends the path in activity/get/9.
     * DOMAIN_NAME contains no other % sign, so formatting changes only this slot.
     */
    public static final String TEACH_ACTIVITY_TIPS = DOMAIN_NAME + "api/app/teachActivityTips/activity/get/%s";//教学活动消息详情

    public static final String ADD_TEACHACTIVITYTIPS = DOMAIN_NAME + "api/app/teachActivityTips/add";//教学活动添加提示

    public static final String TEACH_ACTIVITY_PLAN_LIST = DOMAIN_NAME + "api/app/teachctivityManagement/teachActivityPlan/activityPageList";//教学活动资料

    public static final String VOLUNTEER_ACTIVITYLIST = DOMAIN_NAME + "api/app/volunteering/list";//志愿招募活动列表

    public static final String VOLUNTEER_ENROLL = DOMAIN_NAME + "api/app/volunteering/enroll";//活动报名

    public static final String VOLUNTEER_PERSON_LIST = DOMAIN_NAME + "api/app/volunteering/applicant/List";//获取参与人员列表

    public static final String VOLUNTEER_Detail = DOMAIN_NAME + "api/app/volunteering/get";//志愿活动详情

    public static final String MONITOR_LIST = DOMAIN_NAME + "api/app/scene/monitor/list";//生命体征当前状态
    public static final String MONITOR_DETAIL = DOMAIN_NAME + "api/app/scene/monitor/room/get";//获取病房对应床的生命体征当前状态
    /**
     * MONITOR and MONITOR_INFO differ only in the trailing "/". MONITOR expects the id in the
     * path, so 5 gives ".../monitor/get/5", while MONITOR_INFO is the bare get path.
     */
    public static final String MONITOR = DOMAIN_NAME + "api/app/scene/monitor/get/";//监护详情(附加ID)
    public static final String MONITOR_INFO = DOMAIN_NAME + "api/app/scene/monitor/get";//监护详情
    public static final String BROADCAST_SEND_TASK = DOMAIN_NAME + "api/app/loudspeaker/box/send/task";//发送广播消息
    public static final String LOUDSPEAKER_BOX_LIST = DOMAIN_NAME + "api/app/loudspeaker/box/list";//喇叭列表

    /**
     * 个人数据
     */
    public static final String ROTATE_LIST = DOMAIN_NAME + "api/app/traineeRotary/arrangeRotary/getRotaryTable";//老师查询轮转列表

    public static final String ROTATE_INFO = DOMAIN_NAME + "api/app/traineeRotary/arrangeRotary/getUserRotaryIng";//学生获取自己的轮转信息列表

    /**
     * ROTATE_PERSON_LIST and ROTATE_PERSON_NUM hold the same arrangeRotary string, so the teacher
     * list and the student page reach one endpoint.
     */
    public static final String ROTATE_PERSON_LIST = DOMAIN_NAME + "api/app/traineeRotary/arrangeRotary";//老师轮转学生列表

    public static final String ROTATE_PERSON_NUM = DOMAIN_NAME + "api/app/traineeRotary/arrangeRotary";//学生轮转页面
    public static final String REPAIR_ROTATE_LIST = DOMAIN_NAME + "api/app/rotationProcess/outDepAppraise/getRepairRotary";//补录轮转列表
    /**
     * The id is appended after get/, for example 20 gives ".../outDepAppraise/get/20".
     */
    public static final String EXAMINER_DETAIL = DOMAIN_NAME + "api/app/rotationProcess/outDepAppraise/get/";//获取出科记录

    public static final String DEFENSE_APPLICATION_DETAIL = DOMAIN_NAME + "api/app/defense/application/get/";//答辩申请详情




    public static final String DS_DEFENSE_APPLICATION_LIST = DOMAIN_NAME + "api/app/defense/application/list";//导师答辩申请列表
    /**
     * Ends in "audit/" for the application id. DS_DEFENSE_APPLICATION_LIST above takes none.
     */
    public static final String DS_DEFENSE_APPLICATION__APPROVE = DOMAIN_NAME + "api/app/defense/application/audit/";//导师答辩申请审核
    
    
    public static final String APPRAISING_LIST = DOMAIN_NAME + "api/app/appraising/project/list";//当前可评分列表
    /**
     * The id is appended after score/get/. APPRAISING_LIST takes no id.
     */
    public static final String APPRAISING_DETAIL = DOMAIN_NAME + "api/app/appraising/score/get/";//获取评分详细
    
    
    public static final String VOTE_LIST = DOMAIN_NAME + "api/app/appraising/vote/project/list";//投票项目列表
    public static final String VOTE_LIST_DETAIL = DOMAIN_NAME + "api/app/appraising/vote/project/get/";//投票项目详情
    
    public static final String AUDIT_LIST = DOMAIN_NAME + "api/app/graduation/application/audit/list";//学生出科后老师审核列表
    /**
     * The get/, tutorAudit/, jysAudit/ and jycAudit/ graduation paths each need the application id
     * appended. AUDIT_LIST ends without a slash.
     */
    public static final String AUDIT_DETAIL = DOMAIN_NAME + "api/app/graduation/application/get/";//学生出科后老师审核详情
    public static final String DS_AUDIT_DETAIL = DOMAIN_NAME + "api/app/graduation/application/tutorAudit/";//出科后导师审核
    public static final String JYS_AUDIT_DETAIL = DOMAIN_NAME + "api/app/graduation/application/jysAudit/";//出科后教研室审核
    public static final String JYC_AUDIT_DETAIL = DOMAIN_NAME + "api/app/graduation/application/jycAudit/";//出科后教研组审核
    
    
    
    /**
     * The approve path is the list path without "list", so JYS_DEFENSE_APPLICATION__APPROVE +
     * "list" equals JYS_DEFENSE_APPLICATION_LIST. An application id must be appended here,
     * otherwise the request targets jysAudit/ itself rather than an application.
     */
    public static final String JYS_DEFENSE_APPLICATION__APPROVE = DOMAIN_NAME + "api/app/defense/application/jysAudit/";//教研室答辩申请审核
    public static final String JYS_DEFENSE_APPLICATION_LIST = DOMAIN_NAME + "api/app/defense/application/jysAudit/list";//教研室答辩列表
    public static final String JYC_DEFENSE_APPLICATION_LIST = DOMAIN_NAME + "api/app/defense/application/jycAudit/list";//教研组答辩列表
    /**
     * The same prefix rule applies here: JYC_DEFENSE_APPLICATION_APPROVE + "list" equals
     * JYC_DEFENSE_APPLICATION_LIST.
     */
    public static final String JYC_DEFENSE_APPLICATION_APPROVE = DOMAIN_NAME + "api/app/defense/application/jycAudit/";//教研组答辩申请审核

    public static final String ENDSTUDY_LIST = DOMAIN_NAME + "api/app/inStudy/endStudy/pageList";//结业论文-----列表
    public static final String ENDSTUDY_DETAIL = DOMAIN_NAME + "api/app/inStudy/endStudy/getReport";//结业论文-----详情
    /**
     * Editing uses userEditReport and user creation uses userAddReport, while MANAGE_END_STUDY is
     * the separate add action for managers.
     */
    public static final String MANAGE_ADD_REPORT = DOMAIN_NAME + "api/app/inStudy/endStudy/userEditReport";//结业论文-----编辑
    public static final String MANAGE_END_STUDY = DOMAIN_NAME + "api/app/inStudy/endStudy/add";//结业论文-----管理员新增
    public static final String USER_ADD_REPORT = DOMAIN_NAME + "api/app/inStudy/endStudy/userAddReport";//结业论文-----用户新增

    public static final String RECEIPT_LIST = DOMAIN_NAME + "api/app/inStudy/returnReceipt/pageList";//回执单-----列表
    public static final String RECEIPT_DETAIL = DOMAIN_NAME + "api/app/inStudy/returnReceipt/get";//回执单-----详情

    public static final String MONTH_EXAM = DOMAIN_NAME + "api/app/inStudy/monthlyReview/pageListManage";//月度考核-----考核学生列表

    public static final String MONTH_EXAM_DETAIL = DOMAIN_NAME + "api/app/inStudy/monthlyReview/get";//月度考核-----考核详情

    public static final String MONTH_EXAM_REVIEW = DOMAIN_NAME + "api/app/inStudy/monthlyReview/review";//月度考核-----老师复核

    /**
     * MIDTERM_LIST uses list and MANAGER_MIDTERM_LIST uses queryList under the same
     * midterm/examination prefix.
     */
    public static final String MIDTERM_LIST = DOMAIN_NAME + "api/app/midterm/examination/list";//中期考核-----列表
    public static final String MIDTERM_ADD = DOMAIN_NAME + "api/app/midterm/examination/add";//中期考核-----新增
    public static final String MANAGER_MIDTERM_LIST = DOMAIN_NAME + "api/app/midterm/examination/queryList";//中期考核-----管理员列表


    /**
     * DEFENSE_RESULT_LIST, DEFENSE_SUMMARY_LIST and JYC_DEFENSE_APPLICATION_LIST all hold the same
     * jycAudit/list string.
     */
    public static final String DEFENSE_RESULT_LIST = DOMAIN_NAME + "api/app/defense/application/jycAudit/list";//答辩结果-----列表
    public static final String DEFENSE_SUMMARY_LIST = DOMAIN_NAME + "api/app/defense/application/jycAudit/list";//答辩总结-----列表

    /**
     * Shares the monthlyReview prefix with the MONTH_EXAM paths above but calls staticPageList.
     */
    public static final String STUDY_SUMMARY_LIST = DOMAIN_NAME + "api/app/inStudy/monthlyReview/staticPageList";//进展总结-----列表

    public static final String TECHNIQUE_LIST = DOMAIN_NAME + "api/app/technique/fillTechnique/requestCaseList";//老师获取当前技能的填写情况列表

    /**
     * ADD_TECHNIQUE and ADD_DISEASE both call submitCaseDetails, under techniqueRecords and
     * diseaseRecords respectively.
     */
    public static final String ADD_TECHNIQUE = DOMAIN_NAME + "api/app/technique/techniqueRecords/submitCaseDetails";//新增病历-----技能
    public static final String EXAMINE_CASE = DOMAIN_NAME + "api/app/disease/diseaseRecords/examineCase";//审核病历-----基础知识病例


    //老师
    public static final String MANAGER_TECHNIQUE_LIST = DOMAIN_NAME + "api/app/technique/educationTechnique/techniqueRecordsList";//技能记录-----列表

    //学生
    public static final String STUDENT_TECHNIQUE_LIST = DOMAIN_NAME + "api/app/technique/studentTechnique/techniqueRecordsList";//技能记录-----列表


    /**
     * TECHNIQUE_EXAMINE_CASE and EXAMINE_CASE share the examineCase action name but sit under
     * technique/techniqueRecords and disease/diseaseRecords.
     */
    public static final String TECHNIQUE_EXAMINE_CASE = DOMAIN_NAME + "api/app/technique/techniqueRecords/examineCase";//审核病历技能-----基础知识病例


    /**
     * This path and PERSONAL_TECHNIQUE_DETAIL mirror PERSONAL_DISEASE_LIST and
     * PERSONAL_DISEASE_DETAIL, using technique in place of disease.
     */
    public static final String PERSONAL_TECHNIQUE_LIST = DOMAIN_NAME + "api/app/technique/techniqueFillRecords/personalTechniqueStatus";//个人技能填写情况
    public static final String PERSONAL_TECHNIQUE_DETAIL = DOMAIN_NAME + "api/app/technique/techniqueRecords/caseDetails";//----详情


    /**
     * These api/app/feedback paths are separate from FEEDBACK near the top, which uses an
     * elvaria/interface .action path.
     */
    public static final String FEEDBACK_LIST = DOMAIN_NAME + "api/app/feedback/list";//意见反馈-----列表
    public static final String FEEDBACK_DETAIL = DOMAIN_NAME + "api/app/feedback/get";//意见反馈-----详情
    public static final String ADD_FEEDBACK = DOMAIN_NAME + "api/app/feedback/add";//意见反馈-----新增
    public static final String ADD_REPLY = DOMAIN_NAME + "api/app/feedback/reply/add";//意见反馈-----新增回复

    public static final String MANAGE_CHOICE = DOMAIN_NAME + "api/app/graduation/mutual/selection/list";//学生互选-----学生互选
    public static final String TEACHER_CHOICE = DOMAIN_NAME + "api/app/graduation/mutual/selection/student/list";//老师互选详情-----老师互选
    /**
     * Ends in "/" so a value is appended to it. MANAGE_CHOICE and TEACHER_CHOICE take none.
     */
    public static final String SUBMIT_CHOICE = DOMAIN_NAME + "api/app/graduation/mutual/selection/submitSelected/";//老师互选详情-----提交互选

    //评价接口
    public static final String EVALUATEION_LIST = DOMAIN_NAME + "api/app/evaluationForm/appraiserEvaluated";//评价-----列表
    /**
     * Manager variant of EVALUATEION_LIST; the two differ only in the Manage suffix of the action.
     */
    public static final String MANAGE_EVALUATEION_LIST = DOMAIN_NAME + "api/app/evaluationForm/appraiserEvaluatedManage";//评价-----管理员列表
    public static final String EVALUATEION_DETAIL = DOMAIN_NAME + "api/app/evaluationForm/EvaluationStatisticsDetail";//评价-----详情
    public static final String EVALUATEION_DETAIL_SUBMIT = DOMAIN_NAME + "api/app/evaluationForm/appraiser/submit";//评价-----提交
    public static final String EVALUATEION_OBJECT_LIST = DOMAIN_NAME + "api/app/evaluationForm/GetEvaluationObject";//评价对象-----列表
    public static final String EVALUATEION_OBJECT_DETAIL = DOMAIN_NAME + "api/app/evaluationForm/strategy/strategyTableReport";//评价对象-----详情

    //事务接口
    public static final String AFFAIR_LIST = DOMAIN_NAME + "api/app/affair/list";//列出要处理的事物
    /**
     * Of the affair paths, REMOVES, GET and MODIFY end in "/" and take the affair id, so 3 gives
     * ".../affair/get/3". LIST and ADD take none.
     */
    public static final String AFFAIR_ADD = DOMAIN_NAME + "api/app/affair/add";//增加要处理的事物
    public static final String AFFAIR_REMOVES = DOMAIN_NAME + "api/app/affair/removes/";//根据ID删除事务
    public static final String AFFAIR_GET = DOMAIN_NAME + "api/app/affair/get/";//查询要处理的事物详情
    public static final String AFFAIR_MODIFY = DOMAIN_NAME + "api/app/affair/modify/";//根据事务ID修改事务信息
    //器械接口
    public static final String DEVICE = DOMAIN_NAME + "api/app/device/get/";//器械详情
    /**
     * Borrowing and returning use different actions. DEVICE above takes the device id after get/.
     */
    public static final String DEVICE_BORROW = DOMAIN_NAME + "api/app/device/borrow/add";//器械借用申请
    public static final String DEVICE_RETURN = DOMAIN_NAME + "api/app/device/borrow/modifyReturnTime";//器械归还

    //耗材接口
    public static final String SUPPLIES_LIST = DOMAIN_NAME + "api/app/consumables/list";//耗材类别列表(根据所分配的耗材类别查询，没有分配过，查询不到)
    public static final String SUPPLIES_INVENTORY = DOMAIN_NAME + "api/app/consumables/inventory/add";//耗材清点

    //统计接口
    public static final String STUDENT_DISEASE_LIST = DOMAIN_NAME + "api/app/disease/studentDisease/diseaseRecordsList";//学生病例列表
    /**
     * Disease paths are split by role: studentDisease, teachingDisease and educationDisease lists,
     * plus the personal status and caseDetails paths.
     */
    public static final String PERSONAL_DISEASE_LIST = DOMAIN_NAME + "api/app/disease/diseaseFillRecords/personalDiseaseStatus";//学生的新增病例的 详情
    public static final String TEACHER_DISEASE_LIST = DOMAIN_NAME + "api/app/disease/teachingDisease/diseaseRecordsList";//老师 套数详情页面
    public static final String MANAGER_DISEASE_LIST = DOMAIN_NAME + "api/app/disease/educationDisease/diseaseRecordsList";//年管理 套数详情页面
    public static final String PERSONAL_DISEASE_DETAIL = DOMAIN_NAME + "api/app/disease/diseaseRecords/caseDetails";//年度考核记录详情

    /**
     * STUDENT_TUBE_CLINICAL_LIST, STUDENT_RESCUE_CLINICAL_LIST and STUDENT_CLINICAL_LIST each use
     * studentClinicalList, beside the shared clinicalList of their group.
     */
    public static final String STUDENT_TUBE_CLINICAL_LIST = DOMAIN_NAME + "api/app/traineeRotary/tubeBedRecording/studentClinicalList";//学生管床记录列表

    public static final String STUDENT_RESCUE_CLINICAL_LIST = DOMAIN_NAME + "api/app/traineeRotary/rescuePatientRecord/studentClinicalList";//学生床边急救病案列表


    public static final String STUDENT_CLINICAL_LIST = DOMAIN_NAME + "api/app/traineeRotary/clinicalRecord/studentClinicalList";//学生床边教学mini-cex列表


    /**
     * The surgery-operation lists are split by role: pageListUser, surgeryOperationList,
     * pageListTeacher and pageListManage.
     */
    public static final String STUDENT_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/pageListUser";//学生手术记录病例
    public static final String USER_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/surgeryOperationList";//学生手术记录病例
    public static final String TEACHER_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/pageListTeacher";//老师手术记录病例
    public static final String MANAGE_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/pageListManage";//教研组手术记录病例


    public static final String ADD_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/add";//手术记录-----新增
    public static final String ADD_SUBMIT_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/addSubmit";//手术记录-----新增并提交
    /**
     * remove/ and submit/ take the operation id, so 8 gives ".../surgeryOperation/remove/8". The
     * modify, modifySubmit, modifyState and getDetail paths take none.
     */
    public static final String DELETE_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/remove/";//手术记录-----删除
    public static final String SUBMIT_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/submit/";//手术记录-----提交
    public static final String MODIFY_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/modify";//手术记录-----编辑
    public static final String MODIFY_SUBMIT_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/modifySubmit";//手术记录----提交修改
    public static final String STATE_OPERATION = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/modifyState";//手术记录-----老师审核
    public static final String OPERATION_DETAIL = DOMAIN_NAME + "api/app/rotationProcess/surgeryOperation/getDetail";//手术记录-----详情


    public static final String ADD_DISEASE = DOMAIN_NAME + "api/app/disease/diseaseRecords/submitCaseDetails";//新增病历-----病例知识

    //科研日志
    public static final String PERSONAL_LOG_LIST = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/pageList";//科研日志-----列表
    public static final String MANAGER_PERSONAL_LOG_LIST = DOMAIN_NAME + "api/rotationProcess/scientificResearchLog/managePageList";//科研日志-----管理员列表
    /**
     * In this log group, get/, modify/, modifySubmit/, remove/ and modifyState/ take the log id.
     * add, addSubmit and submit have no trailing slash.
     */
    public static final String PERSONAL_LOG_DETAIL = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/get/";//科研日志-----详情
    public static final String PERSONAL_LOG_SAVE = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/add";//科研日志-----新增
    public static final String PERSONAL_LOG_ADDSUBMIT = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/addSubmit";//科研日志-----新增并提交
    public static final String PERSONAL_LOG_SUBMIT = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/submit";//科研日志-----提交
    public static final String PERSONAL_LOG_MODIFY = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/modify/";//科研日志-----编辑
    public static final String PERSONAL_LOG_MODIFY_SUBMIT = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/modifySubmit/";//科研日志-----编辑并提交
    public static final String PERSONAL_LOG_DELETE = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/remove/";//科研日志-----删除
    public static final String PERSONAL_LOG_APPROVE = DOMAIN_NAME + "api/app/rotationProcess/scientificResearchLog/modifyState/";//科研日志-----审核
    
    
    
    
    
    /**
     * The big-case statistics are split by role: user, teacher and manager variants, plus the
     * per-user total list.
     */
    public static final String STUDENT_BIGCASES_LIST = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/getUserBigcasesStatistical";//学生典型病例列表
    public static final String TEACHER_BIGCASES_LIST = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/teacherGetBigcasesStatistical";//教研组典型病例列表
    public static final String MANAGE_BIGCASES_LIST = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/managerGetBigcasesStatistical";//科室典型病例列表
    public static final String USER_BIGCASES_LIST = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/userBigcasesStatisticalList";//个人典型病例列表总列表

    /**
     * The case id is appended after getDeatil/, and after bigCasesReview/ for a review.
     */
    public static final String BIGCASES_DETAIL = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/getDeatil/";//典型病例详情
    public static final String BIGCASES_REVIEW = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/bigCasesReview/";//老师审核病历



    /**
     * None of the three BePerfected paths ends in "/", so they carry no id in the path.
     */
    public static final String ADD_BIGCASES = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/addBePerfectedDeatil";//典型病例补录 新增病例
    public static final String MODIFY_BIGCASES = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/editBePerfectedDeatil";//典型病例补录编辑
    public static final String DELETE_BIGCASES = DOMAIN_NAME + "api/app/rotationProcess/caseRecord/deleteBePerfectedDeatil";//典型病例删除病历


    public static final String CENTER_SCHEDULE = DOMAIN_NAME + "api/app/centerSchedule/list";//中心课程-----列表

    /**
     * Each open-topic application path in this group ends in "/" and takes the application id.
     */
    public static final String OPEN_SUBJECT_APPLY_DETAIL = DOMAIN_NAME + "api/app/open/topic/application/audit/get/";//开题申请-----详情

    public static final String OPEN_SUBJECT_APPLY_DS_AUDIT = DOMAIN_NAME + "api/app/open/topic/application/tutorAudit/";//开题申请-----导师审核
    public static final String OPEN_SUBJECT_APPLY_JYC_AUDIT = DOMAIN_NAME + "api/app/open/topic/application/jycAudit/";//开题申请-----教研审核
    public static final String OPEN_SUBJECT_APPLY_JYS_AUDIT = DOMAIN_NAME + "api/app/open/topic/application/jysAudit/";//开题申请-----教研室审核

    public static final String APPLY_YJS = DOMAIN_NAME + "api/app/open/topic/application/list";//开题申请-----研究生
    public static final String APPLY_DS = DOMAIN_NAME + "api/app/open/topic/application/tutor/list";//开题申请-----导师
    public static final String APPLY_JYC = DOMAIN_NAME + "api/app/open/topic/application/jycAudit/list";//开题申请-----教研组长
    public static final String APPLY_JYS = DOMAIN_NAME + "api/app/open/topic/application/jysAudit/list";//开题申请-----教研室主任

    /**
     * The report detail takes the report id after get/, but the three report audits below end
     * without a slash, so nothing is appended to them.
     */
    public static final String OPEN_SUBJECT_REPORT_DETAIL = DOMAIN_NAME + "api/app/open/topic/report/audit/get/";//开题报告-----详情
    public static final String OPEN_SUBJECT_REPORT_DS_AUDIT = DOMAIN_NAME + "api/app/open/topic/report/tutorAudit";//开题报告-----导师审核
    public static final String OPEN_SUBJECT_REPORT_JYC_AUDIT = DOMAIN_NAME + "api/app/open/topic/report/jycAudit";//开题报告-----教研审核
    public static final String OPEN_SUBJECT_REPORT_JYS_AUDIT = DOMAIN_NAME + "api/app/open/topic/report/jysAudit";//开题报告-----教研室审核

    public static final String REPORT_YJS = DOMAIN_NAME + "api/app/open/topic/report/list";//开题报告-----研究生
    public static final String REPORT_DS = DOMAIN_NAME + "api/app/open/topic/report/tutor/list";//开题报告-----导师
    public static final String REPORT_JYC = DOMAIN_NAME + "api/app/open/topic/report/jycAudit/list";//开题报告-----教研组长
    public static final String REPORT_JYS = DOMAIN_NAME + "api/app/open/topic/report/jysAudit/list";//开题报告-----教研室主任

    public static final String NOTICE_MANAGE = DOMAIN_NAME + "api/app/open/topic/notice/list";//开题通知-----列表
    public static final String ADD_OPEN_SUBJECT_NOTICE = DOMAIN_NAME + "api/app/open/topic/notice/add";//开题通知-----新增
    public static final String ADD_PUBLISH_OPEN_SUBJECT_NOTICE = DOMAIN_NAME + "api/app/open/topic/notice/addPublish";//开题通知-----新增并发布
    /**
     * modify/, modifyPublish/ and the remove/ path take the notice id. The list and add paths take
     * none.
     */
    public static final String MODIFY_OPEN_SUBJECT_NOTICE = DOMAIN_NAME + "api/app/open/topic/notice/modify/";//开题通知-----编辑
    public static final String MODIFY_PUBLISH_OPEN_SUBJECT_NOTICE = DOMAIN_NAME + "api/app/open/topic/notice/modifyPublish/";//开题通知-----编辑并发布
    public static final String NOTICE_REMOVE = DOMAIN_NAME + "api/app/open/topic/notice/remove/";//开题通知-----删除
    public static final String OPEN_SUBJECT_NOTICE_YJS_USER = DOMAIN_NAME + "api/app/open/topic/notice/userListOfYJS";//开题通知-----研究生列表


    /**
     * manageAdd/, userAdd/, getUserRotaryInfo/ and get/ take an id, while userGet and pagelist do
     * not.
     */
    public static final String ADD_MANAGE_GRADUATION = DOMAIN_NAME + "api/app/rotationProcess/graduationAppraise/manageAdd/";//出科总结评分-----管理员新增
    public static final String ADD_USER_GRADUATION = DOMAIN_NAME + "api/app/rotationProcess/graduationAppraise/userAdd/";//出科总结评分-----个人新增
    public static final String USER_GRADUATION = DOMAIN_NAME + "api/app/rotationProcess/graduationAppraise/userGet";//出科总结评分-----个人修改
    public static final String MANAGE_GRADUATION = DOMAIN_NAME + "api/app/rotationProcess/graduationAppraise/pagelist";//出科总结评分-----获取列表
    public static final String EXAMINER_USER_ROTARY = DOMAIN_NAME + "api/app/rotationProcess/outDepAppraise/getUserRotaryInfo/";// 出科总结评分-----详情

    public static final String MANAGE_GRADUATION_DETAIL = DOMAIN_NAME + "api/app/rotationProcess/graduationAppraise/get/";//出科总结评分-----详情





    public static final String MANAGE_PAGE_LIST = DOMAIN_NAME + "api/app/rotationProcess/rotaryDepSign/managePageList";//管理员获取等待录入列表
    /**
     * Teacher counterpart of MANAGE_PAGE_LIST; the two differ only in the manage or teacher prefix
     * of the action.
     */
    public static final String TEACHER_PAGE_LIST = DOMAIN_NAME + "api/app/rotationProcess/rotaryDepSign/teacherPageList";//老师获取等待录入列表

    public static final String MANAGE_DEP_SIGN = DOMAIN_NAME+"api/app/rotationProcess/rotaryDepSign/userRegisterDep";//视科室技能考核记录

    public static final String MANAGE_DEP_LIST = DOMAIN_NAME+"api/app/rotationProcess/rotaryDepSign/manageDepUserPageList";//管理员查看科室考核人员证书记录

    /**
     * The dep, user and teacher comment paths each end in "/" and take the appraisal id.
     */
    public static final String DEP_ADD_COMMENT = DOMAIN_NAME+"api/app/rotationProcess/outDepAppraise/depAddComment/";//科室小结-----科室评价
    public static final String STUDENT_ADD_COMMENT = DOMAIN_NAME+"api/app/rotationProcess/outDepAppraise/userAddComment/";//科室小结-----个人评价

    public static final String TEACHER_ADD_COMMENT = DOMAIN_NAME+"api/app/rotationProcess/outDepAppraise/teacherAddComment/";// 科室小结-----教研组评价
    public static final String MANAGER_EXAMINER_LIST = DOMAIN_NAME+"api/app/rotationProcess/outDepAppraise/manager/graduateExaminerList";// 科室小结-----列表
    /**
     * Teacher and student counterparts of MANAGER_EXAMINER_LIST. The three differ only in the
     * manager, teacher or user segment.
     */
    public static final String TEACHER_EXAMINER_LIST = DOMAIN_NAME+"api/app/rotationProcess/outDepAppraise/teacher/graduateExaminerList";
    public static final String STUDENT_EXAMINER_LIST = DOMAIN_NAME+"api/app/rotationProcess/outDepAppraise/user/graduateExaminerList";

    /**
     * Reading and submitting supervising teachers use paired actions under rotaryDepSign. Neither
     * path takes an id.
     */
    public static final String ROTARY_TEACHERS = DOMAIN_NAME + "api/app/rotationProcess/rotaryDepSign/getRotaryTeachers";//获取带教老师
    public static final String ADD_ROTARY_TEACHERS = DOMAIN_NAME + "api/app/rotationProcess/rotaryDepSign/addRotaryTeachers";//提交带教老师

    public static final String BIG_DEP_DETAIL = DOMAIN_NAME + "api/app/rotationProcess/outBigDepAppraise/get";//中心科室评分总结-----详情
    /**
     * The user comment takes no path id, while BIG_DEP_MANAGE_COMMENT ends in "/" for an id.
     */
    public static final String BIG_DEP_COMMENT = DOMAIN_NAME + "api/app/rotationProcess/outBigDepAppraise/addUserComment";//中心科室评分总结-----大科个人总结评分
    public static final String BIG_DEP_MANAGE_COMMENT = DOMAIN_NAME + "api/app/rotationProcess/outBigDepAppraise/addManageComment/";//中心科室评分总结-----大科其他人总结评分
    public static final String STUDENT_BIG_DEP = DOMAIN_NAME + "api/app/rotationProcess/outBigDepAppraise/pagelist";//中心科室评分总结-----大科学生列表
    public static final String MANAGE_BIG_DEP = DOMAIN_NAME + "api/app/rotationProcess/outBigDepAppraise/managePagelist";//中心科室评分总结-----管理员列表

    //修改密码附加的网址接口
    public static final String RESET_PASSWORDS = DOMAIN_NAME + "elvaria/interface/resetPassword.action";//重置密码

    //添加单位接口
    public static final String JOIN_ENTERPRISE =  DOMAIN_NAME + "elvaria/interface/joinEnterprise.action";//加入企业机构

    //轮转接口
    public static final String ROTATE_DEPARTMENT_LIST =  DOMAIN_NAME + "interfaces/hospital/rotaryDept/getDepId.action";//轮转科室列表

    //绑定帐号接口
    public static final String BOUND_ACCOUNT =  DOMAIN_NAME + "elvaria/interface/bingFristLogin.action";//首次登陆绑定
    /**
     * Paired with BOUND_ACCOUNT above as the unlock action under elvaria/interface.
     */
    public static final String UNBOUND_ACCOUNT =  DOMAIN_NAME + "elvaria/interface/unlockFristLogin.action";//首次登陆解绑
    /**
     * Holds the same string as SEARCH_EMPLOYEE, so both names reach one endpoint.
     */
    public static final String BOUND_STATE = DOMAIN_NAME + "/elvaria/interface/isBangingQqOrWetach.action";//查询当前登录人所在机构下面某个员工信息  用来查询绑定信息的状态
    /**
     * BOUND_PHONE and UNBOUND_PHONE are paired bind and unlock actions. They are distinct from
     * BINDING_Phone under interfaces/patients.
     */
    public static final String BOUND_PHONE =  DOMAIN_NAME + "/elvaria/interface/bingingPhone.action";//绑定手机号
    public static final String UNBOUND_PHONE =  DOMAIN_NAME + "/elvaria/interface/unlockPhone.action";//解绑手机号
}
