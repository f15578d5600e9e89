/*
 * Maps group-related status codes to prompt text in a SparseArray that is filled once when the
 * lazily created singleton is built. Callers look codes up through getErrorMsg, which returns an
 * empty string for any code not in the table.
 */
package com.elvaria.ecchat.manager;

import android.util.SparseArray;

public class ErrorMap {

    private static ErrorMap errorMap;

    private SparseArray<String> statusArray = new SparseArray<>();

    public static String getErrorMsg(int status) {
        // The default argument makes a missing key, such as 590014, give "" instead of null.
        return getInstance().statusArray != null ? getInstance().statusArray.get(status, "") : "";
    }

    public static ErrorMap getInstance() {
        if (errorMap == null) {
            synchronized (ErrorMap.class) {
                if (errorMap == null) {
                    errorMap = new ErrorMap();
                }
            }
        }
        return errorMap;
    }

    public ErrorMap() {
        initSparseArray();
    }

    // 群组相关错误码对应的提示文字
    private void initSparseArray() {
        // SparseArray.append is fastest when each key exceeds all earlier keys, so these codes are
        // kept in ascending order.
        statusArray.append(590010, "群组不存在");
        statusArray.append(590011, "群组成员达到上限");
        statusArray.append(590012, "私有群组，不能加入");
        statusArray.append(590013, "邀请成员人数超出最大限");
        statusArray.append(590017, "用户已经加入群组");
        statusArray.append(590019, "操作或被操作者不属于本群组");
        statusArray.append(590020, "操作者非群组管理员");
        statusArray.append(590031, "被操作者非群组成员");
        statusArray.append(590034, "用户加入群组数量超出最大限制");
        statusArray.append(590038, "邀请成员的状态异常");
        statusArray.append(590039, "群组名称过长");
        statusArray.append(590042, "群组公告过长");
    }

}
