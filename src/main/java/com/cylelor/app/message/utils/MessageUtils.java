/*
 * Static helpers for Category data in the message list: picking the client account id, finding a
 * category by type or id, copying message details onto matching categories, summing unread counts
 * and joining category ids. None of them keep state. When given a null list, the list methods
 * return null, zero or an empty string, or do nothing.
 */
package com.cylelor.app.message.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.financial.AccountManager;
import com.cylelor.app.financial.account.UserInfo2;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.Message;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * message组件各种工具方法
 * @Description: 各种工具方法
 */
public class MessageUtils {

    /**
     * Returns an empty string when the runtime config still needs user info completed, or when
     * nobody is logged in and the trade login history is empty. Otherwise it returns the logged-in
     * financial account, or failing that the account of the first history entry.
     */
    public static String getClientId() {
        String clientId = "";
        if (!WinnerApplication.getInstance().getRuntimeConfig()
                .isNeedPerfectUserInfo()) {
            if (AccountManager.getInstance().checkLoginFinancial()) {
                clientId = AccountManager.getInstance().getCurrentUser().getAccount();
            } else {
                ArrayList<UserInfo2> users = AccountManager.getInstance()
                        .getLoginHistoryTrade();
                if (users != null && users.size() >= 1)
                    clientId = users.get(0).getAccount();
            }
        }
        return clientId;
    }

    
    /** 
     * 功能：获取category
     * @param categories 历史数据
     * @param type type
     * @param categoryId categoryId
     * @return category
     */ 
    public static Category getCategory(List<Category> categories, String type,
            String categoryId) {
        if (categories != null) {
            int length = categories.size();
            for (int i = 0; i < length; ++i) {
                Category category = categories.get(i);
                // The first match wins, on either type or id: with categories [A(type x, id 1),
                // B(type y, id 2)], asking for type y and id 1 returns A, because A is checked
                // first.
                if ((type != null && type.equals(category.getType()))
                        || (categoryId != null && categoryId.equals(category
                                .getCategoryId()))) {
                    return category;
                }
            }
        }
        return null;
    }

    
    /** 
     * 功能：合并category和messages
     * @param ctx context
     * @param categories category
     * @param messages message
     */ 
    public static void merge(Context ctx, List<Category> categories,
            List<Message> messages) {
        // A category takes a message's id, description and time when its non-empty id equals the
        // message's id and the message has a non-empty msgId. Later messages overwrite earlier
        // ones, so the last matching message in the list wins.
        if (categories != null && messages != null) {
            int msgCount = messages.size();
            for (int i = 0; i < msgCount; ++i) {
                Message msg = messages.get(i);
                int categoryCount = categories.size();
                for (int j = 0; j < categoryCount; ++j) {
                    Category category = categories.get(j);
                    if (category != null
                            && msg != null
                            && !TextUtils.isEmpty(category.getCategoryId())
                            && category.getCategoryId().equals(
                                    msg.getCategoryId())
                            && !TextUtils.isEmpty(msg.getMsgId())) {
                        category.setLastMsgId(msg.getMsgId());
                        category.setLastMsgTitle(msg.getDescription(ctx));
                        category.setLastMsgTime(msg.getCreateTime());
                    }
                }
            }
        }
    }


    
    /** 
     * 功能：获取未读消息总数
     * @param categories categories
     * @return 未读消息总数
     */ 
    public static int getTotalUnreadCount(List<Category> categories) {
        int totalUnreadCount = 0;
        if (categories != null && !categories.isEmpty()) {
            for (Category cate : categories) {
                totalUnreadCount += cate.getUnreadCount();
            }
        }
        return totalUnreadCount;
    }

    public static String getCategoryIds(ArrayList<Category> categoryArr) {
        StringBuilder categoryIds = new StringBuilder();
        if (categoryArr == null) {
            categoryArr = new ArrayList<Category>();
        }
        for (Category category : categoryArr) {
            // Categories of type kfnew are left out of the joined ids.
            if (!"kfnew".equals(category.getType())) {
                categoryIds.append(category.getCategoryId()).append(",");
            }
        }
        String result = categoryIds.toString();
        if (!TextUtils.isEmpty(result)) {
            // Removes the trailing comma: ids 3 and 7 build "3,7," and return "3,7"; if nothing
            // was appended, the result stays empty.
            result = result.substring(0,result.length() - 1);
        }
        return result;
    }
}
