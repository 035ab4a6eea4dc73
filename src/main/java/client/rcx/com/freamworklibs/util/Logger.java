package client.rcx.com.freamworklibs.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志记录工具类
 * 负责进行日志的记录和输出
 * */
public class Logger
{
	//日志级别
	public final static int	 ERROR=1;			//错误
	public final static int  WARN =2;			//警告
	public final static int  INFO =3;			//消息
	public final static int  DEBUG=4;			//调试
	public final static int  VERBOSE=5;			//不停输出
	
	
	
	private static Thread writerThread=null;				//输出文件流的写线程
	private static OutputStream outputStream=null;			//日志记录输出流
	private static int logLevel=ERROR;						//日志记录等级,控制那些level的日志需要写入文件
	private static BlockingQueue<String> queue=new LinkedBlockingQueue<String>();		//日志记录队列,写线程持久孵化消费
	
	
	
	/**
	 * 开始进行日志记录,会孵化出写日志输出流线程
	 * @param file 输出文件的完整路径
	 * @param addPostfixTime 是否在文件路径后加上当前启动时间和.log扩展名
	 * @return 是否启动成功
	 * */
	public static boolean start(String file,boolean... addPostfixTime)
	{
		boolean startSuccessful=true;
		
		if(file==null||file.length()==0)		//输出文件路径为空
			return !startSuccessful;
		
		if(writerThread==null||outputStream==null)		//线程和输出流未启动,启动之
		{
			String nowTimeString=addPostfixTime.length>0&&addPostfixTime[0]?"_"+FormatUtil.formatCurrentTime("yyyy-MM-dd_HH_mm_ss")+".log":"";
			
			try {
				String outputPath=file + nowTimeString;
				File outputFile=new File(outputPath);
				if(!outputFile.exists())		//输出文件不存在,创建之
				{
					//先创建父目录,再创建文件
					File parent=outputFile.getParentFile();
					parent.mkdirs();
					outputFile.createNewFile();
				}
				outputStream=new FileOutputStream(outputFile);
			} catch (IOException e) {
				e.printStackTrace();
				return !startSuccessful;
			}
			queue.clear();			//清空队列
			
			//启动写线程
			writerThread=new WriterThread();
			writerThread.start();
		}
		return startSuccessful;
	}
	
	/**
	 * 停止日志记录
	 * */
	public static void stop()
	{
		if(writerThread!=null)
		{
			writerThread.interrupt();
			CommonUtil.join(writerThread);		//等待线程终止
			CommonUtil.close(outputStream);		//关闭输出流
			writerThread=null;
			outputStream=null;
		}
	}
	
	
	/**
	 * 设置日志记录等级(默认为ERROR级)
	 * */
	public static void setLogLevel(int logLevel) {
		Logger.logLevel = logLevel;
	}
	
	
	//---------------------------------------日志记录操作----------------------------------------
	/**
	 * 记录/打印错误等级消息
	 * @param tag 消息标记,一般为日志记录的模块
	 * @param message 消息内容
	 * 
	 * */
	public static void e(String tag,String message)
	{
		//LOG日志打印
		Log.e(tag, message);
		//文件消息写入
		if(logLevel>=ERROR)
			enqueueRecord("ERROR", tag, message);
	}
	/**
	 * 记录/打印警告等级消息
	 * @param tag 消息标记,一般为日志记录的模块
	 * @param message 消息内容
	 * 
	 * */
	public static void w(String tag,String message)
	{
		//LOG日志打印
		Log.w(tag, message);
		//文件消息写入
		if(logLevel>=WARN)
			enqueueRecord("WARN", tag, message);
	}
	/**
	 * 记录/打印消息等级消息
	 * @param tag 消息标记,一般为日志记录的模块
	 * @param message 消息内容
	 * 
	 * */
	public static void i(String tag,String message)
	{
		//LOG日志打印
		Log.i(tag, message);
		//文件消息写入
		if(logLevel>=INFO)
			enqueueRecord("INFO", tag, message);
	}
	/**
	 * 记录/打印调试等级消息
	 * @param tag 消息标记,一般为日志记录的模块
	 * @param message 消息内容
	 * 
	 * */
	public static void d(String tag,String message)
	{
		//LOG日志打印
		Log.d(tag, message);
		//文件消息写入
		if(logLevel>=DEBUG)
			enqueueRecord("DEBUG", tag, message);
	}
	/**
	 * 记录/打印不停输出等级消息
	 * @param tag 消息标记,一般为日志记录的模块
	 * @param message 消息内容
	 * 
	 * */
	public static void v(String tag,String message)
	{
		//LOG日志打印
		Log.v(tag, message);
		//文件消息写入
		if(logLevel>=VERBOSE)
			enqueueRecord("VERBOSE", tag, message);
	}
	
	
	
	//--------------------------------日志记录支持辅助方法-----------------------------------
	/**
	 * 将日志内容放到队列中
	 * @param level 输出级别
	 * @param tag 消息标记,一般为日志记录的模块
	 * @param message 消息内容
	 * */
	private static void enqueueRecord(String level,String tag,String message)
	{
		String record=String.format("%s %s/%s %s\r\n", FormatUtil.formatCurrentTime(),level,tag,message);
		if(writerThread!=null&&writerThread.isAlive())
			queue.offer(record);
	}
	
	
	
	/**
	 * 日志记录写线程
	 * 负责进行日志的记录和输出
	 * */
	static class WriterThread extends Thread
	{
		private WriterThread() {}

		@Override
		public void run()
		{
			try 
			{
				while (queue!=null&&outputStream!=null) 
				{
					String record=queue.take();
					if(record==null)
						break;
					outputStream.write(record.getBytes("UTF-8"));
					outputStream.flush();
				}
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (InterruptedException e) {
				//停止前写出队列中剩余的日志
				try {
					String record;
					while ((record=queue.poll())!=null)
						outputStream.write(record.getBytes("UTF-8"));
					outputStream.flush();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
