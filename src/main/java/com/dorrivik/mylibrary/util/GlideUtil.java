/*
 * Wraps Glide image loading and the PictureSelector gallery and preview screens behind static
 * helpers. The loadImg overloads fill in defaults and end in one method that either shows a
 * fallback resource or hands the URL to Glide. Picking images takes two passes: the public entry
 * checks storage permission and asks through a dialog if needed, then calls itself with relust set
 * to true. That second pass builds the selector with Glide rendering, Luban compression and, for
 * single picks, UCrop cropping. Results come back to the activity under the supplied request code.
 */
package com.dorrivik.mylibrary.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.dorrivik.mylibrary.Coment2Lister;
import com.dorrivik.mylibrary.Normal2Dialog;
import com.dorrivik.mylibrary.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class GlideUtil {




    public static void loadImg(Context mContext, String imgUrl, ImageView img) {

        // Uses R.mipmap.ic_defaut as the fallback image for both placeholder and error.
        loadImg(mContext, imgUrl, img, R.mipmap.ic_defaut);
    }

    public static void loadImg(Context mContext, String imgUrl, ImageView img, int hint) {

        // One resource serves as both the placeholder and the error image.
        loadImg(mContext, imgUrl, img, hint, hint);
    }

    public static void loadImg(Context mContext, String imgUrl, ImageView img, int hint, int error) {
        // TextUtils.isEmpty is true for null as well as an empty string, so either skips Glide and
        // shows the hint resource straight away.
        if (TextUtils.isEmpty(imgUrl)) {

            img.setImageResource(hint);
        } else {

            // A resource id of 0 means no drawable, so Glide gets null for that slot; any other id
            // is resolved into a Drawable on each call.
            Glide.with(mContext)
                    .asDrawable()
                    .load(imgUrl)
                    .placeholder(hint == 0 ? null : mContext.getResources().getDrawable(hint))
                    .error(error == 0 ? null : mContext.getResources().getDrawable(error))
                    .into(img);

        }
    }


    /**
     * 图片选择
     */
    public static void PictureSelector(FragmentActivity context, int requestCode) {
        // Single-image pick with relust false, so it passes through the permission check first.
        PictureSelector(context, 1, requestCode, false);
    }

    public static void PictureSelector(FragmentActivity act, int num, int requestCode, boolean relust) {

        // relust true means permission has been dealt with and the selector opens now; false
        // routes through the permission branch below, which calls back here with true once it may
        // go on.
        if (relust) {

            PictureSelector.create(act)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setCompressEngine(new CompressFileEngine() {
                        @Override
                        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                            // 压缩
                            Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String source, File compressFile) {
                                    Log.e("TAD", "compressFile.length():" + compressFile.length());
                                    if (call != null) {
                                        // Pairs each source with its compressed file path so the
                                        // selector can use the smaller file.
                                        call.onCallback(source, compressFile.getAbsolutePath());
                                    }
                                }

                                @Override
                                public void onError(String source, Throwable e) {
                                    if (call != null) {
                                        // A null path reports the failure for this source, so the
                                        // selector receives no compressed file for it.
                                        call.onCallback(source, null);
                                    }
                                }
                            }).launch();
                        }
                    })

                    .setCropEngine(num == 1 ? new CropFileEngine() {
                        @Override
                        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
                            // This engine is only attached when num is 1; with more images the
                            // selector gets null and nothing is cropped. UCrop receives the
                            // selector's source, output Uri and data list and returns its result
                            // to the fragment under requestCode.
                            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);

                            uCrop.start(fragment.getActivity(), fragment, requestCode);
                        }
                    } : null)

                    .setMaxSelectNum(num)
                    .setImageSpanCount(3)
                    .isDisplayCamera(true)
                    .setFilterMinFileSize(100)
                    .forResult(requestCode);


        } else {

            // The dialog only appears while read-storage access for all media types is missing;
            // confirming reruns the method with relust true.
            if (!PermissionChecker.isCheckReadStorage(SelectMimeType.ofAll(), act)) {

                Normal2Dialog normalDialog = new Normal2Dialog(act, "申请存储，拍照权限，打开相册上传图片。", "", "取消", "确定", new Coment2Lister() {
                    @Override
                    public void comfir(Object title, String cont) {
                        GlideUtil.PictureSelector(act, num, requestCode, true);
                    }
                });

                normalDialog.show();

            } else {
                // Access is already held, so the selector opens directly.
                GlideUtil.PictureSelector(act, num, requestCode, true);
            }


        }


    }

    /**
     * 图片预览
     */
    public static void PicturePreview(FragmentActivity context, int position, ArrayList<LocalMedia> selectList, boolean show) {

        // Opens the full-screen preview at position within selectList; the listener ignores
        // deletions and returns false for long-press download, so neither event does anything
        // extra here.
        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {

                        return false;
                    }
                })
                .startActivityPreview(position, show, selectList);

    }


}
