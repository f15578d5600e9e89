/*
 * Holds app-wide constants, mutable static state shared between screens, and a few static helpers.
 * getMessageType maps IM SDK message types to int codes, and getMessageContent turns a message
 * into a one-line preview. saveImage, getImageFromSDCard and getAudioFromSDCard all work on one
 * bitmap file under external storage, so a read returns null until saveImage has written it.
 * bitmapToBytes, BitmapToHex and HexToBitmap convert between a Bitmap, PNG bytes and a hex string.
 * The public non-final static fields are set once at class load and nothing here clears them, so
 * whichever screen writes one changes it for every later reader.
 */
package com.elvaria.angelassistant.constant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import cn.elvaria.prodrepo.common.util.encrypt.Base16Encoder;

import com.elvaria.angelassistant.bean.BusinessEntity;
import com.elvaria.angelassistant.bean.DeptEntity;
import com.elvaria.angelassistant.bean.ImageItem;
import com.elvaria.angelassistant.bean.QQUserEntity;
import com.elvaria.angelassistant.bean.QQUserInfoEntity;
import com.elvaria.angelassistant.bean.UserEntity;
import com.elvaria.angelassistant.bean.WeiXinTokenEntity;
import com.elvaria.angelassistant.bean.WeiXinUserEntity;
import com.elvaria.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.elvaria.angelassistant.plugins.exam.bean.ExamPaperDetail;
import com.elvaria.angelassistant.plugins.exam.bean.ExamQuestion;
import com.elvaria.angelassistant.plugins.rotate.bean.DepList;
import com.elvaria.ecchat.adapter.item.SuperChattingMessageItem;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
	/** 微信开放平台申请到的app_id */
	public static String APPID = "YOUR_WX_APP_ID";
	public static final String APP_ID_wx ="YOUR_WX_APP_ID_2";
	public static final String APP_ID_WX = "YOUR_WX_APP_ID_3";
	public static final String APPSecret = "YOUR_WX_APP_SECRET";
	/** 渠道号 */
	public static final String CHANNELID = "107";
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
	/** 缓存目录 */
	public static final String CACHE_PATH = "/angelassistant/cache/";
	/** 新浪微博scope **/
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"

			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"

			+ "follow_app_official_microblog," + "invitation_write";

	// 需要你的额appKey和appSecret

	public static String APP_ID = "YOUR_IM_APP_ID";
	public static String APP_TOKEN = "YOUR_IM_APP_TOKEN";
	public static String ACCOUNT_SID = "YOUR_ACCOUNT_SID";
	public static String AUTH_TOKEN = "YOUR_AUTH_TOKEN";

	/**
	 * Host and port are separate strings, and both are non-final, so code elsewhere can repoint
	 * them at runtime.
	 */
	public static String REST_SERVER_ADDRESS = "sandboxapp.cloopen.com";
	public static String REST_SERVER_PORT = "8883";

	/***************************************************** 文件路径相关 *********************************************************/
	public static final String CACHE = "/myimage/";
	public static final String imageName = "headImage";
	/***************************************************** 多态消息 *********************************************************/
	public static final int MSG_TEXT = 1001;
	public static final int MSG_IMAGE = 1002;
	public static final int MSG_VOICE = 1003;

	/** 获取文本消息转换后的值 */
	public static int getMessageType(ECMessage.Type type) {
		// Only TXT, IMAGE and VOICE get codes; for example a FILE type falls to the final branch
		// and yields 0.
		if (type == ECMessage.Type.TXT) {
			return Constants.MSG_TEXT;
		} else if (type == ECMessage.Type.IMAGE) {
			return Constants.MSG_IMAGE;
		} else if (type == ECMessage.Type.VOICE) {
			return Constants.MSG_VOICE;
		} else {
			return 0;
		}
	}

	// 获取消息类型
	public static String getMessageContent(ECMessage iMessage) {
		String lastMessage = "";
		// The result is held in a long, and the int constants widen to compare equal, e.g. 1002L
		// == 1002.
		long msgType = SuperChattingMessageItem.getMessageType(iMessage
				.getType());
		if (msgType == Constants.MSG_IMAGE) {
			lastMessage = "[图片]";
		} else if (msgType == Constants.MSG_VOICE) {
			lastMessage = "[语音]";
		} else if (iMessage.getBody() instanceof ECTextMessageBody) {
			ECTextMessageBody textMessageBody = (ECTextMessageBody) iMessage
					.getBody();
			lastMessage = textMessageBody
					.getMessage();
		}
		return lastMessage;
	}
	
	/***************************************************** 主目录 *********************************************************/
		/**
		 * 将图片保存到SD卡中
		 */
		public static void saveImage(Bitmap photo)throws Exception{
			String fileName="";
			String filePath=isExistsFilePath();
			// isExistsFilePath already ends in "/myimage/", so with storage at /storage/emulated/0
			// the target is /storage/emulated/0/myimage/headImage, overwritten on each save.
			fileName=filePath+imageName;
			File file=new File(fileName);
			try {
				FileOutputStream fOut=new FileOutputStream(file);
				if (fOut != null) {
		            // PNG is lossless, so the quality value 90 does not change the output.
		            photo.compress(Bitmap.CompressFormat.PNG, 90, fOut);
		            fOut.flush();
		            fOut.close();
		        }
			} catch (FileNotFoundException e) {
				// Both catches print the trace and then rethrow, so the caller still sees the
				// failure; the method's throws Exception covers both types.
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
			
		}
		/**
		 * 判断文件夹是否存在，不存在则创建
		 */
		private static String isExistsFilePath(){
			//设置保存路径和文件名   这里设置的是sd卡的路径
			String path=getSDPath()+CACHE;
			
			File dir=new File(path);
			//判断文件夹是否存在,如果不存在则创建文件夹
			if(!dir.exists()){
				// mkdirs also creates missing parent folders; its boolean result is ignored, so a
				// failed create only shows up later as a FileNotFoundException in saveImage.
				dir.mkdirs();
			}
			return path;
		}
		/**
		 * 获取SDCARD目录
		 */
		public static String getSDPath(){
			File sdDir = null;
			// Only MEDIA_MOUNTED counts as present, so storage mounted read-only is treated like
			// no card.
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
			if   (sdCardExist)   {                               
				sdDir =android.os.Environment.getExternalStorageDirectory();     //获取跟目录
			}else{
				Log.e("ERROR","没有内存卡");
				}  
			// Returns an empty string instead of null, so callers that append CACHE still get a
			// non-null path string.
			return sdDir == null ? "" : sdDir.getAbsolutePath();
			
			
		}
	/**
	 * 从SD卡中获取图片
	 */
	public static Bitmap getImageFromSDCard(){
		
		// This adds File.separator after CACHE, which already ends in '/'; java.io.File collapses
		// the doubled separator, so this resolves to the same file that saveImage writes.
		String filepath = getSDPath()+CACHE+File.separator+imageName; 
		
		File file = new File(filepath); 
		Bitmap bm = null;
		
		if(file.exists()){ 
			
			try { 
				// decodeFile returns null for data it cannot decode, and any other exception is
				// swallowed, so every failure ends as a null return.
				bm =  BitmapFactory.decodeFile(filepath); 
			} catch (Exception e) { 
			} 
			
		} 
		return bm;
	}
	/**
	 * <p>要转换的Bitmap图片</p>
	 *
	 *
	 * Bitmap转byte[]数据
	 *
	 * @param bitmap
	 * @return 转换后的byte[]数据
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap){
		byte[] bytes = null;

		// A null bitmap yields null, not an empty array.
		if(null != bitmap){ // 首先判断Bitmap是否为NULL
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// 将Bitmap转换成数据存储到ByteArrayOutputStream中
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			bytes = os.toByteArray(); // 将ByteArrayOutputStream中数据存储到byte数组中
		}
		return bytes;
	}
	/**
	 * <p>要转换的Bitmap图片</p>
	 *
	 *  Bitmap转十六进制字符串
	 *
	 * @param bitmap
	 * @return 转换后的十六进制字符串
	 */
	public static String BitmapToHex(Bitmap bitmap){
		String str = "";
		// Unlike bitmapToBytes, a null bitmap gives an empty string here rather than null.
		if(null != bitmap){ // 首先判断Bitmap是否为NULL
			byte[] bytes = bitmapToBytes(bitmap);  //将Bitmap转换成byte数组
			str = Base16Encoder.byte2hexStr(bytes); // 将byte数组转换成十六进制字符串
		}
		return str;
	}

	/**
	 * <p>要转换的十六进制字符串</p>
	 *
	 *
	 * 十六进制字符串转换成Bitmap
	 *
	 * @param aHexStr
	 * @return
	 */
	public static Bitmap HexToBitmap(String aHexStr){
		Bitmap bitmap = null;
		try{
			// A null aHexStr throws inside the try and is swallowed, so the method returns null.
			byte[] bytes = Base16Encoder.hex2byte(aHexStr.getBytes());	// 将十六进制字符串转换成byte[]
			// decodeByteArray returns null when the bytes are not an image, so malformed but
			// parseable hex also ends as null.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);	// 将byte[]转换生成Bitmap
		}catch(Exception e){

		}
		return bitmap;
	}


	/**
	 * 从SD卡中获取图片
	 */
	public static Bitmap getAudioFromSDCard(){
		
		// Reads the same headImage path as getImageFromSDCard and decodes it as a Bitmap; with no
		// try block here, any exception from decodeFile reaches the caller.
		String filepath = getSDPath()+CACHE+File.separator+imageName; 
		
		File file = new File(filepath); 
		Bitmap bm = null;
		
		if(file.exists()){ 
			
			bm =  BitmapFactory.decodeFile(filepath); 
		}
		return bm;
	}
	/**
	 * Groups three string keys under one nested name; it holds no state.
	 */
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";

	}
	/**APP版本记录表*/
	public static final String ELVARIA_VERSION_RECORD="Elvaria_Version_Record";
	/** 获取坐标的x,y坐标 */
	public static float TOUCH_Y = 0;
	/** 判断切换标签的类型 角标 */
	public static int tab_checked = 0;

	/** 注册安安用户记录接口 **/
	public static final String ELVARIA_REGISTER_USER = "Elvaria_Register_User";

	/** 进入个人中心 **/
	public static final String ELVARIA_ENTER_PERSONAL = "Elvaria_Enter_Personal";

	public static boolean isCheckUpdate = false;

	/*
	 * 获取标题
	 */
	public static String title = "";

	/*
	 * 获取内容
	 */
	public static String content = "";
	/*
	 * 获取科室意见改进
	 */
	public static String depImpress;
	/*
	 * 获取老师意见改进
	 */
	public static String teacherImpress;

	/* 由于最后一位得老师的checkBox为在最下方，所以得减 **/
	public static int djOveimpr = -1;
	public static int keOveimpr = -1;
	/*
	 * 当前的item的值
	 */
	public static int currentItem = -1;

	/*
	 * 根据position判断哪一个CheckBox被选中
	 */

	public static int checkPosition = -1;
	/**  对应于VoteFooter中的radioButton 值 **/
	public static int checksize = -1;
	/** 保存医生点击返回键并未提交时选项和OKlist的大小 **/
	public static int backSelect = -1;
	public static int voteNum = 0;
	/** 科室总数 **/
	public static int depsize = 0;
	/** 老师总数 **/
	public static int teachersize = 0;
	/** 总的提交了多少 **/
	public static int totalNums = 0;

	/**
	 * Unlike the score tallies below, this one is final, so it stays 0.
	 */
	public static final int subjectTotalScore = 0;

	/*
	 * 获取保存的时间和当前的时间
	 */
	public static Date lastDate = null;

	public static final String ACTION_UNREPORTED="UNReported";
	public static final String ACTION_REPORTED="Reported";
	public static final String ACTION_AFTER="After";
	/**
	 *  确认订单的tag
	 */
	public static int TO_CONFIRMORDER = 6;
	/**
	 * 个人中心Xml中设置的tag
	 */
	public static int TO_PCENTER = 7;
	/**
	 *  Calendar XML中设置的tag
	 */
	public static int TO_CALENDAR = 8;

	/**
	 *  Surveey XML中设置的tag
	 */
	public static int TO_SURVEY = 9;

	/**
	 *  评分的tag
	 */
	public static int TO_SCORE = 10;

	/**
	 * The TO_* tags run 6 to 11 and are non-final, so a reassignment anywhere changes what every
	 * comparison against them sees.
	 */
	public static int TO_LibTest = 11;
	/*
	 * 保存签到数据
	 */
	public static final String SIGN_IN_DATE = "signInDate";

	/*
	 * 获取投票的id 用作提交评论的问题ID
	 */
	public static Long VOTE_VID = 0L;

	/*
	 * 获取当前的位置
	 */
	public static int sn_b = 0;

	/**
	 * Both start empty and hold values only after being assigned elsewhere.
	 */
	public static  String QQ_ACCESS_TOKEN = "" ; //qq获取ACCESS_TOKEN
	public static  String QQ_OPEN_ID="" ;    //qq获取OPEN_ID
	/**
	 * 微信登陆类型
	 */
	public static int wxType = 0;
	/**
	 * QQ登陆东西
	 */
	public static final String QQ_SCOPE = "get_simple_userinfo";

	/** 获取当前投票的总分数 **/
	public static int totalScore = 0;
	/** 获取已评分的总分数 **/
	public static int appraisedScore = 0;
	/** 获取老师评分的总分数 **/
	public static int teacherScore = 0;
	/** 获取科室评分的总分数 **/
	public static int depScore = 0;
	/** 评分的总和 **/
	public static int ScoreCount = 0;
	/*****************************************APP_TOKEN 的 配置******************************************************/
	public static String appToken = "";

	/**
	 * Starts as an empty, unsynchronised HashMap.
	 */
	public static Map<String, Integer> codeType = new HashMap<String, Integer>();
	/** qq登陆数据 **/
	public static  QQUserEntity qqUserEntityser = new QQUserEntity();
	/**
	 * The QQ and WeChat entities are created eagerly, so readers get a blank object rather than
	 * null until they are reassigned.
	 */
	public static  QQUserInfoEntity qqUserInfoEntity = new QQUserInfoEntity();
	/** 切换用户名的值，选择用户名后把该值赋值，发送广播，统计自动登陆用户 **/
	public static  String userName = "";
	/** 头像，从选择用户的头像赋值，切换到个人中心 **/
	public static Bitmap userPhoto = null;
	/** 获取QQ的头像 **/
	public static String qquserphoto = "";

	/** 作答 **/
	public static Map<Integer, String> examAnswers = new HashMap<Integer, String>();

	/** 试卷详情 **/
	public static ExamPaperDetail examPaperDetail = null;

	/** 试题列表 **/
	public static List<ExamQuestion> lsExamQuestions = new ArrayList<ExamQuestion>();

	/** 科目的详情 **/
	public static Map<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	/** 记录当前平台ViewPage所在页面 **/
	public static int currentSubjectPage = 0;

	/*** 是否删除失败的错题 */
	public static boolean isRemoveError = false;

	/***************** 微信登陆**************/
	public static WeiXinTokenEntity wxToken = new WeiXinTokenEntity();
	public static WeiXinUserEntity wxUserInfo = new WeiXinUserEntity();
	/**
	 * 轮转科室列表
	 */
	public static DepList depRotate = new DepList();
	/******************* 评价系统 ************************/
	/** 医生信息 **/
	public static UserEntity userentity = new UserEntity();
	/** 员工信息 **/
	public static BusinessEntity business = new BusinessEntity();
	/** 记录评分科室 **/
	public static String appraiseDep;
	/** 记录评分老师 **/
	public static String appraiseTeacher;
	/** 保存科室名称和返回数据 **/
	public static List<DeptEntity> depEntity = new ArrayList<DeptEntity>();
	/** 评分数据 **/
	public static List<ScoreItemEntity> itentEntity = new ArrayList<ScoreItemEntity>();
	/** 评论图片相册 **/
	public static ArrayList<com.elvaria.angelassistant.bean.ImageItem> AddImageList = new ArrayList<ImageItem>();
	/** 相册 **/
	public static List<com.elvaria.angelassistant.bean.ImageItem> albumImageList = new ArrayList<ImageItem>();
	
	/** 记录科室名称以便发布提交 **/
	public static long deId = 0;

}
