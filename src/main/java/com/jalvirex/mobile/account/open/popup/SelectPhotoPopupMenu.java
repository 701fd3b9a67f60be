/*
 * Runs as a popup-style activity that lets the user capture a photo or pick one from the gallery,
 * then hands the outcome back to the activity that started it. The int extra "takeKey" is read
 * once in initViews. It then decides which gallery preference applies, which analytics events fire
 * and which capture screen opens. onActivityResult tells the two child results apart by request
 * code and replies with "type" 1 for a capture or 0 for a pick, plus "photoPath" for a pick.
 */
package com.jalvirex.mobile.account.open.popup;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cylelor.app.account.R;
import com.cylelor.utilities.base.Analytics;
import com.cylelor.app.kh.config.KhPreferencesStore;
import com.jalvirex.mobile.account.open.CaptureLandscapeActivity;
import com.jalvirex.mobile.account.open.CapturePortraitPhotoActivity;

public class SelectPhotoPopupMenu extends Activity {

    /**
     * onActivityResult compares against these two codes to tell a gallery pick from a capture, so
     * they must stay distinct.
     */
    private final int pickRequestCode = 0;
    private final int captureRequestCode = 1;

    private TextView takePhotoView;
    private TextView selectPictureView;
    private TextView cancelView;
    private String photoPath;
    private int takeType;
    /**
     * Set to 1 for a capture or 0 for a pick just before it is written as the "type" extra.
     */
    int resultType;

    private void initViews() {

        takePhotoView = (TextView) findViewById(R.id.tv_takephoto);
        selectPictureView = (TextView) findViewById(R.id.tv_selectpicture);

        // A missing extra gives 0. Value 2 checks the face flag and every other value checks the
        // ID-card flag, so the gallery button shows only when the matching stored preference
        // allows it.
        takeType = getIntent().getIntExtra("takeKey", 0);

        if (2 == takeType) {
            if (KhPreferencesStore.loadPreferences(this).isCanFaceSelectPhoto()) {
                selectPictureView.setVisibility(View.VISIBLE);
            } else {
                selectPictureView.setVisibility(View.GONE);
            }
        } else {
            if (KhPreferencesStore.loadPreferences(this).isCanIDCartSelectPhoto()) {
                selectPictureView.setVisibility(View.VISIBLE);
            } else {
                selectPictureView.setVisibility(View.GONE);
            }
        }


        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindClickListeners() {
        // each button reports an analytics event depending on the take type
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values outside 0 to 2 log no event but still start the capture.
                switch (takeType) {
                    case 0:
                        Analytics.onEvent("160016");
                        break;
                    case 1:
                        Analytics.onEvent("160024");
                        break;
                    case 2:
                        Analytics.onEvent("160032");
                    default:
                        break;
                }
                startCapture();
            }
        });
        selectPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (takeType) {
                    case 0:
                        Analytics.onEvent("160017");
                        break;
                    case 1:
                        Analytics.onEvent("160025");
                        break;
                    case 2:
                        Analytics.onEvent("face_album");
                    default:
                        break;
                }
                pickImageFromGallery();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only logs for types 0 and 1; type 2 closes without an event.
                switch (takeType) {
                    case 0:
                        Analytics.onEvent("160018");
                        break;
                    case 1:
                        Analytics.onEvent("160026");
                        break;
                    default:
                        break;
                }
                finish();
            }
        });
    }

    private void pickImageFromGallery() {
        // Any gallery app can answer this pick, and its result comes back under pickRequestCode.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(intent, pickRequestCode);
    }

    private void startCapture() {
        Intent intent;

        // take types 0 and 1 are captured in landscape, all others in portrait
        if (takeType == 1 || takeType == 0) {
            intent = new Intent(this, CaptureLandscapeActivity.class);
            // The capture screen gets the same takeKey this popup was opened with.
            intent.putExtra("takeKey", takeType);
            startActivityForResult(intent, captureRequestCode);
        } else {
            intent = new Intent(this, CapturePortraitPhotoActivity.class);
            intent.putExtra("takeKey", takeType);
            startActivityForResult(intent, captureRequestCode);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from either child is handled below. Result code 1 is passed on unchanged and
        // also closes the popup. Any other code, such as a cancel, leaves the popup open.
        if (resultCode == RESULT_OK) {
            if (requestCode == captureRequestCode) {
                resultType = 1;
                // The capture screen's own result Intent is returned with only type 1 added, so
                // its extras reach the caller.
                data.putExtra("type", resultType);
                setResult(RESULT_OK, data);
                finish();
            }


            if (requestCode == pickRequestCode) {
                resultType = 0;
                // With no data or no URI this returns early, sets no result and leaves the popup
                // open.
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }

                if ("file".equalsIgnoreCase(uri.getScheme())) {
                    photoPath = uri.getPath();
                } else {
                    String uriOfPhoto = MediaStore.Images.Media.DATA;
                    String[] filePathColumn = {uriOfPhoto};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // If the cursor is empty or lacks that column, photoPath is not updated.
                        if (cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
                            photoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        }
                        cursor.close();
                    }
                }
            }

            // A pick returns the path and type 0 in a new Intent.
            if (photoPath != null) {
                Intent success = new Intent();
                success.putExtra("photoPath", photoPath);
                success.putExtra("type", resultType);
                setResult(RESULT_OK, success);
                finish();
            }
        } else if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_select_photo_source);

        // initViews must come first, because it reads takeKey and finds the views that
        // bindClickListeners attaches to.
        initViews();
        bindClickListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches no child view consumed; finishing without setResult gives the
        // caller RESULT_CANCELED.
        finish();
        return true;
    }
}
