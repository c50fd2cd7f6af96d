/*
 * Static, process-wide holders for the signed-in user and related data shared across screens;
 * HttpUtils reads user for the token header, and logout code sets it to null.
 */
package com.quanotra.skuser.utils;

import android.app.Activity;

import com.quanotra.skuser.entity.Assets;
import com.quanotra.skuser.entity.Property;
import com.quanotra.skuser.entity.User;
import com.quanotra.skuser.entity.UserInfo;
import com.quanotra.skuser.entity.Xq;

import java.util.HashMap;
import java.util.Map;

public class APPCache {

    public static User user;

    public static UserInfo userInfo;

    public static Assets assets;

    public static Property property;

    public static Xq nowChooseXq;

    public static Map<String, Activity> payActivity = new HashMap<>();

}
