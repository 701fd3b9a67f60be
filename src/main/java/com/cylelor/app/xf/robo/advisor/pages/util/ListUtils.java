/*
 * List helpers: building a list with an item in front, copying chosen answer ids onto questions by
 * id, switching which of two or three layouts is visible, and sorting income trend rows by date.
 */
package com.cylelor.app.xf.robo.advisor.pages.util;

import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.model.Question;
import com.cylelor.app.xf.robo.advisor.models.entities.response.MyIncomTrend;

import java.util.LinkedList;
import java.util.List;

public class ListUtils {

    /**
     * 列表头部添加元素
     */
    public static <T> List<T> prependItem(List<T> list, T item) {
        // Returns a new LinkedList, so the input list is left unchanged; the copy holds the same
        // element references.
        LinkedList<T> newList = new LinkedList<>();
        newList.addAll(list);
        newList.addFirst(item);
        return newList;
    }

    /**
     * 将data中的答案合并到qutionList中
     */
    public static List<Question> mergeAnswerOptions(List<Question> qutionList, List<Question> data) {
        // Changes the objects in qutionList in place and returns that same list; if data holds
        // several questions with one id, the answer from the last of them wins.
        for (int r = 0; r < qutionList.size(); r++) {
            int tempQuestionId = qutionList.get(r).getId();
            for (int y = 0; y < data.size(); y++) {
                if (tempQuestionId == data.get(y).getId()) {
                    qutionList.get(r).setAnswerOptionId(data.get(y).getAnswerOptionId());
                }
            }
        }
        return qutionList;
    }

    /**
     * Shows the first layout and hides the second.
     */
    public static void showFirstHideSecond(LinearLayout llFirst, LinearLayout llSecond) {
        llFirst.setVisibility(View.VISIBLE);
        llSecond.setVisibility(View.GONE);
    }

    /**
     * 隐藏第一个布局，展现第二个布局
     */
    public static void hideFirstShowSecond(LinearLayout llFirst, LinearLayout llSecond) {
        llFirst.setVisibility(View.GONE);
        llSecond.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏第一、二个布局，展现第三个布局
     */
    public static void switchThreeLayouts(LinearLayout llFirst, LinearLayout llSecond, LinearLayout llThird) {
        llFirst.setVisibility(View.GONE);
        llThird.setVisibility(View.VISIBLE);
        llSecond.setVisibility(View.GONE);
    }


    /**
     * 收益走势列表排序，从早到晚
     */
    public static void sortByDate(List<MyIncomTrend> mMyIncomTrendList) {
        // In-place insertion sort, ascending by getDate. The strict comparison keeps rows with
        // equal dates in their original order, and an already sorted list costs one comparison per
        // row.
        for (int i = 1; i < mMyIncomTrendList.size(); i++) {
            if (mMyIncomTrendList.get(i).getDate() < mMyIncomTrendList.get(i - 1).getDate()) {
                int j = i - 1;
                MyIncomTrend data = mMyIncomTrendList.get(i);
                // The earlier row moves up one slot first; the loop then keeps shifting earlier
                // rows until it finds the slot for data.
                mMyIncomTrendList.set(i, mMyIncomTrendList.get(i - 1));
                while (j >= 0 && data.getDate() < mMyIncomTrendList.get(j).getDate()) {
                    mMyIncomTrendList.set(j + 1, mMyIncomTrendList.get(j));
                    j--;
                }
                mMyIncomTrendList.set(j + 1, data);
            }
        }
    }
}
