/*
 * Centered dialog at four fifths of the display width that shows the content string as a QR code.
 * The constructor renders it through the static createQRCode at 200 by 200 pixels, and that helper
 * can also be called on its own. The context must be an Activity because of the sizing cast.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogImgBinding;

import java.util.Hashtable;

/**
 * 图片弹窗
 */
public class ImgDialog extends Dialog {

    DialogImgBinding binding;
    private Context context;

    public ImgDialog(@NonNull Context context, String content) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        binding = DialogImgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽高度
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth() * 4 / 5;
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p); // 设置生效
        //背景变暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        //可从外面关闭
        setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(v -> dismiss());

        //显示二维码
        binding.image2.setImageBitmap(createQRCode(content, 200));
    }

    // 创建二维码
    public static Bitmap createQRCode(String content, int size) {
        // Returns null rather than throwing when zxing cannot encode the content.
        QRCodeWriter writer = new QRCodeWriter(); // 初始化zxing的二维码生成器
        try {
            // Hints select UTF-8 so non-ASCII text encodes correctly, the highest error-correction
            // level, and a one-module white border.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 二维码编码字符集
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 二维码容错度
            hst.put(EncodeHintType.MARGIN, 1); // 二维码白边尺寸
            // zxing生成二维码矩阵
            BitMatrix bm = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hst);
            // One int per pixel in row-major order: a size of 200 gives 40,000 entries.
            int[] pixels = new int[size * size]; // 注意是size*size，而不是size
            // 按照二维码的算法，逐个生成二维码的像素点
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Set modules become opaque black and all others opaque white, in ARGB.
                    if (bm.get(x, y)) {
                        pixels[y * size + x] = 0xff000000;
                    } else {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bm2 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            // Stride equals size because rows are packed with no padding.
            bm2.setPixels(pixels, 0, size, 0, 0, size, size);
            return bm2;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException; the constructor then passes null to
        // setImageBitmap, leaving image2 without a bitmap.
        return null;
    }

}
