/*
 * Callback delivering user information, or a rejected token; UserFragment implements it.
 */
package com.dalridex.app.listener;

import com.dalridex.app.domain.UserInfoItem;

public interface UserInfoListener {
    void onUserInfoSuccess(UserInfoItem userInfoItem);

    void onUserInfoTokenError();

}
