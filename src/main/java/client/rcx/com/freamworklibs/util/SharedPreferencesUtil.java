package client.rcx.com.freamworklibs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.util.AQUtility;

import java.util.Map;
import java.util.Set;

/**
 * 共享首选项工具
 * 
 * 用于存储一些键值类型的简单数据
 * */
public class SharedPreferencesUtil {
	/**
	 * 获取首选项共享对象
	 * @param preferenceName preferenceName
	 */
	public static SharedPreferences getSharedPreferences(String preferenceName)
	{
		return AQUtility.getContext().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}
	
	
	/**
	 * 获取首选项编辑器
	 * @param preferenceName preferenceName
	 * @return	SharedPreferences.Editor
	 */
	public static SharedPreferences.Editor getSharedPreferencesEditor(String preferenceName)
	{
		return getSharedPreferences(preferenceName).edit();
	}
	
	/**
	 * 获取所有
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 */
	public static Map<String,?> getAll(String preferenceName)
	{
		return getSharedPreferences(preferenceName).getAll();
	}
	
	/**
	 * 读取首选项中相应名称为boolean的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param booleanName witch to read
	 * @param defaultValue default value when not exists
	 */
	public static boolean getBoolean(String preferenceName,String booleanName,boolean defaultValue)
	{
		return getSharedPreferences(preferenceName).getBoolean(booleanName, defaultValue);
	}
	
	/**
	 * 读取首选项中相应名称为float的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param floatName witch to read
	 * @param defaultValue default value when not exists
	 */
	public static float getFloat(String preferenceName,String floatName,float defaultValue)
	{
		return getSharedPreferences(preferenceName).getFloat(floatName, defaultValue);
	}
	
	/**
	 * 读取首选项中相应名称为int的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param intName witch to read
	 * @param defaultValue default value when not exists
	 */
	public static int getInt(String preferenceName,String intName,int defaultValue)
	{
		return getSharedPreferences(preferenceName).getInt(intName, defaultValue);
	}
	
	/**
	 * 读取首选项中相应名称为long的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param longName witch to read
	 * @param defaultValue default value when not exists
	 */
	public static long getLong(String preferenceName,String longName,long defaultValue)
	{
		return getSharedPreferences(preferenceName).getLong(longName, defaultValue);
	}
	
	/**
	 * 读取首选项中相应名称为String的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param stringName witch to read
	 * @param defaultValue default value when not exists
	 */
	public static String getString(String preferenceName,String stringName,String defaultValue)
	{
		return getSharedPreferences(preferenceName).getString(stringName, defaultValue);
	}
	
	
	/**
	 * 读取首选项中相应名称为StringSet的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param stringSetName witch to read
	 * @param defaultValue default value when not exists
	 */
	@SuppressLint("NewApi")
	public static Set<String> getStringSet(String preferenceName,String stringSetName,Set<String> defaultValue)
	{
		return getSharedPreferences(preferenceName).getStringSet(stringSetName, defaultValue);
	}
	
	
	/**
	 * 写入首选项中boolean的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param booleanName 写入的名称
	 * @param booleanValue 写入的值
	 */
	public static void setBoolean(String preferenceName,String booleanName,boolean booleanValue)
	{
		getSharedPreferencesEditor(preferenceName).putBoolean(booleanName, booleanValue).commit();
	}
	
	
	/**
	 * 写入首选项中float的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param floatName 写入的名称
	 * @param floatValue 写入的值
	 */
	public static void setFloat(String preferenceName,String floatName,float floatValue)
	{
		getSharedPreferencesEditor(preferenceName).putFloat(floatName, floatValue).commit();
	}
	
	
	/**
	 * 写入首选项中int的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param intName 写入的名称
	 * @param intValue 写入的值
	 */
	public static void setInt(String preferenceName,String intName,int intValue)
	{
		getSharedPreferencesEditor(preferenceName).putInt(intName, intValue).commit();
	}
	
	
	/**
	 * 写入首选项中long的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param longName 写入的名称
	 * @param longValue 写入的值
	 */
	public static void setLong(String preferenceName,String longName,long longValue)
	{
		getSharedPreferencesEditor(preferenceName).putLong(longName, longValue).commit();
	}
	
	
	/**
	 * 写入首选项中String的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param stringName 写入的名称
	 * @param stringValue 写入的值
	 */
	public static void setString(String preferenceName,String stringName,String stringValue)
	{
		getSharedPreferencesEditor(preferenceName).putString(stringName, stringValue).commit();
	}
	
	
	/**
	 * 写入首选项中StringSet的值
	 * @param preferenceName preferenceName 首选项名称,相同的名称,可共享同一文件
	 * @param stringName 写入的名称
	 * @param stringValue 写入的值
	 */
	@SuppressLint("NewApi")
	public static void setStringSet(String preferenceName,String stringName,Set<String> stringValue)
	{
		getSharedPreferencesEditor(preferenceName).putStringSet(stringName, stringValue).commit();
	}
}
