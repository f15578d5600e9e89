package com.elvaria.anhuiapp;

public final class R {
    public static final class layout {
        public static final int activity_create_month_exam=0x7f030040;
        public static final int activity_daily_attendance=0x7f030041;//日常出勤管理
        public static final int activity_defense_application_detail=0x7f030042;
        public static final int activity_defense_summary_detail=0x7f030043;

        public static final int activity_department_list=0x7f030044;


        public static final int activity_device_manage_detail=0x7f030045;
        public static final int activity_device_student_detail=0x7f030046;
        public static final int activity_disease_situation=0x7f030047;
        public static final int activity_disease_situation_detail=0x7f030048;


        public static final int activity_electron_plate=0x7f030049;

        public static final int activity_ending_study=0x7f03004a;
        public static final int activity_ending_study_detail=0x7f03004b;
        public static final int activity_evaluate_pager=0x7f03004c;
        public static final int activity_evaluation=0x7f03004d;
        public static final int activity_evaluation_detail=0x7f03004e;
        public static final int activity_evaluation_object=0x7f03004f;
        public static final int activity_evaluation_page=0x7f030050;
        public static final int activity_exam_monitor=0x7f030051;
        public static final int activity_exam_online=0x7f030052;
        public static final int activity_exam_online_detail=0x7f030053;


        public static final int activity_exam_person_list=0x7f030054;
        public static final int activity_exam_schedule=0x7f030055;
        public static final int activity_exam_summary=0x7f030056;

        public static final int activity_examin_detail=0x7f030057;
        public static final int activity_examin_summary=0x7f030058;

        public static final int activity_feedback=0x7f030059;//意见反馈
        public static final int activity_fillsummary=0x7f03005a;//fillsummary	填写总结

        public static final int activity_function_manage=0x7f03005b;
        public static final int activity_graduation_detail=0x7f03005c;
        public static final int activity_guide=0x7f03005d;//引导页面
        public static final int activity_image_choose=0x7f03005e;
        public static final int activity_image_choose_bucket=0x7f03005f;
        public static final int activity_image_choose_item=0x7f030060;
        public static final int activity_image_choose_zoom=0x7f030061;
        public static final int activity_index=0x7f030062;

        public static final int activity_intelligent_broadcast=0x7f030063;
        public static final int activity_large_dep_detail=0x7f030064;
        public static final int activity_largecases_detail=0x7f030065;
        public static final int activity_lb_new_home=0x7f030066;//新主页
        public static final int activity_learning_meeting=0x7f030067;//	学习讨论会
        public static final int activity_leave_detail=0x7f030068;
        public static final int activity_leave_look=0x7f030069;

        public static final int activity_location=0x7f03006a;
        public static final int activity_log_detail=0x7f03006b;

        public static final int activity_login_base=0x7f03006c;
        public static final int activity_ltstudy_grade_progress=0x7f03006d;

        public static final int activity_main_tab=0x7f03006e;
        public static final int activity_manage_case_situation=0x7f03006f;
        public static final int activity_manage_choice=0x7f030070;
        public static final int activity_manage_disease=0x7f030071;
        public static final int activity_manage_examin=0x7f030072;
        public static final int activity_manage_graduation=0x7f030073;
        public static final int activity_manage_operation=0x7f030074;
        public static final int activity_manage_repair_rotate=0x7f030075;
        public static final int activity_manage_report=0x7f030076;
        public static final int activity_manage_report_detail=0x7f030077;
        public static final int activity_material_atlas=0x7f030078;//教学资料库图谱
        public static final int activity_material_atlas_detail=0x7f030079;
        public static final int activity_material_case=0x7f03007a;
        public static final int activity_material_case_detail=0x7f03007b;
        public static final int activity_material_file=0x7f03007c;
        public static final int activity_meeting_detail=0x7f03007d;
        public static final int activity_meeting_member=0x7f03007e;
        public static final int activity_metaphase_exam=0x7f03007f;
        public static final int activity_monitor_center=0x7f030080;
        public static final int activity_monitor_detail=0x7f030081;
        public static final int activity_month_exam=0x7f030082;
        public static final int activity_month_exam_detail=0x7f030083;
        public static final int activity_more_questions=0x7f030084;
        public static final int activity_my_order=0x7f030085;
        public static final int activity_my_order_room=0x7f030086;
        public static final int activity_myapplication=0x7f030087;
        public static final int activity_mydaily_management=0x7f030088;
        public static final int activity_myevaluation_detail=0x7f030089;
        public static final int activity_myevaluation_object=0x7f03008a;
        public static final int activity_myreward=0x7f03008b;
        public static final int activity_myreward_detail=0x7f03008c;

        public static final int activity_office=0x7f03008d;
        public static final int activity_office_detail=0x7f03008e;
        public static final int activity_online_booking=0x7f03008f;
        public static final int activity_online_pre_detail=0x7f030090;
        public static final int activity_open_subject_apply_detail=0x7f030091;
        public static final int activity_open_subject_audit=0x7f030092;//开题申请审核
        public static final int activity_open_subject_notice_detail=0x7f030093;//开题公告详情
        public static final int activity_open_subject_personnel=0x7f030094;//开题成员
        public static final int activity_open_subject_report_detail=0x7f030095;//开题报告详情
        public static final int activity_operation_detail=0x7f030096;
        public static final int activity_password_change=0x7f030097;//修改密码
        public static final int activity_password_forget=0x7f030098;//忘记密码


        public static final int activity_person_center=0x7f030099;
        public static final int activity_personal_center=0x7f03009a;//个人中心
        public static final int activity_personal_data=0x7f03009b;//个人资料
        public static final int activity_personal_leave=0x7f03009c;//个人请假
        public static final int activity_personal_registr=0x7f03009d;
        public static final int activity_personal_summary=0x7f03009e;//个人总结
        public static final int activity_picture_pager=0x7f03009f;
        public static final int activity_question_collection=0x7f0300a0;
        public static final int activity_question_error=0x7f0300a1;
        public static final int activity_questions_detail=0x7f0300a2;//问题详情
        public static final int activity_questions_practice=0x7f0300a3;//问题练习
        public static final int activity_receipt_detail=0x7f0300a4;
        public static final int activity_record_detail=0x7f0300a5;
        public static final int activity_republish_comment=0x7f0300a6;//发表评论
        public static final int activity_result=0x7f0300a7;
        public static final int activity_reward_manage=0x7f0300a8;
        public static final int activity_room_order_detail=0x7f0300a9;
        public static final int activity_room_situation=0x7f0300aa;
        public static final int activity_rotate_info=0x7f0300ab;
        public static final int activity_rotate_record=0x7f0300ac;

        public static final int activity_rotate_selection=0x7f0300ad;//轮转信息选择
        public static final int activity_rotate_student=0x7f0300ae;//学生轮转信息
        public static final int activity_rotate_teacher=0x7f0300af;//教师轮转信息
        public static final int activity_rounds_detail=0x7f0300b0;

        public static final int activity_scientific_log=0x7f0300b1;
        public static final int activity_score=0x7f0300b2;
        public static final int activity_score_page=0x7f0300b3;
        public static final int activity_search=0x7f0300b4;
        public static final int activity_search_receipt=0x7f0300b5;
        public static final int activity_select_contact=0x7f0300b6;
        public static final int activity_select_personnel=0x7f0300b7;
        public static final int activity_setup=0x7f0300b8;
        public static final int activity_site_audit=0x7f0300b9;
        public static final int activity_site_audit_detail=0x7f0300ba;
        public static final int activity_skill_score=0x7f0300bb;
        public static final int activity_skill_score_object=0x7f0300bc;
        public static final int activity_skill_score_record=0x7f0300bd;
        public static final int activity_skill_score_table=0x7f0300be;
        public static final int activity_student_case=0x7f0300bf;
        public static final int activity_student_case_situation=0x7f0300c0;
        public static final int activity_student_disease=0x7f0300c1;
        public static final int activity_student_examin=0x7f0300c2;
        public static final int activity_student_graduation=0x7f0300c3;
        public static final int activity_student_large_dep=0x7f0300c4;
        public static final int activity_student_operation=0x7f0300c5;
        public static final int activity_student_operation_situation=0x7f0300c6;
        public static final int activity_student_order_online=0x7f0300c7;

        public static final int activity_studio_home=0x7f0300c8;
        public static final int activity_studio_kind=0x7f0300c9;
        public static final int activity_studio_list=0x7f0300ca;//工作室目录
        public static final int activity_studio_practice=0x7f0300cb;
        public static final int activity_subject_dload=0x7f0300cc;

        public static final int activity_summary=0x7f0300cd;
        public static final int activity_summary_list=0x7f0300ce;

        public static final int activity_supplies=0x7f0300cf;
        public static final int activity_supplies_inventory=0x7f0300d0;
        public static final int activity_teach_activities_list=0x7f0300d1;

        public static final int activity_teach_plan_activities=0x7f0300d2;
        public static final int activity_teacher_case=0x7f0300d3;
        public static final int activity_teacher_choice=0x7f0300d4;
        public static final int activity_teacher_data_detail=0x7f0300d5;

        public static final int activity_teacher_detail=0x7f0300d6;
        public static final int activity_teacher_disease=0x7f0300d7;
        public static final int activity_teacher_examin=0x7f0300d8;
        public static final int activity_teacher_graduation=0x7f0300d9;
        public static final int activity_teacher_repair_rotate=0x7f0300da;

        public static final int activity_teacher_report=0x7f0300db;
        public static final int activity_teacher_reward=0x7f0300dc;

        public static final int activity_teaching=0x7f0300dd;
        public static final int activity_teaching_calendarview=0x7f0300de;
        public static final int activity_teaching_plan=0x7f0300df;
        public static final int activity_teaching_plan_detail=0x7f0300e0;

        public static final int activity_test_work=0x7f0300e1;
        public static final int activity_todo=0x7f0300e2;
        public static final int activity_todo_detail=0x7f0300e3;

        public static final int activity_train_plan=0x7f0300e4;
        public static final int activity_unpush_function=0x7f0300e5;
        public static final int activity_updatepersonal=0x7f0300e6;//个人资料修改
        public static final int activity_user_log=0x7f0300e7;
        public static final int activity_volunteer=0x7f0300e8;
        public static final int activity_volunteer_detail=0x7f0300e9;
        public static final int activity_volunteer_info=0x7f0300ea;
        public static final int activity_volunteer_person=0x7f0300eb;
        public static final int activity_vote=0x7f0300ec;
        public static final int activity_vote_page=0x7f0300ed;
        public static final int activity_watching_record=0x7f0300ee;
        public static final int activity_webcast_course=0x7f0300ef;

        public static final int answer_to_question_item=0x7f0300f0;
        public static final int case_type_popupwindow=0x7f0300f1;
        public static final int chatting_item_location_from=0x7f0300f2;

        public static final int chatting_item_location_to=0x7f0300f3;
        public static final int child_item=0x7f0300f4;
        public static final int child_item_list_item=0x7f0300f5;
        public static final int child_room_item=0x7f0300f6;
        public static final int course_chapter_item=0x7f0300f7;
        public static final int course_group_type_item=0x7f0300f8;
        public static final int course_name_grid_item=0x7f0300f9;
        public static final int course_selections_popupwindow=0x7f0300fa;
        public static final int course_type_child_body_item=0x7f0300fb;

        public static final int course_type_child_header_item=0x7f0300fc;
        public static final int course_type_popupwindow=0x7f0300fd;
        public static final int daily_attendance_item=0x7f0300fe;
        public static final int dep_situation_item=0x7f0300ff;

        public static final int department_list_item=0x7f030100;
        public static final int dialog_capture=0x7f030101;
        public static final int dialog_comment=0x7f030102;
        public static final int dialog_device_lends=0x7f030103;
        public static final int dialog_input_leave_reason=0x7f030104;
        public static final int dialog_loading=0x7f030105;
        public static final int dialog_name_list=0x7f030106;
        public static final int dialog_report=0x7f030107;
        public static final int dialog_report_qrcode=0x7f030108;
        public static final int dialog_room_select=0x7f030109;
        public static final int dialog_score=0x7f03010a;
        public static final int dialog_select_dep=0x7f03010b;
        public static final int dialog_select_month=0x7f03010c;
        public static final int dialog_select_room=0x7f03010d;
        public static final int dialog_select_year=0x7f03010e;
        public static final int dialog_wheel_view=0x7f03010f;
        public static final int disease_teacher_group_item=0x7f030110;
        public static final int disesae_teacher_child_item=0x7f030111;
        public static final int exam_crad_dialog_item=0x7f030112;
        public static final int exam_online_dialog=0x7f030113;
        public static final int exam_online_item=0x7f030114;
        public static final int frag_exam_answer_card=0x7f030115;
        public static final int frag_exam_detail=0x7f030116;
        public static final int frag_exam_edit_detail=0x7f030117;
        public static final int frag_exam_item=0x7f030118;
        public static final int frag_exam_pack_detail=0x7f030119;
        public static final int frag_practice_detail=0x7f03011a;
        public static final int frag_practice_edit_detail=0x7f03011b;
        public static final int frag_practice_multiselect_detail=0x7f03011c;
        public static final int frag_practice_pack_detail=0x7f03011d;
        public static final int frag_reported=0x7f03011e;
        public static final int frag_unreported=0x7f03011f;
        public static final int fragment_admini_order_room=0x7f030120;
        public static final int fragment_all_questions=0x7f030121;
        public static final int fragment_answer_apply=0x7f030122;
        public static final int fragment_cad_view=0x7f030123;
        public static final int fragment_chat_contact=0x7f030124;
        public static final int fragment_chat_groom_group=0x7f030125;
        public static final int fragment_chat_group=0x7f030126;
        public static final int fragment_chat_session=0x7f030127;
        public static final int fragment_course_comment=0x7f030128;
        public static final int fragment_course_comment_room=0x7f030129;
        public static final int fragment_course_evaluate_work=0x7f03012a;
        public static final int fragment_course_outline_or_introduction=0x7f03012b;
        public static final int fragment_course_quality_evaluate=0x7f03012c;
        public static final int fragment_course_teaching_plan=0x7f03012d;
        public static final int fragment_evaluate_detail=0x7f03012e;
        public static final int fragment_fill_in_blank=0x7f03012f;
        public static final int fragment_graduation=0x7f030130;
        public static final int fragment_log_detail=0x7f030131;
        public static final int fragment_manager_teaching=0x7f030132;
        public static final int fragment_my_questions=0x7f030133;//我的问题提问
        public static final int fragment_open_subject=0x7f030134;
        public static final int fragment_order_room=0x7f030135;
        public static final int fragment_ordinary_view=0x7f030136;
        public static final int fragment_person_info=0x7f030137;
        public static final int fragment_rotate_info=0x7f030138;//轮转信息
        public static final int fragment_score=0x7f030139;
        public static final int fragment_score_page=0x7f03013a;
        public static final int fragment_show_picture=0x7f03013b;
        public static final int fragment_student_situation=0x7f03013c;
        public static final int fragment_student_teaching=0x7f03013d;
        public static final int fragment_tab_date=0x7f03013e;
        public static final int fragment_teacher_teaching=0x7f03013f;
        public static final int fragment_teaching_outline=0x7f030140;
        public static final int fragment_view_region=0x7f030141;
        public static final int group_house_item=0x7f030142;
        public static final int group_item_list_item=0x7f030143;


        public static final int holder_allowance_item=0x7f030144;
        public static final int holder_another_attendance_detail_item=0x7f030145;
        public static final int holder_attendance_detail_item=0x7f030146;
        public static final int holder_audit_record_item=0x7f030147;
        public static final int holder_auditing_record_item=0x7f030148;
        public static final int holder_broadcast_item=0x7f030149;
        public static final int holder_chapter_child_item=0x7f03014a;
        public static final int holder_chapter_group_item=0x7f03014b;
        public static final int holder_comment_answer_item=0x7f03014c;
        public static final int holder_comment_item=0x7f03014d;
        public static final int holder_course_comment_item=0x7f03014e;
        public static final int holder_course_comment_room_item=0x7f03014f;
        public static final int holder_course_evaluate_item=0x7f030150;
        public static final int holder_course_file_item=0x7f030151;
        public static final int holder_course_item=0x7f030152;
        public static final int holder_course_kind_item=0x7f030153;
        public static final int holder_course_live_room_item=0x7f030154;
        public static final int holder_course_notice=0x7f030155;
        public static final int holder_defense_apply_item=0x7f030156;
        public static final int holder_defense_member_item=0x7f030157;
        public static final int holder_defense_summary_item=0x7f030158;
        public static final int holder_electron_plate_item=0x7f030159;

        public static final int holder_evaluation_option_item=0x7f03015a;
        public static final int holder_evaluation_second_item=0x7f03015b;
        public static final int holder_exam_person_item=0x7f03015c;
        public static final int holder_exam_room_item=0x7f03015d;
        public static final int holder_exam_schedule_item=0x7f03015e;

        public static final int holder_exam_summary_item=0x7f03015f;
        public static final int holder_leave_audit_item=0x7f030160;
        public static final int holder_leave_item=0x7f030161;
        public static final int holder_log_item=0x7f030162;
        public static final int holder_meeting_item=0x7f030163;
        public static final int holder_meeting_member_item=0x7f030164;
        public static final int holder_month_exam_item=0x7f030165;
        public static final int holder_my_application=0x7f030166;
        public static final int holder_personal_leave=0x7f030167;//个人请假
        public static final int holder_picture_item=0x7f030168;
        public static final int holder_receipt_item=0x7f030169;
        public static final int holder_room_roder_item=0x7f03016a;
        public static final int holder_rotate_person_item=0x7f03016b;
        public static final int holder_rotate_record_item=0x7f03016c;
        public static final int holder_studio_course_item=0x7f03016d;
        public static final int holder_studio_monitor_item=0x7f03016e;
        public static final int holder_studio_record_item=0x7f03016f;

        public static final int holder_subject_single_chioce_item=0x7f030170;
        public static final int holder_teacher_data_item=0x7f030171;
        public static final int holder_test_work_subject_item=0x7f030172;
        public static final int holder_time_room_item=0x7f030173;
        public static final int holder_train_phan_item=0x7f030174;
        public static final int holder_volunteer_activity_item=0x7f030175;
        public static final int holder_volunteer_personal_data_item=0x7f030176;
        public static final int item_about_examine=0x7f030177;
        public static final int item_add_model_holder=0x7f030178;
        public static final int item_affair_file=0x7f030179;
        public static final int item_affair_manage=0x7f03017a;
        public static final int item_all_questions=0x7f03017b;//全部问题
        public static final int item_all_questions_tow=0x7f03017c;
        public static final int item_appraising=0x7f03017d;
        public static final int item_assign_teacher=0x7f03017e;//分配辅导老师
        public static final int item_branch_tube=0x7f03017f;
        public static final int item_calendarview=0x7f030180;//日历
        public static final int item_case_examine=0x7f030181;
        public static final int item_case_record=0x7f030182;
        public static final int item_cases_detail=0x7f030183;//病例详情
        public static final int item_cases_percuss=0x7f030184;
        public static final int item_cases_review=0x7f030185;
        public static final int item_cases_signs=0x7f030186;
        public static final int item_central_feedback=0x7f030187;
        public static final int item_course_detail=0x7f030188;
        public static final int item_customer_spinner=0x7f030189;
        public static final int item_dep=0x7f03018a;
        public static final int item_disease_situation=0x7f03018b;
        public static final int item_ending_study=0x7f03018c;
        public static final int item_evaluation=0x7f03018d;
        public static final int item_evaluation_object=0x7f03018e;

        public static final int item_evaluation_page=0x7f03018f;
        public static final int item_exam_detail_pack=0x7f030190;
        public static final int item_file_gridview=0x7f030191;
        public static final int item_impress=0x7f030192;
        public static final int item_leave_audit_option=0x7f030193;

        public static final int item_manage_examin=0x7f030194;
        public static final int item_manage_graduation=0x7f030195;
        public static final int item_manage_grid=0x7f030196;
        public static final int item_manage_list=0x7f030197;

        public static final int item_manage_operation=0x7f030198;
        public static final int item_manage_operation_situation=0x7f030199;
        public static final int item_manage_repair_rotate=0x7f03019a;
        public static final int item_manage_report=0x7f03019b;

        public static final int item_manage_situation=0x7f03019c;
        public static final int item_material_atlas=0x7f03019d;//教学资料库图谱
        public static final int item_material_case=0x7f03019e;
        public static final int item_material_file=0x7f03019f;
        public static final int item_medical_chart=0x7f0301a0;
        public static final int item_menu=0x7f0301a1;
        public static final int item_metaphase_exam=0x7f0301a2;
        public static final int item_model=0x7f0301a3;
        public static final int item_month_spinner=0x7f0301a4;//月份
        public static final int item_my_evaluation_detail=0x7f0301a5;

        public static final int item_my_order=0x7f0301a6;
        public static final int item_my_order_room=0x7f0301a7;
        public static final int item_my_questions=0x7f0301a8;//我的问题
        public static final int item_myevaluation_object=0x7f0301a9;
        public static final int item_myreward=0x7f0301aa;
        public static final int item_office=0x7f0301ab;

        public static final int item_online_pre=0x7f0301ac;
        public static final int item_open_subject_audit=0x7f0301ad;//开题申请审核
        public static final int item_open_subject_notice=0x7f0301ae;//开题公告列表
        public static final int item_open_subject_personnel=0x7f0301af;//开题人员
        public static final int item_open_subject_report=0x7f0301b0;//开题报告列表
        public static final int item_order_room=0x7f0301b1;
        public static final int item_personnel=0x7f0301b2;//人员选择
        public static final int item_repair_record=0x7f0301b3;

        public static final int item_reply=0x7f0301b4;
        public static final int item_reported=0x7f0301b5;
        public static final int item_reward_manage=0x7f0301b6;

        public static final int item_room_child=0x7f0301b7;
        public static final int item_room_exlv=0x7f0301b8;
        public static final int item_room_select=0x7f0301b9;
        public static final int item_score=0x7f0301ba;
        public static final int item_score_group=0x7f0301bb;

        public static final int item_score_table=0x7f0301bc;
        public static final int item_screen_case_grid=0x7f0301bd;//筛选
        public static final int item_screen_title=0x7f0301be;//筛选标题
        public static final int item_search=0x7f0301bf;
        public static final int item_selected_activities=0x7f0301c0;
        public static final int item_skill_score=0x7f0301c1;

        public static final int item_skill_score_object=0x7f0301c2;
        public static final int item_skill_score_record=0x7f0301c3;
        public static final int item_skill_score_table=0x7f0301c4;
        public static final int item_student_case=0x7f0301c5;
        public static final int item_student_disease=0x7f0301c6;
        public static final int item_student_examin=0x7f0301c7;
        public static final int item_student_large_dep=0x7f0301c8;
        public static final int item_student_operation=0x7f0301c9;
        public static final int item_summary=0x7f0301ca;
        public static final int item_supplies=0x7f0301cb;

        public static final int item_teach_plan_activities_list=0x7f0301cc;//教学活动list
        public static final int item_teach_plan_list=0x7f0301cd;
        public static final int item_teacher_choice=0x7f0301ce;
        public static final int item_teacher_examin=0x7f0301cf;
        public static final int item_teacher_graduation=0x7f0301d0;
        public static final int item_teacher_repair_rotate=0x7f0301d1;
        public static final int item_teacher_report=0x7f0301d2;
        public static final int item_teacher_reward=0x7f0301d3;

        public static final int item_teaching_manager=0x7f0301d4;
        public static final int item_teaching_student=0x7f0301d5;
        public static final int item_teaching_summary=0x7f0301d6;
        public static final int item_teaching_teacher=0x7f0301d7;
        public static final int item_time_slot=0x7f0301d8;

        public static final int item_todo=0x7f0301d9;
        public static final int item_un_reported=0x7f0301da;//未上报

        public static final int item_use_record=0x7f0301db;

    }

}
