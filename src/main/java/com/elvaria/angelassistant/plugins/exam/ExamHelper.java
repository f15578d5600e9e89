/*
 * Maps a question-type label to a numeric code and turns null or empty text into an empty string.
 */
package com.elvaria.angelassistant.plugins.exam;

import android.text.TextUtils;

public class ExamHelper{
    
    /**
     * 获取题型
     * @param type
     * @return
     */
    public static int getQuestionType(String type){
        // The fifth label shares code 0 with the first; unknown labels stay -1, and a null type
        // throws NullPointerException.
        int questionType = -1;
        if(type.equals("单选题")){
            questionType = 0;
        }else if(type.equals("多选题")){
            questionType = 1;
        }else if(type.equals("填空题")){
            questionType = 2;
        }else if(type.equals("问答题")){
            questionType = 3;
        }else if(type.equals("判断题")){
            questionType = 0;
        }
        return questionType;
    }
    
    /**
     * 返回String
     * @return
     */
    public static String getText(String text){
        return TextUtils.isEmpty(text)?"":text;
    }
}
