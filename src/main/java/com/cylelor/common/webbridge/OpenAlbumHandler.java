/*
 * Serves the openAlbum web bridge call and the image upload that follows it. handle starts the
 * gallery picker or the camera, and for the camera it records the output file in the static
 * capturedPhotoPath. uploadImage takes an image path and writes files above 200 KB into a
 * temporary copy. It uploads the result and passes the returned URL to the page's sendImageMessage
 * function. Both callbacks delete the temporary copy and the captured photo and reset
 * capturedPhotoPath, so one capture is tracked at a time.
 */
package com.cylelor.common.webbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Toast;

import com.cylelor.app.webview.jsapi.JsApiHandler;
import com.cylelor.app.xf.common.model.entities.response.ImageUploadResult;
import com.cylelor.app.xf.common.model.entities.upload.UploadImageRequest;
import com.cylelor.app.xf.common.model.entities.upload.params.UploadImageParams;
import com.cylelor.app.xf.common.model.upload.ImageUploader;
import com.cylelor.app.xf.repo.callback.ObjectCallback;
import com.cylelor.app.xf.route.ImageFiles;
import com.cylelor.utilities.strings.StringUtils2;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class OpenAlbumHandler implements JsApiHandler {
    /**
     * Set by the camera branch and shared by all instances. The upload callbacks delete the file
     * it names and reset it to empty, and an empty value means there is no file to delete.
     */
    public static String capturedPhotoPath = "";

    @Override
    public String getName() {
        return "openAlbum";
    }

    @Override
    public String handle(Context context, final WebView webView, String params) {
        if (params.equals("0")) {
            Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
            getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            ((Activity) context).startActivityForResult(getAlbum,
                    1542);
        } else if (params.equals("1")) {
            // 调系统相机
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to a file created here, so this branch needs mounted external
            // storage. Without it a toast is shown and no intent starts.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File photoFile = ImageFiles.createImageFile();
                // Recorded before launching so that the upload callbacks can delete the file
                // afterwards.
                capturedPhotoPath = photoFile.getAbsolutePath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                ((Activity) context).startActivityForResult(intent,
                        1541);
            } else {
                Toast.makeText(context, "sdk卡不存在", Toast.LENGTH_LONG).show();
            }
        }
        return "";
    }

    public static void uploadImage(String imagePath, final Activity context, final WebView webView) {
        if (StringUtils2.isBlankString(imagePath)) {
            Toast.makeText(context, "文件路径不存在", Toast.LENGTH_LONG).show();
            return;
        }
        File imageFile = new File(imagePath);
        UploadImageParams params = new UploadImageParams();
        final File uploadTempFile;
        // Uses integer division: a file of 204,800 bytes gives 200 and is uploaded as it is, while
        // 205,824 bytes gives 201 and goes through saveCompressedBitmap into a temporary file,
        // which is uploaded instead.
        if (imageFile.length() / 1024 > 200) {
            uploadTempFile = ImageFiles.createImageFile();
            ImageFiles.saveCompressedBitmap(imagePath,
                    uploadTempFile.getAbsolutePath(), 200);
            params.setFilePath(uploadTempFile.getAbsolutePath());
        } else {
            // Null marks that no temporary copy exists, so the callbacks skip deleting it.
            uploadTempFile = null;
            params.setFilePath(imagePath);
        }
        ImageUploader.upload(new UploadImageRequest(params), new ObjectCallback<ImageUploadResult>() {
            @Override
            public void onSuccess(ImageUploadResult result) {
                // escape the url so it stays inside the JavaScript string literal
                String url = result.getUrl();
                if (url != null) {
                    url = url.replace("\\", "\\\\").replace("'", "\\'");
                }
                // A null URL reaches the page as the text null inside the quotes.
                webView.loadUrl("javascript:sendImageMessage('" + url + "')");
                if (uploadTempFile != null) {
                    ImageFiles.deleteRecursively(uploadTempFile.getAbsolutePath());
                }
                // The file named by capturedPhotoPath is deleted whenever it is set, whichever
                // path was uploaded.
                if (!StringUtils.isEmpty(capturedPhotoPath)) {
                    ImageFiles.deleteRecursively(capturedPhotoPath);
                }
                capturedPhotoPath = "";
            }

            @Override
            public void onFailure(String errorMsg) {
                // Cleanup matches the success path, so the files are removed even though the page
                // receives nothing.
                Toast.makeText(context, "上传文件失败", Toast.LENGTH_LONG).show();
                if (uploadTempFile != null) {
                    ImageFiles.deleteRecursively(uploadTempFile.getAbsolutePath());
                }
                if (!StringUtils.isEmpty(capturedPhotoPath)) {
                    ImageFiles.deleteRecursively(capturedPhotoPath);
                }
                capturedPhotoPath = "";
            }
        });
    }
}
