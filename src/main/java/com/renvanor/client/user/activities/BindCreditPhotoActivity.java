/*
 * Collects a card number, expiry text and CVN2, then passes them to BindCreditActivity as intent
 * extras. The number field can also be filled by a card.io camera scan started in onScan and read
 * back in onActivityResult under request code 100. Two TextWatchers reformat the number into
 * space-separated groups of four and put a slash after the first two expiry characters. Every
 * watcher ends by calling releaseLoadingDialog, which keeps the next button enabled only while all
 * three fields are non-empty. The activity stays on the EventBus from onCreate to onDestroy so
 * that a FinishBindCardPhoto event can close it.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.user.event.FinishBindCardPhoto;
import com.ypy.eventbus.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class BindCreditPhotoActivity extends BaseActivity {
	protected static final String TAG = BindCreditPhotoActivity.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_credit_photo);
		// Sticky registration also delivers a FinishBindCardPhoto event posted before this
		// activity was created; the isRegistered check avoids a second registration.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().registerSticky(this);
		}
	}

	@Override
	protected void initView() {
		aQuery.id(R.id.id_btn_getcode_bindcredit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onScan(v);
			}
		});
		// A card.io result written into the number field passes through this same space-formatting
		// watcher.
		bankCardNumAddSpace(aQuery.id(R.id.id_et_creditnumber_bindcredit).getEditText());
		EditText et_date = aQuery.id(R.id.id_et_time_bindcredit).getEditText();
		dateNumAddDiagonal(et_date);
		// Focusing a field shows its helper container and losing focus hides it; the CVN2 field
		// below works the same way.
		et_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					aQuery.id(R.id.container_time).visible();
				else
					aQuery.id(R.id.container_time).gone();
			}
		});
		EditText et_cvn2 = aQuery.id(R.id.id_et_cvn2_bindcredit).getEditText();
		et_cvn2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
					aQuery.id(R.id.container_cvn2).visible();
				else
					aQuery.id(R.id.container_cvn2).gone();
			}
		});
		// This watcher only refreshes the next button state; the CVN2 text is left as typed.
		et_cvn2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				releaseLoadingDialog();
			}
		});
		aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindCreditPhotoActivity.this.finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
		});
		aQuery.id(R.id.common_text_title).text(R.string.card_bind);
		aQuery.id(R.id.id_btn_next_bingcredit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String creditNum = aQuery.id(R.id.id_et_creditnumber_bindcredit).getEditText().getText().toString().trim();
				String time = aQuery.id(R.id.id_et_time_bindcredit).getEditText().getText().toString().trim();
				String cvn = aQuery.id(R.id.id_et_cvn2_bindcredit).getEditText().getText().toString().trim();
				// The lengths apply to the formatted text: 19 is 16 digits plus the three spaces
				// the watcher inserts, and 5 is two characters, a slash and two more.
				if (creditNum.length() < 19) {
					Toast.makeText(BindCreditPhotoActivity.this, getString(R.string.credit_number_error), Toast.LENGTH_SHORT).show();
				} else if (time.length() < 5) {
					Toast.makeText(BindCreditPhotoActivity.this, getString(R.string.time_error), Toast.LENGTH_SHORT).show();
				} else if (cvn.length() < 3) {
					Toast.makeText(BindCreditPhotoActivity.this, getString(R.string.cvv2_error), Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(BindCreditPhotoActivity.this, BindCreditActivity.class);
					// The extras carry the text as displayed, with spaces and slash kept and no
					// trimming.
					intent.putExtra("pan", aQuery.id(R.id.id_et_creditnumber_bindcredit).getText().toString());
					intent.putExtra("expired_date", aQuery.id(R.id.id_et_time_bindcredit).getText().toString());
					intent.putExtra("cvv2", aQuery.id(R.id.id_et_cvn2_bindcredit).getText().toString());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, 0);
				}
			}
		});
	}
	/**
	 * Public with a View parameter so it can serve as a click handler; request code 100 must match
	 * the check in onActivityResult.
	 */
	public void onScan(View pressed) {
		Intent scanIntent = new Intent(this, CardIOActivity.class);

		// These card.io flags hide the logo, drop the manual-entry fallback and return the scan
		// without a confirmation screen.
		scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
		scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
		scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
		startActivityForResult(scanIntent, 100);
	}
	@Override
	protected void initData() {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new String();
		// A cancelled scan brings no EXTRA_SCAN_RESULT, so the field keeps its current text.
		if ((requestCode == 100) && (data != null)
				&& data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
			CreditCard scanResult = data
					.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
			if (scanResult != null) {
				// The formatted number already contains spaces; setting it fires the space
				// watcher, which strips them and inserts them again.
				String cardNumber = scanResult.getFormattedCardNumber();
				aQuery.id(R.id.id_et_creditnumber_bindcredit).text(cardNumber);
			}
		}
	}
	/**
	 * The watcher's state spans the three callbacks of one edit: beforeTextChanged counts the
	 * existing spaces, onTextChanged copies the new text into buffer and decides needFormat, and
	 * afterTextChanged rebuilds the text.
	 */
	public void bankCardNumAddSpace(EditText et) {
		et.addTextChangedListener(new TextWatcher() {
			int lastLength = 0;
			int currentLength = 0;
			boolean needFormat = false;
			int cursorPos = 0;
			private StringBuffer buffer = new StringBuffer();
			int spaceCount = 0;
			private char[] chars;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				spaceCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceCount++;
					}
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currentLength = s.length();
				buffer.append(s.toString());
				// If needFormat is already true it flips to false, so the re-entrant callbacks
				// fired by et.setText below skip formatting. Text of 3 chars or fewer, and edits
				// that keep the same length, stay as typed.
				if (currentLength != lastLength && currentLength > 3 && !needFormat) {
					needFormat = true;
				} else {
					needFormat = false;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (needFormat) {
					cursorPos = et.getSelectionEnd();
					// The text is rebuilt from digits only: every space is removed, then one is
					// inserted at indexes 4, 9, 14 and 19. For 16 digits the inserts at 4, 9 and
					// 14 give "1234 5678 9012 3456", which is 19 chars. Index 19 is reached only
					// with more digits.
					for (int i = 0; i < buffer.length(); ) {
						if ((buffer.charAt(i) == ' ')) {
							buffer.deleteCharAt(i);
							continue;
						}
						i++;
					}
					int blankCount = 0;
					for (int i = 0; i < buffer.length(); i++) {
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							buffer.insert(i, ' ');
							blankCount++;

						}

					}
					// Moves the cursor past newly added spaces. Typing a fifth digit at the end
					// leaves the cursor at 5 with spaceCount 0 and blankCount 1, so the cursor
					// goes to 6, after "1234 5".
					if (blankCount > spaceCount) {
						cursorPos = cursorPos + blankCount - spaceCount;
					}
					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);

					String content = buffer.toString();
					// The cursor is clamped because it was read before the text changed length.
					if (cursorPos > content.length()) {
						cursorPos = content.length();
					} else if (cursorPos < 0) {
						cursorPos = 0;
					}
					et.setText(content);
					Selection.setSelection(et.getText(), cursorPos);
					needFormat = false;
				}
				releaseLoadingDialog();
			}
		});
	}
	/**
	 * Uses the same three-callback scheme as bankCardNumAddSpace but with slashes, and formatting
	 * starts once the text has at least 2 chars.
	 */
	public void dateNumAddDiagonal(EditText et) {
		et.addTextChangedListener(new TextWatcher() {
			int lastLength = 0;
			int currentLength = 0;
			boolean needFormat = false;
			int cursorPos = 0;
			private StringBuffer buffer = new StringBuffer();
			int slashCount = 0;
			private char[] chars;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				slashCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == '/') {
						slashCount++;
					}
				}

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				currentLength = s.length();
				buffer.append(s.toString());
				if (currentLength != lastLength && currentLength > 1 && !needFormat) {
					needFormat = true;
				} else {
					needFormat = false;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (needFormat) {
					cursorPos = et.getSelectionEnd();
					for (int i = 0; i < buffer.length(); ) {
						if ((buffer.charAt(i) == '/')) {
							buffer.deleteCharAt(i);
							continue;
						}
						i++;

					}
					int slashCount1 = 0;
					for (int i = 0; i < buffer.length(); i++) {
						// Only index 1 triggers, so at most one slash is added, right after the
						// first two characters: "12" becomes "12/".
						if (i == 1) {
							buffer.insert(i + 1, '/');
							slashCount1++;
						}
					}

					if (slashCount1 > slashCount) {
						cursorPos = cursorPos + slashCount1 - slashCount;
					}
					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);

					String content = buffer.toString();
					if (cursorPos > content.length()) {
						cursorPos = content.length();
					} else if (cursorPos < 0) {
						cursorPos = 0;
					}
					Log.i("sss","location>>>>>>>>"+cursorPos+"length>>>>>>"+content.length());
					// Handles backspace over the slash. Deleting it from "12/" leaves "12", which
					// the steps above rebuild as "12/" with the cursor at 2. This branch then
					// removes the slash and the second character, leaving "1" with the cursor at
					// 1.
					if(cursorPos==2&&content.length()==3){
						buffer.deleteCharAt(2);
						buffer.deleteCharAt(1);
						content = buffer.toString();
						cursorPos=content.length();
					}
					et.setText(content);
					Selection.setSelection(et.getText(), cursorPos);

					needFormat = false;
				}
				releaseLoadingDialog();
			}


		});
	}
	/**
	 * Toggles the next button: it is enabled when the number, date and CVN2 fields are all
	 * non-empty and disabled otherwise.
	 */
	private void releaseLoadingDialog() {
		String creditNum = aQuery.id(R.id.id_et_creditnumber_bindcredit).getText().toString();
		String time = aQuery.id(R.id.id_et_time_bindcredit).getText().toString();
		String cvn = aQuery.id(R.id.id_et_cvn2_bindcredit).getText().toString();
		if (!TextUtils.isEmpty(creditNum) && !TextUtils.isEmpty(time) && !TextUtils.isEmpty(cvn)) {
			aQuery.id(R.id.id_btn_next_bingcredit).enabled(true);
		} else {
			aQuery.id(R.id.id_btn_next_bingcredit).enabled(false);
		}
	}
	/**
	 * EventBus calls this on the main thread for each FinishBindCardPhoto, sticky ones included,
	 * and it closes this screen.
	 */
	public void onEventMainThread(FinishBindCardPhoto event) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so that the bus stops holding this activity once it
		// is destroyed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
