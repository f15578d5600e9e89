/*
 * Plain stand-in for com.tencent.connect.UserInfo (QQ SDK user-info request, not served by any
 * registry; sign-in services are not rebuilt). The app only declares a field of this type.
 */
package com.tencent.connect;

public class UserInfo {
}
