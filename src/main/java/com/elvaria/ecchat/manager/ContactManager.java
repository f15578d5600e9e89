/*
 * Gives static, synchronized access to contact records through one ContactDao that is created on
 * first use and held by an eagerly built singleton. Lookups by id return null for empty ids,
 * updates ignore null contacts, and name lookup returns an empty string when no contact is found.
 */
package com.elvaria.ecchat.manager;

import android.text.TextUtils;

import com.elvaria.angelassistant.app.AppContext;
import com.elvaria.ecchat.bean.LiteContacts;
import com.elvaria.ecchat.database.dao.ContactDao;

/**
 * 联系人信息的访问入口
 */

public class ContactManager {


    private static final ContactManager instance = new ContactManager();

    //用户缓存
    private ContactDao contactDao = null;


    public static ContactManager getInstance() {
        return instance;
    }

    public static ContactDao getContactDao() {
        // Checks twice, the second time under the class lock, so only the first caller builds the
        // DAO with the application context.
        if (getInstance().contactDao == null) {
            synchronized (ContactDao.class) {
                if (getInstance().contactDao == null) {
                    getInstance().contactDao = new ContactDao(AppContext.appContext);
                }
            }
        }
        return getInstance().contactDao;
    }


    /**
     * 根据id获取联系人,没有返回null
     */
    synchronized public static LiteContacts getContactsById(String id) {
        // A null or empty id returns null without querying the DAO.
        return TextUtils.isEmpty(id) ? null : getContactDao().query(id);
    }

    /**
     * 更新联系人
     */
    synchronized public static void updateContacts(LiteContacts cs) {
        if (cs == null) {
            return;
        }
        getContactDao().update(cs);
    }

    /**
     * 获取某个用户的可用name
     */
    synchronized public static String getContactName(String uid) {
        LiteContacts contacts = getContactsById(uid);
        // An unknown uid gives "" rather than null, so callers can show the result directly.
        return contacts != null ? contacts.getUsableName() : "";
    }


}
