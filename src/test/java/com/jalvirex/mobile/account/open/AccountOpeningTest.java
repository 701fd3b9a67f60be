/*
 * Drives the account-opening flow end to end under Robolectric. Each test enters XFKaihuActivity
 * through the main screen's navigator, clicks through the fragment that shown() finds in the
 * container, and checks what each step stored in the applicant table that StandIns keeps. The
 * helpers must run in order: signIn sets flowScreen and flow, which every later helper reads, and
 * chooseBranch, sendIdCard, sendPhoto and confirmDetails each start on the screen the one before
 * left. Asynchronous loading is waited out with Tries.until polling a condition, and with
 * Tries.settle after picker and dialog actions.
 */
package com.jalvirex.mobile.account.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cylelor.app.Tries;
import com.cylelor.app.adapter.QuestionsAdapter;
import com.cylelor.app.model.Question;
import com.cylelor.app.xf.R;
import com.cylelor.app.xf.kaihu.XFKaihuActivity;
import com.h.idcard.IdCardInfo2;
import com.jalvirex.mobile.account.lineup.LineUpFragment;
import com.jalvirex.mobile.account.lineup.PreEnterLineUpFragment;
import com.jalvirex.mobile.account.open.adapter.wheel.BankItem;
import com.jalvirex.mobile.account.open.event.StepNavigation;
import com.jalvirex.mobile.account.open.fragment.base.OpenAccountWebFragment;
import com.jalvirex.mobile.account.open.fragment.checkphone.CheckPhoneFragment;
import com.jalvirex.mobile.account.open.popup.SelectPhotoPopupMenu;
import com.jalvirex.mobile.account.open.fragment.confirminfo.ConfirmSelfInfoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.DepartmentFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.FullFacePhotoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.SelfVideoFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.UploadIdCardBackFragment;
import com.jalvirex.mobile.account.open.fragment.confirminfo.UploadIdCardFrontFragment;
import com.jalvirex.mobile.account.open.fragment.risk.BusinessSelectFragment;
import com.jalvirex.mobile.account.open.fragment.risk.OpenCompleteFragment;
import com.jalvirex.mobile.account.open.fragment.risk.RiskEvaluationFragment;
import com.jalvirex.mobile.account.open.fragment.risk.RiskResultFragment;
import com.jalvirex.mobile.account.open.fragment.risk.SetPasswordFragment;
import com.jalvirex.mobile.account.open.fragment.risk.SignAgreementFragment;
import com.jalvirex.mobile.account.open.fragment.risk.ThirdPartBankFragment;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;
import com.wellebex.winner.util.ActivityNavigator;
import com.ocr.idcard.recognizer.IdCardRecognizer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import standin.StandIns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Account opening from the main screen's "openAccount": the phone and its code, then each step the
 * stand-in names from the applicant's record, to the result; a wrong code is refused. A branch
 * that witnesses on video puts the applicant in its queue. The ID card before the camera is read by
 * CardReader, in the role of the OCR engine (whose stand-in reads nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WinnerApplication.class, shadows = AccountOpeningTest.CardReader.class)
public class AccountOpeningTest {

    /**
     * Started once before any test of the class and closed after the last; applicant and code read
     * from it what the flow sent.
     */
    private static StandIns standIns;

    /**
     * Set by signIn, and null in a test that never gets that far, which closeFlow checks.
     */
    private ActivityController<XFKaihuActivity> flowScreen;

    /**
     * The activity held by flowScreen; shown() looks up the current step through its fragment
     * manager.
     */
    private XFKaihuActivity flow;

    @BeforeClass
    public static void startStandIns() throws IOException {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws IOException {
        standIns.close();
    }

    /** Its fragments stop listening to the flow's events, as when the screen is left. */
    @After
    public void closeFlow() {
        // Null when signIn never built a flow, so there is nothing to tear down.
        if (flowScreen != null) {
            flowScreen.pause().stop().destroy();
        }
        // Runs after every test, whether or not a flow was built.
        Tries.end();
    }

    @Test
    public void opensAnAccountThroughEveryStepToTheResult() {
        // true makes signIn open the agreement page and try a wrong code before the right one.
        signIn("13812345678", true);
        assertNotNull("the bar's back button shows its image", ((ImageButton) flow.findViewById(R.id.ib_back)).getDrawable());
        // 上海陆家嘴营业部 witnesses by a recorded video
        chooseBranch("上海市", "上海陆家嘴营业部");
        // The branch is stored on the record by its id, not its name, once chooseBranch has
        // submitted it.
        assertEquals("310101", applicant("13812345678").get("officeId"));
        sendIdCard("13812345678");
        sendPhoto("13812345678");
        confirmDetails("13812345678");
        // The branch's way of witnessing decides this step; the Beijing branch in the queue test
        // leads to PreEnterLineUpFragment instead.
        assertTrue("the video step", Tries.until(() -> shown() instanceof SelfVideoFragment));

        // the video: recorded (the recorder's file written here), played back, uploaded
        shown().getView().findViewById(R.id.tv_next).performClick();
        // The click starts RecordVideoActivity for a result; its readContent extra is the text to
        // read aloud, which must name the chosen branch.
        Intent record = shadowOf(flow).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getStringExtra("readContent").contains("上海陆家嘴营业部"));
        // The flow is paused while the recorder is in front and resumed only after the recorder's
        // result has been delivered.
        flowScreen.pause();
        ActivityController<RecordVideoActivity> recorder = Robolectric.buildActivity(RecordVideoActivity.class, record).setup();
        recorder.get().findViewById(R.id.ib_record).performClick();
        // where the screen's recorder writes
        File video = new File((String) ReflectionHelpers.getField(recorder.get(), "videoPath"));
        // A 4096-byte file, so the size the record keeps as video can be matched to it after the
        // upload.
        write(video, 4096);
        // Without this entry ShadowMediaPlayer has no media for the file's data source; MediaInfo
        // gives it an 8000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.get(), Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // The second click on ib_record comes after 8 seconds of main-looper time, so the work the
        // screen scheduled while recording has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        recorder.get().findViewById(R.id.ib_record).performClick();
        // Two more seconds let what the stop scheduled on the main looper run before the upload is
        // asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.get().findViewById(R.id.tv_upload).performClick();
        // tv_upload opens a dialog; its tv_upload_video button starts the upload.
        Dialog upload = ShadowDialog.getLatestDialog();
        upload.findViewById(R.id.tv_upload_video).performClick();
        assertTrue("the video uploaded", Tries.until(() -> "4096".equals(applicant("13812345678").get("video"))));
        assertTrue(Tries.until(() -> recorder.get().findViewById(R.id.tv_complete).getVisibility() == View.VISIBLE));
        recorder.get().findViewById(R.id.tv_complete).performClick();
        // Robolectric does not pass results between activities built separately, so the recorder's
        // result code and intent are handed to the flow against the request intent it started.
        shadowOf(flow).receiveResult(record, shadowOf(recorder.get()).getResultCode(), shadowOf(recorder.get()).getResultIntent());
        recorder.pause().stop().destroy();
        flowScreen.resume();
        assertTrue("the accounts step", Tries.until(() -> shown() instanceof BusinessSelectFragment));

        // the accounts: the two offered ticked, and the Shanghai fund account
        ListView accounts = shown().getView().findViewById(R.id.list_business);
        // Four businesses are offered once the adapter is filled; position 2 is the fund account,
        // added by a click to the two already ticked.
        assertTrue(Tries.until(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 4));
        // The row id is passed equal to its position.
        accounts.performItemClick(accounts.getAdapter().getView(2, null, accounts), 2, 2);
        shown().getView().findViewById(R.id.tv_next).performClick();
        assertTrue("the agreements step", Tries.until(() -> shown() instanceof SignAgreementFragment));
        // The chosen businesses are stored joined by ';', the fund account after the two ticked
        // ones.
        assertEquals("sha;sza;shfnd", applicant("13812345678").get("businesses"));

        View agreements = shown().getView();
        assertTrue("the agreements listed", Tries.until(() -> ((ListView) agreements.findViewById(R.id.lv_securitylist)).getAdapter() != null));
        agreements.findViewById(R.id.tv_next).performClick();
        assertTrue("the password step", Tries.until(() -> shown() instanceof SetPasswordFragment));
        // Going past the agreements stores the contract ids joined by ';'.
        assertEquals("101;102;201", applicant("13812345678").get("contracts"));

        View passwords = shown().getView();
        type(passwords, R.id.et_tradepwd, "135790");
        type(passwords, R.id.et_tradeconfirm, "135790");
        ((CheckBox) passwords.findViewById(R.id.cb_same)).setChecked(true);
        passwords.findViewById(R.id.tv_next).performClick();
        assertTrue("the bank step", Tries.until(() -> shown() instanceof ThirdPartBankFragment));
        // With cb_same checked, the record's capitalPassword equals the trade password typed
        // above.
        assertEquals("135790", applicant("13812345678").get("capitalPassword"));

        // the bank the stand-in offers first, which asks for the card's password
        View bank = shown().getView();
        // The bank name appears only once the bank list has loaded, which also means its first
        // entry is selected.
        assertTrue(Tries.until(() -> "建设银行".equals(((TextView) bank.findViewById(R.id.tv_bank_type)).getText().toString())));
        type(bank, R.id.et_bankNumber, "6217000010001234567");
        type(bank, R.id.et_bankpw, "246802");
        ((CheckBox) bank.findViewById(R.id.cb)).setChecked(true);
        bank.findViewById(R.id.tv_next).performClick();
        assertTrue("the questionnaire", Tries.until(() -> shown() instanceof RiskEvaluationFragment));
        // The chosen bank is stored by its id.
        assertEquals("2", applicant("13812345678").get("bankId"));

        // the questionnaire: five years, up to 20%, funds and shares -> 2 + 4... scored 稳健型 or better
        ListView questions = shown().getView().findViewById(R.id.listView);
        // Three questions; the answers are set on the adapter's Question models, not through the
        // views, the third taking two options.
        assertTrue(Tries.until(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 3));
        List<Question> asked = ((QuestionsAdapter) questions.getAdapter()).getQuestions();
        asked.get(0).setAnswerOptionId(13);
        asked.get(1).setAnswerOptionId(22);
        asked.get(2).setAnswerOptionIds(Arrays.asList(32, 33));
        shown().getView().findViewById(R.id.tv_next).performClick();
        assertTrue("the risk level", Tries.until(() -> shown() instanceof RiskResultFragment));
        assertEquals("积极型", applicant("13812345678").get("riskLevel"));
        // btn_next confirms the level, which the record keeps as riskConfirmed.
        shown().getView().findViewById(R.id.btn_next).performClick();
        assertTrue("the result", Tries.until(() -> shown() instanceof OpenCompleteFragment));
        assertEquals("1", applicant("13812345678").get("riskConfirmed"));
    }

    /**
     * Writes size zero bytes, turning an IOException into AssertionError so the test fails at the
     * write.
     */
    private static void write(File file, int size) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera's answer to the screen that asked for a picture. */
    private void answerPicker(File picture) {
        // The step started SelectPhotoPopupMenu for a result; the reply gives the picture's path
        // as photoPath with type 0, as the camera would.
        Intent asked = shadowOf(flow).getNextStartedActivity();
        assertEquals(SelectPhotoPopupMenu.class.getName(), asked.getComponent().getClassName());
        shadowOf(flow).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("photoPath", picture.getPath()).putExtra("type", 0));
        Tries.settle();
    }

    /** A small picture as the camera writes it. */
    private static File photo(String name) {
        // A 40 by 60 JPEG in the app's cache directory, written anew on each call; sendPhoto calls
        // it a second time to learn the expected size.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 170, 150));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    @Test
    public void aBranchThatWitnessesOnVideoPutsTheApplicantInItsQueue() {
        // false: no agreement page and no wrong code.
        signIn("13900001111", false);
        chooseBranch("北京市", "北京金融街营业部");
        sendIdCard("13900001111");
        sendPhoto("13900001111");
        confirmDetails("13900001111");
        assertTrue("the two-way video step", Tries.until(() -> shown() instanceof PreEnterLineUpFragment));

        shown().getView().findViewById(R.id.next).performClick();
        assertTrue("the queue", Tries.until(() -> shown() instanceof LineUpFragment));
        // first in the queue, so the witness's room opens: the video server can't be reached here
        assertTrue(Tries.until(() -> "连接视频服务器失败,请稍后重试!".equals(ShadowToast.getTextOfLatestToast())));
        // Once the room can't be opened the applicant leaves the queue, which the record shows as
        // an empty queue field, and the flow returns to the step before it.
        assertTrue("left the queue", Tries.until(() -> applicant("13900001111").get("queue").isEmpty()));
        assertTrue(Tries.until(() -> shown() instanceof PreEnterLineUpFragment));
    }

    /** A card read without its validity (the record holds no dates): the confirmation shows today's date. */
    @Test
    public void aCardWithoutDatesIsConfirmedFromToday() {
        signIn("13900002222", false);
        // Goes straight from the phone step to the confirmation, with no card read before it.
        EventBus.getDefault().post(new StepNavigation("updateUserInfo"));
        assertTrue("the confirmation", Tries.until(() -> shown() instanceof ConfirmSelfInfoFragment));
        // Formatted as the confirmation shows its dates, so the two strings can be compared.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(Tries.until(() -> today.equals(((TextView) shown().getView().findViewById(R.id.et_enddate)).getText().toString())));
    }

    /** From the main screen's "openAccount" through the welcome page (with wrongFirst, its 《开户协议》 first) to a code-checked phone; with wrongFirst, a wrong code is tried first. */
    private void signIn(String mobile, boolean wrongFirst) {
        // The navigator is called as the main screen's menu would; the flow is then built from the
        // intent it started, so it gets that intent's extras.
        HsMainActivity main = Tries.mainScreen();
        ActivityNavigator.navigateTo(main, "openAccount");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(XFKaihuActivity.class.getName(), open.getComponent().getClassName());
        flowScreen = Robolectric.buildActivity(XFKaihuActivity.class, open).setup();
        flow = flowScreen.get();

        if (wrongFirst) {
            // tv_agreement opens the agreement in OpenAccountWebFragment; its WebView is the
            // page's last child once added.
            shown().getView().findViewById(R.id.tv_agreement).performClick();
            assertTrue(Tries.until(() -> shown() instanceof OpenAccountWebFragment));
            ViewGroup page = (ViewGroup) shown().getView();
            assertTrue("the agreement's text", Tries.until(() -> page.getChildAt(page.getChildCount() - 1) instanceof WebView && page.getChildAt(page.getChildCount() - 1).isShown()));
            // The page must show exactly the content of the open row of kh/contracts.
            assertEquals(standIns.data().table("kh/contracts").first("kind", "open").get("content"), shadowOf((WebView) page.getChildAt(page.getChildCount() - 1)).getLastLoadDataWithBaseURL().data);
            // Back returns to the welcome page, whose check box is awaited before it is used.
            flow.onBackPressed();
            assertTrue(Tries.until(() -> shown().getView().findViewById(R.id.cb_agreement) != null));
        }
        View welcome = shown().getView();
        ((CheckBox) welcome.findViewById(R.id.cb_agreement)).setChecked(true);
        welcome.findViewById(R.id.tv_next).performClick();
        assertTrue(Tries.until(() -> shown() instanceof CheckPhoneFragment));

        View phone = shown().getView();
        type(phone, R.id.et_phone, mobile);
        phone.findViewById(R.id.tv_send).performClick();
        // code(mobile) is null until the code for this phone has been recorded, so this waits for
        // the send to arrive.
        assertTrue("the code was sent", Tries.until(() -> code(mobile) != null));
        if (wrongFirst) {
            // wrong() always gives a code unlike the real one, so the refusal toast must appear
            // and the phone step stay.
            type(phone, R.id.et_captcha, wrong(code(mobile)));
            phone.findViewById(R.id.tv_next).performClick();
            assertTrue(Tries.until(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(shown() instanceof CheckPhoneFragment);
        }
        type(phone, R.id.et_captcha, code(mobile));
        phone.findViewById(R.id.tv_next).performClick();
        assertTrue("the branch step", Tries.until(() -> shown() instanceof DepartmentFragment));
    }

    private void chooseBranch(String province, String branch) {
        View office = shown().getView();
        // The province list loads asynchronously, so pick is retried until it finds the province.
        assertTrue("the branches listed", Tries.until(() -> pick(office, R.id.spinner_province, province)));
        // The city is picked by the province's name, as both cities here are listed under that
        // name.
        assertTrue(pick(office, R.id.spinner_city, province));
        assertTrue(pick(office, R.id.spinner_department, branch));
        office.findViewById(R.id.tv_next).performClick();
        assertTrue("the ID card's front", Tries.until(() -> shown() instanceof UploadIdCardFrontFragment));
    }

    /** The ID card: each side photographed, read, uploaded with what was read, which the record keeps. */
    private void sendIdCard(String mobile) {
        View front = shown().getView();
        // The first click opens the picker; after that the button's label marks each stage (read,
        // uploaded, ready to go on), and each label is awaited before the next click.
        front.findViewById(R.id.tv_next).performClick();
        answerPicker(photo("front.jpg"));
        assertTrue("the front read", Tries.until(() -> label(front).equals(flow.getString(R.string.uploadIdCardFrontSide))));
        front.findViewById(R.id.tv_next).performClick();
        assertTrue("the front uploaded", Tries.until(() -> !applicant(mobile).get("idFront").isEmpty()));
        // The birth date read as 1988年6月12日 is stored as 1988-6-12, without zero-padding.
        assertEquals("李文华/310115198806123418/1988-6-12", applicant(mobile).get("name") + "/"
                + applicant(mobile).get("idCardNumber") + "/" + applicant(mobile).get("birthDay"));
        assertTrue(Tries.until(() -> label(front).equals(flow.getString(R.string.next_pictureIdCardBackSide))));
        front.findViewById(R.id.tv_next).performClick();
        assertTrue("the ID card's back", Tries.until(() -> shown() instanceof UploadIdCardBackFragment));

        View back = shown().getView();
        back.findViewById(R.id.tv_next).performClick();
        answerPicker(photo("back.jpg"));
        assertTrue("the back read", Tries.until(() -> label(back).equals(flow.getString(R.string.uploadIdCardBackSide))));
        back.findViewById(R.id.tv_next).performClick();
        assertTrue("the back uploaded", Tries.until(() -> label(back).equals(flow.getString(R.string.next_pictureface))));
        // The validity 2016.03.01-2036.03.01 that CardReader returns is split into begin and end
        // dates written with dashes.
        assertEquals("上海市公安局浦东分局/2016-03-01/2036-03-01", applicant(mobile).get("issueOrg") + "/"
                + applicant(mobile).get("idCardBeginDate") + "/" + applicant(mobile).get("idCardEndDate"));
        back.findViewById(R.id.tv_next).performClick();
        assertTrue("the photo step", Tries.until(() -> shown() instanceof FullFacePhotoFragment));
    }

    /** The confirmation: the card's details shown from the record, the address, degree, profession and declarations added. */
    private void confirmDetails(String mobile) {
        assertTrue("the confirmation", Tries.until(() -> shown() instanceof ConfirmSelfInfoFragment));
        View details = shown().getView();
        // The confirmation fills in from the record asynchronously, so the name is awaited before
        // the other fields are read.
        assertTrue(Tries.until(() -> "李文华".equals(((TextView) details.findViewById(R.id.et_name)).getText().toString())));
        assertEquals("310115198806123418", ((TextView) details.findViewById(R.id.et_id)).getText().toString());
        assertEquals("上海市公安局浦东分局", ((TextView) details.findViewById(R.id.et_issueOrg)).getText().toString());
        // The end date shown is the one stored from the card's back.
        assertEquals("2036-03-01", ((TextView) details.findViewById(R.id.et_enddate)).getText().toString());
        type(details, R.id.et_contactaddress, "上海市徐汇区漕溪北路88号");
        type(details, R.id.et_zipcode, "200030");
        // Position 2 in each selection is stored as professionId 03 and degreeId 3, as asserted
        // below.
        choose(details, R.id.spinner_profession, 2);
        choose(details, R.id.spinner_degree, 2);
        ((ToggleButton) details.findViewById(R.id.tb_account_actual_controllers_and_beneficiary)).setChecked(true);
        ((ToggleButton) details.findViewById(R.id.tb_no_bad_credit_records)).setChecked(true);
        // the form scrolls above 下一步, which keeps its height
        assertTrue(details.findViewById(R.id.tv_next).getHeight() > 0);
        details.findViewById(R.id.tv_next).performClick();
        // professionId is awaited as the sign that the submit reached the record; the other fields
        // are read only after it.
        assertTrue("the details kept", Tries.until(() -> "03".equals(applicant(mobile).get("professionId"))));
        assertEquals("上海市徐汇区漕溪北路88号/200030/3/1", applicant(mobile).get("addr") + "/" + applicant(mobile).get("zipCode")
                + "/" + applicant(mobile).get("degreeId") + "/" + applicant(mobile).get("isOwnerAndBeneficiary"));
    }

    /** Taps the selector and picks the item at the position in the selection dialog it opens. */
    private void choose(View screen, int selector, int position) {
        // The click is repeated until a dialog holding ll_selection is showing, since the selector
        // may not open while its data is loading.
        assertTrue(Tries.until(() -> {
            screen.findViewById(selector).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing() && shown.findViewById(R.id.ll_selection) != null;
        }));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list is the first child of ll_selection.
        ListView list = (ListView) ((android.view.ViewGroup) dialog.findViewById(R.id.ll_selection)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // btn_ok confirms the choice; settling lets the screen take it before the caller goes on.
        dialog.findViewById(R.id.btn_ok).performClick();
        Tries.settle();
    }

    private static String label(View screen) {
        return ((TextView) screen.findViewById(R.id.tv_next)).getText().toString();
    }

    /** The OCR engine, reading the card held before the camera (the same card on both sides). */
    @Implements(IdCardRecognizer.class)
    public static class CardReader {
        @Implementation
        public IdCardInfo2 recognize(Context context, String imagePath, String uuid) {
            IdCardInfo2 card = new IdCardInfo2();
            card.setName("李文华");
            card.setIdNumber("310115198806123418");
            card.setGender("男");
            card.setEthnicity("汉");
            card.setBirthDate("1988年6月12日");
            card.setAddress("上海市浦东新区世纪大道100号");
            card.setIssuingAuthority("上海市公安局浦东分局");
            card.setValidUntil("2016.03.01-2036.03.01");
            return card;
        }
    }

    /** The photo: the picker's camera answers with a picture, which is uploaded. */
    private void sendPhoto(String mobile) {
        View photo = shown().getView();
        // The first click opens the picker, the second uploads the answered picture, and the
        // third, after the label has changed to next_facephoto, goes on.
        photo.findViewById(R.id.tv_next).performClick();
        answerPicker(photo("face.jpg"));
        photo.findViewById(R.id.tv_next).performClick();
        assertTrue("the photo uploaded", Tries.until(() -> flow.getString(R.string.next_facephoto)
                .equals(((TextView) photo.findViewById(R.id.tv_next)).getText().toString())));
        // The record keeps the upload's size, compared with the length of the same picture written
        // again.
        assertEquals(String.valueOf(photo("face.jpg").length()), applicant(mobile).get("photo"));
        photo.findViewById(R.id.tv_next).performClick();
    }

    /** Taps the selector, picks the named item in the picker it opens and closes the picker; false when the item is not listed. */
    private boolean pick(View screen, int selector, String name) {
        // The picker opens as a fragment tagged with the empty string, looked up after settling.
        screen.findViewById(selector).performClick();
        Tries.settle();
        Fragment picker = flow.getSupportFragmentManager().findFragmentByTag("");
        // No picker yet means the list has not loaded; false lets Tries.until in chooseBranch try
        // again.
        if (picker == null || picker.getView() == null) {
            return false;
        }
        ListView list = picker.getView().findViewById(R.id.lv_profession);
        // the list and 完成 get a height under the panel's full-height placeholder no more
        assertTrue(list.getHeight() > 0 && picker.getView().findViewById(R.id.tv_profession_finish).getHeight() > 0);
        // Items are matched by BankItem name; on a match the choice counts only if the selector
        // then shows that name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((BankItem) list.getAdapter().getItem(i)).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                picker.getView().findViewById(R.id.tv_profession_finish).performClick();
                Tries.settle();
                return name.equals(((TextView) screen.findViewById(selector)).getText().toString());
            }
        }
        ((DialogFragment) picker).dismiss();
        Tries.settle();
        return false;
    }

    private static Map<String, String> applicant(String mobile) {
        // The first row of kh/applicants with this phone number, read anew on each call so it
        // shows the latest writes.
        return standIns.data().table("kh/applicants").first("mobile", mobile);
    }

    private Fragment shown() {
        // container_main holds the fragment of the current step.
        return flow.getSupportFragmentManager().findFragmentById(R.id.container_main);
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The last code the stand-in sent the phone. */
    private static String code(String mobile) {
        // The loop keeps the code of the last matching row; null when no code was recorded for the
        // phone.
        String code = null;
        for (Map<String, String> row : standIns.data().table("kh/captchas").where("mobile", mobile)) {
            code = row.get("code");
        }
        return code;
    }

    private static String wrong(String code) {
        // A fixed six-digit string other than the real code: 000000 unless the real code is
        // 000000, which gives 111111.
        return code.equals("000000") ? "111111" : "000000";
    }
}
