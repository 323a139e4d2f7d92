/*
 * Maps a month and day to a star-sign name and, as a side effect, writes the matching two-digit
 * code into the static BaseApplication.starCode.
 */
package com.zendetix.listfate.utils;

import com.zendetix.listfate.base.activity.BaseApplication;

public class AppUtils {
	
	
	/**
	 * 根据日期判定星座，并设置对应的星座编号
	 * @param month 月
	 * @param day 日
	 * @return 星座名称，无法判定时为 null
	 */
	public static String getConstellation(int month, int day){
		String strReturn = null;
		// Branches are tested in order. For example, 1/19 matches no earlier branch and reaches
		// the last one, giving code 30, while 1/20 gives code 31. Days are not checked against
		// month length, and a month outside 1 to 12 returns null and leaves starCode as it was.
		if((month==1&&day>19)||(month==2&&day<19)){
			strReturn = "水瓶座";
			BaseApplication.starCode = "31";
		}else if((month==2&&day>18)||(month==3&&day<21)){
			strReturn = "双鱼座";
			BaseApplication.starCode =  "32";
		}else if((month==3&&day>20)||(month==4&&day<20)){
			strReturn = "白羊座";
			
			BaseApplication.starCode =  "21";
		}else if((month==4&&day>19)||(month==5&&day<21)){
			strReturn = "金牛座";
			
			BaseApplication.starCode =  "22";
		}else if((month==5&&day>20)||(month==6&&day<22)){
			strReturn = "双子座";
			
			BaseApplication.starCode =  "23";
		}else if((month==6&&day>21)||(month==7&&day<23)){
			strReturn = "巨蟹座";
			
			BaseApplication.starCode =  "24";
		}else if((month==7&&day>22)||(month==8&&day<23)){
			strReturn = "狮子座";
			
			BaseApplication.starCode =  "25";
		}else if((month==8&&day>22)||(month==9&&day<23)){
			strReturn = "处女座";
			
			BaseApplication.starCode =  "26";
		}else if((month==9&&day>22)||(month==10&&day<24)){
			strReturn = "天秤座";
			
			BaseApplication.starCode =  "27";
		}else if((month==10&&day>23)||(month==11&&day<23)){
			strReturn = "天蝎座";
			
			BaseApplication.starCode =  "28";
		}else if((month==11&&day>22)||(month==12&&day<22)){
			strReturn = "射手座";
			
			BaseApplication.starCode =  "29";
		}else if((month==12&&day>21)||(month==1&&day<20)){
			strReturn = "摩羯座";
			
			BaseApplication.starCode =  "30";
		}
		return strReturn;
	}
}
