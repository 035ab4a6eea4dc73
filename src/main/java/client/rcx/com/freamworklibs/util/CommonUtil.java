package client.rcx.com.freamworklibs.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.util.AQUtility;

import java.lang.reflect.Method;

/**
 * 公共函数
 * */
public class CommonUtil
{
	/**-------------------------------此区域包含Closble或flash的处理方法---------------------------*/
	/**
	 * 释放资源
	 * */
	public static void close(Object object)
	{
		if (object!=null) 
		{
		    try {
		        Method method = object.getClass().getMethod("close");
		        if (method != null) method.invoke(object);
		    } catch (Exception t) { }
		}
	}
	


	
	
	
	/**-------------------------------此区域包含线程处理方法---------------------------*/
	/**
	 * make current thread sleeping for millis
	 * 
	 * @param millis sleeping time in millis seconds
	 * 
	 * */
	public static boolean sleep(long millis)
	{
		return sleep(Thread.currentThread(), millis);
	}
	
	/**
	 * make current thread sleeping for millis
	 * 
	 * @param thread not used,the current thread is always the one that sleeps
	 * @param millis sleeping time in millis seconds
	 * 
	 * */
	public static boolean sleep(Thread thread,long millis)
	{
		boolean successful=false;		//whether sleep successful
		try
		{
			Thread.sleep(millis);
			successful=true;
		}
		catch (InterruptedException e) {
		}
		return successful;		//return successful state
	}
	
	/**
	 * let current thread join util {@code timeout} millis
	 * 
	 * @param timeout maximum of wait time,let internal logic decide when default(millis)
	 * 
	 * */
	public static boolean join(long...timeout)
	{
		if(timeout.length==0||timeout[0]<0)			//a thread waiting on itself without limit would never return
			return false;
		return join(Thread.currentThread(),timeout);
	}
	
	/**
	 * let thread join util {@code timeout} millis
	 * 
	 * @param thread thread for waiting
	 * @param timeout maximum of wait time,let internal logic decide when default(millis)
	 * 
	 * */
	public static boolean join(Thread thread,long...timeout)
	{
		boolean successful=false;		//whether sleep successful
		try
		{
			if(timeout.length==0||timeout[0]<0)			//wait without limit when no valid timeout given
				thread.join();
			else {
				thread.join(timeout[0]);
			}
			successful=true;
		}
		catch (InterruptedException e) {
		}
		return successful;		//return successful state
	}
	
	
	/**
	 * wait on the current thread object for {@code timeout}
	 * 
	 * @param timeout the limited time for sleep
	 * 
	 * */
	public static boolean wait(long...timeout)
	{
		return wait(Thread.currentThread(),timeout);
	}
	
	/**
	 * suspend current thread on lock object for {@code timeout}
	 * 
	 * @param lockObject the object to wait on
	 * @param timeout the limited time for sleep
	 * 
	 * */
	public static boolean wait(Object lockObject,long...timeout)
	{
		boolean successful=false;		//whether lock object for waiting is null
		if(lockObject!=null)
		{
			try {
				synchronized (lockObject) 
				{
					if(timeout.length==0||timeout[0]<0)			//wait without limit when no valid timeout given
						lockObject.wait();		//suspend current thread until notify called
					else {
						lockObject.wait(timeout[0]);			//suspend current thread for "timeout" until notify called
					}
					successful=true;
				}
			} catch (InterruptedException e) {
			}
		}
		
		return successful;		//return successful state
	}
	
	/**
	 * notify lock object for notify a lock object that is suspended by it
	 * 
	 * @param lockObject lock object for wake up
	 * 
	 * */
	public static void notify(Object lockObject)
	{
		if(lockObject!=null) 
		{	
			synchronized (lockObject) {
				lockObject.notify();
			}
		}
	}
	
	/**
	 * notify all objects that is suspended by lock object
	 * 
	 * @param lockObject lock object for wake up
	 * 
	 * */
	public static void notifyAll(Object lockObject)
	{
		if(lockObject!=null)
		{
			synchronized (lockObject) {
				lockObject.notifyAll();
			}
		}
	}
	
	
	
	
	
	/**-------------------------------此区域包含UI相关的公共方法---------------------------*/
	/**
	 * shoe toast with text
	 * @param duration the duration of toast
	 * @param message toast message
	 * 
	 * */
	public static void toast(int duration,String message)
	{
		Toast.makeText(AQUtility.getContext(), message, duration).show();
	}
	
	/**
	 * shoe toast with text
	 * @param duration the duration of toast
	 * @param messageResId toast message resId
	 * 
	 * */
	public static void toast(int duration,int messageResId)
	{
		Toast.makeText(AQUtility.getContext(), messageResId, duration).show();
	}
	
	/**
	 * shoe toast with text
	 * @param duration the duration of toast
	 * @param messageResId message resource id
	 * @param formatArgs arguments for formatting message template
	 * */
	public static void toast(int duration,int messageResId,Object... formatArgs)
	{
		Context context=AQUtility.getContext();
		String message=context.getString(messageResId, formatArgs);
		toast(duration, message);
	}
	
	/**
	 * 得到一个进度窗口
	 * @param message 消息
	 */
	public static Dialog progressDialog(Context context,String message)
	{
		 ProgressDialog pd_progressing=new ProgressDialog(context);
		 Window window=pd_progressing.getWindow();
			WindowManager.LayoutParams lp=window.getAttributes();
			lp.alpha = 0.5f;
			lp.dimAmount=0.5f;
			window.setAttributes(lp);		//set transparent
			
			pd_progressing.setMessage(message);
			pd_progressing.setIndeterminate(true); 		//不明确显示
			pd_progressing.setCancelable(true);
			pd_progressing.show();
		
		
		return pd_progressing;
	}
	
	
	
	/**
	 * 得到一个进度窗口
	 * @param messageResId message resource id
	 * @param formatArgs arguments for formatting message template
	 */
	public static Dialog progressDialog(Context context,int messageResId,Object... formatArgs)
	{
		String message=context.getString(messageResId, formatArgs);
		return progressDialog(context,message);
	}
	


	

}
