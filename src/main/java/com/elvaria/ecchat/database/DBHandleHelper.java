/*
 * Checks the shared static Constants.userentity for a non-empty getVoipAccount value, which is the
 * same value the DAOs in this package store and filter on as userId.
 */
package com.elvaria.ecchat.database;

import android.content.Context;
import android.text.TextUtils;

import com.elvaria.angelassistant.constant.Constants;

public class DBHandleHelper {
    
    /**
     * 判断当前是否有账户在登陆状态
     */
    public static boolean isExistUser() {
        boolean flag = false;
        if(Constants.userentity != null) {
            String id = Constants.userentity.getVoipAccount();
            if(!TextUtils.isEmpty(id)) {
                flag = true;
            }
        }
        return flag;
    }
    
    /**
     * Same test as isExistUser, except that a null ctx also gives false; ctx is not otherwise
     * read.
     */
    public static boolean isExistCtxUser(Context ctx) {
        boolean flag = false;
        if(ctx != null && Constants.userentity != null) {
            String id = Constants.userentity.getVoipAccount();
            if(!TextUtils.isEmpty(id)) {
                flag = true;
            }
        }
        return flag;
    }
}
