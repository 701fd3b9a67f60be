/*
 * Checks OpenAccountActivity's step navigation by posting StepNavigation and OperationResult
 * events to the default EventBus and reading the fragment in container_main. It also checks that
 * WheelViewFragment pickers open with their lists and do not come back when the activity is
 * recreated. Each test builds a fresh activity in setUp and destroys it in tearDown, while
 * StandIns runs for the whole class. shown() settles pending work before it looks, so each
 * assertion sees the transaction the last event started.
 */
package com.jalvirex.mobile.account.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cylelor.app.Tries;
import com.cylelor.app.xf.R;
import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;
import com.jalvirex.mobile.account.open.adapter.wheelview.BaseItem;
import com.jalvirex.mobile.account.open.api.response.model.StepResult;
import com.jalvirex.mobile.account.open.event.OperationResult;
import com.jalvirex.mobile.account.open.event.PagerArgs;
import com.jalvirex.mobile.account.open.event.ShowWheelViewEvent;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.WelcomeFragment;
import com.jalvirex.mobile.account.open.fragment.base.WheelViewFragment;
import com.jalvirex.mobile.account.open.fragment.checkphone.CheckPhoneFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.DepartmentFragment;
import com.jalvirex.mobile.account.open.fragment.risk.OpenCompleteFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;

import standin.StandIns;

import java.io.IOException;
import java.util.Arrays;

/**
 * The step navigation of OpenAccountActivity: a step name shows its screen on top of the last
 * one, a failed OperationResult goes back one step and a successful one back to the step it
 * names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenAccountActivityTest {

    private static StandIns standIns;
    private ActivityController<OpenAccountActivity> controller;
    private OpenAccountActivity activity;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    @Before
    public void setUp() throws Exception {
        // setup runs create, start and resume, so the welcome step is already shown when a test
        // begins.
        controller = Robolectric.buildActivity(OpenAccountActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Fragment shown() {
        Tries.settle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    @Test
    public void welcomeLeadsToThePhoneStepOnlyOnceTheAgreementIsChecked() throws Exception {
        assertTrue(shown() instanceof WelcomeFragment);
        View welcome = shown().getView();

        // With the box unchecked the click must leave the welcome step in place.
        welcome.findViewById(R.id.tv_next).performClick();
        assertTrue(shown() instanceof WelcomeFragment);

        ((CheckBox) welcome.findViewById(R.id.cb_agreement)).setChecked(true);
        welcome.findViewById(R.id.tv_next).performClick();

        assertTrue(shown() instanceof CheckPhoneFragment);
        // Welcome stays at the bottom of the stack; the phone step is index 1 and the only
        // back-stack entry.
        assertEquals(1, activity.getStepIndex());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aFailedResultGoesBackOneStepAndASuccessfulOneToTheStepItNames() throws Exception {
        EventBus.getDefault().post(new StepNavigation("phone"));
        // The second argument reaches the fragment as its reject argument; the StepResult is null.
        EventBus.getDefault().post(new StepNavigation("office", "1", (StepResult) null));
        Fragment office = shown();
        assertTrue(office instanceof DepartmentFragment);
        assertEquals("1", office.getArguments().getString("reject"));

        // An OperationResult with only a step name is a failure and goes back one step, from
        // office to phone.
        EventBus.getDefault().post(new OperationResult("office"));
        assertTrue(shown() instanceof CheckPhoneFragment);

        EventBus.getDefault().post(new StepNavigation("office"));
        EventBus.getDefault().post(new StepNavigation("result"));
        assertTrue(shown() instanceof OpenCompleteFragment);

        // A success pops back to the named step: result is removed and office stays on top of
        // phone, two entries above welcome.
        EventBus.getDefault().post(new OperationResult(true, "office"));
        assertTrue(shown() instanceof DepartmentFragment);
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aRecreatedFlowStaysOnItsStepAndStillGoesBackToAStepItVisited() {
        EventBus.getDefault().post(new StepNavigation("phone"));
        assertTrue(shown() instanceof CheckPhoneFragment);

        // After recreation the restored stack must still hold the phone step, which the success
        // below goes back to.
        controller.recreate();
        activity = controller.get();
        assertTrue(shown() instanceof CheckPhoneFragment);

        EventBus.getDefault().post(new StepNavigation("result"));
        assertTrue(shown() instanceof OpenCompleteFragment);
        EventBus.getDefault().post(new OperationResult(true, "phone"));
        assertTrue(shown() instanceof CheckPhoneFragment);
    }

    @Test
    public void aProfessionPickerOpensOnTheChoiceUnderItsOwnGroup() {
        // The selection is the second child of group 1, so it should appear at position 1 of the
        // right list.
        BaseItem teacher = new BaseItem(11, "教师");
        WheelViewFragment picker = openPicker(new ShowWheelViewEvent(activity, Arrays.asList(
                new BaseItem(1, "教育", Arrays.asList(new BaseItem(10, "校长"), teacher)),
                new BaseItem(2, "金融", Arrays.asList(new BaseItem(20, "柜员")))), teacher, 0, R.string.profession));

        // The right list holds the children of the selection's group, two here.
        ListView second = (ListView) picker.getView().findViewById(R.id.lv_profession_right);
        assertEquals(2, second.getAdapter().getCount());
        assertSame(teacher, second.getAdapter().getItem(1));
    }

    @Test
    public void aPickerOpenWhenTheScreenIsMadeAnewClosesAndOpensAgain() {
        openPicker(new ShowWheelViewEvent(activity, Arrays.asList(
                new BaseItem(1, "本科"), new BaseItem(2, "硕士")), null, 0, R.string.degree));

        controller.recreate();
        activity = controller.get();
        Tries.settle();

        // No fragment with the empty tag remains after recreation, so the picker was not restored.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(""));
        WheelViewFragment picker = openPicker(new ShowWheelViewEvent(activity, Arrays.asList(
                new BaseItem(1, "本科"), new BaseItem(2, "硕士")), null, 0, R.string.degree));
        assertEquals(2, ((ListView) picker.getView().findViewById(R.id.lv_profession)).getAdapter().getCount());
    }

    /** Opens a picker the way a screen does: it takes the event and shows itself. */
    private static WheelViewFragment openPicker(ShowWheelViewEvent event) {
        // The picker listens only for this one post and is unregistered at once, so it takes no
        // later events.
        WheelViewFragment picker = new WheelViewFragment();
        EventBus.getDefault().register(picker);
        EventBus.getDefault().post(event);
        EventBus.getDefault().unregister(picker);
        Tries.settle();
        return picker;
    }

    @Test
    public void aBranchPickerOpenWhenTheScreenIsMadeAnewCloses() {
        EventBus.getDefault().post(new StepNavigation("office"));
        assertTrue(shown() instanceof DepartmentFragment);
        // the branch screen's picker takes the province list as the screen posts it
        EventBus.getDefault().post(new PagerArgs(activity, Arrays.asList(
                new BankItem(1, "广东"), new BankItem(2, "上海")), null, 0, R.string.province));
        Tries.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("").getView() != null);

        controller.recreate();
        activity = controller.get();
        Tries.settle();

        // The picker is gone after recreation while the branch step itself is restored.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(""));
        assertTrue(shown() instanceof DepartmentFragment);
    }

    @Test
    public void aFailedResultOnTheFirstStepClosesTheFlow() {
        // An OperationResult with no arguments, posted on the first step, finishes the activity.
        EventBus.getDefault().post(new OperationResult());

        assertTrue(activity.isFinishing());
    }
}
