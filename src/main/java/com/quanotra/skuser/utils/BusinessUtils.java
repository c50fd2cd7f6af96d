/*
 * Deletes stored User rows and clears APPCache.user, but only when a stored User exists; otherwise
 * the cache is left as is.
 */
package com.quanotra.skuser.utils;

import com.quanotra.skuser.entity.User;

import org.litepal.crud.DataSupport;

public class BusinessUtils {



    public static void userOut(){
        User user = DataSupport.findLast(User.class);
        if(null!=user) {
            DataSupport.deleteAll(User.class);
            APPCache.user = null;
        }
    }
}
