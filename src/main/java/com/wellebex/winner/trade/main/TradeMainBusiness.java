package com.wellebex.winner.trade.main;

import android.app.Activity;

import com.wellebex.winner.views.tab.TabPage;
import com.wellebex.winner.views.tab.TabViewPagerController;

import java.util.List;

/**
 * 交易主页面业务接口
 */
public interface TradeMainBusiness
{
    /**
     * 获取标题
     * @return 顶部标题
     */
    public String getTitle();

    /**
     * 获取主页面各个标签对应的名称
     * @return 标签名称集合
     */
    public List<String> getTabNames();

    /**
     * 获取主页面各标签对应的实际内容页面页面
     * @param activity 交易主
     * @param mViewPagerController 标签指示器
     * @return 各标签实际显示页面
     */
    public List<TabPage> getTabPages(Activity activity,TabViewPagerController mViewPagerController);

    /**
     * 获取特定ActivityId对应的Tab选中索引
     * @param activityId actionId
     */
    public int getTabIndexByActivityId(String activityId);
}
