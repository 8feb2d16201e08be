/*
 * Turns an Integer into a float through its decimal text, formatting it with "#.00" and parsing it
 * again; 12 becomes "12", then "12.00", then 12.0f.
 */
package com.elnolix.app.zhangyun.Utils;

import java.text.DecimalFormat;

public class IntegerToFloat {

    static public float main(Integer yue) {
        String tmp;
        tmp = yue + "";
        Float tmpf = Float.parseFloat(tmp);
        DecimalFormat df = new DecimalFormat("#.00");
        tmp = df.format(tmpf);
        tmpf = Float.parseFloat(tmp);

        return tmpf;
    }
}
