package com.evronia.bmicalc;

import java.math.BigDecimal;

/** * 单位转换工具类 */
public class UnitUtil {
    /**
      * cm 转为 inch
      * @param cmLen cm单位长度
      * @return inch长度
     */
    public static float cmtoinch(float cmLen){
        // For example, 170 cm gives 66.929, which is returned as 66.93. Rounding each way means a
        // round trip may not restore the input.
        float inchLen = 0.3937f * cmLen;
        return roundTwoDecimals(inchLen);
    }
    /**
      * inch 转为 cm
      * @param inchLen inch单位长度
      * @return cm 长度
      * */
    public static float inchtocm(float inchLen){
        float cmLen = 2.54f * inchLen;
        return roundTwoDecimals(cmLen);
    }
    /**
      * lb 转为 kg
      * @param lbWeight lb 单位重量
      * @return kg 重量
      * */
    public static float lbtokg(float lbWeight){
        float kgWeight = 0.45359f * lbWeight;
        return roundTwoDecimals(kgWeight);
    }
    /**
      * kg 转为 lb
      * @param kgWeight kg 单位重量
      * @return lb 重量
      * */
    public static float kgtolb(float kgWeight){
        float lbWeight = 2.2046f * kgWeight;
        return roundTwoDecimals(lbWeight);
    }
    /**
      * 保留两位小数 四舍五入
      * @param num 输入要保留小数的小数
      * @return 返回保留两位小数的数
      * */
    public static float roundTwoDecimals(float num){
        int scale = 2;
        int roundingMode = BigDecimal.ROUND_HALF_UP ;
        // The float's exact binary value is kept, so a value written as x.xx5 may sit just below
        // it and round down.
        BigDecimal bd = new BigDecimal(num);
        return bd.setScale(scale,roundingMode).floatValue();
    }

}
