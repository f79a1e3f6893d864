/*
 * Collects a star rating, a text note and up to nine uploaded images for each product of one
 * order, then submits them all in a single request. The intent extras supply the order id, the
 * product list, the shop name and the shop image. Starting a refresh on the XRefreshView goes
 * through the listener set in setListener, which calls getCommentingData; that method gives each
 * product an image list ending in a null "add image" slot and binds CommentAdapter. Adapter
 * callbacks change goodsSpecificationArrayList and then refresh the list. Image picking runs from
 * a permission check to the picker, then to the upload and handleUploadImageRespond, with
 * currentSelectImageIndex carrying the row across those asynchronous steps. handIn posts the whole
 * list, and on success the order detail screen opens.
 */
package com.galtevia.pifashangcheng.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtevia.pifashangcheng.R;
import com.galtevia.pifashangcheng.adapter.CommentAdapter;
import com.galtevia.pifashangcheng.adapter.SelectImageGridViewAdapter;
import com.galtevia.pifashangcheng.base.BaseActivity;
import com.galtevia.pifashangcheng.bean.GoodsSpecification;
import com.galtevia.pifashangcheng.request.CommentRequest;
import com.galtevia.pifashangcheng.respond.CommentRespond;
import com.galtevia.pifashangcheng.respond.UploadImageRespond;
import com.galtevia.pifashangcheng.ui.MyIFooterCallBack;
import com.galtevia.pifashangcheng.ui.MyIHeaderCallBack;
import com.galtevia.pifashangcheng.ui.MyListView;
import com.galtevia.pifashangcheng.util.GlideUtils;
import com.galtevia.pifashangcheng.util.JSONUtils;
import com.galtevia.pifashangcheng.util.NetWorkUtils;
import com.galtevia.pifashangcheng.util.SharedPreferencesUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Response;

public class CommentingActivity extends BaseActivity {

    /**
     * Circular shop avatar, filled in by getBundleData when the intent carries a shop image.
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    LinearLayout llLeft;
    /**
     * Pull-to-refresh container. Pull refresh is on and load-more is off, as set in
     * getCommentingFromLocal, and each refresh rebuilds the comment list.
     */
    @BindView(R.id.xRV_refresh)
    XRefreshView xRVRefresh;
    XScrollView xSVContent;
    /**
     * Shows one row per product through CommentAdapter. The rows in initCommentingData go through
     * CommentingAdapter instead.
     */
    @BindView(R.id.lv_comment)
    MyListView lvComment;
    /**
     * Submit button. enableHandIn turns it on only when every product has both a rating and a
     * note. handIn turns it off while its request is in flight.
     */
    @BindView(R.id.bt_handIn)
    Button btHandIn;
    /**
     * Products being reviewed, taken from the "orderList" extra. It holds all per-row state
     * (stars, note, image URLs) and is the list that gets submitted.
     */
    private ArrayList<GoodsSpecification> goodsSpecificationArrayList;
    private String shopName;
    private String shopImage;
    /**
     * Rows for the CommentingAdapter path. Only initCommentingData fills it.
     */
    private ArrayList<Commenting> commentingArrayList;
    private CommentingAdapter commentingAdapter;
    private String userID;
    /**
     * Request code sent with the MultiImageSelectorActivity intent and checked again in
     * onActivityResult.
     */
    private static final int SELECT_IMAGE = 0;
    /**
     * Request code used for the storage and camera permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_SELECT_IMAGE = 1;
    /**
     * Row whose "add image" slot was tapped last. The permission callback and the upload response
     * both read it to know which product gets the images, so it must not change while a pick or
     * upload is pending.
     */
    private int currentSelectImageIndex;
    /**
     * Upper limit of real images per product. Image lists carry one extra null slot, so a full
     * list has 10 entries.
     */
    private static final int MAX_SELECT_IMAGE_COUNT = 9;
    /**
     * Maximum note length in chars. Longer input is cut back to this length in noteChanged.
     */
    private static final int MAX_INPUT_COMMENT_COUNT = 150;
    /**
     * Loading popup currently shown, or null. hideWaitting resets it to null, so calling
     * hideWaitting twice does no harm.
     */
    private BasePopupView waitingPopupView;
    /**
     * Order id from the intent. It is sent as the request id, passed to the refund screen and
     * passed to the order detail screen.
     */
    private String orderID;
    private CommentAdapter commentAdapter;

    @Override
    protected void findView() {

    }

    @Override
    protected void addView() {

    }

    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commenting);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the top bar, then loads the comment list.
     */
    @Override
    protected void getData() {
        initTopBar();
        initCommenting();
    }

    private void initTopBar() {

    }

    /**
     * The order matters: the bundle data, the user id and the refresh view setup must all be in
     * place before getCommentingFromServer starts a refresh that reads them.
     */
    private void initCommenting() {
        getCommentingFromLocal();
        getCommentingFromServer();
    }

    /**
     * Reads the intent and preferences, then configures the refresh view. Only pull-down refresh
     * is allowed, because the list is never paged.
     */
    private void getCommentingFromLocal() {
        getBundleData();
        getSharedPreferencesData();
        xRVRefresh.setPullRefreshEnable(true);
        xRVRefresh.setPullLoadEnable(false);
        xRVRefresh.setCustomHeaderView(new MyIHeaderCallBack(this));
        xRVRefresh.setCustomFooterView(new MyIFooterCallBack(this));
    }

    /**
     * Reads "uid" from the private preferences file whose name comes from R.string.config. If the
     * key is absent, userID stays null.
     */
    private void getSharedPreferencesData() {
        SharedPreferences sp = SharedPreferencesUtils.getIntense(this, getString(R.string.config), Context.MODE_PRIVATE);
        userID = sp.getString("uid", null);
    }

    /**
     * If the intent has no extras, every field stays null. getCommentingData then finds no
     * products and shows a toast instead of a list.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderID = bundle.getString("orderID", null);
            // This is an unchecked cast of the serialized extra. A missing "orderList" yields
            // null, which the null checks elsewhere in the class treat as an empty order.
            goodsSpecificationArrayList = (ArrayList<GoodsSpecification>) bundle.getSerializable("orderList");
            shopName = bundle.getString("shopName", null);
            if (!TextUtils.isEmpty(shopName)) {
                tvTitle.setText(shopName);
            }
            shopImage = bundle.getString("shopImage", null);
            Log.e("[GlideUtils]", "[shopImage]" + shopImage);
            // A value starting with "http" is used as is. Any other value is treated as a relative
            // path and gets the server base prefixed before Glide loads it with a circle crop.
            if (!TextUtils.isEmpty(shopImage)) {
                GlideUtils.getInstance().glideLoad(this, shopImage.startsWith("http") ? shopImage : "http://203.0.113.1" + shopImage, ivIcon, new RequestOptions().circleCrop().autoClone());
            }
        }
    }

    /**
     * Calls startRefresh to trigger the refresh listener, which does the actual loading in
     * getCommentingData. No network request happens here.
     */
    private void getCommentingFromServer() {
        xRVRefresh.startRefresh();
    }

    /**
     * Builds the rows from the products already in memory. When the list is null or empty it shows
     * a toast. In every case it ends the refresh so the header animation stops.
     */
    private void getCommentingData() {
        if (goodsSpecificationArrayList == null || goodsSpecificationArrayList.isEmpty()) {
            Toast.makeText(this, "暂无评价商品", Toast.LENGTH_LONG).show();
        } else {
            // 每个商品的图片列表末尾放一个 null，作为"添加图片"的占位项
            for (GoodsSpecification goodsSpecification : goodsSpecificationArrayList) {
                // Each refresh gives every product a fresh list holding only the null slot. A
                // pull-to-refresh therefore drops images already attached, but keeps stars and
                // notes.
                ArrayList<String> imageArrayList = new ArrayList<>();
                imageArrayList.add(null);
                goodsSpecification.setImageArrayList(imageArrayList);
            }
            // The adapter is created and bound only once. Later refreshes reuse it and call
            // notifyDataSetChanged over the same list object.
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(this, R.layout.item_commenting_list, goodsSpecificationArrayList, new CommentAdapter.Callback() {
                    @Override
                    public void onSelectStar(int index, int starCount) {
                        selectStar(index, starCount);
                    }

                    @Override
                    public void onBeforeNoteChanged(int index, CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onNoteChanged(int index, EditText et_note, CharSequence s, int start, int before, int count) {
                        noteChanged(index, et_note, s, start, before, count);
                    }

                    @Override
                    public void onAfterNoteChanged(int index, Editable s) {

                    }

                    @Override
                    public void onSelectImage(int index) {
                        gotoSelectImage(index);
                    }

                    @Override
                    public void onShowImage(int index, ImageView iv_image, int imageIndex) {
                        gotoShowImage(index, iv_image, imageIndex);
                    }

                    @Override
                    public void onDeleteImage(int index, int imageIndex ) {
                        deleteImage(index, imageIndex);
                    }
                });
                lvComment.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
        // Runs on both branches, so an empty order still closes the refresh header.
        xRVRefresh.stopRefresh(true);
        xRVRefresh.stopLoadMore(true);
    }

    /**
     * Removes one image from the given product's list by position and redraws. It does not call
     * enableHandIn, because images do not affect whether the order can be submitted.
     */
    private void deleteImage( int index, int imageIndex )
    {
        if(goodsSpecificationArrayList!=null&&!goodsSpecificationArrayList.isEmpty())
        {
            ArrayList<String> arrayList = goodsSpecificationArrayList.get(index).getImageArrayList();
            if(arrayList!=null&&!arrayList.isEmpty())
            {
                arrayList.remove(imageIndex);
                if(commentAdapter!=null)
                {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the full-screen viewer for the URL at imageIndex of that row, using the tapped
     * thumbnail as the anchor for the viewer's transition.
     */
    private void gotoShowImage( int index, ImageView iv_image, int imageIndex )
    {
        if(goodsSpecificationArrayList!=null&&!goodsSpecificationArrayList.isEmpty())
        {
            showImage(iv_image, goodsSpecificationArrayList.get( index ).getImageArrayList().get( imageIndex ));
        }
    }

    /**
     * Records the row and asks the picker for the slots still free. The list size includes the
     * null slot, so the free count is MAX - size + 1. A fresh list [null] has size 1, which allows
     * 9. A list with 3 images plus the slot has size 4, which allows 6. With 9 images the size is
     * 10, which fails the check and shows the limit toast.
     */
    private void gotoSelectImage( int index )
    {
        if(goodsSpecificationArrayList!=null&&!goodsSpecificationArrayList.isEmpty())
        {
            currentSelectImageIndex = index;
            int imageCount = goodsSpecificationArrayList.get( index ).getImageArrayList().size();
            if (imageCount < MAX_SELECT_IMAGE_COUNT + 1) {
                selectImage(MAX_SELECT_IMAGE_COUNT - imageCount + 1);
            } else {
                Toast.makeText(this, "最多可上传 " + MAX_SELECT_IMAGE_COUNT + " 张图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on every keystroke. It stores the note on the product and updates the submit button
     * state.
     */
    private void noteChanged( int index, EditText et_note, CharSequence s, int start, int before, int count )
    {
        if(goodsSpecificationArrayList!=null&&!goodsSpecificationArrayList.isEmpty())
        {
            String note = s.toString();
            // Text within the limit is stored as typed. Longer text, for example a 151-char paste,
            // is cut to the first 150 chars.
            if (note.length() <= MAX_INPUT_COMMENT_COUNT) {
                goodsSpecificationArrayList.get(index).setNote( note );
            } else {
                Toast.makeText(this, "评论最多 " + MAX_INPUT_COMMENT_COUNT + " 个字", Toast.LENGTH_LONG).show();
                note = note.substring(0, MAX_INPUT_COMMENT_COUNT);
                goodsSpecificationArrayList.get(index).setNote( note );
                // setText makes the field's watcher fire again with the 150-char text, which then
                // passes the length check. setSelection puts the cursor at the end of the cut
                // text.
                et_note.setText( note );
                et_note.setSelection( MAX_INPUT_COMMENT_COUNT );
            }
            enableHandIn();
        }
    }

    /**
     * Tapping the star that matches the current rating clears it to 0. Any other star sets that
     * rating. With a rating of 3, tapping 3 gives 0 and tapping 4 gives 4.
     */
    private void selectStar( int index, int starCount )
    {
        if(goodsSpecificationArrayList!=null&&!goodsSpecificationArrayList.isEmpty())
        {
            GoodsSpecification goodsSpecification = goodsSpecificationArrayList.get(index);
            goodsSpecification.setStarCount(goodsSpecification.getStarCount() == starCount ? 0 : starCount);
            if (commentAdapter != null)
            {
                commentAdapter.notifyDataSetChanged();
            }
            enableHandIn();
        }
    }

    /**
     * Enables the button only if every product has starCount > 0 and a non-empty note. The first
     * product that fails stops the loop. A null or empty list leaves the button as it is.
     */
    private void enableHandIn() {
        if (goodsSpecificationArrayList != null && !goodsSpecificationArrayList.isEmpty()) {
            boolean flag = true;
            for (GoodsSpecification goodsSpecification : goodsSpecificationArrayList) {
                if (goodsSpecification.getStarCount() <= 0 || TextUtils.isEmpty(goodsSpecification.getNote())) {
                    flag = false;
                    break;
                }
            }
            btHandIn.setEnabled(flag);
        }
    }

    /**
     * Fills commentingArrayList with three hard-coded rows and binds CommentingAdapter. Its
     * callbacks copy the main ones but work on commentingArrayList and never call enableHandIn.
     */
    private void initCommentingData() {
        commentingArrayList = new ArrayList<>();
        commentingArrayList.add(new Commenting("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", "2斤尝鲜装", "20.00", "2"));
        commentingArrayList.add(new Commenting("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", "6斤尝鲜装", "50.00", "5"));
        commentingArrayList.add(new Commenting("http://203.0.113.2/userfiles/files/2019/6/201906261728494639.png", "精品牛肉", "8斤尝鲜装", "60.00", "1"));
        commentingAdapter = new CommentingAdapter(this, R.layout.item_commenting_list, commentingArrayList, new Callback() {
            @Override
            public void onSelectStar(int index, int starCount) {
                Commenting commenting = commentingArrayList.get(index);
                commenting.setStarCount(commenting.getStarCount() == starCount ? 0 : starCount);
                if (commentingAdapter != null) {
                    commentingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBeforeNoteChanged(int index, CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onNoteChanged(int index, EditText et_note, CharSequence s, int start, int before, int count) {
                String note = s.toString();
                if (note.length() <= MAX_INPUT_COMMENT_COUNT) {
                    commentingArrayList.get(index).setNote(note);
                } else {
                    Toast.makeText(CommentingActivity.this, "评论最多 " + MAX_INPUT_COMMENT_COUNT + " 个字", Toast.LENGTH_LONG).show();
                    note = note.substring(0, MAX_INPUT_COMMENT_COUNT);
                    commentingArrayList.get(index).setNote(note);
                    et_note.setText(note);
                    et_note.setSelection(MAX_INPUT_COMMENT_COUNT);
                }
            }

            @Override
            public void onAfterNoteChanged(int index, Editable s) {

            }

            @Override
            public void onSelectImage(int index) {
                currentSelectImageIndex = index;
                selectImage();
            }

            @Override
            public void onShowImage(int index, ImageView iv_image, int imageIndex ) {
                showImage(iv_image, commentingArrayList.get(index).getImageArrayList().get( imageIndex ));
            }

            @Override
            public void onDeleteImage(int index, int imageIndex ) {
                ArrayList<String> arrayList = commentingArrayList.get(index).getImageArrayList();
                if(arrayList!=null&&!arrayList.isEmpty())
                {
                    arrayList.remove(imageIndex);
                    if(commentingAdapter!=null)
                    {
                        commentingAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        lvComment.setAdapter(commentingAdapter);
    }

    /**
     * Applies the same free-slot rule as gotoSelectImage, but to the commentingArrayList row at
     * currentSelectImageIndex.
     */
    private void selectImage() {
        int imageCount = commentingArrayList.get(currentSelectImageIndex).getImageArrayList().size();
        if (imageCount < MAX_SELECT_IMAGE_COUNT + 1) {
            selectImage(MAX_SELECT_IMAGE_COUNT - imageCount + 1);
        } else {
            Toast.makeText(this, "最多可上传 " + MAX_SELECT_IMAGE_COUNT + " 张图片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows an XPopup image viewer for one URL. Glide loads the image for display. getImageFile
     * gives the viewer a local copy of the image.
     */
    private void showImage(ImageView iv_icon, String url) {
        new XPopup.Builder(CommentingActivity.this)
                .asImageViewer(iv_icon, url, new XPopupImageLoader() {
                    @Override
                    public void loadImage(int position, Object uri, ImageView imageView) {
                        GlideUtils.getInstance().glideLoad(CommentingActivity.this, (String) uri, imageView, new RequestOptions());
                    }

                    @Override
                    public File getImageFile(Context context, Object uri) {
                        // The cache file lives in the app's files directory and is named after the
                        // hash code of the URI string. Opening the same URL again writes over the
                        // same file.
                        File f = new File(getFilesDir() + File.separator + String.valueOf(uri).hashCode() + ".png");
                        try {
                            // submit().get() blocks the calling thread until Glide has decoded the
                            // bitmap. The bitmap is then written as a PNG at quality 100.
                            Bitmap bitmap = Glide.with(context).asBitmap().load(uri).submit().get();
                            OutputStream outputStream = new FileOutputStream(f);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                            // An interrupted or failed load returns null. On an IOException the
                            // stack trace is printed and the file is still returned.
                            return null;
                        }
                        return f;
                    }
                })
                .show();
    }

    @Override
    protected void setAdapter() {

    }

    /**
     * Only onRefresh does any work. It calls clearList and then getCommentingData. The load-more
     * and header-movement callbacks are empty.
     */
    @Override
    protected void setListener() {
        xRVRefresh.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                clearList();
                getCommentingData();
            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void clearList() {

    }

    @Override
    protected void registerReceiver() {
    }

    @Override
    protected void startService() {

    }

    /**
     * Opens the multi-image picker only when storage read, storage write and camera are all
     * granted. Otherwise it requests all three at once, and onRequestPermissionsResult continues
     * the flow after the user answers.
     */
    private void selectImage(int count) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_SELECT_IMAGE);
            // The toast appears only when the system reports that a rationale should be shown for
            // storage read or camera, which is typically after an earlier denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(CommentingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(CommentingActivity.this, Manifest.permission.CAMERA)) {
                Toast.makeText(CommentingActivity.this, "授予相关权限，方可选取图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 最大图片选择数量
            intent.putExtra("max_select_count", count);
            // 设置模式为多选
            intent.putExtra("select_count_mode", 1);
            startActivityForResult(intent, SELECT_IMAGE);
        }
    }

    /**
     * Turns the picked file paths into File objects and uploads them. A cancelled pick, null data
     * or an empty selection does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_IMAGE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> selectPathArrayList = data.getStringArrayListExtra("select_result");
                if (selectPathArrayList != null && !selectPathArrayList.isEmpty()) {
                    ArrayList<File> imageFileArrayList = new ArrayList<>();
                    for (String temp : selectPathArrayList) {
                        imageFileArrayList.add(new File(temp));
                    }
                    uploadIcon(imageFileArrayList);
                }
            }
        }
    }

    /**
     * Any denied permission, or an empty result array, counts as a refusal and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS_SELECT_IMAGE: {
                boolean flag = true;
                if (grantResults.length > 0) {
                    for (int resultCode : grantResults) {
                        flag = flag && (resultCode == PackageManager.PERMISSION_GRANTED);
                    }
                } else {// 如果grantResults有空，认为全部权限并没有被赋予
                    flag = false;
                }
                if (!flag) {// 表明用户只要有一个权限没有授权，就认为相应功能暂不可用
                    Toast.makeText(CommentingActivity.this, "授予权限方可选取图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Runs gotoSelectImage again for the saved row, so the free-slot count is
                    // checked afresh before the picker opens.
                    gotoSelectImage(currentSelectImageIndex);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a loading popup, then uploads all picked files in one call to
     * NetWorkUtils.uploadImageFiles. Every callback moves to the UI thread before it touches
     * views.
     */
    private void uploadIcon(ArrayList<File> imageFileArrayList) {
        showWaitting("上传图片中...");
        NetWorkUtils.uploadImageFiles(this, "http://203.0.113.1/wholesaleshop/api/uploadImage", imageFileArrayList, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("[Response]", "[UploadImageRespond][result]" + result);
                // The response is parsed on the UI thread. A null parse result is treated as a
                // network error.
                CommentingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        UploadImageRespond uploadImageRespond = JSONUtils.parseJSON(result, UploadImageRespond.class);
                        if (uploadImageRespond != null) {
                            // Result "0" applies the returned URLs. Result "1" shows the server's
                            // message. Any other code only hides the popup.
                            switch (uploadImageRespond.getResult()) {
                                case "0":
                                    handleUploadImageRespond(uploadImageRespond);
                                    break;
                                case "1":
                                    Toast.makeText(CommentingActivity.this, uploadImageRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(CommentingActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("[uploadImageFile]", "[onError][e]" + ex.toString());
                CommentingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(CommentingActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                CommentingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                        Toast.makeText(CommentingActivity.this, "上传失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Hides the popup again after success, error or cancel. This is harmless because
            // hideWaitting ignores a null popup.
            @Override
            public void onFinished() {
                CommentingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideWaitting();
                    }
                });
            }
        });
    }

    /**
     * Puts the uploaded URLs into the current row's list in front of the null slot. For example,
     * [a, null] plus [b, c] becomes [a, b, c, null]. An empty URL list counts as a failed upload.
     */
    private void handleUploadImageRespond(UploadImageRespond uploadImageRespond) {
        ArrayList<String> imgUrlArrayList = uploadImageRespond.getImgUrl();
        if (imgUrlArrayList != null && !imgUrlArrayList.isEmpty()) {
            if(goodsSpecificationArrayList!=null&&!goodsSpecificationArrayList.isEmpty())
            {
                ArrayList<String> imageArrayList = goodsSpecificationArrayList.get(currentSelectImageIndex ).getImageArrayList();
                if(imageArrayList!=null&&!imageArrayList.isEmpty())
                {
                    // The null slot is taken off first and added back last, so it stays the final
                    // entry that the "add image" cell relies on.
                    imageArrayList.remove(imageArrayList.size()-1);
                    imageArrayList.addAll(imgUrlArrayList);
                    imageArrayList.add(null);
                    if(commentAdapter!=null)
                    {
                        commentAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void reGetData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The back area closes the screen. The right-hand text opens the refund screen. The button
     * submits the reviews.
     */
    @OnClick({R.id.ll_left, R.id.tv_right, R.id.bt_handIn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                right();
                break;
            case R.id.bt_handIn:
                handIn();
                break;
        }
    }

    /**
     * Builds one request item per product (product id, note, image list, score as a string) and
     * posts them under the order id.
     */
    private void handIn() {
        if (goodsSpecificationArrayList != null && !goodsSpecificationArrayList.isEmpty()) {
            // The button stays disabled until a failure, a result of "1" or an unparseable
            // response turns it back on. This stops double submission.
            btHandIn.setEnabled(false);
            showWaitting("评价订单中...");
            ArrayList<CommentRequest.CommentRequestItem> commentRequestItemArrayList = new ArrayList<>();
            for (GoodsSpecification goodsSpecification : goodsSpecificationArrayList) {
                CommentRequest.CommentRequestItem commentRequestItem = new CommentRequest().new CommentRequestItem();
                commentRequestItem.setProductId(goodsSpecification.getProductId());
                commentRequestItem.setContent(goodsSpecification.getNote());
                ArrayList<String> imageArrayList = goodsSpecification.getImageArrayList();
                if (imageArrayList != null && !imageArrayList.isEmpty()) {
                    // Works on a copy so that removing the trailing null slot does not change the
                    // list the row is showing.
                    imageArrayList = new ArrayList<>(imageArrayList);
                    // 去掉末尾的添加图片占位项
                    int index = imageArrayList.size() - 1;
                    if (TextUtils.isEmpty(imageArrayList.get(index))) {
                        imageArrayList.remove(index);
                    }
                    commentRequestItem.setImageList(imageArrayList);
                }
                // starCount goes out as a decimal string, from "1" to "5" when enableHandIn has
                // allowed the submit.
                commentRequestItem.setScore(String.valueOf(goodsSpecification.getStarCount()));
                commentRequestItemArrayList.add(commentRequestItem);
            }
            CommentRequest commentRequest = new CommentRequest();
            commentRequest.setId(orderID);
            commentRequest.setEvaluateList(commentRequestItemArrayList);
            LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
            // The request object is serialized to JSON and passed to
            // NetWorkUtils.getDataFromServer in a map under the key "json".
            headerMap.put("json", JSONUtils.parseJSON(commentRequest));
            Log.e("[Request]", "[CommentRequest][json]" + headerMap.get("json"));
            NetWorkUtils.getDataFromServer(this, NetWorkUtils.METHOD_POST, "http://203.0.113.1/wholesaleshop/api/service", headerMap, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CommentingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            btHandIn.setEnabled(true);
                            Toast.makeText(CommentingActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the callback thread before the UI-thread hop, because
                    // reading it can block and can throw IOException.
                    String result = response.body().string();
                    Log.e("[Response]", "[CommentRespond][result]" + result);
                    CommentingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideWaitting();
                            CommentRespond commentRespond = JSONUtils.parseJSON(result, CommentRespond.class);
                            if (commentRespond != null) {
                                // On "0" the order screen opens and the button stays disabled. On
                                // "1" the server message is shown and the user can retry. Any
                                // other code only hides the popup.
                                switch (commentRespond.getResult()) {
                                    case "0":
                                        handleCommentRespond(commentRespond);
                                        break;
                                    case "1":
                                        btHandIn.setEnabled(true);
                                        Toast.makeText(CommentingActivity.this, commentRespond.getResultNote(), Toast.LENGTH_LONG).show();
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                btHandIn.setEnabled(true);
                                Toast.makeText(CommentingActivity.this, getString(R.string.errorNetwork), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the order detail screen for the same order with orderType 5. This activity is not
     * finished here.
     */
    private void handleCommentRespond(CommentRespond commentRespond) {
        Intent intent = new Intent(this, OrderInforActivity.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("orderType", 5);
        startActivity(intent);
    }

    /**
     * Hides the soft keyboard first. It then shows a loading popup that ignores outside taps and
     * back presses.
     */
    private void showWaitting(String content) {
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (waitingPopupView == null) {
            waitingPopupView = new XPopup.Builder(CommentingActivity.this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asLoading(content)
                    .show();
        } else {
            // A new popup is built only when the existing one is no longer showing, so nested
            // calls never stack popups. A popup already on screen keeps its old text.
            if (!waitingPopupView.isShow()) {
                waitingPopupView = new XPopup.Builder(CommentingActivity.this)
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asLoading(content)
                        .show();
            }
        }
    }

    /**
     * Dismisses the popup and drops the reference, so the next showWaitting builds a fresh one.
     */
    private void hideWaitting() {
        if (waitingPopupView != null) {
            waitingPopupView.dismiss();
            waitingPopupView = null;
        }
    }

    /**
     * Opens the refund request screen with the same order id and product list. The product list
     * carries any stars and notes already entered.
     */
    private void right() {
        Intent intent = new Intent(this, ApplyRefundActivity.class);
        intent.putExtra("orderID", orderID);
        intent.putExtra("orderList", goodsSpecificationArrayList);
        startActivity(intent);
    }

    /**
     * List adapter for Commenting rows. The star taps, note edits and image actions in each row
     * are sent out through Callback together with the row position.
     */
    private class CommentingAdapter extends ArrayAdapter {
        private Context context;
        private int layout_item;
        private ArrayList<Commenting> commentingArrayList;
        private Callback callback;

        public CommentingAdapter(Context context, int layout_item, ArrayList<Commenting> commentingArrayList, Callback callback) {
            super(context, layout_item, commentingArrayList);
            this.context = context;
            this.layout_item = layout_item;
            this.commentingArrayList = commentingArrayList;
            this.callback = callback;
        }

        @Override
        public int getCount() {
            return commentingArrayList.size();
        }

        @Override
        public Commenting getItem(int position) {
            return commentingArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        /**
         * Inflates the row or reuses a recycled one. It binds listeners for this position and then
         * fills the views from the Commenting at that position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Commenting commenting = getItem(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layout_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.ll_star1 = (LinearLayout) convertView.findViewById(R.id.ll_star1);
                viewHolder.iv_star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
                viewHolder.ll_star2 = (LinearLayout) convertView.findViewById(R.id.ll_star2);
                viewHolder.iv_star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
                viewHolder.ll_star3 = (LinearLayout) convertView.findViewById(R.id.ll_star3);
                viewHolder.iv_star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
                viewHolder.ll_star4 = (LinearLayout) convertView.findViewById(R.id.ll_star4);
                viewHolder.iv_star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
                viewHolder.ll_star5 = (LinearLayout) convertView.findViewById(R.id.ll_star5);
                viewHolder.iv_star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
                viewHolder.et_note = (EditText) convertView.findViewById(R.id.et_note);
                viewHolder.gv_image = (GridView) convertView.findViewById(R.id.gv_image);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The click listeners are replaced on every bind. A recycled view therefore always
            // reports its current position, and star i reports rating i.
            viewHolder.ll_star1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelectStar(position, 1);
                    }
                }
            });
            viewHolder.ll_star2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelectStar(position, 2);
                    }
                }
            });
            viewHolder.ll_star3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelectStar(position, 3);
                    }
                }
            });
            viewHolder.ll_star4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelectStar(position, 4);
                    }
                }
            });
            viewHolder.ll_star5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onSelectStar(position, 5);
                    }
                }
            });
            // 复用的 item 先移除旧的监听，避免回调到别的位置
            if (viewHolder.textWatcher != null) {
                viewHolder.et_note.removeTextChangedListener(viewHolder.textWatcher);
            }
            // The watcher is attached before the note is restored below, so the setText call there
            // reports the restored text back through onNoteChanged for this same position.
            viewHolder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (callback != null) {
                        callback.onBeforeNoteChanged(position, s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (callback != null) {
                        callback.onNoteChanged(position, viewHolder.et_note, s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (callback != null) {
                        callback.onAfterNoteChanged(position, s);
                    }
                }
            };
            viewHolder.et_note.addTextChangedListener(viewHolder.textWatcher);
            // A new grid adapter is built on each bind over the row's own image list. Changes made
            // by the callbacks show up after the outer notifyDataSetChanged.
            SelectImageGridViewAdapter selectImageGridViewAdapter = new SelectImageGridViewAdapter(context, R.layout.item_apply_refund_image_list, commenting.getImageArrayList(), new SelectImageGridViewAdapter.Callback() {
                @Override
                public void onSelect() {
                    if (callback != null) {
                        callback.onSelectImage(position);
                    }
                }

                @Override
                public void onShow(ImageView iv_image, int imageIndex ) {
                    if (callback != null) {
                        callback.onShowImage(position, iv_image, imageIndex );
                    }
                }

                @Override
                public void onDelete( int imageIndex ) {
                    if(callback!=null)
                    {
                        callback.onDeleteImage( position, imageIndex );
                    }
                }
            });
            viewHolder.gv_image.setAdapter(selectImageGridViewAdapter);
            String url = commenting.getUrl();
            if (!TextUtils.isEmpty(url)) {
                GlideUtils.getInstance().glideLoad(context, url, viewHolder.iv_icon, new RequestOptions());
            }
            String title = commenting.getTitle();
            if (!TextUtils.isEmpty(title)) {
                viewHolder.tv_title.setText(title);
            }
            String content = commenting.getContent();
            if (!TextUtils.isEmpty(content)) {
                viewHolder.tv_content.setText(content);
            }
            String price = commenting.getPrice();
            if (!TextUtils.isEmpty(price)) {
                viewHolder.tv_price.setText(price);
            }
            String count = commenting.getCount();
            if (!TextUtils.isEmpty(count)) {
                viewHolder.tv_count.setText(count);
            }
            // A rating of n selects stars 1 to n and clears the rest. A rating of 0 clears all
            // five.
            int starCount = commenting.getStarCount();
            if (starCount != 0) {
                switch (starCount) {
                    case 1:
                        viewHolder.iv_star1.setSelected(true);
                        viewHolder.iv_star2.setSelected(false);
                        viewHolder.iv_star3.setSelected(false);
                        viewHolder.iv_star4.setSelected(false);
                        viewHolder.iv_star5.setSelected(false);
                        break;
                    case 2:
                        viewHolder.iv_star1.setSelected(true);
                        viewHolder.iv_star2.setSelected(true);
                        viewHolder.iv_star3.setSelected(false);
                        viewHolder.iv_star4.setSelected(false);
                        viewHolder.iv_star5.setSelected(false);
                        break;
                    case 3:
                        viewHolder.iv_star1.setSelected(true);
                        viewHolder.iv_star2.setSelected(true);
                        viewHolder.iv_star3.setSelected(true);
                        viewHolder.iv_star4.setSelected(false);
                        viewHolder.iv_star5.setSelected(false);
                        break;
                    case 4:
                        viewHolder.iv_star1.setSelected(true);
                        viewHolder.iv_star2.setSelected(true);
                        viewHolder.iv_star3.setSelected(true);
                        viewHolder.iv_star4.setSelected(true);
                        viewHolder.iv_star5.setSelected(false);
                        break;
                    case 5:
                        viewHolder.iv_star1.setSelected(true);
                        viewHolder.iv_star2.setSelected(true);
                        viewHolder.iv_star3.setSelected(true);
                        viewHolder.iv_star4.setSelected(true);
                        viewHolder.iv_star5.setSelected(true);
                        break;
                    default:
                        break;
                }
            } else {
                viewHolder.iv_star1.setSelected(false);
                viewHolder.iv_star2.setSelected(false);
                viewHolder.iv_star3.setSelected(false);
                viewHolder.iv_star4.setSelected(false);
                viewHolder.iv_star5.setSelected(false);
            }
            // Restoring the note puts the cursor at its end. An empty or null note clears the
            // field, so text from a recycled row does not remain.
            String note = commenting.getNote();
            if (!TextUtils.isEmpty(note)) {
                viewHolder.et_note.setText(note);
                viewHolder.et_note.setSelection(note.length());
            } else {
                viewHolder.et_note.setText("");
            }
            return convertView;
        }

        /**
         * Holds each row's views so recycled rows skip the findViewById calls. It also keeps the
         * current TextWatcher so the watcher can be removed on the next bind.
         */
        private class ViewHolder {
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_content;
            TextView tv_price;
            TextView tv_count;
            LinearLayout ll_star1;
            ImageView iv_star1;
            LinearLayout ll_star2;
            ImageView iv_star2;
            LinearLayout ll_star3;
            ImageView iv_star3;
            LinearLayout ll_star4;
            ImageView iv_star4;
            LinearLayout ll_star5;
            ImageView iv_star5;
            EditText et_note;
            GridView gv_image;
            TextWatcher textWatcher;
        }
    }

    /**
     * One product row for CommentingAdapter: display strings, a rating from 0 to 5, a note, and an
     * image list whose last entry is the null "add image" slot.
     */
    private class Commenting {
        private String url;
        private String title;
        private String content;
        private String price;
        private String count;
        private int starCount;
        private String note;
        private ArrayList<String> imageArrayList;

        /**
         * Starts with no rating, no note and an image list of just the null slot.
         */
        public Commenting(String url, String title, String content, String price, String count) {
            this.url = url;
            this.title = title;
            this.content = content;
            this.price = price;
            this.count = count;
            starCount = 0;
            note = null;
            imageArrayList = new ArrayList<>();
            imageArrayList.add(null);
        }

        /**
         * A null list becomes a new list, and an empty list gets the null slot added. A non-empty
         * list passed in is used as is, with no slot added.
         */
        public Commenting(String url, String title, String content, String price, String count, int starCount, String note, ArrayList<String> imageArrayList) {
            this.url = url;
            this.title = title;
            this.content = content;
            this.price = price;
            this.count = count;
            this.starCount = starCount;
            this.note = note;
            if (imageArrayList == null) {
                imageArrayList = new ArrayList<>();
            }
            if (imageArrayList.isEmpty()) {
                imageArrayList.add(null);
            }
            this.imageArrayList = imageArrayList;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public int getStarCount() {
            return starCount;
        }

        public void setStarCount(int starCount) {
            this.starCount = starCount;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public ArrayList<String> getImageArrayList() {
            return imageArrayList;
        }

        public void setImageArrayList(ArrayList<String> imageArrayList) {
            this.imageArrayList = imageArrayList;
        }
    }

    /**
     * Row events from CommentingAdapter. index is the row position, and imageIndex is a position
     * inside that row's image list. onNoteChanged also receives the EditText, so the handler can
     * rewrite text that is too long.
     */
    public interface Callback {
        void onSelectStar(int index, int starCount);

        void onBeforeNoteChanged(int index, CharSequence s, int start, int count, int after);

        void onNoteChanged(int index, EditText et_note, CharSequence s, int start, int before, int count);

        void onAfterNoteChanged(int index, Editable s);

        void onSelectImage(int index);

        void onShowImage(int index, ImageView iv_image, int imageIndex );

        void onDeleteImage( int index, int imageIndex );
    }

    /**
     * Hides the soft keyboard if a view still holds focus when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs the normal back handling first, then hides the soft keyboard for any view that still
     * has focus.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
