/*
 * Collects a feedback text, a contact phone and up to five photos, then posts them to the server
 * as a proposal. Photos come from the camera (saved to a file here) or from a picker activity, and
 * are kept as file paths in photoList, which the PhotoAdapter displays. When the user confirms
 * with photos, each path is decoded and handed to its own UploadTask, and each successful upload
 * appends a document id to imageIds. The task that brings the uploading counter to zero trims that
 * list and calls feedBack with the text saved in pendingContent and pendingPhone. Without photos,
 * feedBack is called at once.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.me.adapter.PhotoAdapter;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.UtilsBitmap;
import com.brinelia.convenitenbuy.utils.multiparkrequest.MultipartEntity;
import com.brinelia.convenitenbuy.widget.DividerItemDecoration;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.FileUtils;
import com.brinelia.mobilelib.utils.MTHSys;
import com.brinelia.mobilelib.widget.BottomMenuDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 手机APP 用户反馈
 * 
 * @package com.brinelia.convenitenbuy.modules.me.ui
 */
public class FeedBackActivity extends MTHBaseActivity  implements PhotoAdapter.OnitemListener{

    private EditText etContent, etPhone;

    private BottomMenuDialog bottomMenuDialog;

    private Button btnConfirm;

    private RecyclerView rvPhoto;

    private PhotoAdapter photoAdapter;

    private MTHProgressDialog mthProgressDialog;

    /**
     * Comma-separated document ids of uploaded photos, built with a trailing comma ("a,b,") that
     * is cut before sending; it is reset at the start of each upload round.
     */
    private  String  imageIds ="";

    /** uploads still running, and the feedback that waits for them */
    private int uploading;
    /**
     * Set from the confirm click before uploads start, so onPostExecute can send the text and
     * phone the user confirmed.
     */
    private String pendingContent, pendingPhone;

    /**
     * File paths of the chosen photos. The same list is handed to PhotoAdapter, the picker and the
     * viewer, and it is changed in place (add, clear, addAll) so the adapter keeps seeing the same
     * instance.
     */
    private List<String> photoList = new ArrayList<>();

    @Override
    protected void init() {
        super.init();
        setTitleText(R.string.user_feedback);
        setRightBtnText("", R.color.text_color_normal);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        initBottomDialog();
        mthProgressDialog=new MTHProgressDialog(this, R.style.loading_dialog);
        mthProgressDialog.setContentView(R.layout.loading_layout);
        // The adapter gets the same photoList instance and this activity as its item listener, so
        // taps reach onitemClick.
        photoAdapter = new PhotoAdapter(photoList, this,this);
        rvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected int setView() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void findViews() {
        rvPhoto = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPhoto.setLayoutManager(linearLayoutManager);
        rvPhoto.setItemAnimator(new DefaultItemAnimator());
        rvPhoto.addItemDecoration(new DividerItemDecoration(this, 0));
        etContent = (EditText) findViewById(R.id.et_content);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        // A mobile number already on the account is filled in and the field is disabled, so the
        // contact cannot be edited.
        if(!TextUtils.isEmpty(getUserInfo().getMobile())){
            etPhone.setText(getUserInfo().getMobile());
            etPhone.setEnabled(false);
        }
    }

    @Override
    public void onitemClick(int position) {
        // With fewer than five photos, the last position is treated as the add slot and opens the
        // source menu; any other tap opens the viewer at that position with the whole list. For
        // example, with 2 photos and getItemCount() 3, position 2 opens the menu and positions 0
        // or 1 open the viewer.
        if (photoList.size() < 5 && position == photoAdapter.getItemCount() - 1) {
            bottomMenuDialog.show();
        }else {
            MineJumpUtil.jumpToPhotoViewActivity(this, position,photoList);
        }
    }

    @Override
    protected void initEvent() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = etContent.getText().toString();
                String photo = etPhone.getText().toString();
                // Text is checked before the phone; each missing field shows its own toast and
                // nothing is sent.
                if (content.isEmpty()) {
                    showToastAlert(R.string.input_feedback, 3);
                } else if (photo.isEmpty()) {
                    showToastAlert(R.string.input_connect, 3);
                } else {
                    if (photoList.size() != 0) {
                        // the feedback goes once every picture is uploaded (UploadTask.onPostExecute)
                        pendingContent = content;
                        pendingPhone = photo;
                        upLoadImage(photoList);
                        return;
                    }
                    if(!imageIds.isEmpty()){
                        Log.i("imageIds", "imageIds:" +imageIds) ;
                        // drop the trailing comma
                        imageIds =imageIds.substring(0,imageIds.length() - 1);
                    }
                    Log.i("imageIds", "imageIds:" +imageIds) ;
                    // Without photos the feedback is sent right away, with whatever imageIds
                    // holds.
                    feedBack(content, photo);
                }

            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Builds the photo source menu: item 0 is a grey title with no action, item 1 opens the
     * camera, item 2 opens the album picker with the current list, and item 3 cancels. Each action
     * closes the menu.
     */
    private void initBottomDialog() {
        bottomMenuDialog = new BottomMenuDialog(this);
        bottomMenuDialog.addItem(0, getResources().getString(R.string.select_photo_resource), null);
        bottomMenuDialog.addItem(1, getResources().getString(R.string.camera), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View view) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentFromCapture.putExtra("INTENT_FLAG_SOURCE", true);
                // The result comes back in onActivityResult under CAMER_CODE.
                startActivityForResult(intentFromCapture, BottomMenuDialog.CAMER_CODE);
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItem(2, getResources().getString(R.string.photo_album), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View view) {
                MineJumpUtil.jumpToSelectPhotoActivity(FeedBackActivity.this,photoList);
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.addItem(3, getResources().getString(R.string.cancel), new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View view) {
                bottomMenuDialog.dismiss();
            }
        });
        bottomMenuDialog.setTextColor(0, getResources().getColor(R.color.gray));
        bottomMenuDialog.setTextColor(3, getResources().getColor(R.color.gray));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        // Cancelled results are ignored entirely, so data is read only when the started activity
        // returned something.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case BottomMenuDialog.CAMER_CODE:
                    // The capture intent names no output file, so the camera returns a bitmap in
                    // the "data" extra. That bitmap is written to a file under
                    // MTHSys.getCiwongRoot() and its path is added to the list.
                    Bitmap bitMap = (Bitmap) data.getExtras().get("data");
                    path = writeImage(bitMap, MTHSys.getCiwongRoot(), 100);
                    bitMap.recycle();
                    Log.i("mylog", path);
                    if (path != null) {
                        photoList.add(path);
                        // Setting the same adapter again makes the RecyclerView rebind all items,
                        // which shows the new photo.
                        rvPhoto.setAdapter(photoAdapter);
                    }
                    break;
                case MineJumpUtil.REQUEST_SELECT_PHOTO:
                    ArrayList<String> list = data.getStringArrayListExtra("path_list");
                    if (list != null) {
                        if (!list.isEmpty()) {
                            Log.i("mylog", list.get(0));
                        }
                        CWLog.i("listsize", list.size() + "-----------------------------------");
                        // The picker was started with photoList and returns the full selection, so
                        // the list is replaced rather than appended to.
                        photoList.clear();
                        photoList.addAll(list);
                    }
                    rvPhoto.setAdapter(photoAdapter);
                    break;
                case MineJumpUtil.REQUEST_PHOTO_VIEW:
                    // The viewer returns a path list under INTENT_VALUE, which replaces the
                    // contents of photoList in place before the adapter is notified.
                    List<String> temp = data.getStringArrayListExtra("INTENT_VALUE");
                    photoList.clear();
                    photoList.addAll(temp);
                    photoAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Saves bm to dir plus the current time in milliseconds, as <dir><millis>.png, compressed as
     * JPEG at the given quality. bm is recycled on success or on IOException. The target path is
     * returned in every case, even when nothing was written.
     */
    public String writeImage(Bitmap bm, String dir, int quality) {
        String targetPath = dir + System.currentTimeMillis() + ".png";
        try {
            // Removes any file already at the path before it is created again.
            FileUtils.delete(targetPath);
            if (createFile(targetPath)) {
                FileOutputStream out = new FileOutputStream(targetPath);
                if (bm.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    out.flush();
                    out.close();
                    bm.recycle();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            bm.recycle();
        }
        return targetPath;
    }

    /**
     * Creates the file and any missing parent folders. Returns false only when createNewFile could
     * not create it, and true when the file already existed or an IOException was caught.
     */
    private boolean createFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                return file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Posts the feedback as category "propose" with the user token, contact, text and the imageIds
     * string as attachment; the attachment is empty when no photo was uploaded. On success a toast
     * is shown and the screen closes.
     */
    private void feedBack(String content, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        params.put("category", "propose");
        params.put("contact", phone);
        params.put("data_source","SJLY_01");
        params.put("desc1", content);
        params.put("attachment",imageIds);
        MeDao.getInstance().feedBack(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void success(Object data) {
                showToastAlert(R.string.advice_success, 1);
                finish();
            }

            @Override
            public void failed(int rspCode, String rspDesc) {

            }

            @Override
            public void failed(String rspCode, String rspDesc) {
                GoToLogin goToLogin=new GoToLogin();
                // GoToLogin decides from rspCode whether it handles the error; if it does, this
                // screen closes, otherwise the server's description is shown.
                if(goToLogin.setGoToLogin(FeedBackActivity.this,rspCode)){
                    finish();
                }else{
                    showToastAlert(rspDesc, 2);
                }
            }
        });
    }

    /**
     * Clears imageIds, sets uploading to the number of paths, then starts one UploadTask per path.
     * Each bitmap is first decoded with UtilsBitmap.addFilePath, passing 400 as its second
     * argument.
     */
    private void upLoadImage( List<String> paths){
        Bitmap cameraBitmap;
        imageIds = "";
        uploading = paths.size();
        for (String path:paths){
            cameraBitmap = UtilsBitmap.addFilePath(path,400);
            new UploadTask().execute(cameraBitmap);
        }
    }


   /**
    * Uploads one bitmap as a multipart POST and records the returned document id; the progress
    * dialog is shown before each task and dismissed after it.
    */
   private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

       @Override
       protected void onPreExecute() {
           super.onPreExecute();
           try {
               mthProgressDialog.show();
           } catch (Exception e) {
           }
       }

        @Override
        protected Void doInBackground(Bitmap... img) {
            // A null bitmap skips the upload, but the task still completes, so onPostExecute still
            // counts it down.
            if(img[0]!=null) {
                Bitmap cameraBitmap;
                setProgress(0);
                cameraBitmap = img[0];
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 1 is ignored and the image is not
                // degraded.
                cameraBitmap.compress(Bitmap.CompressFormat.PNG, 1, baos);
                InputStream in = new ByteArrayInputStream(baos.toByteArray());
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    // The endpoint comes from the upload.action system property, with a fixed
                    // default.
                    HttpPost httppost = new HttpPost(System.getProperty("upload.action", "https://upload.example/ops-storage/storage/upload"));
                    MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart("app_token", getAppToken().getApp_token());
                    reqEntity.addPart("category","oss_community");
                    reqEntity.addPart("subffix","png");
                    reqEntity.addPart("up_load_file", "demoheadImg.png", in);
                    httppost.setEntity(reqEntity);
                    HttpResponse response = httpclient.execute(httppost);
                    response.getStatusLine().toString();
                    String strResult = EntityUtils.toString(response.getEntity());
                    Log.i("strResult",strResult+"=============strResult===========");
                    in.close();
                    JSONObject obj = new JSONObject(strResult);
                    // Only a response whose rsp_code is "succ" adds data.doc_id. Other replies and
                    // any exception are only logged, so that photo is left out of the attachment.
                    if (obj.getString("rsp_code").equals("succ")) {
                        String doc_id = obj.getJSONObject("data").getString("doc_id");
                        Log.i("zyl", "doc_id:" + doc_id);
                        // Appends the id with a trailing comma; for example, ids a then b give
                        // "a,b,".
                        imageIds = imageIds+ doc_id +",";
                    } else {
                        Log.i("zyl", "doc_id:"+"fail");
                    }
                    in.close();
                    baos.close();
                }catch (Exception e) {

                    Log.i("zyl", "连接不上----------");
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            try {
                mthProgressDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                mthProgressDialog.dismiss();
            } catch (Exception e) {
            }
            // Runs on the main thread after each task, and only the task that brings the counter
            // to zero sends the feedback. For example, with 3 photos the count goes 3→2→1→0, and
            // only the third finish trims "a,b,c," to "a,b,c" and calls feedBack.
            if (--uploading == 0) {
                if (!imageIds.isEmpty()) {
                    imageIds = imageIds.substring(0, imageIds.length() - 1);
                }
                feedBack(pendingContent, pendingPhone);
            }
        }
   }
}
