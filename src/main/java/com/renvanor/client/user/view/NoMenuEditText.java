/*
 * Restricts what can be typed or pasted into an EditText and blocks its text-selection menu. At
 * construction readAttributes reads a max length and space and Chinese flags from XML. It then
 * installs an InputFilter chain, with a LengthFilter first when the max length is positive. The
 * custom filter strips spaces, and drops any insertion containing CJK-range characters, unless the
 * matching flag allows them. It also installs MenuCallback, which refuses to create the selection
 * action mode, and turns off long-click.
 */
package com.renvanor.client.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.renvanor.client.R;

import java.lang.Character.UnicodeBlock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoMenuEditText extends EditText {

	/**
	 * Zero or a negative value means no cap; only a positive value adds the LengthFilter.
	 */
	private int maxLength;
	private boolean allowSpace;
	private boolean allowChinese;
	private final Context context;
	
	public NoMenuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		readAttributes(attrs);
	}

	public NoMenuEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.context = context;
		readAttributes(attrs);
	}
	
	/**
	 * Must run after the context field is assigned, because it reads the styleable through it.
	 * When the XML omits a value, each flag defaults to false and the max length to 0.
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoMenuEditText);
		this.maxLength = a.getInteger(1, 0);
		this.allowSpace = a.getBoolean(0, false);
		this.allowChinese = a.getBoolean(2, false);
		a.recycle();
		// The LengthFilter runs first, so it truncates the inserted text before the custom filter
		// sees it. For example, with maxLength 4, dest "ab" and pasted "c d e", the length filter
		// keeps "c ", and the custom filter then removes the space, giving "abc".
		if(maxLength > 0) {
			InputFilter[] filters = new InputFilter[2];
			InputFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
			InputFilter filter = new InputFilter() {  

		        @Override  
		        public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend) {  
		        	// Returns only the stripped slice start..end, so a paste of "a b" becomes
		        	// "ab". When it returns here, the CJK check below does not run for that input.
		        	if (!allowSpace && source.subSequence(start, end).toString().contains(" ")) return source.subSequence(start, end).toString().replace(" ", "");
		        	// Tests the whole source rather than start..end; returning "" drops the
		        	// insertion, while null keeps it unchanged.
		        	if (!allowChinese && checkNameChese(source.toString())) return "";
		            return null;  
		        }  
		    };
		    filters[0] = lengthFilter;
		    filters[1] = filter;
		    this.setFilters(filters);
		}
		else {
			// Without a positive max length, only the custom filter is set, with the same space
			// and CJK rules.
			InputFilter[] filters = new InputFilter[1];
			InputFilter filter = new InputFilter() {  

		        @Override  
		        public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend) {  
		        	if (!allowSpace && source.subSequence(start, end).toString().contains(" ")) return source.subSequence(start, end).toString().replace(" ", "");
		        	if (!allowChinese && checkNameChese(source.toString())) return "";
		            return null;  
		        }  
		    };
		    filters[0] = filter;
		    this.setFilters(filters);
		}
		// With long-click off and the callback refusing the action mode, the cut/copy/paste
		// selection bar does not appear.
		this.setCustomSelectionActionModeCallback(new MenuCallback());
		this.setLongClickable(false);
		
	}
	    // True when the string is exactly one character outside the basic CJK range
	    public boolean stringFilter(String str) {
	        String regEx = "[^\u4e00-\u9fa5]";
	        Pattern p = Pattern.compile(regEx);
	        Matcher m = p.matcher(str);
	        return m.matches();
	    }


	/**
	 * Also counts general punctuation, CJK symbols and halfwidth/fullwidth forms, so a fullwidth
	 * comma or an em dash is treated as Chinese and rejected when allowChinese is false.
	 */
	public boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * Stops at the first matching char, and returns false for an empty string. Characters outside
	 * the BMP arrive as surrogate halves, whose blocks are not in isChinese's list.
	 */
	public boolean checkNameChese(String name) {
		boolean res = false;
		char[] cTemp = name.toCharArray();
		for (int i = 0; i < name.length(); i++) {
			if (isChinese(cTemp[i])) {
				res = true;
				break;
			}
		}
		return res;
	}
	
	/**
	 * onCreateActionMode returns false, which cancels the action mode so no selection menu is
	 * shown; the other methods do nothing.
	 */
	class MenuCallback implements ActionMode.Callback {
		
		private final String tag = NoMenuEditText.class.getSimpleName();

		private MenuCallback() {
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}
	}

}
