package client.rcx.com.freamworklibs.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.androidquery.util.AQUtility;

/**
 * input method utilities
 * */
public class InputMethodUtil
{
	/**
	 * inputMethodManager cached
	 * */
	private static InputMethodManager inputMethodManager=null;
	public static InputMethodManager getInputMethodManager()
	{
		if(inputMethodManager==null)		//generate inputMethodManager by application context
			inputMethodManager=(InputMethodManager)AQUtility.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager;
	}
	
	
	/**
	 * show soft(virtual) keyboard for target view
	 * 
	 * @param targetView view for activity keyboard,typical is EditText
	 * @return true if successful of false for else
	 * */
	public static boolean showSoftInput(View targetView)
	{
		boolean successful=false;		//result of operation
		if(targetView!=null)		//targetView is necessary
		{
			targetView.requestFocus();		//request activity
			successful=getInputMethodManager().showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
		}
		return successful;
	}
	
	
	
	/**
	 * hide soft(virtual) keyboard for target view
	 * @param targetView view for dismiss keyboard
	 * @return true if successful or false for else
	 * */
	public static boolean hideSoftInput(View targetView)
	{
		boolean successful=false;		//result of operation
		if(targetView!=null)
		{
			successful=getInputMethodManager().hideSoftInputFromWindow(targetView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
		}
		return successful;
	}
	
	
	
	/**
	 * toggle current soft(virtual) keyboard state(whether shown or not)
	 * */
	public static void toggleSoftInput()
	{
		getInputMethodManager().toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
