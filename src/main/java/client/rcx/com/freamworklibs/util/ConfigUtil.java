package client.rcx.com.freamworklibs.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigUtil
{
	/**
	 * 配置工具使用单例模式
	 * */
	 
	private final static String PROPERTY_FILE_PATH="/assets/config.properties";		//默认的配置属性文件地址
	private static ConfigUtil instance=null;
	
	
	/**
	 * @Description 取得配置工具的实例
	 */
	public static ConfigUtil getInstance()
	{
		if(instance==null)		//初始化参数配置, 默认加载assets目录下config.properties文件;
			instance=new ConfigUtil(PROPERTY_FILE_PATH);
		return instance;
	}
	
	
	
	private Properties properties=new Properties();		//配置属性
	
	
	/**
	 * @Description 从完整路径得到参数
	 * */
	public ConfigUtil(String configPropertiesFile)
	{
		InputStream inputStream=null;
		
		//load properties file by properties file path
		try {
			inputStream=ConfigUtil.class.getResourceAsStream(configPropertiesFile);
			if(inputStream!=null)
				properties.load(inputStream);
		} catch (IOException e) {
			return;
		}finally {
			CommonUtil.close(inputStream);		//关闭流
		}
	}
	
	
	/**
	 * @Description 从配置中获取指定名称的参数值
	 * 
	 * @param name 参数名称
	 *            
	 * @return 参数值
	 */
	public String getProperty(String name){
		return getProperty(name, null);
	}

	
	/**
	 * @Description 从配置中获取指定名称的参数值
	 * 
	 * @param name 参数名称
	 * @param defaultValue 参数为空时的默认值
	 *            
	 * @return 参数值
	 */
	public String getProperty(String name, String defaultValue)
	{
		String value = null;
		
		try{
			 value = System.getProperty(name);
		 }
		 catch(Exception e)
		 {
		 
		 }
 
		if(value==null){
			try{
				value = properties.getProperty(name);
				if(value!=null){
					value = new String(value.getBytes("ISO-8859-1"),"UTF-8");
				}
			}
			catch(Exception e){
				
			}
		}
		
		
		
		if(value==null){
			value = defaultValue;
		}
		
		value = this.expandPlaceholders(value);
		return value;
	}

	
	/**
	 * @Description 从配置中获取指定名称的参数值
	 * 
	 * @param name 参数名称
	 * 
	 * @return 参数值
	 */
	public boolean getBoolean(String name){
		return getBoolean(name, false);
	}
	
	/**
	 * @Description 从配置中获取指定名称的参数值
	 * 
	 * @param name 参数名称
	 * @param defaultValue 参数为空时的默认值
	 *            
	 * @return 参数值
	 */
	public boolean getBoolean(String name, boolean defaultValue)
	{
		String property=getProperty(name);
		return property!=null?Boolean.valueOf(property):defaultValue;
	}
	
	/**
	 * @Description 从配置中获取指定名称的参数值
	 * 
	 * @param name 参数名称
	 *            
	 * @return 参数值
	 */
	public long getNumber(String name)
	{
		return getNumber(name, -1);
	}
	
	/**
	 * @Description 从配置中获取指定名称的参数值
	 * 
	 * @param name 参数名称
	 * @param defaultValue 当参数为空时,默认的参数值
	 *            
	 * @return 参数值,无法解析时为-1
	 */
	public long getNumber(String name, long defaultValue)
	{
		long number=-1;
		try {
			number=Long.parseLong(getProperty(name, defaultValue+""));
		} catch (NumberFormatException e) {
			
		}
		
		return number; 
	}
	
	
	/**
	 * 取代任意"{"和"}"之间的包含的样式,主要用于对含有样式的配置进行解析
	 */
	private String expandPlaceholders(String value)
	{
		if (value == null)
		{
			return null;
		}
		//不包含"{"和"}",表示不包含样式,直接返回原值
		int beginIndex = value.indexOf("{");
		if (beginIndex == -1)
		{
			return value;
		}
		
		int endIndex = value.indexOf("}", beginIndex);
		if(endIndex == -1)
		{
			return value;
		}
		String key = value.substring(beginIndex + 1, endIndex);//样式的内容
		String prefixString = value.substring(0, beginIndex);//样式之前的内容
		String suffixString = getProperty(key, "");//样式对应的配置值
		value = this.expandPlaceholders(prefixString + suffixString + value.substring(endIndex + 1));
		return value;
	}

}
