/*
 * Fetches the list of template strategies and reshapes it before the caller sees it. Every
 * template of type 2 is taken out of the list and kept in the orig list. In its place, one entry,
 * the lowest-index type-2 template itself, is put back where the first of them sat. That entry is
 * overwritten with the yield range and the largest and smallest drawdown across all type-2
 * templates. A missing or empty list is reported as a failure with an empty message, and request
 * or parse errors go through onFailure.
 */
package com.cylelor.app.xf.robo.advisor.models.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.xf.repo.RepoRequests;
import com.cylelor.app.xf.repo.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.format.FormatUtils;
import com.cylelor.app.xf.robo.advisor.models.entities.request.TemplateListRequest;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategy;
import com.cylelor.app.xf.robo.advisor.models.entities.response.IntellSAStrategyList;
import com.cylelor.utilities.repo.exception.RepoException;
import com.cylelor.utilities.repo.handler.StandardInfoHandler;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntellStrategyService {

    private final static String TAG = IntellStrategyService.class.getSimpleName();

    public static void fetchIntelligentStrategies(Context context, final ResultCallback<IntellSAStrategyList> callback) {
        RepoRequests.getRequest(new TemplateListRequest(context), new StandardInfoHandler() {

            protected void handleSuccess(IntellSAStrategyList result) {
                if (result == null || result.getTemplates().isEmpty()) {
                    callback.onFailure("");
                } else {
                    List<IntellSAStrategy> customs = new ArrayList<>();
                    List<IntellSAStrategy> samples = result.getTemplates();
                    List<String> yearIncomes = new ArrayList<>();
                    List<String> drawDowns = new ArrayList<>();
                    IntellSAStrategy customSAStrategy = new IntellSAStrategy();
                    int customStartIndex = -1;
                    // The loop walks backwards so that samples.remove(i) does not shift indices it
                    // has yet to visit. Example: types [1,2,1,2] remove index 3, then index 1.
                    // customStartIndex ends at 1, samples becomes [1,1], and customs holds the
                    // template from index 3 followed by the one from index 1.
                    for (int i = samples.size() - 1; i >= 0; i--) {
                        IntellSAStrategy s = samples.get(i);
                        // Every template, whatever its type, gets the list-wide max balance.
                        s.setMaxBalance(result.getMaxBalance());
                        if (s.getType() == 2) {
                            // getYearYield must hold a parseable number, or Double.parseDouble
                            // throws NumberFormatException inside the success path.
                            s.setProfit(FormatUtils.formatPercent(Double.parseDouble(s.getYearYield())));
                            s.setDrawdown(s.getMaxDrawdown());
                            s.setMaxBalance(result.getMaxBalance());
                            customs.add(s);
                            // yearIncomes and drawDowns are filled in the same order as customs,
                            // so position k in each list refers to the same template.
                            yearIncomes.add(s.getYearYield());
                            drawDowns.add(s.getMaxDrawdown());
                            samples.remove(i);
                            customStartIndex = i;
                            // the lowest-index type-2 template becomes the aggregated entry
                            customSAStrategy = s;
                        }
                    }
                    // orig receives the removed type-2 templates in reverse list order. Its last
                    // item is the same object as customSAStrategy, so the overwrites below also
                    // show there.
                    result.setOrig(customs);
                    if (customs.size() > 0) {
                        String incomeRangeStr = formatRange(yearIncomes);
                        String maxDrawDownStr = maxAsString(drawDowns);
                        // This minimum comes from the pages-layer FormatUtils, a different class
                        // from the FormatUtils imported at the top of the file.
                        double minDrawDownStr = com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils.minValue(drawDowns);
                        customSAStrategy.setYearIncome(incomeRangeStr);
                        customSAStrategy.setMaxDrawdown(maxDrawDownStr);
                        customSAStrategy.setMinDrawdown("" + minDrawDownStr);
                        customSAStrategy.setMaxBalance(result.getMaxBalance());
                        // Reinsertion puts the combined entry where the first type-2 template was;
                        // [1,2,1,2] gives [1,combined,1]. Only non-type-2 templates stood before
                        // that index, so the index never exceeds the shortened list's size.
                        samples.add(customStartIndex, customSAStrategy);
                    }
                    // The object handed to onSuccess is the one that was received, changed in
                    // place: its templates list and orig are both modified.
                    callback.onSuccess(result);
                }
            }

            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<IntellSAStrategyList>>() {
                }.getType();
            }

            @Override
            public void onFailure(Exception exception) {
                String errorMsg;
                if (TextUtils.isEmpty(exception.getMessage())) {
                    errorMsg = "income trend unknown error";
                } else {
                    errorMsg = exception.getMessage() + "-" +
                            ((exception instanceof RepoException) ? ((RepoException) exception).getErrorCode() : "");
                }
                Log.e(TAG, errorMsg, exception);
                callback.onFailure(errorMsg);
            }

            @Override
            protected void successWithStandardResponse(Object result) {
                handleSuccess((IntellSAStrategyList) result);
            }

            private String formatRange(List<String> values) {
                // min starts at 100 and max at -100, so a value must beat these bounds to replace
                // them. Example: "0.05", "0.12" and "-0.02" give min -0.02 and max 0.12.
                double min = 100.0;
                double max = -100.0;
                for (int i = 0; i < values.size(); i++) {
                    double value = Double.valueOf(values.get(i));
                    if (value < min) {
                        min = value;
                    }
                    if (value > max) {
                        max = value;
                    }
                }
                // The two ends go through different formatters, formatSignedNumber for the low end
                // and formatSignedPercent for the high end, and are joined by " ~ ".
                String strMin = com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils.formatSignedNumber(min);
                String strMax = com.cylelor.app.xf.robo.advisor.pages.util.FormatUtils.formatSignedPercent(max);
                return strMin + " ~ " + strMax;
            }

            private String maxAsString(List<String> values) {
                // This uses the same -100 floor as formatRange and returns the largest parsed
                // value through String.valueOf; for example, "0.1" and "0.25" return "0.25".
                double max = -100.0;
                for (int i = 0; i < values.size(); i++) {
                    double value = Double.valueOf(values.get(i));
                    if (value > max) {
                        max = value;
                    }
                }
                return String.valueOf(max);
            }
        });
    }
}
