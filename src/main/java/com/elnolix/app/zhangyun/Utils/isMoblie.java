/*
 * Static format checks for phone numbers, passwords and email addresses, each of which returns
 * false on null.
 */
package com.elnolix.app.zhangyun.Utils;

/**
 * 手机号、密码、邮箱格式校验
 */
public class isMoblie {

    //11位手机号，1开头，第二位3~9
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    //密码8~16位并至少包含一种字母
    public static boolean checkPassword(String password) {
        return password != null && password.matches("^(?=.*[A-Za-z]).{8,16}$");
    }

    public static boolean isEmailAddress(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
