/*
 * Watches the SMS provider and, on each change, reads the newest inbox message. If it came from
 * one of a fixed set of sender numbers or number prefixes, it takes the first run of codeLength
 * digits from the body and posts it to the handler as message 1.
 */
package com.renvanor.client.user.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类用以处理短信接收
 *
 */
public class SmsContentObserver extends ContentObserver{
    private Context context;
    private Handler handler;
    /**
     * Holds the most recently extracted code; each match overwrites it and also sends it with the
     * message.
     */
    private String verificationCode; // 验证码
    private int codeLength; // 短信验证码长度

    /**
     * The handler is passed to super so that onChange runs on that handler's thread, and the same
     * handler receives the extracted code.
     */
    public SmsContentObserver(Handler handler,Context context,int codeLength) {
        super(handler);
        this.context=context;
        this.handler=handler;
        this.codeLength=codeLength;
    }
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if(uri.toString().equals("content://sms/raw")){
            return;
        }
        Uri inboxUri = Uri.parse("content://sms/inbox");
        Cursor c = context.getContentResolver()
                .query(inboxUri, null, null, null, "date desc");
        if (c != null) {
            if (c.moveToFirst()) {
                String address = c
                        .getString(c.getColumnIndex("address"));
                String body = c.getString(c.getColumnIndex("body"));
                // Only messages whose sender equals one of these addresses or starts with one of
                // the prefixes are parsed; all others are ignored.
                if (address.equals("1065502006181711")|| address.equals("106907066767")
                        ||address.equals("106571253946160")||address.equals("10690738013390")
                        ||address.equals("106903290138711")||address.equals("10690457120280")
                        ||address.equals("10690333530019")
                        ||address.equals("10690883610178711")
                        ||address.equals("106571253953390")
                        ||address.equals("106903290138710")
                        ||address.equals("106903760178711")
                        ||address.equals("106903290138710")
                        ||address.equals("10690333530019")
                        ||address.equals("1069064910019")
                        ||address.equals("106907236767")
                        ||address.equals("106901566767")
                        ||address.equals("10659021040086767")
                        ||address.equals("106550290106767")
                        ||address.equals("1065905910566767")
                        ||address.equals("106907236767")
                        ||address.equals("106550590250106767")
                        ||address.startsWith("10690240")
                        ||address.startsWith("10690835")
                        ||address.startsWith("10690203401")
                        ||address.startsWith("106906392401")
                        ) { // 防止短信其他人的短信送达
                    // With codeLength 6 the pattern is (\d{6}). In the body "code 12345678", find
                    // matches "123456", the first six digits of the longer run. A body with no
                    // six-digit run sends nothing.
                    Pattern pattern = Pattern.compile("(\\d{"+codeLength+"})");
                    Matcher matcher = pattern.matcher(body);
                    if (matcher.find()){
                        verificationCode = matcher.group(0);
                        handler.obtainMessage(1,verificationCode).sendToTarget();
                    }
                }
            }
            // The cursor is closed whether or not a row or a match was found.
            c.close();
        }
    }
}
