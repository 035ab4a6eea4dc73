/*
 * Turns dates, floats and byte counts into display strings. Time formatting falls back to the
 * "yyyy-MM-dd HH:mm:ss" pattern and the current time. Number formatting converts a float with
 * Java's default float-to-string conversion, appends ten zeros and cuts the string a fixed
 * distance after the decimal point, so extra digits are dropped, not rounded.
 */
package client.rcx.com.freamworklibs.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化工具类
 * 
 * @Description 用于数据格式化
 * */
public class FormatUtil {
	
	/**
	 * 格式化时间，没有传时间将以当前时间为准格式化
	 * @param time 想要序列化的时间
	 * @param format 序列化的格式
	 * @return  序列化后的字符串
	 * */
	public static String formatTime(Date time,String ...format)
	{
		// A null first pattern also selects the default pattern.
		String formatString=format.length==0||format[0]==null?"yyyy-MM-dd HH:mm:ss":format[0];		//自定义格式，没有设置为默认的格式
		// formatCurrentTime relies on a null time meaning the current moment.
		Date nowDate=time==null? new Date(System.currentTimeMillis()):time;				//为空以当前时间序列化
	    return new SimpleDateFormat(formatString).format(nowDate);			//时间转换成字符串格式
	}
	
	/**
	 * 格式化时间，没有传时间将以当前时间为准格式化
	 * @param time 想要序列化的时间(毫秒)
	 * @param format 序列化的格式
	 * @return  序列化后的字符串
	 * */
	public static String formatTime(long time,String ...format)
	{
		return formatTime(new Date(time),format);
	}
	
	
	/**
	 * 格式化当前时间,以自定义的格式显示
	 * @param format 序列化的格式
	 * @return  序列化后的字符串
	 * */
	public static String formatCurrentTime(String ...format)
	{
		return formatTime((Date) null,format);
	}
	
	
	/**
	 * 格式化小数位数,多余的位数直接截去
	 * @param numeric 数字
	 * @param decimalCount 保留的小数位数,默认为2位
	 * @return  序列化后的字符串
	 * */
	public static String formatDecimal(float numeric,int ...decimalCount)
	{
		int needDecimalCount=2;
		if(decimalCount.length>0)
			needDecimalCount=decimalCount[0];
		// The +1 keeps the dot itself. Zero or negative cuts right at the dot, leaving only the
		// integer part. Example: 3.14159f with 2 gives 3, the dot is at index 1, and
		// substring(0,4) yields "3.14".
		needDecimalCount=needDecimalCount<=0?0:needDecimalCount+1;
		// The padding supplies enough characters to cut, e.g. 2.5f becomes "2.50000000000".
		String temp=numeric+"0000000000";		//补尾
		return temp.substring(0, needDecimalCount+temp.indexOf('.'));
	}
	
	
	/**
	 * 格式化根据数据空间大小,多余的位数直接截去
	 * @param length	空间大小(byte)
	 * @param decimalCount 保留的小数位数,默认为2位,可依次分别指定GB、MB、KB的位数(如：10.22MB，1.23GB)
	 * @return  序列化后的字符串
	 * */
	public static String formatLength(long length,int ...decimalCount)
	{
		// 1024*1024*1024 = 1073741824 still fits in int before widening to long.
		long GBSize=1024*1024*1024;
		long MBSize=1024*1024;
		long KBSize=1024;
		//格式化结果
		String result="";
		//保留几位小数
		int needDecimalCount=2;
		// The largest unit whose size is at most length is chosen.
		if(length>=GBSize)		//转GB单位
		{
			if(decimalCount.length>0)
				needDecimalCount=decimalCount[0];
			
			needDecimalCount=needDecimalCount>0?needDecimalCount+1:0;
			String temp=length/(float)GBSize+"0000000000";				//补尾
			result=temp.substring(0, needDecimalCount+temp.indexOf('.'))+"GB";
		}
		else if(length>=MBSize)		//转MB单位
		{
			// decimalCount[0], [1] and [2] apply to GB, MB and KB, and a missing entry falls back
			// to an earlier one. Example: 1572864 bytes with {1} takes the MB branch with 1+1=2,
			// and "1.50000000000" cut to 3 characters gives "1.5MB".
			if(decimalCount.length>1)
				needDecimalCount=decimalCount[1];
			else if(decimalCount.length>0)
				needDecimalCount=decimalCount[0];
			
			needDecimalCount=needDecimalCount>0?needDecimalCount+1:0;
			String temp=length/(float)MBSize+"0000000000";				//补尾
			result=temp.substring(0, needDecimalCount+temp.indexOf('.'))+"MB";
		}
		else if(length>=KBSize)	//转KB单位
		{
			if(decimalCount.length>2)
				needDecimalCount=decimalCount[2];
			else if(decimalCount.length>1)
				needDecimalCount=decimalCount[1];
			else if(decimalCount.length>0)
				needDecimalCount=decimalCount[0];
			
			needDecimalCount=needDecimalCount>0?needDecimalCount+1:0;
			String temp=length/(float)KBSize+"0000000000";				//补尾
			result=temp.substring(0, needDecimalCount+temp.indexOf('.'))+"KB";
		}
		else {
			// Negative lengths produce an empty string.
			result=length>=0?Long.toString(length)+"B":"";
		}
		return result;
	}
	
	
	/**
	 * 格式化根据数据空间大小,多余的位数直接截去
	 * @param size	空间大小(byte)
	 * @param digit 规定整数和小数的位数,例:1.示digit=4,则显示12.03MB;2.示digit=5,则显示120.03MB
	 * @return  序列化后的字符串
	 * */
	public static String formatLengthOfDigit(long size,int digit)
	{
		long GBSize=1024*1024*1024;
		long MBSize=1024*1024;
		long KBSize=1024;
		
		int removeOrAddCount=0;			//改变位数
		//格式化结果
		String result="";
		if(size>=GBSize)		//转GB单位
		{
			String temp=size/(float)GBSize+"0000000000";				//补尾
			// The index of the dot equals the number of integer digits.
			int exportLength=temp.indexOf('.');
			//补齐或去尾
			if(exportLength>=digit)		//不小于规定位数,只保留整数部分
			{
				// With enough integer digits, only the integer part is kept and the dot is
				// dropped.
				removeOrAddCount=exportLength;
			}
			else {						//小于规定位数
				// This simplifies to digit+1: digit numerals plus the dot. Example: 13107200 bytes
				// is "12.5000…" in MB, and digit 4 cuts 5 characters, giving "12.50MB".
				removeOrAddCount=exportLength+(digit-exportLength+1);
			}
			result=temp.substring(0, removeOrAddCount)+"GB";
		}
		else if(size>=MBSize)		//转MB单位
		{
			String temp=size/(float)MBSize+"0000000000";				//补尾
			int exportLength=temp.indexOf('.');
			//补齐或去尾
			if(exportLength>=digit)		//不小于规定位数,只保留整数部分
			{
				removeOrAddCount=exportLength;
			}
			else {						//小于规定位数
				removeOrAddCount=exportLength+(digit-exportLength+1);
			}
			result=temp.substring(0, removeOrAddCount)+"MB";
		}
		else if(size>=KBSize)	//转KB单位
		{
			String temp=size/(float)KBSize+"0000000000";				//补尾
			int exportLength=temp.indexOf('.');
			//补齐或去尾
			if(exportLength>=digit)		//不小于规定位数,只保留整数部分
			{
				removeOrAddCount=exportLength;
			}
			else {						//小于规定位数
				removeOrAddCount=exportLength+(digit-exportLength+1);
			}
			
			result=temp.substring(0, removeOrAddCount)+"KB";
		}
		else {
			// Negative sizes yield an empty string.
			result=size>=0?Long.toString(size)+"B":"";
		}
		return result;
	}
}
