/*
 * Turns a push-notification JSON payload into an activity launch. notification parses "ID" and
 * "MODEL" and, when the user has a token, picks the target screen and its extras from MODEL;
 * without a token it opens the login screen. Unknown MODEL values start nothing. The fields are
 * static and shared across calls: id and mode are reset on each call, while roleGroup and roleName
 * are written only by onScreen and keep their values between notifications. onScreen must run
 * before the two review branches read those fields.
 */
package com.elvaria.angelassistant.jpush;

import android.content.Context;
import android.content.Intent;

import com.elvaria.angelassistant.activity.ApplicationActivity;
import com.elvaria.angelassistant.activity.LoginBaseActivity;
import com.elvaria.angelassistant.constant.Constants;
import com.elvaria.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.elvaria.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.elvaria.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.elvaria.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.elvaria.angelassistant.plugins.outdep.activity.ExaminDetailActivity;
import com.elvaria.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.elvaria.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.elvaria.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushUtil {
	 /**
	  * Starts empty and is changed only by onScreen; an empty role list leaves the value from an
	  * earlier call in place.
	  */
	 static String roleGroup = "";
	 static String roleName  = "";
	 static String id = "";
     static String mode = "";
     static String podId ="";
     static String beginTimes = "";
     /**
      * 处理极光通知消息
      * @param context
      * @param content
      */
    public static void notification(Context context,String content) {
        JSONObject jsonObject = null;
        // Cleared first so that a payload which fails to parse cannot reuse the id and mode of the
        // previous notification.
        id = "";
        mode = "";
        try {
            // The payload must carry "ID" and "MODEL". If parsing fails, mode stays empty,
            // which matches no branch.
            jsonObject = new JSONObject(content);
            id = jsonObject.getString("ID");
            mode = jsonObject.getString("MODEL");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no logged-in user the login screen opens instead: login sets the token, logout
        // clears it (Constants.userentity itself is never null). onScreen needs the user's roles.
        if(Constants.userentity.getToken() != null){
        	if(mode.equals("DISEASERECORD_PUSH_MODEL")){ // 病种审核
        		// Example: roles [LS] give roleGroup "2" and roleName "LS"; roles [XY] give
        		// roleGroup "3" and leave roleName as it was before.
        		onScreen("DJLS,JYSMS,DS,LS,DBMS,KEZR", "2", "3");
            	Intent i = new Intent(context, TeacherDiseaseActivity.class);
                i.putExtra("userId", "0");
                i.putExtra("functionTitle", "病种审核");
       		 	i.putExtra("roleGroup",roleGroup);
        		i.putExtra("identfy",roleName);
                // NEW_TASK is required because the context may not be an Activity; CLEAR_TOP drops
                // any screens above an existing instance of the target.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  
                        Intent.FLAG_ACTIVITY_NEW_TASK);  
                 context.startActivity(i);
            }else if(mode.equals("SKILLRECORD_PUSH_MODEL")){ // 技能操作审核
                onScreen("DJLS,JYSMS,DS,LS,DBMS,KEZR", "2", "3");
                Intent i = new Intent(context, TeacherDiseaseActivity.class);
                i.putExtra("userId", "0");
                i.putExtra("functionTitle", "技能操作审核");
       		 	i.putExtra("roleGroup",roleGroup);
        		i.putExtra("identfy",roleName);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("LEAVE_PUSH_MODEL")){   // 请假单
                Intent i = new Intent(context, LeaveDetailActivity.class);
                i.putExtra("leaveId",id);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("ROTARY_THEMATIC_REVIEW_MODEL")){ // 专题讨论
                // This branch and the next open the same screen with no extras, so the payload id
                // is not used.
                Intent i = new Intent(context, ApplicationActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("ROTARY_SURVEYEMPIRICAL_MODEL")){
                Intent i = new Intent(context, ApplicationActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("ROTARY_SCIENTIFIC_RESEARCH_MODEL")){ // 科研工作日志
                Intent i = new Intent(context, LogDetailActivity.class);
  	        	// roleGroup is fixed here and does not come from onScreen.
  	        	i.putExtra("roleGroup","2");	
			    i.putExtra("id", id);
			    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("ROTARY_GRADUATION_APPRSISE_MODEL")){ // 毕业评价
                Intent i = new Intent(context, GraduationDetailActivity.class);
                i.putExtra("id",id);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("ROTARY_BIGDEP_EXAM_MODEL")){ // 大科考核
                Intent i = new Intent(context, LargeDepDetailActivity.class);
  	        	// type is passed as the String "3" here, whereas the ExaminDetailActivity branches
  	        	// below pass ints, so the receiving screen must read each with the matching
  	        	// getter.
  	        	i.putExtra("roleGroup","1");
			    i.putExtra("examinationId", id);
			    i.putExtra("rtId","");
			    i.putExtra("groupNo", "");
			    i.putExtra("type", "3");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("DEPEXAMINATION_PUSH_MODEL")){ 
                Intent i = new Intent(context, ExaminDetailActivity.class);
                i.putExtra("depExaminationId",id);
                i.putExtra("podId","");
                // The three ExaminDetailActivity branches differ only in the int type (2, 3, 4);
                // only this one also adds delayCheck "no".
                i.putExtra("type", 2);
                i.putExtra("delayCheck", "no");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("DEPEXAMINATION_SELF_PUSH_MODEL")){ 
                Intent i = new Intent(context, ExaminDetailActivity.class);
                i.putExtra("depExaminationId",id);
                i.putExtra("podId","");
                i.putExtra("type", 3);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("DEPEXAMINATION_TEACHCER_PUSH_MODEL")){ 
                Intent i = new Intent(context, ExaminDetailActivity.class);
                i.putExtra("depExaminationId",id);
                i.putExtra("podId","");
                i.putExtra("type", 4);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("TEACHACTIVITY_PUSH_MODEL")){ //教学上报
            	Intent i = new Intent(context, SummaryActivity.class);
                i.putExtra("teachingId",id);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }else if(mode.equals("CLOCK_REMIND")){ //打卡提醒
            	Intent i = new Intent(context, AttendanceManagementActvitity.class);
                i.putExtra("id",id);
                i.putExtra("roleGroup","3");
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }else{
        	// Only NEW_TASK is set, and the payload is not passed on, so after login the user does
        	// not land on the notified item.
        	Intent i = new Intent(context, LoginBaseActivity.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
        }
    }


    /**
     * 根据当前用户的角色确定roleGroup和roleName
     * @param roleId
     * @param yesRole
     * @param noRole
     */
  public static void onScreen( String roleId,String yesRole,String noRole ){
    	// The match is substring containment in the comma-separated roleId, not an exact token
    	// match, so "LS" would also match inside "DJLS". Example: roles [XY, DS]: j=0 fails and
    	// sets roleGroup to noRole; j=1 matches, which sets roleGroup to yesRole and roleName to
    	// "DS" and then stops. A null identify makes indexOf throw NullPointerException.
    	for(int j=0; j < Constants.userentity.getRoleList().size(); j++) {
    		if ( roleId.indexOf(Constants.userentity.getRoleList().get(j).getIdentify()) !=-1 )  {
   			    roleGroup = yesRole;
   			    roleName =Constants.userentity.getRoleList().get(j).getIdentify();
   			    break;
    		} else {
    			roleGroup = noRole;
    		}
    	}
    }
}
