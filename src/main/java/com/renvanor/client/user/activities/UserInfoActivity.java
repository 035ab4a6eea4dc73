/*
 * Shows and edits the signed-in user's profile: name, sex, email, birthday, avatar and real-name
 * status. The screen is filled from values cached in ShareFavors, and the user edits them through
 * dialogs, a date picker and camera or gallery pick-and-crop flows. Saving sends the edits through
 * RcxClientProtocol.editUserinfo, then fetches the full profile again, caches it back into
 * ShareFavors and closes the screen. The shared fields sex, birthday and avatarBase64 carry the
 * pending edits from the pickers to the save request.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.DeviceUtil;
import com.renvanor.client.network.utils.PhotoUtils;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.DGroupList;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.user.utils.time.TimeSelector;
import com.renvanor.client.user.view.activity.CertificationSuccessActivity;
import com.renvanor.client.user.view.activity.RealnameActivity;
import com.renvanor.client.user.widget.UserInfoDialog;
import com.renvanor.client.utils.SomeLimit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Request code checked in onActivityResult for a gallery result that is decoded from its
     * MediaStore file path rather than cropped.
     */
    public static final int PICTURE = 201;
    /** 头像相关 */
    private Bitmap avatarBitmap;
    /**
     * JPEG avatar as Base64 text, set by compressAvatar. It stays empty unless a new picture was
     * chosen, so the save request carries an empty avatar in that case.
     */
    private String avatarBase64 = "";

    private Bitmap photoBitmap;
    /**
     * The standard Base64 alphabet, indexed by 6-bit values in encode.
     */
    private static final char[] BASE64_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();
    private String email;
    private String username;
    private UserInfoDialog dialog;
    private TimeSelector timeSelector;
    /**
     * Sex code sent on save: "1" is shown as 男 and "2" as 女. It defaults to "1" when the cached
     * value is neither.
     */
    private String sex = "1";
    /**
     * Both flags are compile-time constants because showdialog uses them as switch case labels,
     * which Java only allows for constant values. Making them non-final would stop the switch from
     * compiling.
     */
    private final int initialFlag = 0;
    private final int initialMode = 1;
    /**
     * Birthday as yyyy-MM-dd. It seeds the date picker and is sent on save even if the user never
     * changed it.
     */
    private String birthday = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView binds every view by id from
        // user_act_userinfo.
        setContentView(R.layout.user_act_userinfo);
    }

    @Override
    protected void initView() {
        // AQuery's clicked(this, "onClick") calls the method by name, so onClick must stay public
        // and keep its single View parameter.
        aQuery.id(R.id.common_text_title).text(R.string.title_userinfo)
                .textColorId(R.color.text_black);
        aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_title_back)
                .clicked(this, "onClick");
        aQuery.id(R.id.tv_usericon).clicked(this, "onClick");
        aQuery.id(R.id.layout_image).clicked(this, "onClick");
        aQuery.id(R.id.layout_birthday).clicked(this, "onClick");
        aQuery.id(R.id.layout_realname).clicked(this, "onClick");
        aQuery.id(R.id.tv_sex).clicked(this, "onClick");
        aQuery.id(R.id.common_text_right).text("保存")
                .textColorId(R.color.text_dark_gray).clicked(this, "onClick");
        // Fills the fields from cached values before any listener can fire. initDialogListener
        // must also run before showdialog, or the dialogs would get null listeners.
        releaseLoadingDialog();
        initDialogListener();
    }

    @Override
    protected void initData() {
        // Loads the cached birthday so that a save without picking a date sends the stored value
        // back.
        birthday = ShareFavors.getInstance().getDecrypt("birthday");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume so the label updates after returning from the real-name flow.
        // The stored status must parse as an integer; only 0 and 1 change the label, and other
        // values leave it unchanged.
        switch (Integer.valueOf(ShareFavors.getInstance().get("CERT_STATUS"))) {
            case 0:
                aQuery.id(R.id.tv_real_name_status)
                        .text("未认证").textColorId(R.color.text_gray);
                break;
            case 1:
                aQuery.id(R.id.tv_real_name_status).text("已认证")
                        .textColorId(R.color.text_green);
                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_right:
                // The name is trimmed, so a name made only of spaces counts as empty and is
                // rejected. The email is not trimmed.
                username = aQuery.id(R.id.ed_username).getText().toString()
                        .trim();
                email = aQuery.id(R.id.ed_mail).getText().toString();
                if (username.length() < 1) {
                    Toast.makeText(UserInfoActivity.this,
                            getString(R.string.name_length_short),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // An empty email is allowed and sent as "". A non-empty email must pass
                // SomeLimit.isEmail, or the save stops with a toast.
                if (SomeLimit.isNull(email)) {
                    email = "";
                } else if (!SomeLimit.isEmail(email)) {
                    Toast.makeText(UserInfoActivity.this,
                            getString(R.string.email_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                commitChange(username, sex, email, avatarBase64, birthday);
                break;
            case R.id.common_btn_exit:// 返回
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
                break;
            case R.id.layout_image:
            case R.id.tv_usericon:
                showdialog(initialFlag);
                break;

            case R.id.tv_sex:
                showdialog(initialMode);
                break;
            case R.id.layout_birthday:
                // The picker is limited from 1900-01-01 to today, for example 2000-01-01 to the
                // current date. The handler updates both the birthday field and its label, so the
                // choice is saved on the next commit.
                String now = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date(System.currentTimeMillis()));
                timeSelector = new TimeSelector(UserInfoActivity.this,
                        new TimeSelector.ResultHandler() {
                            public void handle(String time) {
                                birthday = time;
                                aQuery.id(R.id.tv_birthday).text(time)
                                        .textColor(getResources().getColor(R.color.black));
                            }

                        }, "1900-01-01", now, birthday);
                timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH,
                        TimeSelector.SCROLLTYPE.DAY);
                timeSelector.show();
                break;
            case R.id.layout_realname:
                // Status 0 opens the verification form and status 1 opens the success screen. Any
                // other value does nothing.
                switch (Integer.valueOf(ShareFavors.getInstance().get("CERT_STATUS"))) {
                    case 0:
                        startActivity(new Intent(UserInfoActivity.this,RealnameActivity.class));
                        overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
                        break;

                    case 1:
                        startActivity(new Intent(UserInfoActivity.this,
                                CertificationSuccessActivity.class));
                        overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
                        break;

                }
                break;
        }
    }

    /**
     * Second step of saving, called only from commitChange's success callback. The loading dialog
     * shown there is dismissed here on every outcome.
     */
    public void getUserInfo(){
        RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                UserInfoDto result = (UserInfoDto) obj;
                saveUserInfo(result);
            }

            @Override
            public void taskExcept(String info, int code) {
                // A task failure shows the server's message. A network failure only dismisses the
                // dialog, with no toast.
                loadingDialogDismiss();
                Toast.makeText(UserInfoActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String info, int code) {
                loadingDialogDismiss();
            }

            @Override
            public void netStatus(boolean isSuccess, boolean isOverTime) {

            }
            // Copies the returned profile into ShareFavors, writing personal fields such as
            // birthday, real_name, sex and email with putEncrypt so that releaseLoadingDialog and
            // initData read them back with getDecrypt. Only the first group in the company's group
            // list is stored as the payment group, and only when the list is non-empty. Afterwards
            // the screen closes and a success toast is shown.
            public void saveUserInfo(UserInfoDto result) {
                loadingDialogDismiss();
                ShareFavors sf = ShareFavors.getInstance();
                Dlogin info = result.getPassenger_info();
                sf.put("order_count", info.getOrder_count());
                sf.putEncrypt("amount", info.getAmount());
                sf.put("is_bind_no", info.getCredit_card_no());
                sf.put("pay_method", info.getPay_method());
                if (info.getCompany() != null) {
                    if (info.getCompany().getGroup_list() != null
                            && info.getCompany().getGroup_list().size() != 0) {
                        sf.put("pay_group_id", ((DGroupList) info.getCompany().getGroup_list().get(0))
                                .getId());
                        sf.put("pay_groupe_name", ((DGroupList) info.getCompany()
                                .getGroup_list().get(0)).getName());
                    }
                }
                sf.put("ONE_KEY_FAST_ORDER", info.getFast_order());
                sf.putEncrypt("birthday", info.getBirthday());
                sf.putEncrypt("real_name", info.getReal_name());
                sf.putEncrypt("amount", info.getAmount());
                sf.putEncrypt("sex", info.getSex());
                sf.putEncrypt("email", info.getEmail());
                sf.put("avatar", info.getAvatar());
                sf.put("count_bonus", info.getCount_bonus());
                sf.put("area", info.getArea());
                sf.saveObjBySharedPreferences(info.getCompany(), "compony");
                // Finishing here means a successful save always leaves this screen. Nothing on
                // this screen is refreshed from the new data.
                UserInfoActivity.this.finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
                Toast.makeText(
                        UserInfoActivity.this,
                        UserInfoActivity.this.getResources().getText(
                                R.string.commit_success), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 用本地保存的用户信息填充界面
     */
    private void releaseLoadingDialog() {
        // A "111" change_message flag is cleared on entry. It does not affect how the fields below
        // are filled.
        if ("111".equals(ShareFavors.getInstance().get("change_message"))) {
            ShareFavors.getInstance().put("change_message", "");

        }
            String avatar = ShareFavors.getInstance().get("avatar");
            aQuery.getCachedImage(avatar);
            // A stored avatar URL is loaded through AQuery. Otherwise the bundled default avatar
            // is shown.
            if (!SomeLimit.isNull(avatar)) {
                aQuery.id(R.id.iv_usericon).image(avatar);
            } else {
                aQuery.id(R.id.iv_usericon)
                        .image(R.mipmap.user_avatar);
            }
        if (!"".equals(ShareFavors.getInstance()
                .getDecrypt("real_name"))) {
            aQuery.id(R.id.ed_username).text(
                    ShareFavors.getInstance().getDecrypt("real_name"));
        }
        // Only the codes "1" and "2" set the label. Any other cached value keeps the field default
        // of "1" with the layout's label.
        if ("1".equals(ShareFavors.getInstance().getDecrypt("sex"))) {
            aQuery.id(R.id.tv_sex).text("男");
            sex = "1";
        } else if ("2".equals(ShareFavors.getInstance().getDecrypt("sex"))) {
            aQuery.id(R.id.tv_sex).text("女");
            sex = "2";
        }
        aQuery.id(R.id.tv_phone).text(
                ShareFavors.getInstance().getDecrypt("phone"));
        // With no cached email the input row is hidden, so ed_mail stays empty and a save sends
        // "".
        if (TextUtil.isEmpty(ShareFavors.getInstance()
                .getDecrypt("email"))) {
            aQuery.id(R.id.mail_wrapper).visibility(View.GONE);

        } else {
            aQuery.id(R.id.ed_mail).text(
                    ShareFavors.getInstance().getDecrypt("email"));
        }
        // An empty birthday shows a grey placeholder. Otherwise the stored date is shown in black.
        if ("".equals(ShareFavors.getInstance().getDecrypt("birthday"))) {
            aQuery.id(R.id.tv_birthday).text("请选择生日")
                    .textColor(
                            UserInfoActivity.this.getResources().getColor(
                                    R.color.white_b0));
        } else {
            aQuery.id(R.id.tv_birthday)
                    .text(ShareFavors.getInstance().getDecrypt(
                            "birthday"))
                    .textColorId(R.color.text_black);

        }
    }

    /**
     * Flag initialFlag opens the photo-source dialog (camera or gallery) and initialMode opens the
     * sex dialog. Both reuse the same dialog field, which the listeners dismiss.
     */
    public void showdialog(int flag) {
        switch (flag) {
            case initialFlag:
                dialog = new UserInfoDialog(UserInfoActivity.this, "拍摄照片",
                        "从图库中选取", cameraListener, galleryListener);
                BangcleViewHelper.show(dialog);
                break;
            case initialMode:
                dialog = new UserInfoDialog(UserInfoActivity.this, "男", "女",
                        maleListener, femaleListener);
                BangcleViewHelper.show(dialog);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes form a chain: 0 (gallery pick) and 1 (camera shot) both go into the crop
        // activity, which returns as 2. Code 1 reads the file faceImage.jpg that cameraListener
        // asked the camera to write. Without external storage it shows no_dcim instead.
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case 0:
                    startPhotoZoom(data.getData());
                    break;
                case 1:
                    if (DeviceUtil.hasSdcard()) {
                        startPhotoZoom(Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "faceImage.jpg")));
                    } else {
                        Toast.makeText(UserInfoActivity.this,
                                getString(R.string.no_dcim),
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
            }

        // Separate PICTURE path: the image's file path is looked up through the MediaStore DATA
        // column, then the image is downscaled to 80x80, encoded into avatarBase64 and shown.
        if (requestCode == PICTURE && resultCode == RESULT_OK && data != null) {
            Uri photoUri = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = UserInfoActivity.this.getContentResolver().query(photoUri,
                    filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                cursor.close();
                photoBitmap = PhotoUtils.getSmallBitmap(imagePath);
                Bitmap smallAvatar = PhotoUtils
                        .zoomImage(photoBitmap, 80, 80);
                compressAvatar(smallAvatar);
                aQuery.id(R.id.iv_usericon).image(smallAvatar);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks a crop activity for a square 1:1 crop of 320x320. return-data makes the cropped bitmap
     * come back in the result extras under "data", which handleCropResult reads for request code
     * 2.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    private void handleCropResult(Intent data) {
        // 拿到剪切数据
        Bundle bundle = data.getExtras();
        // A crop result without extras leaves the current avatar and avatarBase64 unchanged.
        if (bundle == null) {
            return;
        }

        avatarBitmap = (Bitmap) bundle.getParcelable("data");

        // compressAvatar both stores the Base64 upload in avatarBase64 and returns the 80x80
        // preview shown next.
        avatarBitmap = compressAvatar(avatarBitmap);
        aQuery.id(R.id.iv_usericon).image(avatarBitmap);
    }

    /**
     * Encodes at JPEG quality 100. While the result is over 500 KB (integer division, so up to 500
     * KB plus 1023 bytes passes), it re-encodes at quality 100, then 90, 80 and so on. The final
     * bytes become avatarBase64. The returned bitmap is an 80x80 centre thumbnail decoded from
     * those bytes. OPTIONS_RECYCLE_INPUT recycles the full decoded bitmap, not the caller's
     * bitmap.
     */
    private Bitmap compressAvatar(Bitmap bm){
        /** 图片大小控制在500k以下 */
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int options = 100;
        while (stream.toByteArray().length / 1024 > 500) {
            stream.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options, stream);
            options -= 10;
        }
        byte[] byteArray = stream.toByteArray();
        avatarBase64 = encode(byteArray);
        return ThumbnailUtils.extractThumbnail(BitmapFactory
                        .decodeStream(new ByteArrayInputStream(byteArray), null, null),
                80, 80,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Encodes as Base64, 3 input bytes to 4 characters, and adds a space after every 15 groups
     * (every 60 characters). For example, the bytes of "Man" give "TWFu". Empty input skips every
     * branch and returns "". The capacity iLen*3/2 only pre-sizes the buffer.
     */
    public String encode(byte[] input) {
        int iLen = input.length;
        int outputSize = iLen * 3 / 2; // 输出长度
        StringBuffer sb = new StringBuffer(outputSize);
        int ip = 0;
        int end = iLen - 3;
        int n = 0;
        while (ip <= end) {
            // The three bytes are masked to 0-255 and packed into 24 bits. Each 6-bit slice, from
            // the high end down, picks one character.
            int d = (((input[ip++] & 0x0ff) << 16)
                    | ((input[ip++] & 0x0ff) << 8) | ((input[ip++] & 0x0ff)));
            sb.append(BASE64_CHARS[(d >> 18) & 63]);
            sb.append(BASE64_CHARS[(d >> 12) & 63]);
            sb.append(BASE64_CHARS[(d >> 6) & 63]);
            sb.append(BASE64_CHARS[d & 63]);
            if (n >= 14) {
                n = 0;
                sb.append(" ");
            } else {
                n++;
            }
        }

        // 余下2个元素
        if (ip == iLen - 2) {
            int d = ((input[ip++] & 0x0ff) << 16) | ((input[ip]) & 0x0ff) << 8;
            sb.append(BASE64_CHARS[(d >> 18) & 63]);
            sb.append(BASE64_CHARS[(d >> 12) & 63]);
            sb.append(BASE64_CHARS[(d >> 6) & 63]);
            sb.append("=");
        } else {
            // 余下1个元素
            if (ip == iLen - 1) {
                int d = (input[ip++] & 0x0ff) << 16;
                sb.append(BASE64_CHARS[(d >> 18) & 63]);
                sb.append(BASE64_CHARS[(d >> 12) & 63]);
                sb.append("==");
            }
        }
        return sb.toString();
    }

    public void commitChange(String username, String sex, String email,
                             String avanar, String birthday) {
        loadingDialogShow(false);

        // On success, getUserInfo runs next and dismisses the loading dialog after caching the
        // refreshed profile. Each failure path dismisses it here and shows a toast.
        RcxClientProtocol.editUserinfo(aQuery, Object.class, email, username, sex, avanar, birthday, new HttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                getUserInfo();
            }

            @Override
            public void taskExcept(String info, int code) {
                loadingDialogDismiss();
                Toast.makeText(UserInfoActivity.this, info, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String info, int code) {
                loadingDialogDismiss();
                Toast.makeText(UserInfoActivity.this,
                        getResources().getString(R.string.net_error_click_again),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean isSuccess, boolean isOverTime) {

            }
        });
    }

    /**
     * These listeners are null until initDialogListener runs. showdialog hands them to
     * UserInfoDialog as the two button actions.
     */
    View.OnClickListener cameraListener;
    View.OnClickListener galleryListener;
    View.OnClickListener maleListener;
    View.OnClickListener femaleListener;

    public void initDialogListener() {
        cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent imgIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // With external storage, the camera writes its full image to faceImage.jpg, which
                // result code 1 then crops. Without it, no output file is requested.
                if (DeviceUtil.hasSdcard()) {
                    imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                            .fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "faceImage.jpg")));
                }
                startActivityForResult(imgIntent, 1);
            }
        };
        galleryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery result returns as request code 0 and is passed to the crop step.
                startActivityForResult(photoPickerIntent, 0);

            }
        };
        maleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only updates the pending sex code and label. Nothing is sent until the user
                // saves.
                sex = "1";
                aQuery.id(R.id.tv_sex).text("男");
            }
        };
        femaleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sex = "2";
                aQuery.id(R.id.tv_sex).text("女");
            }
        };
    }
}
