/*
 * Shows the signed-in user's inbox as a pull-to-refresh list that pages ten messages at a time,
 * with swipe-to-delete and tap-to-open. loadMessages is the single fetch path: initData, pull
 * refresh, load more, the error text's link and the post-delete reload all call it with offset
 * pageIndex * 10, and its callback merges each page into the shared messages list that the adapter
 * draws. pageIndex, unreadCount and hasMore are shared by all callbacks; pageIndex is advanced
 * before a load and stepped back when a later page fails or comes back empty. Each change to
 * unreadCount is pushed to the launcher badge.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.common.event.MainRedPoint;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.adapter.MessageAdapter;
import com.renvanor.client.user.beans.MessageDto;
import com.renvanor.client.user.beans.MessageListDto;
import com.renvanor.client.user.widget.listview.SwipeMenu;
import com.renvanor.client.user.widget.listview.SwipeMenuCreator;
import com.renvanor.client.user.widget.listview.SwipeMenuItem;
import com.renvanor.client.user.widget.messagenumber.BadgeUtil;
import com.renvanor.client.user.widget.pulltorefreshswipemenulistview.IXListViewListener;
import com.renvanor.client.user.widget.pulltorefreshswipemenulistview.OnMenuItemClickListener;
import com.renvanor.client.user.widget.pulltorefreshswipemenulistview.PullToRefreshSwipeMenuListView;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 站内信
 */
public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, IXListViewListener {
    private PullToRefreshSwipeMenuListView listView;//消息列表
    private MessageAdapter adapter;//消息列表适配器
    /**
     * Backing list shared with the adapter; callbacks change it in place and then notify the
     * adapter, so it must not be reassigned.
     */
    private ArrayList<MessageDto> messages = new ArrayList<>();//消息列表
    /**
     * Zero-based page number; every request offset is pageIndex * 10, so page 2 asks for offset
     * 20.
     */
    private int pageIndex = 0;//页数
    /**
     * Set from the server on each page load, then lowered locally when an unread message is read
     * or deleted.
     */
    private int unreadCount = 0;//未读消息
    /**
     * Set from the loaded size only on loads with tag 0, and from the remaining size after a
     * delete.
     */
    private boolean hasMore = false;//是否还有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created in initData, so this relies on initData having run before the
        // first resume.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.common_text_title).text(R.string.message);
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_user_message);
        // Hidden until a non-empty page arrives; handleMessageList shows it.
        listView.setVisibility(View.GONE);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // setBackground(Drawable) exists only from API 16, so older devices keep the layout's
        // image.
        if (Build.VERSION.SDK_INT >= 16) {
            aQuery.id(R.id.image_common_empty).getImageView().setBackground(getResources().getDrawable(R.mipmap.no_message));
        }
        aQuery.id(R.id.tv_empty_content).text(R.string.now_no_message);
        String str = getString(R.string.net_error_click_again);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        // The clickable part of the network-error text restarts from the first page with the
        // loading dialog (tag 0).
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.green_c682));
                ds.bgColor = getResources().getColor(R.color.white);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                pageIndex = 0;
                loadMessages(pageIndex * 10, 0);
            }
        };
        // Only characters 6 to 9 of the localized string are clickable (end index 10 is
        // exclusive), so the span depends on that text's wording and length.
        stringBuilder.setSpan(clickableSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aQuery.id(R.id.tv_error_content).getTextView().setText(stringBuilder);
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        aQuery.id(R.id.tv_error_content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
        // Every row gets exactly one delete item, 63 dp wide, so menu index 0 is always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF,
                        0x62, 0x43)));
                deleteItem.setWidth(dpToPx(63));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleSize(19);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://删除
                        // Sends the message id, not its batch id, along with the row index so the
                        // success callback can remove that row.
                        deleteMessage(messages.get(position).getId() + "", position);
                        break;
                }
            }
        });
    }

    /**
     * Deletes one message on the server, then removes the row at position; position must still
     * point at the same message when the reply arrives, since the list is not searched again.
     */
    private void deleteMessage(String batchId, final int position) {
        loadingDialogShow(false);
        RcxClientProtocol.deleteUserMessage(aQuery, Object.class, batchId, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                loadingDialogDismiss();
                // Deleting an unread message lowers the unread count and badge, just as reading it
                // would.
                if (messages.get(position).getRead_status().equals("0")) {
                    unreadCount -= 1;
                    // The badge is skipped on one manufacturer's devices; the same check guards
                    // every badge update in this screen.
                    if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        BadgeUtil.setBadgeCount(getApplicationContext(), unreadCount);
                    }
                    messages.get(position).setRead_status("1");
                }
                if (messages != null && messages.size() > 0) {
                    messages.remove(position);
                    // Example: with 10 rows loaded, deleting one leaves 9, so hasMore becomes true
                    // and the first page is refetched quietly (tag 1, no dialog) to refill; with
                    // 15 rows, 14 remain and nothing is reloaded.
                    hasMore = messages.size() < 10;
                    if (hasMore) {
                        pageIndex = 0;
                        loadMessages(pageIndex * 10, 1);
                    }
                }
                // Shows the empty panel once the last row is gone.
                if (messages == null || messages.size() == 0) {
                    listView.setVisibility(View.GONE);
                    aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void taskExcept(String s, int i) {
                loadingDialogDismiss();
                CommonUtil.toast(1, s);
            }

            @Override
            public void netExcept(String s, int i) {
                loadingDialogDismiss();
                CommonUtil.toast(1, R.string.except_notice);
            }

            @Override
            public void netStatus(boolean b, boolean b1) {

            }
        });
    }

    @Override
    protected void initData() {
        // The fetch starts before the adapter is created; its callback uses adapter, so it relies
        // on the reply arriving after these lines run.
        loadMessages(pageIndex * 10, 0);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Fetches ten messages starting at offset. Tag 0 shows a blocking loading dialog and lets the
     * result set hasMore; tag 1 is used for quiet refresh, load-more and post-delete reloads. When
     * the user is not logged in, the screen closes instead.
     */
    private void loadMessages(final int offset, final int tag) {
        if (SomeLimit.isLogin()) {
            if (tag == 0) {
                loadingDialogShow(false);
            }
            // The page size is sent as the string "10", matching the factor of 10 used in every
            // offset.
            RcxClientProtocol.getUserMessageList(aQuery, MessageListDto.class, "10", offset + "", new HttpCallBack<MessageListDto>() {
                @Override
                public void onSuccess(MessageListDto messageListDto) {
                    // A response for a page other than the current one is outdated and ignored.
                    if (offset != pageIndex * 10) {
                        loadingDialogDismiss();
                        return;
                    }
                    handleMessageList(messageListDto);
                }

                // Applies a current page: it updates the unread count, badge and red-point event,
                // then merges the rows, or shows the empty panel on an empty first page, or steps
                // pageIndex back on an empty later page.
                public void handleMessageList(MessageListDto dto) {
                    loadingDialogDismiss();
                    ShareFavors.getInstance().get("phone");
                    List<MessageDto> lists = dto.getList();
                    unreadCount = dto.getNot_read();
                    if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        BadgeUtil.setBadgeCount(getApplicationContext(), unreadCount);
                    }
                    // MainRedPoint(false) is posted on every applied page, whatever unreadCount
                    // is.
                    EventBus.getDefault().post(new MainRedPoint(false));
                    if (lists != null && lists.size() > 0) {
                        aQuery.id(R.id.lv_user_message).visibility(View.VISIBLE);
                        aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                        aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                        // Stores the response's last notice time under the key read back from the
                        // stored phone value.
                        ShareFavors.getInstance().put(ShareFavors.getInstance().getDecrypt("phone"), dto.getLast_notice_time());
                        // Page 0 replaces the list, as a refresh does; later pages append.
                        if (pageIndex == 0) {
                            messages.clear();
                        }
                        messages.addAll(dto.getList());
                        adapter.notifyDataSetChanged();
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        // Example: a first load of 7 rows sets hasMore false and 10 rows sets it
                        // true; tag 1 loads leave hasMore as it was.
                        if (tag == 0 && messages.size() < 10) {
                            hasMore = false;
                        } else if (tag == 0 && messages.size() >= 10) {
                            hasMore = true;
                        }
                    } else if (pageIndex == 0) {
                        listView.setVisibility(View.GONE);
                        aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                    } else {
                        // An empty later page means the end was reached; stepping back makes the
                        // next load-more ask for this same page again.
                        pageIndex -= 1;
                        Toast.makeText(MessageListActivity.this, R.string.load_done, Toast.LENGTH_SHORT).show();
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                }

                @Override
                public void taskExcept(String s, int i) {
                    loadingDialogDismiss();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // On the first page the list is wiped and replaced by the error panel; on a
                    // later page the rows stay and only pageIndex may roll back.
                    if (pageIndex == 0) {
                        CommonUtil.toast(1, s);
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        aQuery.id(R.id.lv_user_message).visibility(View.GONE);
                        aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                        aQuery.id(R.id.ll_empty).visibility(View.GONE);
                    } else {
                        // Rolls back only if no newer page request has moved pageIndex since this
                        // one was sent.
                        if (offset == pageIndex * 10) {
                            pageIndex -= 1;
                        }
                        CommonUtil.toast(1, R.string.except_data);
                    }
                }

                @Override
                public void netExcept(String s, int i) {
                    loadingDialogDismiss();
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // Same guarded rollback, with pageIndex > 0 keeping it from going below zero;
                    // the error panel is shown whichever page failed.
                    if (pageIndex > 0 && offset == pageIndex * 10) {
                        pageIndex -= 1;
                    }
                    aQuery.id(R.id.lv_user_message).visibility(View.GONE);
                    aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                    aQuery.id(R.id.ll_empty).visibility(View.GONE);
                    CommonUtil.toast(1, R.string.except_notice);
                }

                @Override
                public void netStatus(boolean b, boolean b1) {
                    loadingDialogDismiss();
                }
            });
        } else {
            Toast.makeText(this, "请重新登录", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down restarts at page 0, and handleMessageList then replaces the list.
        pageIndex = 0;
        loadMessages(pageIndex * 10, 1);
    }

    @Override
    public void onLoadMore() {
        // pageIndex advances before the request; a failure or an empty page steps it back.
        pageIndex += 1;
        loadMessages(pageIndex * 10, 1);
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result; for example, 63 dp
     * at density 2.0 gives 126 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Marks one message read on the server. Only on success does it lower unreadCount and flag the
     * row; failures are silent and leave the row unread, so a later tap tries again.
     */
    private void markMessageRead(String batchId, final int position) {
        RcxClientProtocol.markHasReadMessage(aQuery, Object.class, batchId, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                unreadCount -= 1;
                if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    BadgeUtil.setBadgeCount(getApplicationContext(), unreadCount);
                }
                messages.get(position).setRead_status("1");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void taskExcept(String s, int i) {

            }

            @Override
            public void netExcept(String s, int i) {

            }

            @Override
            public void netStatus(boolean b, boolean b1) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one higher than message indexes, so position 1 opens messages[0].
        if (messages.get(position - 1).getRead_status().equals("0")) {
            // The batch id is sent here, whereas delete sends the id.
            markMessageRead(messages.get(position - 1).getBatch_id().toString(), position - 1);
        }
        Intent intent = new Intent(this, MoWebActivity.class);
        // Opens the message's link in the in-app web screen with webTag 1.
        intent.putExtra("webTag", 1);
        intent.putExtra("url", messages.get(position - 1).getLink());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
